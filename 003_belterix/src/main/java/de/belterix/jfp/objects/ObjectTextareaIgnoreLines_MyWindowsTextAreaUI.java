/*
 * Editor pane UI that replaces the caret x coordinate and the click-to-position mapping with
 * values computed from the owning text area's atomizer. modelToView and viewToModel both refresh
 * the owner's atomizer from the full document text and look positions up line by line with
 * posToXFromLine. When no atom matches, they fall back to the standard Windows editor pane
 * results. viewToModel first finds the visual line by scanning the standard mapping down the
 * component, then picks the offset whose atomizer x lies closest to the click. Each update also
 * forces a fixed selection color onto the component.
 */
package de.belterix.jfp.objects;

import com.sun.java.swing.plaf.windows.WindowsEditorPaneUI;

import de.belterix.commons.core.Logger;
import de.belterix.jfp.textmetrics.JfpTextmetricsTextAtom;
import de.belterix.jfp.textmetrics.JfpTextmetricsTextLine;

import java.awt.Color;
import java.awt.Graphics;
import java.awt.Point;
import java.awt.Rectangle;

import javax.swing.JComponent;
import javax.swing.text.BadLocationException;
import javax.swing.text.Document;
import javax.swing.text.JTextComponent;
import javax.swing.text.Position;
import javax.swing.text.View;

/**
 * Editor pane UI that maps between model positions and x coordinates
 * using the text atomizer of the owning text area.
 */
class ObjectTextareaIgnoreLines_MyWindowsTextAreaUI extends WindowsEditorPaneUI {
	
	
static Logger logger = Logger.getLogger(ObjectTextareaIgnoreLines_MyWindowsTextAreaUI.class.getName());


/**
 * Added to every x computed by posToXFromLine; shared by all instances.
 */
static int offsetToMatchZwischenraum = 2;


    /**
     * Invoked when the model changes, this resets any necessary
     * state, but does not reinstall any listeners. The listeners
     * are managed by <code>installListeners</code>.
     *
     * @see #installListeners
     */
    @Override
	protected void modelChanged() {
    	
		super.modelChanged();
		
		if ( bDebug ) {
			logger.debug( "modelChanged" );
			}
	    	
    }

	/**
	 * Static switch for the debug logging in this class.
	 */
	static boolean bDebug = false;

    /**
     * Owning text area providing the atomizer and zoom factor; modelToView is the only method that
     * checks it for null.
     */
    ObjectTextarea_IgnoringLines aOBJ;
   
    
    public ObjectTextareaIgnoreLines_MyWindowsTextAreaUI(ObjectTextarea_IgnoringLines obj) {
    	super();
    	aOBJ = obj;
    	
    }

    
    /**
     * Fixed selection color applied to the component in update.
     */
    static Color cMRS_SELECTION_COLOR = new Color( 178, 180, 191 );

    /**
     * Sets the selection color and delegates to the super implementation.
     *
     * @param g Graphics context
     * @param c text component
     */
    @Override
	public void update(Graphics g, JComponent c) {
    	
    		// Because the color is set on each update, any selection color set elsewhere on the
    		// component is overwritten before the next paint.
    		if ( bDebug ) {
    			logger.debug(" update ");
    			}
    			
    		if (c instanceof JTextComponent) { 
    			
    			JTextComponent tc = (JTextComponent)c;
  
    			tc.setSelectionColor( cMRS_SELECTION_COLOR );
    			
    		}
    		
		super.update(g, c);
		
	}	
    

	
    @Override
	protected void paintSafely(Graphics g) {
    	
    	Rectangle visibleRect = getVisibleEditorRect();
    	
		if ( bDebug ) {
			logger.debug(" paintSafely getVisibleEditorRect is: "+visibleRect );
			}
		
		super.paintSafely(g);

    	
	}

