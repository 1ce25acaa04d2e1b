/*
 * Walks a model from a set of start objects along registered association hops and collects the
 * objects it reaches. initExtractionPath must come first, because root is needed both when hops
 * are added and when extracting. Hops are registered next, and extractDataFromPath then runs the
 * recursive walk. Each expanded object is matched against every registered hop. Each link followed
 * is recorded as a PathItem, which an optional feedback component receives through its
 * retrievedPath method.
 */
package com.pribenia.extraction;

import com.pribenia.modeling.api.MegaCOMObject;
import com.pribenia.modeling.api.MegaCollection;
import com.pribenia.modeling.api.MegaObject;
import com.pribenia.modeling.api.MegaRoot;

import java.util.ArrayList;
import java.util.List;

public class ExtractionPath {
	
	private MegaRoot root=null;
	/**
	 * Every hop here is tried against every expanded object at every depth, so list order only
	 * sets the order of visits, not a fixed sequence of steps.
	 */
	private List<ExtractionItem> lExtractionArray = new ArrayList<ExtractionItem>();
	private MegaCOMObject oFeedbackComponent = null;
	/**
	 * Appended to during recursion and read by the feedback calls and getPathItem; reset at the
	 * start of each extraction and, when feedback is set, before each start object.
	 */
	private List<PathItem> lPathItemArray = new ArrayList<PathItem>();

	
	public void initExtractionPath(MegaRoot root,MegaCOMObject oFeedbackComponent)
	{
		this.root=root;
		this.oFeedbackComponent = oFeedbackComponent;
	}
	
	
	public void addPathItem(String sMcId,String sMaeId,boolean bInsert,boolean bDeep) 
	{
		MegaCollection omcReachedType = root.getSelection("",new Object[] {});
		// Both public adders store no attribute id and an empty value list, so the attribute
		// filter never rejects objects reached through these hops.
		addPathItemInArray(sMcId,sMaeId,bInsert,bDeep,"",new ArrayList<String>(),omcReachedType);
	}
	
	public void addPathItemWithFilter(String sMcId,String sMaeId,boolean bInsert,boolean bDeep,MegaCollection omcReachedType)
	{
		addPathItemInArray(sMcId,sMaeId,bInsert,bDeep,"",new ArrayList<String>(),omcReachedType);
	}
	
	
	public List<PathItem> getPathItem() {

		return lPathItemArray;
	}
	

	private void addPathItemInArray(String sMcId, String sMaeId,
			boolean bInsert, boolean bDeep, String sLinkAttributeId,
			ArrayList<String> lLinkAttributeValue,
			MegaCollection omcReachedType)

	{
		ExtractionItem oExtractionItem = new ExtractionItem(sMcId, sMaeId,
				bInsert, bDeep, sLinkAttributeId, lLinkAttributeValue,
				omcReachedType);
		lExtractionArray.add(oExtractionItem);
	}


	/**
	 * Returns the objects inserted for all start objects, and bInitialObj decides whether the
	 * start objects themselves may be inserted. The visited memory is shared across start objects,
	 * so an object already expanded from one start is not expanded again from a later one.
	 */
	public MegaCollection extractDataFromPath(MegaCollection omcObjectSet,boolean bInitialObj) 
	{
		int iObjectIndex;
		MegaCollection omcResult = root.getSelection(""); 
		MegaCollection omcMemory = root.getSelection(""); 
		MegaCollection omcReachedType = root.getSelection(""); 
		lPathItemArray = new ArrayList<PathItem>();

		ArrayList<String> lLinkAttributeValue = new ArrayList<String>();

		for (iObjectIndex = 0; iObjectIndex < omcObjectSet.size(); iObjectIndex++) {

			// MegaCollection.get is indexed from 1 here, hence iObjectIndex+1.
			MegaObject omoCurrentObject = (MegaObject) omcObjectSet.get(iObjectIndex+1).getType(null);

			
			if (oFeedbackComponent!=null)
				lPathItemArray = new ArrayList<PathItem>();
			
			extractDataFromPathRec(omoCurrentObject, omoCurrentObject,
					omcResult, bInitialObj, true, omcMemory, 1, "", lLinkAttributeValue, omcReachedType);
		}

		
		// The feedback component is released at the end of every call, after all start objects are
		// processed.
		if (oFeedbackComponent!=null)
			oFeedbackComponent.release();
		
		return omcResult;
	}
	
	
	


