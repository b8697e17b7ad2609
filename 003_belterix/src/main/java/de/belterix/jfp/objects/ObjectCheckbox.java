/*
 * Shows one boolean form value as a Swing checkbox, drawn either as a crossed box or as a round
 * radio-style button, and configures it from XML attributes in prvsetup, which creates the
 * component and must run before everything else. A change of the selection reaches
 * itemStateChanged, which notifies the form, copies the value to the plain group, clears the other
 * members of an exclusive group through a PREPAREBROADCAST then EXCLUSIVEGROUP message pair, and
 * then runs validators and a plugin callback. Other objects drive it through message(), which
 * reads and sets the value, flags, attributes and plugin ids. payAttentionToComponentState
 * recomputes visibility, enabling, focusability, border and background from the xml flags, and
 * getBorder picks the border from a bit mode.
 */
package de.belterix.jfp.objects;

import de.belterix.cirali.core.JfpUrlRef;
import de.belterix.commons.core.FjdBoolean;
import de.belterix.commons.core.Logger;
import de.belterix.commons.genrenderer.Location;
import de.belterix.commons.xml.XmlCursor;
import de.belterix.jfp.Jre131Focus;
import de.belterix.jfp.interfaces.JfpGlobVarReadInterface;
import de.belterix.jfp.interfaces.JfpObjectType;
import de.belterix.jfp.message.Message;
import de.belterix.jfp.message.MessageForm;
import de.belterix.jfp.message.MessageGroup;
import de.belterix.jfp.message.MessageGroupExclusive;
import de.belterix.jfp.message.MessagePlugin;
import de.belterix.jfp.message.MessageType;
import de.belterix.jfp.validation.ValidatorSet;
import de.belterix.jfp.validation.interfaces.ValidatorBaseclass;

import java.awt.BasicStroke;
import java.awt.Color;
import java.awt.Dimension;
import java.awt.Frame;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.Stroke;
import java.awt.event.FocusEvent;
import java.awt.event.FocusListener;
import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;
import java.awt.event.MouseEvent;
import java.awt.event.MouseListener;

import javax.swing.BorderFactory;
import javax.swing.ButtonModel;
import javax.swing.JCheckBox;
import javax.swing.JComponent;
import javax.swing.JDialog;
import javax.swing.JOptionPane;
import javax.swing.JToolTip;
import javax.swing.border.BevelBorder;
import javax.swing.border.Border;
import javax.swing.plaf.metal.MetalLookAndFeel;

/** 
 * The CheckBox Object of JFP 
 */
class ObjectCheckbox extends ObjectGenobj implements FocusListener, ItemListener, GenobjMustfill, GenobjLateConstruct, MouseListener{
    
    /**
     * One logger is shared by all instances; logName() prefixes each entry with this object's
     * identity.
     */
    private static Logger logger= Logger.getLogger(ObjectCheckbox.class.getName());
     
    /**
     * Created in prvsetup and null before it; only getValue guards against that null.
     */
    private JfpCheckBox checkbox;
    
    private boolean     checked=false;
    /**
     * One-shot arm flag: PREPAREBROADCAST sets it, and the next EXCLUSIVEGROUP message clears it,
     * so only objects armed just before the broadcast react to it.
     */
    private boolean     takebroadcast=false;
 
    /**
     * Parsed in prvsetup only when the form asks for it, otherwise it stays null; every validator
     * step in this class is skipped when it is null.
     */
    private ValidatorSet vset = null;

    private String    xmlNobarrier;
    /**
     * Together with a nonzero exclusive group, a selected radio is disabled, so the user cannot
     * uncheck it and can only move the selection to another member.
     */
    private boolean     xml_isRadio=false; 
    /**
     * Read from the "printborder" attribute; it decides whether print() frames the box.
     */
    private boolean     xmlPrintBorder=true;
    /**
     * Set in prvsetup from the "type" attribute, default empty; the value "round", in any case,
     * selects the radio painting and suppresses the Swing border.
     */
    private String    xmlShapeType;
    
    /**
     * Plugin callback ids, where -1 means none; PLUGIN*METHOD messages set them and
     * PLUGIN_DISCONNECT resets all three.
     */
    private int plugin_setfocus=-1;  
    private int plugin_killfocus=-1;
    private int plugin_change=-1;
 
    /**
     * Enabled background from the XML, 0xFF per channel by default; setEnabled and
     * payAttentionToComponentState restore it whenever the object is active.
     */
    private int xmlRed;
    private int xmlGreen;
    private int xmlBlue;
    
    /**
     * Read from the "mustfill" attribute; needsColouredMustFillBorder returns false at once while
     * it is false.
     */
    private boolean xmlMustfill=false;
    
    /**
     * Zero means no exclusive group; message() compares this field between two instances to decide
     * whether an EXCLUSIVEGROUP broadcast applies.
     */
    public int     xmlGroupExclusive;

    /**
     * Captured in prvsetup after the XML value is applied and refreshed by UPDATE_INITIAL_VALUE.
     */
    private boolean initialValue;  // comparison value for the method isChanged

