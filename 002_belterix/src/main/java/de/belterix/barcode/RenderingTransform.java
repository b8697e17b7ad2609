package de.belterix.barcode;

import de.belterix.commons.genrenderer.GenericRenderingInterfaceDrawingSubset;
import de.belterix.commons.genrenderer.GenericRenderingInterfaceResourceSubset;
import de.belterix.util.DebugLog;

import java.awt.geom.AffineTransform;
import java.awt.geom.NoninvertibleTransformException;
import java.awt.geom.Point2D;

/**  This class encapsulates the data needed to draw an object
 *  on any arbitrary rendering technology.
 *  Most data is provided by the 'Placement' class. This is expected
 *  to provide information in world coordinates in millimeters
 *  and some mor meta info like rotation and so forth - the so called transform
 * .
 *
 *  The GenericRenderingInterfaceDrawingSubset instance is used to translate world coordinates
 *  to this rendering devices pixel world.
 *
 *
 * @see Placement
 *
 *
 *
 */
public class RenderingTransform {
	static DebugLog LOG = DebugLog.create("GenericRenderingTrafo");

   Placement placement = null;
   private GenericRenderingInterfaceDrawingSubset renderer = null;
   public GenericRenderingInterfaceResourceSubset resources = null;

   public RenderingTransform(GenericRenderingInterfaceDrawingSubset renderer, GenericRenderingInterfaceResourceSubset resources) {
	   this.renderer = renderer;
      this.resources = resources;
   }

   public void setPlacement(Placement objectdata) {
      placement = objectdata;
      transform = null;
   } // setPlacement

   public void clearPlacement() {
      placement = null;
   }

   AffineTransform transform = null;

   /**
    * Angles within ±0.2 degrees are treated as unrotated, so rounding noise in the layout does not
    * trigger a rotation.
    */
   final double ANGLE_TOLERANCE  = 0.2; // degrees

   public AffineTransform getTransform() {
      if (null == renderer) return null;
      if (null == placement) return null;
      double angle = placement.angle;
      // The transform is built on the first call and then reused as long as this field is
      // non-null.
      if (null==transform) {
         transform = new AffineTransform();
         Point2D ptDim = getSize();
         // rotation is only applied to objects whose angle exceeds the tolerance.
         if (Math.abs(angle)> ANGLE_TOLERANCE) {
            AffineTransform atTranslate2 = AffineTransform.getTranslateInstance(placement.x, placement.height);
            transform.concatenate(atTranslate2);
            // Rotation is by (360 - angle) degrees in radians. An angle of 90 gives 270 degrees,
            // or 3π/2.
            AffineTransform atRotate = AffineTransform.getRotateInstance((360.-angle)*Math.PI/180.,0,0);
            transform.concatenate(atRotate);
            AffineTransform atTranslate = AffineTransform.getTranslateInstance(0.,ptDim.getY());
            transform.concatenate(atTranslate);
         }
         else {
            // The unrotated case only shifts to the placement origin, lowered by the object's
            // height from getSize().
            AffineTransform atTranslate2 = AffineTransform.getTranslateInstance(placement.x, placement.y + ptDim.getY());
            transform.concatenate(atTranslate2);
         }
      }
      return transform;

   }
   /** draws the string at the given world coordinates
         <p>
       @param strValue - the text value to write.
       @param x_world_MM - x position in millimeter.
       @param y_world_MM - y position in millimeter.

    */
   public boolean drawString(String strValue, double x_world_MM, double y_world_MM) {
      // Null or empty text is ignored and still reported as success.
      if (null==strValue || 0 ==strValue.length()) {
         LOG.debug("ignoring drawString call upon empty string-object");
         return true;
      }
      // Text positions are not passed through getTransform(), so rotation does not apply to text.
      // A placement must be set, since its page is read here.
      Point2D userPos = renderer.transformPos2Renderer(new Point2D.Double(x_world_MM, y_world_MM), placement.page);
      renderer.drawString(strValue, userPos);
      return true;
   } // drawString
   /**
    * fills the rect defined by the arguments
    * @param leftTopWorld
    * @param RightBottomWorld
    * @return false if no transform is available, else true
    */
   public boolean drawRectangle(Point2D leftTopWorld, Point2D RightBottomWorld) {
      // A null transform means no renderer or no placement is set. Nothing is drawn and false is
      // returned.
      AffineTransform at = getTransform();
      if (null==at) {
         LOG.error("Programming Error detected in GenericRenderingTrafo");
         return false;
      }
      Point2D [] aPoints = new Point2D[4];
      // All four corners are transformed separately, so a rotated rectangle becomes a rotated
      // quadrilateral for fillPolygon.
      aPoints[0] = renderer.transformPos2Renderer(at.transform(leftTopWorld, null), placement.page);
      aPoints[1] = renderer.transformPos2Renderer(at.transform( new Point2D.Double(RightBottomWorld.getX(), leftTopWorld.getY()), null), placement.page);
      aPoints[2] = renderer.transformPos2Renderer(at.transform(RightBottomWorld, null), placement.page);
      aPoints[3] = renderer.transformPos2Renderer(at.transform(new Point2D.Double(leftTopWorld.getX(), RightBottomWorld.getY()), null), placement.page);
      renderer.fillPolygon(aPoints);
      return true;
   } // drawRectangle

   public Point2D getSize() {
      // Returns null without a renderer or placement. Callers such as DataMatrixElement.draw
      // depend on both being set.
      if (null == renderer) return null;
      if (null == placement) return null;
      // get dimension just including the rotation, the offset which may result from rotation is later
      // to be computed.
      Point2D ptCorner = new Point2D.Double(Math.abs(placement.width - placement.x), Math.abs(placement.y - placement.height));
      try {
         double angle = placement.angle;
         AffineTransform at = new AffineTransform();
         if (Math.abs(angle) > ANGLE_TOLERANCE) {
            AffineTransform atRotate = AffineTransform.getRotateInstance((360.-angle)*Math.PI/180.,0,0);
            at.concatenate(atRotate);
            // A pure rotation is always invertible, so this catch is not expected to run. The
            // absolute values keep both extents positive.
            ptCorner = at.inverseTransform(ptCorner, null);
            ptCorner.setLocation(Math.abs(ptCorner.getX()), Math.abs(ptCorner.getY()));
         }
      }
      catch (NoninvertibleTransformException e) {
         e.printStackTrace();
      }
      return ptCorner;
   }


} // GenericRenderingTrafo
