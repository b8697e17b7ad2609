/*
 * Implements a form dropdown on a Swing JComboBox whose entries come from two parallel string
 * lists: the text shown in the open popup and the value shown in the edit field, which is the
 * value stored. prvsetup reads attributes and entries from an XML cursor and builds the combobox
 * with a Windows-based UI and a list model that swaps between the two lists as the popup opens and
 * closes. It then fills the combobox through refillCombobox. Editable dropdowns get their own
 * editor, whose document limits input by maximum length and by the printed width of the text, and
 * whose focus handlers run the validator set and the plugin callbacks. Selection changes flow from
 * the model's setSelectedItem into stateChanged, which notifies the form, the group and plugins,
 * guarded by a static flag shared by all instances. The message method serves the form's message
 * system, and prepareSerialize and print write the current state back to XML and render it for
 * printing.
 */
package de.belterix.jfp.objects;

import com.sun.java.swing.plaf.windows.WindowsComboBoxUI;

import de.belterix.cirali.core.JfpCt;
import de.belterix.cirali.core.JfpRefillDropdownHelperClass;
import de.belterix.cirali.core.JfpStringList;
import de.belterix.cirali.core.JfpUrlRef;
import de.belterix.commons.core.Ct;
import de.belterix.commons.core.FjdBoolean;
import de.belterix.commons.core.Jre131;
import de.belterix.commons.core.Logger;
import de.belterix.commons.core.VMVersion;
import de.belterix.commons.genrenderer.Location;
import de.belterix.commons.xml.CiraliFont;
import de.belterix.commons.xml.XmlCursor;
import de.belterix.jfp.Jre131Focus;
import de.belterix.jfp.interfaces.JfpGlobVarReadInterface;
import de.belterix.jfp.interfaces.JfpObjectType;
import de.belterix.jfp.message.Message;
import de.belterix.jfp.message.MessageForm;
import de.belterix.jfp.message.MessageGroup;
import de.belterix.jfp.message.MessageId;
import de.belterix.jfp.message.MessagePlugin;
import de.belterix.jfp.textmetrics.LayoutUnits;
import de.belterix.jfp.textmetrics.JfpTextmetricsFontData;
import de.belterix.jfp.textmetrics.JfpTextmetricsTextAtomizer;
import de.belterix.jfp.validation.JfpParamParser;
import de.belterix.jfp.validation.ValidatorSet;
import de.belterix.jfp.validation.ValidatorSetList;

import java.awt.BasicStroke;
import java.awt.Color;
import java.awt.Component;
import java.awt.Dimension;
import java.awt.FontMetrics;
import java.awt.Frame;
import java.awt.Graphics2D;
import java.awt.Rectangle;
import java.awt.Stroke;
import java.awt.Toolkit;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.FocusEvent;
import java.awt.event.FocusListener;
import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;
import java.awt.event.KeyEvent;
import java.awt.event.KeyListener;
import java.awt.event.MouseEvent;
import java.awt.event.MouseListener;
import java.util.Vector;

import javax.swing.AbstractListModel;
import javax.swing.ComboBoxModel;
import javax.swing.JButton;
import javax.swing.JComboBox;
import javax.swing.JComponent;
import javax.swing.JDialog;
import javax.swing.JOptionPane;
import javax.swing.JPopupMenu;
import javax.swing.JScrollPane;
import javax.swing.JTextField;
import javax.swing.JToolTip;
import javax.swing.ToolTipManager;
import javax.swing.border.Border;
import javax.swing.event.PopupMenuEvent;
import javax.swing.event.PopupMenuListener;
import javax.swing.plaf.ComboBoxUI;
import javax.swing.plaf.basic.BasicComboBoxEditor;
import javax.swing.plaf.basic.BasicComboPopup;
import javax.swing.plaf.basic.ComboPopup;
import javax.swing.text.AttributeSet;
import javax.swing.text.BadLocationException;
import javax.swing.text.PlainDocument;

/**
 * Dropdown object kept compatible with a Java 1.5 JVM.
 */
class ObjectDropdown_JVM_15_Compat extends ObjectGenobj implements FocusListener, ItemListener, ActionListener,GenobjLateConstruct, JfpObjectInterfaceRefill, MouseListener {
	
    static Logger logger = Logger.getLogger(ObjectDropdown_JVM_15_Compat.class.getName());
    
	/**
	 * Created in prvsetup; most methods use it without a null check, so they need prvsetup to have
	 * run first.
	 */
	SteppedComboBox combobox;
	/**
	 * Replaced by a fresh model during prvsetup; the instance held here is the one
	 * fetchAndWirePopupMenuReference registers as popup listener.
	 */
	JfpListModel m_model;
	/**
	 * Found lazily by fetchAndWirePopupMenuReference; stays null until a popup whose first child
	 * is a JScrollPane has been found.
	 */
	JPopupMenu m_thePopupMenu = null;
	CiraliFont xmlFont = new CiraliFont();
	/**
	 * Set by updateJavasideFontsize; bFitsInWidth measures editor input with it and
	 * onFontsizeChanged gives its font to the editor.
	 */
	JfpTextmetricsFontData m_currentFontData =  null;
	/**
	 * True from prvsetup until late_construct clears it; while true, insertString keeps text
	 * beyond maxlen or the field width instead of beeping.
	 */
	protected boolean m_bAllowContentOverfilling = false;
	/**
	 * Maximum number of editor characters; 0 disables the limit in both insertString and keyTyped.
	 */
	int maxlen = 255;
	JfpStringList m_popupmenu_values = new JfpStringList();// itemcount must be same as m_editfield_values
	JfpStringList m_editfield_values = new JfpStringList();// itemcount must be same as m_popupmenu_values
	ValidatorSetList m_ITEMvset = new ValidatorSetList();// itemcount should be same as m_editfield_values
	/**
	 * Decides whether value, focus, enable and visibility calls work on the editor text field or
	 * on the combobox itself.
	 */
	boolean xmlEditable = false;
	/**
	 * Passed as tooltip text in prvsetup; a non-blank value also switches tooltips on for the
	 * combobox and the editor field.
	 */
	String xmlNobarrier;
	String xmlCurrentValue;
	/**
	 * Trimmed value captured at the end of prvsetup or on UPDATE_INITIAL_VALUE; isChanged compares
	 * against it.
	 */
	String initialValue;
	ValidatorSet vset = null;
	/**
	 * Plugin callback ids assigned through messages; -1 means no callback is attached.
	 */
	int plugin_setfocus = -1;
	int plugin_killfocus = -1;
	int plugin_change = -1;
	Object selected;
	/**
	 * Holds the previous graphics stroke during print so it can be restored after an underlined
	 * value is drawn.
	 */
	Stroke oldstroke = null;
	double scaled_underline_linesize;
	/**
	 * Cached underline stroke; reset to null whenever the scaled line size is recomputed, so print
	 * builds a new one.
	 */
	Stroke scaled_underline_stroke = null;
	/**
	 * Background colour components from the XML, each defaulting to 255; setEnabled applies them
	 * when the dropdown is enabled.
	 */
	private int xmlRed;
	private int xmlGreen;
	private int xmlBlue;
    /**
     * Static, so one flag serves every dropdown instance: while any of them is inside prvsetup or
     * stateChanged, stateChanged in all of them skips its notification part.
     */
    private static boolean bStateChangedBlocker = true;// if set to true, the state changed command will not be executed
    /**
     * When true, onFontsizeChanged uses the location height plus 4 as box height instead of the
     * font's preferred height.
     */
    boolean apply_given_boxheight = false;
	
    /**
     * Text field used as editor component; it never takes a border and reports the tab flag given
     * at construction.
     */
    static class JfpBorderlessTextField extends JTextField implements WantsTabReturnable , FocusListener {
    	private boolean hasTab;

		@Override
		public boolean wantsTab() {
			return hasTab;
		}
		
	    protected void activateToolTips(boolean register) {
	        JComponent component=this;

	        if (null!=component) {
	            ToolTipManager tooltipManager=ToolTipManager.sharedInstance();

	            if (register) {
	                tooltipManager.registerComponent(component);
	            } else {
	                tooltipManager.unregisterComponent(component);
	            }
	        }
	    }

		public JfpBorderlessTextField(String value, int n, boolean hasTab, boolean activateToolTips) {
			super(value, n);
			this.hasTab = hasTab;
			this.addFocusListener(this);
			activateToolTips(activateToolTips);
		}
		
		/**
		 * Skipping identical text avoids a remove-and-insert on the document, which would run the
		 * editor document's length and width checks again on unchanged content.
		 */
		@Override
		public void setText(String s) {
			if (getText().equals(s)) {
				return;
			}
			super.setText(s);
		}

		/**
		 * Every border is ignored, so the field stays borderless; the combobox border shows focus
		 * instead.
		 */
		@Override
		public void setBorder(Border b){
			// empty - so it will not change the border
		}