    /** 
     * Constructor
     */
    public ObjectCheckbox() {
        // GETTYPE reports this id.
        xmlType=JfpObjectType.CHECKBOX.getTypeID();
    }

    /**
     * Returns null until prvsetup has created the checkbox.
     */
    public JComponent getComponent() {
        return checkbox;
    }

    /**
     * Inner component that reads the outer object's shape type, form and loc while painting; the
     * tab flag passed in is reported through wantsTab.
     */
    class JfpCheckBox extends JCheckBox implements WantsTabReturnable {
        private boolean hasTab;

        public JfpCheckBox( boolean hasTab ) {
            this.hasTab = hasTab;
        }

        public boolean wantsTab(){
            return hasTab;
        }
        
        /** 
         * Constructs a MultiLineToolTip
         */
        public JToolTip createToolTip() {
            // Each tooltip this component shows is an ObjectToolTip.
            return new ObjectToolTip();
        }
        
        /**
         * Round shapes get no border at all; other shapes follow the usual border-painted flag.
         */
        protected void paintBorder( Graphics g ){
            // if type = round no border
            if( false == xmlShapeType.equalsIgnoreCase("round" ) ){
                // otherwise only if border painting is enabled
                if( isBorderPainted() ){
                    super.paintBorder(g);
                }
            }
        }
        
        /**
         * Replaces the look-and-feel box: it fills the whole component with the background, then,
         * when selected, draws a black X inset by 5 px with a 3 px round stroke. For a 20x20
         * component the lines run from (5,5) to (15,15) and from (5,15) to (15,5); the stroke and
         * colour are restored afterwards.
         */
        protected void paintCheckBox( Graphics g ){
            Graphics2D g2=(Graphics2D)g;
            
            g2.setColor( getBackground() );
            g2.fillRect(0,0,getWidth(),getHeight() );

            if( model.isSelected() ){
                Color oldcolor=g2.getColor();
                java.awt.Stroke oldStroke=g2.getStroke();
                g2.setColor( Color.black );
                int slsai=5;
                g2.setStroke( new BasicStroke( slsai-2, BasicStroke.CAP_ROUND, BasicStroke.JOIN_ROUND));
                g2.drawLine( slsai, slsai, getWidth()-slsai,getHeight()-slsai );
                g2.drawLine( slsai, getHeight()-slsai, getWidth()-slsai,slsai );
                if( null!= oldStroke )
                    g2.setStroke( oldStroke );
                if( null!= oldcolor )
                    g2.setColor( oldcolor );
            }
        }
        
        /**
         * paintRadioButton
         */
        protected void paintRadioButton( Graphics g ){
            
            // The outer checkbox is the instance created in prvsetup, so this is the model of the
            // component being painted.
            ButtonModel model = checkbox.getModel();
            
            boolean drawDot = model.isSelected();

            Color background = getBackground();
            Color dotColor = getForeground();
            
            // Metal colours: a disabled model uses the shadow for the ring and the dot, and a
            // pressed and armed model uses it for the interior.
            Color shadow = MetalLookAndFeel.getControlShadow();
            Color darkShadow = MetalLookAndFeel.getControlDarkShadow();
            Color innerLeftArc = MetalLookAndFeel.getControlHighlight();
            Color outerRightArc = MetalLookAndFeel.getControlHighlight();
            
            Color interiorColor = background;

            if (!model.isEnabled()) {
                outerRightArc = background;
                innerLeftArc = background;
                dotColor = shadow;
                darkShadow = shadow;

            } else
                if (model.isPressed() && model.isArmed()) {
                    interiorColor = shadow;
                    innerLeftArc = shadow;
                } // if (model.isPressed() && model.isArmed())

                // The else above covers only the pressed check, so the drawing from here runs in
                // every state; it first clears the loc area plus 2 px with the form background.
                g.setColor( form.getBean().getBackground() );
                g.fillRect(0, 0, loc.uiWidth+2, loc.uiHeight+2);
                // The circle diameter comes from the height, so any width beyond it shows the form
                // background.
                int dx = loc.uiHeight;
                
                // Hintergrund --> interiorColor
                g.setColor( interiorColor );
                g.fillRoundRect(0, 0, dx, dx, dx, dx );

                // Rahmen
                g.setColor( dotColor );
                g.drawArc(0, 0, dx, dx, 0, 360);
                
                // Wenn ausgewählt, Punkt in der Mitte
                if ( drawDot ) {
                    // The dot is half the diameter and offset by a quarter, both rounded. For
                    // dx=15: dx2=(int)8.0=8 and dx4=(int)4.25=4, so the dot spans 4..12 inside the
                    // 15 px circle.
                    int dx2 = (int)( dx / 2.0 + 0.5 );
                    int dx4 = (int)( dx / 4.0 + 0.5 );
                    // Punkt
                    g.setColor( dotColor );
                    g.fillRoundRect(dx4, dx4, dx2, dx2, dx2, dx2 );
                } // if ( drawDot )
        } // paintRadioButton
        
        /**
         * The custom paint replaces super painting completely, so no label text or focus mark is
         * drawn.
         */
        protected void paintComponent( Graphics g ){
            if( xmlShapeType.equalsIgnoreCase("round") ) 
                paintRadioButton( g );
            else
                paintCheckBox( g );
        }
        
