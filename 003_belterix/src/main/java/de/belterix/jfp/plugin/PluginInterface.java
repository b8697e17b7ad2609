package de.belterix.jfp.plugin;

import de.belterix.commons.xml.CiraliXmlDocument;
import de.belterix.jfp.message.MessageRezeptor;
import de.belterix.jfp.plugin.JfpDynamicForms.Tupel;

import java.math.BigDecimal;
import java.util.ArrayList;

/**
 *   This is the interface, that is to be implemented if one wants to develop a
 *   JFP plugin. This plugin gives access to the dynamic form. It registers
 *   itself for receiving messages and has access to the methods of the dynamic
 *   form. Furthermore it provides several callback methods to provide its
 *   co-ordinative capabilities.
 */
public interface PluginInterface
{
   public void setValue (String value);
   public void setValue (boolean value);

   public void setRezeptor (MessageRezeptor mr);

   /**
    *   Opens the communications channel to a custom XML-HLSS.
    */
   void    connect ();

   /**
    *   Closes the communications channel to the custom XML-HLSS.
    */
   void    disconnect ();

   /**
    *   The dynamic form is about to be ejected in response to the user exiting
    *   the window. If the plugin forbids the ejection of the dynamic form he
    *   must return false. Otherwise his return value should be true.
    */
   boolean formEjectRequest ();
   /**
    * Counterpart of formEjectRequest. The same Request/Finished pairing repeats for printing,
    * loading from file or URL, saving and parsing.
    */
   void    formEjectFinished ();
   
   boolean formPrintRequest ();
   void    formPrintFinished ();
   
   boolean formLoadFromFileRequest ();
   void    formLoadFromFileFinished ();
   
   boolean formLoadFromURLRequest ();
   void    formLoadFromURLFinished ();
   
   /**
    * Unlike the other requests, this one returns a String instead of a boolean.
    */
   String   formSaveRequest ();
   void     formSaveFinished ();
   
   /**
    *   The method gets the XML-document; its root element
    *   must be the form element.
    */
   CiraliXmlDocument formParseRequest (CiraliXmlDocument doc);
   /**
    * Finished partner of formParseRequest.
    */
   void              formParseFinished ();

   void    debug (String msg);
   void    info (String msg);

   /**
    * Each getter takes, as its second argument, a default of its own result type.
    */
   double     getDouble (String name, double def);
   BigDecimal getBigDecimal (String name, BigDecimal def);
   String     getString (String name, String def);
   String     getEditfieldString (String name, String def);
   void       postFormat (String name);
   boolean    getBoolean (String name, boolean def);
   int        getInt (String name, int def);
   /**
    * set and setTS take identical arguments and differ only in name.
    */
   boolean    set (String name, BigDecimal value, String format);
   boolean    setTS (String name, BigDecimal value, String format);
   boolean    set (String name, String value);
  /**
   * setGlobal exists for String values here and for boolean values further down, mirroring set.
   */
  boolean setGlobal (String name, String value);
  boolean    set (String name, boolean value);
   boolean    refillDropdown (String name, String value);
   /**
    * Keys and values come as two separate raw lists, followed by the selected key and the selected
    * value.
    */
   boolean    refillDropdown (String name, ArrayList aKeys, ArrayList aValues, String selectedKey, String selectedValue);

   
  boolean    setGlobal (String name, boolean value);
   
   /**
    * Each state change has a plain variant and a Frame variant, and both take the object's name.
    */
   boolean    activate (String name);
   boolean    activateFrame (String name);
   boolean    deactivate (String name);
   boolean    deactivateFrame (String name);
   boolean    show (String name);
   boolean    showFrame (String name);
   boolean    hide (String name);
   boolean    hideFrame (String name);
   /**
    * The only control method here that returns no boolean.
    */
   void       setFocus (String name);
   
   /**
    *   pre: IFields, DFields, string
    *   post: string with length: IFields+DFields+1
    *   The given string is written into the next appropriate edit field.
    *   cur stays on the last digit of the given string.
    */
  String getGermanDigit (int IFields, int DFields, String string);
   

   /**
    *   Returns the value of the attribute of the given object
    *   @param objectName
    *   @param attributeName NAME, HIDDEN, VIEW, PRINT, ACTIVE, TAB, PLUGIN, ACTION, MASTER, GROUP,
    *         ERR_FRAME_LOC, ERR_LOC, MINLENGTH, MINDATE, MAXLENGTH, MAXDATE, MAXHEIGHT, MAXTOTALHEIGHT, MAXWIDTH, MAXTOTALWIDTH, SPECIALCHARS,
    *   FORMAT, TYPE, DROPDOWN, DROPLIST
    */
   String objectGetAttribute (String objectName, String attributeName);
   
   
   /**
    *   Returns the interface for manipulating the dynamic document.
    */
   JfpDynamicForms getJfpDynamicForms ();
   
   
   
   /*
    *   Methoden zum Zugriff auf das dynamische Dokument
    */

   /**
    *   Es wird eine Referenz auf die Struktur Viewpoint geliefert.
    */
   Viewpoint getViewpoint ();

   /**
    *   Die Sicht wird auf den Hyperlink href gescrollt.
    */
   void     setViewpoint (String href);

   /**
    *   Die Blattnummer der Sicht wird auf pagenum gesetzt; die Sicht wird innerhalb der
    *   Seite zentriert.
    */
   void     setViewpoint (int pagenum);


   /**
    *   Die Sicht wird so gescrollt, dass auf der angegebenen Seite die 
    *   gewünschte Lage der relativen Objektposition die y-Koordinate 
    *   y erhält; innerhalb der Seite wird horizontal zentriert.
    */
   void     setViewpoint (int pageNum, double currentPosition_y_mm);


