package de.belterix.jfp.validation;

import de.belterix.jfp.objects.JfpForm;
import de.belterix.jfp.objects.ObjectGenobj;
import de.belterix.jfp.message.Message;
import de.belterix.jfp.message.NamedObjectMessage;
import de.belterix.jfp.validation.api.ParameterizedValidator;
import de.belterix.util.DebugLog;
import de.belterix.util.StringUtils;

import java.util.Calendar;
import java.util.GregorianCalendar;

/**
 * 
 * Dies ist die abstrakte Basisklasse aller Datumsberechnungs-Validatoren.<br>
 *
 */
abstract class AbstractDateValidator extends DateFieldValidatorBase implements ParameterizedValidator {

    /**
     * Das Logging-Objekt.
     */
    static DebugLog    log              = DebugLog.create("ValidatorDatumBerechnetWerktage");

    /**
     * Hier wird ein Verweis auf die Parameter-Zeichenkette des Validators gespeichert.
     */
    String        validatorParams;

    /**
     * Dieses Flag ist true, wenn der Parameter des Validators mit einer Ziffer beginnt.
     * Anderenfalls ist der Parameter ein Feldname und kein Datum. 
     */
    boolean       startsWithDigit  = false;

    /**
     * In diesem Feld wird der Stichtag als String gespeichert
     */
    String        dateParam        = null;

    /**
     * Hiermit kann festgelegt werden, wie groß der Schritt hinsichtlich  
     * des Inkrement/Dekrement ist. 
     */
    int           step             = 1;

    /**
     * Hiermit kann festgelegt werden, wie viele Schritte vorwärts oder rückwärts gesprungen wird.
     */
    int           count            = 0;

    /**
     * Hier wird das Ergebnis der Berechnung abgespeichert.
     * <br>Wenn NULL zurückgegeben wird, handelt es sich um einen Fehler
     * und der ursprüngliche Inhalt wird nicht verändert.
     */
    String        result           = null;

    /**
     * Soll das Zieldatum übersprungen werden?
     * 
     * @param calendar Das Zieldatum
     * 
     * @param form Das Formular, in dem das Feld liegt, von dem der Trigger ausgeht.
     * 
     * @return true => Will skip, false => Not a date to be skipped.
     */
    abstract boolean isExcludedDate(GregorianCalendar calendar, JfpForm form);

    /**
     * Hier wird die Gregorianische Kalender-Instanz abgespeichert, die das Ergebnis der
     * jeweiligen Datumsberechnung enthält.
     */
    GregorianCalendar calendar = null;

    
    /**
     * 
     * Hier werden die Parameter gespeichert und der Stichtag ermittelt.
     * Hier sind mehrere Möglichkeiten:<br>
     * 
     * 1.) Er ist direkt als Datum in den Parametern angegeben.<br>
     *     
     * 2.) Das Datum wird mitgegeben als Feldname.
     * 
     * @param params Dies sind die Parameter des Validators.
     * 
     * @return true, wenn ein den Anpassungen entsprechendes Datum ermittelt wurde, anderenfalls false.
     * 
     */
    @Override
    final public boolean acceptParams(String params) {
  
        super.acceptParams(params);

        // The parameters are kept so that process can read them again. acceptParams and process
        // both overwrite count, dateParam and calendar, so one instance must not serve two calls
        // at once.
        validatorParams = params; 

        // There is no source object here, so a field-name reference is accepted without reading
        // the field. Only a literal date and the count are checked at this point.
        return(checkResults(validatorParams, null));
        
    }

    
    
