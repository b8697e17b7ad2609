/*
 * Checks a numeric entry against rules in the validator's params, each rule being one comparison
 * operator followed by one value. check parses params afresh on every call with a
 * ValueRangeParser, whose callbacks count the tokens of the current rule in cnt. The operator
 * arrives through resolveValue, and the value comes either as a literal through transform or as a
 * form-object reference through resolveValue. Each complete rule becomes a Condition in a
 * ConditionList, and the entry must satisfy all of them; the first one it breaks supplies
 * errorMessage. Syntax errors in params are thrown as RuntimeException and end up as errorMessage
 * through check's catch.
 */
package de.belterix.jfp.validation;
import de.belterix.jfp.callback.Checker;
import de.belterix.jfp.callback.ValidatorBase;

import de.belterix.jfp.interfaces.JfpGlobVarReadInterface;
import de.belterix.jfp.objects.JfpForm;
import de.belterix.jfp.objects.ObjectGenobj;
import de.belterix.util.Util;
import de.belterix.util2.Reporter;

import java.util.ArrayList;

import javax.swing.JOptionPane;

/**
 * Validator für numerische Eingabefelder:<BR>
 * Die Werte die in das Feld eingetragen werden sollen, müssen einer bestimmten
 * Bedingung genügen.<BR>
 * Die Notation entspricht der in Java üblichen, also:<BR>
 *
 * <UL>
 * <LI>== für "gleich"
 * <LI>!= für "ungleich"
 * <LI>> für "größer als"
 * <LI>>= für "größer oder gleich"
 * <LI>< für "kleiner als"
 * <LI><= für "kleiner oder gleich"
 * </UL>
 */
class ValueRangeValidator extends ValidatorBase implements Checker {

    // Reporter
    static Reporter log = Reporter.create(ValueRangeValidator.class.getName());

    /**
     * Returns true for a blank entry and for params without rules. Returns false, with
     * errorMessage set, for null arguments, a non-numeric entry, a broken rule or a config error.
     * Example: with conditions GREATER 0 and LESS_EQUAL 100, the entry "150" passes the first and
     * fails the second, so errorMessage gets the '<= 100' text and false is returned.
     */
    @Override
    public boolean check(String we, ObjectGenobj jfpO) {
        // ParameterCheck
        if (null == we || null == jfpO) {
            errorMessage =
                    "Validator Wertebereich\n"
                    + "Es wurde ein Parameter- , bzw. Programmiererfehler entdeckt. Weder der Inhalt noch die Objektreferenz sollten 'null' sein-.";
            return false;
        }

        // Ein komplett leeres Eingabefeld gilt als gültig.
        if (0 == we.trim().length()) {
            return true;
        }

        try {

            /* Konfig-String parsen */
            ValueRangeParser vrp_RegelParser = new ValueRangeParser();
            // A new parser per call, so cnt starts at 0 and referenced form objects are read at
            // the time of each check; no global-variable interface is passed.
            vrp_RegelParser.parse(params, null, jfpO.getForm());
            log.info("Parsing results are: " + vrp_RegelParser.conditions);

            /* wenn es keine Regeln gibt, dann ist der Validator eh ohne Wirkung */
            if (vrp_RegelParser.conditions.size() > 0) {
                // The placeholder is always overwritten, or the method returns first, so it never
                // takes part in a comparison.
                double num_Eingabe = -0.001;
                try {
                    // Whatever normalizeGermanNumber returns must parse as a Java double; if not,
                    // the entry is reported as non-numeric.
                    num_Eingabe = Double.parseDouble(Util.normalizeGermanNumber(we));
                } catch (NumberFormatException nfe_Ex) {
                    errorMessage =
                            "Validator Wertebereich: Bitte geben Sie in diesem Feld einen Zahlenwert ein.";
                    return false;
                }

                /* jede gefundene Regel wird hier geprüft */
                int ix_Regel;
                for (ix_Regel = 0; ix_Regel < vrp_RegelParser.conditions.size(); ix_Regel++) {
                    // Falls gegen eine Regel verstoßen wurde, ...
                    if (false == vrp_RegelParser.conditions.get(ix_Regel).matches(num_Eingabe)) {
                        // ... so erzeugen wir eine entspr. Mitteilung und fertig ...
                        errorMessage = vrp_RegelParser.conditions.get(ix_Regel).errorMessage(num_Eingabe);
                        return false;
                    }
                }
                return true;
            } else {
                // Wenn es keine Regeln gibt, sind wir fertig.
                return true;
            }
        } catch (Exception e) {
            // The parser's exception texts describe the faulty config string, and that text
            // becomes errorMessage as it is.
            log.error("Validator Wertebereich: Fehler: " + e.getMessage());
            errorMessage = e.getMessage();
            return false;
        }
    }

