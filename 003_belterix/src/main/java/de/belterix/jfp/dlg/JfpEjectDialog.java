/*
 * Modal Swing dialog that runs a long send task of type JfpEjectorAbstract and shows its progress.
 * OnStart launches the task and a 200 ms Swing timer. On each tick, TimerListener copies the
 * task's percentage and last message into the progress bar and text area, and calls OnAbbrechen
 * once the task is done or failed. OnAbbrechen stops polling; on success it shows the server
 * response and TAN, otherwise it re-enables the start button. One button cancels while a transfer
 * runs and closes the dialog otherwise, because its label is the action command that
 * actionPerformed dispatches on.
 */
package de.belterix.jfp.dlg;

import de.belterix.commons.core.Logger;
import de.belterix.ejector.JfpEjectorAbstract;

import java.awt.Font;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.KeyEvent;

import javax.swing.JButton;
import javax.swing.JComponent;
import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JProgressBar;
import javax.swing.JTextArea;
import javax.swing.KeyStroke;
import javax.swing.SwingConstants;
import javax.swing.Timer;

public class JfpEjectDialog extends JDialog implements ActionListener {

    /**
     * Poll interval in milliseconds for reading the task's progress.
     */
    final static public int TIMER_PERIOD = 200;
    /**
     * These labels double as action commands: actionPerformed compares each button's text against
     * them, so changing a label changes which branch a click takes.
     */
    final static String ABBRECHEN = "Übertragung abbrechen";
    final static String START = "Übertragung starten";
    final static String SCHLIESSEN = "Dialog schließen";
    final static String PROTOKOLL = "Sendeprotokoll";
    static Logger logger = Logger.getLogger("JfpEjectDialog");    
    private Timer timer;
    private JfpEjectorAbstract ejector;
    private String newline = "\n";
    private String ue_modus = null;
    private JPanel jContentPane = null;  
    private JButton abbrechenButton = null;
    private JButton startButton = null;
    private JButton protokollButton = null;
    private JLabel bild = null;
    private JProgressBar progressbar = null;
    private JTextArea textarea = null;
    private boolean ejectautostart = false;
    private boolean tanpopup = false;
    
    /**
     * Sets the progressbar progress
     *
     * @param percentage  allowed percentage range is: 0...100
     */     

    public void setProgress(int percentage) {
    	// Accepts 0 to 100, the range set on the bar in createObjects.
    	progressbar.setValue(percentage);                
    }

    public JfpEjectDialog(JfpEjectorAbstract theLongTask, java.awt.Frame owner, String modus, boolean ejectautostart, boolean tanpopup) {
        
    	super(owner,"Dokument versenden",true);
    	
    	// ejectautostart must be stored before initialize runs, because createObjects reads it to
    	// disable the start button.
    	this.tanpopup = tanpopup;
            
        this.ejectautostart = ejectautostart;
        
    	this.ejector = theLongTask;
                   	             
    	// The timer is created before the autostart call below, since OnStart starts it.
    	timer = new Timer(TIMER_PERIOD,new TimerListener());

    	this.ue_modus = new String(modus);
    		    	  	
    	initialize();
    	  	    	  
    	setDefaultCloseOperation(javax.swing.WindowConstants.DISPOSE_ON_CLOSE);
    	
    	// With autostart the transfer begins inside the constructor, before the caller makes the
    	// dialog visible.
    	if (ejectautostart) OnStart();
    }
    
    /**
     * This method initializes this
     * 
     * @return void
     */
    private void initialize() {
    	
        this.setResizable(false);
        
        this.setContentPane(getJContentPane());
        
        // The fixed 550 x 220 size matches the absolute bounds given to each component in
        // createObjects.
        this.setBounds(0,0,550,220);
        
        ActionListener actionListener = new ActionListener() {
            public final void actionPerformed(java.awt.event.ActionEvent actionEvent) {
            	setVisible(false);
            	dispose();
            }
        };
        // The listener fires on Escape key release; the dispose it calls cancels a running
        // transfer first.
        KeyStroke stroke = KeyStroke.getKeyStroke(KeyEvent.VK_ESCAPE, 0, true);
        getRootPane().registerKeyboardAction(actionListener, stroke, JComponent.WHEN_ANCESTOR_OF_FOCUSED_COMPONENT);

    }