		@Override
		public void focusGained(FocusEvent e) {
		}

		@Override
		public void focusLost(FocusEvent e) {
		}
	}
	
    
	/**
	 * Windows combobox UI whose popup may be wider than the box and whose value area covers the
	 * insets of a non-editable box.
	 */
	class SteppedComboBoxUI extends WindowsComboBoxUI {

		protected ComboPopup createPopup() {

			BasicComboPopup popup = new BasicComboPopup(comboBox) {
		    	
		        // Sizes the popup before showing it, with the height taken from the maximum row
		        // count, and opens it directly below the combobox.
		        @Override
				public void show() {

		            // the popup is at least as wide as its widest entry
		            Dimension popupSize = ((SteppedComboBox) comboBox).getPopupSize();
		            popupSize.setSize(popupSize.width, getPopupHeightForRowCount(comboBox.getMaximumRowCount()));

		            Rectangle popupBounds = computePopupBounds(
		                0,
		                comboBox.getBounds().height,
		                popupSize.width, popupSize.height);

		            scroller.setMaximumSize(popupBounds.getSize());
		            scroller.setPreferredSize(popupBounds.getSize());
		            scroller.setMinimumSize(popupBounds.getSize());

		            list.invalidate();
		            int selectedIndex = comboBox.getSelectedIndex();

		            // With no selection the list selection is cleared so no stale row is
		            // highlighted; otherwise the combobox selection is mirrored and scrolled into
		            // view.
		            if (selectedIndex == -1) {
		                list.clearSelection();
		            } else {
		                list.setSelectedIndex(selectedIndex);
		            }

		            list.ensureIndexIsVisible(list.getSelectedIndex());
		            setLightWeightPopupEnabled(comboBox.isLightWeightPopupEnabled());

		            // Fired before showing, so popup listeners such as JfpListModel switch to the
		            // popup texts before the list paints.
		            comboBox.firePopupMenuWillBecomeVisible();
		            show(comboBox, popupBounds.x, popupBounds.y);
		        }

		    };
		    popup.getAccessibleContext().setAccessibleParent(comboBox);

		    return popup;
		}

		/**
		 * Return the location and size of the text area.
		 * For non-editable dropdowns the area is widened over the insets.
		 *
		 * @return rectangle for areas other than the arrow button.
		 */
		protected Rectangle rectangleForCurrentValue()
		{
			// For a non-editable dropdown each inset is folded into the area: x=2, y=3, width 50,
			// height 14 becomes y=0, height 20, x=-1, width 54. Editable dropdowns keep the
			// default area.
			Rectangle retVal = super.rectangleForCurrentValue();
			
			if (false == xmlEditable)
			{
				logger.info_once("rectangleForCurrentValue vorher: " + retVal);
				    
				if (retVal.y > 0)
				{
					retVal.height = retVal.height + retVal.y + retVal.y;
					retVal.y      = 0;
				}
				if (retVal.x > 0)
				{
					retVal.width  = retVal.width + retVal.x + retVal.x;
					retVal.x      = -1;
				}
				logger.info_once("rectangleForCurrentValue nachher: " + retVal);
			}			
			
		    return retVal;
		} 
	};// class SteppedComboBoxUI 
	
	/**
	 * JComboBox using SteppedComboBoxUI; only the model constructor sets the tab flag, the array
	 * and Vector constructors leave it false.
	 */
	class SteppedComboBox extends JComboBox implements WantsTabReturnable{
		private boolean hasTab;

		@Override
		public boolean wantsTab() {
			return hasTab;
		}


		@Override
		public JToolTip createToolTip()
		{
			return new ObjectToolTip();

		}


		public SteppedComboBox(ComboBoxModel aModel, boolean hasTab) {
		    super(aModel);
		    setUI(new SteppedComboBoxUI());
		    this.hasTab = hasTab;
		}

		public SteppedComboBox(final Object items[]) {
		    super(items);
		    setUI(new SteppedComboBoxUI());
		}

		public SteppedComboBox(Vector items) {
		    super(items);
		    setUI(new SteppedComboBoxUI());
		}

		/**
		 * Width is the larger of the current width and 10 plus the pixel width of each popup text:
		 * a box 80 wide whose widest text measures 120 pixels gives 130. The height stays the
		 * current height.
		 */
		public Dimension getPopupSize() {
		    Dimension size = getSize();
		    FontMetrics fm = getFontMetrics(getFont());
		    if ((null != fm) && (null != m_popupmenu_values)) {
		        for (int i = 0; i < m_popupmenu_values.size(); i++) {
		            size.width = Math.max(size.width, 10 + fm.stringWidth(m_popupmenu_values.get(i)));
		        }
		    }
		    return new Dimension(size.width, size.height);
		}

		/**
		 * Upon hitting the <code>tab</code> key, the dropdown has to be closed.
		 */
		@Override
		public void processKeyEvent(KeyEvent e) {
			if (e.getKeyCode()==KeyEvent.VK_TAB)
				hidePopup();
			super.processKeyEvent(e);
		}
		
		
	};// class SteppedComboBox

    /**
     * Serves either the popup list or the edit-field list, chosen by bIsMenuVisible, which the
     * popup listener methods toggle. lastIdx keeps the index where the selection was matched, so a
     * choice made in the popup can be mapped back to its edit-field value.
     */
    class JfpListModel extends AbstractListModel implements ComboBoxModel, PopupMenuListener {
    	
        boolean            bIsMenuVisible = false;
        int                lastIdx        = 0;
        Object             current_selection;

        /**
         * @see javax.swing.ListModel#getSize()
        */
        public int getSize() {
            // The size comes from the popup list; both lists are expected to hold the same number
            // of items.
            return m_popupmenu_values.size(); 
        }

        /**
         * @see javax.swing.ListModel#getElementAt(int)
         */
        public Object getElementAt(int index) {

            String RetVal = "";

            // Negative indices yield an empty string instead of an element.
            if (index >= 0) {
                if (bIsMenuVisible) {
                    if (null == m_thePopupMenu) {
                        fetchAndWirePopupMenuReference();
                    }
                    // The popup reference is wired on first use, so later close and cancel events
                    // reach this model.
                    RetVal = (m_popupmenu_values.get(index));
                } else {
                    RetVal = (m_editfield_values.get(index));
                }
            }
            return RetVal;
        }

        /**
         * @see javax.swing.ComboBoxModel#setSelectedItem(Object)
         */
        public void setSelectedItem(Object obj) {
        	
            // Only non-null String selections are handled; anything else leaves the selection
            // unchanged and fires no event.
            if ((null != obj) && (obj instanceof String)) {
            	
                boolean bPropagateChangedState = true;
                
            	// Selecting the current value again still fires the change event below, but does
            	// not call stateChanged.
            	if ((null != current_selection) &&
					((String)obj).equals(current_selection)) {
            		logger.debug(logName() + "setSelectedItem - this change notification gets blocked - the current selection is already: \"" + current_selection + "\"");
            		bPropagateChangedState = false;
            	}
            	else 
            	{
            		logger.info(logName() + "setSelectedItem - this change notification gets propagated - the new selecion is: \"" + current_selection + "\"");
            	}
            	
            	current_selection = obj;
                String str       = (String) obj;
                // lastIdx is searched only in the list currently shown; if the text is not found
                // it stays -1 and getSelectedItem falls back to the stored object.
                lastIdx          = -1;

                if (bIsMenuVisible) {
                    if (null == m_thePopupMenu) {
                        fetchAndWirePopupMenuReference();
                    }
                    if (null != m_popupmenu_values) {
                        for (int i = 0; (i < (m_popupmenu_values.length())) && (-1 == lastIdx); i++) {
                            if (str.equals(m_popupmenu_values.get(i))) {
                                lastIdx = i;
                            }
                        }
                    }
                } else {
                    if (null != m_editfield_values) {
                        for (int i = 0; (i < (m_editfield_values.length())) && (-1 == lastIdx); i++) {
                            if (str.equals(m_editfield_values.get(i))) {
                                lastIdx = i;
                            }
                        }
                    }
                }
                // stateChanged is further gated by the static blocker flag.
                if (bPropagateChangedState)
                	ObjectDropdown_JVM_15_Compat.this.stateChanged();
                
                // A -1 to -1 range is the ComboBoxModel way of announcing that the selected item
                // changed.
                this.fireContentsChanged(this, -1, -1);
            }
        }

