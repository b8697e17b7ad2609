/*
 * Turns the validate1 to validate6 and valparam1 to valparam6 attributes of a form element into an
 * ordered list of validator objects, and then acts as a single composite for them. fromConfig
 * reads the slots and hands each name to addValidator. addValidator resolves the name through a
 * lazily built name-to-class registry or, failing that, as a class name. It keeps the new instance
 * only if acceptParams agrees. Each callback walks the shared validators list front to back and
 * forwards the call to entries whose class implements the matching interface.
 */
package de.belterix.jfp.validation;

import de.belterix.jfp.html.Form;
import de.belterix.jfp.html.FormFieldContext;
import de.belterix.jfp.html.FormObject;
import de.belterix.jfp.interfaces.AttrBoolean;
import de.belterix.jfp.interfaces.JfpGlobVarReadInterface;
import de.belterix.jfp.message.Message;
import de.belterix.jfp.validation.api.BooleanEventHandler;
import de.belterix.jfp.validation.api.CharFilter;
import de.belterix.jfp.validation.api.ClickListener;
import de.belterix.jfp.validation.api.ContentListener;
import de.belterix.jfp.validation.api.ContentModifier;
import de.belterix.jfp.validation.api.ContentTransformer;
import de.belterix.jfp.validation.api.ContentValidator;
import de.belterix.jfp.validation.api.DefaultValueProvider;
import de.belterix.jfp.validation.api.EnableListener;
import de.belterix.jfp.validation.api.FieldEventHandler;
import de.belterix.jfp.validation.api.FieldUpdateListener;
import de.belterix.jfp.validation.api.FormActionHandler;
import de.belterix.jfp.validation.api.FormFieldListener;
import de.belterix.jfp.validation.api.IndexListener;
import de.belterix.jfp.validation.api.KeyHandler;
import de.belterix.jfp.validation.api.KeyInputValidator;
import de.belterix.jfp.validation.api.MessageChecker;
import de.belterix.jfp.validation.api.MouseHandler;
import de.belterix.jfp.validation.api.ParamAcceptor;
import de.belterix.jfp.validation.api.ParameterizedValidator;
import de.belterix.jfp.validation.api.PoolAwareHandler;
import de.belterix.jfp.validation.api.PostProcessor;
import de.belterix.jfp.validation.api.SaveHandler;
import de.belterix.jfp.validation.api.TextCollector;
import de.belterix.jfp.validation.api.TextFormatter;
import de.belterix.jfp.validation.api.ValueValidator;
import de.belterix.util.core.Log;
import de.belterix.xml.XmlCursor2;

import java.awt.Toolkit;
import java.awt.event.MouseEvent;
import java.util.ArrayList;
import java.util.HashMap;

import javax.swing.JComponent;

/**
 * Jedem GuiObject können über die Konfiguration der feldeigenschaften die Bezeichner von
 * Validatoren zugewiesen werden. Die Klasse ValidatorSet ist der Manager, der all diese
 * Validatoren in einer Instanz verwaltet.
 */