    /**
     * This method initializes jContentPane
     * 
     * @return javax.swing.JPanel
     */
    private JPanel getJContentPane() {
        	
        // The panel must exist before createObjects, which copies its background colour into the
        // text area.
        jContentPane = new JPanel();
        
        // With no layout manager, each component is placed by the setBounds calls in
        // createObjects.
        jContentPane.setLayout(null);
        
        createObjects();

        jContentPane.add(textarea, null);
        jContentPane.add(abbrechenButton, null);
        jContentPane.add(startButton, null);
        jContentPane.add(protokollButton, null);
        jContentPane.add(bild, null);
        jContentPane.add(progressbar, null);

        jContentPane.setFont(new Font("Arial",Font.BOLD,14));

        return jContentPane;
    }

    private void createObjects()
    {
    	/* textarea */
    	
        this.textarea = new JTextArea();
        this.textarea.setLineWrap(true);
        this.textarea.setBounds(120,20,410,70);
        this.textarea.setEditable(false);
        this.textarea.setText("Bitte starten Sie den Absendevorgang.");
        this.textarea.setFont(new Font("Arial",Font.BOLD,12));
        this.textarea.setBackground(jContentPane.getBackground());
        
        /* Bild */
        
        this.bild = new JLabel();
        this.bild.setBounds(10,10,100,100);
        this.bild.setText("");
        // The icon is loaded from the classpath.
        this.bild.setIcon(new javax.swing.ImageIcon(getClass().getResource("/de/belterix/jfp/XFS_DFUE.gif")));
        this.bild.setHorizontalAlignment(SwingConstants.CENTER);

        /* progressbar */
        
        this.progressbar = new JProgressBar();
        this.progressbar.setBounds(10,120,522,20);
        this.progressbar.setMinimum(0);
        this.progressbar.setMaximum(100);

        /* startButton */
        
        this.startButton = new JButton();
        this.startButton.setBounds(10,150,180,28);
        this.startButton.setText(START);
        this.startButton.setToolTipText("Nach einer erfolgreichen Übermittlung erhalten Sie als Ergebnis eine eindeutige Transaktionsnummer.");
        this.startButton.setFont(new Font("Arial",Font.BOLD,12));
        this.startButton.addActionListener(this);
        
        // Under autostart the transfer is already running, so the start button is never offered.
        if (ejectautostart) this.startButton.setEnabled(false);
        
        this.protokollButton = new JButton();
        this.protokollButton.setBounds(200,150,130,28);
        this.protokollButton.setText(PROTOKOLL);
        this.protokollButton.setToolTipText("Detailliertes Sendeprotokoll.");
        this.protokollButton.setFont(new Font("Arial",Font.BOLD,12));
        this.protokollButton.addActionListener(this);
        // The protocol button stays disabled until OnStart runs, so the send log is only shown
        // once a transfer has begun.
        this.protokollButton.setEnabled(false);
 
        /* abbrechenButton */
        
        this.abbrechenButton = new JButton();
        this.abbrechenButton.setBounds(340,150,190,28);
        this.abbrechenButton.setText(SCHLIESSEN);
        this.abbrechenButton.setFont(new Font("Arial",Font.BOLD,12));
        this.abbrechenButton.addActionListener(this);
        
    }
    
    /**
     * starts longtask
     * 
     */         
    