        /**
         * @see javax.swing.ComboBoxModel#getSelectedItem()
         */
        public Object getSelectedItem() {
            // Returns the entry at lastIdx from the list matching the popup state, so one
            // selection reads as popup text while the popup is open and as edit-field value
            // otherwise. An out-of-range lastIdx returns the stored object as it is.
            Object RetValSelected = current_selection;

            if ((null != m_editfield_values) && (lastIdx >= 0) && (lastIdx < m_editfield_values.length())) {

                if (bIsMenuVisible) {
                    if (null == m_thePopupMenu) {
                        fetchAndWirePopupMenuReference();
                    }
                    RetValSelected = (m_popupmenu_values.get(lastIdx));
                } else {
                    RetValSelected = (m_editfield_values.get(lastIdx));
                }
            }

            return RetValSelected;
        }

        /**
         * Takes accessible child 0 of the combobox UI and accepts it only if it is a JPopupMenu
         * whose first component is a JScrollPane; then stores it and registers m_model as its
         * listener. Once stored, later calls return at once, so the listener is added only once.
         */
        public void fetchAndWirePopupMenuReference() {

            if (null != m_thePopupMenu) {
                return; // already previously successfully wired 
            }

            ComboBoxUI aComboBoxUI = combobox.getUI();
            Object     obj         = aComboBoxUI.getAccessibleChild(combobox, 0);

            if (obj instanceof JPopupMenu) {

                JPopupMenu thePopupMenu = (JPopupMenu) obj;
                obj      = thePopupMenu.getComponent(0);
                if (!(obj instanceof JScrollPane)) {
                    return;
                }

                m_thePopupMenu = thePopupMenu;
                m_thePopupMenu.addPopupMenuListener(m_model);
            }

        }

        /**
         * Reports the edit-field rows as removed and the popup rows as added, so the list repaints
         * with popup texts. Each event is skipped when its list has fewer than two items; with
         * three items the range is 0 to 2.
         */
        public void popupMenuWillBecomeVisible(PopupMenuEvent e) {
            bIsMenuVisible = true;

            int oldSize = m_editfield_values.length();
            if (oldSize - 1 > 0)
                this.fireIntervalRemoved(this, 0, oldSize - 1);
            if (m_popupmenu_values.length() - 1 > 0)            
                this.fireIntervalAdded(this, 0, m_popupmenu_values.length() - 1);
            
            if (null == m_thePopupMenu) {
                return;
            }

        }

        /**
         * Swaps the rows back, then maps the choice to its edit-field value: if the user picked
         * popup text at index 1 whose edit-field value is DE, setSelectedItem is called with DE
         * and the stored selection becomes DE.
         */
        public void popupMenuWillBecomeInvisible(PopupMenuEvent e) {
            int oldSize = m_editfield_values.length();
            if (oldSize - 1 > 0)
                this.fireIntervalRemoved(this, 0, oldSize - 1);
            if (m_editfield_values.length() - 1 > 0)
                this.fireIntervalAdded(this, 0, m_editfield_values.length() - 1);

            // Cleared first, so this setSelectedItem call matches against the edit-field values.
            bIsMenuVisible = false;
            if ((lastIdx >= 0) && (lastIdx < m_editfield_values.length())) {
                String aStr = m_editfield_values.get(lastIdx);
                setSelectedItem(aStr);
            }
        }

        /**
         * Cancelling restores the edit-field rows and clears the flag but leaves the selection as
         * it is.
         */
        public void popupMenuCanceled(PopupMenuEvent e) {

            int oldSize = m_editfield_values.length();
            if (oldSize > 1)
            this.fireIntervalRemoved(this, 0, oldSize - 1);
            if (m_editfield_values.length() > 1)
            this.fireIntervalAdded(this, 0, m_editfield_values.length() - 1);
            bIsMenuVisible = false;
        }
    }// class JfpListModel


    /**
     * Editor for editable dropdowns; its text field is built by the document constructor, and
     * field points back at the dropdown for limits, validators and plugins.
     */
    class JfpComboboxEditor extends BasicComboBoxEditor implements FocusListener, KeyListener {

        private ObjectDropdown_JVM_15_Compat  field;

        public class JfpComboboxEditorDocument extends PlainDocument {
        	
            /**
             * Called from the editor constructor after BasicComboBoxEditor has built its default
             * text field; it stores the dropdown and replaces that field with a nine-column
             * borderless one whose tooltips are on only when nobarrier is non-blank.
             */
            public JfpComboboxEditorDocument(ObjectDropdown_JVM_15_Compat _field, boolean hasTab) {
                field  = _field;
                editor = new JfpBorderlessTextField("", 9, hasTab, ((field.xmlNobarrier.trim().length() > 0)?true:false));
                editor.setBorder(null);
            }
            

            public Component getEditorComponent() {
                return editor;
            }

            /**
             * Inserts one character at a time and stops at the first one that would break maxlen
             * (0 means unlimited) or make the text wider than the field. Width is measured on the
             * whole current text with that character appended. Example with maxlen 5: inserting
             * xyz into abc adds x and y, then stops.
             */
            public void insertString(int offset, String str, AttributeSet attributes) throws BadLocationException {

                int i = 0;
                // Without a dropdown reference nothing is inserted.
                if (null == field)
                    return;

                if ((null != str) && (str.length() > 0)) {

                    // The text the document would hold if the whole string fit, used below to
                    // detect a cut.
                    String targetText = (getText(0, offset) + str + getText(offset, getLength() - offset));

                    // insert char by char as long as the maximum length and the available width allow it
                    for (; (0 == field.getMaxLen() ||
                    		getLength() + 1 <= field.getMaxLen()) &&
                    		i <= str.length() - 1 &&
                    		field.bFitsInWidth((getText(0, getLength()) + str.substring(i, i + 1))); i++) {
                        super.insertString(offset + i, str.substring(i, i + 1), attributes);
                    }

                    // After a cut, the rest is inserted anyway while overfilling is allowed;
                    // otherwise the shortened text stays and a beep sounds. In the example abcxy
                    // differs from abcxyz, so after late_construct it beeps and logs both texts.
                    if (false == targetText.equals(getText(0, getLength()))) {
                        if (field.m_bAllowContentOverfilling) {
                            super.insertString(offset + i, str.substring(i, str.length()), attributes);
                        } else {
                            Toolkit.getDefaultToolkit().beep();
                        }
                        if (false == targetText.equals(getText(0, getLength()))) {
                            logger.error(field.logName() + " insertString - cutted content: \n" + "soll: >" + targetText + "<\n" + "ist:  >" + getText(0, getLength()) + "<");
                        }
                    }

                }
            }
        }

    	JfpComboboxEditor(ObjectDropdown_JVM_15_Compat aObjectDropdown, boolean hasTab)
        {
            JfpComboboxEditorDocument document = new JfpComboboxEditorDocument(aObjectDropdown, hasTab);
            editor.setDocument(document);
            editor.addFocusListener(this);
            editor.addKeyListener(this);
        }

        /**
         * Acts only when the form's grab-focus object is this dropdown and the loss is permanent.
         * An invalid non-empty value takes focus back, shows a modal message and registers this
         * dropdown as grab-focus object again, skipping postformat, the plugin and the border
         * reset.
         */
        public void focusLost(FocusEvent e) {
            if (false    == field.form.equalsGrabFocusObjectUID(field.uid))
                return;
            if (e.isTemporary()) {
                return;
            }

            if (field.vset != null) {
                if ((field.getValue("").length() != 0) && (!field.vset.checkValidityAfterPreformat(field.getValue(""),field))) {
                    editor.requestFocus();
                    Frame frame = field.form.getBean().getFrame();
                    JOptionPane optionPane = new JOptionPane(field.vset.getErrtext(),
                                                             JOptionPane.INFORMATION_MESSAGE,
                                                             JOptionPane.DEFAULT_OPTION);
                    JDialog dialog = optionPane.createDialog(frame, "Ung\u00fcltige Eingabe");

                    dialog.show();
                    dialog.dispose();
                    field.form.setGrabFocusObjectUID(field.uid);
                    return;
                }

                // Postformatting is written back through setValue before the validator's focusLost
                // sees the value.
                field.setValue(field.vset.postformat(field.getValue("")));
                field.vset.focusLost(field.getValue(""),field,field.combobox,field.form.getAWTContainer());
            }
                        
            // The kill-focus plugin receives the raw editor text.
            if (field.plugin_killfocus != -1) {
            	new MessagePlugin(field.plugin_killfocus, editor.getText(), field.form);
            }
            field.combobox.setBorder(field.form.bStandardBorder);
        }

        /**
         * The grab-focus id is reset to -1 before the temporary check, so even a temporary gain
         * releases it. A permanent gain shows the focus border, preformats the value, calls the
         * set-focus plugin and centres the field if needed.
         */
        public void focusGained(FocusEvent e) {
            if (false == field.form.equalsGrabFocusObjectUID(field.uid)) {
                return;
            }
            field.form.setGrabFocusObjectUID(-1);
            if (e.isTemporary()) {
                return;
            }

            field.combobox.setBorder(field.form.bInFocusBorder);
            if (field.vset != null) {
                field.setValue(field.vset.preformat(field.getValue("")));
            }

            if (field.plugin_setfocus != -1) {
            	new MessagePlugin(field.plugin_setfocus, editor.getText(), field.form);
            }
            field.centerIfGone();
        }

