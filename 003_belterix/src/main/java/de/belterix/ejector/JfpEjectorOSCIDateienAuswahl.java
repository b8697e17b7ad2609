/*
 * Shows a dialog in which the user builds a list of hard-disk file references to return to the
 * caller. The Add button runs getFileRef, which opens a file chooser and checks the chosen file's
 * extension against the filter and the total size against the megabyte limit before creating a
 * reference. Paths already in the list are rejected, ignoring case. Remove drops the selected
 * entry. m_items is shared by the list, the button handlers and the size sum. After the dialog is
 * disposed, the caller reads m_RetVal and, after OK, m_RetObject.
 */
package de.belterix.ejector;

import de.belterix.cirali.core.JfpCt;
import de.belterix.cirali.core.JfpFileFilter;
import de.belterix.cirali.core.JfpFileSystem;
import de.belterix.commons.core.Jre131;
import de.belterix.commons.core.Logger;
import de.belterix.jfp.JfpBean;
import de.belterix.jfp.interfaces.AttrString;
import de.belterix.jfp.references.JfpFileRef_HardDiscFile;
import de.belterix.jfp.references.JfpRef_Attachment;

import java.awt.Dialog;
import java.awt.Dimension;
import java.awt.Frame;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.MouseEvent;
import java.awt.event.MouseListener;
import java.io.File;
import java.text.DecimalFormat;

import javax.swing.AbstractListModel;
import javax.swing.DefaultListModel;
import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JFileChooser;
import javax.swing.JList;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.ListSelectionModel;
import javax.swing.border.BevelBorder;
import javax.swing.event.ChangeEvent;
import javax.swing.event.ChangeListener;
import javax.swing.event.ListSelectionEvent;
import javax.swing.event.ListSelectionListener;

