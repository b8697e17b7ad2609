/*
 * Builds a set of validators for one form field and passes each form event on to every validator
 * in the set that implements the interface for that event. parse reads the attribute pairs
 * validate1..6 and valparam1..6 from an XML element and creates the set only when the first
 * non-empty name appears. addValidator resolves each name through a shared static name-to-class
 * table; a name not in the table is loaded as a class name. Most hooks run over the list in
 * insertion order and pass the string returned by one validator on to the next. Check hooks stop
 * at the first validator that says no and store that validator's message in errtext, which
 * getErrtext returns.
 */
package de.belterix.jfp.validation;

import de.belterix.commons.core.Logger;
import de.belterix.commons.xml.XmlCursor;
import de.belterix.jfp.interfaces.AttrBoolean;
import de.belterix.jfp.interfaces.JfpGlobVarReadInterface;
import de.belterix.jfp.message.Message;
import de.belterix.jfp.objects.JfpAWTContainer;
import de.belterix.jfp.objects.JfpForm;
import de.belterix.jfp.objects.ObjectGenobj;
import de.belterix.jfp.validation.interfaces.ValidatorInterfaceBase;
import de.belterix.jfp.validation.interfaces.ValidatorInterfaceBoundsChanged;
import de.belterix.jfp.validation.interfaces.ValidatorInterfaceCharRefusal;
import de.belterix.jfp.validation.interfaces.ValidatorInterfaceCharReplacement;
import de.belterix.jfp.validation.interfaces.ValidatorInterfaceCheckValidity;
import de.belterix.jfp.validation.interfaces.ValidatorInterfaceCheckValidityEx;
import de.belterix.jfp.validation.interfaces.ValidatorInterfaceCheckboxStateChanged;
import de.belterix.jfp.validation.interfaces.ValidatorInterfaceConstruct;
import de.belterix.jfp.validation.interfaces.ValidatorInterfaceContentChanged;
import de.belterix.jfp.validation.interfaces.ValidatorInterfaceContentFeeder;
import de.belterix.jfp.validation.interfaces.ValidatorInterfaceDestruct;
import de.belterix.jfp.validation.interfaces.ValidatorInterfaceDropdownAuswahlSetzen;
import de.belterix.jfp.validation.interfaces.ValidatorInterfaceDropdownIndexChanged;
import de.belterix.jfp.validation.interfaces.ValidatorInterfaceEventListener_GLOBVAR_IN;
import de.belterix.jfp.validation.interfaces.ValidatorInterfaceFocusGained;
import de.belterix.jfp.validation.interfaces.ValidatorInterfaceFocusLost;
import de.belterix.jfp.validation.interfaces.ValidatorInterfaceFunctionTrigger;
import de.belterix.jfp.validation.interfaces.ValidatorInterfaceGetMustfillMessage;
import de.belterix.jfp.validation.interfaces.ValidatorInterfaceInitialValueChanged;
import de.belterix.jfp.validation.interfaces.ValidatorInterfaceKeyReleased;
import de.belterix.jfp.validation.interfaces.ValidatorInterfaceKeyReleased2;
import de.belterix.jfp.validation.interfaces.ValidatorInterfaceLateConstruct;
import de.belterix.jfp.validation.interfaces.ValidatorInterfaceLateConstructWismar;
import de.belterix.jfp.validation.interfaces.ValidatorInterfaceMouseEvent;
import de.belterix.jfp.validation.interfaces.ValidatorInterfacePostformat;
import de.belterix.jfp.validation.interfaces.ValidatorInterfacePreformat;
import de.belterix.jfp.validation.interfaces.ValidatorInterfacePrepareSerialize;

import java.awt.Toolkit;
import java.awt.event.MouseEvent;
import java.util.ArrayList;
import java.util.HashMap;

import javax.swing.JComponent;

/**
 * eine Menge von Validatoren, die bei jedem Aufruf der Reihe nach
 * an die passenden Validatoren weitergereicht wird.
 */
