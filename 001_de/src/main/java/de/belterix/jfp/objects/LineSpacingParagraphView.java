package de.belterix.jfp.objects;

import java.awt.Component;
import java.awt.Graphics;
import java.awt.Rectangle;
import java.awt.Shape;

import javax.swing.SizeRequirements;
import javax.swing.event.DocumentEvent;
import javax.swing.text.AttributeSet;
import javax.swing.text.BadLocationException;
import javax.swing.text.BoxView;
import javax.swing.text.Element;
import javax.swing.text.FlowView;
import javax.swing.text.ParagraphView;
import javax.swing.text.Position;
import javax.swing.text.StyleConstants;
import javax.swing.text.TabExpander;
import javax.swing.text.TabableView;
import javax.swing.text.View;
import javax.swing.text.ViewFactory;

/**
 * Paragraph view whose rows use a fixed line height taken from the host field.
 */
class LineSpacingParagraphView extends ParagraphView {


	private static de.belterix.util2.Reporter log = de.belterix.util2.Reporter.create( LineSpacingParagraphView.class.getName() );
	static boolean debug = false;
	
	/**
	 * Added to the left inset of every instance through the setInsets override, so changing it
	 * affects all paragraphs whose insets are set afterwards.
	 */
	public static short baseLeftInset = 0;
	
	/**
	 * Lays out the children along the minor axis.  The
	 * default behavior on the minor axis is to stretch to
	 * fill the entire given span (i.e. the span is a
	 * maximum).  This is suitable for things like
	 * BoxView (so that the contents can be
	 * left-justified, right-justified, or centered),
	 * but is often not suitable for things like images.
	 * Those types of views should reimplement this
	 * method to provide the behavior they want.
	 * <p>
	 * If the minor axis does not depend on the major
	 * axis span, this should directly set the span
	 * of the children in the spans array.  Otherwise,
	 * the spans array should initially contain the
	 * minimum spans of the children, and the offsets
	 * array should be filled in.  In both cases the
	 * <em>offsets</em> of the children relative to the
	 * container should be filled in.  The spans and
	 * offsets arrays have indexes corresponding to the
	 * indexes of the children.
	 *
	 * @param targetSpan the total span given to the view, which
	 *  would be used to layout the children
	 * @param axis the axis being layed out
	 * @param offsets the offsets from the origin of the view for
	 * each of the child views; this is a return value and is
	 * filled in by the implementation of this method
	 * @param spans the span of each child view; if the span
	 *  doesn't change as a result of the minimum span changing,
	 *  then this value would be passed in as (regardless of the
	 *  target span).
	 */
	protected void layoutMinorAxis(int targetSpan, int axis, int[] offsets, int[] spans) {
	    // A row whose maximum span is below targetSpan is placed by its alignment. Example:
	    // targetSpan 200, max 120, alignment 0.5 gives offset 40 and span 120.
	    int count = getViewCount();
	    for (int i = 0; i < count; i++) {
	        View v = getView(i);
	        
	        if( this.debug ) this.log.debug( "layoutMinorAxis type of child is: " + v.getClass().getName() );
	        
	        int min = (int) v.getMinimumSpan(axis);
	        int max = (int) v.getMaximumSpan(axis);
	        if (max < targetSpan) {
	            // can't make the child this wide, align it
	            float align = v.getAlignment(axis);
	            offsets[i] = (int) ((targetSpan - max) * align);
	            spans[i] = max;
	        } else {
	            // make it the target width, or as small as it can get.
	            offsets[i] = 0;
	            // A child wider than targetSpan keeps its minimum span and may overflow.
	            spans[i] = Math.max(min, targetSpan);
	        }
	        
	        if( this.debug ) this.log.debug( "layoutMinorAxis's result line : " + i + " is: " + spans[ i ] );
	        if( this.debug ) this.log.debug( "layoutMinorAxis's targetSpan: " + targetSpan + " min: " + min + " max: " + max );
		}
	}
	  
	  
	    /**
	     * Renders the <code>ParagraphView</code> using the given
	     * <code>Graphics</code> object and <code>Shape</code>. If
	     * necessary calls <code>paintChild</code> to render the
	     * child views. The coordinates provided in
	     * <code>allocation</code> have already been translated
	     * to the coordinate system of this <code>View</code>'s
	     * parent, but not the <code>Graphics</code> object.
	     * This is to avoid allocating a new <code>Rectangle</code>
	     * instance. Upon entry the <code>Graphics</code>
	     * translation can be expected to be the origin of the
	     * the <code>Component</code> hosting this
	     * onto which the <code>Graphics</code> view is being
	     * translated so the coordinates of allocation can be
	     * considered relative to the
	     * <code>Component</code> instance.
	     *
	     * @param g the graphics context.
	     * @param allocation the allocated region to render into
	     * @see javax.swing.text.FlowView#paint
	     */
	    public void paint(Graphics g, Shape allocation) {
	        Rectangle a = (allocation instanceof Rectangle) ?
	                      (Rectangle)allocation : allocation.getBounds();
	        if( this.getAxis() == View.Y_AXIS && this.debug )this.log.debug( "paint Majoraxis is: Y_AXIS" );
	        if( this.getAxis() == View.X_AXIS && this.debug )this.log.debug( "paint Majoraxis is: X_AXIS" );
	        
	        if( this.debug )this.log.debug( "paint Shape a is: " + a );
	        
	        int n = getViewCount();
	        // Child offsets are relative to the inside of the insets, so the insets are added back
	        // here.
	        int x = a.x + getLeftInset();
	        int y = a.y + getTopInset();
	        Rectangle clip = g.getClipBounds();
	        for (int i = 0; i < n; i++) {
	            tempRect.x = x + getOffset(View.X_AXIS, i);
	            tempRect.y = y + getOffset(View.Y_AXIS, i);
	            tempRect.width = getSpan(View.X_AXIS, i);
	            tempRect.height = getSpan(View.Y_AXIS, i);
	            
	            // Only rows whose rectangle meets the clip are painted; tempRect is reused for
	            // every row.
	            if( tempRect.intersects(clip) ){
	            	if( this.debug )this.log.debug( "paint tempRect is: " + tempRect );
		            paintChild(g, tempRect, i);
	            }
	        }
	    }
	  
	  
	  