	/**
	 * Same atom walk as in the label view: the first atom other than type 2 whose end offset
	 * reaches pos gives xofs plus the partial width. Only type-1 atoms advance xofs, by their
	 * zoomed width plus whitespace. -1 means no atom in this line holds pos.
	 */
	protected int posToXFromLine(int pos, JfpTextmetricsTextLine line) {
        int retVal = -1;

        if (null == line) {
            return -1;
        }

        boolean bFound = false;


        double xofs = 0;

        // search the atom containing pos
        for (int atomctr = 0; atomctr < line.atoms.size() && false == bFound; atomctr++) {

            JfpTextmetricsTextAtom atom = (JfpTextmetricsTextAtom) line.atoms.get(atomctr);

            if (atom.type != 2) {

                if (pos <= atom.firstcharpos + atom.text.length()) {

                    bFound = true;

                    if (pos == atom.firstcharpos) {

                        retVal = (int)xofs
                        +offsetToMatchZwischenraum;

                        
                        if (bDebug) {
                        	logger.debug("cursor pos located in: "
                                    + atom.text + " -- atom.firstpos --");
                        }
                
                    } else {
                    	if (bDebug) {
	                             logger
                            .debug("cursor pos located in: " + atom.text
                                    + " pos is: " + pos + " fistpos is: " + atom.firstcharpos);
                    	}

                        // Negative when pos lies before this atom's first character, which ends
                        // the search in this line with -1.
                        int endindex = pos - atom.firstcharpos; 

                        if ( endindex < 0 ) {
                          return -1;
                        }
                        
                        if (bDebug) {
                        logger.debug("endindex is: " + endindex);
                        }
                        
                        String subStr = atom.text.substring(0, endindex);

                        if (bDebug) {
                        logger.debug("subSTr is: " + subStr);
                        }
                        
                        double xlen = atom.fontData.drawWidth(subStr);
                        
                        retVal = (int)(xofs + xlen)
                                    + offsetToMatchZwischenraum;
                    }

                } // if

                if (atom.type == 1) {
                    // advance by the zoomed width of the atom
                    xofs += (atom.width + atom.wswidth) * aOBJ.getForm().getZoomFactorsPhysicalValue();
                    
                } // if ( atom.type == 1 ) {

            }

        }

        return retVal;

    }

    @Override
	public Rectangle getVisibleEditorRect() {
		Rectangle retVal = super.getVisibleEditorRect();

		return retVal;
	}

	/**
     * Computes the x coordinate of a model position using the atomizer lines.
     * @param pos
     * @return the x coordinate, or -1 if none was found
     */
    protected int posToX(int pos) {

        // Refreshes the atomizer with the full document text, then searches lines from index 0
        // until one contains pos or getLine returns null.
        int retVal = -1;
        String content = "";
        
        try {
            
            Document doc = getComponent().getDocument();
            content = doc.getText(0, doc.getLength());

            if (bDebug) {
                logger.debug("posToX - text is:" + content);
            }

            if (null == content) {
                logger.error("posToX - content is null");
                return -1;
            }

       	            
            // Only the side effect on m_currentAtomizer is needed here.
            aOBJ.getTextLineObject(content);
             
            
            int lineIdx = 0;
            JfpTextmetricsTextLine line = aOBJ.m_currentAtomizer.getLine(lineIdx++);
            while ((-1 == retVal) && (null != line)) {
            	
            	retVal = posToXFromLine(pos, line);

                if (-1 == retVal) {
                	line = aOBJ.m_currentAtomizer.getLine(lineIdx++);
                }
            }

           
            if ((-1 == retVal) && (0 != pos)) {

                logger.error("posToX - no atom found for pos: " + pos + " !!!");
            }

        } catch (BadLocationException e) {
            retVal = -1;
            e.printStackTrace();
        }

        if (bDebug) {
        logger.debug("posToX - returning: " + retVal);
        }

        return retVal;
        
        
        
    }

    @Override
	public Rectangle modelToView(JTextComponent tc, int pos, Position.Bias b) throws BadLocationException {

        // Keeps the standard rectangle's y and height and, when the form and bean are valid, swaps
        // in the atomizer x. Unlike in the label view, this x is not offset by an allocation
        // origin.
        Rectangle retVal = super.modelToView(tc, pos, b);

        if ((null != aOBJ) && (null != aOBJ.getForm())
                && (false != aOBJ.getForm().isValid())
                && (null != aOBJ.getForm().getBean())
                && (false != aOBJ.getForm().getBean().isValid())) {

            int myX = posToX(pos);

            if ( bDebug ) {
            	logger.debug("modelToView 2: "+"translating pos: "+pos+" super: "+retVal.x+" atomizer: "+myX);

            	}
        	
        	if (-1 != myX) {
        		retVal.x = myX;
        	}
        	
        	// Clamped to at least 3, so a first atom starting at offset 0, whose atomizer x is 0 +
        	// 2 = 2, has its caret drawn at 3.
        	retVal.x = Math.max( 3, retVal.x );
        	
        	return retVal;
        	
        }
        
        return retVal;

    }

     @Override
	public int viewToModel(JTextComponent tc, Point pt) {

        // Plain delegation; the atomizer mapping is done in the overload that takes a bias array.
        int retVal = super.viewToModel(tc, pt );
        
        if ( bDebug ) {
       logger.debug("viewToModel 1: translating point: "+pt+" to: "+retVal);
        }
                
        return retVal;

    }