        /**
         * Reports the current size, so layouts keep the bounds that rescale sets.
         */
        public Dimension getPreferredSize() {
            return new Dimension( getWidth(), getHeight() );
        }
        
    } // class JfpCheckBox
    
    /** 
     * Reads the BEAN-XML-File & creates the Object 
     * @param cursor	XMLFile-Cursor
     * @param uidP	UID of object	
     */
    public void prvsetup(XmlCursor cursor,int uidP) {
        // Order matters: the component must exist, get its listeners, join the form and get its
        // bounds before any attribute is applied to it.
        checkbox =  new JfpCheckBox( xmlTab );
        checkbox.addFocusListener  ( this );
        checkbox.addMouseListener  ( this );
        checkbox.setBorderPainted( true );
        form.add(checkbox);
        rescale(true);
        
        // Group for Syncronisation of different objects
        xmlGroup=cursor.getIntAttribute( "group",0 );
        xmlGroupExclusive = cursor.getIntAttribute("group_exclusive", 0);
        xml_isRadio =cursor.getBoolAttribute( "radio", false );
        xmlShapeType= cursor.getStringAttribute("type", "");
        xmlPrintBorder= cursor.getBoolAttribute("printborder",true );
        
        xmlRed   = cursor.getIntAttribute( "red", 0xFF );
        xmlGreen = cursor.getIntAttribute( "green", 0xFF );
        xmlBlue  = cursor.getIntAttribute( "blue", 0xFF );
        checkbox.setBackground( new Color( xmlRed, xmlGreen, xmlBlue ) );
        
        // The item listener is attached before the XML value is set, so an initially selected
        // value already runs itemStateChanged; its validator step is skipped because vset is
        // parsed only later.
        checkbox.addItemListener   ( this );
        checkbox.setSelected( cursor.getValue(false) );
        // The object is enabled only if the "active" attribute allows it and the container allows
        // enabling; setEnabled also sets the background.
        this.setEnabled( cursor.getBoolAttribute("active",true ) && form.isContainerAllowingEnabling() );
        
        xmlMustfill=cursor.getBoolAttribute( "mustfill", false );

        // Ausgewählte RadioButtons einer exklusiven Gruppe am Anfang deaktivieren.
        if ( xml_isRadio && 0 != xmlGroupExclusive && checkbox.isSelected() )
            checkbox.setEnabled(false);
        
        // When the form does not request it, vset stays null for the object's whole life.
        if( form.isValidatorSet2BeExecutedInPrvSetup() )
            vset= ValidatorSet.parse(cursor, xmlName);

        // Taken after the XML selection and all setup changes, so isChanged starts out false.
        initialValue=checkbox.isSelected();

        // A nonempty "nobarrier" attribute becomes the tooltip text.
        if( cursor.getStringAttribute("nobarrier","").length()!=0 ){
            checkbox.setToolTipText( cursor.getStringAttribute("nobarrier","") );
        }

        // Shown only when view is on and hidden is off.
        checkbox.setVisible( xmlView && !xmlHidden );
        
        // Focusable only when both enabled and visible after the steps above.
        Jre131Focus.setFocusable( checkbox, checkbox.isEnabled() && checkbox.isVisible() );        
        checkbox.setBorder( getBorder(true) );

        // Tooltips are switched on only when the attribute has text left after trimming.
        activateToolTips( cursor.getStringAttribute("nobarrier","").trim().length()>0 );
        
    }// prvsetup

     /**
     * Method to Return the correct Border for checkbox
     */
    public Border getBorder( boolean activated ){
        // Printing always uses a raised bevel in the checkbox's own background colour. On screen
        // the mode is the sum of these bits: 8 focused, 1 must-fill, 2 no coloured must-fill
        // needed, 4 enabled. For example, a focused, enabled, selected must-fill box gives
        // 8+1+2+4=15.
        Border RetVal = form.bStandardBorder;
        if( form.isPrinting() )
            RetVal = BorderFactory.createBevelBorder( BevelBorder.RAISED, checkbox.getBackground(), checkbox.getBackground() );
        else {
            int Mode=0;
            
            if( Jre131Focus.isFocusOwner( checkbox ) )
                Mode+=8;
            
            if( true == xmlMustfill )
                Mode++;
            
            // With activated true this also queries the exclusive group, see
            // needsColouredMustFillBorder.
            if( false == needsColouredMustFillBorder( activated ) )
                Mode+=2;
            
            if( true == checkbox.isEnabled() )
                Mode+=4;
            
            RetVal = getCorrespondingBorder( Mode );
        }
        
        return RetVal;
    }
    
    /**
     * Recalculates the current object to fit into the current form.
     * @param withcomponents boolean  all components get sized
     */
    public void rescale( boolean withcomponents ) {
        if( true == withcomponents ){
            // The component is placed 2 px up and left of the loc rectangle and is 1 px larger in
            // each direction; a false argument changes nothing.
            checkbox.setBounds( loc.uiLeft-2, loc.uiTop-2, loc.uiWidth+1, loc.uiHeight+1 );
        }
    }// rescale()
   
