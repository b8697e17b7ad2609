package de.belterix.jfp.plugin;

import de.belterix.util.ListPair;
import de.belterix.util2.AppUtils;
import de.belterix.util2.Reporter;
import de.belterix.util2.StringUtil;
import de.belterix.xml.FormDocument;
import de.belterix.jfp.objects.AttributeNames;
import de.belterix.jfp.callback.ActionMessage;
import de.belterix.jfp.callback.CallbackConnection;
import de.belterix.jfp.callback.FrameCallbackConnection;
import de.belterix.jfp.callback.GlobalCallbackConnection;
import de.belterix.jfp.callback.PluginReceptor;
import de.belterix.jfp.interfaces.JfpSetFocusInterface;

import java.awt.Component;
import java.io.InputStream;
import java.math.BigDecimal;
import java.util.ArrayList;

/**
  * <p>Title: PhaselisPlugin</p>
  * Basisimplementierung der Plugin-Schnittstelle (<em>PluginInterface</em>).
  * Die Kommunikation mit JFP erfolgt über den gesetzten Rezeptor.
  */
public class PhaselisPlugin implements PluginInterface {
	/**
	 * Static, so all plugin instances write to the same logger.
	 */
	static Reporter logger =
		new Reporter("Phaselis");
	/**
	 * Passed as the context argument to every read request to the receptor. Set requests pass the
	 * new value in that position instead.
	 */
	public String value;
	/**
	 * Scratch field overwritten by getBigDecimal, set and setTS on every call. It holds only the
	 * most recently formatted value.
	 */
	public String strTemp;
	public boolean bvalue;
	/**
	 * Every callback, and every request that reaches JfpDynamicForms, goes through this receptor.
	 * getParentComponent, objectGetAttribute and getJfpDynamicForms return null while it is unset.
	 */
	private PluginReceptor receptor;
	public Format format = new Format();
	public PhaselisPlugin(){}

	/**
	  * Setzt den Kontextwert, der bei den Abfragen an den Rezeptor mitgegeben wird.
	  * @param value String
	  */
	public void setValue(String value) {
		this.value = value;
	}


	/**
	  * Setzt den booleschen Wert <em>bvalue</em>.
	  * @param bvalue boolean
	  */
	public void setValue(boolean bvalue) {
		this.bvalue = bvalue;
	}


	public void setRezeptor(PluginReceptor rexeptor) {
		this.receptor = rexeptor;
	}


	public void connect() {
	}


	public void disconnect() {
	}


	public void construct() {
	}


	public void destruct() {
	}

	/**
	  * Standardimplementierung: das Schließen wird zugelassen.
	  * @return boolean
	  */
	public boolean formEjectRequest() {
		return true;
	}


	public void formEjectFinished() {
	}

	/**
	  * Standardimplementierung: der Ausdruck wird zugelassen.
	  * @return boolean
	  */
	public boolean formPrintRequest() {
		return true;
	}


	public void formPrintFinished() {
	}

	/**
	  * Standardimplementierung: das Laden aus dem Dateisystem wird zugelassen.
	  * @return boolean
	  */
	public boolean formLoadFromFileRequest() {
		return true;
	}


	public void formLoadFromFileFinished() {
	}

	/**
	  * Standardimplementierung: das Speichern wird zugelassen.
	  * @return boolean
	  */
	public boolean formSaveRequest() {
		return true;
	}


	public void formSaveFinished() {
	}

	/**
	  * Standardimplementierung: das Laden über eine URL wird zugelassen.
	  * @return boolean
	  */
	public boolean formLoadFromURLRequest() {
		return true;
	}


	public void formLoadFromURLFinished() {
	}

	/**
	  * Standardimplementierung: liefert das übergebene Dokument unverändert zurück.
	  * @param doc FormDocument
	  * @return FormDocument
	  */
	public FormDocument formParseRequest(final FormDocument doc) {
		// Default hook that returns the same document instance without changes.
		return doc;
	}


	public void formParseFinished() {
	}

	/**
	  * Dient der Bereitstellung eine Log-Informationstextes in Phase 'Debug'
	  * @param msg String
	  */
	public void debug(final String msg) {
		logger.progressDebug(msg);
	}

	/**
	  * Dient der Bereitstellung eine Log-Informationstextes in Phase 'Info'
	  * @param msg String
	  */
	public void info(final String msg) {
		logger.progressInfo(msg);
	}

	/**
	  * Liefert den Wert der Komponente als double (deutsches Zahlenformat).
	  * Wenn sie nicht gefunden wird, so erhält man den Default-Wert.
	  * @param globExpr String
	  * @param def double
	  * @return double
	  */
	public double getDouble(final String globExpr, final double def) {
		// Read requests use code 6 here, the same code as getString, getBoolean, getInt and
		// getBigDecimal. They differ only in how the result is converted.
		CallbackConnection cb = new CallbackConnection(globExpr, 6, this.value, this.receptor);
		// def is returned only when the request itself fails.
		if (!cb.result.success) {
			return def;
		}
		else {
			return this.format.parseGermanDouble(cb.result.stringValue, 0.0);
		}
	}

