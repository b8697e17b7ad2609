/*
 * Accepts a date only if it is not earlier than the date in a reference field, whose name is the
 * whole trimmed params string. validate clears lowerBoundDate and calls checkReferenceField, which
 * reads the reference value through the form context, checks its format and existence, and stores
 * it as lowerBoundDate. validate then checks the entered date the same way and compares the two.
 * Empty input is accepted.
 */
package de.belterix.jfp.validation;

import de.belterix.jfp.interfaces.JfpDate;
import de.belterix.util.Logger;

import java.util.GregorianCalendar;

class DateAfterReferenceValidator extends DateFieldValidatorBase implements
        de.belterix.jfp.validation.api.CharFilter,
        de.belterix.jfp.validation.api.KeystrokeValidator,
        de.belterix.jfp.validation.api.ValueValidator,
        de.belterix.jfp.validation.api.InputFormatter,
        de.belterix.jfp.validation.api.DialogOpener {
  static Logger log = Logger.create("ValidatorDatumGroesserAlsFeld");

  GregorianCalendar lowerBoundDate = null;
  String referenceValue = null;

  @Override
  public boolean setParams(String params) {
    super.setParams(params);
		log.debug("setParams: " + params);
    // Stored trimmed because the whole string is used as the reference field's name.
    this.params = params;
    this.params = this.params.trim();
    // Blank params make setParams return false.
    if (this.params.length() <= 0) {
        return (false);  // Keine date-reference-container-id angegeben
    }
    return (true);

  }

  public boolean checkReferenceField(de.belterix.jfp.html.FormObject obj) {
			referenceValue = null;
      de.belterix.jfp.message.NamedObjectMessage m = new de.belterix.jfp.message.NamedObjectMessage(params, 6, 0, obj.getContext());
      referenceValue = m.message.value;
			log.debug("content of '" + params + "' is: " + referenceValue);
      referenceValue = referenceValue.trim();
      // An empty reference field is accepted and lowerBoundDate stays null.
      if (0 == referenceValue.length()) {
          log.debug("Das Referenzfeld:'" + params + "' is empty");
          return true;
        }

      if (false == this.isParsableDate(referenceValue)) {
				log.debug("Stichtag: " + referenceValue + " is invalid");
        return false;
      }

      JfpDate aDatum = this.parseDate(referenceValue);

      if (false == this.isExistingDate(aDatum)) {
				log.debug("Stichtag: " + referenceValue + " not existing");
        return false;
      }

      this.lowerBoundDate = this.toGregorianCalendar(aDatum);
			return true;
  }


  /**
   * Jeder eingegebene Wert muss nach dem eingetragenen Stichtag (Referenz) liegen
   */
  @Override
  public boolean validate(String cont, de.belterix.jfp.html.FormObject obj) {
      log.debug("validate(" + cont  + ")");
      cont = cont.trim();
      if (0 == cont.length()) {
          return (true);
        }


      // Reset so that a bound from an earlier call cannot carry over.
      this.lowerBoundDate = null;
      if (false == this.checkReferenceField(obj)) {
          log.debug(this.referenceValue + " rejected");
          this.errorMessage = "Die Datumsangabe im Referenzfeld: '" + params + "ist fehlerhaft.";
          return (false);
        }
      if (false == this.isParsableDate(cont)) {
          this.errorMessage = datumFormatHint;
          return (false);
        }
      JfpDate aDatum = this.parseDate(cont);

      if (false == this.isExistingDate(aDatum)) {
          this.errorMessage = "Dieses Datum existiert nicht.";
          return (false);
        }
      // The reference value is read again so the error message below can quote it.
      de.belterix.jfp.message.NamedObjectMessage m = new de.belterix.jfp.message.NamedObjectMessage(params, 6, 0, obj.getContext());
      referenceValue = m.message.value;

      GregorianCalendar InputDate = this.toGregorianCalendar(aDatum);

      // before is strict, so an input on the same day as the reference passes. With a null bound,
      // before returns false and any valid date passes.
      if (InputDate.before(this.lowerBoundDate))   {
          this.errorMessage = "Dieses Datum liegt vor dem " + this.referenceValue + ", es sollte aber danach (incl. '" + this.referenceValue + "') liegen.";
          return (false);
        }
      return true;
  }
}