    /**
     * Appends "&name=value" with both parts URL-encoded. An object with an empty name adds
     * nothing, and an input of "a=1" with name "x" gives "a=1&x=" plus the encoded boolean string.
     */
    public String httpDataCollect(String str) {
        if (xmlName.length()==0)
        {
         return str;
        }
        
        return str + ""+("&")+""+
            JfpUrlRef.encode4URL(xmlName) + ""+("=")+""+  
            JfpUrlRef.encode4URL(FjdBoolean.getValueAsString(checkbox.isSelected()));
    }
    
    /**
     * Removes the checkbox from the form
     */
    public void destruct() {
        // Only takes the component off the form; listeners and fields stay as they are.
        form.remove(checkbox);
    }

    /**
     * Prints the checkbox
     */
    public void print(Graphics2D g) {
        
//        Line-size: First 0.2 points
        double unscaled_linesize = 0.2;
//        Secondly we get the scaling factor.
        double scaled_linesize = Location.scaleToUser(form.getZoomFactorsPhysicalValue(), unscaled_linesize/72.0*25.4);
//        At last we need to take care for a minimal width of 0.01
        if (scaled_linesize < 0.01){scaled_linesize = 0.01;} 
                
        // The frame is drawn in black with the scaled line width; 0.2 pt is about 0.07 mm before
        // scaling.
        if( xmlPrintBorder ){
            showRect( g, Color.black, scaled_linesize );
        }
        
        // bei Print kommt erst die Box, dann das Kreuz darüber.
        if( checkbox.isSelected() ){
            // A blank print keeps the frame but leaves out the cross.
            if( true != form.isBlankoPrint() ){
                
                Color oldcolor=g.getColor();
                java.awt.Stroke oldStroke=g.getStroke();
                g.setColor( Color.black );
                g.setStroke( new BasicStroke( (float)scaled_linesize, BasicStroke.CAP_BUTT, BasicStroke.JOIN_ROUND));
                // The inset is the line width rounded to whole units. A width of 0.3 gives
                // (int)0.8=0, so the cross then runs corner to corner of the loc rectangle.
                int slsai=(int)(scaled_linesize+0.5);
                g.drawLine( loc.uiLeft+slsai, loc.uiTop+slsai,           loc.uiRight-slsai,loc.uiBottom-slsai   );
                g.drawLine( loc.uiLeft+slsai, loc.uiBottom-slsai,  loc.uiRight-slsai,  loc.uiTop+slsai    );
                if( null!= oldStroke )
                    g.setStroke( oldStroke );
                if( null!= oldcolor )
                    g.setColor( oldcolor );
            }
        }
    }

    /**
     * Validators post-format the value and prepare it first; after that the XML value is always
     * written as "yes" or "no", with or without validators.
     */
    public void prepareSerialize() {
        if(vset!=null){
            setValue(vset.postformat(getValue("")));
            vset.prepareSerialize( getValue(""), this, checkbox, form.getAWTContainer() );
        }
        xmlCursor.setValue( checkbox.isSelected()?"yes":"no");
    }

    //############################# Eventhandling
    
    /**
     * Reacts to a change of the selection state
     */
    public void itemStateChanged(ItemEvent e) {
        // Runs for user clicks and also for every programmatic setSelected that changes the state,
        // including those made by messages.
        logger.info( logName()+"entering itemStateChanged" );

        // notify the form about the changed value
        form.objectValueChanged(this);

        // Refreshing first lets a radio in an exclusive group lock itself as soon as it becomes
        // selected.
        payAttentionToComponentState( true );

        // A nonzero plain group gets the new value; SETVALUE handling zeroes xmlGroup around its
        // own setSelected so this send does not happen there.
        if( xmlGroup!=0 ){
            new MessageGroup( JfpObjectType.CHECKBOX.getTypeID(), xmlGroup, Message.SET_GROUPVALUE, checkbox.isSelected(), form );
        }
        
        // inform all object of the same Exclusive group what I have changed
        if( 0 != xmlGroupExclusive ){
            // First every checkbox is armed, then this object clears its own flag, so if the
            // EXCLUSIVEGROUP message reaches the sender too it returns early.
            new MessageType(JfpObjectType.CHECKBOX.getTypeID(), Message.PREPAREBROADCAST, 0, uid, form );
            takebroadcast=false;
            new MessageType(JfpObjectType.CHECKBOX.getTypeID(), Message.EXCLUSIVEGROUP, this, form );
        }
        
        if(vset!=null){
            // Validators see the new state only after the group messages have been sent.
            vset.checkboxStateChanged( checkbox.isSelected(), this );
        }
        if( plugin_change!=-1 ){
            // The change plugin gets the new boolean value.
            new MessagePlugin( plugin_change, checkbox.isSelected(), form );
        }

        logger.info(logName()+"leaving itemStateChanged");
    }
    
    /**
     * Validators finish their setup before the component state is recomputed.
     */
    public void late_construct(){
        if( vset!=null ){
            vset.late_construct( "", this );
        }

        payAttentionToComponentState( true );
    }
    
