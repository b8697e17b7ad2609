package de.belterix.jfp.dlg;

import de.belterix.cirali.core.JfpCt;
import de.belterix.cirali.core.JfpFileFilter;
import de.belterix.commons.core.Jre131;
import de.belterix.commons.core.Logger;
import de.belterix.jfp.interfaces.JfpDialogServicesInterface;
import de.belterix.jfp.references.JfpRef;
import de.belterix.jfp.references.JfpRef_Attachment;

import java.awt.Dialog;
import java.awt.Dimension;
import java.awt.Frame;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.MouseEvent;
import java.awt.event.MouseListener;
import java.io.File;

import javax.swing.AbstractListModel;
import javax.swing.DefaultListModel;
import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JFileChooser;
import javax.swing.JList;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.ListSelectionModel;
import javax.swing.border.BevelBorder;
import javax.swing.event.ChangeEvent;
import javax.swing.event.ChangeListener;
import javax.swing.event.ListSelectionEvent;
import javax.swing.event.ListSelectionListener;

/**
 * Dialog for editing a list of JfpRef entries: add files, remove the selected entry, save a
 * selected attachment to disk. The caller reads m_RetVal, then getAttachments(). With a sender,
 * only entries whose shown name starts with it are listed, and OK merges them back with all the
 * others.
 */
public class DlgDateienAuswahl extends JDialog implements ActionListener, ListSelectionListener, ChangeListener, MouseListener
{
  private static Logger logger = Logger.getLogger(DlgDateienAuswahl.class.getName());
  private static final String strHelptextAttachmentSave = "Dateianhang lokal abspeichern";
  public static final int RESULT_CANCEL = 0;
  public static final int RESULT_OK = 1;

  /**
   * Stays RESULT_CANCEL unless OK is pressed. Closing the window disposes the dialog without
   * touching it.
   */
  public int m_RetVal = RESULT_CANCEL;
  private JfpRef m_RetObject[] = null;
  /**
   * The array shown in the list and changed by add and remove. It becomes null when the last entry
   * is removed.
   */
  private JfpRef m_items[] = null;
  /**
   * Only the sender constructors fill this. It holds every entry, so that OK can put back the
   * entries of other senders.
   */
  private JfpRef m_allItems[] = null;
  /**
   * dMaxSizeInMB above zero caps the total size of attachments; zero or less sets no cap.
   */
  private long dMaxSizeInMB;
  /**
   * dMaxSigma of zero refuses every new file, a positive value caps the entry count, and a
   * negative value sets no count cap.
   */
  private long dMaxSigma;
  private JfpDialogServicesInterface dlgService = null;

  private String m_OpenDlgStartDIR="c:\\";
  private String m_strBaseDir = "c:\\";
  private boolean m_bRememberDirectory = true;

  private JButton BtnAddEntry;
  private JButton BtnCancel;
  private JButton BtnOK;
  private JButton BtnRemoveEntry;
  private JButton BtnSave;
  private JList jList1;
  private JScrollPane jScrollPane1;

  private JPanel jContentPane = null;

  /**
   * These labels also serve as the action commands that actionPerformed compares, so changing a
   * text changes which branch a button reaches.
   */
  private static String strCloseWindow = "Abbrechen";
  private static String strOK = "Übernehmen";
  private static String strAddEntry = "Hinzufügen";
  private static String strRemoveEntry = "Löschen";
  private static String strSave = "Abspeichern";

  private String m_strSender = "";

  private static final int m_dWidth = 635;
  private static final int m_dHeight = 100+215;
  private String m_strTitel="";
  private String strFileOpenDlgTitel = "";
  private JfpFileFilter aFileFilter = JfpFileFilter.allFileExtensions;

  // compare with following 'Costructor';
  public DlgDateienAuswahl(Dialog    parent,
                           JfpDialogServicesInterface newDlgService,
                           String    strTitel,
                           String    strFileOpenDlgTitel,
                           JfpFileFilter aFileFilter,
                           JfpRef     items[],
                           long      dMaxSizeInMB,
                           long      dMaxSigma,
                           String    newStrBasedir)
  {
    super(parent);

    this.dlgService = newDlgService;
    this.m_OpenDlgStartDIR = newStrBasedir;
    this.m_strBaseDir = newStrBasedir;
    this.m_strTitel = strTitel;
    this.strFileOpenDlgTitel = strFileOpenDlgTitel;

    if (null != aFileFilter) this.aFileFilter = aFileFilter;

    // Holds copies made by newInstance, so the list works on its own array, never on the caller's.
    m_items = getCopyOf(items);
    this.dMaxSizeInMB = dMaxSizeInMB;
    this.dMaxSigma = dMaxSigma;

    initialize();
    setDefaultCloseOperation(JDialog.DISPOSE_ON_CLOSE);

  }