	/**
	  * Liefert den Wert der Komponente als BigDecimal (deutsches Zahlenformat).
	  * Wenn sie nicht gefunden wird, leer ist oder keine Zahl enthält, so erhält man den Default-Wert.
	  * @param globExpr String
	  * @param def BigDecimal
	  * @return BigDecimal
	  */
	public BigDecimal getBigDecimal(final String globExpr, final BigDecimal def) {
		CallbackConnection cb = new CallbackConnection(globExpr, 6, this.value, this.receptor);
		if (!cb.result.success) {
			return def;
		}
		else {
			// A missing or blank string returns the default here, so BigDecimal never sees an
			// empty value. Any other text reaches the BigDecimal constructor.
			if ((null == cb.result.stringValue) || (cb.result.stringValue.trim().length() <= 0)) {
				return def;
			}
			strTemp = cb.result.stringValue;
			// The order of these two replacements matters: thousands dots are removed first, then
			// the decimal comma becomes a point. For example "1.234,56" turns into "1234,56" and
			// then into "1234.56", which BigDecimal accepts. Swapping the steps would also strip
			// the decimal separator.
			strTemp = StringUtil.replaceAll(strTemp, ".", "");
			strTemp = StringUtil.replaceAll(strTemp, ",", ".");
			try {
				return new BigDecimal(strTemp);
			} catch (NumberFormatException e) {
				return def;
			}
		}
	}

	/**
	  * Liefert den String-Wert der Komponente.
	  * Wenn sie nicht gefunden wird, so erhält man den Default-Wert.
	  * @param globExpr String
	  * @param def String
	  * @return String
	  */
	public String getString(final String globExpr, final String def) {
		CallbackConnection cb = new CallbackConnection(globExpr, 6, this.value, this.receptor);
		if (!cb.result.success) {
			return def;
		}
		else {
			// This can be null when the request succeeds without a string.
			return cb.result.stringValue;
		}
	}


	/**
	  * Liefert den String-Wert des Eingabefeldes der Komponente.
	  * Wenn sie nicht gefunden wird, so erhält man den Default-Wert.
	  * @param globExpr String
	  * @param def String
	  * @return String
	  */
	public String getEditfieldString(final String globExpr, final String def) {
		// Uses code 66 instead of the code 6 used by getString, so the edit field's content is
		// requested rather than the component value.
		CallbackConnection cb = new CallbackConnection(globExpr, 66, this.value, this.receptor);
		if (!cb.result.success) {
			return def;
		}
		else {
			return cb.result.stringValue;
		}
	}


	/**
	  * Stößt die Formatierung der Komponente an.
	  * @param globExpr String
	  */
	public void postFormat(final String globExpr) {
		// The result of the request is ignored.
		new CallbackConnection(globExpr, 67, this.value, this.receptor);
	}

	/**
	  * Liefert den boolean-Wert der Komponente.
	  * Wenn sie nicht gefunden wird, so erhält man den Default-Wert.
	  * @param globExpr String
	  * @param def boolean
	  * @return boolean
	  */
	public boolean getBoolean(final String globExpr, final boolean def) {
		CallbackConnection cb = new CallbackConnection(globExpr, 6, this.value, this.receptor);
		if (!cb.result.success) {
			return def;
		}
		else {
			return cb.result.booleanValue;
		}
	}

	/**
	  * Liefert den int-Wert der Komponente.
	  * Wenn sie nicht gefunden wird oder keine Zahl ist, so erhält man den Default-Wert.
	  * @param globExpr String
	  * @param def int
	  * @return int
	  */
	public int getInt(final String globExpr, final int def) {
		CallbackConnection cb = new CallbackConnection(globExpr, 6, this.value, this.receptor);
		if (!cb.result.success) {
			return def;
		}
		else {
			try {
				// Integer.parseInt throws NumberFormatException for null, empty or non-numeric
				// text, so each of those falls back to def.
				return Integer.parseInt(cb.result.stringValue);
			}
			catch (NumberFormatException e) {
				return def;
			}
		}
	}

	/**
	  * Setzt den Wert der Komponente (Dezimalkomma) mit optionalem Zusatz.
	  * @param globExpr String
	  * @param value BigDecimal
	  * @param addon String
	  * @return boolean
	  */
	public boolean set(final String globExpr, final BigDecimal value, final String addon) {
		// The BigDecimal text has its decimal point replaced by a comma before the addon is
		// appended. For example 1234.5 with addon "%" is sent as "1234,5%". A null addon appends
		// nothing.
		strTemp = value.toPlainString();
		strTemp = strTemp.replace('.', ',');
		if (null != addon) {
			strTemp += addon;
		}
		// Write requests use code 3, just as the String and boolean overloads do.
		CallbackConnection cb = new CallbackConnection(globExpr, 3, strTemp, this.receptor);
		return cb.result.success;
	}

	/**
	  * Setzt den Wert der Komponente (Dezimalkomma, mit Tausendertrennzeichen) mit optionalem Zusatz.
	  * @param globExpr String
	  * @param value BigDecimal
	  * @param addon String
	  * @return boolean
	  */
	public boolean setTS(final String globExpr, final BigDecimal value, final String addon) {
		// The comma conversion happens before the thousands separators are inserted, so the
		// separator logic works on the German form of the number.
		strTemp = Format.addThousandsSeparators(value.toPlainString().replace('.', ','));
		if (null != addon) {
			strTemp += addon;
		}
		CallbackConnection cb = new CallbackConnection(globExpr, 3, strTemp, this.receptor);
		return cb.result.success;
	}

	/**
	  * Setzt den String-Wert der Komponente.
	  * @param globExpr String
	  * @param value String
	  * @return boolean
	  */
	public boolean set(final String globExpr, final String value) {
		CallbackConnection cb = new CallbackConnection(globExpr, 3, value, this.receptor);
		return cb.result.success;
	}


	/**
	  * Analog zu set, jedoch über die globale Verbindung.
	  */
	public boolean setGlobal(final String globExpr, final String value) {
		// Same code as set, but routed through GlobalCallbackConnection instead of
		// CallbackConnection.
		return new GlobalCallbackConnection(globExpr, 3, value, this.receptor).result.success;
	}

