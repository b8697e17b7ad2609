package de.belterix.jfp.callback;

import de.belterix.jfp.objects.ObjectGenobj;

/** Callback receiving an action name
 *  and the object concerned.
*/
public interface Listener {
    /**
     * The action string names the event, and who is the object concerned.
     */
    public void onEvent(String action, ObjectGenobj who);
};
