/*
 * Hides a comma-separated list of objects while the source field has content, and shows them when
 * it is empty. It runs at late construction, on content change, in focusLost and on key release,
 * and each time passes the current content to doIt. doIt sends the chosen action to the globally
 * named object and to a frame of the same name.
 */
package de.belterix.jfp.validation;

import de.belterix.commons.core.Jre131;
import de.belterix.commons.core.Logger;
import de.belterix.jfp.message.Message;
import de.belterix.jfp.message.MessageFrame;
import de.belterix.jfp.message.MessageNameGlobal;
import de.belterix.jfp.objects.ObjectGenobj;
import de.belterix.jfp.validation.interfaces.ValidatorBaseclass;
import de.belterix.jfp.validation.interfaces.ValidatorInterfaceContentChanged;
import de.belterix.jfp.validation.interfaces.ValidatorInterfaceKeyReleased;
import de.belterix.jfp.validation.interfaces.ValidatorInterfaceLateConstructWismar;

/**
 * Eine Menge von Objekten wird versteckt, und aus dem Formhandling
 * ausgekoppelt.
 */
class HideOnFilled extends ValidatorBaseclass
        implements ValidatorInterfaceLateConstructWismar,
        ValidatorInterfaceContentChanged,
        ValidatorInterfaceKeyReleased {
    private static Logger logger = Logger.getLogger("HideOnFilled");

    /**
     * Returns the content unchanged, so late construction only sets visibility.
     */
    public String late_construct(String cont, ObjectGenobj source_obj) {
        doIt(cont, source_obj);
        return cont;
    }

    public void contentChanged(String cont, ObjectGenobj source_obj) {
        doIt(cont, source_obj);
    }

    public void focusLost(String cont, ObjectGenobj source_obj) {
        doIt(cont, source_obj);
    }

    /**
     * Reacting on key release updates visibility while the user types, not only once the content
     * is committed.
     */
    public void keyReleased(String cont, ObjectGenobj source_obj) {
        doIt(cont, source_obj);
    }

    public void doIt(String cont, ObjectGenobj source_obj) {
        int action = Message.SHOW;
        // Content is not trimmed, so even a single space counts as filled and hides the objects.
        if (cont.length() > 0) {
            logger.debug("content found, ACTION is HIDE");
            action = Message.HIDE;
        } else {
            logger.debug("no content found, ACTION is SHOW");
            action = Message.SHOW;
        }

        // Names are read in order: a null entry ends the list and empty entries are skipped.
        for (int ctr = 0; ; ctr++) {
            String obj = Jre131.parseEntry(m_params, ctr, ",");
            if (obj == null) break;
            if (obj.length() > 0) {
                new MessageNameGlobal(obj, action, 0, source_obj.getForm());

                //
                //--- Auch Frames gleichen Namens benachrichtigen
                //
                new MessageFrame(obj, action, 0, source_obj.getForm());
            }
        }
    }
}