	 /**
	 * returns the index of the line containing pt
	 * @param tc
	 * @param pt
	 * @param biasReturn
	 * @return
	 */
	public int getLineIndex(JTextComponent tc, Point pt, Position.Bias[] biasReturn) {

		 int lineIdx = -1;
  	    int retVal = super.viewToModel(tc, pt, biasReturn);
  		boolean bFound = false;
  	    int i;
  	    int memPos = -1;

  	    Point ptTemp = new Point(pt.x, pt.y);
  	    for (i = 0; i <= tc.getHeight() && false == bFound; i += 3) {
  	    	ptTemp.y = i;
  	    	int posTemp = super.viewToModel(tc, ptTemp, biasReturn);
  	    	if ( bDebug ) {
  	    		logger.debug("i: " + i + " super: " + posTemp);
  	    		}
  	    	if ( posTemp != memPos ) {
  	    		lineIdx++;
  	    		memPos = posTemp;
  	    		if ( bDebug ) {
  	    			logger.debug("lineinc - new mempos: " + memPos);
  	    		}
  	    	}
  	    	if ( posTemp == retVal ) {
  	    		bFound = true;
  	    	}

  	    }
		return lineIdx;
	}

	/**
	 * Returns the position in the atomizer line of pt whose x coordinate is
	 * closest to pt.x, falling back to the super implementation.
	 */
	@Override
	public int viewToModel(JTextComponent tc, Point pt, Position.Bias[] biasReturn) {
		int retVal = super.viewToModel(tc, pt, biasReturn );
		// The line is looked up at the click x and again at x 1; when the two results disagree,
		// the index is reduced by one.
		int lineIdx = getLineIndex(tc,pt,biasReturn);

		
		Point ptTemp = new Point(1,pt.y );
		int lineidxLeft = getLineIndex(tc,ptTemp,biasReturn);
		
		if ( lineidxLeft != lineIdx ) {
			lineIdx--;
		}

				// measure the distance to every position and keep the closest
				int minDistance = Integer.MAX_VALUE;
				int currDistance = 0;

				int myRetVal = -1;


		        Document doc = getComponent().getDocument();
		        String content = "";
		        
		        try {
		            
		        	content = doc.getText(0, doc.getLength());	   
		            // Refreshes the atomizer with the whole document before line lineIdx is read.
		            aOBJ.getTextLineObject(content);
		             
					JfpTextmetricsTextLine line = aOBJ.m_currentAtomizer.getLine(lineIdx);

					if ( bDebug ) {
					logger.debug( "searching pos in line: "+line );
					}

					// Tries every document offset, including the one after the last character, and
					// keeps the first offset with the smallest distance to pt.x; offsets not in
					// this line give -1 and are skipped. Example: x values 10, 20 and 30 for
					// offsets 4, 5 and 6, with pt.x 24, pick offset 5.
					for (int d = 0; d <= content.length(); d++) {

						int x = posToXFromLine(d, line);
						if (-1 == x) {
							continue;
						}
						currDistance = Math.abs(pt.x - x);

						if (currDistance < minDistance) {
							minDistance = currDistance;
							myRetVal = d;
						}

					}

		        }
		        catch (BadLocationException e) {
		            e.printStackTrace();
		            myRetVal = -1;
		        }
		        catch (Exception ex) {
		            // Any other exception also leaves myRetVal at -1, so the standard result is
		            // returned.
		            ex.printStackTrace();
		            myRetVal = -1;
		        }
				
				if ( bDebug ) {
					logger.debug( "viewToModel 2: " + "point: " + pt + " super: " + retVal + " atomizer: " + myRetVal);
					}

				// The root view and its first child are looked up here, but their class names are
				// only logged.
				View v = getRootView(tc);
				if ( bDebug ) {
					logger.debug( "rootview " + "classname is: " + v.getClass().getName());
					}
				
				View wrappedView = v.getView(0);
				
				if ( bDebug ) {   
					logger.debug( "wrappedView " + "classname is: " + wrappedView.getClass().getName());
					}
				
				if (-1 != myRetVal)
					retVal = myRetVal;
				
		return retVal;
	}

    @Override
	public int getNextVisualPositionFrom(JTextComponent t, int pos, Position.Bias b,
			int direction, Position.Bias[] biasRet) throws BadLocationException {

		// Plain delegation: arrow-key caret movement uses the standard layout, with only logging
		// added.
		int retVal = super.getNextVisualPositionFrom(t, pos, b, direction, biasRet);
		
		
		if ( bDebug ) {
			logger.debug("getNextVisualPositionFrom: " + "pos: " + pos + " super: " + retVal);
			}
		
		return retVal;
	}
	
}