	/**
	  * Setzt den boolean-Wert der Komponente.
	  * @param globExpr String
	  * @param value boolean
	  * @return boolean
	  */
	public boolean set(final String globExpr, final boolean value) {
		CallbackConnection cb = new CallbackConnection(globExpr, 3, value, this.receptor);
		return cb.result.success;
	}

	/**
	  * Füllt die Dropdown-Komponente neu.
	  * @param globExpr String
	  * @param value String
	  * @return boolean
	  */
	public boolean refillDropdown(final String globExpr, final String value) {
		CallbackConnection cb = new CallbackConnection(globExpr, 49, value, this.receptor);
		return cb.result.success;
	}

	/**
	  * Füllt die Dropdown-Komponente neu aus einer primären und einer sekundären Werteliste.
	  * @param globExpr String
	  * @param primValues ArrayList
	  * @param secValues ArrayList
	  * @param primValue String
	  * @param secValue String
	  * @return boolean
	  */
	public boolean refillDropdown(final String globExpr, final ArrayList primValues, final ArrayList secValues,
	                              final String primValue, final String secValue) {
		// Both lists and both selected values are bundled into one ListPair and sent as a single
		// request with code 49.
		ListPair value = new ListPair(primValues, secValues, primValue, secValue);
		CallbackConnection cb = new CallbackConnection(globExpr, 49, value, this.receptor);
		return cb.result.success;
	}

	/**
	  * Analog zu set, jedoch über die globale Verbindung.
	  */
	public boolean setGlobal(final String globExpr, final boolean value) {
		return new GlobalCallbackConnection(globExpr, 3, value, this.receptor).result.success;
	}


	/**
	  * Aktiviert diese Komponente.
	  * @param globExpr String
	  * @return boolean
	  */
	public boolean activate(final String globExpr) {
		CallbackConnection cb = new CallbackConnection(globExpr, 9, 0, this.receptor);
		return cb.result.success;
	}


	/**
	  * Aktiviert diesen Rahmen.
	  * @param globExpr String
	  * @return boolean
	  */
	public boolean activateFrame(final String globExpr) {
		// Frame variants send the same codes as the component variants (9, 10, 12, 13) through
		// FrameCallbackConnection.
		return new FrameCallbackConnection(globExpr, 9, 0, this.receptor).result.success;
	}


	/**
	  * Deaktiviert diese Komponente.
	  * @param globExpr String
	  * @return boolean
	  */
	public boolean deactivate(final String globExpr) {
		CallbackConnection cb = new CallbackConnection(globExpr, 10, 0, this.receptor);
		return cb.result.success;
	}


	/**
	  * Deaktiviert diesen Rahmen.
	  * @param globExpr String
	  * @return boolean
	  */
	public boolean deactivateFrame(final String globExpr) {
		return new FrameCallbackConnection(globExpr, 10, 0, this.receptor).result.success;
	}

	/**
	  * Setzt für dieses Formularobjekt das sichtbar-Attribut auf true.
	  * @param globExpr String
	  * @return boolean
	  */
	public boolean show(final String globExpr) {
		CallbackConnection cb = new CallbackConnection(globExpr, 12, 0, this.receptor);
		return cb.result.success;
	}

	/**
	  * Setzt für diesen Rahmen das sichtbar-Attribut auf true.
	  * @param globExpr String
	  * @return boolean
	  */
	public boolean showFrame(final String globExpr) {
		return new FrameCallbackConnection(globExpr, 12, 0, this.receptor).result.success;
	}


	/**
	  * Setzt für diese Komponente das sichtbar-Attribut auf false.
	  * @param globExpr String
	  * @return boolean
	  */
	public boolean hide(final String globExpr) {
		CallbackConnection cb = new CallbackConnection(globExpr, 13, 0, this.receptor);
		return cb.result.success;
	}


	/**
	  * Setzt für diesen Rahmen das sichtbar-Attribut auf false.
	  * @param globExpr String
	  * @return boolean
	  */
	public boolean hideFrame(final String globExpr) {
		return new FrameCallbackConnection(globExpr, 13, 0, this.receptor).result.success;
	}

	/**
	  * Leitet die Fokus-Anforderung an den Rezeptor weiter, sofern dieser die
	  * JfpSetFocus-Schnittstelle unterstützt.
	  * @param globExpr String
	  */
	public void setFocus(final String globExpr) {
		// Focus is only forwarded when the receptor also implements JfpSetFocusInterface.
		// Otherwise an error is logged and nothing else happens.
		if (this.receptor instanceof JfpSetFocusInterface) {
			((JfpSetFocusInterface) this.receptor).setFocus(globExpr);
			logger.debug("Der SetFocus Request wurde an den vorh. Rezeptor: " + this.receptor.toString() + " weitergeleitet.");
		}
		else {
			logger.error("Der vorh. Rezeptor: " + this.receptor + " unterstützt die JfpSetFocus-Schnittstelle nicht.");
		}
	}

