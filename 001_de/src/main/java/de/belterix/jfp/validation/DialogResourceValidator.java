/*
 * Opens a modal dialog built from a resource object when a form triggers the validator. validate
 * expects params as a resource name, then a title after the first comma, optionally in double
 * quotes so that it may contain commas. openDialog reads the resource's size, page index and
 * position, builds a JfpDialogForm from them, copies the resource's objects into it, passes the
 * form's bean in and shows the dialog.
 */
package de.belterix.jfp.validation;
import de.belterix.jfp.objects.JfpDialogFrame;
import de.belterix.jfp.callback.ReferenceValidatorHook;
import de.belterix.jfp.callback.ValidatorBase;

import de.belterix.commons.genrenderer.Location;
import de.belterix.util2.AppUtils;
import de.belterix.util2.Reporter;
import de.belterix.jfp.message.Message;
import de.belterix.jfp.message.MessageBeanContainer;
import de.belterix.jfp.objects.JfpDialogForm;
import de.belterix.jfp.objects.JfpForm;
import de.belterix.jfp.plugin.JfpDynamicForms;

/** Ausgelegt als Validatortarget erzeugt dieser Validator beim Typ der Auslösung einen Dialog, der
 * auf einem Resourceobjekt basiert.
 *
 */
class DialogResourceValidator extends ValidatorBase implements ReferenceValidatorHook {
    static Reporter log = Reporter.create( "Validator: " + DialogResourceValidator.class.getName() );

    public void validate( JfpForm dialogRef )
    {
        log.debug( "start" );

        // a is the index of the first comma; the title parsing below starts from it.
        int a = params.indexOf( ',' );

        if( -1 == a )
            log.error( "Dem DialogAusResourceAnzeigen-Validator müssen beim Aufruf als Parameter: <strResourceFrameName>,\"<strTitleBarText>\" mitgegeben werden.\nDie Parameter lauten aber: " + params );
        else
        {
            String strResourceObject = AppUtils.fieldAt( params, 0, "," );
            String strTitleBarText = "" ;

            // A comma as the last character leaves no title and gets the same error as a missing
            // comma.
            if( params.length() > a + 1 )
            {
                // a quoted title may contain commas
                if( '"' == params.charAt( a + 1 ) )
                {
                    // Skips the comma and the opening quote. Example: params Res1,"Hello, World"
                    // gives a = 4, the quote at 5, copying from 6, title Hello, World; without a
                    // closing quote the copy runs to the end.
                    a += 2;

                    while( a < params.length() && '"' != params.charAt( a ) )
                        strTitleBarText += "" + params.charAt( a++ );
                }else
                    strTitleBarText = AppUtils.fieldAt( params, 1, "," );

                openDialog( dialogRef, strResourceObject, strTitleBarText );
            }
            else
                log.error( "Dem DialogAusResourceAnzeigen-Validator müssen beim Aufruf als Parameter: <strResourceFrameName>,\"<strTitleBarText>\" mitgegeben werden.\nDie Parameter lauten aber: " + params );
        }

        log.debug( "ende" );
    }

    private void openDialog( JfpForm dialogRef, String strResourceObject, String strTitleBarText )
    {
    boolean isModal = true;

        // create a copy of the resource object as template for the dialog

        JfpDynamicForms.Tupel dim = dialogRef.objectGetDimension( JfpDynamicForms.objectGetDimensionArea.RESOURCES, strResourceObject );

        // A box at the origin with the resource's width and height in mm; after transformToUser
        // its uWidth and uHeight become the dialog size.
        Location bb = new Location( 0, 0, dim.x_mm, dim.y_mm );

        bb.transformToUser( 1.7575, 0, dialogRef.getWorldSpace_PageHeight_mm() );

        JfpDialogForm CO = new JfpDialogForm( dialogRef, strResourceObject, strTitleBarText, bb.uWidth, bb.uHeight );

        // The dialog keeps the resource's page index and position through setCiraliPos.
        int PageIndex = dialogRef.objectGetPageIndex( JfpDynamicForms.objectGetPageIndexArea.RESOURCES, strResourceObject );
        JfpDynamicForms.Tupel p = dialogRef.objectGetPosition( JfpDynamicForms.objectGetPositionArea.RESOURCES, strResourceObject );
        double x_tempfix = p.x_mm;
        double y_tempfix = p.y_mm;

        CO.setCiraliPos( PageIndex, x_tempfix, y_tempfix );

        // Copies the resource's objects from the RESOURCES area into the OBJECTS area of the new
        // dialog form CO.
        dialogRef.objectCopy( CO
                            , JfpDynamicForms.objectCopySourceArea.RESOURCES, JfpDynamicForms.objectCopyTargetArea.OBJECTS, ""
                            , strResourceObject, "", 0
                            , 0, 0
                            );

        // Sent after the copy, so the bean's global values reach the dialog once its objects
        // exist.
        new MessageBeanContainer( Message.GLOBVAR_IN, CO, dialogRef.getBean() );

        // belegen und anzeigen

        JfpDialogFrame moduldialog = CO.getDialog();

        // isModal is always true here.
        moduldialog.setModal( isModal );

        moduldialog.setLocationRelativeTo( moduldialog.getParent() );

        moduldialog.setVisible( true );
    }

}