    public void paintChild(Graphics g, Rectangle alloc, int index) {
    	if( this.debug )this.log.debug( "paintChild rectangle is: " + alloc );
    	super.paintChild(g, alloc, index);
	}
	  
	  
	private int justification;
	
    /**
     * A copy is kept here because LineSpacingRow.getAlignment reads it to place each row.
     */
    protected void setJustification(int j) {
    	this.justification = j;
    	super.setJustification(j);
    }	  


	
	
	public LineSpacingParagraphView(Element elem, TextAreaField host) {
		super( elem );
		this.host = host;
		// The overridden setInsets still adds baseLeftInset, so the left inset here is
		// baseLeftInset rather than zero.
		this.setInsets((short)0, (short)0, (short)0, (short)0);
		
		// Rows are built by LineLayoutStrategy, so every row is a LineSpacingRow from createRow.
		this.strategy = new LineLayoutStrategy( this );
		
	    tempRect = new Rectangle();
	}

	  
	  	/**
	  	 * This view never splits: along both axes it returns itself. Along Y, it first takes the
	  	 * size of the given allocation.
	  	 */
	  	public View breakView(int axis, float len, Shape a) {
	  		
	  		if (axis == View.Y_AXIS) {
	  			if (a != null) {
	  				Rectangle alloc = a.getBounds();
	  				setSize(alloc.width, alloc.height);
	  			}
	  			return this;
	  		}
	  		return this;
	  	}
	  	
	  	
	  	
    protected void setInsets(short top, short left, short bottom, short right) {
    	super.setInsets(top, (short) ((int) left + baseLeftInset ), bottom, right);
	}
    



	protected View createRow() {
		return new LineSpacingRow( this, this.getElement(), this.host );
	}


	/**
	 * Counts the rows of all sibling paragraphs before this one in the parent. It needs a parent;
	 * if this view is not among the parent's children, all siblings are counted.
	 */
	public int countPrecedingViews() {
		
		
		int i = 0;
		View parent = this.getParent();
		int count = parent.getViewCount();
		
		
		for ( int c=0; (c<count) && (parent.getView(c) != this); c++ ) {
			i += parent.getView(c).getViewCount();
		}
		
		return i;
	}



	
	
	
	
	
	  TextAreaField host;
    Rectangle tempRect;


	/**
	 * Flow strategy that fills the paragraph with rows from createRow().
	 * Document changes with a known allocation only repaint that area;
	 * otherwise the layout is invalidated along both axes.
	 *
	 * @see FlowStrategy
	 */
	static class LineLayoutStrategy	extends FlowStrategy {

		de.belterix.util2.Reporter formatter;
		
