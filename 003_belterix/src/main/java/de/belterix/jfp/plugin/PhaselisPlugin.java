package de.belterix.jfp.plugin;

import de.belterix.cirali.core.JfpRefillDropdownHelperClass;
import de.belterix.commons.core.Ct;
import de.belterix.commons.core.Jre131;
import de.belterix.commons.core.Logger;
import de.belterix.commons.xml.CiraliXmlDocument;
import de.belterix.jfp.interfaces.JfpDate;
import de.belterix.jfp.interfaces.JfpSetFocusInterface;
import de.belterix.jfp.interfaces.JfpTime;
import de.belterix.jfp.message.Message;
import de.belterix.jfp.message.MessageForm;
import de.belterix.jfp.message.MessageFrame;
import de.belterix.jfp.message.MessageName;
import de.belterix.jfp.message.MessageNameGlobal;
import de.belterix.jfp.message.MessageRezeptor;
import de.belterix.jfp.plugin.JfpDynamicForms.Tupel;
import de.belterix.jfp.objects.ObjectAttribute;
import de.belterix.jfp.validation.ValidatorDateBaseclass;
import de.belterix.jfp.validation.ValidatorUhrzeitBaseclass;

import java.awt.Component;
import java.io.InputStream;
import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.GregorianCalendar;

/**
 * Plugin that forwards every form request to JfpDynamicForms as a message to the rezeptor. The
 * lifecycle and request hooks allow everything by default. Until setRezeptor has been called,
 * every call depends on how the message classes handle a null rezeptor.
 */
public class PhaselisPlugin implements PluginInterface {

    /**
     * Das CIRALi Logging Objekt
     *
     * @see Logger
     */
    static Logger logger = new Logger("Phaselis");

    /**
     * This object embeds number formatting & validation capabilities. Each plugin instance has it's
     * own instance.
     */
    public Format format = new Format();

    /**
     ******************************************************************************
     * Here we store a value we got from JfpDynamicForms. This String may be used for further return
     * value processing.
     *
     *****************************************************************************
     */
    public String value;
    /**
     ******************************************************************************
     * Here we store a temporary working string.
     *
     *****************************************************************************
     */
    public String strTemp;
    /**
     ******************************************************************************
     * Here we store a boolean we got from JfpDynamicForms. This value may be used for further
     * return value processing.
     *
     *****************************************************************************
     */
    public boolean bvalue;
    /**
     ******************************************************************************
     * The rezeptor all messages towards JfpDynamicForms are sent to.
     *
     *****************************************************************************
     */
    private MessageRezeptor rezeptor;

    /**
     * Stores a string value that is passed along with the messages sent to JfpDynamicForms.
     *
     * @see #setValue
     */
    @Override
    public void setValue(String value) {
        // This value travels with every read message sent by the getters below, so it has to be
        // set before those calls.
        this.value = value;
    }

    /**
     * Stores a boolean value.
     *
     * @see #setValue
     */
    @Override
    public void setValue(boolean value) {
        bvalue = value;
    }

    /**
     * Stores the rezeptor which all following messages are sent to.
     */
    @Override
    public void setRezeptor(MessageRezeptor r) {
        rezeptor = r;
    }

    @Override
    public void connect() {
    }

    @Override
    public void disconnect() {
    }

    public void construct() {
    }

    public void destruct() {
    }

    /**
     ******************************************************************************
     * The default implementation does nothing.
     *
     * @return <b>true</b> if proceeding operation shall be allowed, otherwise <b>false</b>.
     * @see #formEjectFinished
     *****************************************************************************
     */
    @Override
    public boolean formEjectRequest() {
        // Returning true allows ejecting; overriding methods return false to stop it.
        return true;
    }

    /**
     ******************************************************************************
     * The default implementation does nothing.<br>
     *
     * @see #formEjectRequest
     *************************************************************************
     */
    @Override
    public void formEjectFinished() {
    }

    /**
     ******************************************************************************
     * The default implementation does nothing.
     *
     * @return <b>true</b> if proceeding operation shall be allowed, otherwise <b>false</b>.
     *
     * @see #formPrintFinished
     *************************************************************************
     */
    @Override
    public boolean formPrintRequest() {
        // Returning true allows printing; overriding methods return false to stop it.
        return true;
    }

    /**
     ******************************************************************************
     * The default implementation does nothing.<br>
     *
     * @see #formPrintRequest
     *************************************************************************
     */
    @Override
    public void formPrintFinished() {
    }

    /**
     ******************************************************************************
     * Called before a file is loaded into JfpDynamicForms.
     * <p>
     * The default implementation does nothing and returns with <b>true</b>.
     *
     * @return <b>true</b> if loading shall start, otherwise <b>false</b>.
     * @see #formLoadFromFileFinished
     *************************************************************************
     */
    @Override
    public boolean formLoadFromFileRequest() {
        // Returning true lets loading start.
        return true;
    }

    /**
     ******************************************************************************
     * Called after a file load request has finished. The default implementation does nothing.
     *
     * @see #formLoadFromFileRequest
     *************************************************************************
     */
    @Override
    public void formLoadFromFileFinished() {
    }

    /**
     ******************************************************************************
     * Called before a file is saved.
     * <p>
     * The default implementation does nothing and returns an empty string.
     *
     * @return A filename or an empty string.
     * @see #formSaveFinished
     *************************************************************************
     */
    @Override
    public String formSaveRequest() {
        // The empty string is the no-filename answer described above.
        return ("");
    }

    /**
     ******************************************************************************
     * Called after a file save request has finished. The default implementation does nothing.
     *
     * @see #formSaveRequest
     *************************************************************************
     */
    @Override
    public void formSaveFinished() {
    }

    /**
     ******************************************************************************
     * Called before a URL is loaded into JfpDynamicForms.
     * <p>
     * The default implementation does nothing and returns with <b>true</b>.
     *
     * @return <b>true</b> if loading shall start, otherwise <b>false</b>.
     * @see #formLoadFromURLFinished
     *************************************************************************
     */
    @Override
    public boolean formLoadFromURLRequest() {
        // Returning true lets loading from the URL start.
        return true;
    }

    /**
     ******************************************************************************
     * Called after a URL load request has finished. The default implementation does nothing.
     *
     * @see #formLoadFromURLRequest
     *************************************************************************
     */
    @Override
    public void formLoadFromURLFinished() {
    }

    /**
     ******************************************************************************
     * Called before the form data is handed to CIRALi. The default implementation returns the
     * document unchanged.
     *
     * @param aXmlC The data coming from JfpDynamicForms.
     * @return aXmlC The data embedded into CIRALi xml format.
     * @see #formParseFinished
     *************************************************************************
     */
    @Override
    public CiraliXmlDocument formParseRequest(CiraliXmlDocument aXmlC) {
        // The document passes through unchanged, and the same instance is returned.
        return (aXmlC);
    }

    /**
     ******************************************************************************
     * The default implementation does nothing.<br>
     *
     * @see #formParseRequest
     *************************************************************************
     */
    @Override
    public void formParseFinished() {
    }

    /**
     ******************************************************************************
     * This method is used to simply print out a debug message using the JFP logging mechanism.
     *
     * @param message The message we want to show in the log.
     * @see #info
     *************************************************************************
     */
    @Override
    public void debug(String message) {
        logger.plugin_debug(message);
    }