    /**
     * Das Datum wird hier geparst und in Form einer GregorianCalendar-Instanz hinterlegt. 
     * 
     * @param strStichtag Das Ausgangsdatum als Zeichenkette
     * 
     * @return true => Erfolg, false => Abbruch wegen Fehler.
     */
    final protected boolean parseReference(String strStichtag) {

        // Zunächst einmal wird das Ergebnis zurückgesetzt. 
        calendar = null;
        
        // Prüfen, ob das Ausgangsdatum angegeben wurde:
        if (null == strStichtag) return(false); 

        // A string made only of blanks becomes empty here and is rejected below.
        strStichtag = strStichtag.trim(); // Führende und abschließende Leerzeichen werden entfernt. 

        if (0 == strStichtag.length()) {
            // Das Ausgangsdatum war ein Leerstring:
            log.debug("Ausgangsdatum is empty");
            return(false);
        } 

        // Das Ausgangsdatum wird in eine Instanz des Typs de.belterix.jfp.interfaces.JfpDate geparst:
        DateParts aDatum = parseDate(strStichtag);

        if (null == aDatum) {
            log.debug("Das Ausgangsdatum: " + strStichtag + " ist ungültig.");
            return(false);
        }

        if (false == isValidDate(aDatum)) {
            log.debug("Das Ausgangsdatum: " + strStichtag + " existiert nicht.");
            return(false);
        }
 
        // This line is reached only when the string was parsable and names an existing date. Every
        // earlier return leaves calendar null.
        calendar = toCalendar(aDatum);

        return(true);
    }


    
    /**
     * HIer wird geprüft, ob die Parameter des Validators in einem nutzbaren Zustand sind.
     * 
     * @param params Die Parameter-Zeichenkette des Validators
     * @param source_obj Das auslösende Objekt oder null
     * @return true, wenn die Parameter nutzbar sind, anderenfalls false
     */
    final protected boolean checkResults(String params, ObjectGenobj source_obj) {

        // The result starts as true. Each failing part sets it to false, and a RuntimeException
        // anywhere in the try block also gives false.
        boolean m_bRetVal = true;
        log.debug("checkResults: " + params);

        try {

            /*
             * Der erste Teil der Anweisung extrahiert aus der Parameter-Zeichenkette
             * den numerischen Anteil des Parameters - dieser ist von einem Komma abgeteilt.
             * Die Methode [[de.belterix.util.StringUtils]].getSegment() arbeitet mit 0 als erstem Wert. 
             * Der numerische Parameter steht also auf '1'.
             */

            String strDelta = StringUtils.getSegment(params, 1, ",");

            if (null != strDelta && strDelta.length() > 0) {
                // The count is segment 1 of the comma-separated parameters, for example -3 in
                // "Feld,-3". A non-numeric value throws NumberFormatException, and the catch below
                // turns that into false.
                count = Integer.parseInt(strDelta);
            } else {
                m_bRetVal = false;
            }

            // Wir extrahieren nun das Segment der Parameter-Zeichenkette, 
            // in welchem sich die Datumsangabe befindet, und prüfen dann,
            // ob sich die Angabe tatsächlich als Datum parsen lässt:

            dateParam = StringUtils.getSegment(params, 0, ",");

            if (null != dateParam && dateParam.length() > 0) {

                // If the first character is a digit, the value is a literal date. Anything else is
                // a field name, so a field name that starts with a digit would be parsed as a
                // date.
                startsWithDigit = Character.isDigit(dateParam.charAt(0));

                // Wenn die Parameter-Zeichenkette mit einer Ziffer beginnt,
                // handelt es sich einfach um das Datum, von dem wir ausgehen 
                // MÜSSEN:

                if (startsWithDigit) { 

                    // Hier wird das Datum als solches geparst:
                    if (false == parseReference(dateParam)) {
                        m_bRetVal = false;
                    }
                    
                } else if (source_obj != null) { 

                    // Wenn die Parameter-Zeichenkette nicht mit einer Ziffer, 
                    // sondern mit einem Buchstaben beginnt, handelt es sich bei der Datumsangabe 
                    // um einen Feldnamen.

                    // Der Inhalt des mit dem Namen angegebenen Feldes wird über eine
                    // Nachricht an das Formular des auslösenden Objekts abgefragt:

                    NamedObjectMessage namedMessage = new NamedObjectMessage(dateParam, Message.GETVALUE, 0, source_obj.getForm());

                    // If the form does not handle the message, the result stays as it was and
                    // parseReference is not called.
                    if (namedMessage.message.retval) {

                        String strDatumsangabe = namedMessage.message.spar1;      

                        log.error("Content string is: " + strDatumsangabe);

                        if (null != strDatumsangabe && strDatumsangabe.length() > 0) {
                            if (false == parseReference(strDatumsangabe)) {
                                m_bRetVal = false;
                            }
                        } else {
                            m_bRetVal = false;
                        }
                    } // if (namedMessage.message.retval ... 

                } else {
                    // es gibt keine Datumsangabe beim Trigger, somit muss immer true zurückgehen:
                    m_bRetVal = true;
                } // if (true == startsWithDigit) - else.

            } // if (null != dateParam && ... 

            else {
                // An empty date segment gives true.
                m_bRetVal = true;
            } 

        } // try

        catch (RuntimeException ex) {

            m_bRetVal = false;

        } // catch

        finally {

            if (false == m_bRetVal) {
                log.error("as the validators configuration contains errors the empty string is returned.");
                log.error("the validators params are: " + validatorParams);
                log.debug("as the validators configuration contains errors the empty string is returned.");
            }

        }

        return(m_bRetVal);

    } // protected boolean checkResults(String params, FormObject source_obj)
    

    
    
    /**
     * Der Trigger bewegt sich zum vorigen oder nachfolgenden Werktag.
     * 
     * @param in Der ursprüngliche Inhalt des bearbeiteten Treibers
     * @return Das Ergebnis des Zuges - es ist ein Datum im jf-Format.
     */
    @Override
    final public String process(String in, ObjectGenobj source_obj) {

        log.debug("Trigger-Request received-.");

        // The parameters are parsed again on every call, so calendar starts from the reference
        // date each time and repeated triggers do not add up. On any parameter error the input
        // comes back unchanged.
        if (false == checkResults(validatorParams, source_obj)) {

            log.error("as the validators configuration contains errors the vali is not going to work regularily.");
            log.error("the validators params are: " + validatorParams);
            String strRetVal = in;
            log.debug("returning: " + strRetVal);
            return(strRetVal);

        }

        int ctr = 0;

        /* Hier wird die Richtung des Steps festgelegt, 
         * in die gesprungen wird (vorwärts oder rückwärts):
         */
        if (count < 0) step = -1;

        // The sign of count sets the direction and its absolute value sets the number of steps.
        // For example, count -3 moves three accepted days back. With count 0 the loop does not
        // run, and the reference date itself is formatted.
        for (int i = ctr; i < Math.abs(count); i++) {

            calendar.add(Calendar.DAY_OF_MONTH, step);

            // Ist dieses Datum auszulassen?
            // In dem Fall überspringen wir dieses weiter:
            while(isExcludedDate(calendar, source_obj.getForm())) {
                // Excluded dates do not use up a step. If isExcludedDate rejects Saturdays and
                // Sundays, a Friday with count 1 ends on Monday. This loop ends only when
                // isExcludedDate returns false for some date in the direction of travel.
                calendar.add(Calendar.DAY_OF_MONTH, step);
            }

        } // for i


        result = formatCalendar(calendar);

        // If formatCalendar returns null, the field content stays unchanged.
        String strRetVal = (null != result)?(result):(in);

        log.debug("returning: " + strRetVal);

        return(strRetVal);

    } // public String process(String in, FormObject source_obj)

} // class