    /**
     * Focus gained
     */
    public void focusGained( FocusEvent evt ) {
        // tue nichts, wenn nicht dieses Objekt als Fokus-Objekt der Form gesetzt ist
        if( false == form.equalsGrabFocusObjectUID( uid ) ) return;

         // The form's marker is cleared before the temporary check, so even a temporary focus gain
         // uses it up.
         form.setGrabFocusObjectUID(-1);
        if( evt.isTemporary() ) return;

        if( vset!=null ){
            // Validators may rewrite the value when focus arrives.
            setValue( vset.preformat( getValue("") ));
        }
        
        // Unlike the kill-focus plugin, this plugin receives the string value.
        if( plugin_setfocus!=-1 )
            new MessagePlugin( plugin_setfocus, getValue(""), form );

        // centerIfGone runs after the validator and plugin steps.
        centerIfGone();

        // The border is recomputed so the focus bit of getBorder takes effect.
        checkbox.setBorder( getBorder(true) );
    }
    
    /**
     * Focus lost
     */
    public void focusLost( FocusEvent evt ) {
        // ignorieren, wenn nicht dieses Objekt als Fokus-Objekt der Form gesetzt ist
        if( false == form.equalsGrabFocusObjectUID( uid ) ){
            return;
        }
        
        // vorübergehenden Fokusverlust ignorieren
        if( evt.isTemporary() ) return;

        // An invalid value stops here; check_validity has already requested focus back and set the
        // grab-focus marker to this object.
        if( false == check_validity() ){
            return;
        }

        if( vset!=null ){
            // Post-format first, so vset.focusLost receives the formatted value.
            setValue( vset.postformat( getValue("")) );

            vset.focusLost( getValue(""), this, checkbox, form.getAWTContainer() );
        }

        checkbox.setBorder( getBorder(true) );

        // The kill-focus plugin receives the boolean selection.
        if( plugin_killfocus!=-1 )
            new MessagePlugin( plugin_killfocus, checkbox.isSelected(), form );
    }

    // gibt true zurück (also alles i.o.), wenn kein vset da ist
    // wenn ein vset da ist, wird die sache von einem der validatoren entschieden.
    private boolean check_validity(){
        // Valid when there is no vset or the value is empty; only in the remaining case do the
        // validators decide.
        if( null!=vset && 0!=getValue("").length() && false == vset.checkValidityAfterPreformat( getValue("" ), this ) ){
            // Automated forms get no dialog and no focus request, but they still get false.
            if( false == form.isAutomated() ){
                checkbox.requestFocus();
                // Re-arming the marker makes the next focus events pass the UID checks in
                // focusGained and focusLost.
                form.setGrabFocusObjectUID( this.uid );

                Frame frame= form.getBean().getFrame();
                JOptionPane optionPane = new JOptionPane( vset.getErrtext(), JOptionPane.INFORMATION_MESSAGE, JOptionPane.DEFAULT_OPTION);
                // Modal info dialog on the bean's frame; setVisible blocks until the user closes
                // it.
                JDialog dialog = optionPane.createDialog(frame,"Ungültige Eingabe");
                dialog.setVisible(true);
                dialog.dispose();
            }
            return false;
        }

        return true;
    }
    
