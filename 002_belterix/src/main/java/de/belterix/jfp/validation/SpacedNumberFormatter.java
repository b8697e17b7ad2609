package de.belterix.jfp.validation;

import de.belterix.util.StringUtils;

import java.awt.event.KeyEvent;

class SpacedNumberFormatter extends de.belterix.jfp.validation.api.BaseValidator implements
        de.belterix.jfp.validation.api.KeyInputValidator,
        de.belterix.jfp.validation.api.TextFormatter,
        de.belterix.jfp.validation.api.PostProcessor {

  /**
   * Filtert ok-zeichen aus um nur gültige Ziffernfolgen zu erhalten
   */
  @Override
  public boolean validateInput(char c, String cont, int caretpos, String selectedtext) {

    if (c == KeyEvent.VK_BACK_SPACE) {
      return true;
    }

    if (c >= '0' && c <= '9') {
      // From 10 characters on, digits are refused unless a selection would be replaced. Backspace
      // is always accepted.
      if (cont.length() >= 10 && null == selectedtext) {
        return (false);
      }
      return true;
    } else {
      return (false);
    }
  }

  @Override
  public String applyFormat(String cont) {
    // Removes the spaces that postProcess inserts, so cleaning a formatted value gives back the plain
    // digits.
    return StringUtils.replaceAll(cont, " ", "");
  }

  /**
   * Vor den letzten sieben Zeichen wird ein Leerzeichen eingefügt.
   */
  @Override
  public String postProcess(String cont) {
    if (cont.length() <= 7) {
      return cont;
    }
    // "123456789" (9 characters) becomes "12 3456789". Seven characters or fewer are returned
    // unchanged.
    return cont.substring(0, cont.length() - 7) + " " + cont.substring(cont.length() - 7, cont.length());
  }
}
