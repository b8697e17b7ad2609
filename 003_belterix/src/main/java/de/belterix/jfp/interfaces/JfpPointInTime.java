package de.belterix.jfp.interfaces;

/**
 * Ein Zeitpunkt aus Datum und Uhrzeit.
 */
public class JfpPointInTime {
	private final JfpDate date;
	private final JfpTime time;

	public JfpPointInTime(JfpDate date, JfpTime time) {
		this.date = date;
		this.time = time;
	}

	/** negativ, wenn a vor b liegt, 0 bei gleichem Zeitpunkt, sonst positiv */
	public int compare(JfpPointInTime a, JfpPointInTime b) {
		long days = b.date.differenceInDays(a.date);
		if (days != 0) return days > 0 ? 1 : -1;
		return Integer.compare(a.time.secondsOfDay(), b.time.secondsOfDay());
	}
}
