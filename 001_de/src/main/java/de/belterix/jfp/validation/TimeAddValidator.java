package de.belterix.jfp.validation;
import de.belterix.jfp.callback.AttributeValidatorHook;
import de.belterix.jfp.callback.NameTransform;
import de.belterix.jfp.callback.ValidatorBase;
import de.belterix.util2.AppUtils;

import de.belterix.util2.Reporter;
import de.belterix.jfp.message.Message;
import de.belterix.jfp.message.MessageName;
import de.belterix.jfp.objects.ObjectGenobj;
import de.belterix.util.TimeSpan;
import de.belterix.util.Util;
import java.text.NumberFormat;

/**
 * <p>Valid for time fields exclusively. Adds the time values of the configured fields
 * and formats the sum in the configured output format.
 *</p>
 */
class TimeAddValidator extends ValidatorBase implements AttributeValidatorHook, NameTransform {


	/**
	 * Both format keys include their literal double quotes. The first params field must match one
	 * of them with the quotes, ignoring case.
	 */
	private String formatHours = "\"positive_or_empty(h)\"";
	private String formatHoursMinutes = "\"positive_or_empty(h:m)\"";
	// -- logger name is classname of this.class.
	private static Reporter log = Reporter.create(TimeAddValidator.class.getName());

	/**
	 * Same result as processValue. Both only compute the sum.
	 */
	public String transform(String originatorValue, ObjectGenobj va) {
		return addTimeValues(originatorValue, va);
	} // evaluateSum


	public String validate(String originatorValue, ObjectGenobj va) {
		return addTimeValues(originatorValue, va);
	} // processValue





	/**
	 * Returns null when the field name is empty, the looked-up value is invalid or blank, has no
	 * colon, or has a non-numeric part. Errors are logged, not thrown.
	 */
	private TimeSpan parseTimeField(String parameter, ObjectGenobj va) {
		TimeSpan timeSpanResult = null;
		String field = parameter;



		if (field.length() > 0) {


			MessageName ret = new MessageName
					          ( field,
								Message.GETVALUE,
								0,
								va.getForm()
							  );
			if (ret.msg.retval && (0 != ret.msg.spar1.trim().length())) {

				String preparedResult = ret.msg.spar1.trim();

				try {

					// indexOf gives -1 when there is no colon.
					if (0 > preparedResult.indexOf(':')) {

						log.error( "Die Zeitangabe des Feldes: '" + parameter + "' enthält keinen Doppelpunkt: '" + preparedResult + "'.");

					} // no ':' in time

					else {

						String hh = AppUtils.fieldAt(preparedResult, 0, ":");
						String mm = AppUtils.fieldAt(preparedResult, 1, ":");

						// Only the first two colon fields are used. "1:30:15" gives 1 h 30 min,
						// and the seconds part is dropped.
						timeSpanResult = new TimeSpan(Integer.parseInt(hh), Integer.parseInt(mm), 0L);

					} // parsable time

			   } catch (NumberFormatException ne) {

					log.error( "Nummerformatierungsfehler im Feld: '" + parameter + " im Inhalt: '" + preparedResult + "'.");
					log.logException(ne);
					timeSpanResult = null;

			   } // number format

			} // nonempty result

		} // length > 0


		return (timeSpanResult);
	} //parseTimeField

	/**
	  * The first parameter is the output format, all further parameters name the fields
	  * whose time values (h:m) are added. A positive sum is returned in the output format,
	  * otherwise the empty string.
	  */
	public String addTimeValues(String originatorValue, ObjectGenobj va) {
		String ret = originatorValue;
		String usedFormat = formatHours;
		TimeSpan subTotal;
		TimeSpan openValue;


		// Without params the originator value is returned unchanged.
		if (0 == params.length()) {
			log.error ( "Konfigurationsfehler, es wurde vergessen den Validator zu parametrisieren. Params: '" + params + "'");
			return ret;
		} // no cfg parms



		String tmparam = AppUtils.fieldAt(params, 0, ",");



		/* The first parameter is the output format */
		if (tmparam.equalsIgnoreCase(formatHours)){
			usedFormat = formatHours;
			log.debug( "Ausgabeformat ist: " + usedFormat);
		} // prepare
		else if (tmparam.equalsIgnoreCase(formatHoursMinutes)){
			usedFormat = formatHoursMinutes;
			log.debug( "Ausgabeformat ist: " + usedFormat);
		} // minutes
		else {
			log.error ( "Konfigurationsfehler, es wurde kein gültiges Ausgabeformat angegeben."
			            + "\n"
			            + "Wählen Sie als Ausgabeformat bitte entweder:'" + formatHours + "'\n"
					    + ",oder '" + formatHoursMinutes + "'\n"
					    +"Params: '" + params + "'");
			return ret;
		} //  no format determined from string



		// Fields that cannot be parsed are skipped, so they add nothing to the sum.
		subTotal = new TimeSpan(0L, 0L, 0L);


		/*
		 * - - - - - - - - Check each field which is part of our configuration
		 */
		for (int paramNn=1; null != (tmparam = AppUtils.fieldAt(params, paramNn, ",")); paramNn += 1) {

			// The loop starts at index 1 because index 0 is the output format. It ends when
			// fieldAt returns null.
			openValue = parseTimeField(tmparam, va);

			if (null != openValue) {
				log.debug( "doIt - addiere '" + openValue + "' und '" + subTotal + "'.");

				// - - - - - - keep the result of the addition
				subTotal = subTotal.plus(openValue);


			} // found valid current value - - if not valid we simply go on.

		} // for all given inputFields. The field which was originator is included








		// A zero or negative sum yields the empty string.
		if (subTotal.getTotalMillis() > 0) {

			ret = formatResult(subTotal, usedFormat, originatorValue);


		} // result is positive
		else if (  (usedFormat.equalsIgnoreCase(formatHours))
				|| (usedFormat.equalsIgnoreCase(formatHoursMinutes))) {

			log.debug( "Da das Ergebis negativ ist wird die leere Zeichenkette zurückgeliefert.");

			ret = "";

		} // intended use of result
		else {

			ret = '-' + originatorValue;
		}



		log.debug ("doIt -das Ergebnis lautet: '" + ret + "'.");

		return ret;
	} // addTimeValues


	private String formatResult(TimeSpan resultTimeSpan, String aFormat, String originatorValue) {
		String ret = originatorValue;


		if (aFormat.equalsIgnoreCase(formatHours)){

			// Truncates to two decimals and does not round. 1 h 35 min = 1.5833 h, which becomes
			// 158.33, then 158, then 1.58, shown as "1,58".
			double resultHours = resultTimeSpan.getTotalMillis() / 36000.0;
			resultHours = (long)resultHours / 100.0;

			String hoursStr = "" + resultHours;
			{
				hoursStr =  Util.replace(hoursStr,
												 ".",
												 ",");
			}
			ret = hoursStr;

		} // prepare
		if (aFormat.equalsIgnoreCase(formatHoursMinutes)){

			// The default-locale formatter pads minutes to two digits. 1 h 5 min gives "1:05".
			NumberFormat formatter = NumberFormat.getInstance();
			formatter.setMinimumIntegerDigits(2);
			String result =   ""
							+ resultTimeSpan.getHoursPart()
							+ ":"
							+ formatter.format(resultTimeSpan.getMinutesPart());
			ret = result;

		} // Hours + Minutes: format as h:mm
		return ret;
	} // formatResult

} // class TimeAddValidator
