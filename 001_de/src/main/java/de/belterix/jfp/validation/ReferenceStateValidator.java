/*
 * Checks whether chosen fields are filled or empty and passes the result on. On first use,
 * parseNames splits params into four lists at the keywords. Each validate then requires every
 * SYS_FILLED name to be filled and every SYS_EMPTY name to be empty. The resulting boolean goes to
 * setUIState for the leading names, and the SYS_OBJECTS names are sent activate, or deactivate
 * plus reset. Both hook entry points work on the form and share the same lists.
 */
package de.belterix.jfp.validation;
import de.belterix.jfp.callback.AttributeValidatorHook;
import de.belterix.jfp.callback.ReferenceValidatorHook;
import de.belterix.jfp.callback.ValidatorBase;
import de.belterix.util2.AppUtils;

import java.util.ArrayList;
import java.util.Iterator;

import de.belterix.util2.Reporter;
import de.belterix.util.Util;
import de.belterix.jfp.message.Message;
import de.belterix.jfp.message.MessageName;
import de.belterix.jfp.message.MessageNameGlobal;
import de.belterix.jfp.objects.JfpForm;
import de.belterix.jfp.objects.ObjectGenobj;

/** Syntax: name,name oder name,SYS_OBJECTS,name,SYS_FILLED,name,SYS_EMPTY,name
 *   Namen vor dem ersten Schlüsselwort erhalten das Ergebnis der Prüfung per setUIState.
 *   'SYS_OBJECTS' die folgenden Objekte erhalten je nach Ergebnis die Events 9 oder 10 und 11.
 *   'SYS_FILLED' die folgenden Felder müssen gefüllt sein.
 *   'SYS_EMPTY' die folgenden Felder müssen leer sein.
 */
public class ReferenceStateValidator extends  ValidatorBase implements AttributeValidatorHook, ReferenceValidatorHook {
    static Reporter log = Reporter.create( ReferenceStateValidator.class.getName() );

    /**
     * The names before the first keyword; they receive the result through setUIState.
     */
    ArrayList names = new ArrayList();
    ArrayList objectNames = new ArrayList();
    ArrayList filledNames = new ArrayList();
    ArrayList emptyNames = new ArrayList();
    /**
     * Parsing waits for the first validate and runs only once, so params must be set by then and
     * later changes are not parsed again.
     */
    boolean pendingInit = true;

//=== Interface Hook ===============================================================================================

    public void validate( JfpForm objRef )
    {
        updateStates( objRef );
    }

    public String validate( String strNewValue, ObjectGenobj objRef )
    {
        updateStates( objRef.getForm() );

        return strNewValue;
    }

//=== specific =====================================================================================================

    private void updateStates( JfpForm objRef )
    {
    boolean refsAreSet;

        if( pendingInit ) {
            parseNames();
        }

        // Nothing happens unless there is at least one target to notify and at least one condition
        // to test.
        if(  (names.isEmpty() && objectNames.isEmpty())
          || (filledNames.isEmpty() && emptyNames.isEmpty())
          )
          return;

        refsAreSet = evaluateConditions( objRef );

        // UI states are set before the object messages go out.
        setUiStates( objRef, names.iterator(), refsAreSet );

        fireTriggers( objRef, objectNames.iterator(), refsAreSet );
    }

    private void fireTriggers( JfpForm dialogRef, Iterator it, boolean refsAreSet )
    {
    String objextName;
    int evtType = Message.ACTIVATE;

        if( false == refsAreSet ) {
            evtType = Message.DEACTIVATE;
        }

        while( it.hasNext() )
        {
            objextName = (String)it.next();

            if( 0 < objextName.length() )
            {
				// Each object gets the event both through MessageName and through
				// MessageNameGlobal.
				new MessageName( objextName, evtType, 0, dialogRef );

				new MessageNameGlobal( objextName, evtType, 0, dialogRef );

                // On deactivation each object is also sent Message.RESET after the deactivate
                // event, in the same two ways.
                if( Message.DEACTIVATE == evtType )
                {
					new MessageName( objextName, Message.RESET, 0, dialogRef );

					new MessageNameGlobal( objextName, Message.RESET, 0, dialogRef );
                }
            }
        }
    }

    private void setUiStates( JfpForm objRef, Iterator it, boolean refsAreSet )
    {
    String strName;

        while( it.hasNext() )
        {
            strName = (String)it.next();
            objRef.getBean().setUIState( strName, refsAreSet );
        }
    }

    private boolean isReferenceSet( JfpForm objRef, String strObjektName )
    {
    MessageName cc;
    boolean referenceFieldIsNotEmpty = false;

        // If the object does not answer (retval false), it counts as not filled.
        cc = new MessageName( strObjektName, Message.IS_FILLED, 0, objRef );

        if( false != cc.msg.retval ) {
            referenceFieldIsNotEmpty = cc.msg.bpar1;
        }

        return( referenceFieldIsNotEmpty );
    }

    private boolean evaluateConditions( JfpForm objRef )
    {
    boolean refsAreSet;
    String strObjektName;
    Iterator it;
    int okCount = 0;
    int errCount = 0;

        // check filled
        it = filledNames.iterator();

        // Example: filled [a] and empty [b]; with a filled and b empty, errCount stays 0 and the
        // result is true; if b is also filled, errCount is 1 and the result is false.
        while( it.hasNext() )
        {
            strObjektName = (String)it.next();

            if( isReferenceSet( objRef, strObjektName ) ) {
                okCount++;
            }else{
                errCount++;
            }
        }

        // check empty
        it = emptyNames.iterator();

        while( it.hasNext() )
        {
            strObjektName = (String)it.next();

            // An unanswered IS_FILLED counts as not filled, so it satisfies a SYS_EMPTY condition.
            if( isReferenceSet( objRef, strObjektName ) ) {
                errCount++;
            }else{
                okCount++;
            }
        }

        refsAreSet = (errCount <= 0);

        return refsAreSet;
    }

    private void parseNames()
    {
    String s;
    int idx;
    ArrayList toBeFilledWith;

        // Cleared before parsing, so parsing happens once per instance.
        pendingInit = false;

        // Names before any keyword go to names.
        toBeFilledWith = names;

        idx = 0;

        s = AppUtils.fieldAt( params, idx++, "," );

        while( s != null )
        {
            // Only the emptiness test trims. Keywords are matched ignoring case and switch the
            // target list without being stored; a repeated keyword appends to the same list.
            // Example: "a,SYS_OBJECTS,b,SYS_FILLED,c,SYS_EMPTY,d" gives names [a], objectNames
            // [b], filledNames [c] and emptyNames [d].
            if( 0 < s.trim().length() )
            {
                if( s.equalsIgnoreCase( "SYS_OBJECTS" ) ) {
                    toBeFilledWith = objectNames;
                }else if( s.equalsIgnoreCase( "SYS_FILLED" ) ) {
                    toBeFilledWith = filledNames;
                }else if( s.equalsIgnoreCase( "SYS_EMPTY" ) ) {
                    toBeFilledWith = emptyNames;
                }else{
                    toBeFilledWith.add( s );
                }
            }else
                log.debug("Eine leere Zeichenkette ist als referenzierender Name generell nicht geeignet." );

            s = AppUtils.fieldAt( params, idx++, "," );
        }
    }

}
