/*
 * Declares the operations a client can run on a dynamic document: copying, removing, renaming,
 * replacing, measuring and placing objects, and inserting, copying and removing pages. Each
 * operation has its own small parameter class with a private constructor and a fixed set of static
 * instances. A call can therefore only name the areas that operation accepts. nodename() and
 * toString() return one of the three shared names. setDynamicDocument hands in the document to
 * work on, and Tupel carries x/y values in millimetres for sizes and positions.
 */
package de.belterix.jfp.plugin;

import de.belterix.commons.xml.CiraliXmlDocument;

/**
 * Each area value is built exactly once inside its own class, so implementations can compare an
 * argument with the listed constants using ==; null is the only other value a caller can pass.
 */
public interface JfpDynamicForms
{

   /**
    * These strings are what every area instance reports; OBJECTS in two different area classes
    * gives equal strings even though the instances belong to unrelated types.
    */
   public final static String strOBJECTS           = "OBJECTS";
   public final static String strRESOURCES         = "RESOURCES";
   public final static String strDYNAMIC_DOCUMENT  = "DYNAMIC_DOCUMENT";
   
   
   /**
    *  repaints the dynamic document whenever necessary
    */
   void rePaint ();


   /**
    *  copies an object from one entity to another
    */
   void objectCopy
   (
      objectCopySourceArea sourceArea,
      objectCopyTargetArea targetArea,
      String               sourceName,
      String               targetName,
      String               newName,
      int                  pages,
      double               x_mm,
      double               y_mm
   );
   
   /**
    *  removes an object
    */
   void objectRemove (objectRemoveArea area, String objectName);

   /**
    *  renames an object
    */
   void objectRename (objectRenameArea area, String oldName, String newName);

   /**
    *  replaces an object with another
    */
   void objectReplace
   (
      objectReplaceSourceArea sourceArea,
      String                  sourceName,
      objectReplaceTargetArea targetArea,
      String                  targetName
   );
   
   /**
    *  returns true if object exists, false otherwise
    */
   boolean objectExists (objectExistsArea area, String objectName);

   /**
    *  returns the dimension of an object
    */
   Tupel objectGetDimension (objectGetDimensionArea area, String objectName);

   /**
    *  sets the dimension of an object
    */
   void objectSetDimension (objectSetDimensionArea area, String objectName, Tupel dimension);

   /**
    *  returns the position of an object
    */
   Tupel objectGetPosition (objectGetPositionArea area, String name);
   
   /**
    *  sets the page and position of an object
    */
   void objectSetPosition (
      objectSetPositionArea area,
      String                objectName,
      int                   pages,
      double                x_mm,
      double                y_mm);
   
   /**
    *  returns the page on which an object starts
    */
   int objectGetPageIndex (objectGetPageIndexArea area, String objectName);
   
   /**
    *  inserts some pages
    */
   void areaPagesInsert (areaPagesInsertArea area, int numPages, int insertBelowPage);
   
   /**
    *  copies some pages from one to another document
    */
   void areaPagesCopy
   (
      areaPagesCopySourceArea sourceArea,
      areaPagesCopyTargetArea targetArea,
      String                  fileName,
      int                     firstPage,
      String                  vectorName,
      int                     numPages,
      int                     copyAfterPage,
      double                  x_mm,
      double                  y_mm
   );
   
   /**
    *  removes some pages
    */
   void areaPagesRemove (areaPagesRemoveArea area, int firstPage, int pageCount);
   
   /**
    *  returns the num of pages of the dynamic document
    */
   int areaGetNumPages (areaGetNumPagesArea area);
   
   /**
    * doubles the static document to serve as
    * placeholders for dynamic document
    */
   int occupyPagesWithDummies (occupyPagesWithDummiesArea area, int documentNum, int pages);
   
   /**
    * removes the static placeholder
    */
   int freePagesFromDummies (freePagesFromDummiesArea area, int documentNum, int pages);


   /**
    * Copying may read from either OBJECTS or RESOURCES.
    */
   public final static class objectCopySourceArea
   {
      public String nodename () { return strName; }
      public String toString () { return strName; }
      
      public final static objectCopySourceArea OBJECTS   = new objectCopySourceArea (strOBJECTS);
      public final static objectCopySourceArea RESOURCES = new objectCopySourceArea (strRESOURCES);
      private String strName;
      /**
       * The private constructor leaves the two static fields above as the only instances, created
       * when the class is initialised.
       */
      private objectCopySourceArea (String name) {  strName = name;   }
   }

   /**
    * A copy may also land in RESOURCES, unlike the replace, rename and set operations, which only
    * accept OBJECTS as the changed area.
    */
   public final static class objectCopyTargetArea
   {
      public String nodename () { return strName; }
      public String toString () { return strName; }
      