   /**
    *   Die Sicht wird auf die angegebene Position gescrollt.
    */
   void     setViewpoint (Viewpoint vp);


   /**
    *   Die Sicht wird auf die angegebene Position gescrollt.
    */
   void     setViewpoint (int pageNum, double currentPosition_x_mm, double currentPosition_y_mm);


   /**
    *  Eine Seite wird gelöscht; danach zeigt pagenum auf die nachfolgende Seite.
    *  Die Seiten nach der gelöschten Seite rücken entsprechend auf.
    *  Der Rückgabewert ist die neue Seitenanzahl.
    */
   int      deletePage (int pagenum);

   /**
    *  Unterhalb der angezeigten Seite wird eine neue, leere Seite eingefügt.  pagenum zeigt
    *  danach auf die nachfolgende (neue) Seite.
    *  Die Seiten nach der neuen Seite rücken entsprechend nach unten.
    */
   int      insertPage (int pagenum);




   /**
    *  Am Ende des dynamischen Dokuments wird eine neue, leere Seite angefügt;
    *  pagenum bleibt unverändert.
    */
   int      appendPage ();


   /**
    *  Direkt unter der angegebenen Seite werden neue, leere Seiten eingefügt.
    */
   int      insertPage (int pagenum, int pages);


   /**
    *   Hinter der letzten Seite wird eine neue Seite angefügt; der aktuelle 
    *   Sichtausschnitt bleibt unverändert.
    *	  pre: 0 <= getPagenum
    *	  post: getPagenum = pre(getPagenum)+1;
    */
   int      appendPage (int pagenum);


   /**
    *  Die Anzahl der Seiten wird zurückgegeben.
    */
   int      getPagenum ();

   /*
    *   Methoden zur Objektmanipulation
    */

   /**
    *   Es wird geprüft, ob das im String "what" gegebene Objekt im dynamischen Dokument
    *   enthalten ist oder nicht und je nachdem false oder true zurückgegeben.
    */
   boolean  exists (String what);

   /**
    *   Der Rückgabewert ist die x- bzw. y-Koordinate desjenigen Punktes in der Seite,
    *   der als Pivotpunkt des Objektes "what" dient, und zwar in den Komponenten x_mm
    *   bzw. y_mm.
    */
   Tupel   getPosition (String what);


   /**
    *   Der Rückgabewert ist die Ausmasse des Objektes "what", und 
    *   zwar in den Komponenten x_mm bzw. y_mm.
    *   pre:  exists (what), and what points to an edit field, not to an auto field !!!
    */
   Tupel   getDimension (String what);



   /**
    *   Es wird die Seitennummer des Pivotpunktes des Objektes "what" im dynamischen 
    *   Dokument ermittelt und zurückgegeben. 
    *   pre:  exists (what).
    */
   int      getPage (String what);


   /**
    *   Das Objekt "what" wird auf die neue Seite "pagenum" und die neue Lage "x_mm"
    *   bzw. "y_mm", bezogen auf den Pivotpunkt des Objekts verschoben.
    *   pre: exists (what) and 
    *        0 <= pagenum <= getPagenum and
    *        (x_mm, y_mm) is a legal point in the document.
    *   post:
    *        getPagenum unchanged and
    *        getPage (what) = pagenum.
    */
   void     move (String what, int pageNum, double x_mm, double y_mm);


   /**
    *   Es wird die Lage des Pivotpunktes des Objektes "what" auf die neue Lage
    *   "pd.x_mm" bzw. "pd.y_mm" verändert.
    *   pre:  exists(what) and getPagenum see above!
    *   post: getPagenum unchanged and
    *         getPage (what) = pagenum.
    */
   void     move (String what, int pageNum, Tupel pd);


   /**
    *   Das Objekt "what" wird von der aktuellen Lage um die Verschiebung (dx_mm, dy_mm)
    *   auf die Seite "pagenum" verschoben.
    *   pre:  exists (what), and
    *         0 <= pagenum <= getPagenum.
    *   post: getPagenum unchanged and
    *         getPage (what) = pagenum.
    */
   void     move_relative (String what, int pageNum, double dx_mm, double dy_mm);


   /**
    *   Das Objekt "what" wird auf die Seite "pagenum" verschoben.
    *   pre:  exists (what) and
    *         0 <= pagenum <= getPagenum.
    *   post: exists (what),
    *         getPagenum unchanged und
    *         getPage (what) = pagenum.
    */
   void     move (String what, int pageNum);


   /**
    *   Das Objekt "what" wird auf der Seite "pagenum" an der Lage (x_mm, y_mm) des
    *   Pivotpunktes ein zweites Mal erzeugt.
    */
   void     copy (String what, int pageNum, double x_mm, double y_mm);


   /**
    *   Das Objekt "what" wird auf der Seite "pagenum" an der Lage "pd" ein zweites
    *   Mal erzeugt.
    */
   void     copy (String what, int pageNum, Tupel pd);

   /**
    *   Das Objekt "what" wird um die Verschiebung (dx_mm, dy_mm) versetzt auf der
    *   Seite "pagenum" ein zweites Mal erzeugt.
    */
   void     copy_relative (String what, int pageNum, double dx_mm, double dy_mm);
   /**
    * The copy overload with no coordinates and no offset.
    */
   void     copy (String what, int pageNum);


   /**
    *   Das Objekt "what" wird angefügt.
    */
   void     append (String what);

   /**
    *   Es wird das Objekt "what" aus dem dynamischen Dokument gelöscht.
    */
   void     delete (String what);

   /**
    *   Es wird das Dokument auf der Client- und Serverseite neu dargestellt.
    */
   void     repaint ();

}