	/**
	  * Liefert zur Stelle lfnr (von rechts gezählt, ab 1) die ausgeschriebene deutsche Ziffer.
	  * Bsp.: getGermanDigit(1,123,def)="DREI"
	  * 	 getGermanDigit(3,123,def)="EINS"
	  * Liegt die Stelle außerhalb der Zahl, so wird der Default-Wert geliefert.
	  * @param lfnr int
	  * @param digits int
	  * @param def String
	  * @return String
	  */
	public String getGermanDigit(final int lfnr, final int digits, final String def) {
		String result = def;
		String strdigits = digits + "";
		// This bound uses the string length, which includes a minus sign for negative numbers. For
		// -12 the reversed string is "21-", so lfnr=3 reaches the default branch and returns def.
		if ((lfnr <= 0) || (lfnr > strdigits.length())) {
			return result;
		}
		// Positions are counted from the right, so the decimal string is reversed and index lfnr-1
		// is read. For digits=123 the reversed string is "321", so lfnr=1 gives '3' ("DREI") and
		// lfnr=3 gives '1' ("EINS").
		String buffer = AppUtils.reverse(strdigits);
		switch (buffer.charAt(lfnr - 1)) {
			case '1':
				result = "EINS";
				break;
			case '2':
				result = "ZWEI";
				break;
			case '3':
				result = "DREI";
				break;
			case '4':
				result = "VIER";
				break;
			case '5':
				result = "FÜNF";
				break;
			case '6':
				result = "SECHS";
				break;
			case '7':
				result = "SIEBEN";
				break;
			case '8':
				result = "ACHT";
				break;
			case '9':
				result = "NEUN";
				break;
			case '0':
				result = "NULL";
				break;
			default:;
		}
		return result;
	}

	/**
	  * Erfragt beim Rezeptor die Parent-Component des JFP-Hauptrahmens.
	  * @return Component oder null
	  */
	public Component getParentComponent() {
		Component retval = null;
		if (null != this.receptor) {
			// Returns null if there is no receptor, the request fails, or the returned object is
			// not a Component.
			ActionMessage msg = new ActionMessage(52, (String) null, this.receptor);
			if (true == msg.result.success) {
				Object obj = msg.result.objectValue;
				if (obj instanceof Component) {
					retval = (Component) obj;
				}
			}
		}
		return retval;
	}


	/**
	  * Liefert den Wert des angegebenen Attributs eines Formularobjekts oder -rahmens.
	  * Bei unbekanntem Attributbezeichner oder Fehler wird null geliefert.
	  * @param globExpr String
	  * @param attribute String
	  * @return String
	  */
	public String objectGetAttribute(final String globExpr, final String attribute) {
		String retval = null;
		if (null != this.receptor) {
			// An id of 0 means the attribute name is unknown. In that case no request is sent and
			// null is returned.
			final int ai = AttributeNames.getAttributeId(attribute);
			if (0 == ai) {
				logger.error("Der Attributbezeichner " + attribute + " ist unbekannt.");
				return retval;
			}
			CallbackConnection cb = new CallbackConnection(globExpr, 50, ai, this.receptor);
			// Every failure path returns null, so callers cannot tell an unknown attribute from a
			// failed request.
			if (false == cb.result.success) {
				logger.error("Das Formularobjekt:'" + globExpr + "' konnte keinen Attributwert für: '"
				             + attribute + "' zurückliefern.");
				return retval;
			}
			retval = cb.result.stringValue;
		}
		return retval;
	}


	/**
	  * Erfragt beim Rezeptor die JfpDynamicForms-Objektreferenz.
	  * @return JfpDynamicForms oder null
	  */
	public JfpDynamicForms getJfpDynamicForms() {
		JfpDynamicForms retval = null;
		if (null != this.receptor) {
			// Returns null if there is no receptor, the request fails, or the object has a
			// different type. All page and object methods below obtain JfpDynamicForms through
			// this call each time.
			ActionMessage msg = new ActionMessage(62, (String) null, this.receptor);
			if (true == msg.result.success) {
				Object obj = msg.result.objectValue;
				if (obj instanceof JfpDynamicForms) {
					retval = (JfpDynamicForms) obj;
				}
			}
		}
		return retval;
	}


	/**
	  * Standardimplementierung: liefert keine Daten.
	  * @param key String
	  * @return InputStream
	  */
	public InputStream getDataFromEnvironment(final String key) {
		// Default returns no data for any key.
		return null;
	}


	public Viewpoint getViewpoint() {
		// Every viewpoint method delegates to the JfpDynamicForms object returned by the receptor.
		return this.getJfpDynamicForms().getViewpoint();
	}

	public void setViewpoint(final String name) {
		this.getJfpDynamicForms().setViewpoint(name, 0.0);
	}

	public void setViewpoint(final int page) {
		// Omitted coordinates default to 0.0, so this shows the page at x=0, y=0.
		this.setViewpoint(page, 0.0, 0.0);
	}

	public void setViewpoint(final int page, final double ypos) {
		this.setViewpoint(page, 0.0, ypos);
	}

	public void setViewpoint(final Viewpoint vp) {
		// Unpacks page and coordinates so that all overloads end in the three-argument form.
		this.setViewpoint(vp.page, vp.xpos, vp.ypos);
	}

	public void setViewpoint(final int page, final double xpos, final double ypos) {
		this.getJfpDynamicForms().setViewpoint(page, xpos, ypos);
	}


	/**
	  * Löscht die Seite mit dem Index <em>destPage</em> und liefert diesen Index zurück,
	  * bei ungültigem Index -1.
	  * @param destPage int
	  * @return int
	  */
	public int deletePage(final int destPage) {
		final String ctxt = "deletePage(final int page)";
		logger.info("entering -" + ctxt);
		if (0 > destPage) {
			logger.error(ctxt + " - destpage<0 - Der Seitenindex ist zu klein: " + destPage);
			logger.info("leaving -" + ctxt);
			return -1;
		}
		// Valid indices are 0 to getPagenum()-1. Exactly one page is removed from the OBJECTS
		// area.
		if (destPage < this.getPagenum()) {
			this.getJfpDynamicForms().areaPagesRemove(JfpDynamicForms.areaPagesRemoveArea.OBJECTS, destPage, 1);
		}
		else {
			logger.error(ctxt + "- page>=getPagenum() - der Seitenindex ist zu groß: " + destPage);
			logger.info("leaving -" + ctxt);
			return -1;
		}

		logger.info("leaving -" + ctxt + " retval: " + destPage);
		return destPage;
	}

