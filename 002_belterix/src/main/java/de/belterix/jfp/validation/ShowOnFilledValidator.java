/*
 * Sends action 12 to each object named in the comma-separated params when the field content is
 * non-empty, and action 13 when it is empty, both as an object-property message and as a frame
 * message. All three field callbacks route to updateVisibility; onFieldEvent also returns the
 * content unchanged.
 */
package de.belterix.jfp.validation;

import de.belterix.jfp.html.FormFieldContext;
import de.belterix.util.Logger;
import de.belterix.util.StringUtils;

import javax.swing.JComponent;

class ShowOnFilledValidator extends de.belterix.jfp.validation.api.BaseValidator implements 
        de.belterix.jfp.validation.api.FieldEventHandler,
        de.belterix.jfp.validation.api.FormFieldListener,
        de.belterix.jfp.validation.api.ContentTransformer {
	private static Logger log = Logger.create("ShowOnFilled");
  @Override
  public String onFieldEvent (String cont, de.belterix.jfp.html.FormObject source_obj) {
    updateVisibility(cont, source_obj);
    return (cont);
  }
  @Override
  public void onFieldChange (String cont, de.belterix.jfp.html.FormObject source_obj) {
    updateVisibility(cont, source_obj);
  } 
  @Override
  public void onFieldChange (String cont, de.belterix.jfp.html.FormObject source_obj, JComponent formfield, FormFieldContext c) {
    updateVisibility(cont, source_obj);
  } 
  public void updateVisibility(String cont, de.belterix.jfp.html.FormObject source_obj) {

    // For example, content "x" sends 12, while "" keeps 13.
    int action = 13;
    if (cont.length() > 0) {
      action = 12;
    }
    int ctr = 0;
    String obj;
    // The loop ends when getSegment returns null; empty names are skipped.
    for ( ;  (obj = StringUtils.getSegment(params, ctr, ","))   != null; ctr++) {
      if (obj.length() > 0) {
				new de.belterix.jfp.message.ObjectPropertyMessage(obj, action, 0, source_obj.getContext());
				new de.belterix.jfp.message.FrameMessage(obj, action, 0, source_obj.getContext());
      }
    }
  }
}
