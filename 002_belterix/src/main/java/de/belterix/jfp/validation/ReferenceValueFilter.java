/*
 * Replaces a field's content with another object's value. setParams stores the parameter string
 * and reports whether it is non-empty. transform then asks the object named by the first
 * comma-separated parameter for its value through a GETVALUE message. If that object does not
 * answer with retval true, the original content passes through unchanged.
 */
package de.belterix.jfp.validation;

import de.belterix.util.DebugLog;
import de.belterix.util.StringUtils;
import de.belterix.jfp.objects.ObjectGenobj;
import de.belterix.jfp.message.Message;
import de.belterix.jfp.message.NamedObjectMessage;
import de.belterix.jfp.validation.api.BaseValidator;
import de.belterix.jfp.validation.api.ContentModifier;

/** Liefert den Inhalt des im ersten Parameter benannten Objektes anstelle
 * des eigenen Inhalts, sofern das Objekt ihn liefern kann.
 */
class ReferenceValueFilter extends BaseValidator implements ContentModifier {

static DebugLog LOG = DebugLog.create("BezieheStatischenInhalt");

    @Override
    public boolean setParams(String _params) {
    super.setParams(_params);
    LOG.debug("setParams: " + _params);
    this.params = _params;
    // Only an empty string returns false; super.setParams has already run in either case.
    if (_params.length() <= 0) {
      return false;
    } else {
    return true;
    }
  }

   @Override
   public String transform(String cont, ObjectGenobj source_obj) {
     cont = resolveValue(cont, source_obj);
     return cont;
   }

   protected String resolveValue(String cont, ObjectGenobj source_obj) {
    String strRetVal = cont;
    String strObjektname = StringUtils.getSegment(this.params,0,",");
    NamedObjectMessage m = new NamedObjectMessage(strObjektname, Message.GETVALUE, 0, source_obj.getForm());
    // Example: with params "Ref,x" and Ref holding "abc", any input content is turned into "abc".
    if (true == m.message.retval) {
        strRetVal = m.message.spar1;
    }
    return strRetVal;
   }
}
