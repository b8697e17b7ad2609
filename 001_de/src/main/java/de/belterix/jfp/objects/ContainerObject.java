/*
 * Holds a single hidden string value for a form. The object has no Swing component, reports itself
 * as neither visible on screen nor printed, and answers the form's messages from its fields. load
 * reads the value from the node text, passing it through the evaluator's transformDisplay when
 * there is an evaluator. prepareSerialize writes the value back to xmlCursor. The evaluator is
 * built in load only when the form asks for validators during prvsetup; without it, TRIGGER,
 * GLOBVAR_IN and refresh leave the value untouched.
 */
package de.belterix.jfp.objects;

import de.belterix.util2.BooleanFlags;
import de.belterix.util2.Reporter;
import de.belterix.jfp.message.Message;
import de.belterix.jfp.interfaces.JfpGlobVarReadInterface;
import de.belterix.jfp.interfaces.JfpObjectType;
import de.belterix.jfp.validation.ValidatorChain;

import javax.swing.JComponent;

class ContainerObject
	extends ObjectGenobj
	implements Refreshable 
{
	/**
	 * Reporter Instanz für die Klasse
	 */
	static Reporter logger = Reporter.create(ContainerObject.class.getName());

	String storedValue;
	
	/**
	 * Stays null unless load created it, and every use checks for null first.
	 */
	ValidatorChain evaluator = null;

	
	public ContainerObject() {
		super();
		xmlType = JfpObjectType.CONTAINER.getTypeID();
	}
	
	public JComponent getComponent() {
		return null;
	}

	public boolean isVisibleOnScreen() {
		return false;
	}

	public boolean isVisibleWithPrinting() {
		return false;
	}
	
	public void prvsetup(de.belterix.commons.xml.XmlCursor c, int uidP) { load(new de.belterix.xml.DomCursor(c), uidP); }

	public void load(de.belterix.xml.DomCursor node, int form_type) {
		if (form.isValidatorSet2BeExecutedInPrvSetup()) {
			evaluator = ValidatorChain.createFromConfig(node, xmlName);
		}
		String s = node.getText("");
		storedValue = s;
		// The display transform is applied only here; later values taken over in GLOBVAR_IN are
		// stored as event.spar1 unchanged.
		storedValue = null != evaluator ? evaluator.transformDisplay(storedValue) : storedValue;
	}
	
	public void prepareSerialize() {
		logger.debug(logName()+"ObjectContainer::prepareSerialize(): "+xmlName+" memorizing "+storedValue);
		xmlCursor.setValue(storedValue);
	}

	/**
	 * @see ObjectGenobj#message
	 */
	public boolean message(Message event) {
		boolean result = false;
		// Commands not listed fall through to the final return of result, which is still false, so
		// the caller sees them as unhandled.
		switch(event.cmd) {

			case Message.GETVALUE:
				event.spar1= storedValue;
				return true;
				
			case Message.GETFLAGPRINT:
				event.bpar1 = false;
				return true;
				
			case Message.GETFLAGVIEW:
				event.bpar1 = false;
				return true;
				
			case Message.GETFLAGACTIVE:
				event.bpar1 = false;
				return true;
	 
			// Hidden is always answered with true here, while GETATTRIBUTE HIDDEN returns the real
			// xmlHidden flag.
			case Message.GETFLAGHIDDEN:
				event.bpar1 = true;
				return true;
				
			case Message.GETGROUP:
				event.ipar1 = 0;
				return true;
				
			case Message.GETPAGE:
				event.ipar1 = xmlPage;
				return true;
				
			case Message.GETTYPE:
				event.ipar1 = xmlType;
				return true;
				
			case Message.GETSUBTYPE:
				event.ipar1 = xmlSubtype;
				return true;

			case Message.TRIGGER:
				if (null != evaluator) {
					evaluator.onRecord(form);
				}
				return true;
				
			case Message.GLOBVAR_IN:
				JfpGlobVarReadInterface glob_vars = null;
				if (null == event.obj1 ||
							false == event.obj1 instanceof JfpGlobVarReadInterface) {
					glob_vars = null;
				}
				else {
					glob_vars =
						(JfpGlobVarReadInterface)event.obj1;
				}

				// The value is taken over only when the evaluator accepts the event. With no
				// evaluator, the message is still reported as handled.
				if (null != evaluator && true == evaluator.check(event, form)) {
					storedValue = event.spar1;
				}
				return true;

			case Message.GETATTRIBUTE:
				result = true;
				switch(event.ipar1) {
					case AttributeNames.ACTIVE:
						event.spar1 = BooleanFlags.toFlag(xmlActive);
						break;

					case AttributeNames.HIDDEN:
						event.spar1 = BooleanFlags.toFlag(xmlHidden);
						break;
	
					case AttributeNames.VIEW:
						event.spar1 = BooleanFlags.toFlag(xmlView);
						break;
						
					case AttributeNames.PRINT:
						event.spar1 = BooleanFlags.toFlag(xmlPrint);
						break;

					case AttributeNames.TAB:
						event.spar1 = BooleanFlags.toFlag(xmlTab);
						break;
						
					default:
						// Unknown attributes leave event.spar1 unchanged and make the message
						// return false.
						result = false;
				}
				return result;

			case Message.GET_OBJECT_TYPE:
				event.ipar1 = JfpObjectType.CONTAINER.getTypeID();
				return true;

			case Message.CENTER_IF_GONE:
				centerIfGone();
				return true;
		}
		return result;
	}

	public void refresh() {
		if (null != evaluator) {
			// applyInit receives the current value and its result replaces it, without the
			// transformDisplay step that load applies.
			storedValue = evaluator.applyInit(storedValue, this);
		}
	}

}
