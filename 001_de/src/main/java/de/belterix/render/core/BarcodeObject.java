/*
 * Holds a barcode's settings read from an XML element and draws it into the box of a
 * RenderingTrafo. configure must run before draw, because draw reads data and the encoder that
 * configure sets up. draw encodes the text, checks that the whole barcode fits the box width,
 * shifts the start for alignment, then hands each encoded glyph to the encoder to draw. The two
 * warned flags are kept between draw calls so each skip message is logged once.
 */
package de.belterix.render.core;

import de.belterix.util2.Reporter;
import de.belterix.xml.DomCursor;

import java.awt.Color;
import java.awt.geom.Point2D;

/** BarcodeObject:
 * draws a user-defined barcode. Currently is implemented:<ul>
 * <li>Code39-barcode.
 * </ul>
 */
public class BarcodeObject {
	private static Reporter log = Reporter.create(BarcodeObject.class.getName());
	public static boolean verbose = false;
	public static boolean strict = false;

	/**
	 * Set when draw skips the barcode, so the message is logged once; cleared when the same check
	 * later passes, so a new failure logs again.
	 */
	public boolean emptyWarned = false;
	public boolean spaceWarned = false;

    public Code39Encoder encoder = null;
	public int align;
	public int angle;
	public String type;
	public double moduleWidth = 0.5;
	public Color color;
	public String data;
	public int page;
	public BoundingBox bounds;

	public void configure(DomCursor e) {
		bounds = new BoundingBox(e, false);
		page = e.getAttribute("page", 0);
		String tmp = BarcodeConstants.EMPTY;
		data = e.getText(BarcodeConstants.EMPTY);

		String alignS = e.getAttribute("align", "left");
		// "left" and any unrecognised value give 0; center gives 1, right 2, justify 3.
		align = 0;
		if(alignS.equals("center"))
			align = 1;
		if(alignS.equals("right"))
			align = 2;
		if(alignS.equals("justify"))
			align = 3;
		// The angle is read as a double and truncated, so 12.7 becomes 12.
		angle = (int)e.getAttribute("angle", 0.0);

		type = e.getAttribute("type", "code39");
		if(true == type.equals("code39")) 
			encoder = new Code39Encoder(this);
		else { // unsupported barcode type
			// Any type other than "code39" ends configure here, before modwidth and color are set.
			throw new RuntimeException(getClass().getName()+" - "+type+"\n"+"Dieser Barcodetyp ist nicht implementiert.");
		};
		
		// The default of 0.20 replaces the field's initial 0.5 whenever configure runs.
		moduleWidth = e.getAttribute("modwidth", 0.20);

		color = new Color(0, 0, 0); // we just start with full black..
	};

	public void draw(RenderingTrafo r, FontMetrics2 fm) {
		// The old colour is saved so the finally block restores it on every exit, including the
		// early returns.
		Color oldC = r.style.getColor();
		r.style.setColor(color);
		try {
			if(null == encoder) return;
			double hehe = 0.0;
			//start is where we are standing
			Point2D size = r.getSize();
			double start = 0.0;
			double ende = size.getX();
			// The box runs from -height to 0 in y, so each bar gets top yUp and height yDown -
			// yUp, the full box height.
			double yUp = -size.getY();
			double yDown = 0.0;
       
			if(data.trim().length() <= 0) {
				if(false == emptyWarned)
		  	 		log.info("ignoring empty barcode object.");
				emptyWarned = true;
				return;
			};
			emptyWarned = false;
		  	 
			String encoded = encoder.encode(data, verbose);
			double startInPoints = start;
       
			if(null != fm) {
				// font exists, pass it on to the style
	    		r.style.setFont(fm.getFont());
			};
			
			// The barcode is drawn whole or not at all.
			if(Math.abs(ende - start) < encoder.getWidth(data, verbose, moduleWidth)) {
				if(false == spaceWarned)
					log.info("barcode is out of space-. ==> complete barcode omitted");
				spaceWarned = true;
				return;
			};
			spaceWarned = false;
      
			// With box width 50 and barcode width 30, center starts at 10 and right at 20; align 0
			// and 3 keep the start at 0.
			switch(align) {
				case 1: { // center
		 			startInPoints += 0.5 * ((ende - start) - encoder.getWidth(data, verbose, moduleWidth));
					break;
				}
				case 2: { // right
		 			startInPoints += 1.0 * ((ende - start) - encoder.getWidth(data, verbose, moduleWidth)); 
					break;
				}
			};
	 
			for(int i=0; i<encoded.length(); i++) {
				char c = encoded.charAt(i);

				encoder.drawChar(r, c, fm, startInPoints, yUp, yDown - yUp, moduleWidth);
	 				
				// advance by the narrow modules of the glyph
				for(int j=0; j<7; j++) {
					startInPoints += moduleWidth;
				};

				// advance by the wide modules of the glyph
				for(int j=0; j<3; j++) {
						startInPoints += encoder.getRatio() * moduleWidth;
		 		};

				// stop once the next glyph would start beyond the available space
				if(startInPoints > ende) break;
			};
		} finally {
			// The colour is restored only when the style reported one before drawing.
			if(null != oldC) {
				r.style.setColor(oldC);
			};
		};
	};
};