    public class ValueRangeParser extends ParamParser implements StringTransformer, VarImpFunction {
        /**
         * Position within the current rule: 0 before a rule and 1 after its operator; it returns
         * to 0 as soon as a rule is complete.
         */
        int cnt = 0;
        Condition current = new Condition();
        /**
         * A rule cut off after its operator is never added, so parse ends without an error and
         * that operator has no effect.
         */
        public ConditionList conditions = new ConditionList();

        /* ein Literal ist nur auf Position 2 (Vergleichswert) erlaubt;
         * daraus wird eine Condition in die Liste eingetragen.
         */
        @Override
        public String transform(String valBef) {
            String val = valBef;
            if (val.length() > 0) {
            /* keine füherende bzw. abschliessende 'Literalhochkommata */
            }
            // A literal is only accepted as the second token of a rule. From 1, cnt becomes 2 and
            // completes the rule; from 0 it becomes 1 and hits the default branch.
            cnt++;
            switch (cnt) {
                case 2:
                    current.operandType = 1;
                    current.operandText = valBef;
                    try {
                        // Unlike a form object's value in resolveValue, a literal is parsed
                        // without normalizeGermanNumber, so it must use Java notation: "2.5" is
                        // accepted, while "2,5" throws NumberFormatException and becomes the
                        // syntax error below.
                        current.operandValue = Double.parseDouble(valBef);
                    } catch (NumberFormatException ifn_Exception) {
                        throw new RuntimeException("Satzfehler im Formular.\n" + "Validator Wertebereich: "
                                + "Der Konfigurationsstring lautet: '" + ValueRangeValidator.this.params + "'" + ".\n" + "Bei dem Vergleichswert '"
                                + valBef + "' handelt es sich um keinen numerischen Wert.");
                    }
                    conditions.add(current);
                    // A fresh Condition is needed because the list keeps a reference to the one
                    // just added; refilling that object would change the stored rule.
                    current = new Condition();
                    cnt = 0;
                    break;
                // Reached when a literal stands where the operator is expected; the message quotes
                // the whole config string.
                default:
                    throw new RuntimeException("Satzfehler im Formular.\n"
                            + "Validator Wertebereich: Der Konfigurationsstring lautet: '" + ValueRangeValidator.this.params
                            + "'" + ".\nLiterale werden derzeit nur auf Pos 2 erwartet-." + " ");
            }
            return val;
        } // transform

