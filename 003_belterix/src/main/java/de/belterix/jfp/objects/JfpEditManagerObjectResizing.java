package de.belterix.jfp.objects;

import de.belterix.commons.core.Logger;
import de.belterix.commons.genrenderer.Location;
import de.belterix.jfp.message.Message;
import de.belterix.jfp.message.MessageGlobal;

import java.awt.Graphics2D;

/**
 * @class JfpEditManagerObjectResizing
 *
 * This manager is used to resize objects.
 * It is not instantiated directly, but through the static method startEditMode
 *
 *  <P>A special edit mode manager, that enables the user to resize and reposition existing objects.</P>
 */
class JfpEditManagerObjectResizing extends JfpEditManagerBase
{
   private static Logger logger = Logger.getLogger(JfpEditManagerObjectResizing.class.getName()); 
   /**
    * this is the object beeing changed
    */
   ObjectGenobj m_Object2BeResized;

   /**
    * this is the shadow of the object beeing changed
    */
   JfpEditShapableShadow m_ShapableShadow;

   /**
    * this is the new object location
    */
   Location m_newloc;

   /** 
    * the movement of the mouse in x-direction between drag start and the current drag position
    */
   int delta_x = 0;
   /** 
    * the movement of the mouse in y-direction between drag start and the current drag position
    */
   int delta_y = 0;

   /**
    * REPOSITIONING is the default change mode.
    */
   public static final int dREPOSITIONING = 0;

   /**
    * RESIZING is used if the user drags the mouse from the right bottom handle of the shadow
    */
   public static final int dRESIZING = 1;

   /**
    * the current change mode (RESIZING/REPOSITIONING)
    */
   int m_dChangeMode = dREPOSITIONING;

   /**
    * @see dREPOSITIONING
    * @see dRESIZING
    * @brief Sets the current change mode (RESIZING/REPOSITIONING).
    * @param dNewMode The change mode we currently want to be getting into.
    */
   public void setChangeMode( int dNewMode )
   {
      // The value is not checked: anything other than dRESIZING is handled like repositioning when
      // the shadow is drawn.
      m_dChangeMode = dNewMode;
   }

   /**
    * @see setChangeMode()
    * @brief Sets the current handle position and the change mode that belongs to it.
    * @param dHandlePos The handle position we currently like to change to.
    */
   public void setHandlePos( int dHandlePos )
   {
      super.setHandlePos( dHandlePos );

      //    
      // now that we have set the handle we have to set the change mode, too
      //
      switch( dHandlePos )
      {
         // Only handle 9 resizes; every other position, including the centre handle 5, moves the
         // object.
         case 9: /* right bottom handle */
            setChangeMode( dRESIZING );

            break;

         default:

            // by default we always set in repositioning
            setChangeMode( dREPOSITIONING );
      }

   }

