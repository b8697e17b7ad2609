package de.belterix.jfp.validation;

import de.belterix.core.util.AppLog;
import de.belterix.util.StringUtils;
import de.belterix.jfp.html.FormObject;
import de.belterix.jfp.message.NamedObjectMessage;
import de.belterix.jfp.validation.base.BaseValidator;
import de.belterix.jfp.validation.base.ValueFilter;

/** Liefert den Inhalt des im ersten Parameter benannten Objektes anstelle
 * des eigenen Inhalts, sofern das Objekt ihn liefern kann.
 */
class ReferenceValueFilter extends BaseValidator implements ValueFilter {

static AppLog LOG = AppLog.create("BezieheStatischenInhalt");

    @Override
    public boolean setParams(String _params) {
    super.setParams(_params);
    LOG.debug("setParams: " + _params);
    this.params = _params;
    // Returns false for an empty string, but the parameters are stored either way.
    if (_params.length() <= 0) {
      return false;
    } else {
    return true;
    }
  }

   @Override
   public String getValue(String cont, FormObject source_obj) {
     cont = resolveValue(cont, source_obj);
     return cont;
   }

   protected String resolveValue(String cont, FormObject source_obj) {
    String strRetVal = cont;
    // Only the first comma-separated segment is used; any further segments are ignored.
    String strObjektname = StringUtils.getSegment(this.params,0,",");
    NamedObjectMessage m = new NamedObjectMessage(strObjektname, 6, 0, source_obj.getForm());
    // If the object cannot supply its text, the filter's own content passes through unchanged.
    if (true == m.message.ok) {
        strRetVal = m.message.text;
    }
    return strRetVal;
   }
}