        /* Position 1 ist der logische Operator, Position 2 der Vergleichswert
         * aus dem Inhalt des genannten Formularobjektes.
         */
        @Override
        public String resolveValue(String jfpON, JfpGlobVarReadInterface gvrIF, JfpForm form) {
            /* so ermitteln wir den Inhalt des entsprechenden
             * Datenobjektes. Die Konvertierung dieses
             * String in einen numerischen Wert wird erwartet.
             */
            String rv = super.resolveValue(jfpON, gvrIF, form);

            // super.resolveValue runs for every reference, including the operator token, whose
            // resolved value rv is not used.
            cnt++;
            switch (cnt) {
                case 1:
                    /* el. 1, also der logische Operator */
                    current.operator = current.operatorCode(jfpON);
                    // The operator is the reference name jfpON itself, not its resolved content;
                    // unknown names stop parsing here.
                    if (Condition.NONE == current.operator) {
                        throw new RuntimeException("Satzfehler im Formular.\n"
                                + "Validator Wertebereich: Der Konfigurationsstring lautet: '"
                                + ValueRangeValidator.this.params + "'" + ".\nDer Operand: '" + jfpON
                                + "' ist unbekannt. Evtl. wird eine neuere Version des JFP benötigt.");
                    }
                    break;
                case 2:
                    /* Element/Position 2, also der Vergleichswert */
                    current.operandType = 2;
                    // operandText keeps the field's content as read, so the error message shows
                    // that value rather than the field name.
                    current.operandText = rv;
                    try {
                        // bei Bedarf wird ein ggf. deutsches Zahlenformat übersetzt-.
                        current.operandValue = Double.parseDouble(Util.normalizeGermanNumber(rv));
                    } catch (NumberFormatException ifn_Exception) {
                        throw new RuntimeException(
                                "Satzfehler im Formular.\n"
                                + "Der Konfigurationsstring im Validator Wertebereich lautet: '"
                                + ValueRangeValidator.this.params + "'" + ".\n"
                                + "In der Formel wird der Inhalt des Formularobjektes '" + jfpON + "'"
                                + " (derzeit = '" + rv + "') als Vergleichswert verwendet.\n"
                                + "Als Vergleichswert können nur numerischen Werte verwendet werden.");
                    }
                    // Same hand-over as in transform: the finished rule is stored and a new
                    // Condition starts for the next one.
                    conditions.add(current);
                    current = new Condition();
                    cnt = 0;
                    break;
                default:
                    throw new RuntimeException("Satzfehler im Formular.\n"
                            + "Validator Wertebereich: Der Konfigurationsstring lautet: '" + ValueRangeValidator.this.params
                            + "'.\n"
                            + "Wertebereichsregeln bestehen jeweils aus genau einem Operator und "
                            + "genau einem Wert.");
            }
            return rv;
        }
    } // class ValueRangeParser

    /**
     * Liste der Bedingungen
     */
    public class ConditionList {
        // intern verwaltet eine Klasse ArrayList die Conditions
        ArrayList items = new ArrayList();

        public ConditionList() {
        }

        /**
         * A null list keeps the empty default list; a non-null list is used as it is.
         */
        public ConditionList(ArrayList theItems) {
            if (null != theItems) {
                items = theItems;
            }
        }

        public void add(Condition c) {
            items.add(c);
        }

        public Condition get(int i) {
            // The list is raw, so this cast is what turns the stored object back into a Condition.
            return (Condition) items.get(i);
        }

        public int count() {
            return items.size();
        }

        public int size() {
            return items.size();
        }

        @Override
        public String toString() {
            return items.toString();
        }
    }

    class Condition {
        /* not so important mnemonics, but easier to read and keep in mind as
         * pure numbers */
        public final static int NONE = 0;
        public final static int EQUALS = 1;
        public final static int NOT_EQUALS = 2;
        public final static int GREATER = 3;
        public final static int GREATER_EQUAL = 4;
        public final static int LESS = 5;
        public final static int LESS_EQUAL = 6;

        /**
         * Set from operatorCode while parsing; it stays NONE for a Condition that never got an
         * operator.
         */
        public int operator = NONE;

        /* the type of the operand (right side of the logical condition):
         * 1 for a literal, 2 for the content of a form object */
        public int operandType = NONE;

        /* operandText is the string as it was specified as an operand. It is shown
         * in the error message.
         */
        public String operandText = "";

        public double operandValue = 0;

        /**
         * Prints the parsed number rather than operandText; e.g. GREATER with operand 0 gives ">
         * 0.0". check writes this text to the info log.
         */
        @Override
        public String toString() {
            String operatorText = "";
            switch (operator) {
                case EQUALS:
                    operatorText = "== ";
                    break;
                case NOT_EQUALS:
                    operatorText = "!= ";
                    break;
                case GREATER:
                    operatorText = "> ";
                    break;
                case GREATER_EQUAL:
                    operatorText = ">= ";
                    break;
                case LESS:
                    operatorText = "< ";
                    break;
                case LESS_EQUAL:
                    operatorText = "<= ";
                    break;
                default:
                    operatorText = "<unbekannter boolscher operator> ";
            }

            return operatorText + operandValue;
        }