    /**
     ******************************************************************************
     * This method is used to simply print out a info message using the JFP logging mechanism.
     *
     * @param message The message we want to show in the log.
     * @see #debug
     *************************************************************************
     */
    @Override
    public void info(String message) {
        logger.plugin_info(message);
    }

    /**
     ******************************************************************************
     * Return the requested value as time fields. If retrieval fails, then the default value
     * <i>def</i> will be returned instead.
     *
     * @param objname to retrieve from
     * @param def to return in case of error
     * @return The value from JfpDynamicForms or <i>def</i> in case of any failure.
     *
     * @see de.belterix.jfp.interfaces.JfpTime
     *************************************************************************
     */
    public JfpTime getTimeFields(String objname, JfpTime def) {
        MessageName msg;
        msg = new MessageName(objname, Message.GETVALUE, value, rezeptor);
        // A failed retrieval returns def unchanged; otherwise the conversion gets def too and
        // decides on its own fallback.
        if (false == msg.msg.retval) {
            return (def);
        }
        // The raw value text is converted to time fields, with def as the fallback.
        return (ValidatorUhrzeitBaseclass.getAsTimeFields(msg.msg.spar1, def));
    }

    /**
     ******************************************************************************
     * Return the requested date as java.util.GregorianCalendar. If retrieval fails, then the
     * default value <i>def</i> will be returned instead.
     *
     * @param objname to retrieve from
     * @param def to return in case of error
     * @return The value from JfpDynamicForms or <i>def</i> in case of any failure.
     *************************************************************************
     */
    public GregorianCalendar getGregorian(String objname, GregorianCalendar def) {
        MessageName msg;
        msg = new MessageName(objname, Message.GETVALUE, value, rezeptor);
        // Same rule as getTimeFields: def is returned on failed retrieval and is also handed to
        // the date conversion.
        if (false == msg.msg.retval) {
            return (def);
        }
        return (ValidatorDateBaseclass.getAsGregorian(msg.msg.spar1, def));
    }

    /**
     ******************************************************************************
     * Return the requested date as date fields. If retrieval fails, then the default value
     * <i>def</i> will be returned instead.
     *
     * @param objname to retrieve from
     * @param def to return in case of error
     * @return The value from JfpDynamicForms or <i>def</i> in case of any failure.
     *
     * @see de.belterix.jfp.interfaces.JfpDate
     *************************************************************************
     */
    public JfpDate getDateFields(String objname, JfpDate def) {
        MessageName msg;
        msg = new MessageName(objname, Message.GETVALUE, value, rezeptor);
        // Same rule as getTimeFields: def is returned on failed retrieval and is also handed to
        // the date conversion.
        if (false == msg.msg.retval) {
            return (def);
        }
        return (ValidatorDateBaseclass.getAsDateFields(msg.msg.spar1, def));
    }

    /**
     ******************************************************************************
     * Return the requested value as double value, parsed in German number format. If retrieval
     * fails, then <i>def</i> will be returned; if parsing fails, 0.0 is returned.
     *
     * @param objectname The JfpDynamicForms object name we want to retrieve the value from.
     * @param def The default value to return if retrieval fails.
     * @return The value we retrieved.
     *************************************************************************
     */
    @Override
    public double getDouble(String objectname, double def) {
        MessageName msg;
        msg = new MessageName(objectname, Message.GETVALUE, value, rezeptor);
        if (false == msg.msg.retval) {
            return (def);
        }
        // The parser fallback is 0.0, not def; def only covers a failed retrieval, so an
        // unparseable value comes back as 0.0.
        return format.parseGermanDouble(msg.msg.spar1, 0.0);
    }

    /**
     ******************************************************************************
     * This method returns a true BigDecimal value using BigDecimal()'s constructor using a
     * normalized string.
     *
     * @param objectname The JfpDynamicForms object name we want to retrieve the value from.
     * @param def The default value to return in case of failure.
     * @return The value or <i>def</i> if retrieval fails or the value is empty or no number.
     *************************************************************************
     */
    @Override
    public BigDecimal getBigDecimal(String objectname, BigDecimal def) {
        MessageName msg;
        msg = new MessageName(objectname, Message.GETVALUE, value, rezeptor);
        if (false == msg.msg.retval) {
            return (def);
        }

        // make a normalized String
        if ((null == msg.msg.spar1) || (msg.msg.spar1.trim().length() <= 0)) {
            return (def);
        }
        // strTemp is an instance field that each set, setTS and getBigDecimal call overwrites.
        strTemp = msg.msg.spar1;

        /*
         * remove thousands separators and convert separators to US (eng) format
         */
        strTemp = Jre131.replaceAll(strTemp, ".", ""); // remove thousand separators
        strTemp = Jre131.replaceAll(strTemp, ",", "."); // change comma to decimal point

        // Only separators are normalized before this constructor, so text that is still not a
        // number, such as "12a", makes it throw NumberFormatException; then def is returned.
        try {
            return (new BigDecimal(strTemp));
        } catch (NumberFormatException e) {
        }
        return (def);
    }

    /**
     ******************************************************************************
     * This method returns the raw value of type String of a JfpDynamicForms object represented by
     * it's unique name.
     *
     * @param objectname The JfpDynamicForms object name we want to retrieve the value from.
     * @param def The default value to return in case of failure.
     * @return The raw value or <i>def</i> in case of failure.
     *************************************************************************
     */
    @Override
    public String getString(String objectname, String def) {
        MessageName msg;
        msg = new MessageName(objectname, Message.GETVALUE, value, rezeptor);
        if (false == msg.msg.retval) {
            return (def);
        }
        // The raw reply text is returned without any conversion.
        return (msg.msg.spar1);
    }

    /********************************************************************
     * This plugin wrapper for getEditfieldString (see MessageReceptorInterface for documentation)
     *
     *************************************************************************/
    @Override
    public String getEditfieldString(String objectname, String def) {
        MessageName msg;
        // Uses a different message code from getString and returns the raw reply text.
        msg = new MessageName(objectname, Message.GETSELECTEDVALUE, value, rezeptor);
        if (false == msg.msg.retval) {
            return (def);
        }
        return (msg.msg.spar1);
    }

    /********************************************************************
     * (see MessageReceptorInterface for documentation)
     *
     *************************************************************************/
    @Override
    public void postFormat(String objectname) {
        // The message result is not checked, and the method returns nothing.
        new MessageName(objectname, Message.POSTFORMAT, value, rezeptor);
    }

    /********************************************************************
     * This method returns the state of a JfpDynamicForms item represented by it's unique name.
     * <p>
     * (see MessageReceptorInterface for documentation)
     *
     *************************************************************************/
    @Override
    public boolean getBoolean(String objectname, boolean def) {
        MessageName msg;
        msg = new MessageName(objectname, Message.GETVALUE, value, rezeptor);

        if (false == msg.msg.retval) {
            return (def);
        }
        // The boolean part of the reply is used, not the text part.
        return (msg.msg.bpar1);
    }

    /********************************************************************
     * (see MessageReceptorInterface for documentation)
     *
     *************************************************************************/
    @Override
    public int getInt(String objectname, int def) {
        MessageName msg;
        msg = new MessageName(objectname, Message.GETVALUE, value, rezeptor);
        if (false == msg.msg.retval) {
            return (def);
        }
        try {
            // Integer.parseInt also throws NumberFormatException for null, so a null value and
            // German formatted text like "1.000" both fall through to def.
            return (Integer.parseInt(msg.msg.spar1));
        } catch (NumberFormatException e) {
        }
        return (def);
    }

