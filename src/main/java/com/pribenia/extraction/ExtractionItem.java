/*
 * Holds one registered hop for ExtractionPath: the metaclass an object must match, the association
 * end to follow from it, whether reached objects are inserted and further expanded, an optional
 * link-attribute filter, and the metaclasses that reached objects must belong to.
 */
package com.pribenia.extraction;

import com.pribenia.modeling.api.MegaCollection;

import java.util.ArrayList;

public class ExtractionItem {
	  public String sMcId;
      public String sMaeId;
      public boolean bDeep;
      public boolean bInsert;
      public String sLinkAttributeId;
      public ArrayList<String> lLinkAttributeValue;
      public MegaCollection omcReachedType;
      
      /**
       * Takes bInsert before bDeep, the reverse of the field order, so callers must pass them in
       * this order.
       */
      public ExtractionItem(String sMcId,String sMaeId,boolean  bInsert, boolean  bDeep,String sLinkAttributeId,ArrayList<String> lLinkAttributeValue, MegaCollection omcReachedType)
      {
          this.sMcId = sMcId;
          this.sMaeId = sMaeId;
          this.bDeep = bDeep;
          this.bInsert = bInsert;
          this.sLinkAttributeId = sLinkAttributeId;
          this.lLinkAttributeValue = lLinkAttributeValue;
          this.omcReachedType = omcReachedType;
      }
}
