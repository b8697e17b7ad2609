/*
 * An invisible, clickable area on a form that runs an action when clicked or keyed. prvsetup
 * creates an ObjectHotspotFocusableComponent, adds it to the form, sizes it from loc, may parse a
 * ValidatorSet, and then derives the component's visibility, enabled and focusable state from the
 * XML flags. message() toggles activation, stores the plugin callback ids (where -1 means none),
 * and answers flag, type, page and attribute queries. doIt() is the action itself: it runs the
 * validator trigger and then the change plugin. It is reached through the MOUSERELEASED message
 * and through the component's click, Enter and Space handlers.
 */
package de.belterix.jfp.objects;

import de.belterix.cirali.core.JfpUrlRef;
import de.belterix.commons.core.FjdBoolean;
import de.belterix.commons.core.Logger;
import de.belterix.commons.xml.XmlCursor;
import de.belterix.jfp.Jre131Focus;
import de.belterix.jfp.interfaces.JfpObjectType;
import de.belterix.jfp.message.Message;
import de.belterix.jfp.message.MessagePlugin;
import de.belterix.jfp.validation.ValidatorSet;

import javax.swing.JComponent;

class ObjectHotspot
    extends
        ObjectGenobj
{

    private static Logger logger = Logger.getLogger(ObjectHotspot.class.getName());
    private ObjectHotspotFocusableComponent focusableHotspot;
    /**
     * Callback id for doIt(); -1 means none. PLUGINCHANGEMETHOD sets it and PLUGIN_DISCONNECT
     * resets it to -1.
     */
    private int plugin_change = -1;
    /**
     * The focus callback ids are package-visible because ObjectHotspotFocusableComponent reads
     * them in its focus handlers; -1 means no callback.
     */
    public int plugin_setfocus = -1;
    public int plugin_killfocus = -1;
    /**
     * Stays null unless the form asks for validators to be parsed in prvsetup; doIt() skips the
     * trigger while it is null.
     */
    private ValidatorSet vset = null ;

    /**
     * Der Konstruktor.
     */
    public ObjectHotspot()
    {
        // Set in the constructor because the base setup() tests xmlType while building loc, before
        // prvsetup runs; a HOTSPOT does not take the LINE branch.
        xmlType = JfpObjectType.HOTSPOT.getTypeID();
    }

      public JComponent getComponent() {
          return focusableHotspot;
      }

    /**
     * Diese Methode liefert immer _false_.
     */
    public boolean isVisibleOnScreen() {
        // The hotspot itself is never drawn or printed; its on-screen state comes from
        // payAttentionToComponentState, which reads xmlHidden and xmlView directly.
        return false;
    }

    /**
     * Diese Methode liefert immer _false_.
     */
    public boolean isVisibleWithPrinting() {
        return false;
    }

    /**
     * Überschreibt Basismethode.
     */
      public void prvsetup(XmlCursor cursor,int uidP) {
          // xmlTab is passed on so the component's wantsTab() can report it.
          focusableHotspot = new ObjectHotspotFocusableComponent(this, xmlTab);
          form.add(focusableHotspot);
          // This must follow the component's creation, because rescale does nothing while
          // focusableHotspot is null.
          rescale(true);
          if (form.isValidatorSet2BeExecutedInPrvSetup()) {
            vset = ValidatorSet.parse(cursor, xmlName);
          }
          // Must come after the component exists, since payAttentionToComponentState uses
          // focusableHotspot without a null check.
          payAttentionToComponentState();
    }

    /**
     * Überschreibt Basismethode.
     * Passt die Lage der Komponente an die Lokationsdaten an.
     */
    public void rescale(boolean withcomponents) {
        if (null != focusableHotspot) {
            focusableHotspot.setBounds(loc.uiLeft,
                          loc.uiTop, loc.uiWidth, loc.uiHeight);
        }
    }

     /**
     * Überschreibt Basismethode.
     * Hängt Name und Wert dieses Objekts an den Anfrage-String an, sofern ein Name vorhanden ist.
     * @param str bisheriger Anfrage-String
     * @return erweiterter Anfrage-String
     */
    public String httpDataCollect(String str) {
          // An unnamed hotspot adds nothing to the request.
          if (xmlName.length() == 0) {
              return str;
          }
          else {
                // getValue is not overridden here, so the base returns its default and the value
                // is always FjdBoolean's string for false, trimmed. For example, a hotspot named
                // ok appends "&ok=" followed by that encoded string.
                return
                    str
                    + "&"
                    + JfpUrlRef.encode4URL(xmlName)
                    + "="
                    + JfpUrlRef.encode4URL(getValue(FjdBoolean.getValueAsString(false)).trim());
          }
    }

    public void payAttentionToComponentState() {

        JComponent aC = focusableHotspot;

        if((false == xmlHidden)
           && ( true  == xmlView)) {
               aC.setVisible(true);
               // The component is enabled and focusable only if the object is active and the
               // form's container also allows activation.
               boolean bActive = xmlActive && form.isContainerAllowingActivation();
               aC.setEnabled(bActive);
               Jre131Focus.setFocusable(aC, bActive);
        }
      else {
            // A hidden hotspot, or one with view off, is made invisible, disabled and unfocusable,
            // whatever xmlActive holds.
            aC.setVisible(false);
            aC.setEnabled(false);
            Jre131Focus.setFocusable(aC, false);
      }

    }

    /**
     * Überschreibt Basismethode.
     * Verarbeitet die an dieses Objekt gerichteten Nachrichten.
     *
     * @param msg die Nachricht
     * @return true, wenn die Nachricht behandelt wurde
     */

       public boolean message(Message msg) {

          switch(msg.cmd)
          {
              case Message.ACTIVATE: // aktivieren
                    // When the container forbids activation, the request is ignored but still
                    // reported as handled.
                    if(form.isContainerAllowingActivation()) {
                        xmlActive = true;
                        payAttentionToComponentState();
                    }
                    return true;
              case Message.DEACTIVATE: // deaktivieren
                    // Deactivation always applies, with no container check.
                    xmlActive = false;
                    payAttentionToComponentState();
                    return true;
              // The result comes from doIt(), which always returns true.
              case Message.MOUSERELEASED: return doIt();

              case Message.PLUGINCHANGEMETHOD: {
                   logger.info(logName() + " PLUGINCHANGEMETHOD assigned: " + msg.ipar1);
                   plugin_change = msg.ipar1;
                   return true;
              }
              case Message.PLUGINSETFOCUSMETHOD: {
                   logger.info(logName() + " PLUGINSETFOCUSMETHOD assigned: " + msg.ipar1);
                   plugin_setfocus = msg.ipar1;
                   return true;
              }
              case Message.PLUGINKILLFOCUSMETHOD: {
                   logger.info(logName() + " PLUGINKILLFOCUSMETHOD assigned: " + msg.ipar1);
                   plugin_killfocus = msg.ipar1;
                   return true;
              }
              case Message.GET_OBJECT_TYPE:
              		msg.ipar1 = JfpObjectType.HOTSPOT.getTypeID();
              		return true;
              case Message.GETFLAGPRINT:
              {
                  msg.bpar1 = xmlPrint;
                  return true;
              }
              case Message.GETFLAGHIDDEN:
              {
                  msg.bpar1 = xmlHidden;
                  return true;
              }
              case Message.GETFLAGVIEW:
              {
                  msg.bpar1 = xmlView;
                  return true;
              }
              case Message.GETFLAGACTIVE:
              {
                  msg.bpar1 = xmlActive;
                  return true;
              }
              case Message.GETFOCUSSTATE: // hat die Komponente den Fokus?
              {
                  // Before prvsetup has created the component, false is reported.
                  msg.bpar1 = (null != this.focusableHotspot) ? 
                    this.focusableHotspot.isFocusOwner() : false;
                  return true;
              }
              case Message.GETPAGE: {
                  msg.ipar1 = xmlPage;
                  return true;
              }
              case Message.GETTYPE: {
                  msg.ipar1 = xmlType;
                  return true;
              }
              case Message.GETATTRIBUTE: {

                  // Parameterauswahl
                  boolean bRetVal = true;
                  // The answer is returned in spar1 as a string; for an unknown attribute id the
                  // method returns false and leaves spar1 untouched.
                  switch(msg.ipar1) {
                      case ObjectAttribute.ATT_XML_ACTIVE: {
                              msg.spar1 = FjdBoolean.getValueAsString(xmlActive);
                              break;
                      }
                      case ObjectAttribute.ATT_XML_HIDDEN: {
                            msg.spar1 = FjdBoolean.getValueAsString(xmlHidden);
                              break;
                      }
                      case ObjectAttribute.ATT_XML_VIEW: {
                            msg.spar1 = FjdBoolean.getValueAsString(xmlView);
                            break;
                      }
                      case ObjectAttribute.ATT_XML_PRINT: {
                              msg.spar1 = FjdBoolean.getValueAsString(xmlPrint);
                              break;
                      }
                      case ObjectAttribute.ATT_XML_TAB: {
                    	  msg.spar1 = FjdBoolean.getValueAsString(xmlTab);
                              break;
                      }
                      
                          // Bildschirmposition links oben
                      case ObjectAttribute.ATT_X_POS_SCREEN: {
                          // getScreenPosLT yields (-1,-1) when the component is not showing, so
                          // the answer is then "-1".
                          msg.spar1 =  "" +  getScreenPosLT().x;
                          break;
                      }
                      case ObjectAttribute.ATT_Y_POS_SCREEN: {
                          msg.spar1 = "" + getScreenPosLT().y;
                          break;
                      }
                      
                      default:
                      {
                          bRetVal = false;    
                      }
                  }
                  return bRetVal;
              }
              case Message.PLUGIN_DISCONNECT: // Plugin-Callbacks freigeben
              {
                  // Both branches clear all three ids to -1; the debug branch also logs each id
                  // that was actually set.
                  if(Logger.debug)
                  {
                    if(-1 != plugin_change) {
                          plugin_change = -1;
                          logger.info(logName() + " removed plugin_change callback-method.");
                     }

                     if(-1 != plugin_setfocus) {
                          plugin_setfocus = -1;
                          logger.info(logName() + " removed plugin_setfocus callback-method.");
                      }

                      if(-1 != plugin_killfocus) {
                          plugin_killfocus = -1;
                          logger.info(logName() + " removed plugin_killfocus callback-method.");
                      }
                  }
                  else
                  {
                      plugin_killfocus = -1;
                      plugin_setfocus = -1;
                      plugin_change = -1;
                  }
                  return true;
              }
              case Message.CENTER_IF_GONE:
              {
                  centerIfGone();
                  return true;
              }

              default:
                  return false;
            }
      }

      /**
       * Überschreibt Basismethode.
       */
      public void prepareSerialize() {
      }

      /**
       * Überschreibt Basismethode.
       * Diese Methode bereitet den Abbau des Objekts vor.
       * D.h. separat zu dem von JProvencal verwalteten
       * Objekt erstellte Resourcen werden an dieser
       * Stelle freigegeben.
       */
      public void destruct() {
          // Only the Swing component is removed from the form; the field keeps its reference.
          if (null != focusableHotspot) {
              form.remove(focusableHotspot);
          }
      }
    /**
              * Diese Methode führt die Aktion des Hotspots aus (Mausklick, Enter oder Leertaste).
              * @return
              */
            public boolean doIt() {
                    // An inactive hotspot does nothing, but still returns true so the triggering
                    // message counts as handled.
                    if(false == xmlActive) { // wenn nicht aktiv
                            return true;         // dann Stop
                    }
                    if(null != vset) {
                        // Validation runs before the change plugin.
                        vset.function_trigger(form);
                    }
                    if(-1 != plugin_change) {
                        // The plugin call is issued by constructing the MessagePlugin; the
                        // instance is not kept.
                        new MessagePlugin(plugin_change, true, form);
                    }
                    return true;
            }
}
