/* Stand-in for the host's Java API (the modeling repository program provides the real one). */
package com.pribenia.modeling.api;

import java.util.HashMap;
import java.util.Map;

/**
 * A repository object, or a metaclass (whose class object is null). The not-found object has no
 * ID. The stand-in has no inheritance between objects: link options are ignored.
 */
public class MegaObject extends MegaCOMObject {

	static final MegaObject NOT_FOUND = new MegaObject(null, null, null, null);

	private final MegaRoot root;
	private final Object id;
	private final MegaObject omoClass;
	private final MegaObject omoSuperClass;
	private final Map<String, String> props = new HashMap<String, String>();
	private final Map<String, MegaCollection> links = new HashMap<String, MegaCollection>();

	MegaObject(MegaRoot root, Object id, MegaObject omoClass, MegaObject omoSuperClass) {
		this.root = root;
		this.id = id;
		this.omoClass = omoClass;
		this.omoSuperClass = omoSuperClass;
	}

	public Object getID() {
		return this.id;
	}

	public boolean exists() {
		return this.id != null;
	}

	public boolean sameID(Object otherId) {
		return exists() && this.id.equals(otherId);
	}

	public MegaObject getClassObject() {
		return this.omoClass;
	}

	public MegaObject getTypeObject() {
		return this.omoClass;
	}

	public Object getClassID() {
		return this.omoClass.getID();
	}

	public MegaObject getType(String sTypeId) {
		return this;
	}

	public String getProp(String sAttributeId) {
		return this.props.get(sAttributeId);
	}

	public void setProp(String sAttributeId, String sValue) {
		this.props.put(sAttributeId, sValue);
	}

	/** Links this object to omoTarget along the association end sMaeId. */
	public void link(String sMaeId, MegaObject omoTarget) {
		this.links.computeIfAbsent(sMaeId, k -> new MegaCollection()).insert(omoTarget);
	}

	public MegaCollection getCollection(String sMaeId, Object... oOptions) {
		MegaCollection omcLinked = new MegaCollection();
		omcLinked.insert(this.links.getOrDefault(sMaeId, new MegaCollection()));
		return omcLinked;
	}

	/** On a metaclass: whether a metaclass of that ID is among its superclasses. */
	public boolean isSubClassOf(Object superClassId) {
		for (MegaObject omoSuper = this.omoSuperClass; omoSuper != null; omoSuper = omoSuper.omoSuperClass) {
			if (omoSuper.sameID(superClassId)) {
				return true;
			}
		}
		return false;
	}

	/** On a metaclass: whether it is among the superclasses of the metaclass of that ID. */
	public boolean isSuperClassOf(Object subClassId) {
		return this.root.getCollectionDescription(subClassId).isSubClassOf(this.id);
	}
}