      public final static objectCopyTargetArea OBJECTS   = new objectCopyTargetArea (strOBJECTS);
      public final static objectCopyTargetArea RESOURCES = new objectCopyTargetArea (strRESOURCES);
      private String strName;
      private objectCopyTargetArea (String name) {  strName = name;   }
   }

   /**
    * Only RESOURCES can be the source of a replace, so a replacement always comes from the
    * resource area.
    */
   public final static class objectReplaceSourceArea
   {
      public String nodename () { return strName; }
      public String toString () { return strName; }
      
      public final static objectReplaceSourceArea RESOURCES = new objectReplaceSourceArea (strRESOURCES);
      private String strName;
      private objectReplaceSourceArea (String name) {  strName = name;   }
   }

   /**
    * The paired target class allows only OBJECTS, so replace always moves data from RESOURCES into
    * OBJECTS.
    */
   public final static class objectReplaceTargetArea
   {
      public String nodename () { return strName; }
      public String toString () { return strName; }
      
      public final static objectReplaceTargetArea OBJECTS   = new objectReplaceTargetArea (strOBJECTS);
      private String strName;
      private objectReplaceTargetArea (String name) {  strName = name;   }
   }

   /**
    * Removal accepts both areas, so resources can be deleted as well as placed objects.
    */
   public final static class objectRemoveArea
   {
      public String nodename () { return strName; }
      public String toString () { return strName; }
      
      public final static objectRemoveArea OBJECTS   = new objectRemoveArea (strOBJECTS);
      public final static objectRemoveArea RESOURCES = new objectRemoveArea (strRESOURCES);
      private String strName;
      private objectRemoveArea (String name) {  strName = name;   }
   }

   /**
    * Renaming is limited to OBJECTS; no resource can be renamed through this interface.
    */
   public final static class objectRenameArea
   {
      public String nodename () { return strName; }
      public String toString () { return strName; }
      
      public final static objectRenameArea OBJECTS   = new objectRenameArea (strOBJECTS);
      private String strName;
      private objectRenameArea (String name) {  strName = name;   }
   }

   /**
    * Existence can be checked in either area, the same choice the read-only queries below offer.
    */
   public final static class objectExistsArea
   {
      public String nodename () { return strName; }
      public String toString () { return strName; }
      
      public final static objectExistsArea OBJECTS   = new objectExistsArea (strOBJECTS);
      public final static objectExistsArea RESOURCES = new objectExistsArea (strRESOURCES);
      private String strName;
      private objectExistsArea (String name) {  strName = name;   }
   }

   /**
    * Size can be read from OBJECTS or RESOURCES, but objectSetDimensionArea below allows only
    * OBJECTS, so a resource's size is read-only here.
    */
   public final static class objectGetDimensionArea
   {
      public String nodename () { return strName; }
      public String toString () { return strName; }
      
      public final static objectGetDimensionArea OBJECTS   = new objectGetDimensionArea (strOBJECTS);
      public final static objectGetDimensionArea RESOURCES = new objectGetDimensionArea (strRESOURCES);
      private String strName;
      private objectGetDimensionArea (String name) {  strName = name;   }
   }

   /**
    * The only instance is OBJECTS, so sizes can be changed only on placed objects.
    */
   public final static class objectSetDimensionArea
   {
      public String nodename () { return strName; }
      public String toString () { return strName; }
      
      public final static objectSetDimensionArea OBJECTS   = new objectSetDimensionArea (strOBJECTS);
      private String strName;
      private objectSetDimensionArea (String name) {  strName = name;   }
   }

   /**
    * Positions can be read in both areas, while objectSetPositionArea limits writes to OBJECTS.
    */
   public final static class objectGetPositionArea
   {
      public String nodename () { return strName; }
      public String toString () { return strName; }
      
      public final static objectGetPositionArea OBJECTS   = new objectGetPositionArea (strOBJECTS);
      public final static objectGetPositionArea RESOURCES = new objectGetPositionArea (strRESOURCES);
      private String strName;
      private objectGetPositionArea (String name) {  strName = name;   }
   }

   /**
    * The only instance is OBJECTS; moving an object together with its page and millimetre position
    * is not offered for resources.
    */
   public final static class objectSetPositionArea
   {
      public String nodename () { return strName;  }
      public String toString () { return strName;  }
      
      public final static objectSetPositionArea OBJECTS = new objectSetPositionArea (strOBJECTS);
      private String strName;
      private objectSetPositionArea (String name) {  strName = name;   }
   }

   /**
    * The starting page can be asked for in either area.
    */
   public final static class objectGetPageIndexArea
   {
      public String nodename () { return strName; }
      public String toString () { return strName; }
      
      public final static objectGetPageIndexArea OBJECTS   = new objectGetPageIndexArea (strOBJECTS);
      public final static objectGetPageIndexArea RESOURCES = new objectGetPageIndexArea (strRESOURCES);
      private String strName;
      private objectGetPageIndexArea (String name) {  strName = name;   }
   }