        /**
         * Exact comparison that is case- and space-sensitive: "> " or " >" give NONE. A null
         * argument throws NullPointerException.
         */
        public int operatorCode(String operator) {
            if (operator.equals("==")) {
                return EQUALS;
            }

            if (operator.equals("!=")) {
                return NOT_EQUALS;
            }

            if (operator.equals(">")) {
                return GREATER;
            }

            if (operator.equals(">=")) {
                return GREATER_EQUAL;
            }

            if (operator.equals("<")) {
                return LESS;
            }

            if (operator.equals("<=")) {
                return LESS_EQUAL;
            }

            return NONE;
        }

        /**
         * Any operator outside the six codes, NONE included, leaves the result false, so such a
         * condition fails every entry. Example: LESS with operand 10 rejects the entry 10, while
         * LESS_EQUAL accepts it.
         */
        public boolean matches(double num_UserEntry) {
            boolean bol_Result = false;

            // Vordefinierte automatisch Rückgabewerte setzen
            switch (operator) {
                case EQUALS:
                    bol_Result = false;
                    if (num_UserEntry == operandValue) {
                        bol_Result = true;
                    }
                    break;

                case NOT_EQUALS:
                    bol_Result = false;
                    if (num_UserEntry != operandValue) {
                        bol_Result = true;
                    }
                    break;

                case GREATER:
                    bol_Result = false;
                    if (num_UserEntry > operandValue) {
                        bol_Result = true;
                    }
                    break;

                case GREATER_EQUAL:
                    bol_Result = false;
                    if (num_UserEntry >= operandValue) {
                        bol_Result = true;
                    }
                    break;

                case LESS:
                    bol_Result = false;
                    if (num_UserEntry < operandValue) {
                        bol_Result = true;
                    }
                    break;

                case LESS_EQUAL:
                    bol_Result = false;
                    if (num_UserEntry <= operandValue) {
                        bol_Result = true;
                    }
                    break;
            }
            return bol_Result;
        }

        /**
         * The message quotes operandText, the value as written or as read from the form, not
         * operandValue. Example: LESS_EQUAL with operandText "100" gives the '<= 100' message. An
         * operator outside the six codes gets the '==' text through the shared default branch.
         */
        public String errorMessage(double num_UserEntry) {
            String str_Result = "Programmierfehler, unbekannter boolscher Operator: ";

            switch (operator) {
                case EQUALS:
                default:
                    str_Result = "Der Eintrag für dieses Feld muß der Bedingung '== " + operandText + "' gehorchen.";
                    break;

                case NOT_EQUALS:
                    str_Result = "Der Eintrag für dieses Feld muß der Bedingung '!= " + operandText + "' gehorchen.";
                    break;

                case GREATER:
                    str_Result = "Der Eintrag für dieses Feld muß der Bedingung '> " + operandText + "' gehorchen.";
                    break;

                case GREATER_EQUAL:
                    str_Result = "Der Eintrag für dieses Feld muß der Bedingung '>= " + operandText + "' gehorchen.";
                    break;

                case LESS:
                    str_Result = "Der Eintrag für dieses Feld muß der Bedingung '< " + operandText + "' gehorchen.";
                    break;

                case LESS_EQUAL:
                    str_Result = "Der Eintrag für dieses Feld muß der Bedingung '<= " + operandText + "' gehorchen.";
                    break;
            }

            return str_Result;
        }


    } // class Condition


    /* prüft ohne Anzeige einer Fehlermeldung */
    public boolean isValid(java.lang.String we, ObjectGenobj jfpO) {
        // Same as check, including the setting of errorMessage; nothing is shown.
        return this.check(we, jfpO);
    }

    /* prüft und zeigt bei Bedarf die Fehlermeldung an */
    public String validateAndShowError(String we, ObjectGenobj jfpO) {
        // On failure a modal message dialog with errorMessage opens over the frame of the form's
        // bean and blocks until it is closed. The entry is returned unchanged in either case.
        if (false == this.check(we, jfpO)) {
            // Fehlermeldung anzeigen
            (new JOptionPane(errorMessage, JOptionPane.INFORMATION_MESSAGE, JOptionPane.DEFAULT_OPTION))
                    .createDialog(
                    jfpO.getForm().getBean().getFrame(),
                    "Ungültige Eingabe")
                    .show();
        }
        return we;
    }
}
