/*
 * Accepts empty input, or a date that exists and is not after the current moment; otherwise it
 * sets an error message and returns false. Parsing, the existence check and conversion to a
 * calendar come from DateFieldValidatorBase.
 */
package de.belterix.jfp.validation;


import java.util.Calendar;
import java.util.GregorianCalendar;

class DateNotFutureValidator extends DateFieldValidatorBase implements
  			de.belterix.jfp.validation.api.CharFilter,
  			de.belterix.jfp.validation.api.KeyInputValidator,
  			de.belterix.jfp.validation.api.ValueValidator,
  			de.belterix.jfp.validation.api.PostProcessor,
  			de.belterix.jfp.validation.api.MouseHandler {

  /**
   * Jeder eingegebene Wert darf nicht in der Zukunft liegen
   */
  @Override
  public boolean validate(String cont, de.belterix.jfp.objects.ObjectGenobj obj) {
    cont = cont.trim();

    if (0 == cont.length()) {
      return (true);
    }

    DateParts aDatum = this.parseDate(cont);

    if (null == aDatum) {
      this.errorMessage = DATE_FORMAT_HINT;
      return (false);
    }

    if (false == this.isValidDate(aDatum)) {
      this.errorMessage = "Dieses Datum existiert nicht.";
      return (false);
    }

    GregorianCalendar InputDate = this.toCalendar(aDatum);
    GregorianCalendar today = new GregorianCalendar();
    // Built without zero padding, so day 5 of month 4 shows as " 5.4." followed by the year.
    String strHeute = " " + today.get(Calendar.DAY_OF_MONTH) + "." + (today.get(Calendar.MONTH) + 1) + "." + today.get(Calendar.YEAR);

    if (InputDate.after(today)) {
      this.errorMessage = "Dieses Datum liegt in der Zukunft, es sollte aber in der Vergangenheit (incl. heute: '" + strHeute + "') liegen.";
      return (false);
    }



    return true;
  }
}