   /**
    * Pages can be inserted only into OBJECTS.
    */
   public final static class areaPagesInsertArea
   {
      public String nodename () { return strName; }
      public String toString () { return strName; }
      
      public final static areaPagesInsertArea OBJECTS = new areaPagesInsertArea (strOBJECTS);
      private String strName;
      private areaPagesInsertArea (String name) {  strName = name;   }
   }

   /**
    * Pages to copy come either from the dynamic document itself or from RESOURCES; this is one of
    * only two classes that use DYNAMIC_DOCUMENT.
    */
   public final static class areaPagesCopySourceArea
   {
      public String nodename () { return strName; }
      public String toString () { return strName; }
      
      public final static areaPagesCopySourceArea DYNAMIC_DOCUMENT = new areaPagesCopySourceArea (strDYNAMIC_DOCUMENT);
      public final static areaPagesCopySourceArea RESOURCES        = new areaPagesCopySourceArea (strRESOURCES);
      private String strName;
      private areaPagesCopySourceArea (String name) {  strName = name;   }
   }

   /**
    * Copied pages always land in OBJECTS, whatever the source.
    */
   public final static class areaPagesCopyTargetArea
   {
      public String nodename () { return strName; }
      public String toString () { return strName; }
      
      public final static areaPagesCopyTargetArea OBJECTS = new areaPagesCopyTargetArea (strOBJECTS);
      private String strName;
      private areaPagesCopyTargetArea (String name) {  strName = name;   }
   }

   /**
    * Pages can be removed only from OBJECTS.
    */
   public final static class areaPagesRemoveArea
   {
      public String nodename () { return strName; }
      public String toString () { return strName; }
      
      public final static areaPagesRemoveArea OBJECTS = new areaPagesRemoveArea (strOBJECTS);
      private String strName;
      private areaPagesRemoveArea (String name) {  strName = name;   }
   }

   /**
    * The only class that offers all three names, so the page count can be asked for in any area.
    */
   public final static class areaGetNumPagesArea
   {
      public String nodename () { return strName; }
      public String toString () { return strName; }
      
      public final static areaGetNumPagesArea OBJECTS          = new areaGetNumPagesArea (strOBJECTS);
      public final static areaGetNumPagesArea RESOURCES        = new areaGetNumPagesArea (strRESOURCES);
      public final static areaGetNumPagesArea DYNAMIC_DOCUMENT = new areaGetNumPagesArea (strDYNAMIC_DOCUMENT);
      private String strName;
      private areaGetNumPagesArea (String name) {  strName = name;   }
   }

   /**
    * Placeholder pages are added only in OBJECTS.
    */
   public final static class occupyPagesWithDummiesArea
   {
      public String nodename () { return strName; }
      public String toString () { return strName; }
      
      public final static occupyPagesWithDummiesArea OBJECTS = new occupyPagesWithDummiesArea (strOBJECTS);
      private String strName;
      private occupyPagesWithDummiesArea (String name) {  strName = name;   }
   }

   /**
    * Placeholder pages are freed from the same single area, OBJECTS, where
    * occupyPagesWithDummiesArea adds them.
    */
   public final static class freePagesFromDummiesArea
   {
      public String nodename () { return strName; }
      public String toString () { return strName; }
      
      public final static freePagesFromDummiesArea OBJECTS = new freePagesFromDummiesArea (strOBJECTS);
      private String strName;
      private freePagesFromDummiesArea (String name) {  strName = name;   }
   }

   /*
    *   Methoden zum Zugriff auf das dynamische Dokument
    */

   /**
    *   Der Client übergibt eine Referenz auf das dynamische Dokument.
    */
   void setDynamicDocument (CiraliXmlDocument document);

   /**
    *   Es wird eine Referenz auf die Struktur Viewpoint geliefert.
    */
   Viewpoint getViewpoint ();
   
   /**
    *   Die Sicht wird so gescrollt, dass auf der angegebenen Seite die gewünschte Lage der relativen Objektposition
    *   die y-Koordinate y erhält; innerhalb der Seite wird horizontal zentriert.
    */
   void     setViewpoint (String objectName, double objectPosition_y_mm);
   
   /**
    *   Die Sicht wird auf die angegebene Position gescrollt.
    */
   void     setViewpoint (int pageNum, double currentPosition_x_mm, double currentPosition_y_mm);

   /*
    *   Struktur Tupel (x/y in mm)
    */
   public static class Tupel
   {
      /**
       * The fields are public and mutable; the same type holds a width/height pair from
       * objectGetDimension and a position from objectGetPosition, both in millimetres.
       */
      public double  x_mm;
      public double  y_mm;
      /**
       * Leaves both coordinates at 0.0, Java's default for double fields.
       */
      public Tupel   () { }
      public Tupel   (double x, double y) { x_mm = x; y_mm = y; }
      /**
       * A copy, so changes to it leave t as it is.
       */
      public Tupel   (Tupel t) { this(t.x_mm, t.y_mm); }
   }
}
