/*
 * Shows or hides each object named in the comma-separated params, sending both an object-property
 * message and a frame message for each name. A checkbox change passes its new state directly.
 * handleField first asks the source object for its value, uses the returned boolean as the state,
 * and then returns the content unchanged.
 */
package de.belterix.jfp.validation;

import de.belterix.util.StringUtils;
import de.belterix.jfp.message.Message;

class ShowHideHandler extends de.belterix.jfp.validation.api.BaseValidator implements 
        de.belterix.jfp.validation.api.FieldEventHandler,
        de.belterix.jfp.validation.api.BooleanEventHandler {

  @Override
  public String handleField(String cont, de.belterix.jfp.objects.ObjectGenobj source_obj) {
    de.belterix.jfp.message.ObjectCommandMessage msgID = new de.belterix.jfp.message.ObjectCommandMessage(source_obj.getUID(), Message.GETVALUE, 0, source_obj.getForm());
    setVisibility(msgID.message.bpar1, source_obj);

    return (cont);
  }

  @Override
  public void checkboxChanged(boolean on, de.belterix.jfp.objects.ObjectGenobj source_obj) {
    setVisibility(on, source_obj);
  }

  public void setVisibility(boolean on, de.belterix.jfp.objects.ObjectGenobj _obj) {
    int ctr = 0;
    String obj;
    // The loop ends when getSegment returns null; empty names are skipped.
    for (;  (obj = StringUtils.getSegment(params, ctr, ","))   != null; ctr++) {
      if (obj.length() > 0) {
		  new de.belterix.jfp.message.ObjectPropertyMessage(obj, (on == true) ? Message.SHOW : Message.HIDE, 0 , _obj.getForm());
		  new de.belterix.jfp.message.FrameMessage(obj, (on == true) ? Message.SHOW : Message.HIDE, 0 , _obj.getForm());
      }
    }
  }
}