        public void keyPressed(KeyEvent e) {
        }

        /**
         * Every key release, including keys that change no text, notifies the form, the group and
         * the change plugin through onDocumentContentChanged.
         */
        public void keyReleased(KeyEvent e) {

            field.onDocumentContentChanged();
            if ((null != field.vset) && (null != field.form)) {
                field.vset.keyReleased(field.getValue(""),field);
            }
        }


        
        /**
         * Once the text reaches maxlen, each typed key other than backspace (char 8) is consumed
         * with a beep; pasted text is limited by insertString instead.
         */
        public void keyTyped(KeyEvent e) {
            if ((0 != field.maxlen) && (editor.getText().length() >= field.maxlen) && (e.getKeyChar() != 8)) {
                    e.consume();
                    JfpCt.beep();
                    return;
            }
            if (field.vset != null) {
                char ch = e.getKeyChar();

                // The validator may replace the typed character; the replacement is written back
                // into the event and then checked for refusal against the text, caret position and
                // selection.
                e.setKeyChar(ch = field.vset.charReplacement(ch));
                if (!field.vset.checkCharRefusal(ch,editor.getText(),editor.getCaretPosition(),editor.getSelectedText())) {
                    e.consume();
                    return;
                }
            }
        }
    }// class JfpComboboxEditor

    /**
     * Only the type id is set here; the Swing parts are built later in prvsetup.
     */
    public ObjectDropdown_JVM_15_Compat() {


        xmlType = JfpObjectType.DROPDOWN.getTypeID();
    }

	public JComponent getComponent()
	{
		return combobox;
	}

    /**
     * Editable dropdowns take focus and input in the editor text field, so focus, background and
     * state queries go there; otherwise to the combobox.
     */
    public Component getResolvedEditorComponent() {
    	Component retval;
    	if (xmlEditable)
    	{
    		retval = combobox.getEditor().getEditorComponent(); 
    	}
    	else
    	{
    		retval = combobox; 
    	}
        return retval;
    }

    /**
     * reads the dropdown attributes, the current VALUE and the list entries
     *
     */
    protected void readXMLValues(XmlCursor cursor) {
        // Missing attributes default to maxlen 255, not editable, group 0, a white background and
        // an empty nobarrier.
        xmlFont.xmlParseAttributes(cursor);

        maxlen       = cursor.getIntAttribute("maxlen", 255);
        xmlEditable  = cursor.getBoolAttribute("editable", false);
        xmlGroup     = cursor.getIntAttribute("group", 0);
        xmlRed       = cursor.getIntAttribute("red",   255);
        xmlGreen     = cursor.getIntAttribute("green", 255);
        xmlBlue      = cursor.getIntAttribute("blue",  255);
        xmlNobarrier = cursor.getStringAttribute("nobarrier", "");
        xmlCurrentValue = "";
        XmlCursor c  = cursor.copy();

        // Each child other than VALUE is taken as an entry: its text becomes the edit-field value
        // and its map attribute the popup text.
        for (c.firstChild(); c.isValid(); c.nextSibling()) {
            if (c.getName().equals("VALUE")) {
                xmlCurrentValue = c.getValue("");
            } else {
            	// A sentinel default tells an absent map attribute apart from an empty one;
            	// without map the popup text equals the value.
            	final String strNO_VALUE = "--GrummblFix-OisIsHi--";
                String map   = c.getStringAttribute("map", strNO_VALUE);
                String value = c.getValue("");
                if (map.equals(strNO_VALUE)) {
                	map = value;
                }
                m_popupmenu_values.add(map);
                m_editfield_values.add(value);
                // Per-entry validator sets are parsed only when the form runs validators during
                // prvsetup, so m_ITEMvset can hold fewer entries than the lists.
                if (form.isValidatorSet2BeExecutedInPrvSetup()) {
                    m_ITEMvset.add(ValidatorSet.parse(c, xmlName + "<ITEM>" + value + "</ITEM>"));
                }
            }
        }
    }

    /**
     * The given lists replace the backing lists by reference, so the model reads them directly
     * afterwards. Listeners are removed first so the selection below triggers no callbacks on this
     * object and re-adding them does not register them twice.
     */
    private void refillCombobox(JfpStringList editfield_values,
                                JfpStringList popupmenu_values,
                                String        curvalue,
                                String        strToolTipText,
                                boolean       prvsetup){
		
        m_popupmenu_values = popupmenu_values;
		m_editfield_values = editfield_values;

		if (xmlEditable)
        {
			combobox.getEditor().getEditorComponent().removeMouseListener(this);
		}
        else
        {
        	combobox.removeFocusListener(this);
        	combobox.removeMouseListener(this);
        }

        combobox.removeItemListener(this);

        // A new editor is installed only for editable dropdowns during prvsetup; with prvsetup
        // false the else branch runs, which selects the value and adds the focus and mouse
        // listeners to the combobox itself.
        if (xmlEditable && prvsetup) {

            combobox.setSelectedIndex(-1);

            combobox.setEditor(new JfpComboboxEditor(this, xmlTab));
            // The new text field starts empty, so the value is put into the editor explicitly.
            combobox.getEditor().setItem(curvalue);
            combobox.setSelectedItem(curvalue);
            combobox.getEditor().getEditorComponent().setBackground(new Color(xmlRed, xmlGreen,
                    xmlBlue));
            combobox.getEditor().getEditorComponent().addMouseListener(this);

        } else {
            combobox.setSelectedItem(curvalue);
            combobox.addFocusListener(this);
            combobox.addMouseListener(this);
        }
        combobox.setToolTipText(strToolTipText);
        combobox.addItemListener(this);
    }

    /**
     * 
     * Refills combobox from outside this class via the messagesystem
     *
     * @param _params comma separated values - must be an even number of comma separated parameters
     * @return true on success, otherwise false
     * 
     */
    public boolean refillCombobox(String _params, JfpGlobVarReadInterface varpool) {
    	
    	final String strMaskiertesKomma = "--maskiertesKomma--";
    	// Backslash-comma sequences are swapped for a marker so the splitting below does not cut
    	// inside a value.
    	String params = Jre131.replaceAll(_params, "\\,",strMaskiertesKomma);    	
    	
    	int ctrmax=0;
        // first of we need a loop to count the elements of the given string
    	String strResult;
        
        // Counts entries by asking for increasing indices until Ct.parseEntry returns null.
        while ((strResult = Ct.parseEntry(params, ctrmax, ",")) != null) {
            ctrmax = ctrmax + 1;
        }

        logger.info(logName() + "refillCombobox(...) : counted " + ctrmax + " items.");
        
        // check the number of params for the method
        if (ctrmax < 2) { // if this is the case, we need to log an error message to help the user to identify the problem       	
            logger.error(logName() + "' method refillCombobox - number of params is :" + ctrmax + ". Expecting at least 4 params.");
            for (ctrmax = 0; (strResult = Ct.parseEntry(params, ctrmax, ",")) != null; ctrmax++) {
                logger.error(logName() + "#" + ctrmax + " : " + strResult);
            }
            return false;
        }

        // check for even number of params
        if (1 == (ctrmax % 2)) { // if this is the case, we need to log an error message to help the user to identify the problem       	
            logger.error(logName() + "' method refillCombobox - number of params is :" + ctrmax
                         + ". Only a even number of params is acceptable.");
            logger.error(logName() + "evtl. wurde ein komma nicht maskiert. bitte \\, verwenden um Kommas zu maskieren");
            for (ctrmax = 0; (strResult = Ct.parseEntry(params, ctrmax, ",")) != null; ctrmax++) {
                logger.error(logName() + "#" + ctrmax + " : " + strResult);
            }

            return false;
        }

        JfpParamParser helper=new JfpParamParser();
        
        // the last two params are the current value and the tooltip text
        int idx = 0;
        JfpStringList editfield_values = new JfpStringList();
        // Even indices below ctrmax-2 are edit-field values; each goes through JfpParamParser with
        // the variable pool, and a null result becomes an empty string.
        while(((strResult = Ct.parseEntry(params, idx, ",")) != null) && (idx < (ctrmax - 2)))
        {
            strResult=helper.parse(strResult,varpool, getForm());
            strResult = (null==strResult)?"":strResult;
	        editfield_values.add(strResult);
	        idx = idx + 2;
        }

        idx = 1;
        JfpStringList popupmenu_values = new JfpStringList();
        // Odd indices below ctrmax-2 give the popup texts, so both lists end up with the same item
        // count.
        while(((strResult = Ct.parseEntry(params, idx, ",")) != null) && (idx < (ctrmax - 2)))
        {
            strResult=helper.parse(strResult,varpool, getForm());
            strResult = (null==strResult)?"":strResult;
        	popupmenu_values.add(strResult);
        	idx = idx + 2;
        }
        
        // The last two parameters become current value and tooltip; unlike the entries, these are
        // not mapped from null to empty.
        xmlCurrentValue = helper.parse(Ct.parseEntry(params, (ctrmax - 2), ","),
                varpool,getForm());

        String strToolTipText = helper.parse(Ct.parseEntry(params, (ctrmax - 1), ","),
                varpool,getForm());
        
        // Passing prvsetup true means an editable dropdown gets a fresh editor here.
        refillCombobox(editfield_values,
                popupmenu_values,
                xmlCurrentValue,
                strToolTipText,
                true);
        return true;
    }
    
    
    /**
     * An empty dropdown is not printed.
     * @return boolean
     */
	@Override
    public boolean isVisibleWithPrinting(){
    	
    	// A value that is blank after trimming keeps the dropdown out of printing whatever the
    	// print flag says.
    	if ( 0 == getValue("").trim().length()) {
    		return false;
    	}
    	else {
	        return !xmlHidden && xmlPrint;
    	}    	
    }