   /**
    * that's the special draw method for resizing an existing object.
    * this overrides the standard objectShadow of the elder edit mode handler
    */
   protected void drawObjectShadow( int x2, int y2 )
   {
      /* correct the position by the offset the component got moved
       * between drag start and the last component resize
       */
      if( null != memorizedTopLeftOnComponentResized )
      {
         // If the component's top went from y 50 at drag start to y 80 at the last resize, y2 is
         // increased by 30.
         y2 += memorizedTopLeftOnComponentResized.y - memorizedTopLeftOnDragStart.y;
         x2 += memorizedTopLeftOnComponentResized.x - memorizedTopLeftOnDragStart.x;
      }

      // Draws only when a drag start is recorded; -1 in both coordinates means there is none.
      if( ( -1 != x_DragStart ) || ( -1 != y_DragStart ) )
      {
         delta_x = x2 - x_DragStart;
         delta_y = y2 - y_DragStart;

         // The deltas are always applied to the object's unchanged location, not to the previous
         // shadow, so successive drag events do not add up.
         Location loc = m_Object2BeResized.loc;

         // Created once and reused for every drag event of this manager.
         if( null == m_newloc )
         {
            m_newloc = new Location();
         }

         switch( m_dChangeMode )
         {
            // ensure we have a minimum width/value here
            case dRESIZING:
               m_newloc.uiLeft = loc.uiLeft;
               m_newloc.uiWidth = loc.uiWidth + delta_x;
               // Width and height never drop below 10 user units. A width of 80 with delta_x -100
               // gives 10, and right becomes left + 10.
               m_newloc.uiWidth = Math.max( 10, m_newloc.uiWidth );
               m_newloc.uiRight = loc.uiLeft + m_newloc.uiWidth;

               m_newloc.uiTop = loc.uiTop;
               m_newloc.uiHeight = loc.uiHeight + delta_y;
               m_newloc.uiHeight = Math.max( 10, m_newloc.uiHeight );
               m_newloc.uiBottom = loc.uiTop + m_newloc.uiHeight;

               break;

            case dREPOSITIONING:
            default:
               // Moving shifts all four edges by the delta and keeps width and height.
               m_newloc.uiLeft = loc.uiLeft + delta_x;
               m_newloc.uiRight = loc.uiRight + delta_x;
               m_newloc.uiWidth = loc.uiWidth;

               m_newloc.uiTop = loc.uiTop + delta_y;
               m_newloc.uiBottom = loc.uiBottom + delta_y;
               m_newloc.uiHeight = loc.uiHeight;

               break;
         }

         m_ShapableShadow.setloc( m_newloc );
         m_ShapableShadow.paint( m_g );
      }
   }

   /* this constructor is only used via the factory method startEditMode */
   JfpEditManagerObjectResizing( JfpForm aJfpForm, ObjectGenobj Object2BeResized )
   {
      super( aJfpForm );

      m_Object2BeResized = Object2BeResized;

      /*
       * the object's component is taken off the bean while the shadow stands in for it
       */
      aJfpForm.getBean().remove( m_Object2BeResized.getComponent() );

      // The shadow starts with the object's own Location. The first drawn drag hands it m_newloc
      // instead, so the object's location itself is not altered while dragging.
      m_ShapableShadow = new JfpEditShapableShadow( aJfpForm, m_Object2BeResized.loc );

      aJfpForm.getBean().requestFocus();

      //
      // note: we have no menu started by default when entering this edit mode
      // as the default for the user is drag & drop for this edit mode
      //
   }

   /**
    * @brief starting the edit mode.
    *
    * This method will register this particular form as an edit mode enabled one. 
    * 
    * @param aJfpForm The form to be enabled for the special edit mode.
    * @param Object2BeResized The object to be resized.
    */
   public static void startEditMode( JfpForm aJfpForm, ObjectGenobj Object2BeResized )
   {
      logger.debug( "startEditMode" );

      if( null == aJfpForm )
      {
         return; /* we can't do anything when we are not been passed a form */
      }

      /* 
       * $$$caution$$$: if we are already in edit mode, then it is okay to
       * switch from any edit mode 
       * into the resizing edit mode
       */
      if( null != getEditManager() )
      {
         /* instanceof does not need the null pointer check any more - yipee */
         if( getEditManager() instanceof JfpEditManagerObjectResizing )
         {
            /* in that case we ignore the request to change to resizing edit mode,
             * as we already are in this mode 
             */
            logger.debug( "startEditMode - as we already are in JfpEditManagerObjectResizing-mode we ignore this start request" );
         }
         else
         {
            /*
             * first we have to be sure, that we make a clean start:
             * that means we have to end any previous edit mode, if it exists anymore...
             * so this here is a most necessary step here!
             */
            getEditManager().endEditMode();
            logger.debug( "startEditMode - USER request to change to a different edit mode." );
         }
      }

      // If a resizing manager is already active, it keeps its earlier object and Object2BeResized
      // is ignored.
      if( null == getEditManager() )
      {
         /* now we can safely start the form in edit mode. 
          * we do so by allocating a new edit manager for this form - 
          */
         logger.debug( "startEditMode - starting JfpEditManagerObjectResizing mode now." );

         m_JfpEditModeManager = new JfpEditManagerObjectResizing( aJfpForm, Object2BeResized );

         new MessageGlobal( Message.EDIT_MODE_CHANGED, 1, aJfpForm );

         /* this way we always have the focus for the form to handle mouse and keys
          * as soon as any mouse action occours
          */
         aJfpForm.getBean().grabFocus();
      }
   }