    public void OnStart() {
          
    	// With no task, a start request does nothing and the dialog keeps its initial state.
    	if (null == ejector) return;
    	
    	this.setProgress(0);
    	
    	this.protokollButton.setEnabled(true);
    	    	
    	this.textarea.setText("Der Übertragungsvorgang wird gestartet.");
    	this.startButton.setEnabled(false);
    	// Relabelling the close button as cancel routes its next click to OnAbbrechen and makes
    	// dispose cancel first.
    	this.abbrechenButton.setText(ABBRECHEN);
    	this.abbrechenButton.setEnabled(true);
    	
    	ejector.go();
    	
    	// Polling starts only after go() returns.
    	timer.start(); 
    }
    
    
    /**
     * Common end handler, called by the cancel button, by dispose while a transfer runs, and by
     * TimerListener when the task is done or failed. It tells the task it was canceled in every
     * case, then branches on success, failure or user cancel.
     */
    public void OnAbbrechen()
    {
    	timer.stop();
    			
    	ejector.taskCanceled();
    			    	
    	java.awt.Toolkit.getDefaultToolkit().beep();
    	
    	if (null != timer) timer.stop();
        
        // The label is reset before any dispose call below, so dispose does not run OnAbbrechen a
        // second time.
        this.abbrechenButton.setText(SCHLIESSEN);
    	
        if (ejector.isDone())
        {
        	
           	ejector.form.getBean().setUIState("Versenden",false);
        	this.startButton.setEnabled(false);
        	
        	textarea.setText("Übertragung erfolgreich abgeschlossen."+"\n"+ejector.getServerResponse()+"\n"+"Die eindeutige Transaktionsnummer dieses Vorgangs lautet: "+ejector.getTAN()+"  (TAN)");
        	
        	// A non-empty redirect closes the dialog at once, without any success popup.
        	if (ejector.redirect.length()!= 0) /* Redirection in progress. */
        	{
        		timer.stop();
        		dispose();
        		return;
        	}
        	    
        	/* success message */
        	
        	if (tanpopup)
        	{     	
        	       JfpDlgSuccessfulTransmission aDlg = new JfpDlgSuccessfulTransmission(this,"Das Dokument wurde erfolgreich übertragen.",ejector.getServerResponse(),ejector.getTAN());	
             	   ejector.form.getBean().center(aDlg,this);
             	   aDlg.setModal(true);
             	   aDlg.setVisible(true);
        	}
        	else
        	{
        		// The popup closes itself after 2 seconds.
        		JfpShorttermPopupDialog aDlg = new JfpShorttermPopupDialog(this,2,ejector.getServerResponse());
        		ejector.form.getBean().center(aDlg,this);
        		aDlg.setVisible(true);        	}
        	    
        	if (ejectautostart)
		{
        		if (!tanpopup)
        		{
        			/* close in 2.1 secs. */
                    timer.stop();
                    // 2100 ms is slightly longer than the 2-second popup, so the popup disappears
                    // before the dialog closes; the new timer replaces the field, so CloseListener
                    // and the close button stop this one.
                    timer = new Timer(2100,new CloseListener());
                    timer.start();
        		}
        		else
        		{
        			timer.stop();
          	    	dispose();  
        		}
		}
            
        }
        else if (ejector.longtask_failed)
        {
        	textarea.setText("Der Übertragungsvorgang ist leider fehlgeschlagen.");
        	ejector.form.getBean().showMessage(this.getTitle(),"Fehler: Der Übertragungsvorgang ist leider fehlgeschlagen."); 
        	// After a failure the start button is re-enabled so the user can retry.
        	this.startButton.setEnabled(true);
        }
        else
        {
        	textarea.setText("Info: Der Übertragungsvorgang wurde vom Anwender abgebrochen.");
        	this.startButton.setEnabled(true);
        }
    }
    
	public void actionPerformed(java.awt.event.ActionEvent e) {
		
		// Each command is tested separately, but a click matches at most one label.
		if (e.getActionCommand().equals(ABBRECHEN)) OnAbbrechen();
		
		if (e.getActionCommand().equals(START)) OnStart();
		
	    if (e.getActionCommand().equals(SCHLIESSEN)) 
	    {
	    	timer.stop();
	    	dispose();
	    }
	    
	    if (e.getActionCommand().equals(PROTOKOLL)) 
	    {
   	       // The log of the current task is shown in a modal list dialog.
   	       JfpSendlogDialog aDlg = new JfpSendlogDialog(this,"Sendeprotokoll",ejector.log);	
     	   ejector.form.getBean().center(aDlg,this);
     	   aDlg.setModal(true);
     	   aDlg.setVisible(true);
	    }
		
	}

	/**
	 * Escape and the window's close button end here too: a transfer still running is canceled
	 * first, as the cancel button does, so the poll timer stops.
	 */
	public void dispose() {
		if (ABBRECHEN.equals(abbrechenButton.getText())) OnAbbrechen();
		super.dispose();
	}

    class TimerListener implements ActionListener {
        public void actionPerformed(ActionEvent evt) {
     	
           	logger.debug(evt.getActionCommand());
        		
        	// Each tick copies the task's progress into the UI.
        	setProgress(ejector.percentage); 
        	
        	textarea.setText(ejector.lastmessage);
        	    
        	if (ejector.isDone() || ejector.longtask_failed)
        	{         		
        		// OnAbbrechen stops this timer, so the end handling runs only once per transfer.
        		OnAbbrechen();	
        	}
        }
    }
    
    class CloseListener implements ActionListener {
        public void actionPerformed(ActionEvent evt) {
        	// timer refers to the 2100 ms timer set in OnAbbrechen.
        	timer.stop();
        	dispose();
        }
    }
  
    
}
