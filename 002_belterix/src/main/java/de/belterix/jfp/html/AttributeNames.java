/*
 * Maps attribute names to small integer ids and back, using a fixed name array whose positions are
 * the ids declared as constants. Name-to-id lookups go through a HashMap that is built from that
 * array on first use, while id-to-name lookups index the array directly. Null, empty or unknown
 * names yield ATT_UNKNOWN, and out-of-range ids yield the name at position 0.
 */
package de.belterix.jfp.html;

import java.util.HashMap;
import java.util.Map;

/**
 * Translates attribute names to indizes and vice vers a as acts as facade to an internal hash map.
 */
public class AttributeNames {
  public static final int ATT_UNKNOWN = 0 ; 
  public static final int CHAR_SPACING = 1 ; 
  public static final int RIGHT_TEXT_MARGIN = 2 ; 
  public static final int X_POSITION = 3 ;
  public static final int CONTENT = 4;
  public static final int FONT = 5;
  public static final int VALUE_PARAM_1 = 6;
  public static final int XML_NAME = 7 ; 
  public static final int ACTIVE = 8;
  public static final int HIDDEN = 9;
  public static final int VIEW=10;
  public static final int PRINT=11;
  public static final int TAB=12;
  public static final int FONT_FORMAT=13;
  public static final int LINE_SIGMA=14;
  public static final int HEIGHT=15;
  public static final int Y_POS=16;
  public static final int BASELINE=17; 
  public static final int X_POS_SCREEN=18;
  public static final int Y_POS_SCREEN=19;
  
  /**
   * Each entry's position must equal its constant above, e.g. "height" at index 15 matches HEIGHT,
   * so inserting or reordering an entry shifts every later id.
   */
  private static String [] ATTRIBUTE_NAMES = {
        "Attribut unbekannt"     //0
	    ,"Laufweite"             //1
	    ,"RechterTextrand"       //2
	    ,"X_Position"            //3
	    ,"Inhalt"                //4
	    ,"Schrift"               //5
	    ,"ValParam_1"            //6
	    ,"XML_Name"              //7
	    ,"active"                //8
	    ,"hidden"                //9
	    ,"view"                  //10
	    ,"print"                 //11
	    ,"tab"                   //12
	    ,"Schriftformat"         //13
	    ,"linesigma"             //14
	    ,"height"                //15
	    ,"y_pos"                 //16
	    ,"baseline"              //17
	    ,"x_pos_screen"          //18
	    ,"y_pos_screen"          //19
	};
  
  private static Map nameIndex=null;
  
  /**
   * Fills the map on the first call only and returns the same map afterwards. Index 0 is skipped,
   * so a lookup of its name misses and falls back to ATT_UNKNOWN, which is the same id.
   */
  private static Map buildNameIndex(){
    if (null == nameIndex){
      nameIndex= new HashMap();
      int THIS_START_IDX_LEAVES_OUT_ATT_UNKNOWN=1;
      for (int i= THIS_START_IDX_LEAVES_OUT_ATT_UNKNOWN; i < ATTRIBUTE_NAMES.length; i++){
	nameIndex.put(ATTRIBUTE_NAMES[i],new Integer(i));
      }
    }
    return nameIndex;
  }
  
  /**
   * Matches exactly and case-sensitively: "height" gives 15, while "Height", null or "" give 0.
   */
  public static int getAttributeId(String strAttributeName){
    int dRetVal=ATT_UNKNOWN;
    if (null != strAttributeName){
      if (strAttributeName.length() > 0){
	Object o=buildNameIndex().get(strAttributeName);
	if (null!=o){
	  if (o instanceof Integer){
	    dRetVal=((Integer)o).intValue();
	  }
	}
      }
    }
    return dRetVal;
  }
  
  public static String getAttributeName(int attributeIdx){
    if (attributeIdx<=0 || attributeIdx >= ATTRIBUTE_NAMES.length) return ATTRIBUTE_NAMES[0];
    return ATTRIBUTE_NAMES[attributeIdx];
  }
}
