package de.belterix.barcode;

/** This class represents the placement data of
 * the given object in world coodinates including
 * the rotation orientaion and angle.
 * It is used to transfer these above mentioned data to different rendering
 * implementations.
 * 
 *
 *
 * 
 *
 */
public class Placement {
   public final static int ORIENTATION_0 =0;
   public final static int ORIENTATION_1 =1;
   public final static int ORIENTATION_2 =2;
   public final static int ORIENTATION_3 =3;
   public final static int ORIENTATION_4 =4;
   public final static int ORIENTATION_5 =5;
   public final static int ORIENTATION_6 =6;
   public final static int ORIENTATION_7 =7;
   public final static int ORIENTATION_8 =8;

   public double x=10.;
   public double y=10.;
   public double width=20.;
   public double height=20.;
   public int page=0;
   public double angle=0.;
   /**
    * The orientation must be one of ORIENTATION_0..8 for the extent getters to branch. Other
    * values fall through to plain x or y.
    */
   public int orientation=ORIENTATION_0;

   public Placement(double x, double y, double width, double height, int page, double angle, int orientation) {
      super();
      this.x = x;
      this.y = y;
      this.width = width;
      this.height = height;
      this.page = page;
      this.angle = angle;
      this.orientation = orientation;
   }


   /**
    * the x coordinate of the orientation's extent, which may have other semantic
    * as simple upper left as for the orientation 'landscape'.
    * @return the x coordinate of the orientation's extent
    */
   public double getExtentX() {
      switch(orientation) {
         case ORIENTATION_0:
            return x;
         case ORIENTATION_1:
            // Orientations 1, 4 and 7 share this result; 0, 3, 6 return x and 2, 5, 8 return
            // width.
            return (x+width)*5.;
         case ORIENTATION_2:
            return width;
         case ORIENTATION_3:
            return x;
         case ORIENTATION_4:
            return (x+width)*5.;
         case ORIENTATION_5:
            return width;
         case ORIENTATION_6:
            return x;
         case ORIENTATION_7:
            return (x+width)*5.;
         case ORIENTATION_8:
            return width;
      }
      return x;
   } // getExtendX()

   /**
    * the y coordinate of the orientation's extent, which may have other semantic
    * as simple upper left as for the orientation 'landscape'.
    * @return the y coordinate of the orientation's extent
    */
   public double getExtentY() {
      switch(orientation) {
         case ORIENTATION_0:
            return y;
         case ORIENTATION_1:
            return y;
         case ORIENTATION_2:
            return y;
         case ORIENTATION_3:
            // Orientations 3, 4 and 5 share this result; 0, 1, 2 return y and 6, 7, 8 return
            // height.
            return (y+height)*5.;
         case ORIENTATION_4:
            return (y+height)*5.;
         case ORIENTATION_5:
            return (y+height)*5.;
         case ORIENTATION_6:
            return height;
         case ORIENTATION_7:
            return height;
         case ORIENTATION_8:
            return height;
      }
      return y;
   } // getExtendY()


}
