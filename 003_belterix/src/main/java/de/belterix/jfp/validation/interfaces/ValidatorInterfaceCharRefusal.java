package de.belterix.jfp.validation.interfaces;

/**
 * Ein Zeichen wird abgelehnt (false) oder angenommen (true).
 */
public interface ValidatorInterfaceCharRefusal extends ValidatorInterfaceBase {
	boolean checkCharRefusal(char c, String cont, int caretpos, String selectedtext);
}