    /** 
     * Interprets messages. This is the ObjectCheckbox specific part.
     * Commands not handled here return false.
     * @param msg the message to interpret
     */
    public boolean message( Message msg ) {

        // True means the command was handled here, except for GET_EXCL_GROUPVALUE and
        // GETATTRIBUTE, where the return value carries the answer.
        switch( msg.cmd ) {
            case Message.EXCLUSIVEGROUP:
                // Unarmed objects ignore the broadcast; an armed one disarms at once, so it reacts
                // to exactly one broadcast.
                if( false == takebroadcast ){ return true; }

                takebroadcast=false;
                // msg.obj1 is the checkbox that changed; objects of another exclusive group and
                // the sender itself leave.
                if( msg.obj1 instanceof ObjectCheckbox ){
                    ObjectCheckbox cbMsg=(ObjectCheckbox)msg.obj1;
//                  wrong group?GO AWAY
                    if( this.xmlGroupExclusive!=cbMsg.xmlGroupExclusive ) return true;
//                  ourselves?DONT TOUCH
                    if( uid==cbMsg.uid ) return true;
 
//                  I am new -> activate me
                    payAttentionToComponentState( true );

//              now turn me off
                if( cbMsg.checkbox.isSelected() ){
                    // Deselecting runs this object's own itemStateChanged, whose broadcast carries
                    // an unselected sender and so deselects nobody.
                    if( checkbox.isSelected() ) checkbox.setSelected(false);
                }
                }
                return true;
            // A nonblank spar1 is parsed and takes priority; otherwise bpar1 is used. An unchanged
            // value returns at once, which stops group messages from echoing.
            case Message.SETVALUE:
            case Message.SET_GROUPVALUE:
            {
                 boolean bNewValue=false;
                if( msg.spar1.trim().length()>0 ) {
                    bNewValue=FjdBoolean.string2Boolean( msg.spar1 );
                }else {
                    bNewValue=msg.bpar1;
                }
                if( checkbox.isSelected()==bNewValue ) return true;
                
                // The group is zeroed so the itemStateChanged fired by setSelected sends no group
                // message of its own.
                int oldGroup=xmlGroup;
                xmlGroup=0;
                
                checkbox.setSelected( bNewValue );
                
                xmlGroup=oldGroup;
                
                // Only a direct SETVALUE is passed on to the group; SET_GROUPVALUE is not re-sent,
                // so group members do not ping-pong.
                if( 0!=xmlGroup && Message.SET_GROUPVALUE!=msg.cmd ) {
                    new MessageGroup( JfpObjectType.CHECKBOX.getTypeID(), xmlGroup, Message.SET_GROUPVALUE, checkbox.isSelected(), form );
                }

                payAttentionToComponentState( true );
                return true;
            }
            case Message.GRABFOCUS:
                checkbox.requestFocus();
                return true;
            // Fills both the boolean and its string form.
            case Message.GETVALUE      :	msg.bpar1 =checkbox.isSelected();msg.spar1= FjdBoolean.getValueAsString(checkbox.isSelected()); return true;

            // Activation only takes effect if the container allows it; refreshing with false keeps
            // the must-fill check out of the exclusive-group query.
            case Message.ACTIVATE	:
            if( form.isContainerAllowingActivation() ){
                xmlActive=true;
                payAttentionToComponentState( false );
            }
            return true;
            case Message.DEACTIVATE:
                xmlActive=false;
                payAttentionToComponentState( true );
                return true;

            // Unselecting runs itemStateChanged with its group messages only if the box was
            // selected.
            case Message.RESET     :
                checkbox.setSelected(false);
                return true;

            case Message.SHOW:
                // Hiding and showing go through the full refresh, which also disables and
                // unfocuses a hidden box.
                xmlHidden=false;
                payAttentionToComponentState(true);
                return true;
                
            case Message.HIDE:
                xmlHidden=true;
                payAttentionToComponentState(true);
                return true;

            // The three callback ids come from ipar1; -1 disables a callback.
            case Message.PLUGINKILLFOCUSMETHOD:
                logger.info(logName()+" PLUGINKILLFOCUSMETHOD assigned: "+msg.ipar1 );
                plugin_killfocus= msg.ipar1;
                return true;
            case Message.PLUGINSETFOCUSMETHOD:
                logger.info(logName()+" PLUGINSETFOCUSMETHOD assigned: "+msg.ipar1 );
                plugin_setfocus= msg.ipar1;
                return true;
            case Message.PLUGINCHANGEMETHOD:
                logger.info(logName()+" PLUGINCHANGEMETHOD assigned: "+msg.ipar1 );
                plugin_change= msg.ipar1;
                return true;

            // These read the xml flags, not the live component state; the GETSTATE_* cases below
            // read the component.
            case Message.GETFLAGPRINT      :	msg.bpar1 =xmlPrint;return true;
            case Message.GETFLAGVIEW       :	msg.bpar1 =xmlView;return true;
            case Message.GETFLAGACTIVE     :	msg.bpar1 =xmlActive;return true;
            case Message.GETFLAGHIDDEN     :	msg.bpar1 =xmlHidden; return true;
                
            case Message.GETGROUP      :	msg.ipar1=xmlGroup; return true;
            case Message.GETPAGE       :	msg.ipar1=xmlPage; return true;
                
            case Message.GETTYPE       :	msg.ipar1=xmlType; return true;
            case Message.GETSUBTYPE    :	msg.ipar1=xmlSubtype; return true;

            // Arms this object for the next EXCLUSIVEGROUP broadcast.
            case Message.PREPAREBROADCAST: takebroadcast=true; return true;

            case Message.GETFOCUSSTATE  :msg.bpar1=   checkbox.isFocusOwner();return true;
            
 	    case Message.GETSTATE_ENABLED	:	msg.bpar1 = this.checkbox.isEnabled();        	return true;
 	    case Message.GETSTATE_FOCUSABLE	:	msg.bpar1 = this.checkbox.isFocusable();        	return true;
 	    case Message.GETSTATE_VISIBLE	:	msg.bpar1 = this.checkbox.isVisible(); return true;

            // Only a named object whose pool holds a nonempty entry for its name changes; the
            // setSelected below runs itemStateChanged, with its group messages, as for a user
            // click.
            case Message.GLOBVAR_IN:
            {
                JfpGlobVarReadInterface globVarPool=null;
                if( null!=msg.obj1 && msg.obj1 instanceof JfpGlobVarReadInterface ){
                    globVarPool=(JfpGlobVarReadInterface)msg.obj1;
                }
                if( xmlName.length()>0 && null!=globVarPool && true==globVarPool.contains( xmlName ) ){
                    String strNewValue=globVarPool.getValue( xmlName, "" );
                    if( strNewValue.length()>0 ){
                        boolean bNewValue=FjdBoolean.string2Boolean( strNewValue );
                        if( bNewValue==checkbox.isSelected() ) return true;
                        checkbox.setSelected( bNewValue );
                    }
                }
                return true;
            }
            case Message.GLOBVAR_OUT:      
                // Writes the string form of the selection under xmlName.
                globVarOutWorker( msg.obj1, xmlName, FjdBoolean.getValueAsString( checkbox.isSelected() ) );
            return true;

            // Each member answers without propagating, which keeps the group query started by
            // needsColouredMustFillBorder(true) from recursing.
            case Message.GET_EXCL_GROUPVALUE:
                if( xmlGroupExclusive==msg.objgroup ){
                    return needsColouredMustFillBorder( false );
                }
                return false;

            // When the checkbox can take focus, the form is told to mark this object as the
            // grab-focus target.
            case Message.PREPARE_GRABFOCUS:
                if( isGrabFocusable( checkbox ) ){
                    new MessageForm( Message.FORM_SET_GRABFOCUS_OBJECT, uid, form );
                    return true;
                }
                return false;

//        ATTRIBUTES
            case Message.GETATTRIBUTE:
            {
                boolean bRetVal=true;
                switch( msg.ipar1 ){
                    case ObjectAttribute.ATT_X_POS_WORLD:
                        msg.spar1=""+loc.wLeft;
                        break;
                    case ObjectAttribute.ATT_VALPARAMS_1:
                        msg.spar1="";
                        // Only the first validator's parameters are reported; the result is empty
                        // without validators.
                        if( null!=vset && vset.list.size()>0 ){
                            Object obj=vset.list.get(0);
                            if( obj instanceof ValidatorBaseclass ){
                                msg.spar1=((ValidatorBaseclass)obj).getParams();
                            }
                        }
                        logger.info(logName()+"Returnwert für Message.GETATTRIBUTE(ATT_VALPARAMS_1) ist:'"+msg.spar1+"'");
                        break;
                    case ObjectAttribute.ATT_XML_NAME:
                        msg.spar1=""+xmlName;
                        break;
                    case ObjectAttribute.ATT_XML_ACTIVE:
                        msg.spar1=FjdBoolean.getValueAsString( xmlActive );
                        break;
                    case ObjectAttribute.ATT_XML_HIDDEN:
                        msg.spar1=FjdBoolean.getValueAsString( xmlHidden );
                        break;
                    case ObjectAttribute.ATT_XML_VIEW:
                        msg.spar1=FjdBoolean.getValueAsString( xmlView );
                        break;
                    case ObjectAttribute.ATT_XML_PRINT:
                        msg.spar1=FjdBoolean.getValueAsString( xmlPrint );
                        break;
                    case ObjectAttribute.ATT_XML_TAB:
                        msg.spar1=FjdBoolean.getValueAsString( xmlTab );
                        break;
                    case ObjectAttribute.ATT_X_POS_SCREEN:
                        msg.spar1=""+getScreenPosLT().x;
                        break;
                    case ObjectAttribute.ATT_Y_POS_SCREEN:
                        msg.spar1=""+getScreenPosLT().y;
                        break;
                    default:
                        bRetVal=false;
                        break;
                }
                return bRetVal;
            }
// Typ
            case Message.GET_OBJECT_TYPE:          msg.ipar1=JfpObjectType.CHECKBOX.getTypeID(); return true;
 // Resourcen freigeben
            case Message.PLUGIN_DISCONNECT :           
                // Both branches reset all three ids to -1; debug mode only adds a log line for
                // each id that was set.
                if( Logger.debug ){
                    if( -1!=plugin_change ) {
                        plugin_change=-1;
                        logger.info(logName()+" removed plugin_change callback-method.");
                    }
                    if( -1!=plugin_setfocus ) {
                        plugin_setfocus=-1;
                        logger.info(logName()+" removed plugin_setfocus callback-method.");
                    }
                    if( -1!=plugin_killfocus ) {
                        plugin_killfocus=-1;
                        logger.info(logName()+" removed plugin_killfocus callback-method.");
                    }
                }else {
                    plugin_killfocus=plugin_setfocus=plugin_change=-1;
                }
            return true;
            // May show the invalid-input dialog and move focus, like focusLost.
            case Message.CHECK_VALI_VALIDITY:      msg.retval=check_validity(); return true;
            case Message.CENTER_IF_GONE:
                centerIfGone();
                return true;
            // A checkbox counts as filled exactly when it is selected.
            case Message.IS_FILLED:
                msg.bpar1 = checkbox.isSelected();
                return true;
            // Makes the current state the new baseline for IS_CHANGED and tells the validators
            // about it.
            case Message.UPDATE_INITIAL_VALUE:
                initialValue=checkbox.isSelected();
                if( null!=vset ){
                    if(null!=form){
                        vset.initialValueChanged( getValue(""), this );
                    }
                }
                return true;
            case Message.IS_CHANGED:
                msg.bpar1= isChanged();
                return true;
	default:
            return false;
        }
    }

