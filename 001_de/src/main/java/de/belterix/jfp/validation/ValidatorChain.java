package de.belterix.jfp.validation;

import de.belterix.jfp.callback.AttributeValidatorHook;
import de.belterix.jfp.callback.BooleanValidatorHook;
import de.belterix.jfp.callback.CharConverter;
import de.belterix.jfp.callback.CharMatcher;
import de.belterix.jfp.callback.Checker;
import de.belterix.jfp.callback.ComplexTransform;
import de.belterix.jfp.callback.ComponentAction;
import de.belterix.jfp.callback.ComponentValidatorHook;
import de.belterix.jfp.callback.ComponentVisitor;
import de.belterix.jfp.callback.Describer;
import de.belterix.jfp.callback.DropdownValidatorHook;
import de.belterix.jfp.callback.EventHandler;
import de.belterix.jfp.callback.FieldValidatorHook;
import de.belterix.jfp.callback.Formatter;
import de.belterix.jfp.callback.Listener;
import de.belterix.jfp.callback.Matcher;
import de.belterix.jfp.callback.NameTransform;
import de.belterix.jfp.callback.PageAction;
import de.belterix.jfp.callback.ReferenceValidatorHook;
import de.belterix.jfp.callback.StringConverter;
import de.belterix.jfp.callback.StringValidatorHook;
import de.belterix.jfp.callback.Unquoter;
import de.belterix.jfp.callback.ValueHolder;
import de.belterix.jfp.callback.ValueValidatorHook;
import de.belterix.jfp.interfaces.AttrBoolean;
import de.belterix.jfp.interfaces.JfpGlobVarReadInterface;
import de.belterix.jfp.message.Message;
import de.belterix.jfp.objects.JfpAWTContainer;
import de.belterix.jfp.objects.JfpForm;
import de.belterix.jfp.objects.ObjectGenobj;
import de.belterix.util2.Reporter;
import de.belterix.xml.DomCursor;

import java.awt.Toolkit;
import java.awt.event.MouseEvent;
import java.util.ArrayList;
import java.util.HashMap;

import javax.swing.JComponent;

/* 
 * This class provides access to the chain of validators configured for a jfp object.
 *  
 */