	/**
	 * Editable dropdowns ignore the "tab" flag.
	 */
	private boolean mightAcceptTabOnlyIfNotAnEditableDropdown(boolean xmlEditable, boolean xmlTab)
	{
		return (true == xmlEditable) ? false : xmlTab;
	}
	
	/**
	 * The whole setup runs with the static blocker set, so selections made while filling reach no
	 * form, group or plugin; the finally block clears it even if setup throws. Overfilling stays
	 * allowed until late_construct.
	 */
	@Override
    public void prvsetup(XmlCursor cursor, int uidP) {	
        try {
            m_bAllowContentOverfilling = true; // in prvsetup darf alles gefuellt werden, was die xml-datei her gibt
            bStateChangedBlocker = true;
            readXMLValues(cursor);
            m_model = new JfpListModel();
            // A first model lets setValue and rescale work on a real combobox; it is replaced
            // further down.
            combobox = new SteppedComboBox(m_model, mightAcceptTabOnlyIfNotAnEditableDropdown(xmlEditable, xmlTab));
            combobox.setEditable(xmlEditable);
            combobox.setBorder(form.bStandardBorder);
            combobox.addActionListener(this);
            combobox.addItemListener(this);
            // The lists are already read at this point; false keeps the group from hearing about
            // the initial value.
            this.setValue(xmlCurrentValue, false);
    		// For Cirali versions 2 and 3 the ignorefontheight attribute decides whether the given
    		// box height is used; every other version always uses it.
    		switch (form.getCiraliVersion().getID()) {
    		case 2: // fall through
    		case 3:
    			this.apply_given_boxheight = cursor.getBoolAttribute("ignorefontheight", false);
    			break;
    		default:
    			this.apply_given_boxheight = true;
    			break;
    		}

            // First sizing with the XML font, before validators and entries are attached.
            rescale(true);
            if (form.isValidatorSet2BeExecutedInPrvSetup()) {
                vset = ValidatorSet.parse(cursor, xmlName);
            }

            // A fresh model replaces the first and is registered as popup listener on the
            // combobox, so opening and closing the popup swap the two lists.
            m_model = new JfpListModel();
            combobox.setModel(m_model);
            combobox.addPopupMenuListener(m_model);

            // The validator set may rewrite the initial value before it is shown.
            if (vset != null) {
                xmlCurrentValue = vset.construct(xmlCurrentValue);
            }

            // xmlNobarrier serves as tooltip text.
            refillCombobox(m_editfield_values,
                           m_popupmenu_values,
                           xmlCurrentValue,
                           xmlNobarrier,
                           true);
            
            initialValue = getValue("").trim(); // used by isChanged()
        	// Enabled only if the XML allows it and the containing form permits enabling;
        	// focusability then follows enabled and visible.
        	setEnabled(cursor.getBoolAttribute("active", true) 
        			   && form.isContainerAllowingEnabling());   

        	setVisible(xmlView && !xmlHidden);
			setFocusable(combobox.isEnabled() && combobox.isVisible());
            form.add(combobox);
            // Sized again once the combobox is filled and added to the form.
            rescale(true);
            
            activateToolTips(((this.xmlNobarrier.trim().length() > 0)?true:false));
        } finally {
            bStateChangedBlocker = false;
        }
    }


	/**
	 * moves the arrow-button (JButton) to the right border of the combobox
	 * @param ButtonWidth
	 * @param dJTextFieldHeight
	 */
	private void moveArrowButtonToRightBorder(int ButtonWidth,
			int dJTextFieldHeight) {

		// Places each JButton child at the right edge: uiWidth 100, button width 20 and box height
		// 24 give x 82, y 2, width 20, height 20, leaving 2 pixels inside the 104-pixel-wide
		// combobox. Finding no button is only logged.
		boolean buttonFound = false;	
		        
        Component [] comps = combobox.getComponents();
        for (int i=0; i < comps.length; i++)
        {
            if(comps[i] instanceof javax.swing.JButton)
            {
                JButton jButton = (JButton) comps[i];
                jButton.setBounds(loc.uiWidth-ButtonWidth+2,2,ButtonWidth,dJTextFieldHeight-4);
                buttonFound = true;
            }
        }
        
        
        if (false == buttonFound) {	
           logger.error("No JButton Component found in this ComboBox - " + VMVersion.getLongVersionString());
        }		
	}


    /**
     * resizes the combobox, its editor and the arrow button to the current font
     */
    protected void onFontsizeChanged() {  
   	
    	// The box is 4 pixels taller than the location height unless the font's preferred height
    	// is used instead.
    	int dJTextFieldHeight = ((int)loc.uHeight + 4);
    	
    	if (false == apply_given_boxheight) {
    		dJTextFieldHeight = ObjectTextfield.getPreferredHeight(combobox.getFont(), true, ((int)loc.uHeight + 4)) - 1;
    	}
    	
    	// The combobox reaches 2 pixels beyond the location on each side.
    	combobox.setBounds(loc.uiLeft - 2, loc.uiTop - 2, loc.uiWidth + 4, dJTextFieldHeight);
    	
    	// The arrow button is at most 20 pixels wide and never wider than the box is tall.
    	int ButtonWidth = Math.min(20, (dJTextFieldHeight));

    	// The editor sits inside the 2-pixel frame and leaves room for the button.
    	if (this.xmlEditable) {
	    	Component  editor = combobox.getEditor().getEditorComponent();
	    	editor.setFont(m_currentFontData.getFont()); 
	    	editor.setBounds(2,2, (loc.uiWidth - ButtonWidth - 1), (dJTextFieldHeight - 4));
    	}

        // The button is placed by hand only on JVM 1.6.0_12 or newer.
        if (VMVersion.isVM_Version_1_6_0_12_and_Higher())
        {
        	moveArrowButtonToRightBorder(ButtonWidth, dJTextFieldHeight);
        }

        scaled_underline_linesize = LayoutUnits.scaledLineSize(xmlFont.size, form.getZoomFactorsPhysicalValue());
        scaled_underline_stroke   = null; // triggert einen renew
        combobox.invalidate();
        combobox.repaint();
    } 

    /**
     * With withcomponents true the font and all bounds are recomputed; in every case the underline
     * width follows the current zoom and the cached stroke is dropped.
     */
    public void rescale(boolean withcomponents) {
    	if (withcomponents) 
    	{
    		updateJavasideFontsizeWithBoxHeight();
    	}
        scaled_underline_linesize = LayoutUnits.scaledLineSize(xmlFont.size, form.getZoomFactorsPhysicalValue());
        scaled_underline_stroke   = null; // triggert einen renew
    }

    /**
     * Appends the URL-encoded name and value: a=1 with name x and value y gives a=1&x=y. Unnamed
     * dropdowns add nothing.
     */
    public String httpDataCollect(String str) {
        if (xmlName.length() == 0) {
            return str;
        }
        String strValue = getValue("").trim();
        logger.info(logName() + "httpDataCollect Name: '" + xmlName + "' value: '" + strValue + "'");
        return str + "&" + JfpUrlRef.encode4URL(xmlName)
               + "=" + JfpUrlRef.encode4URL(strValue);
    }




    /**
     * Tells the form, broadcasts the value to the group when there is one, and passes the value to
     * the change plugin.
     */
    public void onDocumentContentChanged() {
        form.objectValueChanged(this);
        if (xmlGroup != 0)
            new MessageGroup(JfpObjectType.DROPDOWN.getTypeID(), xmlGroup, Message.SET_GROUPVALUE, this.getValue(""), form);
        if (plugin_change != -1)
            new MessagePlugin(plugin_change, this.getValue(""), form);
    }

