/*
 * Lays out the paragraph children of a text area's section and replaces the vertical offsets that
 * BoxView computes. Each child starts at a fixed base, the object kind minus a font-size-based
 * indent, plus the line count of the children before it times a line-height span factor.
 * computeIndent turns the scaled font size into that indent, with lookup tables for small sizes
 * and a linear formula above them. The other overrides only add logging when debug is on.
 */
package de.belterix.jfp.objects;

import java.awt.Graphics;
import java.awt.Shape;

import javax.swing.text.BoxView;
import javax.swing.text.Element;

import de.belterix.util2.Reporter;

 /**
  *    This class is a Swing view element that is specialized to display 
  *    and layout paragraph Views.
  *
  */
 
 class TextareaSectionView extends BoxView {
   
   static Reporter log = Reporter.create(TextareaSectionView.class.getName());
   /**
    * Enables the per-call logging in getSpan and paint.
    */
   static boolean debug = false;
   
   TextAreaField model; 
   /**
    * Running line count used while placing children; reset on each layout.
    */
   int offset = -1;
  
   protected int getSpan(int axis, int row) {
     int value = super.getSpan(axis,row);
     if (axis == X_AXIS) {
       if (debug) log.debug("getSpan() for child#: " + row + " X_AXIS returns: " + value);
     } else {
       if (debug) log.debug("getSpan() for child#: " + row + " Y_AXIS returns: " + value);
     }
     return value;
   }
   
   /**
    * Registers this view as the model's support view.
    */
   public TextareaSectionView(Element elem,int axis, TextAreaField m) {
     super(elem,axis);
     model = m;
     m.support = this;
   }
 
   /**
    * Unlike the three-argument form, this leaves the model's support view unchanged.
    */
   public TextareaSectionView(Element elem,int axis, TextAreaField m, int f) {
     super(elem,axis);
     model = m;
   }
 
   public void paint(Graphics g, Shape Location ) {
     if (debug) log.debug("paint Shape is: " + Location);
     super.paint(g,Location);
   }
 
   /**
    * The result is truncated to int. Sizes up to 22 index the tables, so only their first 23
    * entries are reachable. Larger sizes use fontSlope*lineHeight + startoffset; size 30 gives
    * 49*lineHeight - 50.
    */
   int computeIndent() {
     int returnIndent = 0;
     double indentSlope = 1;
     double localScale = model.getForm().getZoomFactorsPhysicalValue();
     localScale /= 1.7575;
     int roundedSize = 22;              
     
     // Schriftgröße, mit dem Darstellungsfaktor skaliert
     int fontSize = Math.max(0, (int)(localScale * model.getFontSize())); 
     
     
     if (fontSize <= roundedSize) {
       int idx = Math.min(fontSize,roundedSize);
       double[] StartOffsets = new double[]{
         2.0, 3.0, 4.0, 5.5, 7.0, 8.5, 10.0, 11.5, 13.0, 14.5, 16.0,
         18.0, 20.0, 21.5, 23.0, 24.5, 26.0, 28.0, 30.0, 32.0, 33.0, 34.0,
         36.0, 38.0, 40.0, 42.0, 44.0, 46.0,
         48.0, 50.0, 52.0, 54.0, 56.0
       };
       double[] OffsetBase = new double[]{
         -1.0, -2.0, -3.0, -4.0, -6.0, -7.0, -8.0, -10.0, -12.0, -13.5, -15.0,
         -17.0, -20.0, -22.0, -24.0, -26.0, -28.0, -29.0, -30.0, -31.0, -33.0, -34.0,
         -36.0, -38.0, -40.0, -42.0, -44.0, -46.0,
         -48.0, -50.0, -52.0, -54.0, -56.0
       };
       return (int)(StartOffsets[idx] * model.getLineHeight() + OffsetBase[idx]);
     } else {
       double fontBase = Math.max(0,(int)(localScale * model.getFontSize())); 
       double fontSlope = 1.625;
       fontSlope = fontSlope * fontBase + 0.25;
       double startoffset = (-1.75 * fontBase + 2.5);
       return (int)(fontSlope * model.getLineHeight() + startoffset);
     }
   }
    
   /**
    * Keeps the spans from super and overwrites only the offsets.
    */
   protected void layoutMajorAxis(int targetSpan, int axis, int[] offsets, int[] spans) {
     super.layoutMajorAxis(targetSpan, axis, offsets, spans);
       int testcount = getViewCount();
       // The maxHeight of the atomizer's first line serves as the per-line multiplier for every
       // child.
       double lineCount = model.currentAtomizer.getLine(0).maxHeight;
       double spanFactor = model.getLineHeight() * lineCount * model.getForm().getZoomFactor();
       int childOffset = model.getObjectKind() - computeIndent();
       // The loop increment runs after vc++, so it adds the view count of the child just placed:
       // children with 2 and 3 lines and spanFactor 10 get offsets childOffset and childOffset+20.
       this.offset = 0;
       // each child starts after the lines of all preceding children
       for (int vc = 0; vc < testcount; vc++,offset += getView(vc - 1).getViewCount()) {
         offsets[vc] = childOffset + (int)(spanFactor * this.offset + 0.5);
       }
     
   } // layoutMajorAxis()     
 
   /**
    * Prints one line per index pairing the x and y values; count must not exceed either array's
    * length.
    */
   protected void debugLayout(String label,int count, int[] x, int[] y) {
     for (int i=0; i < count; i++)
       System.out.println(" " + i+  " "  + label + " offset: " + x[i] + " spans: " + y[i]);
   }
 
   }
