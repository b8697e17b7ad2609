package de.belterix.jfp.objects;

import de.belterix.commons.core.Logger;
import de.belterix.commons.genrenderer.Location;
import de.belterix.commons.xml.XmlCursor;
import de.belterix.jfp.interfaces.JfpObjectsFactoryInterface;
import de.belterix.jfp.interfaces.JfpObjectsReaderWriterInterface;
import de.belterix.jfp.message.Message;
import de.belterix.jfp.message.MessageGlobal;

/**
 * @class JfpEditManagerObjectMemo
 *
 * This edit manager is used for memo object creation.
 * It is not instantiated directly, but through the static method startEditMode
 *
 *  <P>A special edit mode manager, that enables the user to create a new memo object.</P>
 */
class JfpEditManagerObjectMemo extends JfpEditManagerBase
{
   private static Logger logger = Logger.getLogger(JfpEditManagerObjectMemo.class.getName()); 
   /**
    * the name of the class of the object to be created
    */
   String m_strNameOfClass2BeCreated;

   int m_dFlavour2BeCreated;

   int d4mmAsUserInt;

   /* this constructor is only used via the factory method startEditMode */
   JfpEditManagerObjectMemo( JfpForm aJfpForm, String strNameOfClass2BeCreated, int dFlavour2BeCreated )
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
         if( getEditManager() instanceof JfpEditManagerObjectMemo )
         {
            /* in that case we ignore the request to change to creation edit mode,
             * as we already are in this mode 
             */
            logger.debug( "startEditMode - as we already are in JfpEditManagerObjectCreation-mode we ignore this start request" );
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

      // Created only when no manager is registered after the checks above. An already active memo
      // manager keeps its earlier class name and flavour.
      if( null == getEditManager() )
      {
         /* now we can safely start the form in edit mode. 
          * we do so by allocating a new edit manager for this form - 
          */
         logger.debug( "startEditMode - starting JfpEditManagerObjectCreation mode now." );

         m_JfpEditModeManager = new JfpEditManagerObjectMemo( aJfpForm,
                 strNameOfClass2BeCreated,
                 dFlavour2BeCreated );

         new MessageGlobal( Message.EDIT_MODE_CHANGED, 1, aJfpForm );
      }
   }

   /**
    * @brief Draws no fadenkreuz in this edit mode.
    * @param x2 The x-coordinate of the current drag position.
    * @param y2 The y-coordinate of the current drag position.
    */
   protected void drawFadenkreuz( int x2, int y2 )
   {
      /* do nothing */
   }

   /**
    * @brief Notifies the edit manager about the start of an edit drag operation; only the start position is memorized.
    * @param x The x-coordinate of the position where we started the drag operation.
    * @param y The y-coordinate of the position where we started the drag operation.
    */
   public void startDragOperation( int x, int y )
   {
      // Overrides the base method without calling it. Only the start point is stored, and whatever
      // the base does at drag start is skipped.
      x_DragStart = x;
      y_DragStart = y;
   }