    /**
     ******************************************************************************
     * This method let's you set the value of a JfpDynamicForms object. If the action fails the
     * method returns <b>false</b> otherwise <b>true</b>.
     *
     * The decimal point is replaced by a comma.
     *
     * @param objectname The object name that shall be filled.
     * @param value The value we want to fill in the object.
     * @param strPostfix Text appended to the value, may be null.
     * @return retval true if operation succeeded.
     * @see #set(String, String)
     * @see #set(String, boolean)
     * @see #setTS(String, BigDecimal, String)
     * @see #setGlobal(String, String)
     * @see #setGlobal(String, boolean)
     *************************************************************************
     */
    @Override
    public boolean set(String objectname, BigDecimal value, String strPostfix) {
        // BigDecimal.toPlainString() avoids exponent notation, so 1E+3 becomes "1000" here. Example:
        // 1234.5 with postfix " EUR" is sent as "1234,5 EUR". value must not be null.
        strTemp = value.toPlainString();
        strTemp = strTemp.replace('.', ',');
        // A null postfix is skipped, so no "null" text is appended.
        if (null != strPostfix) {
            strTemp = strTemp + strPostfix; // add Postfix if desired
        }
        MessageName thismsg = new MessageName(objectname, Message.SETVALUE, strTemp, rezeptor);
        return (thismsg.msg.retval);
    }

    /**
     ******************************************************************************
     * This is just like set() but thousand separators are added to the string.
     *
     * @see #set(String, BigDecimal, String)
     *************************************************************************
     */
    @Override
    public boolean setTS(String objectname, BigDecimal value, String strPostfix) {
        // The comma form is built first and then handed to addThousandsSeparators, so the
        // separators are added to the German notation.
        strTemp = Format.addThousandsSeparators(value.toPlainString().replace('.', ','));
        if (null != strPostfix) {
            strTemp = strTemp + strPostfix; // add Postfix if desired
        }
        MessageName thismsg = new MessageName(objectname, Message.SETVALUE, strTemp, rezeptor);
        return (thismsg.msg.retval);
    }

    /**
     ******************************************************************************
     * This method let's you set the value of a JfpDynamicForms object. If the action fails the
     * method returns <b>false</b> otherwise <b>true</b>.
     *
     * @param objectname The object name that shall be filled.
     * @param value The value we want to fill in the object.
     * @return retval true if operation succeeded.
     * @see #set(String, boolean)
     * @see #set(String, BigDecimal, String)
     * @see #setGlobal(String, String)
     * @see #setGlobal(String, boolean)
     * @see #refillDropdown(String, String)
     *************************************************************************
     */
    @Override
    public boolean set(String objectname, String value) {
        // The string is sent as given; unlike the BigDecimal overload, nothing is converted.
        MessageName thismsg = new MessageName(objectname, Message.SETVALUE, value, rezeptor);
        return (thismsg.msg.retval);
    }

    /**
     ******************************************************************************
     * This method let's you set the value of a JfpDynamicForms object globally.
     *
     * @param objectname The object name that shall be filled.
     * @param value The value we want to fill in the object.
     * @return retval true if operation succeeded.
     * @see #set(String, String)
     * @see #set(String, boolean)
     * @see #set(String, BigDecimal, String)
     * @see #setGlobal(String, boolean)
     *************************************************************************
     */
    @Override
    public boolean setGlobal(String objectname, String value) {
        // Same as set(String, String), but sent through MessageNameGlobal.
        MessageNameGlobal thismsg = new MessageNameGlobal(objectname, Message.SETVALUE, value, rezeptor);
        return (thismsg.msg.retval);
    }

    /**
     ******************************************************************************
     * This method let's you set the state of a JfpDynamicForms object represented by it's unique
     * name.
     *
     * @param objectname The name of the queried item.
     * @param value The value we want to set for the queried item.
     * @return retval true if operation succeeded.
     * @see #set(String, BigDecimal, String)
     * @see #set(String, String)
     * @see #setGlobal(String, String)
     * @see #setGlobal(String, boolean)
     *************************************************************************
     */
    @Override
    public boolean set(String objectname, boolean value) {
        // The boolean overload of MessageName is used, so no text conversion happens here.
        MessageName thismsg = new MessageName(objectname, Message.SETVALUE, value, rezeptor);
        return (thismsg.msg.retval);
    }

    /**
     ******************************************************************************
     * This method refills the dropdown of a JfpDynamicForms object.
     *
     * @param objectname The name of the queried item.
     * @param params The parameters for refilling.
     * @return retval true if operation succeeded.
     * @see #refillDropdown(String, ArrayList, ArrayList, String, String)
     *************************************************************************
     */
    @Override
    public boolean refillDropdown(String objectname, String params) {
        // Same message code as the list overload; here the parameters are passed as one string.
        MessageName thismsg = new MessageName(objectname, Message.DROPDOWN_REFILL, params, rezeptor);
        return (thismsg.msg.retval);
    }

    /**
     * Refills a dropdown with the given edit field and popup menu values.
     */
    @Override
    public boolean refillDropdown(String objectname, ArrayList editfield_stringvalues, ArrayList popupmenu_stringvalues, String curvalue, String strToolTipText) {
        // The lists and the current value are bundled into one helper object, which becomes the
        // message payload.
        JfpRefillDropdownHelperClass ahelper = new JfpRefillDropdownHelperClass(editfield_stringvalues, popupmenu_stringvalues, curvalue, strToolTipText);
        MessageName thismsg = new MessageName(objectname, Message.DROPDOWN_REFILL, ahelper, rezeptor);
        return (thismsg.msg.retval);
    }

    /**
     * Call this method to set globally an editfield's state.
     *
     * @param objectname The name of the queried item.
     * @param value The value we want to set for the queried item.
     * @return retval true if operation succeeded.
     * @see #set(String, BigDecimal, String)
     * @see #set(String, String)
     * @see #set(String, boolean)
     * @see #setGlobal(String, String)
     */
    @Override
    public boolean setGlobal(String objectname, boolean value) {
        // Same as set(String, boolean), but sent through MessageNameGlobal.
        MessageNameGlobal thismsg = new MessageNameGlobal(objectname, Message.SETVALUE, value, rezeptor);
        return (thismsg.msg.retval);
    }

    /**
     ******************************************************************************
     * Call this method to activate a JfpDynamicForms object.
     *
     * @param objectname The name of the object to activate.
     * @return retval true if operation succeeded.
     * @see #deactivate
     * @see #deactivateFrame
     * @see #activateFrame
     *************************************************************************
     */
    @Override
    public boolean activate(String objectname) {
        // 0 is the argument sent with the activate message; the frame variant sends the same code
        // for a whole frame.
        MessageName thismsg = new MessageName(objectname, Message.ACTIVATE, 0, rezeptor);
        return (thismsg.msg.retval);

    }

    /**
     * Call this method to activate all JfpDynamicForms objects that are on framename.
     *
     * @param framename The name of the frame.
     * @return retval true if operation succeeded.
     * @see #activate
     * @see #deactivate
     * @see #deactivateFrame
     */
    @Override
    public boolean activateFrame(String framename) {
        // MessageFrame applies the request to all objects on the frame, not to a single name.
        MessageFrame thismsg = new MessageFrame(framename, Message.ACTIVATE, 0, rezeptor);
        return (thismsg.msg.retval);
    }

