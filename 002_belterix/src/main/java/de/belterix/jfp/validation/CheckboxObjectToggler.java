/*
 * Adds or removes form pages when a checkbox changes, once for each object named in the
 * comma-separated params. Turning it on sends an add-pages message per name. Turning it off first
 * looks up the page holding the named object, then removes that page, or logs an error if no
 * object has that name. transform passes content through unchanged.
 */
package de.belterix.jfp.validation;

import de.belterix.util.DebugLog;
import de.belterix.util.StringUtils;
import de.belterix.jfp.message.Message;

class CheckboxObjectToggler extends de.belterix.jfp.validation.api.BaseValidator implements
        de.belterix.jfp.validation.api.ContentModifier,
        de.belterix.jfp.validation.api.BooleanEventHandler {
  static DebugLog log = DebugLog.create(CheckboxObjectToggler.class.getName());

  @Override
  public String transform(String cont, de.belterix.jfp.objects.ObjectGenobj source_obj) {
    return (cont);
  }

  @Override
  public void checkboxChanged(boolean on, de.belterix.jfp.objects.ObjectGenobj source_obj) {
    toggleObjects(on, source_obj);
  }

  public void toggleObjects(boolean on, de.belterix.jfp.objects.ObjectGenobj _obj) {
    int ctr = 0;
    String obj;
    // The loop ends when getSegment returns null; empty names, as in "a,,b", are skipped.
    for (;  (obj = StringUtils.getSegment(params, ctr, ","))   != null; ctr++) {
      if (obj.length() > 0) {
        if (true == on) {
          new de.belterix.jfp.message.DocumentMessage(Message.ADD_PAGES_FROM_OBJECT_STATIC, obj, "", _obj.getForm());
        } 
        else {

          // um die Seite löschen zu können, auf der das auf diese checkbox referenzierende Zielobjekt sitzt,
          // muss zuerst das Zielobjekt gefunden werden.
					de.belterix.jfp.message.NamedObjectMessage m = new de.belterix.jfp.message.NamedObjectMessage(obj, Message.GETPAGE, false, _obj.getForm());
  	      if (true == m.message.retval) {
            // ipar1 carries the page index returned by the GETPAGE lookup above.
            new de.belterix.jfp.message.DocumentMessage(Message.REMOVE_PAGES, m.message.ipar1, 1, _obj.getForm());
          } 
          else {
            log.error("Da die Checkbox ausgeschaltet wurde müßte die Seite auf der sich das Objekt '" + obj + "' befindet gelöscht werden. Im Formular ist aber kein Objekt mit dem Namen '" + obj + "'enthalten!");
          }
        }
      }
    }
  }
}
