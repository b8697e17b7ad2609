/*
 * Implements date entry for a text field: keystroke filtering, validation, normalising the text, a
 * date-picker dialog and a helper button beside the field. Typed '/', '-' and ',' become '.', and
 * only digits and dots are let through. Enter or a right click opens the picker; the chosen date
 * is written as DD.MM.YYYY and passed through postProcess. helperButton is shared state:
 * onFieldUpdate creates it once, onEnable positions it, and onCheck and onClick remove it and set
 * it back to null.
 */
package de.belterix.jfp.validation;

import de.belterix.jfp.dlg.DateChooser;
import de.belterix.jfp.objects.JfpAWTContainer;
import de.belterix.jfp.interfaces.AttrBoolean;
import de.belterix.util.StringSplitter;

import java.awt.event.KeyEvent;
import java.awt.event.MouseEvent;
import java.util.Calendar;
import java.util.Date;

import javax.swing.JComponent;

class DateFieldValidatorBase extends DateValidatorBase implements
        de.belterix.jfp.validation.api.CharFilter,
        de.belterix.jfp.validation.api.KeyInputValidator,
        de.belterix.jfp.validation.api.KeyHandler,
        de.belterix.jfp.validation.api.ValueValidator,
        de.belterix.jfp.validation.api.PostProcessor,
        de.belterix.jfp.validation.api.DialogOpener,
        de.belterix.jfp.validation.api.MouseHandler,
        de.belterix.jfp.validation.api.FieldUpdateListener,
        de.belterix.jfp.validation.api.ContentTransformer,
        de.belterix.jfp.validation.api.EnableListener,
        de.belterix.jfp.validation.api.ClickListener {
  JfpValiHelperButton helperButton;

  /**
   * Umwandeln von bestimmten Zeichen.
   */
  @Override
  public char filterChar(char c) {
    if (c == '/' || c == '-' || c == ',') { // kommen anstatt des '.' verwendet werden.
      return '.';
    } else {
      return c;
    }
  }

  /**
   * Filtert ok-zeichen aus um nur gültige Ziffernfolgen zu erhalten Gefilterter ist nur digits und '.'
   */
  @Override
  public boolean validateInput(char c, String cont, int caretpos, String selectedtext) {
    System.out.println(selectedtext);

    // Backspace and Enter always pass, so a full field can still be edited or confirmed.
    if (c == KeyEvent.VK_BACK_SPACE) {
      return true;
    }
    if (c == KeyEvent.VK_ENTER) {
      return true;
    }
    // With ten or more characters and no selection, every other key is refused; with a selection,
    // typing may replace it.
    if (cont.length() > 9 && null == selectedtext) {
      return (false); // in diesem Fall kann nur noch backspace verabreitet
    }
    if ((c >= '0' && c <= '9') || c == '.') {
      return true;
    } else {
      return (false);
    }
  }

  /**
   * Bei Enter wird der Datumsdialog geöffnet.
   */
  @Override
  public String onKey(JComponent field, int UID, int keyCode, char keyChar, String cont, JfpAWTContainer c, int xofs, int yofs) {
    if (KeyEvent.VK_ENTER == keyCode) {
      return openDialog(field, UID, cont, c, xofs, yofs);
    }
    return cont;
  }

  /**
   * Validiert die Datumsangabe.
   */
  @Override
  public boolean validate(String cont, de.belterix.jfp.objects.ObjectGenobj obj) {
    cont = cont.trim();

    if (0 == cont.length()) {
      return (true);
    }
    // checkValidity returns an empty text for a valid date; any other text becomes the error
    // message.
    errorMessage = ValidatorDateBaseclass.checkValidity(cont);
    if (0 != errorMessage.length()) {
      return (false);
    }
    return (true);
  }

  /**
   * Bringt die Datumsangabe in ein einheitliches Format.
   */
  @Override
  public String postProcess(String cont) {
    cont = cont.trim();

    if (0 == cont.length()) {
      return cont;
    }

    // Unparseable or non-existent dates are cleared to "" rather than kept.
    DateParts aDatum = parseDate(cont);

    if (null == aDatum) {
      return "";
    }

    if (false == isValidDate(aDatum)) {
      return "";
    }

    return formatDate(aDatum);
  }


  /** 
   * öffnen eines DatePickerDialoges.
   */
  @Override
  public String openDialog(JComponent field, int UID, String cont, JfpAWTContainer c, int xofs_onScreen, int yofs_onScreen) {
    DateChooser dlg = null;
    // The dialog is owned by the container's frame if it has one, otherwise by its dialog.
    if (null != c.getFrame()) {
      dlg = new DateChooser(c.getFrame(), "Datum erfassen:");
    } else {
      dlg = new DateChooser(c.getDialog(), "Datum erfassen:");
    }
    dlg.setSize(dlg.getWidth(), dlg.getHeight());
    dlg.setLocationRelativeTo(dlg.getParent());
    Date d = null;
    boolean bWasShownWithCurrentDate = true;

    String helpcont = prepareHelperText(cont);
    // Text of at least eight characters is read as day.month.year segments. Month m becomes m-1
    // because Date months start at 0, and year y becomes y-1900.
    if (helpcont.length() >= 8) {
      try {
        Date currentDate = new Date();
        // The day is set to 1 first, so setting the month cannot roll over when today's day number
        // does not exist in the target month, such as the 31st with a 30-day month.
        currentDate.setDate(1);
        currentDate.setMonth(Integer.parseInt(StringSplitter.getSegment(helpcont, 1, ".")) - 1);
        currentDate.setYear(Integer.parseInt(StringSplitter.getSegment(helpcont, 2, ".")) - 1900);
        currentDate.setDate(Integer.parseInt(StringSplitter.getSegment(helpcont, 0, ".")));
        d = dlg.select(currentDate);
      } catch (RuntimeException ex) {
        bWasShownWithCurrentDate = false;
      }
    } else {
      bWasShownWithCurrentDate = false;
    }
    if (false == bWasShownWithCurrentDate) {
      d = dlg.select();
    }
    // With no date returned, the field keeps its previous content.
    if (d == null) {
      return cont;
    }
    Calendar cal = Calendar.getInstance();
    cal.setTime(d);
    String tmp;
    // Pads the day and month to two digits and the year to four, so 5 April 2021 becomes
    // "05.04.2021" before it goes through postProcess.
    tmp = Integer.toString(cal.get(Calendar.DAY_OF_MONTH));
    while (tmp.length() < 2) {
      tmp = "0" + tmp;
    }
    String retval = tmp;
    tmp = Integer.toString(cal.get(Calendar.MONTH) + 1);
    while (tmp.length() < 2) {
      tmp = "0" + tmp;
    }
    retval += "." + tmp;
    tmp = Integer.toString(cal.get(Calendar.YEAR));
    while (tmp.length() < 4) {
      tmp = "0" + tmp;
    }
    retval += "." + tmp;
    log.notice("1 returning: " + retval);
    return postProcess(retval);
  }

  @Override
  public String onMouse(JComponent field, int UID, String cont, MouseEvent e, JfpAWTContainer c, int xofs, int yofs) {
    // BUTTON3_MASK selects the right mouse button.
    if ((e.BUTTON3_MASK & e.getModifiers()) != 0) {
      return openDialog(field, UID, cont, c, xofs, yofs);
    }
    return cont;
  }

  /**
   * Funktion, welche aus der gegebenen Zeichenkette einen Text baut, der in den Kalender passt.
   */
  String prepareHelperText(String in) {
    // Returns the text unchanged here; subclasses in this package can override it to reshape the
    // text before it goes to the picker.
    return in;
  }

  @Override
  public void onFieldUpdate(int uid, JComponent formfield, String cont, de.belterix.jfp.objects.JfpForm aJfpForm) {
    JfpAWTContainer aJAWTContainer = aJfpForm.getAWTContainer();
    // The button is created only once, and only when the form's bean does not set
    // NO_HELPER_BUTTON. Adding it at index 0 puts it above the other children in Swing's paint
    // order.
    if (null == helperButton) {
      if (false == aJfpForm.getBean().getAttribute(AttrBoolean.NO_HELPER_BUTTON)) {
        helperButton = new JfpValiHelperButton(this, uid, "vali_icon.gif", formfield, aJfpForm);
        aJAWTContainer.add(helperButton, 0);
        aJAWTContainer.repaint(helperButton.getX(), helperButton.getY(), helperButton.getWidth(), helperButton.getHeight());
        helperButton.validate();
        aJAWTContainer.validate();
      }
    }
  }

  @Override
  public void onEnable(JComponent formfield) {
    if (null != helperButton) {
      // Places a square button, as wide as the field is high, flush with the field's right edge.
      helperButton.setBounds(formfield.getX() + formfield.getWidth(), formfield.getY(), formfield.getHeight(), formfield.getHeight());
      helperButton.repaint();
    }
  }

  @Override
  public void onCheck(String cont, de.belterix.jfp.objects.ObjectGenobj source_obj, JComponent formfield, JfpAWTContainer c) {
    // Any field change removes the button and repaints its old area. onFieldUpdate creates a new
    // one on its next call.
    if (null != helperButton) {
      c.remove(helperButton);
      c.repaint(helperButton.getX(), helperButton.getY(), helperButton.getWidth(), helperButton.getHeight());
      helperButton = null;
    }
  }


  @Override
  public void onClick(JfpAWTContainer c) {
    // Unlike onCheck, this removes the button without repainting its area.
    if (null != helperButton) {
      c.remove(helperButton);
      helperButton = null;
    }
  }

}