    /**
     * Call this method to deactivate a JfpDynamicForms object.
     *
     * @param objectname The name of the object to deactivate.
     * @return retval true if operation was successful.
     * @see #activate
     * @see #deactivateFrame
     * @see #activateFrame
     */
    @Override
    public boolean deactivate(String objectname) {
        // Counterpart to activate: 0 is sent as the argument, with a different message code.
        MessageName thismsg = new MessageName(objectname, Message.DEACTIVATE, 0, rezeptor);
        return (thismsg.msg.retval);
    }

    /**
     * Call this method to deactivate all JfpDynamicForms objects that are on a specific frame.
     *
     * @param frame The name of the frame.
     * @return retval true if operation succeeded.
     * @see #deactivate
     * @see #activateFrame
     * @see #activate
     */
    @Override
    public boolean deactivateFrame(String frame) {
        // Same as deactivate, applied to every object on the frame.
        MessageFrame thismsg = new MessageFrame(frame, Message.DEACTIVATE, 0, rezeptor);
        return (thismsg.msg.retval);
    }

    /**
     * Call this method to show a JfpDynamicForms object.
     *
     * @param objectname The name of the object to show.
     * @return retval true if operation succeeded.
     * @see #hideFrame
     * @see #hide
     * @see #showFrame
     *************************************************************************
     */
    @Override
    public boolean show(String objectname) {
        // Counterpart to hide: 0 is sent as the argument.
        MessageName thismsg = new MessageName(objectname, Message.SHOW, 0, rezeptor);
        return (thismsg.msg.retval);
    }

    /**
     * Call this method to show all JfpDynamicForms objects on a specific frame.
     *
     * @param framename The name of the frame.
     * @return retval true if operation succeeded.
     * @see #show
     * @see #hide
     * @see #hideFrame
     */
    @Override
    public boolean showFrame(String framename) {
        // Same as show, applied to every object on the frame.
        MessageFrame thismsg = new MessageFrame(framename, Message.SHOW, 0, rezeptor);
        return (thismsg.msg.retval);
    }

    /**
     * Call this method to hide a JfpDynamicForms object.
     *
     * @param objectname The name of the object to hide.
     * @return retval true if operation succeeded.
     * @see #hideFrame
     * @see #showFrame
     * @see #show
     */
    @Override
    public boolean hide(String objectname) {
        // Counterpart to show: 0 is sent as the argument.
        MessageName thismsg = new MessageName(objectname, Message.HIDE, 0, rezeptor);
        return (thismsg.msg.retval);
    }

    /**
     * Call this method to hide all JfpDynamicForms objects that are on a specific frame.
     *
     * @param frame The name of the frame to hide.
     * @return retval true if operation succeeded.
     * @see #hide
     * @see #showFrame
     * @see #show
     */
    @Override
    public boolean hideFrame(String frame) {
        // Same as hide, applied to every object on the frame.
        MessageFrame thismsg = new MessageFrame(frame, Message.HIDE, 0, rezeptor);

        return (thismsg.msg.retval);
    }

    /**
     * Call this method to put the focus to a JfpDynamicForms object. <br>
     * The request is forwarded to the rezeptor if it implements the
     * <tt>JfpSetFocusInterface</tt>.
     *
     * @param objname The name of the object.
     */
    @Override
    public void setFocus(String objname) {
        // A null rezeptor fails instanceof and lands in the error branch.
        if (rezeptor instanceof JfpSetFocusInterface) {
            ((JfpSetFocusInterface) rezeptor).setFocus(objname);
            logger.debug("Der SetFocus Request wurde an den vorh. Rezeptor: " + rezeptor.toString()
                    + " weitergeleitet.");
        } else {
            // String.valueOf keeps the log working when rezeptor is null, and it prints "null"
            // there.
            logger.error("Der vorh. Rezeptor: " + String.valueOf(rezeptor)
                    + " unterst\u00fctzt die JfpSetFocus-Schnittstelle nicht.");
        }
    }

    /**
     ******************************************************************************
     *
     * @param oneBasedPos One-based position INSIDE THE INTEGER, counted from the last digit. Must
     * be at least 1 and not greater than the length of the int as string.
     * @param value The integer to take the digit from.
     * @param strDefault Default value to return in case of user error (!)
     * @return The German word of the digit, e.g. NEUN
     *****************************************************************************
     */
    @Override
    public String getGermanDigit(int oneBasedPos, int value, String strDefault) {
        String strRetVal = strDefault;
        // The int is turned into its decimal text so its digits can be indexed.
        String strValue = "" + value; // work on int as string
        // The bound is the length of the decimal text, sign included. Example: 1234 allows 1..4,
        // and 5 returns strDefault.
        if ((oneBasedPos < 1) || (oneBasedPos > strValue.length())) {
            return (strRetVal); // check programmers error by returning default val
        }
        int zeroBasedPos = oneBasedPos - 1;
        // Reversing the digits lets oneBasedPos count from the last digit. Example: value 1234
        // with oneBasedPos 1 reads '4' and gives "VIER"; oneBasedPos 4 reads '1' and gives "EINS".
        String reversed = Ct.reverse(strValue);
        switch (reversed.charAt(zeroBasedPos)) {
            case '0':
                strRetVal = "NULL";
                break;
            case '1':
                strRetVal = "EINS";
                break;
            case '2':
                strRetVal = "ZWEI";
                break;
            case '3':
                strRetVal = "DREI";
                break;
            case '4':
                strRetVal = "VIER";
                break;
            case '5':
                strRetVal = "F\u00dcNF";
                break;
            case '6':
                strRetVal = "SECHS";
                break;
            case '7':
                strRetVal = "SIEBEN";
                break;
            case '8':
                strRetVal = "ACHT";
                break;
            case '9':
                strRetVal = "NEUN";
                break;
            // Reached only for the minus sign of a negative value. Example: -42 is "-42", and
            // oneBasedPos 3 reads '-' and returns strDefault.
            default: {
                strRetVal = strDefault; // set default to show that requested value was not
                // German capable
                break;
            }
        }
        return (strRetVal);
    }

    /**
     * Returns the parent Component provided by JfpDynamicForms.
     *
     * @return An awt Component or null if it is not available.
     *************************************************************************
     */
    public Component getParentComponent() {
        Component componentRetVal = null;
        // Without a rezeptor no message is sent and null is returned.
        if (null != rezeptor) {
            MessageForm msgform;
            msgform = new MessageForm(Message.GET_PARENTFRAME, (String) null, rezeptor);
            if (true == msgform.msg.retval) {
                Object obj = msgform.msg.obj1;
                // A reply whose object is not a Component is treated like a failure, and null is
                // returned.
                if (obj instanceof Component) {
                    componentRetVal = (Component) obj;
                }
            }
        }
        return (componentRetVal);
    }