  // compare with previous 'Costructor';
  public DlgDateienAuswahl(Frame parent,
                           JfpDialogServicesInterface newDlgService,
                           String strTitel,
                           String strFileOpenDlgTitel,
                           JfpFileFilter aFileFilter,
                           JfpRef     items[],
                           long      dMaxSizeInMB,
                           long      dMaxSigma,
                           String    newStrBasedir)
  {
    super(parent);

    this.dlgService = newDlgService;
    this.m_OpenDlgStartDIR = newStrBasedir;
    this.m_strBaseDir = newStrBasedir;

    this.m_strTitel = strTitel;
    this.strFileOpenDlgTitel = strFileOpenDlgTitel;
    if (null != aFileFilter) this.aFileFilter = aFileFilter;

    m_items = getCopyOf(items);
    this.dMaxSizeInMB = dMaxSizeInMB;
    this.dMaxSigma = dMaxSigma;

    initialize();
    setDefaultCloseOperation(JDialog.DISPOSE_ON_CLOSE);

  }



  /**
   * Copies each entry with newInstance. Null or empty input gives an empty array, never null.
   */
  private JfpRef[] getCopyOf(JfpRef items[])
  {
    int i=0;
    JfpRef retval[] = new JfpRef[0];

    if (null != items && items.length > 0)
    {
      retval = new JfpRef[items.length];
      for (i=0;i<items.length;i++)
      {
        retval[i] = items[i].newInstance();
      }
    }

    return retval;
  }


  public DlgDateienAuswahl(Dialog  parent,
                           JfpDialogServicesInterface newDlgService,
                           String strTitel,
                           String strFileOpenDlgTitel,
                           JfpFileFilter aFileFilter,
                           JfpRef items[],
                           long  dMaxSizeInMB,
                           long  dMaxSigma,
                           String    newStrBasedir,
                           String    strSender)
  {
    super(parent);

    this.dlgService = newDlgService;
    this.m_OpenDlgStartDIR = newStrBasedir;
    this.m_strBaseDir = newStrBasedir;

    this.m_strTitel = strTitel;
    // Must be set before getCopyOfSenders below, which filters on it. It must not be null, since
    // its length() is read.
    this.m_strSender = strSender;
    this.strFileOpenDlgTitel = strFileOpenDlgTitel;

    if (null != aFileFilter) this.aFileFilter = aFileFilter;

    m_allItems = getCopyOf(items);
    m_items = getCopyOfSenders(items);

    logger.error("Item - Length: " + items.length);
    logger.error("AllItem - Length: " + m_allItems.length);
    logger.error("mItem - Length: " + m_items.length);

    this.dMaxSizeInMB = dMaxSizeInMB;
    this.dMaxSigma = dMaxSigma;

    initialize();
    setDefaultCloseOperation(JDialog.DISPOSE_ON_CLOSE);
  }


  public DlgDateienAuswahl(Frame    parent,
                           JfpDialogServicesInterface newDlgService,
                           String   strTitel,
                           String strFileOpenDlgTitel,
                           JfpFileFilter aFileFilter,
                           JfpRef     items[],
                           long     dMaxSizeInMB,
                           long     dMaxSigma,
                           String    newStrBasedir,
                           String    strSender)
  {
    super(parent);

    this.dlgService = newDlgService;
    this.m_OpenDlgStartDIR = newStrBasedir;
    this.m_strBaseDir = newStrBasedir;

    this.m_strTitel = strTitel;
    this.m_strSender = strSender;
    this.strFileOpenDlgTitel = strFileOpenDlgTitel;

    if (null != aFileFilter) this.aFileFilter = aFileFilter;

    m_allItems = getCopyOf(items);
    m_items = getCopyOfSenders(items);

    logger.error("Item - Length: " + items.length);
    logger.error("AllItem - Length: " + m_allItems.length);
    logger.error("mItem - Length: " + m_items.length);

    this.dMaxSizeInMB = dMaxSizeInMB;
    this.dMaxSigma = dMaxSigma;

    initialize();
    setDefaultCloseOperation(JDialog.DISPOSE_ON_CLOSE);
  }