public class JfpEjectorOSCIDateienAuswahl
  extends JDialog
  implements ActionListener, ListSelectionListener, ChangeListener, MouseListener
{
  private static Logger logger = Logger.getLogger( "JfpEjectorOSCIDateienAuswahl" );
  //
  public static final int RESULT_CANCEL = 0;
  public static final int RESULT_OK = 1;
  //
  public int m_RetVal = RESULT_CANCEL;
  /**
   * Null until OK; then the very array held in m_items, not a copy, or an empty array when the
   * list is empty.
   */
  public JfpFileRef_HardDiscFile[] m_RetObject = null;
  /**
   * Current entries; null means the list is empty. Add and Remove build new arrays instead of
   * changing this one in place.
   */
  JfpFileRef_HardDiscFile[] m_items = null;
  /**
   * Limit on the total size of all entries in megabytes; zero or a negative value turns the check
   * in getFileRef off.
   */
  private long dMaxSizeInMB;
  //
  public JfpBean bean = null;
	/**
	 * Overwritten in both constructors by the bean's base directory attribute.
	 */
	public String m_OpenDlgStartDIR = "c:\\";
	/**
	 * When true, each approved file choice moves the chooser's start directory to that file's
	 * parent folder.
	 */
	public boolean m_bRememberDirectory = true;
  //GUI
  private JButton BtnAddEntry;
  private JButton BtnCancel;
  private JButton BtnOK;
  private JButton BtnRemoveEntry;
  private JList jList1;
  private JScrollPane jScrollPane1;	
  private JPanel jContentPane = null;
  //
  static String strCloseWindow = "Abbrechen";
  static String strOK = "Übernehmen";
  static String strAddEntry = "Hinzufügen";
  static String strRemoveEntry = "Löschen";
  //
	final int m_dWidth = 635;
	final int m_dHeight = 295;
	//
	String m_strTitel = "";
	String strFileOpenDlgTitel = "";
	/**
	 * Kept as the default when a constructor receives a null filter.
	 */
	JfpFileFilter aFileFilter = JfpFileFilter.allFileExtensions;
  //
  public JfpEjectorOSCIDateienAuswahl(
  		Dialog parent, 
			JfpBean theJfpBean,
  		String strTitel,
  		String strFileOpenDlgTitel,
  		JfpFileFilter aFileFilter,
			JfpFileRef_HardDiscFile[] items,
			long dMaxSizeInMB) 
  {
      super(parent);
      bean = theJfpBean;
			m_OpenDlgStartDIR = theJfpBean.getAttribute( AttrString.JFP_BASE_DIR );
			m_strTitel = strTitel;
			this.strFileOpenDlgTitel = strFileOpenDlgTitel;
			if( null != aFileFilter )
			{
				this.aFileFilter = aFileFilter;
			}
			m_items = items;
			this.dMaxSizeInMB = dMaxSizeInMB;
      // Must run after the fields above are set, because building the panel reads m_items and the
      // title comes from m_strTitel.
      this.initialize();
      this.setDefaultCloseOperation(JDialog.DISPOSE_ON_CLOSE );
  }

  public JfpEjectorOSCIDateienAuswahl(
  		Frame parent, 
			JfpBean theJfpBean,
  		String strTitel,
  		String strFileOpenDlgTitel,
  		JfpFileFilter aFileFilter,
			JfpFileRef_HardDiscFile[] items,
  		long dMaxSizeInMB)
  {
      // Same setup as the Dialog-parent constructor, only with a Frame owner.
      super(parent);
      bean = theJfpBean;
			m_OpenDlgStartDIR = theJfpBean.getAttribute( AttrString.JFP_BASE_DIR );
			m_strTitel = strTitel;
			this.strFileOpenDlgTitel = strFileOpenDlgTitel;
			if( null != aFileFilter )
			{
				this.aFileFilter = aFileFilter;
			}
			m_items = items;
			this.dMaxSizeInMB = dMaxSizeInMB;
      this.initialize();
      this.setDefaultCloseOperation(JDialog.DISPOSE_ON_CLOSE );
  }
  
//initialize() -------------------
  /**
   * This method initializes this
   */
	private void initialize() 
	{
    this.setResizable(false);
		this.setContentPane( this.getJContentPane() );
		this.setBounds( 0, 0, m_dWidth, m_dHeight );
		this.setTitle( m_strTitel );
	}
//getJContentPane() -------------------
  /**
   * This method initializes jContentPane
   */
	private JPanel getJContentPane() 
	{
		if(jContentPane == null) 
		{
			jContentPane = new JPanel();		
			// No layout manager, so every component is placed only by its own setBounds call.
			jContentPane.setLayout(null);
			BtnOK = new JButton();
			BtnCancel = new JButton();
			jScrollPane1 = new JScrollPane();
			jList1 = new JList();
			BtnAddEntry = new JButton();
			BtnRemoveEntry = new JButton();

			jContentPane.setMinimumSize(new Dimension(255, 400));
					jContentPane.setPreferredSize(new Dimension(255, 400));

			BtnOK.setText( this.strOK );
			jContentPane.add(BtnOK);
			BtnOK.setBounds(510, 236, 110, 23);
			BtnOK.addActionListener( this );

			BtnCancel.setText( this.strCloseWindow );
			jContentPane.add(BtnCancel);
			BtnCancel.setBounds(510, 206, 110, 23);
			BtnCancel.addActionListener( this );

			jList1.setBorder(new BevelBorder(BevelBorder.LOWERED));
			// This model reads m_items live, but setListData below replaces it with a model over
			// the given array, so it stays in use only when m_items starts as null.
			jList1.setModel(
			  new AbstractListModel()
				{
				  // Populate the list box with list data
          public Object getElementAt( int i )
          {
					  return (null != m_items) ? m_items[i] : null;
          }
          // Return the size of the list box
          public int getSize()
          {
							return (null != m_items) ? m_items.length : 0;
          }
			        
        } // AbstractListModel

			);
					// Single selection matches Remove, which handles just one selected value.
					jList1.setSelectionMode(ListSelectionModel.SINGLE_SELECTION);
			if( null != m_items )
			{
			  jList1.setListData( m_items );
			}
			jList1.addListSelectionListener(this);
			jList1.addMouseListener(this);
			jScrollPane1.setViewportView(jList1);
			jContentPane.add(jScrollPane1);
					jScrollPane1.setBounds(10, 10, 490, 250);

			BtnAddEntry.setText( this.strAddEntry );
			jContentPane.add(BtnAddEntry);
					BtnAddEntry.setBounds(510, 10, 110, 23);
			BtnAddEntry.addActionListener( this );

			BtnRemoveEntry.setText( this.strRemoveEntry );
			jContentPane.add(BtnRemoveEntry);
					BtnRemoveEntry.setBounds(510, 40, 110, 23);
			BtnRemoveEntry.addActionListener( this );
			
		}		
		return jContentPane;
	}
  // Handle the button actions
  public void actionPerformed(ActionEvent e)
  {
      if(e.getActionCommand().equals( strCloseWindow ) )
      {
				this.m_RetVal = RESULT_CANCEL;
        this.dispose();
      }
      if(e.getActionCommand().equals( strOK ) )
      {
				this.m_RetVal = RESULT_OK;
				if( null != this.m_items )
				{
						// The caller gets the same array reference the dialog was using.
						m_RetObject = this.m_items;
				}
				else
				{
						m_RetObject = new JfpFileRef_HardDiscFile[0];
				}
				this.dispose();
      }
      if(e.getActionCommand().equals( strAddEntry ) )
      {
        JfpFileRef_HardDiscFile strRetVal = this.getFileRef();
				if( null != strRetVal )
				{
						if( null != m_items )
						{
								// Bereits vorhanden ?
								boolean bIsDouble = false;
								// Two entries count as the same file when their absolute paths
								// match ignoring case, e.g. C:\A.txt and c:\a.TXT.
								for( int i = 0; i < m_items.length; i++ )
								{
										if( 0 == strRetVal.getAbsolutePath().compareToIgnoreCase( m_items[i].getAbsolutePath() ) )
										{
												bIsDouble = true;
										}
								}
								if( bIsDouble )
								{
										bean.showMessage( m_strTitel, "Die Datei: " + strRetVal.getAbsolutePath() + " ist bereits vorhanden." );
								}
								else
								{
                		// Copies the old entries into an array one longer and puts the new
                		// reference in the last slot.
                		JfpFileRef_HardDiscFile[] items = new JfpFileRef_HardDiscFile[ m_items.length + 1 ];
		                for( int i = 0; i < m_items.length; i++ )
    	                items[i] = m_items[i];
      	          items[ items.length - 1 ] = strRetVal;
        	        m_items = items;
								}
						}
						else
						{
								m_items = new JfpFileRef_HardDiscFile[ 1 ];
								m_items[0] = strRetVal;
						}
						// The listener is detached while the list is refilled and reselected, so
						// this refresh sends no selection events to this dialog.
						this.jList1.removeListSelectionListener(this);
						this.jList1.setListData( m_items );
						// Selects the newly appended entry, which is always last.
						this.jList1.setSelectedIndex( m_items.length - 1 );						
						this.jList1.addListSelectionListener(this);
				}
      }
      if(e.getActionCommand().equals( strRemoveEntry ) )
      {
    		logger.debug("1");
				Object sel = this.jList1.getSelectedValue();
				if( null != sel )
				{
						if( sel instanceof JfpFileRef_HardDiscFile )
						{
								JfpFileRef_HardDiscFile selected = (JfpFileRef_HardDiscFile) sel;
								if( null != m_items )
								{
										logger.debug("2");
										boolean bFound = false;
		                    // First pass only checks whether the selected path is still present in
		                    // m_items.
		                    for( int i = 0; i < m_items.length; i++ )
    	                {
      	                if( 0 == selected.getAbsolutePath().compareToIgnoreCase( m_items[i].getAbsolutePath() ) )
        	              {
          	            	bFound = true;
              							logger.debug("3");
                	      }
        	            }
										if( bFound )
										{
												// The flag is reset and reused so that the copy loop
												// skips only the first match; e.g. [a, b, c] with b
												// selected gives [a, c], which fits the array one
												// shorter.
												bFound = false;
                				logger.debug("4");

												if( m_items.length > 1 )
												{
                  					logger.debug("5");
                						JfpFileRef_HardDiscFile[] items = new JfpFileRef_HardDiscFile[ m_items.length - 1 ];
														int idx=0;
		                            for( int i = 0; i < m_items.length; i++ )
    	                        {
      	                          if( false == bFound
          	                        && 0 == selected.getAbsolutePath().compareToIgnoreCase( m_items[i].getAbsolutePath() ) )
            	                    {
                    	                // Überspringen
                        	        			bFound = true;
                  								logger.debug("6");
	                                }
  	                              else
          	                      {
            	                    items[idx++] = m_items[i];
                  							logger.debug("7");
          	                      }
	                              }
    	                        m_items = items;
												}
												else
												{
														// Removing the last remaining entry sets the list
														// back to null rather than to an empty array.
														m_items = null;
              							logger.debug("8");
												}												
										}										
								}
								this.jList1.removeListSelectionListener(this);
								if( null != m_items )
							  	this.jList1.setListData( m_items );
								else
										this.jList1.setModel( new DefaultListModel() ); // Clear the list of files
            		// After a removal the first remaining entry becomes selected.
            		if( null != m_items && m_items.length > 0 )
								  this.jList1.setSelectedIndex( 0 );
								this.jList1.addListSelectionListener(this);
						}
				}
      }
  }
// ListSelectionListener -------------------
  public void valueChanged(ListSelectionEvent event)
  {
  }
// StateChanged -------------------
  public void stateChanged(ChangeEvent change)
  {
  }
	/**
	 * Adds up the lengths of all entries whose files still exist, so missing files count as zero,
	 * and divides by 1048576; e.g. 3145728 bytes gives 3.0. Returns 0.0 when the list is null.
	 */
	double getAttachmentsMBSize()
	{
		double RetValInMB = 0.0, RetValInBytes = 0.0;
		if( null != m_items )
		{
			for( int i=0; i < m_items.length; i++ )
			{
				File aFile = new File( m_items[i].getAbsolutePath() );				
				if( JfpFileSystem.bFileExists( aFile ) )
					RetValInBytes += aFile.length();
			}
			RetValInMB = RetValInBytes / 1048576.0; // 1024*1024 = 1048576
		}
		return RetValInMB;
	}
  // Let the user choose a file and create a file reference for it
  public JfpFileRef_HardDiscFile getFileRef() 
  {
		bean.startEierUhr();
    JFileChooser dlg = new JFileChooser();
      	
		dlg.setCurrentDirectory( new File( this.m_OpenDlgStartDIR ) );
	  dlg.setFileFilter( this.aFileFilter );
	  // Only the configured filter is offered, though a typed name can still bypass it, which is
	  // why the extension is checked again below.
	  dlg.setAcceptAllFileFilterUsed( false );
		bean.stopEierUhr();

    if (JFileChooser.APPROVE_OPTION == dlg.showDialog(null, this.strFileOpenDlgTitel)) 
    {
			// User has selected a file - perform the action
			if( true == this.m_bRememberDirectory )
				m_OpenDlgStartDIR = dlg.getSelectedFile().getAbsoluteFile().getParent();
			
			// Extension OK
			boolean bExtensionIsOK = false;
			String strAbsPath = dlg.getSelectedFile().getPath().toLowerCase();
			if( null != this.aFileFilter )
			{
				// The extension ".*" accepts any file.
				if( aFileFilter.getExtension().equalsIgnoreCase(".*") )
				  bExtensionIsOK = true;
				else
				{
					String strExt = "";
					// The filter's extension is a comma-separated list read entry by entry until
					// parseEntry returns null. Empty entries are skipped, and a match ignores
					// case; e.g. ".pdf,.doc" accepts x.PDF.
					for( int ctr = 0; (strExt = Jre131.parseEntry( this.aFileFilter.getExtension(), ctr, ",")) != null; ctr++)
					{
						if( strExt.length() > 0 )
						{
							if( strAbsPath.toLowerCase().endsWith( strExt.toLowerCase() ) )
								bExtensionIsOK = true;
						}
					}
				}
			}
			if( bExtensionIsOK )
			{
				JfpRef_Attachment aNewRef = new JfpRef_Attachment( dlg.getSelectedFile().getAbsolutePath() );
				double dCurrMB = this.getAttachmentsMBSize();
				double fileMB = aNewRef.getSizeInMB();
				// Rejects the file when the current total plus the new file exceeds a positive
				// limit; e.g. limit 5, current 3.2 and new 2.0 give 5.2, so the file is refused.
				if( this.dMaxSizeInMB > 0 &&
					(dCurrMB + fileMB) > this.dMaxSizeInMB )
				{
					// Sizes in the message are shown with at most one decimal place.
					DecimalFormat format = new DecimalFormat("#.#");
					String strErrMsg = 
						"Die von Ihnen ausgewählte Datei: '" + dlg.getSelectedFile().getAbsoluteFile()+ "' ist zu groß.\n"
					  + "Die Dateigröße beträgt '" + format.format( fileMB ) + "' Megabyte(s).\n"
						+ "Sie können insgesamt bis zu " + this.dMaxSizeInMB + " Megabyte(s) anhängen.\n";
					// The already-attached total is mentioned only when some files are already in
					// the list.
					if( dCurrMB > 0 )
					{
						strErrMsg += "Sie haben bereits Dateien mit einer Dateigröße von insgesamt '" + format.format( dCurrMB ) + "' Megabyte(s) angehängt.\n";
					}
					//
					bean.showMessage( "Dateianhang", strErrMsg );
					return null;
				}

				// Get the filename and create the file reference
				String Filename = dlg.getSelectedFile().getName(); 
				// The extension starts at the first dot, so report.v2.pdf yields ".v2.pdf". A name
				// without a dot gets an empty extension. JfpCt.replaceSubstring then takes that
				// text out of the name.
				int extpos = Filename.indexOf('.');
				String strFileExtension = (-1 != extpos) ? Filename.substring( extpos, Filename.length() ) : "";
				Filename = JfpCt.replaceSubstring( Filename, strFileExtension, "" );
				// The stripped name is passed twice, followed by the extension and the parent
				// folder of the chosen file.
				JfpFileRef_HardDiscFile aRef = new JfpFileRef_HardDiscFile( 
					Filename, Filename,
					strFileExtension,
					dlg.getSelectedFile().getAbsoluteFile().getParent() );
				aRef.m_bShowFileExtension = true;
				dlg.hide();
				return aRef;
			}
			else
			{
				// A disallowed extension shows this message and then reaches the final return
				// null.
				bean.showMessage( "Dateianhang", "Die von Ihnen ausgwählte Datei darf nicht angehängt werden.\nErlaubt sind nur Dateien des folgenden Typs: '" + this.aFileFilter.getExtension() + "'" );
			}
    } 
    else 
    {
			// Cancelling the chooser returns null, so Add leaves the list unchanged.
			logger.info("The USER didn't approve the Fileopen dialog-.");
			return null;
    }
		return null;
  }
// MouseListener -------------------
  public void mouseClicked( java.awt.event.MouseEvent me)
  {
  }
  /**
   * Mouse events from the list arrive here and in the neighbouring handlers, but none of them is
   * acted on.
   */
  public void mousePressed( java.awt.event.MouseEvent me)
  {
  }
  public void mouseReleased( java.awt.event.MouseEvent me)
  {
  }
  public void mouseEntered( java.awt.event.MouseEvent me)
  {
  }
  public void mouseExited( java.awt.event.MouseEvent me)
  {
  }
} // De/FJD/Ejector/JfpEjectorOSCIDateienAuswahl