	/**
	  * Fügt vor der Seite mit dem Index <em>destPage</em> die Seite <em>sourcePage</em> aus dem
	  * RESOURCES-Bereich ein. Ist <em>sourcePage</em> negativ, wird eine leere Seite eingefügt.
	  * Liefert <em>destPage</em> oder -1 im Fehlerfall.
	  * @param sourcePage int
	  * @param destPage int
	  * @return int
	  */
	public int insertPage(final int sourcePage, final int destPage) {
		final String ctxt = "insertPage(final int sourcepage,final int destpage)";
		logger.info("entering -" + ctxt);
		if (0 > destPage) {
			logger.error(ctxt + " - destpage<0 - Der Zielseitenindex ist zu klein: " + destPage);
			logger.info("leaving -" + ctxt);
			return -1;
		}
		// destPage may equal the current page count, which means inserting after the last page.
		// That case is how appendPage works. deletePage, by contrast, requires an index strictly
		// below the count.
		if (destPage > this.getPagenum()) {
			logger.error(ctxt + "- destpage>getPagenum() - der Zielseitenindex ist zu groß: " + destPage);
			logger.info("leaving -" + ctxt);
			return -1;
		}
		int retval = destPage;

		JfpDynamicForms phpe = this.getJfpDynamicForms();
		// A non-negative sourcePage copies that page from RESOURCES and a negative one inserts an
		// empty page. In both cases the empty OBJECTS slot is created at destPage first and then
		// filled with dummies for that single page.
		if (0 <= sourcePage) {
			// An out-of-range source page inserts nothing and returns -1, so the page count stays
			// unchanged.
			if (sourcePage >= this.getJfpDynamicForms()
			    .areaGetNumPages(JfpDynamicForms.areaGetNumPagesArea.RESOURCES)) {
				logger.error(ctxt + "Die Formularseite mit dem Index "
				             + sourcePage + " existiert nicht im RESOURCEN-Bereich.");
				retval = -1;
			}
			else {
				phpe.areaPagesInsert(JfpDynamicForms.areaPagesInsertArea.OBJECTS, destPage, 1);
				phpe.areaPagesCopy(JfpDynamicForms.areaPagesCopySourceArea.RESOURCES,
				                      JfpDynamicForms.areaPagesCopyTargetArea.OBJECTS,
				                      "", sourcePage, "", destPage,
				                      1, 0.0, 0.0);
				phpe.occupyPagesWithDummies(JfpDynamicForms.occupyPagesWithDummiesArea.OBJECTS, destPage, destPage);
			}
		}
		else {
			logger.debug(ctxt + "Der SourcePageindex ist negativ ==> es wird eine leere Seite eingefügt..");

			phpe.areaPagesInsert(JfpDynamicForms.areaPagesInsertArea.OBJECTS, destPage, 1);
			phpe.occupyPagesWithDummies(JfpDynamicForms.occupyPagesWithDummiesArea.OBJECTS, destPage, destPage);
		}

		logger.info("leaving -" + ctxt + " with retval: " + retval);
		return retval;
	}

	/**
	  * Fügt vor der Seite mit dem Index <em>destPage</em> eine leere Seite ein.
	  * @param destPage int
	  * @return int
	  */
	public int insertPage(final int destPage) {
		final String ctxt = "insertPage(int destpage)";
		logger.info("entering -" + ctxt);
		int retval = this.insertPage(-1, destPage);
		logger.info("leaving -" + ctxt + " with retval: " + retval);
		return retval;
	}


	/**
	  * Fügt <em>am Ende</em> die Seite <em>sourcePage</em> aus dem RESOURCES-Bereich ein.
	  * @param sourcePage int
	  * @return int
	  */
	public int appendPage(final int sourcePage) {
		final String ctxt = "appendPage(int sourcepage)";
		logger.info("entering -" + ctxt);
		final int oldPageNum = this.getPagenum();
		// Inserting at index getPagenum() places the page at the end. retval is -1 if the source
		// page does not exist in RESOURCES.
		final int retval = this.insertPage(sourcePage, this.getPagenum());
		// The count is read again after the insert. If it did not grow by exactly one, the error
		// is only logged, and retval is still returned unchanged.
		if (this.getPagenum() != oldPageNum + 1) {
			logger.error(ctxt + " the old pagenum was NOT incremented by 1");
		}
		logger.info("leaving -" + ctxt + " with retval: " + retval);
		return retval;
	}

	/**
	  * Fügt <em>am Ende</em> eine leere Seite ein.
	  * @return int
	  */
	public int appendPage() {
		final String ctxt = "appendPage()";
		logger.info("entering -" + ctxt);
		final int oldPageNum = this.getPagenum();
		final int retval = this.insertPage(this.getPagenum());
		if (this.getPagenum() != oldPageNum + 1) {
			logger.error(ctxt + " the old pagenum was NOT incremented by 1");
		}
		logger.info("leaving -" + ctxt + " with retval: " + retval);
		return retval;
	}


