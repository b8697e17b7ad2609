package de.belterix.jfp.objects;

import de.belterix.commons.core.Logger;
import de.belterix.commons.genrenderer.Location;
import de.belterix.jfp.interfaces.JfpEditManagerInterface;

import java.awt.Color;
import java.awt.Graphics;
import java.awt.Rectangle;
import java.awt.event.FocusEvent;
import java.awt.event.FocusListener;
import java.awt.event.KeyEvent;
import java.awt.event.KeyListener;
import java.awt.event.MouseEvent;
import java.awt.event.MouseListener;
import java.awt.event.MouseMotionListener;

import javax.swing.JComponent;

/**
 * this class draws the shadow of a jfp object while it is being resized or moved.
 * it only holds a copy of a jfp object's location and draws it
 * and passes the mouse events on to the edit manager of the form.
 */
class JfpEditShapableShadow extends JComponent implements MouseListener, KeyListener, FocusListener, MouseMotionListener
{
   private static Logger logger = Logger.getLogger(JfpEditShapableShadow.class.getName()); 

   /**
    * Holds the Location passed to setloc itself; the resizing manager hands in its m_newloc here
    * on each drag event.
    */
   Location loc;

   /**
    * this is the border, that is 10pix wider in each direction for easier handling of the object size
    */
   Location m_locEx;

   JfpForm form;

   /**
    * that's the distance the border of the component must have to the border
    * of the shadow of the object.
    */
   static final int dBorderWidth = 2;

   /**
    * that's the double distance, esp handy when we only have the location of one of the 4 edges given
    */
   static final int d2xBorderWidth = 2 * dBorderWidth;

   /**
    * Extra mouse-sensitive margin in pixels around the object on every side.
    */
   static final int dFrameDelta = 10;

   static final int d2xFrameDelta = 2 * dFrameDelta;

   /**
    * that's the color for this shadows
    */
   Color m_ShadowColor = new Color( 0xc0, 0xc0, 0xff );

   /**
    * paints the outline of the shadow, a square in its center and a small square as resize handle at the bottom right
    */
   public void paint( Graphics graphics )
   {
      /* first we copy the given graphics, so we can change its color freely */
      Graphics g = graphics.create();

      /* then we load the color currently in use by this class from the appropriate field */
      g.setColor( m_ShadowColor );

      /* now draw the outer border */
      g.drawRect( loc.uiLeft - 2, loc.uiTop - 2, loc.uiWidth + 4, loc.uiHeight + 4 );

      /* here we paint the square on the shadow-center */
      g.fillRect( m_locEx.uiLeft + m_locEx.uiWidth / 2 - 10, m_locEx.uiTop + m_locEx.uiHeight / 2 - 10, 21, 21 ); /* 21 == 2x10+1 */

      /* the resize handle in the bottom right corner */
      g.fillRect( m_locEx.uiRight - dFrameDelta + dBorderWidth + 1, m_locEx.uiBottom - dFrameDelta + dBorderWidth + 1, 6, 6 );

      /* at last we dispose the copy */
      g.dispose();
   }

   /**
    * that's where we set the real loc.
    * the component itself is dFrameDelta pix bigger than the loc in either direction,
    * so the mouse sensitive area has a border around the object.
    */
   public void setloc( Location loc )
   {
      this.loc = loc;

      if( null == m_locEx )
      {
         // Created once from the first location; afterwards only its ui fields follow the new loc.
         m_locEx = new Location( loc );
      }

      // A left of 100 and a width of 50 give a frame at 90 with width 70 and right edge 160.
      m_locEx.uiLeft = loc.uiLeft - dFrameDelta;
      m_locEx.uiRight = loc.uiRight + dFrameDelta;
      m_locEx.uiWidth = loc.uiWidth + dFrameDelta + dFrameDelta;
      m_locEx.uiTop = loc.uiTop - dFrameDelta;
      m_locEx.uiBottom = loc.uiBottom + dFrameDelta;
      m_locEx.uiHeight = loc.uiHeight + dFrameDelta + dFrameDelta;

      /* and that's important to give this class it's real measures inside the swing world ! */
      setBounds( new Rectangle( m_locEx.uiLeft, m_locEx.uiTop, m_locEx.uiWidth, m_locEx.uiHeight ) );
   }

