/*
 * Shows a data matrix code on a form page, keeping its text inside the DataMatrixElement rather
 * than in a field of its own. load lets the element read its settings from the node and optionally
 * passes the value through the evaluator's transformDisplay. It then goes through setValue, which
 * re-encodes only when the value changes and reports when the code does not fit its area. The
 * object has no Swing component; update and print draw the element directly into a Graphics2D at
 * the object's world coordinates. Values from TRIGGER and GLOBVAR_IN are not stored directly but
 * built as SETVALUE messages for this uid.
 */
package de.belterix.jfp.objects;

import de.belterix.render.core.DataMatrixElement;
import de.belterix.util2.BooleanFlags;
import de.belterix.util2.Reporter;
import de.belterix.jfp.message.MessageId;
import de.belterix.jfp.message.Message;
import de.belterix.jfp.interfaces.JfpGlobVarReadInterface;
import de.belterix.jfp.interfaces.JfpObjectType;
import de.belterix.jfp.validation.ValidatorChain;

import java.awt.Graphics2D;

import javax.swing.JComponent;

class MatrixCodeObject
	extends ObjectGenobj
	implements Refreshable
{
	/**
	 * Reporter Instanz für die Klasse
	 */
	static Reporter logger = Reporter.create(MatrixCodeObject.class.getName());

	/**
	 * This element is the only place the value lives; getValue, prepareSerialize and
	 * httpDataCollect all read it from here.
	 */
	DataMatrixElement matrixCode = new DataMatrixElement();

	/**
	 * Evaluator der zu diesem Objekt gehört.
	 */
	private ValidatorChain evaluator = null;

	
	public MatrixCodeObject() {
		super();
		xmlType = JfpObjectType.MATRIXCODE.getTypeID();
	}

	public JComponent getComponent() {
		// Der Matrixcode wird direkt über paint dargestellt. Es wird keine
		// JComponent Instanz benötigt.
		return null;
	}
	
	public boolean isVisibleWithPrinting() {
		// A code whose text is empty or only blanks is never printed, whatever xmlPrint says.
		if ( 0 == getValue("").trim().length()) return false;
		else
			return !xmlHidden && xmlPrint;
	}
	
	public void prvsetup(de.belterix.commons.xml.XmlCursor c, int uidP) { load(new de.belterix.xml.DomCursor(c), uidP); }

	public void load(de.belterix.xml.DomCursor node, int form_type) {
		// setup must run first, because the initial value is read back from the element
		// afterwards.
		matrixCode.setup(node);
		if (form.isValidatorSet2BeExecutedInPrvSetup()) {
			evaluator = ValidatorChain.createFromConfig(node, xmlName);
		}
		String initialValue = matrixCode.getValue();
		if (null != evaluator) {
			initialValue = evaluator.transformDisplay(initialValue);
		}
		// Going through setValue instead of matrixCode.setValue makes the size check and its
		// warning run for the loaded value too.
		setValue(initialValue);
	}
	
	public boolean setValue(String value) {
		String trimmed_value = "";
		if (null == value) {
			trimmed_value = "";
		}
		else {
			trimmed_value = value;
		}
		
		// The code is re-encoded when the text differs or the element is not yet ready, so the
		// first call after setup encodes even if the text equals what setup stored. Because
		// getValue turns a blank value into the default, storing "" over a stored "  " counts as
		// no change.
		if (trimmed_value.equals(getValue("")) == false || false == matrixCode.isReady()) {
			matrixCode.setValue(trimmed_value);
			// outOfRange is read after the element has taken the new text, so it reflects whether
			// this text fits the object's area.
			if (matrixCode.outOfRange) {
			 String message =
					"Für die Darstellung des Inhaltes:\n'"+matrixCode.getValue() +
					"'\n@FORMULAROBJEKT@ steht zu wenig Fläche zur Verfügung.";
				if (matrixCode.usingErrorText) {
					message += "\nErsatzweise wird der Fehlertext:\n'" +
						matrixCode.getErrorText() + "'\nausgegeben.";
				}
				else {
					message +=
						"\nDa kein Fehlertext gesetzt wurde, entfällt " +
						"die Darstellung des Matrixcodes vollständig.";
				}
				// The @FORMULAROBJEKT@ placeholder is filled with the object name, or with a
				// phrase for unnamed objects, before the text is shown and logged.
				if (matrixCode.getName().length() > 0) {
					message = de.belterix.util2.AppUtils.replaceAll(message, "@FORMULAROBJEKT@", 
						"im Matrixcodeobjekt: '" + matrixCode.getName()+"'");
				}
				else {
					message = de.belterix.util2.AppUtils.replaceAll(message, "@FORMULAROBJEKT@", 
						"in einem Matrixcodeobjekt, für das kein Objektnamen vergeben wurde,");
				}

				form.getBean().showDecoupledMessage("Matrixcode", message);
				logger.error("Matrixcode - " + message);
			}
			else {
				logger.debug(logName()+" new value is: "+value);
			}
			invalidate();
		}
		return true;
	}
	
	public String getValue(String default_value) {
		String value = default_value;
		if (null != matrixCode.getValue()) {
			// Returns a copy of the element's text. Null or blank text yields default_value
			// instead; for example, getValue("x") on " " gives "x".
			value = new String(matrixCode.getValue());
			if (value.trim().length() <= 0) value = default_value;
		}
		return value;
	}

	public void prepareSerialize() {
		xmlCursor.setValue(matrixCode.getValue());
	}

	public String httpDataCollect(String param_string) {
		// Nothing is added for objects with an empty name or a name the form flags by hash prefix.
		// Otherwise "&name=value" is appended, with both parts URL-encoded and the value trimmed.
		if (xmlName.length() == 0) return param_string;
		else
		if (form.hasHashPrefix(xmlName)) return param_string;
		else {
			return param_string+"&"+de.belterix.util.LinkUrl.urlEncode(xmlName)+"="+
				de.belterix.util.LinkUrl.urlEncode(matrixCode.getValue().trim());
		}
	}

	public void print(Graphics2D g2d) {
		// Follows the same steps as update except for the renderer class. Both pass the form's
		// zoom factor and page height, and set the object's world rectangle and page as state.
		de.belterix.render.core.ZeroScaleGraphics2DRenderer r = new de.belterix.render.core.ZeroScaleGraphics2DRenderer(g2d, form.getZoomFactorsPhysicalValue(),
			form.getWorldSpace_PageHeight_mm());
		de.belterix.render.core.RenderingTrafo r2d = new de.belterix.render.core.RenderingTrafo(r,r);
		r2d.setState(new de.belterix.commons.genrenderer.GenericRendererObjectData(loc.wLeft,loc.wTop,loc.wRight,loc.wBottom,xmlPage,0.,0));
		matrixCode.updateObject(r2d);
	}

	public void update(Graphics2D g2d) {
		de.belterix.render.core.Graphics2DRenderer r = new de.belterix.render.core.Graphics2DRenderer(g2d,
			form.getZoomFactorsPhysicalValue(), form.getWorldSpace_PageHeight_mm());
		de.belterix.render.core.RenderingTrafo r2d = new de.belterix.render.core.RenderingTrafo(r,r);
		r2d.setState(new de.belterix.commons.genrenderer.GenericRendererObjectData(loc.wLeft,loc.wTop,loc.wRight,loc.wBottom,xmlPage,0.,0));
		matrixCode.updateObject(r2d);
	}
	
	/**
	 * Nur wenn ein Evaluator für dieses Objekt vorhanden ist, wird der
	 * Wert über ihn neu bestimmt.
	 */
	public void refresh() {
		if (null != evaluator) {
			// The result of applyInit goes through setValue, so an unchanged value does not
			// re-encode the code.
			String initialValue = evaluator.applyInit(matrixCode.getValue(), this);
			setValue(initialValue);
		}
	}
	
	/**
	 * @see ObjectGenobj#message
	 */
	public boolean message(Message event) {
		switch(event.cmd) {
			case Message.SETVALUE:
				setValue(event.spar1);
				return true;

			case Message.GETFLAGPRINT:
				event.bpar1 = xmlPrint;
				return true;
				
			case Message.GETFLAGVIEW:
				event.bpar1 = xmlView;
				return true;
				
			case Message.GETFLAGACTIVE:
				event.bpar1 = xmlActive;
				return true;
	 
			case Message.GETFLAGHIDDEN:
				event.bpar1 = xmlHidden;
				return true;
				
			case Message.GETGROUP:
				event.ipar1 = xmlGroup;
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
					// The evaluator computes from an empty input. Its result is not stored here
					// but built as a SETVALUE MessageId for this uid.
					String initialValue = evaluator.transformCalculated("", this);
					new MessageId(uid, Message.SETVALUE,
						initialValue, form);
				}
				return true;

			case Message.GLOBVAR_IN:
				// Global variables apply only to named objects. A SETVALUE is built only when the
				// stored text differs from the global value.
				if (xmlName.length() > 0) {
					JfpGlobVarReadInterface glob_vars = null;
					if (null == event.obj1 ||
						false == event.obj1 instanceof JfpGlobVarReadInterface) {
						glob_vars = null;
					}
					else {
						glob_vars =
							(JfpGlobVarReadInterface)event.obj1;
					}
					if (null != glob_vars && true == glob_vars.contains(xmlName)) {
						String value = glob_vars.getValue(xmlName, "");
						if (false == matrixCode.getValue().equals(value)) {
							new MessageId(uid, Message.SETVALUE,
								value, form);
						}
					}
				}
				// This step runs after the global-variable step, so one event can produce two
				// SETVALUE messages, with the evaluator's one built last.
				if (null != evaluator && true == evaluator.check(event, form)) {
					new MessageId(uid, Message.SETVALUE,
						event.spar1, form);
				}
				return true;

			case Message.GETATTRIBUTE: {
				boolean result = true;
				switch(event.ipar1) {

					case AttributeNames.X_POSITION:
						event.spar1 = "" + loc.wLeft;
						break;

					case AttributeNames.VAL_PARAM_1:
						event.spar1 = "";
						if (null != evaluator &&
							evaluator.validators.size() > 0) {
							// Only the first validator is consulted. If it is not a ValidatorBase,
							// the attribute stays empty.
							Object val = evaluator.validators.get(0);
							if (val instanceof de.belterix.jfp.callback.ValidatorBase) {
								event.spar1 = ((de.belterix.jfp.callback.ValidatorBase) val).getStoredValue();
							}
						}
						logger.debug(logName()+"Returnwert für Message.GETATTRIBUTE(ATT_VALPARAMS_1) ist:'"+event.spar1+"'");
						break;

					case AttributeNames.XML_NAME:
						event.spar1 = "" + xmlName;
						break;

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
						result = false;
				}
				return result;
			}

			case Message.GET_OBJECT_TYPE:
				event.ipar1 = JfpObjectType.MATRIXCODE.getTypeID();
				return true;

			case Message.CENTER_IF_GONE:
				centerIfGone();
				return true;
		}
		return false;
	}
}