   /**
    * @brief Notifies the edit manager about the start of an edit drag operation and picks the handle from the start position.
    * @param x The x-coordinate of the position where we started the drag operation.
    * @param y The y-coordinate of the position where we started the drag operation.
    */
   public void startDragOperation( int x, int y )
   {
      /* as soon as dragging starts outside of the ShapableShadow we stop the drag operation 
       * (the shapable shadow is 10 pix larger than the object in each direction)
       */
      if( false == m_ShapableShadow.m_locEx.contains_ui( x, y ) )
      {
         // Presses outside the frame (the object plus 10 on each side) leave the drag start and
         // the change mode untouched.
         return;
      }

      super.startDragOperation( x, y );

      m_dChangeMode = dREPOSITIONING;

      /* below and right of the object we resize, anywhere else we move */
      if( ( x > m_Object2BeResized.loc.uiRight ) && ( y > m_Object2BeResized.loc.uiBottom ) )
      {
         // The press must be strictly right of and below the object's edges, which is only the
         // bottom-right corner of the frame.
         setHandlePos( 9 ); /* right bottom */
         logger.debug( "startDragOperation - setting setHandlePos to RB" );
      }
      else
      {
         setHandlePos( 5 ); /* center move */
         logger.debug( "startDragOperation -  setting setHandlePos to CM " + x + " : " + y );
      }
   }