	/**
	 * iLevel is 1 for a start object and grows by one per link followed, so it gives the depth
	 * that is reported to the feedback.
	 */
	private void extractDataFromPathRec(MegaObject omoRootSource,
			MegaObject omoCurrentObject, MegaCollection omcResult, boolean bInsert,
			boolean bDeep, MegaCollection omcMemory, int iLevel,
			String sLinkAttributeId, ArrayList<String> lLinkAttributeValue, MegaCollection omcReachedType) 
	{
		
		// Insert the current object when it passes the link attribute and reached type filters
		if ( bInsert == true) 
		{
			int bIsOk = 0;
			
			if (sLinkAttributeId!=null && sLinkAttributeId.length() > 0  && lLinkAttributeValue.isEmpty() == false)
			{
				for (int iLoop=0; iLoop<lLinkAttributeValue.size(); iLoop++)
				{
					if (omoCurrentObject.getProp(sLinkAttributeId)==lLinkAttributeValue.get(iLoop))
						bIsOk=1;
				}
			}
			else
				bIsOk=1;

		
			// When the reached-type collection has no items, any class passes; otherwise the
			// object's class ID must equal one listed item, so a collection holding two
			// metaclasses accepts objects of either.
			if (bIsOk == 1 && omcReachedType.size() != 0)
			{
				bIsOk = 0;
				for (int iLoop = 1; iLoop <= omcReachedType.size(); iLoop++)
				{
				    if(omoCurrentObject.getClassObject().sameID(omcReachedType.get(iLoop).getID()) )
                	{
                		bIsOk = 1;
                	}
				}
			
			}
			

			if (bIsOk == 1)
			{
			
				
					omcResult.insert(omoCurrentObject);
				
				if (oFeedbackComponent!=null)
				{
					for (int iLoop=0; iLoop<lPathItemArray.size(); iLoop++)
					{
						// Reports every link recorded so far in lPathItemArray, not just the path
						// to this object, together with this object's depth.
						oFeedbackComponent.invokeMethod("retrievedPath", new Object[] {omoRootSource,lPathItemArray.get(iLoop).omoMegaObject,lPathItemArray.get(iLoop).sMetaAssociationEndId,iLevel});
					}
				}
			}
		}

		// Follow the registered paths from each object only once
		if (bDeep == true) 
		{
			// Remembering expanded objects stops cycles. Because the check comes after insertion,
			// an object reached again can still be inserted and reported, just not expanded twice.
			if (omcMemory.get(omoCurrentObject.getID()).exists())
				return;

			omcMemory.insert(omoCurrentObject);

			for (int iExtractionLoop = 0; iExtractionLoop < lExtractionArray
					.size(); iExtractionLoop++) 
			{

				
				if (lExtractionArray.get(iExtractionLoop).sMcId != null && lExtractionArray.get(iExtractionLoop).sMcId.length() > 0)
				{
					// A hop applies when the object's class equals, is a superclass of, or is a
					// subclass of the hop's metaclass; the equality test compares the IDs.
					if (omoCurrentObject.getClassID().equals(lExtractionArray.get(iExtractionLoop).sMcId)
							|| (Boolean) omoCurrentObject.getTypeObject().invokeFunction("IsSuperClassOf",new Object[] {lExtractionArray.get(iExtractionLoop).sMcId})
	    					|| (Boolean) omoCurrentObject.getTypeObject().invokeFunction("IsSubClassOf",new Object[] {lExtractionArray.get(iExtractionLoop).sMcId}))
	    					{

								
								MegaCollection omcLinkedObjectSet = root.getSelection(""); 
								
								omcLinkedObjectSet.insert(omoCurrentObject.getCollection(lExtractionArray.get(iExtractionLoop).sMaeId, new Object[] {"@INHERITED"}));
								// Objects from the @INHERITING side are added only when this
								// association end's description is a subclass of the fixed
								// metaclass ID in the call.
								if ( (Boolean)root.getCollectionDescription(lExtractionArray.get(iExtractionLoop).sMaeId).invokeFunction("IsSubClassOf", new Object[]{"~cZAX(LeI6T20["+"Variable Object"+"]"}) == true)
								{
									omcLinkedObjectSet.insert(omoCurrentObject.getCollection(lExtractionArray.get(iExtractionLoop).sMaeId, new Object[] {"@INHERITING"}));
								}

								for (int iObjectIndex = 0; iObjectIndex < omcLinkedObjectSet.size(); iObjectIndex++) 
								{

									MegaObject omoLinkedObject = (MegaObject) omcLinkedObjectSet
											.get(iObjectIndex + 1).getType(null);

									
		 							boolean bStartOfNewPath = false;
									
									// Only links leaving the start object itself are marked as the
									// start of a new path.
									if ( iLevel == 1)
	                                	bStartOfNewPath = true;

									PathItem oPathItem = new PathItem(omoRootSource,omoLinkedObject,lExtractionArray.get(iExtractionLoop).sMaeId,bStartOfNewPath);
									lPathItemArray.add(oPathItem);
								
									// The child takes insert, deep and both filters from the hop
									// just followed, not from the current call.
									extractDataFromPathRec(omoRootSource, omoLinkedObject,
											omcResult,
											lExtractionArray.get(iExtractionLoop).bInsert,
											lExtractionArray.get(iExtractionLoop).bDeep,
											omcMemory, iLevel + 1,
											lExtractionArray.get(iExtractionLoop).sLinkAttributeId, 
											lExtractionArray.get(iExtractionLoop).lLinkAttributeValue,
											lExtractionArray.get(iExtractionLoop).omcReachedType
										);
								}

							}
				}
			}
		}
	}
}
