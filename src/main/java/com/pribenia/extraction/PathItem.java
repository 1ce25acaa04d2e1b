/*
 * Records one link followed during extraction: the start object the walk began from, the object
 * reached, the association end used to reach it, and whether that link left the start object
 * directly.
 */
package com.pribenia.extraction;

import com.pribenia.modeling.api.MegaObject;

public class PathItem {

    		  public MegaObject omoRootSource;
    		  public MegaObject omoMegaObject;
              public String sMetaAssociationEndId;
              public boolean bStartOfNewPath;
              
              public PathItem(MegaObject omoRootSource, MegaObject omoMegaObject, String sMetaAssociationEndId, boolean bStartOfNewPath)
              {
                  this.omoRootSource = omoRootSource;
    			  this.omoMegaObject = omoMegaObject;
                  this.sMetaAssociationEndId = sMetaAssociationEndId;
                  this.bStartOfNewPath = bStartOfNewPath;
              }
    
}