		private final LineSpacingParagraphView outer;
		
		
		LineLayoutStrategy( LineSpacingParagraphView outer ) {
			this.outer = outer;
			formatter = de.belterix.util2.Reporter.create( "MyLayoutStrategy" ) ;
			
		}

		
		/**
		 * An edit with a known allocation only repaints it; layoutChanged is called only when no
		 * allocation is given. The same applies to removeUpdate and changedUpdate.
		 */
		public void insertUpdate(FlowView fv, DocumentEvent e, Rectangle alloc) {
			
			if (alloc != null) {
                final Component host = fv.getContainer();
                if (host != null) {
                    host.repaint(alloc.x, alloc.y, alloc.width, alloc.height);
                }
          } else {
              fv.layoutChanged(X_AXIS);
              fv.layoutChanged(Y_AXIS);
          }
		}

		public void removeUpdate(FlowView fv, DocumentEvent e, Rectangle alloc) {

	        if( alloc != null ){
	          Component host = fv.getContainer();
	          if( host != null ){
	            host.repaint( alloc.x, alloc.y, alloc.width, alloc.height );
	          }
	        } else {
	          fv.layoutChanged(X_AXIS);
	          fv.layoutChanged(Y_AXIS);
	        }
		}

		public void changedUpdate(FlowView fv, DocumentEvent e, Rectangle alloc) {

	        if( alloc != null ){
	          Component host = fv.getContainer();
	          if( host != null )
	          {
	            host.repaint(alloc.x, alloc.y, alloc.width, alloc.height);
	          }
	        } else {
	          fv.layoutChanged(X_AXIS);
	          fv.layoutChanged(Y_AXIS);
	        }
		}
		
		
		
		
		public void layout( FlowView fv ) {
			int p0 = fv.getStartOffset();
			int p1 = fv.getEndOffset();
			View lv = getLogicalView(fv);
			int n = lv.getViewCount();
			// Appending a view to a row made that row its parent, so pooled views are pointed back
			// at the logical view before the rows are dropped.
			for (int i = 0; i < n; i++) {
				View v = lv.getView(i);
				v.setParent(lv);
			}
			fv.removeAll();
			int viewIndex = 0;
			int rowIndex = 0;
			while (p0 < p1) {
				View row = this.outer.createRow();
				fv.append(row);
				int nextp0 = layoutRow(fv, rowIndex, p0);
				// An empty row reports an end offset of 0, which would trip the loop guard. The
				// logical view at p0 is added with unlimited span so the row covers text.
				if( row.getViewCount() == 0 ){
					// it seems that we need something in the view
					// in order to terminate
					View v = createView( fv, p0, Integer.MAX_VALUE, rowIndex );
					row.append(v);
					nextp0 = row.getEndOffset();
				} 
				// Every row must advance p0; otherwise the loop would never end.
				if( nextp0 <= p0 ){
					// this shouldn't ever  happen
					throw new EditError("infinite loop in formatting");
				}
				p0 = nextp0;
				rowIndex++;
			}
		}
		