   /**
    * note: we need a form to get the edit manager interface 
    * and the loc of the object whose shadow we draw
    */
   public JfpEditShapableShadow( JfpForm form, Location loc )
   {
      /*
       * now we enable our component to receive key events
       */
      setFocusable( true );

      // The component is its own listener, and pointer actions are passed on to the form's edit
      // manager.
      addMouseListener( this );

      addKeyListener( this );

      addMouseMotionListener( this );

      this.form = form;

      setloc( loc );

      this.loc = loc;
   }

   /* 
    * the following methods belong to the interfaces MouseListener and MouseMotionListener
    */
   public void mouseClicked( MouseEvent e )
   {
   }

   public void mouseEntered( MouseEvent e )
   {
   }

   public void mouseExited( MouseEvent e )
   {
   }

   public void mousePressed( MouseEvent e )
   {
      JfpEditManagerInterface aIF = form.getEditManagerInterface();

      if( null != aIF )
      {
         // The handle set below overrides the one chosen inside startDragOperation, and is set
         // even when that call returned early. It tests against this shadow's loc. The mouse
         // coordinates are relative to this component, so the top left corner of m_locEx is added.
         aIF.startDragOperation( m_locEx.uiLeft + e.getX(), m_locEx.uiTop + e.getY() );

         // below and right of the object we resize, anywhere else we move
         if ((m_locEx.uiLeft + e.getX() > loc.uiRight) && (m_locEx.uiTop + e.getY() > loc.uiBottom))
         {
            aIF.setHandlePos(9); /* right bottom */
            logger.note("mousePressed setting setHandlePos to RB");
         }
         else
         {
            aIF.setHandlePos(5); /* center move */
            logger.note("mousePressed setting setHandlePos to CM "+e.getX()+" : "+e.getY());
         }
      }
   }

   public void mouseDragged( MouseEvent e )
   {
      // As on press and unlike release, drag positions are shifted by the component's top-left
      // before they go to the edit manager.
      JfpEditManagerInterface aIF = form.getEditManagerInterface();

      if( null != aIF )
      {
         /* the mouse coordinates are relative to this component,
          * so we add the top left corner of its frame m_locEx
          */
         aIF.moveObjectShadow( m_locEx.uiLeft + e.getX(), m_locEx.uiTop + e.getY() );

      }
   }

   public void mouseMoved( MouseEvent e )
   {
   }

   public void mouseReleased( MouseEvent e )
   {
      JfpEditManagerInterface aIF = form.getEditManagerInterface();

      if( null != aIF )
      {
         // On release the raw event coordinates are passed along with the form's zoom and page
         // size.
         aIF.endDragOperation( e.getX(), e.getY(), form.getZoomFactorsPhysicalValue(), form.getWorldSpace_PageHeight_mm(), form.getWorldSpace_PageWidth_mm() );
      }
   }

   public void focusGained( FocusEvent e )
   {
   }

   public void focusLost( FocusEvent e )
   {
      repaint();
   }

   /**
    * The superclass is not called, so no background or border is painted, only the shadow.
    */
   protected void paintComponent( Graphics graphics )
   {
      /* no need to paint the original (parent) method as we
       * don't want anything be drawn but the shadow 
       */
      paint( graphics );
   }

   public void keyPressed( KeyEvent keyEvent )
   {
      keyEvent.getKeyCode();
   }

   public void keyReleased( KeyEvent keyEvent )
   {
   }

   public void keyTyped( KeyEvent keyEvent )
   {
   }
}