    /**
     ******************************************************************************
     * (see MessageReceptorInterface for documentation)
     *
     *****************************************************************************
     */
    @Override
    public String objectGetAttribute(String strObjectName, String strAttributeName) {
        // Stays null when there is no rezeptor, when the attribute is unknown, or when the object
        // gives no value.
        String strRetVal = null;
        if (null != rezeptor) {
            int AttributeIndex = ObjectAttribute.getAttributeIndex(strAttributeName);
            // Index 0 marks an unknown attribute name; null is returned without sending a message.
            if (0 == AttributeIndex) {
                logger.error("Der Attributbezeichner " + strAttributeName + " ist unbekannt.");
                return (strRetVal);
            }
            MessageName m;
            m = (new MessageName(strObjectName, Message.GETATTRIBUTE, AttributeIndex, rezeptor));
            if (false == m.msg.retval) {
                logger.error("Das Formularobjekt:'" + strObjectName + "' konnte keinen Attributwert f\u00fcr: '"
                        + strAttributeName + "' zur\u00fcckliefern.");
                return (strRetVal);
            }
            strRetVal = m.msg.spar1;
        }

        return (strRetVal);
    }

    /**
     ******************************************************************************
     * If available, it returns a pointer to the JfpDynamicForms interface.
     *
     * @return The pointer to the JfpDynamicForms interface or null if it is not available.
     *************************************************************************
     */
    @Override
    public JfpDynamicForms getJfpDynamicForms() {
        JfpDynamicForms theInterface = null;
        // Null is returned when there is no rezeptor, when the message fails, or when the reply is
        // not a JfpDynamicForms.
        if (null != rezeptor) {
            MessageForm msgform;
            msgform = new MessageForm(Message.GET_DYNAMICFORMSINTERFACE, (String) null, rezeptor);
            if (true == msgform.msg.retval) {
                // Extract the interface
                Object obj = msgform.msg.obj1;
                if (obj instanceof JfpDynamicForms) {
                    theInterface = (JfpDynamicForms) obj;
                }
            }
        }
        return (theInterface);
    }

    /**
     ******************************************************************************
     * The default implementation provides no data and always returns null.
     *
     * @param relFilename A filename relative to base environment.
     *************************************************************************
     */
    public InputStream getDataFromEnvironment(String relFilename) {
        InputStream aRetval = null;

        // No environment data is provided, so this is always null.
        return (aRetval);
    }

    /**
     ******************************************************************************
     * Gets the current viewpoint.
     *
     * @return The current viewpoint.
     *************************************************************************
     */
    @Override
    public Viewpoint getViewpoint() {
        // Requires a rezeptor that supplies the JfpDynamicForms interface. Here and in every
        // method below that calls getJfpDynamicForms(), the result is dereferenced with no null
        // check.
        return (getJfpDynamicForms().getViewpoint());
    }

    /**
     ******************************************************************************
     * Sets the view point to the given frame or object.
     *
     * @param frameOrObject The frame / object we want to jump to.
     * @see #getViewpoint
     *************************************************************************
     */
    @Override
    public void setViewpoint(String frameOrObject) {
        // The second argument is always 0.0 here.
        getJfpDynamicForms().setViewpoint(frameOrObject, 0.0);
    }

    /**
     ******************************************************************************
     * This method moves to the upper left corner of a given page. <br>
     *
     * @param page The given page.
     * @see #setViewpoint
     *************************************************************************
     */
    @Override
    public void setViewpoint(int page) {
        // The upper left corner is x 0.0 and y 0.0 on that page.
        setViewpoint(page, 0.0, 0.0);
    }

    /**
     ******************************************************************************
     * This method moves the viewpoint to a given page and a Y offset from top of page. <br>
     *
     * @param page The given page.
     * @param ypos Y position in mm from the top of the page.
     * @see #setViewpoint
     *************************************************************************
     */
    @Override
    public void setViewpoint(int page, double ypos) {
        // x stays 0.0, so only the vertical offset is applied.
        setViewpoint(page, 0.0, ypos);
    }

    /**
     * This method sets a viewpoint (page, xpos, ypos) to JfpDynamicForms.
     *
     * @param viewpoint The viewpoint to set.
     * @see #getViewpoint
     */
    @Override
    public void setViewpoint(Viewpoint viewpoint) {
        // The fields are unpacked here; a null viewpoint is not handled.
        setViewpoint(viewpoint.page, viewpoint.xpos, viewpoint.ypos);
    }

    /**
     ******************************************************************************
     * This method sets a viewpoint (page, xpos, ypos) to JfpDynamicForms.
     *
     * @param destpage The given page.
     * @param xposmm x position in mm from left page border.
     * @param yposmm y position in mm from top page border.
     * @see #setViewpoint
     *************************************************************************
     */
    @Override
    public void setViewpoint(int destpage, double xposmm, double yposmm) {
        // Every setViewpoint overload ends up here, except the one for a frame or object name.
        getJfpDynamicForms().setViewpoint(destpage, xposmm, yposmm);
    }

    /**
     ******************************************************************************
     * This method deletes one page given by index from JfpDynamicForms. <br>
     *
     * @param page The index of the page to delete.
     * @return if retval = -1 there was an error.<br>
     * if retval >= 0 this is the page number that was deleted. e.g 0 means first page.
     * @see #getPagenum
     * @see #insertPage
     * @see #appendPage
     *************************************************************************
     */
    @Override
    public int deletePage(final int page) {
        String methodname = "deletePage(final int page)";
        logger.info("entering -" + methodname);

        if (page < 0) {
            logger.error(methodname + " - destpage<0 - Der Seitenindex ist zu klein: " + page);
            logger.info("leaving -" + methodname);
            return (-1);
        }
        // Only indexes below the page count are removed. Example: with 3 pages, page 2 removes the
        // last page and page 3 returns -1.
        if (page < getPagenum()) {
            // Exactly one page is removed from the OBJECTS area; RESOURCES is never touched here.
            getJfpDynamicForms().areaPagesRemove(JfpDynamicForms.areaPagesRemoveArea.OBJECTS, page, 1);
            logger.info("leaving -" + methodname + " retval: " + page);
            return (page);
        } else {
            logger.error(methodname + "- page>=getPagenum() - der Seitenindex ist zu "
                    + "gro\u00df: " + page);
        }
        logger.info("leaving -" + methodname);
        return (-1);
    }