    /**
     * Editable dropdowns return the editor item, which may be text outside the list. Non-editable
     * ones return def when nothing is selected, otherwise the model's selected item, which is the
     * popup text while the popup is open.
     */
    public String getValue(String def) {
        String retVal ="";
        if (xmlEditable)
        {
			retVal = (String)(this.combobox.getEditor().getItem());
			
			// wenn hier danebengegriffen wird kommt ClassCastException 
        }
        else
        {
        	if (combobox.getSelectedIndex() == -1)
        	{
        		retVal = def;
        	}
        	else
        	{
        		retVal = (String)(this.combobox.getSelectedItem());
        	}
        }
        return retVal;
    }

    public void destruct() {
        form.remove(combobox);
    }

    /**
     * Draws the current value with the text-metrics atomizer rather than Swing painting;
     * underlining swaps the graphics stroke and restores it at the end.
     */
    public void print(Graphics2D g) {
    	
    	if (true == form.isBlankoPrint())
    	    return;
    	
        oldstroke = null;
        if ((null != xmlFont) && (xmlFont.underline)) {
            oldstroke = g.getStroke();
            if (null == scaled_underline_stroke) {
                // Square caps and round joins with the scaled underline width; built once after
                // each rescale.
                scaled_underline_stroke = new BasicStroke((float)this.scaled_underline_linesize, 2, 1);
            }
            g.setStroke(scaled_underline_stroke);
        }

		JfpTextmetricsTextAtomizer atomizer = new JfpTextmetricsTextAtomizer();
		// atomize returns true when it had to create new fonts, which is only logged.
		if (true==atomizer.atomize(form.getBean().getFontcreator(), this.getValue(""), this.xmlFont, form.textmetrics, form.getZoomFactorsPhysicalValue(), true)) // atomize applies the fonts
		{
			logger.debug(logName() + "one or more new Fonts created during printing process.");
		}

		atomizer.lineAssemblerMm(loc.wWidth, 1.0);

	    Location loc2BeUsed = loc;
        // From Cirali version 4 on the text is centred vertically: top 10, bottom 20 and box
        // height 6 move the top to 10 + (10-6)/2 = 12.
        if (form.getCiraliVersion().getID() > 3) {
        	Location vertCentered = new Location(loc);
        	vertCentered.wTop    = vertCentered.wTop + ((vertCentered.wBottom - vertCentered.wTop - this.getBoxHeight2BeUsed(this.xmlFont)) / 2);
			vertCentered.transformToUser(form.getZoomFactor(), 0, 0);
			loc2BeUsed = vertCentered;
        }
		
		atomizer.renderFramePrecise(g,loc2BeUsed,1,
										1.0,false,
										form.getZoomFactorsPhysicalValue(),
										false, true);

        if (null != oldstroke) {
            g.setStroke(oldstroke);
        }
    }

    /**
     * The validator hears about every valid index change even while blocked; the blocker then
     * stops the rest. Setting it during the body keeps notifications started from here from
     * re-entering, and finally clears it.
     */
    public void stateChanged() {
        int index;
        index = this.combobox.getSelectedIndex();

        if ((vset != null) && (-1 != index))
            vset.dropdownIndexChanged(index, this);

        if (true == bStateChangedBlocker) {
            return;
        }
        try {
            bStateChangedBlocker = true;
            form.objectValueChanged(this);
            // With no selection only the form is told.
            if (-1 == index)
                return;
            
            // Group members receive the index, not the text.
            if (xmlGroup != 0)
                new MessageGroup(JfpObjectType.DROPDOWN.getTypeID(), xmlGroup, Message.SETITEMINDEX, index, form);
            if (index != -1) {
                ValidatorSet ITEMvset           = null;                 
                // Uses the entry's own validator set when one was parsed for that index.
                if ((null != m_ITEMvset) &&     
                    (null != (ITEMvset = m_ITEMvset.get(index, null)))) {
                    ITEMvset.dropdownIndexChanged(index, this);
                }

                if (plugin_change != -1)
                    new MessagePlugin(plugin_change, Integer.toString(index), form);
            }
        } finally {
            bStateChangedBlocker = false;
        }
    }

    /**
     * Only SELECTED events reach the validator; the DESELECTED half of a change is ignored.
     */
    public void itemStateChanged(ItemEvent e) {

        if (e.getStateChange() == ItemEvent.DESELECTED)
            return;
        if (vset != null) {
            vset.contentChanged(this.getValue(""), this);
        }
    }

    /**
     * Writes the value into the VALUE child, creating it if absent, then rewrites ITEM children in
     * list order: existing ones are reused, missing ones added, and any left over deleted.
     */
    public void prepareSerialize() {
        XmlCursor c = xmlCursor.locate("VALUE");

        if (!c.isValid()) {
            c = xmlCursor.addChild("VALUE", "");
        }

        c.setValue(getValue(""));
        c = xmlCursor.locate("ITEM");
        logger.info(logName() + "' prepareSerialize()");
        logger.info(logName() + "popupmenu_values are: " + m_popupmenu_values.toString());
        logger.info(logName() + "editfield_values are: " + m_editfield_values.toString());
        for (int idx = 0; idx < m_popupmenu_values.length(); idx++) {
            if (!c.isValid()) {
                c = xmlCursor.addChild("ITEM", "");
            }
                // The map attribute is written only when popup text and edit-field value differ,
                // matching the fallback in readXMLValues.
                if (m_popupmenu_values.get(idx).equals(m_editfield_values.get(idx))) {
                    c.setValue(m_editfield_values.get(idx));
                    c.removeAttribute("map");
                } else {
                    c.setValue(m_editfield_values.get(idx));
                    c.setAttribute("map", m_popupmenu_values.get(idx));
                }
            c.nextEqual();
        }
        while (c.isValid()) {
        	// The cursor is copied and advanced before deleting, so deletion does not lose the
        	// position of the next ITEM.
        	XmlCursor copy = c.copy();
            c.nextEqual();
            logger.debug(logName() + "prepareSerialize(...) : removing item: " + copy.getDottedName(true) + " value: " + copy.getValue(""));
            copy.delete();
        }

        // The validator writes its own data last.
        if (vset != null) {
            vset.prepareSerialize(getValue(""), this, combobox, form.getAWTContainer());
        }
    }

    /**
     * Both a choice from the list and a confirmed edit broadcast the current value to the group.
     */
    public void actionPerformed(ActionEvent e) {
        if ((e.getActionCommand().equals("comboBoxChanged") || e.getActionCommand().equals("comboBoxEdited")) && (xmlGroup != 0)) {
            String newValue = this.getValue("");
            new MessageGroup(JfpObjectType.DROPDOWN.getTypeID(), xmlGroup, Message.SETVALUE, newValue, form);
        }
    }

    /**
     * The font must be set first because onFontsizeChanged hands m_currentFontData's font to the
     * editor.
     */
    protected void updateJavasideFontsizeWithBoxHeight() {
    	this.updateJavasideFontsize();
        this.onFontsizeChanged();
    }

    protected void updateJavasideFontsize() 
    {
    	m_currentFontData = this.getFontDataFromAtomizer(xmlFont);
    	combobox.setFont(m_currentFontData.getFont()); 
    }

