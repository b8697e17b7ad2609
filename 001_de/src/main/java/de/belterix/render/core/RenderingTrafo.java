package de.belterix.render.core;

import de.belterix.util2.Reporter;
import de.belterix.commons.genrenderer.GenericRendererObjectData;

import java.awt.geom.AffineTransform;
import java.awt.geom.NoninvertibleTransformException;
import java.awt.geom.Point2D;

/** encapsulates access to a Renderer for rendering within the box described by the current RenderState.
 *  The state passed to this class must be cleared through clearState() once it is no longer valid.
 */
public class RenderingTrafo {
    static Reporter log = Reporter.create("GenericRenderingTrafo");
    GenericRendererObjectData state = null;
    private Renderer renderer = null;
    public RenderStyle style = null; 
    AffineTransform transform = null;
	final double angleThreshold = 0.2;

    /** creates a new rendering-trafo with a specific renderer and style
     *  @param r the renderer to use.
     *  @param s the style to use.
     */
    public RenderingTrafo(Renderer r, RenderStyle s) { 
		super();
		this.renderer = r;
		this.style = s;
	};
    
    /** sets the active state. this state must be valid during all coordinate-transformations
     *  You must explicitly reset it to null if you release your Renderer to ensure that it's
     *  not used by faulty code later on.
     */
    public void setState(GenericRendererObjectData s) { 
		this.state = s; 
		this.transform = null;
	};
	
	/** clears the current rendering state */
	public void clearState() { 
		this.state = null; 
	};
    
    /** returns a transform to use for the current state. 
     * The transform is built once per state and already corrected by the box's rotation angle.
	 * @return the transform-object, or null if there is no renderer or no state.
     */
    public AffineTransform getTransform() { 
		if(null == renderer) return null; 
		if(null == state) return null;
		double ang = state.angle;
		
		if(null == transform) {
			// examine rotation-angle - only a rotated box needs the full transformation
			transform = new AffineTransform(); 
			AffineTransform t;
			Point2D size = getSize();
			
			if(Math.abs(ang) > angleThreshold) {
				// move the coordinate-origin to (left, bottom)
				t = AffineTransform.getTranslateInstance(state.wLeft, state.wBottom);
				transform.concatenate(t);
				
				// rotate by the box's angle
				t = AffineTransform.getRotateInstance((360.0 - ang) * Math.PI / 180.0, 0.0, 0.0);
				transform.concatenate(t);

				// shift by the unrotated height
				t = AffineTransform.getTranslateInstance(0.0, size.getY());
				transform.concatenate(t);

			} else {
				// rotation-angle is zero (or at least close to it) - a plain translation is enough
				t = AffineTransform.getTranslateInstance(state.wLeft, state.wTop + size.getY());
				transform.concatenate(t);
			};
      	}
		
		return transform;
	}

	/** draws a string at the given position, converted to device coordinates by the Renderer.
      * @x the x-coordinate of the baseline
      * @y the y-coordinate of the baseline
      * @return always true; an empty or null string is ignored.
	  */
	public boolean drawString(String s, double x, double y) {
		if(null == s || 0 == s.length()) {
			log.debug("ignoring drawString call upon empty string-object");
			return true;
		};
		
		Point2D p = new Point2D.Double(x, y);
		p = renderer.transform(p, state.ZeroBasedPageIndex);
		renderer.drawString(s, p);
		return true;
	};

	/** draws ink as a quad: the four corners are transformed through getTransform(),
	  * converted to device coordinates and passed to the Renderer.
      * @leftUpper the top-left corner's position
      * @rightLower the lower-right corner's position
      * @return true if the operation was a success, false if there is no transform.
	  */
	public boolean drawQuad(Point2D lu, Point2D rl) {
		
		AffineTransform t = getTransform();
		if(null == t) {
			log.error("Programming Error detected in GenericRenderingTrafo"); 
			return false;
		};
		Point2D[] p = new Point2D[4]; // 0 = leftupper, 1 = rightupper, 2 = rightlower, 3 = leftlower
		p[0] = t.transform(lu, null);
		p[1] = t.transform(new Point2D.Double(rl.getX(), lu.getY()), null);
		p[2] = t.transform(rl, null);
		p[3] = t.transform(new Point2D.Double(lu.getX(), rl.getY()), null);

		p[0] = renderer.transform(p[0], state.ZeroBasedPageIndex);
		p[1] = renderer.transform(p[1], state.ZeroBasedPageIndex);
		p[2] = renderer.transform(p[2], state.ZeroBasedPageIndex);
		p[3] = renderer.transform(p[3], state.ZeroBasedPageIndex);

		renderer.fillPolygon(p);
		return true;
	};	

	/** returns the size (width and height) of the current state's box.
	  * For a rotated box the rotation is unwound and the absolute values are returned.
	  * Returns null if there is no renderer or no state.
	  */
	public Point2D getSize() {
		if(null == renderer) return null; 
		if(null == state) return null; 
	
		Point2D size = new Point2D.Double(Math.abs(state.wRight - state.wLeft), Math.abs(state.wTop - state.wBottom));

		try {
				double ang = state.angle;
			if(Math.abs(ang) > angleThreshold) {
					// unwind rotation-angle
					AffineTransform at = new AffineTransform(); // use Identity-Matrix as a basis
					AffineTransform rot = AffineTransform.getRotateInstance( (360 - ang) * Math.PI / 180, 0, 0);
				at.concatenate(rot);
				size = at.inverseTransform(size, null);
				size.setLocation(Math.abs(size.getX()), Math.abs(size.getY()));
	   		};
		} catch (NoninvertibleTransformException nte) {
			nte.printStackTrace();
		};
		
		return size;
	};
};