  /**
   * Counts the matches first to size the array, then copies them. The match is a plain prefix test
   * on the shown name.
   */
  private JfpRef[] getCopyOfSenders(JfpRef items[])
  {
    int i=0;
    int n=0;
    JfpRef retval[] = new JfpRef[0];

    if (null != items && items.length > 0)
    {

      for (i=0;i<items.length;i++)
      {
        // without a sender all items are copied
        if (m_strSender.length() == 0 || items[i].getNameShownToTheUser().startsWith(m_strSender))
        {
          n=n+1;
        }
      }

      retval = new JfpRef[n];
      n=0;
      for (i=0;i<items.length;i++)
      {
        if (m_strSender.length() > 0)
        {
          if (items[i].getNameShownToTheUser().startsWith(m_strSender))
          {
            retval[n] = items[i].newInstance();
            n=n+1;
          }
        }
        else
        {
          // With no sender every entry counted, so n equals items.length and index i fits.
          retval[i] = items[i].newInstance();
        }
      }
    }

    return retval;
  }


  /**
   * Entries count plus the entries of other senders. Example: all = [A-0, B-0, A-1], sender "A", 1
   * item left gives 1 + 1 = 2.
   */
  private int getMergedCount(int nItems)
  {
    int i=0;
    int nRet=nItems;

    for (i=0;i<m_allItems.length;i++)
    {
        if (false == m_allItems[i].getNameShownToTheUser().startsWith(m_strSender))
        {
          nRet=nRet+1;
        }
    }

    return nRet;
  }

  /**
   * Result is the other senders' entries first, in their old order, then this sender's entries.
   * Only called when a sender is set, so m_allItems is filled.
   */
  private JfpRef[] mergeItems(JfpRef items[])
  {
    int  i = 0;
    int  n = 0;
    int  nCount = getMergedCount(items.length);
    JfpRef retval[] = new JfpRef[nCount];

    if (null != items)
    {
        n=0;

        for (i=0;i<m_allItems.length;i++)
        {
            if (false == m_allItems[i].getNameShownToTheUser().startsWith(m_strSender))
            {
              retval[n] = m_allItems[i].newInstance();
              n=n+1;
            }
        }

        for (i=0;i<items.length;i++)
        {
            // Renames by position, so gaps left by removals close up: the remaining A-1 becomes
            // This also renames the entries in m_items themselves.
            items[i].setNameShownToTheUser(m_strSender+"-"+i);
            retval[n] = items[i].newInstance();
            n=n+1;
        }
      }

    logger.error("retval length: " + retval.length);
    return retval;
  }

  /**
   * Initialisiert diesen Dialog..
   *
   */
  private void initialize()
  {
    // The null layout below places every widget at fixed pixels, so resizing would only leave
    // empty space or cut widgets off.
    setResizable(false);
    setContentPane(getJContentPane());

      setBounds(0,0,m_dWidth,m_dHeight);

    setTitle(m_strTitel);

  }