    /**
     * Serves the form's message system; true means handled. Value-setting cases skip values
     * already shown, so a value broadcast to the group does not bounce between members.
     */
    public boolean message(Message msg) {
        switch (msg.cmd) {
			case Message.SETVALUE :
                if (msg.spar1.equals(getValue(""))) {return true;}
                // The new value is broadcast to the group.
                this.setValue(msg.spar1, true);                    
				return true;
			case Message.SETITEMINDEX :
	            // An index at or beyond the item count returns false; otherwise the value is set
	            // without a group SETVALUE.
	            if (combobox.getModel().getSize() <= msg.ipar1)
	                return false;
	            String newValue = (String)combobox.getItemAt(msg.ipar1);
	            if (newValue.equals(getValue(""))) {return true;}
	            this.setValue(newValue, false);
				return true;
			case Message.GRABFOCUS :
                getResolvedEditorComponent().requestFocus();
				return true;
			case Message.GETVALUE :
                msg.spar1 = (this.getValue(""));
				return true;
			case Message.GETSELECTEDVALUE :
			{
                // The edit-field value of the selected entry, as in ObjectDropdown.
                int selectedIndex = combobox.getSelectedIndex();
                // No selection answers false.
                if (-1 == selectedIndex) {return false;}
                msg.spar1 = m_editfield_values.get(selectedIndex);
				return true;
			}
			case Message.ACTIVATE :
                // Activation needs the containing form's permission; deactivation always applies.
                if (form.isContainerAllowingActivation())
                    setEnabled(true);
				return true;
			case Message.DEACTIVATE :
                setEnabled(false);
				return true;
			case Message.RESET :
		        // Editable dropdowns are cleared; others jump to the first entry, and an empty
		        // list is only logged.
		        if (xmlEditable)
		        {
	             	combobox.getEditor().setItem("");
		        }
		        else 
		        {
		        	ComboBoxModel model = combobox.getModel();
		        	if (null != model && model.getSize() > 0)
		        	{
		        		combobox.setSelectedIndex(0);
		        	}
		        	else
		        	{
		        		logger.info(logName() + " is empty");
		        	}
				}
				return true;
			case Message.SHOW :
                // SHOW goes through setVisible, which clears xmlHidden and updates focusability;
                // HIDE sets the combobox and the flag directly.
                setVisible(true);
				return true;
			case Message.HIDE :
                this.combobox.setVisible(false);
                this.xmlHidden = true;
				return true;
			case Message.PLUGINKILLFOCUSMETHOD :
				logger.info(logName() + " PLUGINKILLFOCUSMETHOD assigned: " + msg.ipar1);
                plugin_killfocus = msg.ipar1;
				return true;
			case Message.PLUGINSETFOCUSMETHOD :
				logger.info(logName() + " PLUGINSETFOCUSMETHOD assigned: " + msg.ipar1);
                plugin_setfocus = msg.ipar1;
				return true;
			case Message.PLUGINCHANGEMETHOD :
				logger.info(logName() + " PLUGINCHANGEMETHOD assigned: " + msg.ipar1);
                plugin_change = msg.ipar1;
				return true;
			case Message.GETFLAGPRINT :
                msg.bpar1 = xmlPrint;
				return true;
			case Message.GETFLAGVIEW :
                msg.bpar1 = xmlView;
				return true;
			case Message.GETFLAGACTIVE :
                msg.bpar1 = xmlActive;
				return true;
			case Message.GETFLAGHIDDEN :
                msg.bpar1 = xmlHidden;
				return true;
			case Message.GETGROUP :
                msg.ipar1 = xmlGroup;
				return true;
			case Message.GETPAGE :
                msg.ipar1 = xmlPage;
				return true;
			case Message.GETTYPE :
                msg.ipar1 = xmlType;
				return true;
			case Message.GETSUBTYPE :
                msg.ipar1 = xmlSubtype;
				return true;
			case Message.GETFOCUSSTATE :
        		if (VMVersion.isVM_Version_Lower_1_4_0_00())
        		{
        	        // obj.isFocusOwner would be ideal, but this is not supported before 1.4!
        	        msg.bpar1 = (Jre131Focus.isFocusOwner(this.getResolvedEditorComponent()));
        		}
        		else
        		{
        			msg.bpar1 = this.getResolvedEditorComponent().isFocusOwner();
        		}
				return true;
			case Message.TRIGGER :
                // The validator supplies a new value, sent as a SETVALUE message addressed to this
                // object's uid.
                if (vset != null) {
                    String newval = vset.contentFeeder("",this);
                    logger.info(logName() + "Message.TRIGGER new value is: " + newval);
                    new MessageId(uid, Message.SETVALUE, newval, form);
                }
				return true;
			case Message.GETSTATE_ENABLED :
                msg.bpar1 = getResolvedEditorComponent().isEnabled();
				return true;
			case Message.GETSTATE_FOCUSABLE :
                msg.bpar1 = getResolvedEditorComponent().isFocusable();
				return true;
			case Message.GETSTATE_VISIBLE :
                msg.bpar1 = getResolvedEditorComponent().isVisible();
				return true;
			case Message.GLOBVAR_IN :
				JfpGlobVarReadInterface globVarPool = null;
				// The variable pool is used only when obj1 has the right type; the validator is
				// called even with a null pool.
				if ((null != msg.obj1)&&(msg.obj1 instanceof JfpGlobVarReadInterface)) {
					globVarPool = (JfpGlobVarReadInterface)msg.obj1;
				}
                if (vset != null) {
                    vset.auswahlSetzen(this, globVarPool);
                }
                // A pool value under this dropdown's name replaces the shown one without telling
                // the group.
                if ((xmlName.length() > 0)&&(null!=globVarPool)&&(true == globVarPool.contains(xmlName))) {
                    String strNewValue = globVarPool.getValue(xmlName, "");
                    if (strNewValue.equals(getValue(""))) {return true;}
                    this.setValue(strNewValue, false);
                }
				return true;
			case Message.GLOBVAR_OUT :
			{
				logger.info(logName() + "received a GLOBVAR_OUT Message");
		    	globVarOutWorker(msg.obj1, xmlName, this.getValue(""));				
				return true;
			}
			case Message.PREPARE_GRABFOCUS :
			    // When grab-focusable, the parent form is told to make this object its grab-focus
			    // object; otherwise false.
			    if(isGrabFocusable()) {
		        	new MessageForm(Message.FORM_SET_GRABFOCUS_OBJECT, this.uid, form);// this is neccesary to inform the actual parent form object
		        	return true;
			    }
			    return false;
			case Message.DROPDOWN_REFILL:
			{
				logger.info(logName() + "received Message.COMBOBOX_REFILL message");
					
				// A helper object with ready lists is preferred; its refill passes false for
				// prvsetup, so no new editor is built. Otherwise spar1 is parsed as a comma list
				// with the form's variable pool; with neither the message is not handled.
				if (null != msg.obj1) 
				{
					JfpRefillDropdownHelperClass ahelper=null;
					
					if (msg.obj1 instanceof JfpRefillDropdownHelperClass)
					{
						ahelper = (JfpRefillDropdownHelperClass)msg.obj1;
						this.refillCombobox(ahelper.m_editfield_values,
					            ahelper.m_popupmenu_values,
					            ahelper.m_curvalue,
					            ahelper.m_strToolTipText,
					            false);
						
		            	combobox.invalidate();
		            	combobox.repaint();
		            	
		            	return true;
					}
				}
				if (null != msg.spar1) {
					this.refillCombobox(msg.spar1,
										 form.getGlobVarReadInterface());
            	
                	combobox.invalidate();
                	combobox.repaint();
                	
                	return true;
				}

				return false;
			}

			case Message.GETATTRIBUTE:	
				boolean bRetVal = true;
				// Only the listed attributes are answered, all as strings; any other returns
				// false.
				switch (msg.ipar1) {
				case ObjectAttribute.ATT_XML_ACTIVE:
					msg.spar1 = FjdBoolean.getValueAsString(xmlActive);
					break;
				case ObjectAttribute.ATT_XML_HIDDEN:
					msg.spar1 = FjdBoolean.getValueAsString(xmlHidden);
					break;
				case ObjectAttribute.ATT_XML_VIEW:
					msg.spar1 = FjdBoolean.getValueAsString(xmlView);
					break;
				case ObjectAttribute.ATT_XML_PRINT:
					msg.spar1 = FjdBoolean.getValueAsString(xmlPrint);
					break;
				case ObjectAttribute.ATT_XML_TAB:
					msg.spar1 = FjdBoolean.getValueAsString(xmlTab);
					break;
				case ObjectAttribute.ATT_X_POS_SCREEN:
					msg.spar1 = ("" + this.getScreenPosLT().x);
	        		break;
				case ObjectAttribute.ATT_Y_POS_SCREEN:
					msg.spar1 = ("" + this.getScreenPosLT().y);
	        		break;
				default:
					bRetVal = false;
					break;
				}
				return bRetVal;       	
			case Message.GET_OBJECT_TYPE:
				msg.ipar1 = JfpObjectType.DROPDOWN.getTypeID();
				return true;
			case Message.PLUGIN_DISCONNECT:
            	// Both branches detach all three callbacks; the debug branch also logs each one
            	// that was set.
            	if (Logger.debug)
            	{
            		
            		if (-1 != plugin_change) 
            		{
            			plugin_change = -1;
            			logger.info(logName() + " removed plugin_change callback-method.");
            		}            		
            		if (-1 != plugin_setfocus)
            		{
            			plugin_setfocus = -1;
            			logger.info(logName() + " removed plugin_setfocus callback-method.");
            		}            		
            		if (-1 != plugin_killfocus)
            		{
            			plugin_killfocus = -1;
            			logger.info(logName() + " removed plugin_killfocus callback-method.");
            		}
            	} 
            	else 
            	{
	        		plugin_killfocus = -1;
	        		plugin_setfocus  = -1;
	        		plugin_change    = -1;
            	}
            	return true;
            case Message.CHECK_VALI_VALIDITY:
            	// An invalid value may also show the error dialog here.
            	msg.retval = this.check_validity();
            	return true;
            case Message.CENTER_IF_GONE:
            	this.centerIfGone(); 
            	return true;
    		case Message.IS_FILLED:
    			// Filled means non-blank after trimming.
    			msg.bpar1 = (0 < getValue("").trim().length());
    			return true;        		
    		case Message.UPDATE_INITIAL_VALUE:
    			// Makes the current value the new baseline for IS_CHANGED and tells the validator.
    			this.initialValue = getValue("").trim(); 
                if ((null != vset) && (null != form)) {
                    vset.initialValueChanged(getValue(""), this);
                }
                return true;
    		case Message.IS_CHANGED:
    			msg.bpar1 = this.isChanged();
    			return true;
        	default :
        }
        return false;
    }