public class ValidatorSet implements
    ValidatorInterfaceBase,
    ValidatorInterfaceContentChanged,
    ValidatorInterfaceCharReplacement,
    ValidatorInterfaceCharRefusal,
    ValidatorInterfaceKeyReleased2,
    ValidatorInterfaceCheckboxStateChanged,
    ValidatorInterfaceCheckValidityEx,
    ValidatorInterfacePreformat,
    ValidatorInterfacePostformat,
    ValidatorInterfaceFunctionTrigger,
    ValidatorInterfaceDropdownIndexChanged,
    ValidatorInterfaceDropdownAuswahlSetzen,
    ValidatorInterfaceMouseEvent,
    ValidatorInterfaceEventListener_GLOBVAR_IN,
    ValidatorInterfaceLateConstruct,
    ValidatorInterfaceGetMustfillMessage,
    ValidatorInterfaceFocusGained, ValidatorInterfaceFocusLost,
    ValidatorInterfaceBoundsChanged,
    ValidatorInterfaceDestruct,
    ValidatorInterfaceInitialValueChanged,
    ValidatorInterfacePrepareSerialize
{
	/**
	 * Name-to-class table shared by all instances. getMap fills it on its first call and reuses it
	 * after that. Keys are compared after the requested name has been lowercased.
	 */
	private static HashMap map = null;
	
	/**
	 * Highest attribute index parse reads, so only validate1 to validate6 and valparam1 to
	 * valparam6 are looked at.
	 */
	static final int MAXNUM_VALIS = 6;
	
	/**
	 * Every key is written in lowercase because addValidator lowercases the requested name before
	 * the lookup; a key with an uppercase letter could never be found. Values are Class objects
	 * that addValidator instantiates with their no-argument constructor.
	 */
	private static HashMap getMap() {
		if (null == map) {
			map = new HashMap();
			
			// datum
			map.put("datum",                                ValidatorDatum.class);
			map.put("datum_ttmmjj",                         ValidatorDatumTTMMJJ.class);
			map.put("datumabheute",                         ValidatorDatumZukunftAbHeute.class);
			map.put("datumabmorgen",                        ValidatorDatumZukunftAbMorgen.class);
			map.put("datumbisheute",                        ValidatorDatumVergangenheitBisHeute.class);
			map.put("datumbisgestern",                      ValidatorDatumVergangenheitBisGestern.class);
			map.put("datumnachstichtag",                    ValidatorDatumStichtagDanach.class);
			map.put("datumvorstichtag",                     ValidatorDatumStichtagDavor.class);
			map.put("datumgroesseralsfeld",                 ValidatorDatumGroesserAlsFeld.class);
			map.put("datumkleineralsfeld",                  ValidatorDatumKleinerAlsFeld.class);
			map.put("berechnedatum",                        ValidatorDatumBerechnet.class);
			map.put("berechnedatumohnebayfeiertage",        ValidatorDatumBerechnetMeidetBAYERNFeiertage.class);
			map.put("berechnedatumohnehessenfeiertage",     ValidatorDatumBerechnetMeidetHESSENFeiertage.class);
			map.put("berechnedatumohnebundfeiertage",       ValidatorDatumBerechnetMeidetBUNDFeiertage.class);
			map.put("berechnedatumbundwerktage",            ValidatorDatumBerechnetBUNDWerktage.class);
			
			// zeitzeug
			map.put("uhrzeit",                              ValidatorUhrzeit.class);
			map.put("uhrzeitsumme",                         ValidatorUhrzeitAdd.class);
			map.put("uhrzeitdifferenz",                     ValidatorUhrzeitDifference.class);
			map.put("systemzeit",                           ValidatorUhrzeitDesSystems.class);
			map.put("systemdatum",                          ValidatorDatumSystemDate.class);	
			map.put("seitenanzeige",                        ValidatorSeitenanzeige.class);
			map.put("dateiname",                            ValidatorDateiname.class);
			map.put("varimp",                               ValidatorVarimp.class);
			map.put("objimp",                               ValidatorObjImp.class);
			
			// bezieher
			map.put("bezieheattribute",                     BezieheStatischeAttribute.class);
			map.put("bezieheinhalt",                        BezieheStatischenInhalt.class);
			
			// bezieher
			map.put("bezieheinhalt",                        BezieheStatischenInhalt.class);
			// Keys with umlauts or ß, like this one, match only when the attribute spells them
			// with those same characters, since lowercasing does not turn "oe" into "ö".
			map.put("auslöser",                             RecalculationTrigger.class);
			map.put("uebertrageinhalt",                     UebertrageInhalt.class);
			map.put("uebertrageattribut",                   UebertrageAttribute.class);
			
			// changer
			map.put("mitgroßschrift",                       WithUppercase.class);
			map.put("nurgroßschrift",                       OnlyUppercase.class);
			map.put("mitkleinschrift",                      WithLowercase.class);
			map.put("nurkleinschrift",                      OnlyLowercase.class);
			
			// inhaltstester
			map.put("einesvon",                             OneOf.class);
			map.put("beginntmit",                           StartsWith.class);
			map.put("endetmit",                             EndsWith.class);
			map.put("wertebereich",                         ValueRange.class);
			map.put("nurziffern",                           IntNumber.class);
			map.put("fließkomma",                           GermanFloatNumber.class);
			map.put("betrag",                               GermanCurrencyAmount.class);
			map.put("betragsrechner",                       CurrencyCalculator.class);
			map.put("rechner",                              Calculator.class);
			map.put("rechnerttz",                           CalculatorThousandsSeparator.class);
			map.put("rechnerttzor",                         CalculatorThousandsSeparatorWithoutRound.class);
			map.put("emailadresse",                         MailAddress.class);		
			
			// ctr
			map.put("gefülltefelderzählen",                 FilledCounter.class);
			map.put("einschaltenwennbefüllt",               ActivateOnFilled.class);
			map.put("ausschaltenwennbefüllt",               DeactivateOnFilled.class);
			map.put("anzeigenwennbefüllt",                  ShowOnFilled.class);
			map.put("versteckenwennbefuellt",               HideOnFilled.class);
			map.put("fokussetzen",                          SetFocus.class);
			map.put("pflichtfeldmeldung",                   MustfillMessage.class);
			
			map.put("anzeigenwennveraendert",               ShowOnChanged.class);
			map.put("startwerteaktualisieren",              UpdateInitialValue.class);
			
			// objektehider
			map.put("einschaltenwennmarkiert",              ActivateOnChecked.class);
			map.put("ausschaltenwennmarkiert",              DeactivateOnChecked.class);
			map.put("anzeigenwennmarkiert",                 ShowOnChecked.class);
			map.put("versteckenwennmarkiert",               HideOnChecked.class);
			map.put("inhaltsetzenwennmarkiert",             SetContentOnChecked.class);
			
			// dropdownhider
			map.put("indizierteninhaltsetzen",              DropdownSetIndexedContent.class);
			map.put("auswahlsetzen",                        DropdownAuswahlSetzen.class);
			map.put("objektersetzenwennselektiert",         DropdownObjectReplaceWhenSelected.class);
			map.put("inhaltsetzenwennselektiert",           DropdownSetContentWhenSelected.class);
			map.put("einschaltenwennselektiert",            DropdownActivateOnIndex.class);
			map.put("ausschaltenwennselektiert",            DropdownDeactivateOnIndex.class);
			
			// sprungaktionen
			map.put("xaverseiteanzeigen",                   XaverSeiteAnzeigen.class);
			map.put("webseiteanzeigen",                     LoadUrl.class);
			map.put("webseiterelativ",                      LoadUrlRelatively.class);
			map.put("webseiteabsolut",                      LoadUrlAbsolutely.class);
			map.put("zeigedokumentrelativ",                 LoadDocRelatively.class);
			map.put("zeigedokumentabsolut",                 LoadDocAbsolutely.class);
			map.put("seitensprung",                         SeitenSprung.class);
			map.put("objektsprung",                         ObjektSprung.class);
			map.put("formularversenden",                    FormEject.class);
			map.put("profilspeichernunter",                 ProfilSpeichernUnter.class);
			map.put("profiloeffnen",                        ProfilOeffnen.class);
			map.put("varimpausloeser",                      ValidatorVarimpSimulator.class);
			map.put("ciralidatalookup",                     CiraliDataLookup.class);
			map.put("ciralidatalookupex",                   CiraliDataLookupEx.class);
			
			// dialoghider
			map.put("dialoganzeigen",                       DialogAusResourceAnzeigen.class);
			map.put("dialogabbrechen",                      DialogOnClose.class);
			map.put("dialogok",                             DialogOnOk.class);
			
			// konto
			map.put("bankleitzahl",                         Bankleitzahl.class);
			map.put("lampekontonummer",                     LampeKontonummer.class);
			map.put("drebastammnummer",                     DrebaStammnummer.class);
			map.put("drebakontonummer",                     DrebaKontonummer.class);
			
			// sons
			map.put("eformslicencecheck",                   EFormulareCheckLicence.class);
			map.put("callplugin",                           CallPlugin.class);
			map.put("mailöffnen",                           OpenMail.class);
			
			// seiten hinzufuegen
			map.put("seitenhinzufuegenwennmarkiertstatisch",PagesAddOnCheckedStatic.class);
			map.put("seitenloeschen",                       PagesRemove.class);
			map.put("seitenhinzufuegenstatisch",            PagesAddonStatic.class);
			
			// menuecommands
			map.put("benutzerschnittstellesteuern",         SetUIState.class);
			map.put("menubefehlausfuehren",                 ExecuteUICommand.class);
		}
		
		return map;
	}
	
	/**
	 * Used by parse to report validators that could not be added, and by checkboxStateChanged to
	 * log entering and leaving.
	 */
	private static Logger logger = Logger.getLogger("ValidatorSet");
	
	/**
	 * Validators in the order they were added. Every dispatch method walks it from index 0 upward,
	 * so the order of validate1..6 decides which validator acts first and which one sees a changed
	 * value.
	 */
	public ArrayList list = new ArrayList();
	
	/**
	 * Changed only when checkCharRefusal or checkValidityAfterPreformat gets a refusal, and never
	 * reset after that. Read it right after one of those calls returns false.
	 */
	String errtext = "No Error";

	/**
	 * legt den Validator mit dem angegebenen Namen an und fuegt ihn hinzu;
	 * unbekannte Namen werden als Klassenname eines externen Validators behandelt.
	 */
	public boolean addValidator(String name, String params) {

	// A table name is matched case-insensitively, so "Datum" becomes "datum" and creates a
	// ValidatorDatum. Any other name is used unchanged as a fully qualified class name. Each
	// failure path returns false before list.add, so a rejected validator leaves the list
	// unchanged.
	Object vali = null;
		
		// A null name throws here, because toLowerCase is called on it before anything else.
		if (false == getMap().containsKey(name.toLowerCase()) ) {
			// der Validator ist nicht bekannt -> externer Validator
			ValidatorInterfaceBase plugin = null;
			try {
				// The class name is passed in its original case, because class names are
				// case-sensitive. Passing false delays static initialization until newInstance is
				// called below.
				Class pluginclass = Class.forName(name, false,
						ValidatorSet.class.getClassLoader());
				// A class that loads but does not implement ValidatorInterfaceBase is turned away
				// before the cast, so only instances of the interface reach the list.
				if (false == ValidatorInterfaceBase.class.isAssignableFrom(pluginclass)) {
					return false;
				}
				plugin = (ValidatorInterfaceBase)
						pluginclass.newInstance();
			}
			catch (InstantiationException e) {
				return false;
			}
			catch (IllegalAccessException e) {
				return false;
			}
			catch (ClassNotFoundException e) {
				return false;
			}
			catch (ClassCastException e) {
				return false;
			}
			if (plugin != null) {
			  // The plugin gets its valparam string first and joins the list only if setParams
			  // accepts it.
			  if (plugin.setParams(params)) {
			    list.add(plugin);
			  }
			  else {
			    return false;
			 }
			}
			else {
				return false;
			}
			return true;
		}
		
	// Reading the field directly works because the getMap call above has already built the table.
	Class valiclass = (Class) map.get(name.toLowerCase());
		
		try {
			vali = valiclass.newInstance();
		}
		catch (InstantiationException e) {
			// Table classes that cannot be created print a stack trace, while the plugin branch
			// above fails without any output.
			e.printStackTrace();
			return false;
		}
		catch (IllegalAccessException e) {
			e.printStackTrace();
			return false;
		}
		
		// Keeps out table entries whose class does not implement ValidatorInterfaceBase, so every
		// list member can at least receive setParams.
		if (null == vali || false == vali instanceof ValidatorInterfaceBase) {
			return false;
		}
		
		// A validator that rejects its parameter string is dropped and the method reports false.
		if (false == ((ValidatorInterfaceBase)vali).setParams(params)) {
			return false;
		}
		
		list.add(vali);
		
		return true;
	}
	
	/**
	 * parst das ValidatorSet aus den Attributen validate1..6 / valparam1..6
	 */
	public static ValidatorSet parse(XmlCursor c, String xmlName) {

	// Returns null when no validateN attribute is filled, so callers get null rather than an empty
	// set. Gaps are allowed: if only validate3="datum" is set, indexes 1, 2 and 4 to 6 are skipped
	// and the set holds one ValidatorDatum. Its parameter comes from valparam3, or "" when that
	// attribute is missing.
	ValidatorSet vset = null;
	
		for ( int ctr = 1; ctr <= MAXNUM_VALIS; ctr++ ) {
			String val = c.getStringAttribute("validate" + ctr, "");
			
			if (val.length() == 0) {
				continue;
			}
			String valpar = c.getStringAttribute("valparam" + ctr, "");
			if ( null == vset ) {
				vset = new ValidatorSet();
			}
			// A failed add is only logged. The loop goes on, so the other slots can still give a
			// usable set.
			if ( false == vset.addValidator(val, valpar) ) {
				logger.info(xmlName + ": validator: +" +
				"'" + val + "(" + valpar + ")" + " could not be added" +
				" - probably: either the validator was configurated incorrectly" +
				", or the jfp-version is too old?");
			}
		}
		
		return vset;
	}
	
	/**
	 * Validators that implement ValidatorInterfaceLateConstruct always run. Validators that
	 * implement only the Wismar variant run only when obj is non-null and the form bean's
	 * VALI_INIT attribute is true. A validator that implements both goes through the first branch
	 * only. Each call gets the content returned by the call before it.
	 */
	@Override
	public String late_construct(String cont, ObjectGenobj obj) {
		for (int ctr = 0; ctr < list.size(); ctr++ ) {
			
			Object objvali = list.get(ctr);
			
			if ( objvali instanceof ValidatorInterfaceLateConstruct ) {
				ValidatorInterfaceLateConstruct v;
				v = (ValidatorInterfaceLateConstruct) objvali;
				cont = v.late_construct(cont, obj);
			}
			else if ( null != obj && true == obj.getForm().getBean().getAttribute(AttrBoolean.VALI_INIT) ) {
			if ( objvali instanceof ValidatorInterfaceLateConstructWismar ) {
				ValidatorInterfaceLateConstructWismar v = (ValidatorInterfaceLateConstructWismar) objvali;
				cont = v.late_construct(cont, obj);
			}
			}
		}
		return cont;
		
	}
	
	/**
	 * Each ValidatorInterfaceConstruct member receives the content returned by the one before it.
	 * The initial content passes through unchanged when no member implements the interface.
	 */
	public String construct(String cont) {
		for (int ctr = 0; ctr < list.size(); ctr++ ) {
			
			Object obj = list.get(ctr);
			
			if ( obj instanceof ValidatorInterfaceConstruct ) {
				ValidatorInterfaceConstruct v = (ValidatorInterfaceConstruct) obj;
				cont = v.construct(cont);
			}
		}
		return cont;
	}
	
	/**
	 * Replacements are chained: if the first validator turns 'a' into 'A', the second is called
	 * with 'A', not with 'a'.
	 */
	@Override
	public char charReplacement(char c) {
		for (int ctr = 0; ctr < list.size(); ctr++ ) {
			
			Object obj = list.get(ctr);
			
			if ( obj instanceof ValidatorInterfaceCharReplacement ) {
				ValidatorInterfaceCharReplacement v;
				v = (ValidatorInterfaceCharReplacement) obj;
				c = v.charReplacement(c);
			}
		}
		return c;
	}
	
	/**
	 * A false result from a member means the character is refused. The first refusal stores that
	 * validator's message, beeps through the AWT toolkit and stops the loop, so later members are
	 * not asked. The method returns true when no member refuses, and also when the list is empty.
	 */
	@Override
	public boolean checkCharRefusal(char c, String cont, int caretpos, String selectedtext) {
		for (int ctr = 0; ctr < list.size(); ctr++ ) {
			
			Object obj = list.get(ctr);
			
			if ( obj instanceof ValidatorInterfaceCharRefusal ) {
				ValidatorInterfaceCharRefusal v;
				v = (ValidatorInterfaceCharRefusal) obj;
				if ( false == v.checkCharRefusal(c, cont, caretpos, selectedtext) ) {
					errtext = v.getErrtext();
					Toolkit.getDefaultToolkit().beep();
					return false;
				}
			}
		}
		return true;
	}
	
	/**
	 * Every matching member is told about the new state. Nothing is returned and no member can
	 * stop the others.
	 */
	@Override
	public void checkboxStateChanged(boolean on, ObjectGenobj obj) {
		logger.info("entering checkboxStateChanged");
		
		for (int ctr = 0; ctr < list.size(); ctr++) {
			Object valiobj = list.get(ctr);
			
			if (valiobj instanceof ValidatorInterfaceCheckboxStateChanged) {
				ValidatorInterfaceCheckboxStateChanged v;
				v = (ValidatorInterfaceCheckboxStateChanged) valiobj;
				v.checkboxStateChanged(on, obj);
			}
		}
		logger.info("leaving checkboxStateChanged");
	}
	
	/**
	 * Each check is run on the original content after only that same validator's preformat has
	 * been applied, not after the chain built by preformat(). With members A and B that both
	 * preformat, B checks preformatB(cont), not preformatB(preformatA(cont)). The first failure
	 * stores its message and ends the loop.
	 */
	@Override
	public boolean checkValidityAfterPreformat(String cont, ObjectGenobj obj) {
		for (int ctr = 0; ctr < list.size(); ctr++ ) {
			
			Object valiobj = list.get(ctr);
			
			if ( valiobj instanceof ValidatorInterfaceCheckValidity ) {
	 			String content2BeChecked = cont;
	 			// der Inhalt wird vor der Pruefung durch das Preformat
	 			// desselben Validators aufbereitet
	 			if ( valiobj instanceof ValidatorInterfacePreformat ) {
	 				content2BeChecked = ((ValidatorInterfacePreformat)valiobj).preformat(cont);
	 			}
				ValidatorInterfaceCheckValidity v;
				v = (ValidatorInterfaceCheckValidity) valiobj;
				if ( false == v.checkValidity(content2BeChecked, obj) ) {
					errtext = v.getErrtext();
					return false;
				}
			}
		}
		return true;
	}

	/**
	 * Chained in list order: every ValidatorInterfacePreformat member formats the output of the
	 * one before it.
	 */
	@Override
	public String preformat(String cont) {
		for (int ctr = 0; ctr < list.size(); ctr++ ) {
			
			Object obj = list.get(ctr);
			
			if ( obj instanceof ValidatorInterfacePreformat ) {
				ValidatorInterfacePreformat v;
				v = (ValidatorInterfacePreformat) obj;
				cont = v.preformat(cont);
			}
		}
		return cont;
	}
	
	/**
	 * Chained the same way as preformat, so the last postformat member in the list has the final
	 * say.
	 */
	@Override
	public String postformat(String cont) {
		for (int ctr = 0; ctr < list.size(); ctr++ ) {
			
			Object obj = list.get(ctr);
			
			if ( obj instanceof ValidatorInterfacePostformat ) {
				ValidatorInterfacePostformat v;
				v = (ValidatorInterfacePostformat) obj;
				cont = v.postformat(cont);
			}
		}
		return cont;
	}
	
	/**
	 * Calls every trigger member with the same form in list order, so each one sees the effects of
	 * the members before it.
	 */
	@Override
	public void function_trigger(JfpForm form) {
		for (int ctr = 0; ctr < list.size(); ctr++ ) {
			
			Object obj = list.get(ctr);
			
			if ( obj instanceof ValidatorInterfaceFunctionTrigger ) {
				ValidatorInterfaceFunctionTrigger v;
				v = (ValidatorInterfaceFunctionTrigger) obj;
				v.function_trigger(form);
			}
		}
	}
	
	/**
	 * Each feeder member gets the content returned by the previous feeder, together with the same
	 * source object.
	 */
	public String contentFeeder(String cont, 
			ObjectGenobj source_obj) {
		for (int ctr = 0; ctr < list.size(); ctr++ ) {
			
			Object obj = list.get(ctr);
			
			if ( obj instanceof ValidatorInterfaceContentFeeder ) {
				ValidatorInterfaceContentFeeder v;
				v = (ValidatorInterfaceContentFeeder) obj;
				cont = v.contentFeeder(cont, source_obj);
			}
		}
		
		return cont;
	}
	
	/**
	 * Every matching member is called with the same content. Nothing flows from one member to the
	 * next.
	 */
	@Override
	public void contentChanged(String cont, ObjectGenobj obj) {
		for (int ctr = 0; ctr < list.size(); ctr++ ) {
			if ( list.get(ctr) instanceof ValidatorInterfaceContentChanged ) {
				ValidatorInterfaceContentChanged v;
				v = (ValidatorInterfaceContentChanged) list.get(ctr);
				v.contentChanged(cont, obj);
			}
		}
	}
	
	/**
	 * Same broadcast pattern as contentChanged: each member gets the new initial value unchanged.
	 */
	@Override
	public void initialValueChanged(String cont, ObjectGenobj obj) {
		for (int ctr = 0; ctr < list.size(); ctr++ ) {
			if ( list.get(ctr) instanceof ValidatorInterfaceInitialValueChanged ) {
				ValidatorInterfaceInitialValueChanged v;
				v = (ValidatorInterfaceInitialValueChanged) list.get(ctr);
				v.initialValueChanged(cont, obj);
			}
		}
	}
	
	/**
	 * Sends the event to members of the older ValidatorInterfaceKeyReleased, and to all of them.
	 * The eight-argument overload below serves ValidatorInterfaceKeyReleased2 instead.
	 */
	public void keyReleased(String cont, ObjectGenobj obj) {
		for (int ctr = 0; ctr < list.size(); ctr++ ) {
			if ( list.get(ctr) instanceof ValidatorInterfaceKeyReleased ) {
				ValidatorInterfaceKeyReleased v;
				v = (ValidatorInterfaceKeyReleased) list.get(ctr);
				v.keyReleased(cont, obj);
			}
		}
	}
	
	/**
	 * Every dropdown member gets the same new index. The index is passed on without any range
	 * check.
	 */
	@Override
	public void dropdownIndexChanged(int newindex,
			ObjectGenobj source_obj) {
		for (int ctr = 0; ctr < list.size(); ctr++ ) {
			
			Object obj = list.get(ctr);
			
			if ( obj instanceof ValidatorInterfaceDropdownIndexChanged ) {
				ValidatorInterfaceDropdownIndexChanged v;
				v = (ValidatorInterfaceDropdownIndexChanged) obj;
				v.dropdownIndexChanged(newindex, source_obj);
			}
		}
		
   }
	
	/**
	 * Every matching member gets the same source object and global variable pool.
	 */
	@Override
	public void auswahlSetzen(ObjectGenobj source_obj,
			JfpGlobVarReadInterface globVarPool) {
		for (int ctr = 0; ctr < list.size(); ctr++ ) {
			
			Object obj = list.get(ctr);
			
			if ( obj instanceof ValidatorInterfaceDropdownAuswahlSetzen ) {
				ValidatorInterfaceDropdownAuswahlSetzen v;
				v = (ValidatorInterfaceDropdownAuswahlSetzen) obj;
				v.auswahlSetzen(source_obj, globVarPool);
			}
		}
		
   }

	/**
	 * Returns the message of the last refusal from checkCharRefusal or
	 * checkValidityAfterPreformat, or "No Error" if neither has refused yet.
	 */
	@Override
	public String getErrtext() {
		return errtext;
	}

	/**
	 * Always accepts, so a set put inside another set never fails because of its parameters.
	 */
	@Override
	public boolean setParams(String params) {
		// das Set selbst hat keine Parameter
		return true;
	}

	/**
	 * Chained: each mouse member gets the content returned by the member before it, and the last
	 * result is returned.
	 */
	@Override
	public String mouseEvent(JComponent field, int UID, String cont,
			MouseEvent e, JfpAWTContainer c, int xofs, int yofs) {
		for (int ctr = 0; ctr < list.size(); ctr++) {
			Object obj = list.get(ctr);

			if (obj instanceof ValidatorInterfaceMouseEvent) {
				ValidatorInterfaceMouseEvent v = (ValidatorInterfaceMouseEvent) obj;
				cont = v.mouseEvent(field, UID, cont, e, c, xofs, yofs);
			}
		}
		return cont;
	}

	/**
	 * Only the last listener's answer survives, because each call overwrites RetVal. With two
	 * listeners that return true and then false, the result is false. With no listeners it is
	 * false.
	 */
	@Override
	public boolean messageRezeptor(Message msg, JfpForm form) {
		boolean RetVal = false; 
		for (int ctr=0; ctr < list.size(); ctr++) {
	 		Object aVali = list.get(ctr);
	 		if(aVali instanceof ValidatorInterfaceEventListener_GLOBVAR_IN) {
	 			ValidatorInterfaceEventListener_GLOBVAR_IN aRez = (ValidatorInterfaceEventListener_GLOBVAR_IN) aVali;
	 			RetVal = aRez.messageRezeptor(msg, form);  
	 		}
	 	
        }
		return RetVal;
	}

	/**
	 * Joins the messages of all members in list order with no separator. Returns "" when no member
	 * implements the interface.
	 */
	@Override
	public String getMustfillMessage(JfpForm form) {
		String RetVal = "";  		
		for (int ctr=0; ctr < list.size(); ctr++) {
	 		Object aVali = list.get(ctr);
	 		if(aVali instanceof ValidatorInterfaceGetMustfillMessage) {
	 		
	 			ValidatorInterfaceGetMustfillMessage aRez = (ValidatorInterfaceGetMustfillMessage) aVali;
	 			RetVal += aRez.getMustfillMessage(form);  
	 		}
	 	
		}
		return RetVal;
	}
	
	/**
	 * Each focus member is told, in list order, with the same component, content and form.
	 */
	@Override
	public void focusGained(int uid, JComponent formfield, String cont,
            JfpForm aJfpForm) {
        for (int ctr = 0; ctr < list.size(); ctr++) {
            Object aVali = list.get(ctr);
            if (aVali instanceof ValidatorInterfaceFocusGained) {

                ValidatorInterfaceFocusGained aRez = (ValidatorInterfaceFocusGained) aVali;
                aRez.focusGained(uid, formfield, cont, aJfpForm);
            }
           
        }

    }

    /**
     * Every ValidatorInterfaceFocusLost member is called with the same arguments. No return value
     * is collected.
     */
    @Override
    public void focusLost(String cont, ObjectGenobj source_obj, JComponent formfield, JfpAWTContainer c) {
        for (int ctr = 0; ctr < list.size(); ctr++) {
            if (list.get(ctr) instanceof ValidatorInterfaceFocusLost) {
                ValidatorInterfaceFocusLost v = (ValidatorInterfaceFocusLost) list.get(ctr);
                v.focusLost(cont, source_obj, formfield, c);
            }
        }
    }
    
    /**
     * Gives each member the chance to adjust its state before the form is serialized. The members
     * are called in list order.
     */
    @Override
    public void prepareSerialize(String cont, ObjectGenobj source_obj, JComponent formfield, JfpAWTContainer c) {
        for (int ctr = 0; ctr < list.size(); ctr++) {
            if (list.get(ctr) instanceof ValidatorInterfacePrepareSerialize) {
                ValidatorInterfacePrepareSerialize v = (ValidatorInterfacePrepareSerialize) list.get(ctr);
                v.prepareSerialize(cont, source_obj, formfield, c);
            }
        }
    }

    /**
     * Every member that cares about the component's bounds is told about the change.
     */
    @Override
    public void boundsChanged(JComponent formfield) {
        for (int ctr = 0; ctr < list.size(); ctr++) {
            if (list.get(ctr) instanceof ValidatorInterfaceBoundsChanged) {
                ValidatorInterfaceBoundsChanged v = (ValidatorInterfaceBoundsChanged) list.get(ctr);
                v.boundsChanged(formfield);
            }
        }
    }
    
    
    /**
     * Lets each member release what it holds for the container. The list itself is not cleared
     * here.
     */
    @Override
    public void destruct(JfpAWTContainer c) {
        for (int ctr = 0; ctr < list.size(); ctr++) {
            if (list.get(ctr) instanceof ValidatorInterfaceDestruct) {
                ValidatorInterfaceDestruct v = (ValidatorInterfaceDestruct) list.get(ctr);
                v.destruct(c);
            }
        }
    }
    
    // nur der erste passende Validator wird aufgerufen, sein Ergebnis wird direkt zurueckgegeben
    @Override
    public String keyReleased(JComponent field, int UID, int keyCode, char keyChar,
            String cont, JfpAWTContainer c, int xofs, int yofs) {
        // Members later in the list than the first ValidatorInterfaceKeyReleased2 never receive
        // the event. When no member implements it, the content is returned unchanged.
        for (int ctr = 0; ctr < list.size(); ctr++) {
            if (list.get(ctr) instanceof ValidatorInterfaceKeyReleased2) {
                ValidatorInterfaceKeyReleased2 v = (ValidatorInterfaceKeyReleased2) list.get(ctr);
                return v.keyReleased(field, UID, keyCode, keyChar, cont, c, xofs, yofs);
            }
        }
        return cont;
    }

	@Override
	public String toString() {
		String strRetVal = "";
		for (int ctr = 0; ctr < list.size(); ctr++) {
			strRetVal += ( list.get(ctr).toString() );
			}

		return strRetVal;
	}

}
