package de.belterix.jfp.objects;

import de.belterix.commons.core.Logger;
import de.belterix.commons.genrenderer.Location;
import de.belterix.commons.xml.XmlCursor;
import de.belterix.jfp.interfaces.JfpObjectsFactoryInterface;
import de.belterix.jfp.interfaces.JfpObjectsReaderWriterInterface;
import de.belterix.jfp.message.Message;
import de.belterix.jfp.message.MessageGlobal;

/**
 * @class JfpEditManagerObjectCreation
 *
 * This edit manager is used for object creation.
 * It is not instantiated directly, but through the static method startEditMode
 *
 *  <P>A special edit mode manager, that enables the user to create a new object.</P>
 */
class JfpEditManagerObjectCreation extends JfpEditManagerBase
{
   private static Logger logger = Logger.getLogger(JfpEditManagerObjectCreation.class.getName());

   /**
    * the name of the class of the object to be created
    */
   String m_strNameOfClass2BeCreated;

   int m_dFlavour2BeCreated;

   /*
    * this constructor is only used via the factory method startEditMode
    */
   JfpEditManagerObjectCreation( JfpForm aJfpForm, String strNameOfClass2BeCreated, int dFlavour2BeCreated )
   {
      super( aJfpForm );

      m_strNameOfClass2BeCreated = strNameOfClass2BeCreated;
      m_dFlavour2BeCreated = dFlavour2BeCreated;
   }