	/**
	 * Compares the text width in the font with the location width: wWidth 50 gives a limit of
	 * 142.2475. Missing font data is logged and counts as fitting.
	 */
	protected boolean bFitsInWidth(String str, JfpTextmetricsFontData fontdata) {
		if (null!= fontdata) {
			// 2.84495 ist die umrechnung von millimeter in points
			double dWidth = fontdata.width(str);
			double dAvailableSpace = loc.wWidth * 2.84495;
			if (dWidth > dAvailableSpace)
				return false;
		} else {
			logger.error(logName() + "bFitsInWidth - encountered a null -fontdata" );
		}	
		
		return true;
	}

	/**
	 * Empty text always fits without measuring.
	 */
	protected boolean bFitsInWidth(String strContent) {
		if (0 == strContent.length())
			return true;
		else	
			return(bFitsInWidth(strContent, m_currentFontData)); 
	} 
	
	public void late_construct() {
		// content overfilling of the editor is only allowed during prvsetup
	    m_bAllowContentOverfilling = false;
	}

	
    public int getMaxLen() {
    	return maxlen;
    }
    

	/**
	 * Registered on the combobox when refillCombobox does not install the editor; same grab-focus
	 * handling as the editor's, but without preformatting.
	 */
	public void focusGained(FocusEvent e)
	{
        if (false == form.equalsGrabFocusObjectUID(uid))
            return;
        form.setGrabFocusObjectUID(-1);
        if (e.isTemporary()) {
            return;
        }

        combobox.setBorder(form.bInFocusBorder);
        
        if (plugin_setfocus != -1) {
        	new MessagePlugin(plugin_setfocus, this.getValue(""), form);
        }
        this.centerIfGone(); 
	}


	/**
	 * Only a permanent loss by the grab-focus object runs the checks; an invalid value stops here,
	 * skipping postformat, plugin and border reset.
	 */
	public void focusLost(FocusEvent e)
	{
        if (false == form.equalsGrabFocusObjectUID(uid)) {
            return;
        }

        if (e.isTemporary()) {
            return;
        }
        
        if (false == check_validity()) {
        	return;
        }

        if (vset != null) {
            this.setValue(vset.postformat(this.getValue("")));
            vset.focusLost(this.getValue(""), this, combobox,form.getAWTContainer());
        }

        if (plugin_killfocus != -1) {
        	new MessagePlugin(plugin_killfocus, this.getValue(""), form);
        }

        combobox.setBorder(form.bStandardBorder);
		
	}
	
	/**
	 * Compares the trimmed value with initialValue; before that is set the answer is false.
	 */
	private boolean isChanged() {
		if (null == this.initialValue) {
			logger.error("as <initialValue> is null, isChanged() always returns the default value (=false=!!");
			return false;
		}
		return (!(this.getValue("")).trim().equals(this.initialValue));
	}


	/**
	 * Empty values always pass. An invalid value returns false; only non-automated forms also get
	 * the refocus, the modal message and the grab-focus registration.
	 */
	private boolean check_validity() {
        if ((vset != null) &&
        		(this.getValue("").length() != 0) 
        		&& !vset.checkValidityAfterPreformat(this.getValue(""), this)) {
        	if (!form.isAutomated())
        	{
            combobox.requestFocus();
            Frame frame = form.getBean().getFrame();
            JOptionPane optionPane = new JOptionPane(vset.getErrtext(),
                                                     JOptionPane.INFORMATION_MESSAGE,
                                                     JOptionPane.DEFAULT_OPTION);
            JDialog dialog = optionPane.createDialog(frame, "Ung\u00fcltige Eingabe");

            dialog.show();
            dialog.dispose();
            form.setGrabFocusObjectUID(uid);
        	}
        	return false;
        }
        return true;
        
	}
	
	/**
	 * The combobox and, when editable, its editor field are both changed, since either may take
	 * focus.
	 */
	public void setFocusable(boolean bNewValue) {
		Jre131Focus.setFocusable(combobox, bNewValue);
        if (xmlEditable)
        	Jre131Focus.setFocusable(combobox.getEditor().getEditorComponent(), bNewValue);
	}


	/**
	 * Sets the value without informing the group.
	 */
	public boolean setValue(String newValue)
	{
		return setValue(newValue, false);
	}
	

	/**
	 * <p>In case of editable == false:<br>
	 * Im Fall das xmlEditable false ist und der uebergebene string nicht in der Liste der vorhandenen
	 * Strings enthalten ist, wird der Wert kommentarlos ignoriert.</p>
	 * @param newValue
	 * @param bPropagateTheChangedValue - if true, the group gets informed about the new value
	 * @return always true
	 */
	public boolean setValue(String newValue, boolean bPropagateTheChangedValue) {
		
        // The editor takes any text; the list selection moves only when the text is an entry. The
        // group is told before that check, so text outside the list is broadcast too.
        if (xmlEditable) {
        	
            combobox.getEditor().setItem(newValue);
            if (xmlGroup != 0 && true == bPropagateTheChangedValue)
                new MessageGroup(JfpObjectType.DROPDOWN.getTypeID(), xmlGroup, Message.SETVALUE, newValue, form);
            if (isStringContainedInList(combobox, newValue)) {
            	combobox.setSelectedItem(newValue);
            }
        }
        else {
        	// A non-editable dropdown accepts only entries, and the group is told only after a
        	// successful selection.
        	if (isStringContainedInList(combobox, newValue))
            {
                combobox.setSelectedItem(newValue);
                if (xmlGroup != 0 && true == bPropagateTheChangedValue)
                    new MessageGroup(JfpObjectType.DROPDOWN.getTypeID(), xmlGroup, Message.SETVALUE, newValue, form);
            }
            else {
            	logger.debug(logName() + "setValue - as the dropdown is not editable " +
            			"AND the new value: '" + newValue + "' could'nt found in the current list the newvalue gets ignored-.");
            	return true;
            }
            
        }
        return true;
	}

	/**
	 * Scans all items through the combobox model, so it matches popup texts while the popup is
	 * open and edit-field values otherwise.
	 */
	public boolean isStringContainedInList(JComboBox combobox, String str) {
		
		boolean retval = false;
		
		int count = combobox.getItemCount();
		for (int i = 0; i < count; i++)
		{
			if (str.equals(combobox.getItemAt(i)))
			{
				retval = true;
			}
		}
		return retval;
	}


    /**
     * Records the state in xmlActive, updates both components, recomputes focusability and
     * switches between the XML colour and the form's disabled colour.
     */
    public void setEnabled(boolean bNewValue) {
        xmlActive = bNewValue;
        combobox.setEnabled(bNewValue);
        if (xmlEditable)
            combobox.getEditor().getEditorComponent().setEnabled(bNewValue);
        setFocusable(combobox.isEnabled() && combobox.isVisible());

        if (bNewValue) {
            setBackground(new Color(xmlRed, xmlGreen, xmlBlue));
		} else {
			setBackground(form.getBackgroundColorDisabledField());
		}
    }
    
    public void setBackground(Color newColor)
    {
    	this.getResolvedEditorComponent().setBackground(newColor);
    }

    /**
     * Showing clears xmlHidden; hiding leaves it unchanged.
     */
    public void setVisible(boolean bNewValue) {
        
    	if (true == bNewValue)
    		xmlHidden = false;
    	
    	combobox.setVisible(bNewValue);

        if (xmlEditable)
            combobox.getEditor().getEditorComponent().setVisible(bNewValue);
        setFocusable(this.combobox.isEnabled() && this.combobox.isVisible());
    }

    /**
     * Checks the component that takes focus: the editor field for editable dropdowns, the combobox
     * otherwise.
     */
    public boolean isGrabFocusable() {
        // an editable combobox is checked via its editor component

        if (xmlEditable) {
            if (isGrabFocusable(combobox.getEditor().getEditorComponent())) {
                return true;
            }
        } else {
            if (isGrabFocusable(combobox)) {
                return true;
            }
        }
        return false;
    }

	/**
	 * A click asks the bean for a context menu only when it has context-menu listeners.
	 */
	public void mouseClicked(MouseEvent e) {
		
        if (getForm().getBean().hasContextMenuListeners()) {
            getForm().getBean().onContextMenu(JfpContextMenuCallback.getInstance(e,this));
        }
	}

	public void mouseEntered(MouseEvent e) {}

	public void mouseExited(MouseEvent e) {}

	public void mousePressed(MouseEvent e) {}

	public void mouseReleased(MouseEvent e) {}

};
