package de.belterix.jfp.validation;

import de.belterix.jfp.callback.NameTransform;
import de.belterix.jfp.message.MessageName;
import de.belterix.jfp.objects.JfpForm;
import de.belterix.jfp.objects.ObjectGenobj;
import de.belterix.util2.AppUtils;
import de.belterix.util2.Reporter;

import java.util.Calendar;
import java.util.GregorianCalendar;

/**
 * Computes a date from a start date plus days, months and years, then moves on, day by day in the
 * direction of the shift, while the date is an excluded day (isHoliday). Parameters:
 * "start,days,months,years"; start is a date (dd.mm.yyyy) or the name of the field holding it.
 */
abstract class ExcludedDaysDateValidator extends DatePickerValidator implements NameTransform {
    private static Reporter log = Reporter.create("ValidatorDatumMeidetFeiertage");

    abstract boolean isHoliday(GregorianCalendar date, JfpForm form);

    private int days, months, years;

    public boolean setValue(String p) {
        super.setValue(p);
        try {
            days = Integer.parseInt(AppUtils.fieldAt(p, 1, ",").trim());
            months = Integer.parseInt(AppUtils.fieldAt(p, 2, ",").trim());
            years = Integer.parseInt(AppUtils.fieldAt(p, 3, ",").trim());
        } catch (RuntimeException e) {
            log.error("the validators params are invalid: " + p);
            return false;
        }
        return true;
    }

    public String transform(String in, ObjectGenobj source) {
        String start = AppUtils.fieldAt(params, 0, ",").trim();
        if (start.length() > 0 && !Character.isDigit(start.charAt(0))) {
            MessageName m = new MessageName(start, 6, 0, source.getForm());
            if (!m.msg.retval) return in;
            start = m.msg.spar1.trim();
        }
        DateParts date = parseDate(start);
        if (null == date || !isValidDate(date)) return in;
        GregorianCalendar origin = toCalendar(date);
        GregorianCalendar result = toCalendar(date);
        result.add(Calendar.DAY_OF_MONTH, days);
        result.add(Calendar.MONTH, months);
        result.add(Calendar.YEAR, years);
        int step = origin.after(result) ? -1 : 1;
        while (isHoliday(result, source.getForm())) result.add(Calendar.DAY_OF_MONTH, step);
        return formatCalendar(result);
    }
}