    /**
     ******************************************************************************
     * This method inserts one new page at <b>destpage</b> position. <br>
     *
     * @param sourcepage If >= 0, the page of the RESOURCES area whose contents are copied to the
     * new page. If negative, an empty page is inserted.
     * @param destpage The position of the new page.
     * @return if retval = -1 there was an error.<br>
     * if retval >= 0 this is the page number that was inserted. e.g 0 means first page.
     * @see #getPagenum
     * @see #deletePage
     * @see #appendPage
     *************************************************************************
     */
    @Override
    public int insertPage(int sourcepage, int destpage) {
        String methodname = "insertPage(final int sourcepage,final int destpage)";
        logger.info("entering -" + methodname);

        if (destpage < 0) {
            logger.error(methodname + " - destpage<0 - Der Zielseitenindex ist zu klein: " + destpage);
            logger.info("leaving -" + methodname);
            return (-1);
        }
        // destpage may equal the page count, which appends after the last page. Example: with 3
        // pages, destpage 3 appends and destpage 4 returns -1.
        if (destpage > getPagenum()) {
            logger.error(methodname + "- destpage>getPagenum() - der Zielseitenindex ist zu " + "gro\u00df: " + destpage);
            logger.info("leaving -" + methodname);
            return (-1);
        }

        int retVal = destpage;

        JfpDynamicForms d = this.getJfpDynamicForms();
        if (sourcepage >= 0) {
            // sourcepage is checked against the RESOURCES page count, not OBJECTS, because the
            // contents come from there.
            if (sourcepage < getJfpDynamicForms().areaGetNumPages(JfpDynamicForms.areaGetNumPagesArea.RESOURCES)) {
                // Create the new page
                d.areaPagesInsert(JfpDynamicForms.areaPagesInsertArea.OBJECTS, destpage, 1);
                // Copy the page to be copied into OBJECTS area at position of the
                // newly created page.
                d.areaPagesCopy(
                        JfpDynamicForms.areaPagesCopySourceArea.RESOURCES,
                        JfpDynamicForms.areaPagesCopyTargetArea.OBJECTS, "", sourcepage, "", destpage, 1, 0.0,
                        0.0);
                // Occupy the copied page with dummies
                d.occupyPagesWithDummies(JfpDynamicForms.occupyPagesWithDummiesArea.OBJECTS, destpage,
                        destpage);
            } else {
                logger.error(methodname + "Die Formularseite mit dem Index " + sourcepage
                        + " existiert nicht im RESOURCEN-Bereich.");
                // Nothing is inserted on this path, so the OBJECTS page count stays unchanged and
                // -1 is returned.
                retVal = -1;
            }
        } else {
            // Any negative sourcepage, not only -1, selects an empty page.
            logger.debug(methodname + "Der SourcePageindex ist negativ ==> es wird eine leere" + " Seite eingef\u00fcgt..");
            // Create the new page and occupy it with dummies
            d.areaPagesInsert(JfpDynamicForms.areaPagesInsertArea.OBJECTS, destpage, 1);
            d.occupyPagesWithDummies(JfpDynamicForms.occupyPagesWithDummiesArea.OBJECTS, destpage, destpage);
        }

        logger.info("leaving -" + methodname + " with retval: " + retVal);
        return (retVal);
    }

    /**
     ******************************************************************************
     * This method inserts an empty page at <b>destpage</b> position.
     *
     *************************************************************************
     */
    @Override
    public int insertPage(int destpage) {
        String methodname = "insertPage(int destpage)";
        logger.info("entering -" + methodname);

        // A negative sourcepage selects the empty page path in insertPage.
        int retVal = insertPage(-1, destpage);
        logger.info("leaving -" + methodname + " with retval: " + retVal);
        return (retVal);
    }

    /**
     * This method appends a copy of the page with the given number from the RESOURCES area at the
     * end.
     *
     * @param sourcepage
     * @return the appended page
     */
    @Override
    public int appendPage(int sourcepage) {
        String methodname = "appendPage(int sourcepage)";
        logger.info("entering -" + methodname);

        // The count is captured before insertion so the check below can compare it. A failed
        // insertPage also triggers that error log.
        int oldpagenum = getPagenum();
        // Passing the current page count as destpage appends; sourcepage is checked against
        // RESOURCES inside insertPage.
        int retval = insertPage(sourcepage, getPagenum());

        // This only logs; the return value still comes from insertPage and is -1 on failure.
        if (getPagenum() != (oldpagenum + 1)) {
            logger.error(methodname + " the old pagenum was NOT incremented by 1");
        }

        logger.info("leaving -" + methodname + " with retval: " + retval);
        return (retval);
    }

    /**
     * This method appends a new empty page at the end.
     *
     * @return The index of the created page or -1 on error.
     * @see #getPagenum
     * @see #insertPage
     * @see #deletePage
     */
    @Override
    public int appendPage() {
        String methodname = "appendPage()";
        logger.info("entering -" + methodname);

        int oldpagenum = getPagenum();
        // insertPage(getPagenum()) inserts after the last page, the largest index insertPage
        // accepts.
        int retval = insertPage(getPagenum());

        // This only logs; the return value from insertPage is returned unchanged.
        if (getPagenum() != (oldpagenum + 1)) {
            logger.error(methodname + " the old pagenum was NOT incremented by 1");
        }

        logger.info("leaving -" + methodname + " with retval: " + retval);
        return (retval);
    }

    /**
     ******************************************************************************
     * This method returns the number of pages of the OBJECTS area. Minimum 0 is returned.
     *
     *************************************************************************
     */
    @Override
    public int getPagenum() {
        String methodname = "getPagenum()";
        logger.info("entering -" + methodname);
        // A negative page count from areaGetNumPages is clamped. Example: -1 becomes 0, so callers
        // can use the result as an upper bound.
        int retval = Math.max(0, getJfpDynamicForms().areaGetNumPages(
                JfpDynamicForms.areaGetNumPagesArea.OBJECTS));
        logger.info("leaving -" + methodname);
        return (retval);
    }

    /**
     ******************************************************************************
     * Returns true or false depending on whether a frame or an object with the corresponding
     * EXACT(!) name exists within the current active OBJECTS area.
     *
     *************************************************************************
     */
    @Override
    public boolean exists(String frameOrObject) {
        String methodname = "exists(String frameOrObject)";
        logger.info("entering -" + methodname);

        // Null returns false without querying JfpDynamicForms.
        if (null == frameOrObject) {
            logger.debug(methodname + " - Der <frameOrObject>-Parameter hat den Wert null.");
            logger.info("leaving -" + methodname + " returning: " + Boolean.toString(false));
            return (false);
        }
        // The name has to match exactly and is looked up only in OBJECTS.
        boolean retval = getJfpDynamicForms().objectExists(JfpDynamicForms.objectExistsArea.OBJECTS, frameOrObject);
        logger.info("leaving -" + methodname + " returning: " + retval);
        return (retval);
    }

    /**
     ******************************************************************************
     * returns the position of a frame, object or something else relative to the current active
     * OBJECTS area.
     *
     *************************************************************************
     */
    @Override
    public Tupel getPosition(String frameOrObject) {
        String methodname = "getPosition(String frameOrObject)";
        logger.info("entering -" + methodname);

        // A null name returns null; unlike the other null checks, no leaving line is logged.
        if (null == frameOrObject) {
            logger.debug(methodname + " - Der <frameOrObject>-Parameter hat den Wert null.");
            return (null);
        }
        // Validate object existence in the area
        JfpDynamicForms.objectExistsArea existsSOURCE_AREA = JfpDynamicForms.objectExistsArea.OBJECTS;
        // Unknown names return null here, so objectGetPosition is called only for names that exist
        // in OBJECTS.
        if (false == getJfpDynamicForms().objectExists(existsSOURCE_AREA, frameOrObject)) {
            logger.debug(methodname + " - Das Objekt mit dem Namen: " + frameOrObject
                    + " existiert nicht im Bereich: " + existsSOURCE_AREA.nodename());
            logger.info("leaving -" + methodname);

            return (null);
        }

        JfpDynamicForms.Tupel dynTupel = getJfpDynamicForms().objectGetPosition(
                JfpDynamicForms.objectGetPositionArea.OBJECTS, frameOrObject);
        // The JfpDynamicForms tupel is wrapped in the plugin's own Tupel type before it is
        // returned.
        Tupel retval = new Tupel(dynTupel);
        logger.info("leaving -" + methodname);
        return (retval);
    }

