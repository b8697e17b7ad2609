/*
 * Keeps one rectangle in three coordinate sets: world values in mm, scaled device values in
 * points, and pixel values rounded to int. A box is built from corners, copied, or read from XML,
 * and save writes it back in whichever form the flag records. updateDevice turns world values into
 * device and pixel values, and fromDevice turns device values back into world values. Vertical
 * values are shifted by page * pageHeight, so pages are stacked one below another.
 */
package de.belterix.render.core;

import de.belterix.util2.AppUtils;
import de.belterix.xml.DomCursor;

import java.awt.Rectangle;

public class BoundingBox {
    public static final double POINTS_PER_INCH = 72.2617354;

	public double left=0.0;
	public double right=0.0;
	public double top=0.0;
	public double bottom=0.0;
	public double width=0.0;
	public double height=0.0;
	public double devLeft=0.0;
	public double devRight=0.0;

	public double devTop=0.0;
	public double devBottom=0.0;
	public double devWidth=0.0;
	public double devHeight=0.0;

	public int pixLeft=0; 
	public int pixTop=0;
	public int pixWidth=0;
	public int pixHeight=0;
	public int pixBottom=0;
	public int pixRight=0;

	public double scale=1.0;
	/**
	 * True only when the XML constructor read corners, or when copied from such a box; save then
	 * writes x2/y2 instead of width/height.
	 */
	public boolean flag=false;
  
	public BoundingBox() {
		super();
	};

	/** constructor for creating a new, fresh bounding-box from 
		  given corner coordinates (world-coordinates).
		  */
	public BoundingBox(double lx1, double ty1, double rx2, double by2) {
		// width and height are absolute, so the corners may be given in either order, while left
		// and right keep the values passed in.
		super();
		this.left = lx1;
		this.right = rx2;
		this.top = ty1;
		this.bottom = by2;
		this.width = right - left;
		if(width < 0)
			width = -width;
		this.height = bottom - top;
		if(height < 0)
			height = -height;
	};

	public void set(double lx1, double ty1, double w, double h) {
		// Unlike the constructors, w and h are not made absolute; a negative w puts right left of
		// left and leaves width negative.
		this.left = lx1;
		this.right = lx1 + w;
		this.top = ty1;
		this.bottom = ty1 + h;
		this.width = w;
		this.height = h;
	};

	public BoundingBox(BoundingBox bbox) {
		super();
		this.left = bbox.left;
		this.right = bbox.right;
		this.top = bbox.top;
		this.bottom = bbox.bottom;
		// width and height are recomputed from the copied corners as absolute differences, not
		// copied.
		this.width = right - left;
		if(width < 0)
			width = -width;
		this.height = bottom - top;
		if(height < 0)
			height = -height;

		this.devLeft = bbox.devLeft;
		this.devRight = bbox.devRight;
		this.devTop = bbox.devTop;
		this.devBottom = bbox.devBottom;
		this.devWidth = bbox.devWidth;
		this.devHeight = bbox.devHeight;

		this.pixLeft = bbox.pixLeft;
		this.pixRight = bbox.pixRight;
		this.pixTop = bbox.pixTop;
		this.pixBottom = bbox.pixBottom;
		this.pixWidth = bbox.pixWidth;
		this.pixHeight = bbox.pixHeight;

		this.scale = bbox.scale;
		this.flag = bbox.flag;
	};

	public void setSize(double width, double height) {
		// left and top stay fixed while right and bottom move; device and pixel values stay stale
		// until updateDevice runs.
		this.width = width;
		this.height = height;
		right = left + this.width;
		bottom = top + this.height;
	};

	/** initializes the bounding-box through attributes set in an xml element:
		  either x, y, x2, y2 (corners) or x, y, width, height.
		  */
	public BoundingBox(DomCursor xmlEl, boolean corners) {
		super();

		left = xmlEl.getAttribute("x", 0.0);
		top = xmlEl.getAttribute("y", 0.0);

		if(corners) {
			bottom = xmlEl.getAttribute("y2", 0.0);
			right = xmlEl.getAttribute("x2", 0.0);
			// In corner mode the size is the absolute difference of the corners; otherwise width
			// and height are taken as given, sign included.
			width = Math.abs(right - left);
			height = Math.abs(bottom - top);
			flag = true;
		} else {
			width = xmlEl.getAttribute("width", 0.0);
			height = xmlEl.getAttribute("height", 0.0);
			right = left + width;
			bottom = top + height;
		};
	};

	public void save(DomCursor xmlEl) {
		// Values pass through AppUtils.roundTwoDecimals before they are written.
		xmlEl.setAttribute("x", AppUtils.roundTwoDecimals(left));
		xmlEl.setAttribute("y", AppUtils.roundTwoDecimals(top));
		if(flag) {
			xmlEl.setAttribute("y2", AppUtils.roundTwoDecimals(bottom));
			xmlEl.setAttribute("x2", AppUtils.roundTwoDecimals(right));
		} else {
			xmlEl.setAttribute("width", AppUtils.roundTwoDecimals(width));
			xmlEl.setAttribute("height", AppUtils.roundTwoDecimals(height));
		};
	};

	/**	convert a world-coordinate (mm) to scaled device units
		*/
	public static double toDevice(double scale, double val) {
		return (val * scale * POINTS_PER_INCH / BarcodeConstants.MM_PER_INCH);
	};

