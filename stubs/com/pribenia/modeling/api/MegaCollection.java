/* Stand-in for the host's Java API (the modeling repository program provides the real one). */
package com.pribenia.modeling.api;

import java.util.ArrayList;
import java.util.List;

/** An ordered set of objects, indexed from 1, holding no object twice. */
public class MegaCollection {

	private final List<MegaObject> lObjects = new ArrayList<MegaObject>();

	public int size() {
		return this.lObjects.size();
	}

	public MegaObject get(int iIndex) {
		return this.lObjects.get(iIndex - 1);
	}

	/** The object of that ID, or the not-found object. */
	public MegaObject get(Object id) {
		for (MegaObject omoObject : this.lObjects) {
			if (omoObject.sameID(id)) {
				return omoObject;
			}
		}
		return MegaObject.NOT_FOUND;
	}

	public void insert(MegaObject omoObject) {
		if (!get(omoObject.getID()).exists()) {
			this.lObjects.add(omoObject);
		}
	}

	public void insert(MegaCollection omcObjects) {
		for (MegaObject omoObject : omcObjects.lObjects) {
			insert(omoObject);
		}
	}
}