    /**
     ******************************************************************************
     * returns the dimension of a frame, object or something else relative to the current active
     * OBJECTS area.
     *
     *************************************************************************
     */
    @Override
    public Tupel getDimension(String frameOrObject) {
        String methodname = "getDimension(String frameOrObject)";
        logger.info("entering -" + methodname);

        if (null == frameOrObject) {
            logger.debug(methodname + " - Der <frameOrObject>-Parameter hat den Wert null.");
            logger.info("leaving -" + methodname);
            return (null);
        }
        // Validate object existence in the area
        JfpDynamicForms.objectExistsArea existsSOURCE_AREA = JfpDynamicForms.objectExistsArea.OBJECTS;
        // Same rule as getPosition: unknown names return null before objectGetDimension is called.
        if (false == getJfpDynamicForms().objectExists(existsSOURCE_AREA, frameOrObject)) {
            logger.debug(methodname + " - Das Objekt mit dem Namen: " + frameOrObject
                    + " existiert nicht im Bereich: " + existsSOURCE_AREA.nodename());
            logger.info("leaving -" + methodname);

            return (null);
        }

        JfpDynamicForms.Tupel dynTupel = getJfpDynamicForms().objectGetDimension(
                JfpDynamicForms.objectGetDimensionArea.OBJECTS, frameOrObject);
        Tupel retval = new Tupel(dynTupel);
        logger.info("leaving -" + methodname);
        return (retval);
    }

    /**
     ******************************************************************************
     * returns the page number of a frame, object or something else relative to the current active
     * OBJECTS area.
     *
     *************************************************************************
     */
    @Override
    public int getPage(String frameOrObject) {
        String methodname = "getPage(String frameOrObject)";
        logger.info("entering -" + methodname);

        // A null name returns -1, also without a leaving line.
        if (null == frameOrObject) {
            logger.debug(methodname + " - Der <frameOrObject>-Parameter hat den Wert null.");
            return (-1);
        }
        // Validate object existence in the area
        JfpDynamicForms.objectExistsArea existsSOURCE_AREA = JfpDynamicForms.objectExistsArea.OBJECTS;
        // Unknown names return -1, the same value as for a null name.
        if (false == getJfpDynamicForms().objectExists(existsSOURCE_AREA, frameOrObject)) {
            logger.debug(methodname + " - Das Objekt mit dem Namen: " + frameOrObject
                    + " existiert nicht im Bereich: " + existsSOURCE_AREA.nodename());
            logger.info("leaving -" + methodname);

            return (-1);
        }

        // The page index comes back from JfpDynamicForms unchanged.
        int retval = getJfpDynamicForms().objectGetPageIndex(JfpDynamicForms.objectGetPageIndexArea.OBJECTS,
                frameOrObject);
        logger.info("leaving -" + methodname + " retval is: " + retval);
        return (retval);
    }

    /**
     ******************************************************************************
     * Moves a frame, objects or similar to a absolute position within the current active OBJECTS
     * area. Params must not be null and (!)page must be valid within the current active OBJECTS
     * area.
     *
     *************************************************************************
     */
    @Override
    public void move(String frameOrObject, int page, double xpos, double ypos) {
        String methodname = "move(String frameOrObject, int page, double xpos, double ypos)";
        logger.info("entering -" + methodname);

        // Only the lower bound of page is checked; an index above the page count is passed on as
        // it is.
        if (page < 0) {
            logger.error(methodname + " - page<0 - Der Zielseitenindex ist zu klein: " + page);
            logger.info("leaving -" + methodname);
            return;
        }
        // The page is checked before the name, so a negative page is reported even when the name
        // is null.
        if (null == frameOrObject) {
            logger.debug(methodname + " - Der <frameOrObject>-Parameter hat den Wert null.");
            logger.info("leaving -" + methodname);
            return;
        }
        // Validate object existence in the area
        JfpDynamicForms.objectExistsArea existsSOURCE_AREA = JfpDynamicForms.objectExistsArea.OBJECTS;
        // The object must already exist in OBJECTS, because move changes its position and does not
        // create it.
        if (false == getJfpDynamicForms().objectExists(existsSOURCE_AREA, frameOrObject)) {
            logger.debug(methodname + " - Das Objekt mit dem Namen: " + frameOrObject
                    + " existiert nicht im Bereich: " + existsSOURCE_AREA.nodename());
            logger.info("leaving -" + methodname);
            return;
        }
        getJfpDynamicForms().objectSetPosition(JfpDynamicForms.objectSetPositionArea.OBJECTS,
                frameOrObject, page, xpos, ypos);
        logger.info("leaving -" + methodname);
    }

    /**
     ******************************************************************************
     * Moves a frame, objects or similar to a absolute position within the current active OBJECTS
     * area. Params must not be null and (!)page must be valid within the current active OBJECTS
     * area.
     *
     *************************************************************************
     */
    @Override
    public void move(String frameOrObject, int page, Tupel t) {
        String methodname = "move(String frameOrObject, int page, Tupel t)";
        logger.info("entering -" + methodname);

        // A null tupel is ignored and logged, and nothing moves.
        if (null == t) {
            logger.debug(methodname + " - Der <t>-Parameter hat den Wert null.");
            logger.info("leaving -" + methodname);
            return;
        }
        // Delegates with the tupel's millimeter fields, so all checks of the main move overload
        // apply.
        move(frameOrObject, page, t.x_mm, t.y_mm);
        logger.info("leaving -" + methodname);
    }

    /**
     ******************************************************************************
     * Moves a frame, objects or similar to a relative position within the current active OBJECTS
     * area.<br>
     * Params must not be null and (!)page must be valid within the current active OBJECTS area.
     *
     *************************************************************************
     */
    @Override
    public void move_relative(String frameOrObject, int page, double xpos, double ypos) {
        String methodname = "move_relative(String frameOrObject, int page, double xpos, double ypos) ";
        logger.info("entering -" + methodname);

        // - get current position
        // - add relative values
        // - set position
        JfpDynamicForms.objectGetPositionArea getposSOURCE_AREA = JfpDynamicForms.objectGetPositionArea.OBJECTS;
        // The offsets are added to the current OBJECTS position. Example: an object at (20, 30)
        // with offsets (5, -10) goes to (25, 20) on page.
        JfpDynamicForms.Tupel t = getJfpDynamicForms()
                .objectGetPosition(getposSOURCE_AREA, frameOrObject);
        // A missing position is only logged at debug level, and the object stays where it is.
        if (null != t) {
            move(frameOrObject, page, (xpos + t.x_mm), (ypos + t.y_mm));
        } else {
            logger.debug(methodname + " - Das Objekt mit dem Namen: " + frameOrObject
                    + " existiert nicht im Bereich: " + getposSOURCE_AREA.nodename());
        }
        logger.info("leaving -" + methodname);
    }

    /**
     ******************************************************************************
     * Moves a frame, objects or similar to the given page keeping its position within the current
     * active OBJECTS area.
     *
     *************************************************************************
     */
    @Override
    public void move(String frameOrObject, int page) {
        String methodname = "move(String frameOrObject, int page)";
        logger.info("entering -" + methodname);

        // Zero offsets keep the current x and y, so only the page changes.
        move_relative(frameOrObject, page, 0.0, 0.0);
        logger.info("leaving -" + methodname);
    }

