package de.belterix.jfp.validation.interfaces;

/**
 * Gemeinsame Schnittstelle aller Validatoren: die Parameter aus dem Formular (valparamN)
 * und der Fehlertext der letzten abgelehnten Eingabe.
 */
public interface ValidatorInterfaceBase {
	/** @return false, wenn der Validator mit diesen Parametern nicht arbeiten kann */
	boolean setParams(String params);

	String getErrtext();
}