    // vergleicht den aktuellen Wert mit dem ürsprünglich geladenen
    private boolean isChanged(){
        // True only while the selection differs from the last baseline.
        return initialValue!=checkbox.isSelected();
    }
    
    /**
     * Records the flag in xmlActive, and derives focusability from the new enabled state and the
     * current visibility; a disabled box takes the form's disabled background.
     */
    public void setEnabled( boolean bNewValue ){
        xmlActive=bNewValue;
        checkbox.setEnabled( bNewValue );
        setFocusable( checkbox.isEnabled() && checkbox.isVisible() );
        if( bNewValue )
            setBackground(new Color(xmlRed, xmlGreen, xmlBlue));
        else
            setBackground(form.getBackgroundColorDisabledField());
    }
            
    //setBackground
    public void setBackground( Color newColor  ){
        // Only the component's colour changes; xmlRed, xmlGreen and xmlBlue keep the enabled
        // colour.
        checkbox.setBackground( newColor );
    }
    
    /**
     * Focusability is set through Jre131Focus.
     */
    public void setFocusable( boolean bNewValue ){
        Jre131Focus.setFocusable( checkbox, bNewValue );
    }
    
    // bringt alle Componentenzustände der Objektarchitektur auf den aktuellen Stand
    public void payAttentionToComponentState( boolean activated  ){
        // The visible branch locks a selected radio of an exclusive group, whatever xmlActive
        // says; otherwise enabling and focusability follow xmlActive. The border and background
        // are recomputed last, so they match the new enabled state.
        JComponent aC = null;
        aC=checkbox;
        if( !xmlHidden && xmlView ){
            aC.setVisible( true );
            if( xml_isRadio && 0 != xmlGroupExclusive && checkbox.isSelected() ){
                checkbox.setEnabled(false);
                Jre131Focus.setFocusable( aC, false );
            }
            else{
                aC.setEnabled( xmlActive && !xmlHidden );
                Jre131Focus.setFocusable( aC, xmlActive );
            }
            aC.setBorder( getBorder(activated) );
            aC.setBackground( xmlActive ? new Color( xmlRed, xmlGreen, xmlBlue ) : form.getBackgroundColorDisabledField() );
        }else{
            // A hidden or non-viewed box is also disabled and unfocusable, so tab traversal skips
            // it.
            aC.setVisible(false);
            aC.setEnabled(false);
            Jre131Focus.setFocusable( aC, false );
        }
    }