   /**
    * @brief starting the edit mode.
    *
    * This method will register this particular form as an edit mode enabled one. 
    * 
    * @param aJfpForm The form to be enabled for the special edit mode.
    * @param strNameOfClass2BeCreated The name of the class of the object to be created.
    * @param dFlavour2BeCreated The flavour of the object to be created.
    */
   public static void startEditMode( JfpForm aJfpForm, String strNameOfClass2BeCreated, int dFlavour2BeCreated )
   {
      logger.debug( "startEditMode" );

      if( null == aJfpForm )
      {
         return; /* we can't do anything when we are not been passed a form */
      }

      /* 
       * $$$caution$$$: if we are already in edit mode, then it is okay to
       * switch from "resizing" edit mode into creation edit mode
       */
      if( null != getEditManager() )
      {
         /* instanceof does not need the null pointer check any more - yipee */
         if( getEditManager() instanceof JfpEditManagerObjectCreation )
         {
            /* in that case we stay in creation edit mode, as we already are in this mode,
             * but take over the requested class and flavour
             */
            logger.debug( "startEditMode - as we already are in JfpEditManagerObjectCreation-mode we only update class and flavour" );
            JfpEditManagerObjectCreation aCreationManager = (JfpEditManagerObjectCreation)getEditManager();
            aCreationManager.m_strNameOfClass2BeCreated = strNameOfClass2BeCreated;
            aCreationManager.m_dFlavour2BeCreated = dFlavour2BeCreated;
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

      // Checked again rather than using else: a new manager is created only when none is
      // registered at this point. If a creation manager is already active it is kept, with the class
      // name and flavour passed here applied to it above.
      if( null == getEditManager() )
      {
         /* now we can safely start the form in edit mode. 
          * we do so by allocating a new edit manager for this form - 
          */
         logger.debug( "startEditMode - starting JfpEditManagerObjectCreation mode now." );

         // This is a static field, so a single edit manager is shared by all forms.
         m_JfpEditModeManager = new JfpEditManagerObjectCreation( aJfpForm, strNameOfClass2BeCreated, dFlavour2BeCreated );

         new MessageGlobal( Message.EDIT_MODE_CHANGED, 1, aJfpForm );
      }
   }

   /**
    * @brief Notifies the edit manager about the end of an edit drag operation. Ending drag operation lead into creation of an object.
    * @param x The x-coordinate of the position where we ended the drag operation.
    * @param y The y-coordinate of the position where we ended the drag operation.
    */
   public void endDragOperation( int x, int y, double ZoomFactorsPhysicalValue, double getWorldSpace_PageHeight_mm, double getWorldSpace_PageWidth_mm )
   {
      // create a creator via our interface using the loc as well as the former cursor ....
      JfpObjectsFactoryInterface interF = getJfpObjectsFactoryInterface( m_JfpBean.getContainerEx() );

      /* we need to be sure that we do not create any object with negative width or height!
       * in addition we want the loc object to hold the final coordinates of our object 
       * (that way we do not have to get the coordinates from "x" and "y" each time we need them) 
       */
      Location loc = new Location();
      // Normalises the drag so either corner can be the start. A drag from (120,40) to (80,90)
      // gives left 80, right 120, top 40, bottom 90.
      loc.uLeft = Math.min( x, get_DragStart_x() ); /* make sure we do not set negative height/width */
      loc.uRight = Math.max( x, get_DragStart_x() );
      loc.uTop = Math.min( y, get_DragStart_y() );
      loc.uBottom = Math.max( y, get_DragStart_y() );

      // The drag start coordinates are read above, before the base class ends the drag.
      super.endDragOperation( x, y );

      //calculate coordinates in mm
      /*
       * as we have now set this loc object to contain the user notion zoom factors, we can 
       * transform that user notion into it's real mm values now.
       */
      int page = 0;
      // Converted with page index 0, so world top and bottom count from the start of the first
      // page. The real page is derived from wTop further down.
      loc.transformToWorld( ZoomFactorsPhysicalValue, page, getWorldSpace_PageHeight_mm );

      // Only width and height are enlarged and the top-left stays put, so a 2 mm wide drag becomes
      // 5 mm wide and grows to the right.
      int dMinDim = 5; /* minimum width and height in mm */
      // ensure we have a minimum width/value here
      if( loc.wWidth < dMinDim )
      {
         loc.set( loc.wLeft, loc.wTop, (double)dMinDim, loc.wHeight );
      }

      if( loc.wHeight < dMinDim )
      {
         loc.set( loc.wLeft, loc.wTop, loc.wWidth, (double)dMinDim );
      }
      /* 
       * as we have now set this loc object to contain the real world coordinates, we can
       * transform that real world notion back into a user value. yeah handling CM is sometimes a bit confusing. 
       */
      loc.transformToUser( ZoomFactorsPhysicalValue, page, getWorldSpace_PageHeight_mm );

      /* as we do not want objects to start in one page and end on the next page we have to test that */
      if( (   (int)( loc.wTop    / getWorldSpace_PageHeight_mm ) !=
              (int)( loc.wBottom / getWorldSpace_PageHeight_mm ) ) /* that's the cross page crap */
          ||
          ( loc.wLeft < 0 || loc.wRight >= getWorldSpace_PageWidth_mm ) ) /* that's the out of page crap */
      {
         // Reached when the top and bottom edges fall on different pages or the box leaves the
         // page sideways. With 297 mm pages, top 290 and bottom 300 give pages 0 and 1. Nothing is
         // created.
         m_JfpBean.showMessage( "Feld einfügen", "Die Objektränder dürfen nicht über die Seitenränder hinausragen.\n" + "Bitte positionieren Sie das Objekt erneut." );
         return;
      }

      // Counts the whole pages above the top edge: a top of 400 mm on 297 mm pages gives page 1.
      page = (int)( loc.wTop / getWorldSpace_PageHeight_mm );

      if( page > 0 )
      {
         /* make the coordinates relative to the page the object lies on */
         loc.set( loc.wLeft,
                  loc.wTop - page * getWorldSpace_PageHeight_mm,
                  loc.wWidth,
                  loc.wHeight );
         // The top becomes 400 - 297 = 103 mm on page 1, and the user values are recomputed for
         // that page.
         loc.transformToUser( ZoomFactorsPhysicalValue, page, getWorldSpace_PageHeight_mm );
      }

      /* create the xml for the new object and add the resulting objects to the form */
      XmlCursor aXmlCursor = interF.create( m_JfpForm.xml, m_strNameOfClass2BeCreated, "", m_dFlavour2BeCreated, page, loc );

      // On a null or invalid cursor nothing is added to the form; the failure is only logged.
      if( null != aXmlCursor &&
          aXmlCursor.isValid() )
      {
         m_JfpForm.addObjects( aXmlCursor, 250000 );
      }
      else
      {
         logger.error( "could not create a valid object cursor of the type: " + JfpObjectsReaderWriterInterface.strTEXTAREA );
      }
   }
}