	/**
	  * Liefert die Seitenanzahl im OBJECTS-Bereich (mindestens 0).
	  * @return int
	  */
	public int getPagenum() {
		final String ctxt = "getPagenum()";
		logger.info("entering -" + ctxt);
		int pn = 0;
		// Math.max clamps a negative count from the area query to 0, so callers can always compare
		// indices against a non-negative number.
		pn = Math.max(pn, this.getJfpDynamicForms().areaGetNumPages(JfpDynamicForms.areaGetNumPagesArea.OBJECTS));
		logger.info("leaving -" + ctxt);
		return pn;
	}


	/**
	  * Prüft, ob das Objekt bzw. der Rahmen im OBJECTS-Bereich existiert.
	  * @param frameOrObject String
	  * @return boolean
	  */
	public boolean exists(final String frameOrObject) {
		final String ctxt = "exists(String frameOrObject)";
		logger.info("entering -" + ctxt);
		if (null == frameOrObject) {
			logger.debug(ctxt + " - Der <frameOrObject>-Parameter hat den Wert null.");
			logger.info("leaving -" + ctxt + " returning: " + Boolean.toString(false));
			return false;
		}
		// A null name returns false before JfpDynamicForms is queried. Only the OBJECTS area is
		// searched.
		boolean retval = this.getJfpDynamicForms().objectExists(JfpDynamicForms.objectExistsArea.OBJECTS, frameOrObject);
		logger.info("leaving -" + ctxt + " returning: " + retval);
		return retval;
	}

	/**
	  * Liefert die Position des Objekts bzw. Rahmens im OBJECTS-Bereich,
	  * oder null, wenn es dort nicht existiert.
	  * @param frameOrObject String
	  * @return Tupel
	  */
	public Tupel getPosition(final String frameOrObject) {
		final String ctxt = "getPosition(String frameOrObject)";
		logger.info("entering -" + ctxt);
		Tupel retval = null;
		if (null == frameOrObject) {
			logger.debug(ctxt + " - Der <frameOrObject>-Parameter hat den Wert null.");
			return retval;
		}
		final JfpDynamicForms.objectExistsArea a = JfpDynamicForms.objectExistsArea.OBJECTS;
		// The object is checked for existence first, so objectGetPosition is only called for names
		// that exist in OBJECTS.
		if (false == this.getJfpDynamicForms().objectExists(a, frameOrObject)) {
			logger.debug(ctxt + " - Das Objekt mit dem Namen: " + frameOrObject
			             + " existiert nicht im Bereich: " + a.nodename());
			logger.info("leaving -" + ctxt);
			return retval;
		}
		final JfpDynamicForms.Tupel r = this.getJfpDynamicForms()
		                                   .objectGetPosition(JfpDynamicForms.objectGetPositionArea.OBJECTS,
		                                                         frameOrObject);
		// The JfpDynamicForms.Tupel is wrapped in this package's Tupel type.
		retval = new Tupel(r);
		logger.info("leaving -" + ctxt);
		return retval;
	}

	/**
	  * Liefert Breite/Höhe des Objekts bzw. Rahmens im OBJECTS-Bereich,
	  * oder null, wenn es dort nicht existiert.
	  * @param frameOrObject String
	  * @return Tupel
	  */
	public Tupel getDimension(final String frameOrObject) {
		final String ctxt = "getDimension(String frameOrObject)";
		logger.info("entering -" + ctxt);
		Tupel retval = null;
		if (null == frameOrObject) {
			logger.debug(ctxt + " - Der <frameOrObject>-Parameter hat den Wert null.");
			logger.info("leaving -" + ctxt);
			return retval;
		}
		final JfpDynamicForms.objectExistsArea a = JfpDynamicForms.objectExistsArea.OBJECTS;
		if (false == this.getJfpDynamicForms().objectExists(a, frameOrObject)) {
			logger.debug(ctxt + " - Das Objekt mit dem Namen: " + frameOrObject
			             + " existiert nicht im Bereich: " + a.nodename());
			logger.info("leaving -" + ctxt);
			return retval;
		}
		final JfpDynamicForms.Tupel r = this.getJfpDynamicForms()
		                                   .objectGetDimension(JfpDynamicForms.objectGetDimensionArea.OBJECTS,
		                                                          frameOrObject);
		retval = new Tupel(r);
		logger.info("leaving -" + ctxt);
		return retval;
	}


	/**
	  * Liefert den Seitenindex des Objekts im OBJECTS-Bereich, oder -1.
	  * @param frameOrObject String
	  * @return int
	  */
	public int getPage(final String frameOrObject) {
		final String ctxt = "getPage(String frameOrObject)";
		logger.info("entering -" + ctxt);
		if (null == frameOrObject) {
			logger.debug(ctxt + " - Der <frameOrObject>-Parameter hat den Wert null.");
			return -1;
		}
		final JfpDynamicForms.objectExistsArea a = JfpDynamicForms.objectExistsArea.OBJECTS;
		if (false == this.getJfpDynamicForms().objectExists(a, frameOrObject)) {
			logger.debug(ctxt + " - Das Objekt mit dem Namen: " + frameOrObject
			             + " existiert nicht im Bereich: " + a.nodename());
			logger.info("leaving -" + ctxt);
			return -1;
		}
		// Reached only for an existing object. Null names and missing objects return -1.
		int retval = this.getJfpDynamicForms()
		             .objectGetPageIndex(JfpDynamicForms.objectGetPageIndexArea.OBJECTS,
		                                    frameOrObject);
		logger.info("leaving -" + ctxt + " retval is: " + retval);
		return retval;
	}