    // Aktueller Wert
    public String getValue( String _defaultValue ) {
        // The default is returned only before prvsetup has created the checkbox.
        String RetVal = _defaultValue;
        if( null != checkbox ){
            RetVal = FjdBoolean.getValueAsString( checkbox.isSelected() );
        }
        return RetVal;
    }
    
    /**
     * Diese Methode führt zu keinem anderen Verhalten innerhalb der Form-Validity-Kette als isMustFillField,
     * allerdings enspricht dieser Name mehr dem Zweck im Zusammenhang mit Gruppen-Checkboxen.
     * @return True wenn es dieses Feld als Pflichtfeld zu markieren gibt, sonst false.
     */
    public boolean needsColouredMustFillBorder( boolean bPropagate ){
        // A must-fill box needs the coloured border only while it is unselected, active and
        // visible. For example, an unselected, active, visible box gives true, and selecting it
        // gives false.
        if( false ==  xmlMustfill ){
            return false;
        }
    
        boolean bRetVal = true;
            
        if( checkbox.isSelected() ){
            bRetVal = false;
        }
        if( false == xmlActive ){
            bRetVal = false;
        }
        if( false == checkbox.isVisible() ){
            bRetVal = false;
        }
        
        // With propagation, the exclusive group is asked as well; a false retval from the group
        // query removes the colour, even for this unselected box.
        if( true == bPropagate && 0 != xmlGroupExclusive ){
            MessageGroupExclusive msg = new MessageGroupExclusive( xmlGroupExclusive, Message.GET_EXCL_GROUPVALUE, 0, form );
            if( false == msg.msg.retval ){
                bRetVal = false;
            }
        }
        
        return bRetVal;
    }

    /**
     * Does this field still have to be filled in?
     * @return true means this field is a must-fill field that is not filled yet
     */
    public boolean isMustFillField(){
        // The form's must-fill chain uses the same rule, with the group query included.
        return needsColouredMustFillBorder( true );
    }

    /**
     * Without validators the message is empty.
     */
    public String getMustFillMessage(){
        if( vset!=null ){
            return vset.getMustfillMessage( form );
        }
        return "";
    }
    
    public boolean isGrabFocusable(){
        return isGrabFocusable( checkbox );
    }
    
    /**
     * Any click, not only a context click, is passed to the bean when it has context-menu
     * listeners.
     */
    public void mouseClicked(MouseEvent e) {
        if( this.getForm().getBean().hasContextMenuListeners() )
            this.getForm().getBean().onContextMenu(JfpContextMenuCallback.getInstance(e, this));
    }
    
    /**
     * The remaining mouse callbacks are required by MouseListener and do nothing.
     */
    public void mouseEntered(MouseEvent e) {
    }
    
    public void mouseExited(MouseEvent e) {
    }
    
    public void mousePressed(MouseEvent e) {
    }
    
    public void mouseReleased(MouseEvent e) {
    }

}
// class ObjectCheckbox
