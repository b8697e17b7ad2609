/*
 * Borderless popup showing one text in a green panel that disposes itself after a set time. The
 * constructor builds the panel, makes the window visible at once, then starts a Swing timer whose
 * first tick clears active, stops the timer and disposes the window.
 */
package de.belterix.jfp.dlg;

import java.awt.Color;
import java.awt.Font;
import java.awt.event.ActionListener;

import javax.swing.JPanel;
import javax.swing.JTextArea;
import javax.swing.JWindow;
import javax.swing.Timer;
import javax.swing.border.BevelBorder;

/**
 * Borderless popup window that closes itself after a given number of seconds.
 * 
 */

public class JfpShorttermPopupDialog extends JWindow implements ActionListener{

	final static int DWIDTH =300;
	final static int DHEIGHT=100;
	
	private JPanel jContentPane = null;
    private JTextArea textarea = null;
    String text;
    Timer timer;
    public boolean active = true;   
	
    private JPanel getJContentPane() {
        jContentPane = new JPanel();
        jContentPane.setLayout(null);
        
        jContentPane.setBackground(new Color(0,220,0));
        jContentPane.setBorder(new BevelBorder(BevelBorder.RAISED));
        
        
        /* textarea */
        
        this.textarea = new JTextArea();
        this.textarea.setLineWrap(true);
        this.textarea.setBounds(10,10,280,75);
        this.textarea.setEditable(false);
        // text must be assigned before this panel is built, as the constructor does.
        this.textarea.setText(text);
        this.textarea.setFont(new Font("Arial",Font.BOLD,14));
        this.textarea.setBackground(jContentPane.getBackground());
        
        jContentPane.add(textarea);
	   
        return jContentPane;
    }

    public JfpShorttermPopupDialog(java.awt.Window parent, int time_in_seconds, String text) {
       
    	super(parent);
    	this.text = text;    	  	
    	this.setContentPane(getJContentPane());
        this.setBounds(0,0,DWIDTH,DHEIGHT);                
        
        // The window is shown before the timer starts, so the delay counts from display.
        setVisible(true);
        
        // The delay is given in seconds; for example, 2 seconds becomes 2000 ms.
        timer = new Timer(time_in_seconds*1000,this);
        
        timer.start();
    }
 
	public void actionPerformed(java.awt.event.ActionEvent e) {
		// active tells a holder of this popup that it has already closed.
		active = false;
		// Stopping the timer keeps its repeating ticks from running this method again.
		timer.stop();
		dispose();
	}
}
