/*
 * Modal-capable dialog that lists the entries of a send log, one row per element, with a single
 * close button. Both constructors hand the title and list to init, which builds the layout, copies
 * every log element into the list model in order, and disposes the window on close.
 */
package de.belterix.jfp.dlg;

import java.awt.Color;
import java.awt.Font;
import java.awt.event.ActionListener;
import java.util.ArrayList;

import javax.swing.DefaultListModel;
import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JList;
import javax.swing.JPanel;
import javax.swing.JScrollPane;

public class JfpSendlogDialog extends JDialog implements ActionListener {
				
	final static String CLOSE ="Dialog Schließen"; 
	final static int DWIDTH =640;
	final static int DHEIGHT=400;
	
	private JPanel jContentPane = null;
	private JScrollPane scroller = null;
	private JList listbox = null;
    DefaultListModel listModel = null;
	
	/* --------------------------------------------------------------------------
	 * closeDown - close down dialog
	 * --------------------------------------------------------------------------*/
	
    public boolean closeDown()           
	{					
		dispose();
		return (true);			
	}
		
	/**
	 * This method initializes jContentPane
	 *
	 * @return javax.swing.JPanel
	 */
 	private JPanel getJContentPane(String strTitle)
	{
		// The panel is built only once; later calls return the same one.
		if (jContentPane == null)
		{
					
			jContentPane = new JPanel();
			jContentPane.setLayout(null);					
											
		   	/* title */
			
		   	setTitle(strTitle);
		   	
		    /* listbox */
			
			listbox = new JList();
			listbox.setSelectionMode(javax.swing.ListSelectionModel.SINGLE_SELECTION); 
			listModel = new DefaultListModel();		
			listbox.setModel(listModel);
			
			/* scroller */
			
			scroller = new JScrollPane();
			scroller.setViewportView(listbox);
						       				
			// With DWIDTH 640 and DHEIGHT 400 the scroller is 620 wide and 300 high, leaving room
			// for the button placed at y = 330.
			scroller.setBounds(10,10,DWIDTH-20,(DHEIGHT-40)-60);
						
			/* add scroller */

			jContentPane.add(scroller);
			
			/* add okButton */

			JButton okButton = new JButton(CLOSE);
			
			okButton.addActionListener(this);
		
			okButton.setFont(new Font("Verdana",Font.BOLD,12));
			okButton.setForeground(Color.black);
			okButton.setBounds(10,DHEIGHT-70,DWIDTH-20,30);
								
			jContentPane.add(okButton);
			
		}
		
		return jContentPane;
	}	
	 
	private void init(String strTitle,ArrayList log)
 	{
 	        // initialize must run before the loop, because it creates listModel.
 	        initialize(strTitle);
		
		for(int ctr=0;ctr<log.size();ctr++)
        {
            // Elements are added in list order; an empty log leaves the list empty.
            listModel.addElement(log.get(ctr));
        }
		
		setDefaultCloseOperation(javax.swing.WindowConstants.DISPOSE_ON_CLOSE);
					 
 	}
	
	public JfpSendlogDialog(java.awt.Frame parent,String strTitle,ArrayList log)
	{
		super(parent);
		init(strTitle,log);
	}

		
	public JfpSendlogDialog(java.awt.Dialog parent,String strTitle,ArrayList log)
	{
		super(parent);
		init(strTitle,log);
	}
					
	/**
	 * This method initializes this
	 *
	 * @return void
	 */
	private void initialize(String strTitle)
	{
		
        this.setResizable(false);
            
		this.setContentPane(getJContentPane(strTitle));
		
		this.setBounds(0,0,DWIDTH,DHEIGHT);
		
	}

    public void actionPerformed(java.awt.event.ActionEvent e)
	{		
		/* ======= CLOSE ============*/
		
		if (e.getActionCommand().equals(JfpSendlogDialog.CLOSE))
		{
			// The close button is the only registered action source.
			dispose();			
		}
	}
	
}