  /**
   * This method initializes jContentPane
   *
   * @return javax.swing.JPanel
   */
  private JPanel getJContentPane()
  {
    if (jContentPane == null)
    {
      jContentPane = new JPanel();
      jContentPane.setLayout(null);

      BtnOK = new JButton();
      BtnCancel = new JButton();
      jScrollPane1 = new JScrollPane();
      jList1 = new JList();
      BtnAddEntry = new JButton();
      BtnRemoveEntry = new JButton();
      BtnSave = new JButton();

      jContentPane.setMinimumSize(new Dimension(255, 400));
      jContentPane.setPreferredSize(new Dimension(255, 400));

      BtnOK.setText(strOK);
      jContentPane.add(BtnOK);
      BtnOK.setBounds(510, 216 + 20, 110, 23);
      BtnOK.addActionListener(this);

      BtnCancel.setText(strCloseWindow);
      jContentPane.add(BtnCancel);
      BtnCancel.setBounds(510, 186 + 20, 110, 23);
      BtnCancel.addActionListener(this);

      jList1.setBorder(new BevelBorder(BevelBorder.RAISED));
      // setListData below installs its own model over the array and replaces this one whenever
      // m_items is not null.
      jList1.setModel(new AbstractListModel()
      {
        public int getSize()
        {
          return ((null != m_items) ? m_items.length : 0);
        }

        public Object getElementAt(int i)
        {
          return ((null != m_items) ? m_items[i] : null);
        }
      }
      );
      jList1.setSelectionMode(ListSelectionModel.SINGLE_SELECTION);
      if (null != m_items) jList1.setListData(m_items);
      jList1.addListSelectionListener(this);
      jList1.addMouseListener(this);
      jScrollPane1.setViewportView(jList1);
      jContentPane.add(jScrollPane1);
      jScrollPane1.setBounds(10, 10, 490, 250);

      BtnAddEntry.setText(strAddEntry);
      jContentPane.add(BtnAddEntry);
      BtnAddEntry.setBounds(510, 10, 110, 23);
      BtnAddEntry.addActionListener(this);

      BtnRemoveEntry.setText(strRemoveEntry);
      jContentPane.add(BtnRemoveEntry);
      BtnRemoveEntry.setBounds(510, 40, 110, 23);
      BtnRemoveEntry.addActionListener(this);

      BtnSave.setText(strSave);
      jContentPane.add(BtnSave);
      BtnSave.setBounds(510, 70, 110, 23);
      BtnSave.addActionListener(this);
    }

    return jContentPane;
  }