public class ValidatorChain
    {
    /**
     * Filled on the first call of getValidatorMap and kept for the life of the class; keys are
     * lowercase configured names, values the loaded Class objects.
     */
    private static HashMap validatorMap = null;
    // Up to this number of validators may be chained.
    static final int MAX_VALIDATORS = 6; 
    
    /**
     * Reporter output of this class appears under the name "ValidatorSet".
     */
    private static Reporter log = Reporter.create("ValidatorSet");
    
    /**
     * Insertion order is execution order: every hook method below walks this list from index 0,
     * and each member takes part only in the hooks whose interfaces it implements. A member
     * implementing none of them is kept but never called.
     */
    public ArrayList validators = new ArrayList();
    
    // Adds a validator, given by its configured name or its class name, with its parameters.
    public boolean addValidator(String classname, String params) {
        // Configured names take precedence over class names; the lookup lowercases the name, so
        // "NurZiffern" and "nurziffern" resolve alike. A null name throws NullPointerException
        // here. On every false return nothing has been added to the chain.
        ValueHolder validator = null;
        Class clazz = null;
        
        // Try via configured names:
        if(getValidatorMap().containsKey(classname.toLowerCase())) {
            // Reading the field directly works here because getValidatorMap has just filled it.
            clazz = (Class)(validatorMap.get(classname.toLowerCase()));
            
            Object obj = null;
            try {
                // Each call creates a new instance, so chains never share a validator object; the
                // class needs an accessible no-argument constructor.
                obj = clazz.newInstance();
            } catch (InstantiationException e1) {
                e1.printStackTrace();
                return false;
            } catch (IllegalAccessException e2) {
                e2.printStackTrace();
                return false;
            }
            if(null == obj || !(obj instanceof ValueHolder)) {
                return false;
            }
            validator = (ValueHolder)obj;
            // A validator that rejects its parameters is dropped rather than added unconfigured.
            if(false == validator.setValue(params)) {
                return false;
            }
            validators.add(validator);
            return true;
        }
        
        //Try full qualified classname:
        validator = null;
        try {
            // Only reached for names not in the map. A class that exists but does not implement
            // ValueHolder fails the cast and is reported as false; exceptions
            // thrown by the constructor, and errors raised while loading or initializing the
            // class, are not caught here and reach the caller.
            validator = (ValueHolder)Class.forName(classname).newInstance();
        }  catch(InstantiationException eie) {
            return false;
        } catch(IllegalAccessException eia) {
            return false;
        } catch (ClassNotFoundException cnfe) {
            return false;
        } catch(ClassCastException cce) {
            return false;
        }
            
        if(validator!=null){
          if( false == validator.setValue(params)) {
            return false;
          }
          validators.add(validator);
          return true;
        }
        
        return false;
    }
    
    /**
     * Reads the attribute pairs validate1/valparam1 up to validate6/valparam6. Gaps are allowed:
     * with only validate2="nurziffern" set, the chain holds that one validator. Returns null when
     * no validateN attribute is non-empty, so callers must treat null as no validators. A
     * validator that cannot be added is only logged; the chain is still returned and may then be
     * empty.
     */
    public static ValidatorChain createFromConfig(DomCursor config, String jfpath) {
    	ValidatorChain chain = null;
        // Both bounds are inclusive, so numbering starts at validate1 and validate6 is the last
        // attribute read.
        for(int i = 1; i <= MAX_VALIDATORS; i++ ) {
            String validate = config.getAttribute("validate" + i, "");
            // Missing and empty attributes both come back as the default "" and are skipped alike.
            if(validate.length() != 0) {
                String valparam = config.getAttribute("valparam" + i, "");
                // Created on the first non-empty entry, so objects without validators get null
                // rather than an empty chain.
                if(null == chain) chain = new ValidatorChain();
                if(false == chain.addValidator(validate, valparam) ) {
                    log.info(jfpath + ": validator: +'" + validate + "(" + valparam + ") could not be added - probably: either the validator was configurated incorrectly, or the jfp-version is too old?");
                }
            }
        }
        return chain;
    }
    
    /*
     * @see de.belterix.jfp.callback.ValueHolder#setValue(java.lang.String)
     */
    public boolean setParams(String params) {
        // The chain itself takes no parameters; its members received theirs in addValidator.
        return true;
    }
    
    /**
     * Each step receives the previous step's result. AttributeValidatorHook members always run;
     * other StringValidatorHook members run only when obj is non-null and its owner's settings
     * enable VALI_INIT. With a null obj, the AttributeValidatorHook members still run and receive
     * null.
     */
    public String applyInit(String value, ObjectGenobj obj) {
    	for(int i = 0; i < validators.size(); i++ ) {
    		Object val = validators.get(i);
    		if(val instanceof AttributeValidatorHook) {
    			value = ((AttributeValidatorHook)val).validate(value, obj);
    		} else
    			if(null != obj && true == obj.getForm().getBean().getAttribute(AttrBoolean.VALI_INIT)) {
		    		if(val instanceof StringValidatorHook) {
		        		value = ((StringValidatorHook)val).validate(value, obj);
		    		} 
    			}
    	}
    	return value;
    }
    
    /**
     * Pipeline over StringConverter members in chain order; with none, value is returned unchanged.
     */
    public String transformDisplay(String value) {
    	for(int i = 0; i < validators.size(); i++ ) {
    		Object val = validators.get(i);
    		if(val instanceof StringConverter) {
        		value = ((StringConverter)val).convert(value);
    		} 
    	}
    	return value;
    }
    
    /* Returns the char as transformed by all char transforming validators.
     */
    public char transform(char c) {
    	// With no CharConverter member, c is returned unchanged. When two transforms conflict,
    	// the later one in the chain decides.
    	for(int i = 0; i < validators.size(); i++ ) {
    		Object val = validators.get(i);
    		if(val instanceof CharConverter)
    			c = ((CharConverter)val).convert(c);
    		
    	}
    	return c;
    }
    
    /**
     * Set by accept and validate only when a check fails, and not reset when a later check passes,
     * so it holds the most recent rejection, or "No Error" if none has happened yet.
     */
    String errorMessage = "No Error";

    /**
     * Checks a character to be inserted into a text.
     * @param c the character.
     * @param txt the current text from a textfield.
     * @param cursorPos the current position of the cursor (where the character should be inserted)
     * @param FLDNAME the name of the field.
     * @return false if a character is filtered.
     * */
    public boolean accept(char c, String txt, int cursorPos, String FLDNAME) {
        // Stops at the first filter that rejects; later filters are not consulted, and both the
        // beep and the error message come from that filter. An empty chain accepts every
        // character.
        for(int i = 0; i < validators.size(); i++ ) {
            Object val = validators.get(i);
            if(val instanceof CharMatcher) {
                CharMatcher checker = (CharMatcher)val;
                if(false == checker.matches(c, txt, cursorPos, FLDNAME)) {
                    errorMessage = checker.getValue();
                    Toolkit.getDefaultToolkit().beep();
                    return false;
                }
            }
        }
        return true;
    }
    
    /**
     * Performs transformation on checkboxes.
     * @param state the current state of the checkbox.
     * @param target the component.
     * */
    public void onChecked(boolean state, ObjectGenobj target) {
    	// Every BooleanValidatorHook member is notified; a member has no way to keep the later
    	// ones from running.
    	log.info("entering checkboxStateChanged");

        for(int i = 0; i < validators.size(); i++ ) {
            Object val = validators.get(i);
            if(val instanceof BooleanValidatorHook) 
            	((BooleanValidatorHook)val).validate(state, target);
        }
        
    	log.info("leaving checkboxStateChanged");
        
    }

    /**
     * Performs the field validations.
     * @param txt The current value of the field.
     * @param jfpo The jfp object that will be validated.
     * @return true/false
     * */
    public boolean validate(String txt, ObjectGenobj jfpo) 
    {
        // Each checker that also implements Formatter sees its own preprocessing of the
        // original txt, not the output of earlier members; the others see txt as given. The first
        // failing check ends the loop and supplies the error message. An empty chain returns true.
        for(int i = 0; i < validators.size(); i++ ) {
            Object val = validators.get(i);
            if(val instanceof Checker) {
                String text = txt;
                if(val instanceof Formatter) {
                    text = ((Formatter)val).format(txt);
                }
                Checker checker = (Checker)val;
                if(false == checker.check(text, jfpo)) {
                    errorMessage = checker.getValue();
                    return false;
                }
            }
        }
        return true;
    }
    /**
     * Unlike validate, here preprocessing is chained: each Formatter member receives the
     * previous member's output.
     */
    public String preprocess(String in) {
    	for(int i = 0; i < validators.size(); i++ ) {
    		Object val = (validators.get(i));
    		if(val instanceof Formatter) {
    			in = ((Formatter)val).format(in);
    		}
    	}

    	return in;
    
    }
    
    /**
     * Pipeline over Unquoter members; the output of one is the input of the next.
     */
    public String format(String in) {
    	for(int i = 0; i < validators.size(); i++ ) {
    		Object val = (validators.get(i));
    		if(val instanceof Unquoter) {
    			in = ((Unquoter)val).unquote(in);
    		}
    	}
    	return in;
    }
    
    /**
     * Broadcast to every ReferenceValidatorHook member in chain order; nothing is returned.
     */
    public void onRecord(JfpForm form) {
    	for(int i = 0; i < validators.size(); i++ ) {
    		Object val = (validators.get(i));
    		if(val instanceof ReferenceValidatorHook)
    			((ReferenceValidatorHook)val).validate(form);
    	}
    }
    
    /**
     * Pipeline over NameTransform members in chain order, each receiving the same obj.
     */
    public String transformCalculated(String in, ObjectGenobj obj) {
    	for(int i = 0; i < validators.size(); i++ ) {
    		Object val = (validators.get(i));
    		if(val instanceof NameTransform) {
    			in = ((NameTransform)val).transform(in, obj);
    		}
    	}
    	return in;
    }
    
    /**
     * Dispatches to FieldValidatorHook members, while notifyFieldChange below dispatches to
     * Listener members; the two reach different sets of validators.
     */
    public void onFieldChanged(String txt, ObjectGenobj obj) {
    	for (int i= 0; i < validators.size(); i++) {
    		if(validators.get(i) instanceof FieldValidatorHook)
    			((FieldValidatorHook)validators.get(i)).onFieldChanged(txt, obj);   
    	}	
	}
    
    
    public void notifyFieldChange(String txt, ObjectGenobj obj) {
    	for (int i= 0; i < validators.size(); i++) {
    		if(validators.get(i) instanceof Listener)
    			((Listener)validators.get(i)).onEvent(txt, obj);   
    	}
    }
    
    /**
     * Broadcast of the new index to every ComponentValidatorHook member in chain order.
     */
    public void onIndexChanged(int idx, ObjectGenobj obj) 
	{
        for(int i = 0; i < validators.size(); i++ ) {
            Object val = validators.get(i);
            if(val instanceof ComponentValidatorHook) {
                ((ComponentValidatorHook)val).validate(idx, obj);
            }
        }
	}

	
	/**
	 * Broadcast to every DropdownValidatorHook member in chain order, all receiving the same obj
	 * and gv.
	 */
	public void apply(ObjectGenobj obj, JfpGlobVarReadInterface gv) {
		for(int i = 0; i < validators.size(); i++ ) {
            Object val = validators.get(i);
            if(val instanceof DropdownValidatorHook) {
                ((DropdownValidatorHook)val).validate(obj, gv);
            }
        }	
	}

    /**
     * @return Returns the errorMessage, if one is set by some validator.
     */
    public String getErrorMessage() {
        return this.errorMessage;
    }

	
	
	
	
	/**
	 * Pipeline: each EventHandler member receives the value returned by the previous one as
	 * current; all other arguments are passed through unchanged.
	 */
	public String transformMouse(JComponent in, int clickState, String current, MouseEvent evt, JfpAWTContainer parent, int special_a, int special_b) {
        for(int i = 0; i < this.validators.size(); i++ ) {
            Object val = this.validators.get(i);
            if(val instanceof EventHandler) {
                current = ((EventHandler)val).handle(in, clickState, current, evt, parent, special_a, special_b);
            }
        }
        return current;
	}
	
	
	
	/**
	 * Returns false when no member is a Matcher. Every Matcher member is called,
	 * and the value returned by the last one in the chain is the result.
	 */
	public boolean check(Message cmd, JfpForm form) {
		boolean res = false;
        for(int i = 0; i < this.validators.size(); i++ ) {
            Object val = this.validators.get(i);
            if(val instanceof Matcher) {
                  res = ((Matcher)val).matches(cmd, form);
            }
        }
		return res;
	}
	
	
	/**
	 * Concatenates the contributions of all Describer members in chain order without a
	 * separator; the result is "" when there are none.
	 */
	public String collect(JfpForm form) {
		String res = "";
		for(int i = 0; i < this.validators.size(); i++ ) {
			Object val = this.validators.get(i);
			if(val instanceof Describer) {
				Describer tmpHook = (Describer)val;
				res = res + tmpHook.describe(form);
			}
		}
		return res;
	}
	
	/**
	 * Broadcast to every ComponentAction member in chain order; nothing is returned.
	 */
	public void update(int pos, JComponent obj, String value, JfpForm form) {
        for(int i = 0; i < this.validators.size(); i++ ) {
            Object val = this.validators.get(i);
            if(val instanceof ComponentAction) {
                  ((ComponentAction)val).perform(pos, obj, value, form);
            }
        }
	}

	public void onComponentEvent(String txt, ObjectGenobj obj, JComponent src, JfpAWTContainer dh) {
		for (int i= 0; i < validators.size(); i++) {
    		if(validators.get(i) instanceof ValueValidatorHook) {
    			((ValueValidatorHook)validators.get(i)).validate(txt, obj, src, dh);
    		}
    	}
	}
	
	
    public void attach(JComponent ac) {
		for (int i= 0; i < validators.size(); i++) {
    		if(validators.get(i) instanceof ComponentVisitor) {
    			((ComponentVisitor)validators.get(i)).visit(ac);
    		}
    	}
		
	}

	/**
	 * Broadcast to every PageAction member in chain order with the same JfpAWTContainer.
	 */
	public void fire(JfpAWTContainer dh) {
		for (int i= 0; i < validators.size(); i++) {
    		if(validators.get(i) instanceof PageAction) {
    			((PageAction)validators.get(i)).perform(dh);
    		}
    	}
	}
	/**
	 * Only the first key input hook of the chain is applied.
	 */
	public String transformKey(JComponent src, int clickCount, int kCode, char kChar, String current, JfpAWTContainer host, int extended, int extended2) {
		// Returns current unchanged when no member is a ComplexTransform.
		for (int i= 0; i < validators.size(); i++) {
			if(validators.get(i) instanceof ComplexTransform)
				return ((ComplexTransform)validators.get(i)).transform(src, clickCount, kCode, kChar, current, host, extended, extended2);
		}
		return current;
	}

    @Override
    public String toString() {
    	// Concatenates the members' own toString output without a separator; "" for an empty
    	// chain.
    	String res = "";
    	for(int i = 0; i < this.validators.size(); i++)
    		res += this.validators.get(i).toString();
    	return res;
    }

    /**
     * Keys must stay lowercase, since addValidator lowercases the name before looking it up. Keys
     * containing umlauts or ß match only a configuration value whose lowercase form is spelled
     * exactly the same way.
     */
    private static HashMap getValidatorMap() {
        
        // The map is assigned before it is filled, so if loading one of the classes throws, later
        // calls find a map holding only the entries put before that point.
        if(null == validatorMap) {
            validatorMap = new HashMap();

            // Add your validator here:
            // Mit der Funktion werden die eingebauten Feldprüfer/Formatierer zugegriffen:
            validatorMap.put("datum"                    , DateValidator.class);
            validatorMap.put("datum_ttmmjj"             , ValidatorDatumTTMMJJ.class);
            validatorMap.put("datumabheute"             , FutureDateValidator.class);
            validatorMap.put("datumabmorgen"            , ValidatorDatumZukunftAbMorgen.class);
            validatorMap.put("datumbisheute"            , PastDateValidator.class);
            validatorMap.put("datumbisgestern"          , PastDateValidator2.class);
            validatorMap.put("datumnachstichtag"        , DateAfterReferenceValidator.class);
            validatorMap.put("datumvorstichtag"         , ValidatorDatumStichtagDavor.class);
            validatorMap.put("datumgroesseralsfeld"     , ValidatorDatumGroesserAlsFeld.class);
            validatorMap.put("datumkleineralsfeld"      , DateBeforeFieldValidator.class);
            validatorMap.put("berechnedatum"            , ValidatorDatumBerechnet.class);
            validatorMap.put("berechnedatumohnebayfeiertage", ValidatorDatumBerechnetMeidetBAYERNFeiertage.class);
            validatorMap.put("berechnedatumohnehessenfeiertage", HolidayDateValidator.class);
            validatorMap.put("uhrzeit"                  , TimeValidator.class);
            validatorMap.put("uhrzeitsumme"             , TimeAddValidator.class);
            validatorMap.put("uhrzeitdifferenz"         , ValidatorUhrzeitDifference.class);
            validatorMap.put("systemzeit"               , SystemTimeValidator.class);
            validatorMap.put("systemdatum"              , SystemDateValidator.class);
            validatorMap.put("seitenanzeige"            , PageDisplayValidator.class);
            validatorMap.put("dateiname"                , FileNameValidator.class);
            validatorMap.put("varimp"                   , VariableImportValidator.class);
            validatorMap.put("objimp"                   , ValidatorObjImp.class);
            validatorMap.put("bezieheattribute"         , AttributeReferenceValidator.class);
            validatorMap.put("bezieheinhalt"            , StaticContentFetcher.class);
            validatorMap.put("auslöser"                 , RecalculationValidator.class);
            validatorMap.put("uebertrageinhalt"         , CopyContentValidator.class);
            validatorMap.put("uebertrageattribut"       , AttributeTransferValidator.class);
            validatorMap.put("mitgroßschrift"           , WithUppercase.class);
            validatorMap.put("nurgroßschrift"           , UppercaseValidator.class);
            validatorMap.put("mitkleinschrift"          , WithLowercase.class);
            validatorMap.put("nurkleinschrift"          , LowercaseFilter.class);
            validatorMap.put("einesvon"                 , ChoiceValidator.class);
            validatorMap.put("beginntmit"               , StartsWith.class);
            validatorMap.put("endetmit"                 , EndsWith.class);
            validatorMap.put("wertebereich"             , ValueRangeValidator.class);
            validatorMap.put("nurziffern"               , DigitsOnlyValidator.class);
            validatorMap.put("fließkomma"               , BaseNumberValidator.class);
            validatorMap.put("betrag"                   , GermanCurrencyValidator.class);
            validatorMap.put("betragsrechner"           , CurrencyCalculator.class);
            validatorMap.put("rechner"                  , CalculatorValidator.class);
            validatorMap.put("rechnerttz"               , FormulaField.class);
            validatorMap.put("emailadresse"             , MailAddressValidator.class);
            validatorMap.put("gefülltefelderzählen"     , FilledFieldCounter.class);
            validatorMap.put("einschaltenwennbefüllt"   , ActivateOnFilled.class);
            validatorMap.put("ausschaltenwennbefüllt"   , DeactivateOnFilled.class);
            validatorMap.put("anzeigenwennbefüllt"      , ShowOnFilledValidator.class);
            validatorMap.put("versteckenwennbefuellt"   , HideOnFilled.class);
            validatorMap.put("fokussetzen"              , FocusAction.class);
            validatorMap.put("pflichtfeldmeldung"       , MustFillMessage.class);
            validatorMap.put("einschaltenwennmarkiert"  , ActivateOnChecked.class);
            validatorMap.put("ausschaltenwennmarkiert"  , DeactivateOnChecked.class);
            validatorMap.put("anzeigenwennmarkiert"     , ShowHideOnCheckedValidator.class);
            validatorMap.put("versteckenwennmarkiert"   , HideOnChecked.class);
            validatorMap.put("inhaltsetzenwennmarkiert" , SetContentOnChecked.class);
            validatorMap.put("indizierteninhaltsetzen"  , DropdownSetIndexedContent.class);
            validatorMap.put("auswahlsetzen"           , DropdownSelectValidator.class);
            validatorMap.put("objektersetzenwennselektiert"   , DropdownObjectReplaceAction.class);
            validatorMap.put("inhaltsetzenwennselektiert"    , DropdownSetContentAction.class);
            validatorMap.put("xaverseiteanzeigen"       , XaverLauncherValidator.class);
            validatorMap.put("webseiteanzeigen"         , LoadUrlValidator.class);
            validatorMap.put("webseiterelativ"          , LoadUrlRelativelyValidator.class);
            validatorMap.put("webseiteabsolut"          , LoadUrlAbsolutely.class);
            validatorMap.put("zeigedokumentrelativ"     , LoadRelativeDocAction.class);
            validatorMap.put("zeigedokumentabsolut"     , LoadDocAbsolutelyValidator.class);
            validatorMap.put("seitensprung"             , PageJumpValidator.class);
            validatorMap.put("objektsprung"             , ObjectJumpValidator.class);
            validatorMap.put("formularversenden"        , FormEjectValidator.class);
            validatorMap.put("profilspeichernunter"     , SaveProfileAsAction.class);
            validatorMap.put("profiloeffnen"            , ProfileOpenAction.class);
            validatorMap.put("varimpausloeser"          , VariableSimulatorValidator.class);
            validatorMap.put("ciralidatalookup"         , CiraliLookupValidator.class);
            validatorMap.put("dialoganzeigen"           , DialogResourceValidator.class);
            validatorMap.put("dialogabbrechen"          , DialogOnClose.class);
            validatorMap.put("dialogok"                 , DialogOnOkValidator.class);
            validatorMap.put("bankleitzahl"             , BankCodeValidator.class);
            validatorMap.put("lampekontonummer"         , AccountNumberValidator.class);
            validatorMap.put("drebastammnummer"         , DrebaStammnummer.class);
            validatorMap.put("drebakontonummer"         , DrebaKontonummer.class);
            validatorMap.put("eformslicencecheck"       , eformsLicenceCheckClass == null?(eformsLicenceCheckClass = loadClass("de.belterix.jfp.validation.LicenceCheckValidator")):eformsLicenceCheckClass);
            validatorMap.put("callplugin"               , CallPluginValidator.class);
            validatorMap.put("mailöffnen"               , OpenMailValidator.class);
            validatorMap.put("seitenhinzufuegenwennmarkiertstatisch", PagesAddOnCheckedValidator.class);
            validatorMap.put("seitenloeschen"           , PagesRemoveValidator.class);
            validatorMap.put("benutzerschnittstellesteuern", SetUIState.class);
            validatorMap.put("menubefehlausfuehren"     , UICommandValidator.class);
        }
        
        return validatorMap;
    } // private static HashMap getValidatorMap()

	static Class eformsLicenceCheckClass;

	static Class loadClass(String name) 
	{
		try {
			return Class.forName(name);
		} catch (ClassNotFoundException e) {
			throw new NoClassDefFoundError(e.getMessage());
		}
	}

}