public class ValidatorSet implements ParamAcceptor, FormFieldListener, CharFilter, KeyInputValidator,
        KeyHandler, BooleanEventHandler, ContentValidator, TextFormatter, PostProcessor, FormActionHandler,
        IndexListener, PoolAwareHandler, MouseHandler, MessageChecker, ContentModifier, TextCollector,
        FieldUpdateListener, ContentTransformer, EnableListener, ClickListener, SaveHandler {

    /**
     * Registry, die den Bezeichnern der Validatoren die jeweilige Validator-Klasse zuordnet.
     * Sie wird bei der ersten Verwendung des ValidatorSet-Managers angelegt.
     */
    private static HashMap registry = null;

    /**
     * Diese Methode ist dafür verantwortlich, dass bei der ersten Nutzung
     * der Registry diese initial gefüllt wird.
     * 
     * @return Die Registry als HashMap
     */
    private static HashMap getRegistry() {
        // The map is built once, on the first call, and then shared by every ValidatorSet
        // instance. Later calls only return it.
        if (null == registry) {
            // Every key is lower case so that addValidator can match it against
            // name.toLowerCase(). Every value is a Class object that addValidator instantiates
            // through its no-argument constructor.
            registry = new HashMap();

            // Datumsvalidatoren im engeren Sinne:
            registry.put("datum", DateFieldValidatorBase.class); // base
            registry.put("datum_ttmmjj", DateValidator.class);
            registry.put("datumabheute", FutureDateValidator2.class);
            registry.put("datumabmorgen", FutureDateValidator.class);
            registry.put("datumbisheute", DateNotFutureValidator.class);
            registry.put("datumbisgestern", PastDateValidator.class);

            registry.put("datumnachstichtag", DateAfterStichtagValidator.class);
            registry.put("datumvorstichtag", DateBeforeValidator.class);

            registry.put("datumgroesseralsfeld", DateAfterReferenceValidator.class);
            registry.put("datumkleineralsfeld", DateBeforeFieldValidator.class);

            registry.put("berechnedatum", CalculatedDateValidator.class);

            // The three holiday variants differ only in the class they map to. The key written
            // into a validateN attribute decides which one is instantiated.
            registry.put("berechnedatumohnebayfeiertage", CalculatedDateNoBayHolidayValidator.class);
            registry.put("berechnedatumohnehessenfeiertage", CalculatedDateNoHesseHolidayValidator.class);
            registry.put("berechnedatumohnebundfeiertage", CalculatedDateNoFederalHolidayValidator.class);

            // Spezialvalidator - und Datumsoperationen:

            registry.put("berechnedatumbundwerktage", WorkdayDateValidator.class);

            // Zeit - Validatoren:
            registry.put("uhrzeit", TimeFieldValidator.class);
            registry.put("uhrzeitsumme", TimeSumValidator.class);
            registry.put("uhrzeitdifferenz", TimeDifferenceValidator.class);

            // Systemdatum:
            registry.put("systemzeit", CurrentTimeValidator.class);
            // The key "systemdatum" maps to SystemDateValidator. That class's fillDefault puts the
            // current date into empty content when applyFinalize runs.
            registry.put("systemdatum", SystemDateValidator.class);

            // Seitenanzeige:
            registry.put("seitenanzeige", PageNumberValidator.class);

            // Dateiname:
            registry.put("dateiname", FileNameValidator.class);

            registry.put("varimp", VarImpValidator.class);

            registry.put("objimp", ObjValueValidator.class);
            registry.put("bezieheattribute", StaticAttributeFilter.class);
            registry.put("bezieheinhalt", ReferenceValueFilter.class);

            // A put with a key that is already present replaces the earlier value, here with the
            // same class. The map therefore still holds one entry for "bezieheinhalt".
            registry.put("bezieheinhalt", ReferenceValueFilter.class);
            registry.put("auslöser", RecalculationTrigger.class);

            registry.put("uebertrageinhalt", TransferContentAction.class);
            registry.put("uebertrageattribut", AttributeTransferAction.class);

            // Texteingaben:
            registry.put("mitgroßschrift", UpperCaseConverter.class);
            // Converter and validator pairs such as mitgroßschrift and nurgroßschrift map to
            // different classes. Which callbacks each one takes part in depends only on the
            // interfaces its class implements, because ValidatorSet dispatches by instanceof.
            registry.put("nurgroßschrift", UpperCaseValidator.class);

            registry.put("mitkleinschrift", LowerCaseConverter.class);
            registry.put("nurkleinschrift", LowerCaseValidator.class);

            registry.put("einesvon", ChoiceValidator.class);

            registry.put("beginntmit", PrefixValidator.class);
            registry.put("endetmit", SuffixValidator.class);

            registry.put("wertebereich", RangeValidator.class);

            registry.put("nurziffern", DigitsOnlyValidator.class);

            registry.put("fließkomma", NumericInputFilter.class);

            registry.put("betrag", AmountValidator.class);

            registry.put("betragsrechner", FormulaEvaluator.class);

            registry.put("rechner", CalculatorValidator.class);
            registry.put("rechnerttz", FormulaValidator.class);

            registry.put("emailadresse", EmailValidator.class);

            registry.put("gefülltefelderzählen", FilledObjectCounter.class);

            // The switch-on and switch-off variants are separate classes, so a field can list both
            // in different slots. Both are then called in slot order.
            registry.put("einschaltenwennbefüllt", ActivateOnFilledHandler.class);
            registry.put("ausschaltenwennbefüllt", DeactivateOnFilledHandler.class);

            registry.put("anzeigenwennbefüllt", ShowOnFilledValidator.class);
            registry.put("versteckenwennbefuellt", HideOnFilledValidator.class);

            // Fokus setzen:

            registry.put("fokussetzen", FocusValidator.class);

            // Pflichtfeld-Meldung:

            registry.put("pflichtfeldmeldung", MustFillValidator.class);

            registry.put("anzeigenwennveraendert", ActionTrigger.class);

            registry.put("startwerteaktualisieren", FormActionValidator.class);

            registry.put("einschaltenwennmarkiert", FieldStateHandler.class);
            registry.put("ausschaltenwennmarkiert", FieldStateToggler2.class);

            registry.put("anzeigenwennmarkiert", ShowHideHandler.class);
            registry.put("versteckenwennmarkiert", FieldToggleHandler.class);

            registry.put("inhaltsetzenwennmarkiert", SetFieldAction.class);

            registry.put("indizierteninhaltsetzen", ContainerHierarchyHandler.class);
            registry.put("auswahlsetzen", DropdownSelectionSetter.class);

            registry.put("objektersetzenwennselektiert", ObjectReplaceHandler.class);

            registry.put("inhaltsetzenwennselektiert", ConcatValidator.class);

            registry.put("xaverseiteanzeigen", XaverValidator.class);
            registry.put("webseiteanzeigen", LoadUrlValidator.class);

            registry.put("webseiterelativ", LoadUrlRelativelyAction.class);
            registry.put("webseiteabsolut", LoadUrlAction.class);

            registry.put("zeigedokumentrelativ", RelativeDocumentLoader.class);
            registry.put("zeigedokumentabsolut", LoadDocAbsolutelyAction.class);

            registry.put("seitensprung", PageJumpValidator.class);
            registry.put("objektsprung", ObjectJumpHandler.class);

            registry.put("formularversenden", FormEjectValidator.class);
            registry.put("profilspeichernunter", SaveProfileAsValidator.class);
            registry.put("profiloeffnen", ProfileOpenValidator.class);

            registry.put("varimpausloeser", VarImpTriggerValidator.class);

            registry.put("ciralidatalookup", CiraliLookupValidator.class);
            registry.put("ciralidatalookupex", CiraliLookupHandler.class);

            registry.put("dialoganzeigen", DialogShowHandler.class);
            registry.put("dialogabbrechen", OnCloseHandler.class);
            registry.put("dialogok", OkDialogHandler.class);

            registry.put("bankleitzahl", BankCodeValidator.class);

            registry.put("lampekontonummer", SpacedNumberFormatter.class);

            registry.put("drebastammnummer", StammnummerValidator.class);
            registry.put("drebakontonummer", AccountNumberValidator.class);
            registry.put("eformslicencecheck", LicenceCheckTrigger.class);

            registry.put("callplugin", CallPluginValidator.class);

            registry.put("mailöffnen", MailLinkHandler.class);

            registry.put("seitenhinzufuegenwennmarkiertstatisch", CheckboxObjectToggler.class);
            registry.put("seitenloeschen", RemovePagesAction.class);

            registry.put("benutzerschnittstellesteuern", FieldStateToggler.class);
            registry.put("menubefehlausfuehren", UICommandAction.class);

        } // if (null == registry)

        // Returns the shared map itself rather than a copy, so every later lookup in addValidator
        // sees the same entries.
        return (registry);

    } // private static HashMap getRegistry()

    /**
     * Used by fromConfig to report validators that could not be added, and by checkboxChanged for
     * entry and exit traces.
     */
    private static Log log = Log.create("ValidatorSet");

    /**
     * Holds the accepted validators in the order addValidator added them; for fromConfig that is
     * slot order 1 to 6. Every dispatch method walks it front to back, so this order decides which
     * validator sees the content first in the chaining methods. The list is raw, so entries are
     * typed only by the instanceof checks in each method.
     */
    public ArrayList validators = new ArrayList();
    /**
     * Message of the most recent rejection from validateInput or validateContent, returned by
     * getError. It starts as "No Error", and a later successful check does not reset it, so it may
     * describe an older failure.
     */
    String lastError = "No Error";

    /**
     * Resolves name to a validator, creates a new instance, passes params to its acceptParams and
     * appends it to validators only when that returns true. Every other outcome returns false and
     * leaves the list unchanged. Example: "SystemDatum" is lowercased to "systemdatum", found in
     * the registry, and a fresh SystemDateValidator is appended once it accepts params.
     */
    public boolean addValidator(String name, String params) {

        // Zuerst wird versucht, den Registry-Bezeichner lokal an zu legen:
        Object vali = null;

        // The lookup ignores case because it uses the lowercased name. Calling getRegistry here
        // also guarantees that the static registry field is filled before it is read directly
        // below.
        if (getRegistry().containsKey(name.toLowerCase())) {

            // Der Validator wird aus der in der Registry hinterlegten Klasse instanziiert:
            Class valiclass = (Class) registry.get(name.toLowerCase());

            try {
                // The class needs an accessible no-argument constructor. Each call creates its own
                // instance, so two fields configured with the same key never share a validator
                // object through this path.
                vali = valiclass.newInstance();
            } catch (InstantiationException e) {
                // Failures on the registry path print a stack trace and report false. fromConfig
                // then logs the name and parameter.
                e.printStackTrace();
                return false;
            } catch (IllegalAccessException e) {
                e.printStackTrace();
                return false;
            }

            // A registry class that does not implement ParamAcceptor is never added, since its
            // parameters could not be handed to it.
            if (null != vali && vali instanceof ParamAcceptor) {
                boolean val = ((ParamAcceptor) vali).acceptParams(params);
                // When the parameters are rejected, the new instance is dropped and never reaches
                // validators.
                if (false == val) {
                    return false;
                } else {
                    validators.add(vali);
                    return true;
                }
            } else {
                return false;
            }

        } // if (registry.containsKey(...

        // Nein, der Bezeichner ist nicht in der Registry. Es könnte sich also
        // um einen zur Laufzeit eingebundenen Validator handeln:

        else {

            // A name that is not in the registry is treated as a class name and used with its
            // original case, not lowercased. A plugin must therefore be named by its exact fully
            // qualified class name.
            ParamAcceptor plugin = null;

            try {
                // Each failure mode here (class not found, not instantiable, not accessible, not a
                // ParamAcceptor) returns false without printing anything, unlike the registry
                // path.
                plugin = (ParamAcceptor) Class.forName(name).newInstance();
            } catch (InstantiationException e) {
                return false;
            } catch (IllegalAccessException e) {
                return false;
            } catch (ClassNotFoundException e) {
                return false;
            } catch (ClassCastException e) {
                return false;
            }

            if (plugin != null) {
                // As on the registry path, the plugin joins the list only if acceptParams returns
                // true for the given params.
                if (plugin.acceptParams(params)) {
                    validators.add(plugin);
                    return true;
                } else {
                    return false;
                }
            } else {
                return false;
            }

        }

    } // public boolean addValidator(String name, String params)

    /* ############################### Aufbau }{ ############################### */

    static final int MAX_VALIDATORS=6;
    
    /**
     * Erzeugt aus der Konfiguration eines Formularelements ein ValidatorSet mit den dort
     * angegebenen Validatoren oder gibt null zurück, falls keine konfiguriert sind.
     * <br> Die konfigurierten Validatoren werden der Reihe nach abgearbeitet, darauf achten,
     * dass sich die Validatoren untereinander nicht stören, sich nicht gegenseitig aufheben,
     * Endlosschleifen verursachen etc.
     * @param cursor die Konfiguration des Formularelements
     * @param xmlName der Wert ist nur für das Logging
     *
     */
    public static ValidatorSet fromConfig(XmlCursor2 cursor, String xmlName){
        // Stays null until the first non-empty validateN attribute, so an element without any
        // configured validator yields null instead of an empty set.
        ValidatorSet vset=null;

        // Checks slots 1 to MAX_VALIDATORS (six) inclusive. The slots need not be contiguous:
        // validate1 empty and validate3="systemdatum" yields a set with that one validator.
        for (int ctr = 1; ctr <= MAX_VALIDATORS; ctr++) {

            String val = (cursor.getAttribute("validate"+ctr,""));

            // An absent or empty attribute, which defaults to "", skips the slot without reading
            // its parameter.
            if (val.length()==0)continue;

            // A missing valparamN becomes "", and the chosen validator's acceptParams decides
            // whether that is acceptable.
            String valpar = (cursor.getAttribute("valparam"+ctr,""));

            // The set is created before addValidator runs. If every addition then fails, the
            // method returns a non-null set with an empty list.
            if (vset==null) vset=new ValidatorSet();

            // A failed addition is only logged and the loop goes on, so one bad slot does not keep
            // the remaining slots from being added.
            if (false==vset.addValidator(val, valpar)) {
                log.info(xmlName+": validator: +'"+val+"("+valpar+")"+
                        " could not be added - " +
                        "probably: either the validator was configurated incorrectly, "+
                "or the jfp-version is too old?");
            }
        }
        return vset;    // Gibt null zurück, wenn keine Validatoren in dieser Konfiguration gefunden wurden
    }
    

    /* *******************************************************************************************************************
       -------------------------------------------------------------------------------------------------------------------

                                              >>>> ContentModifier <<<<
       -------------------------------------------------------------------------------------------------------------------
       ******************************************************************************************************************* */

    @Override
    public String transform(String cont, FormObject obj) {
        // Each validator enters at most one branch. A ContentModifier always transforms, and only
        // validators that are not ContentModifiers can run handleField.
        for (int ctr = 0; ctr < validators.size(); ctr++) {
            Object objvali = validators.get(ctr);

            if (objvali instanceof ContentModifier) {
                ContentModifier v = (ContentModifier) objvali;
                // The returned text becomes the input of the next validator, so earlier modifiers
                // shape what later ones and the caller receive.
                cont = v.transform(cont, obj);
            } else
            
            // Validator-Initialisierung:

            if (null != obj && true == obj.getForm().getProperties().getAttribute(AttrBoolean.VALI_INIT)) {
            
                // Reached only for a non-null obj whose form has the VALI_INIT property set. The
                // null test comes first, so getForm is never called on a null object.
                if (objvali instanceof FieldEventHandler) {
                    FieldEventHandler v = (FieldEventHandler) objvali;
                    cont = v.handleField(cont, obj);
                }
                
            }
        }

        // With an empty list, or no matching validator, cont is returned unchanged.
        return cont;
    }

    /**
     * Chains the content through every DefaultValueProvider in list order. Example: with only a
     * "systemdatum" validator, "" becomes the current date and any non-empty text is returned as
     * is. A second provider after it would receive the date, not the empty string.
     */
    public String applyFinalize(String cont) {
        
        for (int ctr = 0; ctr < validators.size(); ctr++) {        
            Object obj = validators.get(ctr);
            if (obj instanceof DefaultValueProvider) {
                DefaultValueProvider v = (DefaultValueProvider) obj;
                cont = v.fillDefault(cont);
            }
        }
        return cont;
    }

    /* *******************************************************************************************************************
       -------------------------------------------------------------------------------------------------------------------

                                              >>>> CharFilter <<<<
       -------------------------------------------------------------------------------------------------------------------
       ******************************************************************************************************************* */

    /**
     * Gibt das char zurück.
     * Die Validatoren werden der Reihe nach abgearbeitet
     * @param c das char
     * @return das char, oder 0, wenn die Eingabe unterdrückt werden soll
     */
    @Override
    public char filterChar(char c) {

        // Each CharFilter receives the previous filter's output. A filter that returns 0 does not
        // stop the loop, so later filters are handed 0 as their input.
        for (int ctr = 0; ctr < validators.size(); ctr++) {
            Object obj = validators.get(ctr);
            if (obj instanceof CharFilter) {
                CharFilter v = (CharFilter) obj;
                c = v.filterChar(c);
            }
        }
        return c;
    }

    /* *******************************************************************************************************************
       -------------------------------------------------------------------------------------------------------------------

                                              >>>> KeyInputValidator <<<<
       -------------------------------------------------------------------------------------------------------------------
       ******************************************************************************************************************* */

    /**
     * Validiert vor der Eingabe des c, ob das <br>
     * s+c einer Bedingung genügt, z.B. Datum oder Postleitzahl<br>
     * der Caret ist in Java hier zu vereinfacht worden <br>
     *
     * @param c das Zeichen
     * @param s der Inhalt des GuiObjectes
     * @param caret die Stelle, wo das Zeichen eingefügt werden soll
     * @param selected der Teil von s, der vom User markiert wurde
     * @return true, wenn das char ok ist
     */
    @Override
    public boolean validateInput(char c, String s, int caret, String selected) {
        // Stops at the first KeyInputValidator that rejects, and later ones are not asked. true
        // means every KeyInputValidator accepted, or that the set has none.
        for (int ctr = 0; ctr < validators.size(); ctr++) {
            Object obj = validators.get(ctr);
            if (obj instanceof KeyInputValidator) {
                KeyInputValidator v = (KeyInputValidator) obj;
                if (!v.validateInput(c, s, caret, selected)) {
                    // The rejecting validator's message is stored before signalling, so getError
                    // reports why this keystroke failed.
                    lastError = v.getError();
                    // The AWT beep sounds only on rejection; accepted keystrokes stay silent.
                    Toolkit.getDefaultToolkit().beep();
                    return false;
                }
            }
        }
        
        return true;
    }

    /* *******************************************************************************************************************
       -------------------------------------------------------------------------------------------------------------------

                                              >>>> BooleanEventHander <<<<
       -------------------------------------------------------------------------------------------------------------------
       ******************************************************************************************************************* */

    @Override
    public void checkboxChanged(boolean on, FormObject obj) {
        log.info("entering checkboxStateChanged");

        // Every BooleanEventHandler gets the same state and object. Nothing is returned, so one
        // handler cannot influence what the next one receives.
        for (int ctr = 0; ctr < validators.size(); ctr++) {
            Object valiobj = validators.get(ctr);
            if (valiobj instanceof BooleanEventHandler) {
                BooleanEventHandler v = (BooleanEventHandler) valiobj;
                v.checkboxChanged(on, obj);
            }
        }
        log.info("leaving checkboxStateChanged");
    }

    /* *******************************************************************************************************************
       -------------------------------------------------------------------------------------------------------------------

                                              >>>> ContentValidator <<<<
       -------------------------------------------------------------------------------------------------------------------
       ******************************************************************************************************************* */

    /**
     * Validiert den ganzen Content.
     * @param cont der Inhalt des GuiObjects
     * @return true, wenn der Inhalt ok ist
     */
    @Override
    public boolean validateContent(String cont, FormObject obj) {
        // Only ValueValidator entries take part, and each sees the original cont rather than text
        // changed by an earlier validator.
        for (int ctr = 0; ctr < validators.size(); ctr++) {
            Object valiobj = validators.get(ctr);

            if (valiobj instanceof ValueValidator) {
                // A ValueValidator that also implements TextFormatter is checked against the
                // output of its own applyFormat, not the raw input. cont itself is not replaced,
                // so the next validator still starts from the original text.
                String content2BeChecked = cont;
                if(valiobj instanceof TextFormatter){
                    content2BeChecked = ((TextFormatter)valiobj).applyFormat(cont);
                }
                
                ValueValidator v = (ValueValidator) valiobj;

                // The first failure ends the check and records that validator's message in
                // lastError. true means all ValueValidators passed or none exist.
                if (false == v.validate(content2BeChecked, obj)) {
                    lastError = v.getError();
                    return false;
                }
                
            }
        }
        return true;
    }

    /* *******************************************************************************************************************
       -------------------------------------------------------------------------------------------------------------------

                                              >>>> TextFormatter <<<<
       -------------------------------------------------------------------------------------------------------------------
       ******************************************************************************************************************* */

    /**
     * Formatiert den ganzen Content.
     *
     * @param cont the String to be formatted
     * @return the formatted <em>cont</em>
     */
    @Override
    public String applyFormat(String cont) {
        // Each TextFormatter formats the previous one's output, so formatting accumulates here,
        // unlike the per-validator formatting inside validateContent.
        for (int ctr = 0; ctr < validators.size(); ctr++) {
            Object obj = validators.get(ctr);
            if (obj instanceof TextFormatter) {
                TextFormatter v = (TextFormatter) obj;
                cont = v.applyFormat(cont);
            }
        }
        return cont;
    }

    @Override
    public String postProcess(String cont) {
        // Post-processing is chained the same way: each PostProcessor receives the previous
        // result, and the last result is returned.
        for (int ctr = 0; ctr < validators.size(); ctr++) {
            Object obj = validators.get(ctr);
            if (obj instanceof PostProcessor) {
                PostProcessor v = (PostProcessor) obj;

                cont = v.postProcess(cont);
            }
        }
        return cont;
    }

    /* *******************************************************************************************************************
       -------------------------------------------------------------------------------------------------------------------

                                              >>> FormActionHandler <<<
       -------------------------------------------------------------------------------------------------------------------
       ******************************************************************************************************************* */

     /**
      * Reicht das Formular an alle Validatoren weiter, die FormActionHandler implementieren.
     */
    @Override
    public void initForm(Form form) {
        for (int ctr = 0; ctr < validators.size(); ctr++) {
            Object obj = validators.get(ctr);
            if (obj instanceof FormActionHandler) {
                FormActionHandler v = (FormActionHandler) obj;
                v.initForm(form);
            }
        }
    }

    /* *******************************************************************************************************************
       -------------------------------------------------------------------------------------------------------------------

                                              >>> ParameterizedValidator <<<
       -------------------------------------------------------------------------------------------------------------------
       ******************************************************************************************************************* */

     /**
     * Im Grunde verallgemeinert und delegiert die Methode zum Formobjekt (bzw. globalem Pool),
     * Die Validators werden der Reihe nach angewandt,
     * initiiert werden sie mittels <em>addValidator</em>
     *
     * @param cont the input
     * @param source_obj the calling Object.
     */
    public String applyTrigger(String cont, FormObject source_obj) {

        // Chains cont through each ParameterizedValidator, always passing the same source_obj. The
        // result is the last validator's output, or cont unchanged when no entry implements the
        // interface.
        for (int ctr = 0; ctr < validators.size(); ctr++) {
            Object obj = validators.get(ctr);
            if (obj instanceof ParameterizedValidator) {
                ParameterizedValidator v = (ParameterizedValidator) obj;

                cont = v.process(cont, source_obj);
            }
        }
        return cont;
    }

    /* *******************************************************************************************************************
       -------------------------------------------------------------------------------------------------------------------

                                              >>>> FormFieldListener <<<<
       -------------------------------------------------------------------------------------------------------------------
       ******************************************************************************************************************* */

    /**
     * Dieses Flowlistener-Interface broadcastet eine Nachricht an alle FormFieldListener
     * im Manager
     */
    @Override
    public void onValueChanged(String cont, FormObject obj) {

        // Listeners run in list order. Because nothing is returned, no listener can change the
        // content that later listeners receive.
        for (int ctr = 0; ctr < validators.size(); ctr++) {

            if (validators.get(ctr) instanceof FormFieldListener) {

                FormFieldListener v = (FormFieldListener) validators.get(ctr);
                v.onValueChanged(cont, obj);
            }
        }

    }

    @Override
    public void onSave(String cont, FormObject obj) {

        // Every SaveHandler is notified with the same content. No return value is collected, so
        // handlers can only act through their own side effects.
        for (int ctr = 0; ctr < validators.size(); ctr++) {

            if (validators.get(ctr) instanceof SaveHandler) {

                SaveHandler v = (SaveHandler) validators.get(ctr);
                v.onSave(cont, obj);
            }
        }

    }

    /* *******************************************************************************************************************
       -------------------------------------------------------------------------------------------------------------------

                                              >>>> ContentListener <<<<
       -------------------------------------------------------------------------------------------------------------------
       ******************************************************************************************************************* */

    public void dispatchContent(String cont, FormObject obj) {
        // ValidatorSet does not itself implement ContentListener, so this method is reached only
        // when callers invoke it by name on the set.
        for (int ctr = 0; ctr < validators.size(); ctr++) {

            if (validators.get(ctr) instanceof ContentListener) {

                ContentListener v = (ContentListener) validators.get(ctr);
                v.onContent(cont, obj);
            }
        }
    }

    /* *******************************************************************************************************************
       -------------------------------------------------------------------------------------------------------------------

                                              >>>> IndexListener <<<<
       -------------------------------------------------------------------------------------------------------------------
       ******************************************************************************************************************* */

    /**
     * Reicht einen Indexwechsel an alle Validatoren weiter, die IndexListener implementieren.
     * @param newindex der neue Index
     * @param source_obj das Container
     */
    @Override
    public void onIndexChanged(int newindex, FormObject source_obj) {
        // The new index and container are passed on unchanged to every IndexListener in list
        // order.
        for (int ctr = 0; ctr < validators.size(); ctr++) {
            Object obj = validators.get(ctr);
            if (obj instanceof IndexListener) {
                IndexListener v = (IndexListener) obj;
                v.onIndexChanged(newindex, source_obj);
            }   // of if
        } // of for
    } // of onIndexChanged

    /* ****************************************************************************************************************************
       ------------------------------------------------------------------------------------------------------------------------
   
                                             >>>> PoolAwareHandler - Interface <<<<
       ------------------------------------------------------------------------------------------------------------------------
       **************************************************************************************************************************** */

    @Override
    public void loadGlobals(FormObject source_obj, JfpGlobVarReadInterface globVarPool) {
        // Every PoolAwareHandler receives the same source object and global variable pool, in list
        // order.
        for (int ctr = 0; ctr < validators.size(); ctr++) {
            Object obj = validators.get(ctr);
            if (obj instanceof PoolAwareHandler) {
                PoolAwareHandler 
                v = (PoolAwareHandler) obj;
                v.loadGlobals(source_obj, globVarPool);
            }
        }
    } // public void loadGlobals

    @Override
    public String getError() {
        // Returns the message of the latest rejection from validateInput or validateContent,
        // whichever failed last.
        return lastError;
    }

    /**
     * Sets the params for the validator
     * @param params
     * @return true => parameters okay, false => incorrect
     */
    @Override
    public boolean acceptParams(String params) {
        // Accepts any parameters and ignores them, because the set is configured through
        // addValidator rather than through params.
        return true;
    }

    /* ********************************************************************************************************************************
       --------------------------------------------------------------------------------------------------------------------------------
      
                                          >>>>   MouseHandler - Interface  <<<<
      
       --------------------------------------------------------------------------------------------------------------------------------
       ******************************************************************************************************************************** */

    @Override
    public String onMouse(JComponent field, int UID, String cont, MouseEvent e, FormFieldContext c, int xofs, int yofs) {
        // Each MouseHandler receives the content returned by the previous one, and the final value
        // goes back to the caller. With no MouseHandler, cont comes back as passed in.
        for (int ctr = 0; ctr < validators.size(); ctr++) {
            Object obj = validators.get(ctr);
            if (obj instanceof MouseHandler) {
                MouseHandler v = (MouseHandler) obj;
                cont = v.onMouse(field, UID, cont, e, c, xofs, yofs);
            }
        }

        return cont;
    }

    /* ****************************************************************************************************************************
     ------------------------------------------------------------------------------------------------------------------------
 
                                           >>>> MessageChecker - interface <<<<<<<<<<<<<
     ------------------------------------------------------------------------------------------------------------------------
     **************************************************************************************************************************** */

    @Override
    public boolean checkMessage(Message msg, Form aForm) {
        // Starts false, so a set without any MessageChecker reports false.
        boolean RetVal = false;

        for (int ctr = 0; ctr < validators.size(); ctr++) {
            Object aVali = validators.get(ctr);
            if (aVali instanceof MessageChecker) {
                MessageChecker aRez = (MessageChecker) aVali;
                // Every checker is called, and each result overwrites the previous one. The return
                // value is therefore that of the last MessageChecker in the list; an earlier true
                // does not carry over.
                RetVal = aRez.checkMessage(msg, aForm);

            } // if
        } // for

        return(RetVal);
    
    } // public boolean checkMessage(Message msg, Form aForm)

    /* ****************************************************************************************************************************
       ------------------------------------------------------------------------------------------------------------------------
   
                                              >>>> TextCollector - Interface <<<<<<<<<<<<<
       ------------------------------------------------------------------------------------------------------------------------
       **************************************************************************************************************************** */

    @Override
    public String collectText(Form aForm) {
        // Starts empty, so a set without any TextCollector returns "".
        String RetVal = "";

        for (int ctr = 0; ctr < validators.size(); ctr++) {
            Object aVali = validators.get(ctr);
            if (aVali instanceof TextCollector) {
                TextCollector aRez = (TextCollector) aVali;
                // Texts are joined in list order with no separator between them.
                RetVal = RetVal + aRez.collectText(aForm);

            } // if
        } // for

        return(RetVal);
    
    } // public String collectText(Form aForm)

    /* ****************************************************************************************************************************
       ------------------------------------------------------------------------------------------------------------------------
     
                                           >>>> FieldUpdateListener - Interface <<<<<<<<<<<<
       ------------------------------------------------------------------------------------------------------------------------
       **************************************************************************************************************************** */

    @Override
    public void onFieldUpdate(int uid, JComponent formfield, String cont, Form aJfpForm) {
        // Every FieldUpdateListener gets the same uid, component, content and form; nothing is
        // returned.
        for (int ctr = 0; ctr < validators.size(); ctr++) {
            Object aVali = validators.get(ctr);

            if (aVali instanceof FieldUpdateListener) {
                FieldUpdateListener aRez = (FieldUpdateListener) aVali;
                aRez.onFieldUpdate(uid, formfield, cont, aJfpForm);

            } // if

        } // for
    } // public void onFieldUpdate(int uid, JComponent formfield, String cont, Form aJfpForm)

    /* ****************************************************************************************************************************
       ------------------------------------------------------------------------------------------------------------------------
    
                                            >>>> ContentTransformer - Interface <<<<<<<<<<<<<<<<
       ------------------------------------------------------------------------------------------------------------------------
       **************************************************************************************************************************** */

    /**
     * Method onCheck
     * @param cont
     * @param source_obj
     * @param formfield
     * @param c
     */
    @Override
    public void onCheck(String cont, FormObject source_obj, JComponent formfield, FormFieldContext c) {
        // Every ContentTransformer receives the same cont. The method returns nothing, so changes
        // are not chained from one transformer to the next here.
        for (int ctr = 0; ctr < validators.size(); ctr++) {
            if (validators.get(ctr) instanceof ContentTransformer) {
                ContentTransformer v = (ContentTransformer) validators.get(ctr);
                v.onCheck(cont, source_obj, formfield, c);

            }
        }
    }

    /* ****************************************************************************************************************************
       ------------------------------------------------------------------------------------------------------------------------
    
                                                >>>> EnableListener - Interface <<<<<<<<<<<<<<<<
       ------------------------------------------------------------------------------------------------------------------------
       **************************************************************************************************************************** */

    /**
     * Method onEnable
     */
    @Override
    public void onEnable(JComponent formfield) {
        // Every EnableListener is told about the same component, in list order.
        for (int ctr = 0; ctr < validators.size(); ctr++) {
            if (validators.get(ctr) instanceof EnableListener) {
                EnableListener v = (EnableListener) validators.get(ctr);
                v.onEnable(formfield);

            }
        }
    }

    /* ****************************************************************************************************************************
     ------------------------------------------------------------------------------------------------------------------------
      
                                                >>>> ClickListener - Interface <<<<<<<<<<<<<<<<
     ------------------------------------------------------------------------------------------------------------------------
     **************************************************************************************************************************** */

    /**
     * Method onClick
     * @param c
     */
    @Override
    public void onClick(FormFieldContext c) {
        // Every ClickListener receives the same field context, in list order.
        for (int ctr = 0; ctr < validators.size(); ctr++) {
            if (validators.get(ctr) instanceof ClickListener) {
                ClickListener v = (ClickListener) validators.get(ctr);
                v.onClick(c);

            }
        }
    }

    /* *******************************************************************************************************************
       -------------------------------------------------------------------------------------------------------------------
       
                                              >>>> KeyHandler <<<<
       -------------------------------------------------------------------------------------------------------------------
       ******************************************************************************************************************* */

    @Override
    public String onKey(JComponent field, int UID, int keyCode, char keyChar, String cont, FormFieldContext c, int xofs,
            int yofs) {
        // Only the first KeyHandler in the list is called, and its result is returned at once, so
        // later KeyHandlers never see the key.
        for (int ctr = 0; ctr < validators.size(); ctr++) {
            if (validators.get(ctr) instanceof KeyHandler) {
                KeyHandler v = (KeyHandler) validators.get(ctr);
                return v.onKey(field, UID, keyCode, keyChar, cont, c, xofs, yofs);

            }
        }
        // With no KeyHandler in the list, the content comes back unchanged.
        return(cont);
    
    }

    @Override
    public String toString() {
        // Starts empty, so an empty set prints as "".
        String strRetVal = "";

        for (int ctr = 0; ctr < validators.size(); ctr++) {
            // Each validator's own toString is appended with no separator, in list order.
            strRetVal += validators.get(ctr).toString();

        }

        return(strRetVal);

    } // public String toString() 
    
} // class