	    /**
	     * This method fills in the given row with views such that they
	     * fit into the span of the row.
	     *
	     * @param fv the view to layout
	     * @param rowIndex the index of the row >= 0
	     * @param p0 the location in the model where the row should start
	     *           >= 0
	     * @return the location in the model where the next row should
	     *  start
	     */
	    protected int layoutRow(FlowView fv, int rowIndex, int p0) {
	    	View row = fv.getView(rowIndex);
	    	int x = fv.getFlowStart(rowIndex);
	    	int spanLeft = fv.getFlowSpan(rowIndex);
	    	int end = fv.getEndOffset();
	    	boolean forcedBreak = false;
	    	TabExpander expander;
	    	if (fv instanceof TabExpander) {
	    		expander = (TabExpander) fv;
	    	} else {
	    		expander = null;
	    	}
	      
	    	int xOff = x;
	    	int availableSpan = spanLeft;
	    	int preX = x;

	    	int axis = fv.getFlowAxis();
	    	while (p0 < end && spanLeft > 0) {
	    		View v;
	    		v = createView(fv, p0, spanLeft, rowIndex);
	    		if (v == null) {
	    			break;
	    		}
	    		int chunkSpan;
	    		// Along X, tabbed views are measured from the current x so tab stops resolve to
	    		// the right width.
	    		if( axis == View.X_AXIS && v instanceof TabableView) {
	    			chunkSpan = (int) ((TabableView) v).getTabbedSpan(x, expander);
	    		} else {
	    			chunkSpan = (int) v.getPreferredSpan(axis);
	    		}
	    		int vw = v.getBreakWeight(axis, p0, spanLeft);
	    		// On a forced break the row ends. If the row already holds views, v is cut at the
	    		// break. A forced-break view that would start an empty row is kept whole.
	    		if (vw >= ForcedBreakWeight) {
	    			if (row.getViewCount() > 0) {
	    				v = v.breakView(axis, p0, x, spanLeft);
	    				if (v != null) {
	    					if( axis == View.X_AXIS && v instanceof TabableView) {
	    						chunkSpan = (int) ((TabableView) v).getTabbedSpan(x, expander);
	    					} else {
	    						chunkSpan = (int) v.getPreferredSpan(axis);
	    					}
	    				} else {
	    					chunkSpan = 0;
	    				}
	    			}
	    			forcedBreak = true;
	    		}
	    		spanLeft -= chunkSpan;
	    		x += chunkSpan;
	    		if (v != null) {
	    			row.append(v);
	    			p0 = v.getEndOffset();
	    		}
	    		if (forcedBreak) {
	    			break;
	    		}
	    	}

	    	// the row overflowed its span
	    	boolean fittedOut0Char = spanLeft < 0;
	    	
	    	// also break the row when the host shortens the paragraph text
	    	try {
		    	// This reads the whole paragraph's text, not only this row's, on every row.
		    	String allContents = fv.getDocument().getText( fv.getStartOffset(), fv.getEndOffset()-fv.getStartOffset() );
		    	String atomizedContents = ""+this.outer.host.atomizeText( allContents );
		    	// If the host's atomizeText returns shorter text than the document holds, the row
		    	// is re-broken even without overflow.
		    	if( allContents.length() > atomizedContents.length() ){
		    		fittedOut0Char = true;
		    	}
	    	} catch( BadLocationException ex ){
	    		ex.printStackTrace();
	    	}
	    	
	    	if( true==fittedOut0Char ){
	    		// xOff and availableSpan are the row's starting x and full span, taken before the
	    		// loop consumed them.
	    		adjustRow(fv, rowIndex, availableSpan, xOff);
	    	} else {
		      if( row.getViewCount() == 0 ){
		      	// it seems that we need something in the view
		      	// in order to terminate
		      	View v = createView( fv, p0, Integer.MAX_VALUE, rowIndex );
		      	row.append(v);
		      }
	    	}
	    	// The next row starts where this row's last child ends.
	    	return row.getEndOffset();
	    }

		
	    /**
	     * This is a bit of trickery to adjust the row to make things 
	     * fit.  It goes back through the row and tries to break the
	     * views.  The view with the best break weight is broken and
	     * the views from that one to the end of the row are handed
	     * back to the logical view.
	     */
	    protected void adjustRow(FlowView fv, int rowIndex, int desiredSpan, int x0) {
	        int axis = fv.getFlowAxis();

	        View row = fv.getView(rowIndex);
	        int n = row.getViewCount();
	        int x = 0;
	        int span = 0;
	        int bestWeight = 0;
	        int bestSpan = 0;
	        int bestSpanLeft = 0;
	        int bestIndex = -1;
	        // Spans are summed in preferred size. A later view with an equal weight wins the tie,
	        // and a forced break stops the search. Example: desiredSpan 100 and widths 40, 50, 30
	        // give spanLeft 100, 60 and 10.
	        for (int i = 0; i < n; i++) {

	            View v = row.getView(i);
	            int spanLeft = desiredSpan - x;
	            int w = v.getBreakWeight(axis, x0 + x, spanLeft);
	            if (w >= bestWeight && w > 0) {
	                bestIndex = i;
	                bestSpan = x;
	                bestSpanLeft = spanLeft;
	                bestWeight = w;
	                if (w >= ForcedBreakWeight) {
	                    break;
	                }
	            }
	            x += (int) v.getPreferredSpan(axis);
	        }

	        // If no view reports a break weight above zero, the overflowing row is left as it is.
	        if (bestIndex < 0) {
	            return;
	        }

	        // fix the row
	        span = bestSpanLeft;
	        View v = row.getView(bestIndex);
	        // The chosen view is broken from its own start, with the span left at its position.
	        v = v.breakView(axis, v.getStartOffset(), x0 + bestSpan, span);
	        View[] splitViews = new View[1];
	        splitViews[0] = v;
	        View triView = getLogicalView(fv);

	        // hand the views from bestIndex to the end of the row back
	        // to the logical view
	        for (int i = bestIndex; i < n; i++) {
	            View rv = row.getView(i);
	            if (containsView(triView, rv)) {
	                rv.setParent(triView);
	            } else {
	                if (rv.getViewCount() > 0) {
	                    reparentChildren(rv, triView);
	                }
	            }
	        }
	        // The row keeps its views before bestIndex plus the single broken fragment.
	        row.replace(bestIndex, n - bestIndex, splitViews);
	    }