	/**	convert a world-coordinate (mm) to scaled device units, rounded to int (pixel-coords)
		*/
	public static int toDeviceInt(double scale, double val) {
		// Adding 0.5 before the cast rounds non-negative values half up; negative values move
		// toward zero, for example -1.7 gives -1.
		return (int)((val * scale * POINTS_PER_INCH / BarcodeConstants.MM_PER_INCH) + 0.5);
	};

	/** updates the device/pixel values from the world-coords, the scale-factor
		  and the page offset (page * pageHeight).
		*/
	public void updateDevice(double scale, int page, double pageHeight) {
		this.scale = scale;

		this.devLeft = this.left * scale * POINTS_PER_INCH / BarcodeConstants.MM_PER_INCH;
		pixLeft = (int)(devLeft + 0.5);
		this.devRight = this.right * scale * POINTS_PER_INCH / BarcodeConstants.MM_PER_INCH;
		pixRight = (int)(devRight + 0.5);

		// Only the vertical values get the page offset: on page 2 with pageHeight 297, top is
		// shifted by 594 mm before scaling.
		this.devTop = (pageHeight * page + this.top) * scale * POINTS_PER_INCH / BarcodeConstants.MM_PER_INCH;
	    pixTop = (int)(devTop + 0.5);
		this.devBottom = (pageHeight * page + this.bottom) * scale * POINTS_PER_INCH / BarcodeConstants.MM_PER_INCH;
	    pixBottom = (int)(devBottom + 0.5);

		this.devWidth = devRight - devLeft;
		if(devWidth < 0)
			devWidth = -devWidth;
		// pixWidth is rounded from devWidth, not taken as pixRight - pixLeft, so the two can
		// differ by one: devLeft 0.6 and devRight 2.4 give pixels 1 and 2, but pixWidth 2.
		pixWidth = (int)(devWidth + 0.5);

		this.devHeight = devBottom - devTop;
		if(devHeight < 0)
			devHeight = -devHeight;

		pixHeight = (int)(devHeight + 0.5);
	};

	public void fromDevice(double scale, int page, double pageHeight) {
		// Expects the dev fields to be set already; a scale of zero makes every divisor zero and
		// the world values infinite or NaN.
		this.scale = scale;

		pixLeft = (int)(devLeft + 0.5);
		pixRight = (int)(devRight + 0.5);
	    pixTop = (int)(devTop + 0.5);
	    pixBottom = (int)(devBottom + 0.5);

		devWidth = Math.abs(devRight - devLeft);
		pixWidth = (int)(devWidth + 0.5);

		devHeight = Math.abs(devBottom - devTop);
		pixHeight = (int)(devHeight + 0.5);

		// opposite direction. use device positions, not int-pixels for this.
		left = devLeft / (scale * POINTS_PER_INCH / BarcodeConstants.MM_PER_INCH);
 		right = devRight / (scale * POINTS_PER_INCH / BarcodeConstants.MM_PER_INCH);
		top = devTop / (scale * POINTS_PER_INCH / BarcodeConstants.MM_PER_INCH) - (pageHeight * page);
		bottom = devBottom / (scale * POINTS_PER_INCH / BarcodeConstants.MM_PER_INCH) - (pageHeight * page);
  		width = Math.abs(right - left);
		height = Math.abs(bottom - top);
	};

	/** converts a device-coordinate (as int) to the given unit using the given scale.
	 * Results are truncated, not rounded.
	 */
	public int toUnits(int val, double scale, double unit) {
		int r = 0;
		// Uses none of the box's own fields; the cast truncates toward zero.
		return ((int)(val / (scale * POINTS_PER_INCH / BarcodeConstants.MM_PER_INCH) / unit));
	};

	public void dump() {
 		System.out.println("world: lx1: "+AppUtils.roundTwoDecimals(left)+
						   " rx2: "+AppUtils.roundTwoDecimals(right)+
						   " ty1: "+AppUtils.roundTwoDecimals(top)+
						   " by2: "+AppUtils.roundTwoDecimals(bottom));

 		System.out.println("user: lx1: "+devLeft+
						   " rx2: "+devRight+
						   " ty1: "+devTop+
						   " by2: "+devBottom+
						   " w: "+devWidth+" h:"+devHeight);
	};

	public Rectangle getBounds() {
  		// Built from the pixel fields, so it is only current after updateDevice or fromDevice.
  		return(new Rectangle(pixLeft, pixTop, pixWidth, pixHeight));
	};

	/** true, if compBox's edges all lie within this bbox's bounds. */
	public boolean intersects(BoundingBox compBox) {
		// All bounds are inclusive, so a box equal to this one passes; if this box has left
		// greater than right or top greater than bottom, every box fails.
		if(!(compBox.left < left) && !(compBox.left > right)) {
			if(!(compBox.top < top) && !(compBox.top > bottom)) {
				if(!(compBox.right < left) && !(compBox.right > right)) {
					if(!(compBox.bottom < top) && !(compBox.bottom > bottom)) {
						return true;
					};
					return false;
				};
				return false;
			};
			return false;
		};
		return false;
	};

	public boolean contains(int x, int y) {
		// Works on pixel coordinates and is inclusive at all four edges.
		if(x < pixLeft) return false;
		if(x > pixRight) return false;
		if(y < pixTop) return false;
		if(y > pixBottom) return false;
		return true;
	};
};