  /**
   * Each branch compares the button text, not the source component.
   */
  public void actionPerformed(ActionEvent e)
  {
    if(e.getActionCommand().equals(strCloseWindow))
    {
      m_RetVal = RESULT_CANCEL;
      dispose();
    }
    if(e.getActionCommand().equals(strOK))
    {
      // uebernehmen
      m_RetVal = RESULT_OK;

      m_RetObject = new JfpRef[0];

      if (null != m_items)
      {
        if (m_strSender.length() == 0)
        {
          m_RetObject = new JfpRef[m_items.length];
          // Hands out the dialog's own array, not a copy.
          m_RetObject = m_items;
        }
        else
        {
          m_RetObject = mergeItems(m_items);
        }

      }
      else if (m_strSender.length() > 0)
      {
        m_RetObject = mergeItems(new JfpRef[0]);
      }

      dispose();
    }
    if(e.getActionCommand().equals(strSave))
    {
      // abspeichern
      Object sel = jList1.getSelectedValue();
      if (null != sel && sel instanceof JfpRef)
      {
        JfpRef selected = (JfpRef) sel;
        storeRef(selected);
      }
    }
    if(e.getActionCommand().equals(strAddEntry))
    {
     JfpRef ref = getRef();

     if (null!=ref)
        {
                // add item
                if (null != m_items)
                {
                        // The new entry's suffix is its index in the list. mergeItems renumbers
                        // all entries again on OK.
                        if (m_strSender.length()>0) ref.setNameShownToTheUser(m_strSender+"-"+m_items.length);
                        JfpRef items[] = new JfpRef[m_items.length + 1];

                        int i=0;
                        for (i=0; i<m_items.length; i++)
                        {
                                items[i] = m_items[i];
                        }
                        items[items.length - 1] = ref;
                        m_items = items;
        logger.error("Length of m_items: " + m_items.length);
                }
                else
                {
                        m_items = new JfpRef[1];
                        m_items[0] = ref;
                }
        }

        if (null != m_items)
        {
          // The listener is detached so that reloading and selecting the new last entry do not
          // reach valueChanged.
          jList1.removeListSelectionListener(this);
          jList1.setListData(m_items);
          jList1.setSelectedIndex(m_items.length - 1); // last entry
          jList1.addListSelectionListener(this);
        }
    }
    if(e.getActionCommand().equals(strRemoveEntry))
    {
      logger.debug("1");
      Object sel = jList1.getSelectedValue();
      if (null != sel && sel instanceof JfpRef)
      {
        JfpRef selected = (JfpRef) sel;
        String strMsg = "Möchten Sie den Eintrag '"+selected+"' wirklich entfernen?";
        if ( JOptionPane.YES_OPTION == JOptionPane.showConfirmDialog(dlgService.getFrame(), strMsg,
                                                "Formularseite(n) entfernen",
                                                JOptionPane.YES_NO_OPTION) )
        {
          // delete entry
          if (null != m_items)
          {
            logger.debug("2");
            boolean bFound = false;

            // First pass only checks that the selection is still in the array.
            for (int i = 0; i < m_items.length; i++)
            {
              if (true == selected.equals(m_items[i]))
              {
                bFound = true;
                logger.debug("3");
              }
            }

            if (bFound)
            {
              bFound = false;
              logger.debug("4");
              if (m_items.length > 1)
              {
                logger.debug("5");
                JfpRef items[] = new JfpRef[m_items.length - 1];
                int idx = 0;

                // Second pass drops just the first equal entry. Later equal entries stay, which
                // keeps the new array exactly one shorter.
                for (int i = 0; i < m_items.length; i++)
                {
                  if (false == bFound && true == selected.equals(m_items[i]))
                  {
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
                // Removing the last entry leaves null, not an empty array. The list then gets an
                // empty DefaultListModel.
                m_items = null;
                logger.debug("8");
              }

            } // if (bFound)
          } // if (null != m_items)

          jList1.removeListSelectionListener(this);

          if (null != m_items)
          {
            jList1.setListData(m_items);
          }
          else
          {
            jList1.setModel(new DefaultListModel());
          }

          if (null != m_items && m_items.length > 0) jList1.setSelectedIndex(0);
          jList1.addListSelectionListener(this);

        } // if ( JOptionPane.YES_OPTION == JOptionPane.showConfirmDialog(dlgService.getFrame(), strMsg...

      } // if (null != sel && sel instanceof JfpRef)

    }
  }

  /**
   * Only attachments can be saved. Other entry types are ignored without a message.
   */
  private void storeRef(JfpRef selected)
  {
    if (null != selected && selected instanceof JfpRef_Attachment)
    {
      JfpRef_Attachment aAtt = (JfpRef_Attachment) selected;
      JFileChooser dlg = new JFileChooser();
      dlg.setCurrentDirectory(new File(m_OpenDlgStartDIR));
      dlg.setFileFilter(JfpFileFilter.allFileExtensions);

      String strVisibleFormname = aAtt.getFilename();
      // The stored file name becomes the suggested name, with "?" replaced by "_".
      strVisibleFormname = JfpCt.replaceSubstring(strVisibleFormname, "?", "_");

      dlg.setSelectedFile(new File(strVisibleFormname));

      dlgService.center(dlg, dlgService.getOwnerFrame());


      // The save chooser always offers every extension, whatever filter the dialog was given.
      if (JFileChooser.APPROVE_OPTION == dlg.showDialog(dlgService.getFrame(), strHelptextAttachmentSave))
      {
        aAtt.saveAsFile(dlgService, dlg.getSelectedFile().getPath(), true);
      }
      else
      {
        logger.info("The USER didn't approve the FileSave-Dialog-.");
      }
    }
  }

  private JfpRef getRef()
  {
    // Refuses before the chooser opens. Example: dMaxSigma 3 with 3 entries is refused, and
    // dMaxSigma 0 refuses even an empty list.
    if (dMaxSigma == 0 || ( dMaxSigma > 0 && (null != m_items && m_items.length >= dMaxSigma) ) )
    {
      dlgService.showMessage("Dateianhang",
                             "Da maximal "+dMaxSigma+" Dateien angehängt werden dürfen,\n"+
                             "können keine weiteren Dateien mehr berücksichtigt werden.");
      return null;
    }

    JFileChooser dlg = new JFileChooser();
    dlg.setCurrentDirectory(new File(m_OpenDlgStartDIR));

    dlg.setFileFilter(aFileFilter);
    // Only the given filter is offered; the chooser's all-files option is removed.
    dlg.setAcceptAllFileFilterUsed(false);

    if (JFileChooser.APPROVE_OPTION == dlg.showDialog(null, strFileOpenDlgTitel))
    {
      String extensionErrorTxt = "Die von Ihnen ausgewählte Datei darf nicht angehängt werden.\n"+
                                 "Sie dürfen nur Dateien mit folgenden Dateierweiterungen: '"+
                                 aFileFilter.getExtension()+"' anhängen.";

      String strAbsPath = dlg.getSelectedFile().getPath().toLowerCase();


      // A filter extension of ".*" allows any file except .cmd, .com and .exe. Otherwise the
      // extension is a comma list, and the lower-cased path must end with one of its entries.
      if (null != aFileFilter && false == aFileFilter.getExtension().equalsIgnoreCase(".*"))
      {
        String strExt = "";
        int ctr=0;
        // Runs until parseEntry returns null. One matching entry clears the error text.
        while ((strExt = Jre131.parseEntry(aFileFilter.getExtension(), ctr, ",")) != null)
        {
          if (strExt.length() > 0 && strAbsPath.toLowerCase().endsWith(strExt.toLowerCase()))
          {
            extensionErrorTxt = ""; // ok!
          }
          ctr++;
        }
      }
      else
      {
        // check for .cmd, .com, .exe (verboten!)
        extensionErrorTxt = "";
        String strExt = "";
        int ctr=0;
        while ((strExt = Jre131.parseEntry(".cmd,.com,.exe", ctr, ",")) != null)
        {
          if (strExt.length() > 0 && strAbsPath.toLowerCase().endsWith(strExt.toLowerCase()))
          {
            extensionErrorTxt = "Die von Ihnen ausgewählte Datei:\n'"+strAbsPath+"'\n"+
                                "darf nicht angehängt werden,\n"+
                                "da es sich um eine ausführbare Datei handelt.";
          }
          ctr++;
        }
      }

        // An empty error text means the file passed the extension check.
        if (0 == extensionErrorTxt.trim().length())
        {

        // adjust m_StartDIR.
        if (true == m_bRememberDirectory)
        {
          // remember last Path
          m_OpenDlgStartDIR = dlg.getSelectedFile().getAbsoluteFile().getParent();
          logger.debug("getRef() - the new OpenDlgStartDIR is: '"+m_OpenDlgStartDIR+"'.");
        }

        JfpRef_Attachment aRef = new JfpRef_Attachment(dlg.getSelectedFile().getAbsolutePath());

        // The start folder has already moved by this point, so a file refused for size still
        // changes where the next chooser opens.
        if (dMaxSizeInMB > 0)
        {
          // Example: a cap of 10 with 7.5 MB already listed refuses a 3 MB file (10.5 > 10).
          // Exactly 10 passes.
          if ( getTotalAttachmentsMBSize() + aRef.getSizeInMB() > dMaxSizeInMB)
          {
            dlgService.showMessage(m_strTitel,
                                   "Da maximal "+dMaxSizeInMB+" Megabyte(s) angehängt werden dürfen,\n"+
                                   "kann die ausgewählte Datei leider nicht mehr berücksichtigt werden.");
            return null;
          }
        }
        dlg.hide();
        return aRef;
      }
      else
      {
        dlgService.showMessage(m_strTitel, extensionErrorTxt);
      }
    }
    else
    {
      logger.info("The USER didn't approve the Fileopen dialog-.");
    }

    return null;
  }

  /**
   * Sums only attachment entries. Other JfpRef types add nothing, and a null list gives 0.
   */
  private double getTotalAttachmentsMBSize()
  {
    double RetValInMB = 0;
    int i=0;

    if (null != m_items)
    {
      for (i=0;i<m_items.length;i++)
      {
        if (m_items[i] instanceof JfpRef_Attachment)
        {
          JfpRef_Attachment aRef = (JfpRef_Attachment) m_items[i];
          RetValInMB = RetValInMB + aRef.getSizeInMB();
        }
      }
    }

    return RetValInMB;
  }


  /**
   * Required by MouseListener, ListSelectionListener and ChangeListener. These handlers do
   * nothing.
   */
  public void mouseClicked(MouseEvent e) {
  }
  public void mouseEntered(MouseEvent e) {
  }
  public void mouseExited(MouseEvent e) {
  }

  public void mouseReleased(MouseEvent e) {
  }

  public void mousePressed(MouseEvent e) {
  }

  public void valueChanged(ListSelectionEvent e) {
  }

  public void stateChanged(ChangeEvent e) {
  }

  /**
   * Empty array, never null, when OK was not pressed or produced no entries.
   */
  public JfpRef[] getAttachments()
  {
   logger.error("m_'RetObject length: " + ((null != m_RetObject) ? m_RetObject.length : 0));
    JfpRef retVal[] = new JfpRef[0];

    if (null != m_RetObject && m_RetObject.length > 0)
    {
      retVal = m_RetObject;
    }

    return retVal;
  }

  /**
   * The folder of the last accepted file, for the caller to pass in as the start folder next time.
   */
  public String getOpenDlgStartDIR()
  {
    return m_OpenDlgStartDIR;
  }

}