	    /**
	     * This recursivly adjusts the children of a view so
	     * that they have the correct parent.
	     */
	    private void reparentChildren(View v, View newPar) {
	        int n = v.getViewCount();
	        for (int i = 0; i < n; i++) {
	            View child = v.getView(i);
	            if (containsView(newPar, child)) {
	                child.setParent(newPar);
	            } else {
	                if (child.getViewCount() > 0) {
	                    reparentChildren(child, newPar);
	                }
	            }
	        }
	    }

	    /**
	     * Returns true if v is a direct child of top.
	     */
	    private boolean containsView(View top, View v) {
	        // This compares by identity and is linear in the child count of top.
	        int n = top.getViewCount();
	        for (int i = 0; i < n; i++) {
	            if (top.getView(i) == v) {
	                return true;
	            }
	        }
	        return false;
	    }

		
		
		
		
	    /**
	     * Returns the logical child view at the given offset, or a
	     * fragment of it starting at that offset.
	     * @param fv the view being laid out
	     * @param startOffset the start offset >= 0
	     * @param spanLeft the span to the right >= 0
	     */
	    protected View createView(FlowView fv, int startOffset,
	                              int spanLeft, int rowIndex ) {
	        View lv = getLogicalView(fv);
	        int pos = startOffset;
	        int viewIndex = lv.getViewIndex(pos, Position.Bias.Forward);
	        View v = lv.getView(viewIndex);
	        // If the offset starts a logical view, that view is used whole. Otherwise a fragment
	        // runs from startOffset to the view's end, and breaking it is left to layoutRow and
	        // adjustRow.
	        if (startOffset == v.getStartOffset()) {
	            return v;
	        }

	        // v must be an instance of GlyphView normally capable of breaking
	        // into fragments.
	        return v.createFragment(startOffset, v.getEndOffset());
	    }
		
	}


	
	
	

	// a row whose height is the host's line span
	static class LineSpacingRow extends BoxView {

		TextAreaField host;

		private final LineSpacingParagraphView outer;
		
		  float getLineSpan() {
			  
			  double spacing = host.textArea.getFont().getSize();
			  
				// Example: fontSize 12, line height 1.5 and scale factor 2.0 give a row height of
				// 36.
				if( null != this.host && null != this.host.currentAtomizer && null != this.host.currentAtomizer.getLine(0) ){
					
					// original font size times line height, scaled for the current view
					spacing = this.host.getFontSize() * this.host.getLineHeight() * this.host.getForm().getZoomFactorsPhysicalValue();
					
				} else {
					System.out.println( "WrappedLine: null" );
				}
			  
			  
			  return (float) spacing;
		  }

		  protected void paintChild(Graphics g, Rectangle alloc, int index) {

	        	View v = this.getView( index );
	        		if( v instanceof LabelView2 ){
	        			if( this.outer.debug )this.outer.log.debug( "LineSpacingRow - paintChild child is of type: MyLabelView rect: " + alloc );	
	        			((LabelView2) v).paint( g, alloc );
	        		} else {
	        			if( this.outer.debug )this.outer.log.debug( "LineSpacingRow - paintChild child is of type: " + v.getClass().getName() + " rect: " + alloc );	
	        			v.paint( g, alloc );
	        		}
				
			}

			
			LineSpacingRow(LineSpacingParagraphView outer, Element elem, TextAreaField host) {
				super(elem, X_AXIS);
				this.outer = outer;
				this.host = host;
			}
			
			/**
			 * Along Y, the preferred, minimum and maximum spans all equal the line span, so the
			 * row height never depends on its content.
			 */
			public float getPreferredSpan(int axis) {
				float retVal = 0;
				if (axis == View.Y_AXIS) {
					retVal = getLineSpan();
					if( outer.debug ) this.outer.log.debug( "getPreferredSpan for Y_AXIS retVal is: " + retVal );
				} else {
					retVal = super.getPreferredSpan(axis);
					if( outer.debug ) this.outer.log.debug( "getPreferredSpan for X_AXIS retVal is: " + retVal );
				}
				return retVal;
			}