	/**
	  * Verschiebt ein Objekt im OBJECTS-Bereich auf die Seite <em>page</em>
	  * an die Position x,y.
	  * @param frameOrObject String
	  * @param page int
	  * @param x double
	  * @param y double
	  */
	public void move(final String frameOrObject, final int page, final double x, final double y) {
		final String ctxt = "move(String frameOrObject, int page, double xpos, double ypos)";
		logger.info("entering -" + ctxt);
		// A negative page is rejected before anything else is checked. An upper bound is not
		// checked here.
		if (0 > page) {
			logger.error(ctxt + " - page<0 - Der Zielseitenindex ist zu klein: " + page);
			logger.info("leaving -" + ctxt);
			return;
		}
		if (null == frameOrObject) {
			logger.debug(ctxt + " - Der <frameOrObject>-Parameter hat den Wert null.");
			logger.info("leaving -" + ctxt);
			return;
		}
		final JfpDynamicForms.objectExistsArea a = JfpDynamicForms.objectExistsArea.OBJECTS;
		if (false == this.getJfpDynamicForms().objectExists(a, frameOrObject)) {
			logger.debug(ctxt + " - Das Objekt mit dem Namen: " + frameOrObject
			             + " existiert nicht im Bereich: " + a.nodename());
			logger.info("leaving -" + ctxt);
			return;
		}
		this.getJfpDynamicForms().objectSetPosition(JfpDynamicForms.objectSetPositionArea.OBJECTS,
		                                               frameOrObject, page, x, y);
		logger.info("leaving -" + ctxt);
	}


	/**
	  * Verschiebt ein Objekt im OBJECTS-Bereich auf die Seite <em>page</em>
	  * an die Position t.
	  * @param frameOrObject String
	  * @param page int
	  * @param t Tupel
	  */
	public void move(final String frameOrObject, final int page, final Tupel t) {
		final String ctxt = "move(String frameOrObject, int page, Tupel t)";
		logger.info("entering -" + ctxt);
		// A null tuple is only logged and the call returns. The remaining checks happen in the x/y
		// overload.
		if (null == t) {
			logger.debug(ctxt + " - Der <t>-Parameter hat den Wert null.");
			logger.info("leaving -" + ctxt);
			return;
		}
		this.move(frameOrObject, page, t.x_mm, t.y_mm);
		logger.info("leaving -" + ctxt);
	}

	/**
	  * Verschiebt ein Objekt im OBJECTS-Bereich auf die Seite <em>page</em>,
	  * relativ zu seiner bisherigen Position.
	  * @param frameOrObject String
	  * @param page int
	  * @param relx double
	  * @param rely double
	  */
	public void move_relative(final String frameOrObject, final int page, final double relx, final double rely) {
		final String ctxt = "move_relative(String frameOrObject, int page, double xpos, double ypos) ";
		logger.info("entering -" + ctxt);
		final JfpDynamicForms.objectGetPositionArea a = JfpDynamicForms.objectGetPositionArea.OBJECTS;
		// The current position is read from OBJECTS and the offsets are added to it. A null result
		// is treated as "object not found" and nothing is moved. The page check and the existence
		// check are then repeated inside move.
		final JfpDynamicForms.Tupel t = this.getJfpDynamicForms().objectGetPosition(a, frameOrObject);
		if (null != t) {
			this.move(frameOrObject, page, t.x_mm + relx, t.y_mm + rely);
		}
		else {
			logger.debug(ctxt + " - Das Objekt mit dem Namen: " + frameOrObject
			             + " existiert nicht im Bereich: " + a.nodename());
		}
		logger.info("leaving -" + ctxt);
	}

	/**
	  * Verschiebt ein Objekt im OBJECTS-Bereich auf die Seite <em>page</em>,
	  * ohne seine Position zu ändern.
	  * @param frameOrObject String
	  * @param page int
	  */
	public void move(final String frameOrObject, final int page) {
		final String ctxt = "move(String frameOrObject, int page)";
		logger.info("entering -" + ctxt);
		// Zero offsets change only the page and keep the x/y position.
		this.move_relative(frameOrObject, page, 0.0, 0.0);
		logger.info("leaving -" + ctxt);
	}


	/**
	  * Kopiert ein Objekt oder einen Rahmen aus dem RESOURCES-Bereich in den OBJECTS-Bereich
	  * auf die Seite <em>page</em> an die Position x,y.
	  * @param frameOrObject String
	  * @param page int
	  * @param x double
	  * @param y double
	  */
	public void copy(final String frameOrObject, final int page, final double x, final double y) {
		final String ctxt = "copy(String frameOrObject, int page, double xpos, double ypos)";
		logger.info("entering -" + ctxt);
		if (0 > page) {
			logger.error(ctxt + " - page<0 - Der Zielseitenindex ist zu klein: " + page);
			logger.info("leaving -" + ctxt);
			return;
		}
		if (null == frameOrObject) {
			logger.debug(ctxt + " - Der <frameOrObject>-Parameter hat den Wert null.");
			logger.info("leaving -" + ctxt);
			return;
		}
		// The source must exist in RESOURCES, not in OBJECTS. Unlike move, the object is not
		// required to be on the page already.
		final JfpDynamicForms.objectExistsArea a = JfpDynamicForms.objectExistsArea.RESOURCES;
		if (false == this.getJfpDynamicForms().objectExists(a, frameOrObject)) {
			logger.debug(ctxt + " - Das Objekt mit dem Namen: " + frameOrObject
			             + " existiert nicht im Bereich: " + a.nodename());
			logger.info("leaving -" + ctxt);
			return;
		}
		this.getJfpDynamicForms().objectCopy(JfpDynamicForms.objectCopySourceArea.RESOURCES,
		                                        JfpDynamicForms.objectCopyTargetArea.OBJECTS,
		                                        "",
		                                        frameOrObject,
		                                        "",
		                                        page,
		                                        x, y);
		logger.info("leaving -" + ctxt);
	}


