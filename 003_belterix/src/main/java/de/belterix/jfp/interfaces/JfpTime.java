package de.belterix.jfp.interfaces;

/**
 * Eine Uhrzeit; der Konstruktor nimmt die Teile von klein nach gross: Sekunde, Minute, Stunde.
 */
public class JfpTime {
	private final int sec_0_to_59;
	private final int min_0_to_59;
	private final int hour_0_to_23;

	public JfpTime(int sec_0_to_59, int min_0_to_59, int hour_0_to_23) {
		this.sec_0_to_59 = sec_0_to_59;
		this.min_0_to_59 = min_0_to_59;
		this.hour_0_to_23 = hour_0_to_23;
	}

	public int getHour_0_to_23() {
		return hour_0_to_23;
	}

	public int getMin_0_to_59() {
		return min_0_to_59;
	}

	/** Sekunden seit Mitternacht */
	int secondsOfDay() {
		return (hour_0_to_23 * 60 + min_0_to_59) * 60 + sec_0_to_59;
	}
}