			public float getMaximumSpan(int axis) {
				if (axis == View.Y_AXIS) {
					return getLineSpan();
				} else {
					// Along X, the maximum and minimum equal the preferred span. The row cannot
					// stretch, so the paragraph's layoutMinorAxis aligns it.
					return super.getPreferredSpan(axis);
				}
			}
			public float getMinimumSpan(int axis) {
				if (axis == View.Y_AXIS) {
					return getLineSpan();
				} else {
					return super.getPreferredSpan(axis);
				}
			}

			/**
			 * Children come from the flow strategy, not from the element.
			 */
			protected void loadChildren(ViewFactory f) { }

			public AttributeSet getAttributes() {
				View p = getParent();
				return (p != null) ? p.getAttributes() : null;
			}

		    public float getAlignment(int axis) {
		    	if (axis == View.X_AXIS) {
		    		switch (this.outer.justification) {
		    		case StyleConstants.ALIGN_LEFT:
		    			return 0;
		    		case StyleConstants.ALIGN_RIGHT:
		    			return 1;
		    		case StyleConstants.ALIGN_CENTER:
		    		// Justified text is placed like centered text, because rows are not stretched.
		    		case StyleConstants.ALIGN_JUSTIFIED:
		    			return 0.5f;
		    		}
		    	}
		    	// The Y axis, and any justification not listed above, use the BoxView alignment.
		    	return super.getAlignment(axis);
		    }

			public Shape modelToView(int pos, Shape a, Position.Bias b) throws BadLocationException {
				View child = getViewAtPosition(pos, a.getBounds());
				
				if ((child != null) && !child.getElement().isLeaf()) {
					return super.modelToView( pos, a, b );
				}
				// The child can be null if the from JTextComponent composing events
				// which occur in conjunction with batched insertions into the row
				// (such as Japanese typing using the Input Method). This hack around
				// the problem results in better behavior.
				Rectangle alloc = a.getBounds();
				// The row's y and full height are kept, so the caret rectangle spans the whole
				// fixed-height line.
				int height = alloc.height;
				int y = alloc.y;
				alloc = super.modelToView(pos, a, b).getBounds();
				alloc.height = height;
				alloc.y = y;
				return alloc;
			}
			
			
			// this layed-out row covers a certain part of the document
			// we need to keep track of those
			public int getStartOffset(){
				// These offsets are derived from the children: an empty row gives
				// Integer.MAX_VALUE as start and 0 as end.
				int offset = Integer.MAX_VALUE;
				int count = getViewCount();
				for (int i = 0; i < count; i++) {
					View v = getView(i);
					int p0 = v.getStartOffset();
					offset = Math.min( offset, p0 );
				}
				return offset;
			}
			
			public int getEndOffset(){
				int offset = 0;
				int count = getViewCount();
				for (int i = 0; i < count; i++) {
					View v = getView(i);
					int p1 = v.getEndOffset();
					offset = Math.max( offset, p1 );
				}
				return offset;
			}
			
			
			  protected void layoutMinorAxis(int targetSpan, int axis, int[] offsets, int[] spans) {

				  // Baseline layout keeps children with different font sizes on a common baseline.
				  baselineLayout(targetSpan, axis, offsets, spans);
			  }


			  protected SizeRequirements calculateMinorAxisRequirements(int axis, SizeRequirements r) {
				  return baselineRequirements(axis, r);
			  }
			  
		    
			protected int getViewIndexAtPosition(int pos) {
				// The offsets are only valid if the given position is
				// within this views offsets.
				int startOffset = getStartOffset();
				int endOffset = getEndOffset();
				if ((pos >= startOffset) && (pos < endOffset)) {
					// Searches from the last child back; the end offset is exclusive, and -1 means
					// the position is outside the row.
					for (int i = getViewCount() - 1; i >= 0; i--) {
						View v = getView(i);
						startOffset = v.getStartOffset();
						endOffset = v.getEndOffset();
						if ((pos >= startOffset) && (pos < endOffset)) {
							return i;
						}
					}
				}
				return -1;
			}
			
			
		  protected short getLeftInset() {
			  
			  int indent = 0;
				View parent;
				// Only the paragraph's first row gets the first-line indent.
				if ((parent = getParent()) != null && this == parent.getView(0) ) {
					indent = this.outer.firstLineIndent;
				}
			  
				return (short) ( super.getLeftInset() + indent );
		    }

			
	}

}