    /**
     ******************************************************************************
     * Copies a frame, objects or similar to a absolute position within the current active OBJECTS
     * area. Params must not be null and (!)page must be valid within the CURRENT ACTIVE OBJECTS
     * AREA.<br>
     * This method uses RESOURCES area to copy from.
     *
     *************************************************************************
     */
    @Override
    public void copy(String frameOrObject, int page, double xpos, double ypos) {
        String methodname = "copy(String frameOrObject, int page, double xpos, double ypos)";
        logger.info("entering -" + methodname);

        // Only the lower bound of page is checked; the page must already exist in OBJECTS.
        if (page < 0) {
            logger.error(methodname + " - page<0 - Der Zielseitenindex ist zu klein: " + page);
            logger.info("leaving -" + methodname);
            return;
        }
        // The page is checked before the name, so a negative page is reported first.
        if (null == frameOrObject) {
            logger.debug(methodname + " - Der <frameOrObject>-Parameter hat den Wert null.");
            logger.info("leaving -" + methodname);
            return;
        }
        // Validate object existence in the area
        JfpDynamicForms.objectExistsArea existsSOURCE_AREA = JfpDynamicForms.objectExistsArea.RESOURCES;
        if (false == getJfpDynamicForms().objectExists(existsSOURCE_AREA, frameOrObject)) {
            logger.debug(methodname + " - Das Objekt mit dem Namen: " + frameOrObject
                    + " existiert nicht im Bereich: " + existsSOURCE_AREA.nodename());
            logger.info("leaving -" + methodname);
            return;
        }
        // The empty strings passed here are handed on to objectCopy as they are.
        getJfpDynamicForms().objectCopy(JfpDynamicForms.objectCopySourceArea.RESOURCES,
                JfpDynamicForms.objectCopyTargetArea.OBJECTS, "", frameOrObject, "", page, xpos, ypos);

        logger.info("leaving -" + methodname);
    }

    /**
     ******************************************************************************
     * Copies a frame, objects or similar to a absolute position within the current active OBJECTS
     * area. Params must not be null and (!)page must be valid within the current active OBJECTS
     * area.
     *
     *************************************************************************
     */
    @Override
    public void copy(String frameOrObject, int page, Tupel t) {
        String methodname = "copy(String frameOrObject, int page, Tupel t)";
        logger.info("entering -" + methodname);

        // A null tupel is ignored and logged, and nothing is copied.
        if (null == t) {
            logger.debug(methodname + " - Der <t>-Parameter hat den Wert null.");
            logger.info("leaving -" + methodname);
            return;
        }
        // Delegates with the tupel's millimeter fields, so the RESOURCES existence check applies.
        copy(frameOrObject, page, t.x_mm, t.y_mm);
        logger.info("leaving -" + methodname);
    }

    /**
     ******************************************************************************
     * Copies a frame, objects or similar from the RESOURCES area to a position relative to its
     * position there.<br>
     * Params must not be null and (!)page must be valid within the current active OBJECTS area.
     *
     *************************************************************************
     */
    @Override
    public void copy_relative(String frameOrObject, int page, double xpos, double ypos) {
        String methodname = "copy_relative(String frameOrObject, int page, double xpos, double ypos)";
        logger.info("entering -" + methodname);

        // - get current position
        // - add relative values
        // - set position
        JfpDynamicForms.objectGetPositionArea getposSOURCE_AREA = JfpDynamicForms.objectGetPositionArea.RESOURCES;
        // The base position is read from RESOURCES, so the offsets are relative to where the
        // object sits there, not in OBJECTS. Example: RESOURCES position (10, 50) with offsets (0,
        // 100) copies to (10, 150).
        JfpDynamicForms.Tupel t = getJfpDynamicForms()
                .objectGetPosition(getposSOURCE_AREA, frameOrObject);
        if (null != t) {
            copy(frameOrObject, page, (xpos + t.x_mm), (ypos + t.y_mm));
        } else {
            logger.debug(methodname + " - Das Objekt mit dem Namen: " + frameOrObject
                    + " existiert nicht im Bereich: " + getposSOURCE_AREA.nodename());
        }
        logger.info("leaving -" + methodname);
    }

    /**
     ******************************************************************************
     * Copies a frame, objects or similar from the RESOURCES area to the given page at its
     * original position.
     *
     *************************************************************************
     */
    @Override
    public void copy(String frameOrObject, int page) {
        String methodname = "copy(String frameOrObject, int page)";
        logger.info("entering -" + methodname);

        // Zero offsets place the copy at its RESOURCES position on the given page.
        copy_relative(frameOrObject, page, 0.0, 0.0);
        logger.info("leaving -" + methodname);
    }

    /**
     ******************************************************************************
     * Appends a new page and copies a frame, objects or similar from the RESOURCES area onto it.
     *
     *************************************************************************
     */
    @Override
    public void append(String frameOrObject) {
        String methodname = "append(String frameOrObject)";
        logger.info("entering -" + methodname);

        if (null == frameOrObject) {
            logger.debug(methodname + " - Der <frameOrObject>-Parameter hat den Wert null.");
            logger.info("leaving -" + methodname);
            return;
        }
        // Validate object existence in the area
        JfpDynamicForms.objectExistsArea existsSOURCE_AREA = JfpDynamicForms.objectExistsArea.RESOURCES;
        // Existence is checked in RESOURCES, where copy reads from, before a page is appended, so
        // an unknown name adds no page.
        if (false == getJfpDynamicForms().objectExists(existsSOURCE_AREA, frameOrObject)) {
            logger.debug(methodname + " - Das Objekt mit dem Namen: " + frameOrObject
                    + " existiert nicht im Bereich: " + existsSOURCE_AREA.nodename());
            logger.info("leaving -" + methodname);
            return;
        }
        // The index is read before appendPage raises the count, so it names the page appendPage
        // creates. Example: with 3 pages, num is 3 and the copy goes to the new fourth page.
        int num = getPagenum(); // index of the page that is appended next

        // appendPage inserts an empty page.
        appendPage();
        copy(frameOrObject, num);
        logger.info("leaving -" + methodname);
    }

    @Override
    public void delete(String frameOrObject) {
        String methodname = "delete(String frameOrObject)";
        logger.info("entering -" + methodname);

        if (null == frameOrObject) {
            logger.debug(methodname + " - Der <frameOrObject>-Parameter hat den Wert null.");
            logger.info("leaving -" + methodname);
            return;
        }
        // Validate object existence in the area
        JfpDynamicForms.objectExistsArea existsSOURCE_AREA = JfpDynamicForms.objectExistsArea.OBJECTS;
        // Removes from OBJECTS only; RESOURCES keeps its original, so copy can still use it.
        if (false == getJfpDynamicForms().objectExists(existsSOURCE_AREA, frameOrObject)) {
            logger.debug(methodname + " - Das Objekt mit dem Namen: " + frameOrObject
                    + " existiert nicht im Bereich: " + existsSOURCE_AREA.nodename());
            logger.info("leaving -" + methodname);
            return;
        }
        getJfpDynamicForms().objectRemove(
                JfpDynamicForms.objectRemoveArea.OBJECTS, frameOrObject);
        logger.info("leaving -" + methodname);
    }

    /**
     ******************************************************************************
     * Causes a repaint of the viewport.
     *
     *************************************************************************
     */
    @Override
    public void repaint() {
        String methodname = "repaint()";
        logger.info("entering -" + methodname);

        // Always goes through getJfpDynamicForms(), so it needs a rezeptor that supplies that
        // interface.
        getJfpDynamicForms().rePaint();
        logger.info("leaving -" + methodname);
    }
}