	/**
	  * Kopiert ein Objekt aus dem RESOURCES-Bereich in den OBJECTS-Bereich
	  * auf die Seite <em>page</em> an die Position t.
	  * @param frameOrObject String
	  * @param page int
	  * @param t Tupel
	  */
	public void copy(final String frameOrObject, final int page, final Tupel t) {
		final String ctxt = "copy(String frameOrObject, int page, Tupel t)";
		logger.info("entering -" + ctxt);
		if (null == t) {
			logger.debug(ctxt + " - Der <t>-Parameter hat den Wert null.");
			logger.info("leaving -" + ctxt);
			return;
		}
		this.copy(frameOrObject, page, t.x_mm, t.y_mm);
		logger.info("leaving -" + ctxt);
	}

	/**
	  * Kopiert ein Objekt aus dem RESOURCES-Bereich in den OBJECTS-Bereich
	  * auf die Seite <em>page</em>, relativ zu seiner Position im RESOURCES-Bereich.
	  * @param frameOrObject String
	  * @param page int
	  * @param relx double
	  * @param rely double
	  */
	public void copy_relative(final String frameOrObject, final int page, final double relx, final double rely) {
		final String ctxt = "copy_relative(String frameOrObject, int page, double xpos, double ypos)";
		logger.info("entering -" + ctxt);
		final JfpDynamicForms.objectGetPositionArea a = JfpDynamicForms.objectGetPositionArea.RESOURCES;
		// The base position comes from the RESOURCES area, but the copy is placed in OBJECTS. The
		// offsets are relative to where the object sits in the resources.
		final JfpDynamicForms.Tupel t = this.getJfpDynamicForms().objectGetPosition(a, frameOrObject);
		if (null != t) {
			this.copy(frameOrObject, page, t.x_mm + relx, t.y_mm + rely);
		}
		else {
			logger.debug(ctxt + " - Das Objekt mit dem Namen: " + frameOrObject
			             + " existiert nicht im Bereich: " + a.nodename());
		}
		logger.info("leaving -" + ctxt);
	}

	/**
	  * Kopiert ein Objekt aus dem RESOURCES-Bereich auf die Seite <em>page</em>
	  * an seine Position im RESOURCES-Bereich.
	  * @param frameOrObject String
	  * @param page int
	  */
	public void copy(final String frameOrObject, final int page) {
		final String ctxt = "move(String frameOrObject, int page)";
		logger.info("entering -" + ctxt);
		// Zero offsets place the copy at the same coordinates it has in RESOURCES.
		this.copy_relative(frameOrObject, page, 0.0, 0.0);
		logger.info("leaving -" + ctxt);
	}


	/**
	  * Hängt eine neue Seite an und kopiert das Objekt aus dem RESOURCES-Bereich darauf.
	  * @param frameOrObject String
	  */
	public void append(final String frameOrObject) {
		final String ctxt = "append(String frameOrObject)";
		logger.info("entering -" + ctxt);
		if (null == frameOrObject) {
			logger.debug(ctxt + " - Der <frameOrObject>-Parameter hat den Wert null.");
			logger.info("leaving -" + ctxt);
			return;
		}
		// The existence check runs before a page is appended, so an unknown name leaves the page
		// count unchanged.
		final JfpDynamicForms.objectExistsArea a = JfpDynamicForms.objectExistsArea.RESOURCES;
		if (false == this.getJfpDynamicForms().objectExists(a, frameOrObject)) {
			logger.debug(ctxt + " - Das Objekt mit dem Namen: " + frameOrObject
			             + " existiert nicht im Bereich: " + a.nodename());
			logger.info("leaving -" + ctxt);
			return;
		}
		// The page count must be read before appendPage, because the new page's index is the old
		// count. With 3 pages, the new page gets index 3.
		final int pagenum1 = this.getPagenum();
		// The return value of appendPage is not checked, so the copy runs even if no page was
		// added.
		this.appendPage();
		// die neue Seite hat den Index der alten Seitenanzahl
		this.copy(frameOrObject, pagenum1);
		logger.info("leaving -" + ctxt);
	}


	/**
	  * Löscht ein Objekt aus dem OBJECTS-Bereich.
	  * @param frameOrObject String
	  */
	public void delete(final String frameOrObject) {
		final String ctxt = "append(String frameOrObject)";
		logger.info("entering -" + ctxt);
		if (null == frameOrObject) {
			logger.debug(ctxt + " - Der <frameOrObject>-Parameter hat den Wert null.");
			logger.info("leaving -" + ctxt);
			return;
		}
		final JfpDynamicForms.objectExistsArea a = JfpDynamicForms.objectExistsArea.OBJECTS;
		if (false == this.getJfpDynamicForms().objectExists(a, frameOrObject)) {
			logger.debug(ctxt + " - Das Objekt mit dem Namen: " + frameOrObject
			             + " existiert nicht im Bereich: " + a.nodename());
			logger.info("leaving -" + ctxt);
			return;
		}
		// The existence check above ensures objectRemove is only called for names present in
		// OBJECTS.
		this.getJfpDynamicForms().objectRemove(JfpDynamicForms.objectRemoveArea.OBJECTS, frameOrObject);
		logger.info("leaving -" + ctxt);
	}

	/**
	  * Veranlasst das Neuzeichnen des Dokumentes.
	  */
	public void repaint() {
		final String ctxt = "append(String frameOrObject)";
		logger.info("entering -" + ctxt);
		this.getJfpDynamicForms().rePaint();
		logger.info("leaving -" + ctxt);
	}
}  //class PhaselisPlugin
