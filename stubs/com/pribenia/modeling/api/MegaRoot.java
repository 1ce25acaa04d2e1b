/* Stand-in for the host's Java API (the modeling repository program provides the real one). */
package com.pribenia.modeling.api;

/** The repository: its metaclasses and objects, kept in memory. */
public class MegaRoot {

	private final String sName;
	private final MegaCurrentEnvironment environment;
	private final MegaCollection omcMetaclasses = new MegaCollection();
	private final MegaCollection omcObjects = new MegaCollection();

	public MegaRoot(String sName, MegaCurrentEnvironment environment) {
		this.sName = sName;
		this.environment = environment;
	}

	/** Adds a metaclass; sSuperClassId names an existing metaclass, or is null. */
	public MegaObject addMetaclass(String sId, String sSuperClassId) {
		MegaObject omoSuperClass = sSuperClassId == null ? null : getCollectionDescription(sSuperClassId);
		MegaObject omoMetaclass = new MegaObject(this, sId, null, omoSuperClass);
		this.omcMetaclasses.insert(omoMetaclass);
		return omoMetaclass;
	}

	/** Adds an object of that metaclass, which is added first when the repository lacks it. */
	public MegaObject addObject(String sMetaclassId, Object id) {
		MegaObject omoMetaclass = getCollectionDescription(sMetaclassId);
		if (!omoMetaclass.exists()) {
			omoMetaclass = addMetaclass(sMetaclassId, null);
		}
		MegaObject omoObject = new MegaObject(this, id, omoMetaclass, null);
		this.omcObjects.insert(omoObject);
		return omoObject;
	}

	/** Only the empty query is served: a new empty collection. */
	public MegaCollection getSelection(String sQuery, Object... oParams) {
		return new MegaCollection();
	}

	public MegaCollection getCollection(String sMetaclassId) {
		MegaCollection omcResult = new MegaCollection();
		for (int iIndex = 1; iIndex <= this.omcObjects.size(); iIndex++) {
			if (this.omcObjects.get(iIndex).getClassObject().sameID(sMetaclassId)) {
				omcResult.insert(this.omcObjects.get(iIndex));
			}
		}
		return omcResult;
	}

	public MegaObject getCollectionDescription(Object id) {
		return this.omcMetaclasses.get(id);
	}

	public String getProp(String sAttributeId) {
		return "Name".equals(sAttributeId) ? this.sName : null;
	}

	public MegaCurrentEnvironment currentEnvironment() {
		return this.environment;
	}
}
