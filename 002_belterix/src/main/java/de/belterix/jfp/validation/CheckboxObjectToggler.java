package de.belterix.jfp.validation;

import de.belterix.util.Logger;
import de.belterix.util.StringUtils;

/**
 * For each name in comma-separated params, a checked box sends a document message with the name.
 * Unchecking first looks the object up and sends a message with the name that was found.
 */
class CheckboxObjectToggler extends de.belterix.jfp.validation.api.BaseValidator implements
        de.belterix.jfp.validation.api.ValueProvider,
       	de.belterix.jfp.validation.api.BooleanEventHandler {
  static Logger log = Logger.create(CheckboxObjectToggler.class.getName());

  @Override
  public String getValue(String cont, de.belterix.jfp.html.FormObject source_obj) {
    // Passes the content through unchanged.
    return (cont);
  }

  @Override
  public void onBooleanChange(boolean on, de.belterix.jfp.html.FormObject source_obj) {
    toggleObjects(on, source_obj);
  }

  public void toggleObjects(boolean on, de.belterix.jfp.html.FormObject _obj) {
    int ctr = 0;
    String obj;
    for (;  (obj = StringUtils.getSegment(params, ctr, ","))   != null; ctr++) {
      if (obj.length() > 0) {
        if (true == on) {
          new de.belterix.jfp.message.DocumentMessage(60, obj, "", _obj.getContext());
        } 
        else {

          // um die Seite löschen zu können, auf der das auf diese checkbox referenzierende Zielobjekt sitzt,
          // muss zuerst das Zielobjekt gefunden werden.
					de.belterix.jfp.message.NamedObjectMessage m = new de.belterix.jfp.message.NamedObjectMessage(obj, 22, false, _obj.getContext());
  	      // An unknown name only logs an error; the remaining names are still processed.
  	      if (true == m.message.found) {
            new de.belterix.jfp.message.DocumentMessage(61, m.message.name, 1, _obj.getContext());
          } 
          else {
            log.error("Da die Checkbox ausgeschaltet wurde müßte die Seite auf der sich das Objekt '" + obj + "' befindet gelöscht werden. Im Formular ist aber kein Objekt mit dem Namen '" + obj + "'enthalten!");
          }
        }
      }
    }
  }
}