   /**
    * we pass the end of a drag operation to give the edit manager a chance to modify it's results according to the mode it is in.
    * @see startDragOperation
    * @brief Notifies the edit manager about the end of an edit drag operation. Ending drag operation applies the new location to the object.
    * @param x The x-coordinate of the position where we ended the drag operation.
    * @param y The y-coordinate of the position where we ended the drag operation.
    */
   public void endDragOperation( int x, int y, double ZoomFactorsPhysicalValue, double getWorldSpace_PageHeight_mm, double getWorldSpace_PageWidth_mm )
   {
      logger.debug( "endDragOperation()" );

      // Both coordinates at -1 mean no drag start was recorded, so nothing is applied.
      if( ( -1 == x_DragStart ) && ( -1 == y_DragStart ) )
      {
         return;
      }

      super.endDragOperation( x, y );

      // As in the creation managers, the location is given through its u fields before
      // transformToWorld, so the shadow's ui values are copied into them first.
      m_newloc.uLeft = m_newloc.uiLeft;
      m_newloc.uRight = m_newloc.uiRight;
      m_newloc.uTop = m_newloc.uiTop;
      m_newloc.uBottom = m_newloc.uiBottom;
      m_newloc.uWidth = m_newloc.uiWidth;
      m_newloc.uHeight = m_newloc.uiHeight;

      //calculate coordinates in mm
      /*
       * as we have now set this loc object to contain the user notion zoom factors, we can 
       * transform that user notion into it's real mm values now.
       */
      Location loc = new Location( m_newloc );

      // The page index comes from the new top edge; both the world transform and the bounds check
      // below use it.
      int page = loc.calcPageIdx( m_newloc.uiTop, /* uTop */ 
                                  ZoomFactorsPhysicalValue, /* dZoomFactor */ 
                                  getWorldSpace_PageHeight_mm );
      
      logger.debug( "endDragOperation : m_newloc.uiTop is:" + m_newloc.uiTop + 
              "form.getWorldSpace_PageHeight_mm() is: " + getWorldSpace_PageHeight_mm + " page is: " + page );
      loc.transformToWorld( ZoomFactorsPhysicalValue, /* dZoomFactor */ 
                            page, /* dPageIdx */ 
                            getWorldSpace_PageHeight_mm );

      /* as we do not want objects to start in one page and end on the next page we have to test that */
      if( ( ( (int)( loc.wTop / getWorldSpace_PageHeight_mm )
              !=
              (int)( loc.wBottom / getWorldSpace_PageHeight_mm ) ) /* that's the cross page crap */
            || ( loc.wLeft < 0 || loc.wRight >= getWorldSpace_PageWidth_mm ) ) /* that's the out of page crap */
            || ( loc.wTop                   < 0                               /* that's the e.g. neg top crap */
                  || ( loc.wBottom              >= ( page + 1 ) * getWorldSpace_PageHeight_mm ) /* that's the out of last page crap on down scaling */
                ) )
      {
         /*
          * put the component of the object back onto the bean
          */
         m_JfpBean.add( m_Object2BeResized.getComponent() );

         // Rejected when the box spans two pages, leaves the page sideways, has a negative top, or
         // its bottom reaches past the end of its page. On page 0 with 297 mm pages, a bottom of
         // 300 fails. The object keeps its old loc and its component goes back onto the bean.
         m_Object2BeResized.getComponent().repaint();

         m_JfpBean.showMessage( "Feld einfügen",
                 "Die Objektränder dürfen nicht über die Seitenränder hinausragen.\n"
                 + "Bitte wiederholen Sie den Vorgang." );

         m_Object2BeResized.getComponent().repaint();

         return;
      }

      // The location goes to the object and its xml before the page is stored and before rescale,
      // which works from the object's new size.
      m_Object2BeResized.loc = loc;
      loc.xmlWriteAttributes( m_Object2BeResized.xmlCursor );

      // The page is kept both in this field and in the xml page attribute, and both are set
      // together here.
      m_Object2BeResized.xmlPage = page;
      
      m_Object2BeResized.xmlCursor.setAttribute( "page", page );
      // mark the form as changed
      m_Object2BeResized.getForm().setIsFormChanged( true );

      /*
       * put the component of the object back onto the bean
       */
      m_JfpBean.add( m_Object2BeResized.getComponent() );

      /* 
       * as the whole thing is driven by the object's size, we have to call the
       * object's rescale method when the user resizes the object 
       */
      m_Object2BeResized.rescale( true );

      /* Testing if an resize is complaint with the needed size of the content
       * (so basically we only can do that for textarea complaint objects!) 
       */
      if( ( dRESIZING == m_dChangeMode ) && ( m_Object2BeResized instanceof ObjectTextarea_IgnoringLines ) )
      {
         ObjectTextarea_IgnoringLines multiline = (ObjectTextarea_IgnoringLines)m_Object2BeResized;

         // A box that is too small is still kept; the user only gets a warning. This check runs
         // only for resizing, not for moves.
         if( false == multiline.bTry2FitTheContentIntoTheBox( multiline.getValue( "" ) ) )
         {
            m_JfpBean.showMessage( "Größenanpassung",
                    "Bitte beachten Sie:\nDie von Ihnen gewählte Boxgröße ist f" +
                    "ür den aktuellen Inhalt nicht ausreichend.\nDer aktuelle Inhalt würde im Ausdruck unten über die Boxgrenzen hinauslaufen!\n" +
                    "Bitte passen Sie die Größe odere den Inhalt aneinander an." );
         }
      }

      m_Object2BeResized.getComponent().repaint();
   }

   public void paint( Graphics2D g2D )
   {
      if( null != m_ShapableShadow )
      {
         m_ShapableShadow.paint( g2D );
      }
   }
}
