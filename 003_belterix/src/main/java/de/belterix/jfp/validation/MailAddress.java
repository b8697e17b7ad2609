/*
 * Checks the syntax of an e-mail address with a few string rules and returns German messages for
 * the user. try2GetErrorMessageFromMailAddress runs the rules in order and returns the first
 * matching message, or an empty string if all pass. isValidMailAddress treats an empty result as
 * valid. checkValidity trims the input, accepts an empty field, and stores the message in
 * m_errtext before returning the verdict.
 */
package de.belterix.jfp.validation;

import de.belterix.commons.core.FjdStringArrayUtil;
import de.belterix.commons.core.Logger;
import de.belterix.jfp.objects.ObjectGenobj;
import de.belterix.jfp.validation.interfaces.ValidatorBaseclass;
import de.belterix.jfp.validation.interfaces.ValidatorInterfaceCheckValidity;

/**
 * Prüft E-Mail-Adresse auf syntaktische Korrektheit.
 */
class MailAddress extends ValidatorBaseclass implements ValidatorInterfaceCheckValidity {
    private static Logger logger = Logger.getLogger(MailAddress.class.getName());

    /**
     * Used for a trailing '@', an '@@' or a '..' anywhere in the address.
     */
    private static String bitteGebenSieEineGueltigeEmailAdresseEin = "Bitte geben Sie eine gültige E-Mail-Adresse an.";
    /**
     * Used when there is not exactly one '@' split, or when the domain has fewer than two
     * segments.
     */
    private static String bitteGebenSieEineVollstaendigeEmailAdresseEin = "Bitte geben Sie eine vollständige E-Mail-Adresse an.";

    @Override
    public boolean checkValidity(String eMailAddress, ObjectGenobj obj) {

        eMailAddress = eMailAddress.trim();
        // An empty field counts as valid and leaves m_errtext untouched.
        if (0 == eMailAddress.length()) {
            return true;
        }

        // Set on every non-empty check, to the empty string when the address passes, so an older
        // failure message is overwritten.
        m_errtext = try2GetErrorMessageFromMailAddress(eMailAddress);
        return isValidMailAddress(eMailAddress);
    }

    public static boolean isValidMailAddress(String eMailAddress) {
        String errtext = try2GetErrorMessageFromMailAddress(eMailAddress);
        return 0 == errtext.trim().length();
    }

    /**
     * @param eMailAddress
     *            Zu prüfende E-Mail-Adresse.
     * @return Wenn die übergebene E-Mail-Adresse nicht als syntaktisch korrekt erkannt wird, so wird eine entsprechende
     *         Fehlermeldung zurückgeliefert. Ist die Adresse syntaktisch korrekt, so wird ein leerer String
     *         zurückgeliefert.
     */
    public static String try2GetErrorMessageFromMailAddress(String eMailAddress) {
        //
        // eMail-Adresse endet mit AT-Zeichen, aber danach kommt nicht der
        // Domainname
        if (eMailAdresseEndetMitKlammeraffen(eMailAddress)) {
            logger.debug(
                    "Diese E-Mail-Adresse: '" + eMailAddress + "' ist ungültig, weil Sie mit einem '@'-Zeichen endet.");
            return bitteGebenSieEineGueltigeEmailAdresseEin;
        }
        if (eMailAdresseEnthaeltDoppeltenKlammeraffen(eMailAddress)) {
            logger.debug("Diese E-Mail-Adresse: '" + eMailAddress
                    + "' ist ungültig, weil Sie eine '@@'-Teilzeichenkette enthält.");
            return bitteGebenSieEineGueltigeEmailAdresseEin;
        }
        if (eMailAdresseEnthaeltDoppeltenPunkt(eMailAddress)) {
            logger.debug("Diese E-Mail-Adresse: '" + eMailAddress
                    + "' ist ungültig, weil Sie eine '..'-Teilzeichenkette enthält.");
            return bitteGebenSieEineGueltigeEmailAdresseEin;
        }

        String[] primaryFragments = FjdStringArrayUtil.cleanedSplit(eMailAddress, "@");
        if (2 != primaryFragments.length) {
            return bitteGebenSieEineVollstaendigeEmailAdresseEin;
        }

        String[] strSubFragments = FjdStringArrayUtil.cleanedSplit(primaryFragments[1], ".");
        // Weniger als zwei Segmente -> Fehler-String und Abbruch
        if (strSubFragments.length < 2) {
            return bitteGebenSieEineVollstaendigeEmailAdresseEin;
        }
        return "";
    }

    private static boolean eMailAdresseEndetMitKlammeraffen(String eMailAddress) {
        return eMailAddress.endsWith("@");
    }

    private static boolean eMailAdresseEnthaeltDoppeltenKlammeraffen(String eMailAddress) {
        return -1 != eMailAddress.indexOf("@@");
    }

    private static boolean eMailAdresseEnthaeltDoppeltenPunkt(String eMailAddress) {
        return -1 != eMailAddress.indexOf("..");
    }

}