   /**
    * @brief Notifies the edit manager about the end of an edit drag operation. Ending drag operation lead into creation of an object.
    * @param x The x-coordinate of the position where we ended the drag operation.
    * @param y The y-coordinate of the position where we ended the drag operation.
    */
   public void endDragOperation( int x, int y, double ZoomFactorsPhysicalValue, double getWorldSpace_PageHeight_mm, double getWorldSpace_PageWidth_mm )
   {
      // The zoom factor and page size are taken from the form here; the matching parameters of
      // this method are not read.
      JfpForm form = m_JfpForm;

      // create a creator via our interface using the loc as well as the former cursor ....
      JfpObjectsFactoryInterface interF = getJfpObjectsFactoryInterface( m_JfpBean.getContainerEx() );

      /* we need to be sure that we do not create any object with negative width or height!
       * in addition we want the loc object to hold the final coordinates of our object 
       * (that way we do not have to get the coordinates from "x" and "y" each time we need them) 
       */
      Location loc = new Location();
      // Same normalisation as for other creations, so the drag direction does not matter.
      loc.uLeft = Math.min( x, get_DragStart_x() ); /* make sure we do not set negative height/width */
      loc.uTop = Math.min( y, get_DragStart_y() );
      loc.uRight = Math.max( x, get_DragStart_x() );
      loc.uBottom = Math.max( y, get_DragStart_y() );

      super.endDragOperation( x, y );

      //calculate coordinates in mm
      /*
       * as we have now set this loc object to contain the user notion zoom factors, we can 
       * transform that user notion into it's real mm values now.
       */
      int page = 0;
      loc.transformToWorld( form.getZoomFactorsPhysicalValue(), /* dZoomFactor */
              page, /* dPageIdx */
              form.getWorldSpace_PageHeight_mm() );
      // Used as both lower and upper bound below, so every memo ends up exactly 4 by 4 mm at the
      // top-left of the drag. A 30 by 2 mm drag also gives 4 by 4.
      int dMinDim = 4; /* a memo always is 4mm x 4mm */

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
       * and ensure we do not exceed that size either
       */
      if( loc.wWidth > dMinDim )
      {
         // Clamped to the same value, so the width can never exceed 4 mm.
         loc.set( loc.wLeft, loc.wTop, (double)dMinDim, loc.wHeight );
      }

      if( loc.wHeight > dMinDim )
      {
         loc.set( loc.wLeft, loc.wTop, loc.wWidth, (double)dMinDim );
      }

      /* 
       * as we have now set this loc object to contain the real world coordinates, we can
       * transform that real world notion back into a user value. yeah handling CM is sometimes a bit confusing. 
       */
      loc.transformToUser( form.getZoomFactorsPhysicalValue(), /* dZoomFactor */
              page, /* dPageIdx */
              form.getWorldSpace_PageHeight_mm() );

      /* as we do not want objects to start in one page and end on the next page we have to test that */
      if( ( (int)( loc.wTop / form.getWorldSpace_PageHeight_mm() )
            !=
            (int)( loc.wBottom / form.getWorldSpace_PageHeight_mm() ) ) /* that's the cross page crap */
          ||
          ( loc.wLeft < 0 || loc.wRight >= form.getWorldSpace_PageWidth_mm() ) ) /* that's the out of page crap */
      {
         // The box crosses a page or overflows sideways: the user is asked to place it again and
         // no memo is created.
         m_JfpBean.showMessage( "Feld einfügen",
                 "Die Objektränder dürfen nicht über die Seitenränder hinausragen.\n"
                 + "Bitte positionieren Sie das Objekt erneut." );

         return;
      }

      // The page index comes from the top edge; for example, a top of 300 mm on 297 mm pages gives
      // page 1.
      page = (int)( loc.wTop / form.getWorldSpace_PageHeight_mm() );

      if( page > 0 )
      {
         /* make the coordinates relative to the page the object lies on */
         loc.set( loc.wLeft,
                  loc.wTop - page * form.getWorldSpace_PageHeight_mm(),
                  loc.wWidth,
                  loc.wHeight );

         // After the top is made relative to its page (300 - 297 = 3 mm), the user values are
         // recomputed for that page.
         loc.transformToUser( form.getZoomFactorsPhysicalValue(), page, form.getWorldSpace_PageHeight_mm() );
      }

      /* create the xml for the new object and add the resulting objects to the form */
      XmlCursor aXmlCursor = interF.create( form.xml, m_strNameOfClass2BeCreated, "", m_dFlavour2BeCreated, page, loc );

      // Stays null when the factory gives no valid cursor, which skips the activation below.
      GenobjList addedObjects = null;

      if( null != aXmlCursor &&
          aXmlCursor.isValid() )
      {
         addedObjects = form.addObjects( aXmlCursor, 250000 );
      }
      else
      {
         logger.error( "could not create a valid object cursor of the type: " + JfpObjectsReaderWriterInterface.strTEXTAREA );
      }

      /* 
       * activate the newly created memo right away
       */
      if( null != addedObjects )
      {
         if( addedObjects.sigma() > 0 )
         {
            // Only the first added object is activated, and only when it is an ObjectMemo; other
            // results are left as they are.
            if( addedObjects.get( 0 ) instanceof ObjectMemo )
            {
               ObjectMemo aButton4Activation = (ObjectMemo)addedObjects.get( 0 );
               aButton4Activation.doIt();
            }
         }
      }
   }
}
