package de.belterix.ejector;

import de.belterix.util.DocumentFileFilter;
import de.belterix.util.FileUtil;
import de.belterix.util.Util;
import de.belterix.util2.Reporter;
import de.belterix.commons.core.Jre131;
import de.belterix.jfp.JfpBean;
import de.belterix.jfp.references.JfpRef_Attachment;
import de.belterix.jfp.references.JfpFileRef_HardDiscFile;
import de.belterix.jfp.interfaces.AttrString;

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

/**
 * Dialog that edits a list of JfpFileRef_HardDiscFile attachments. The caller reads result and selectedFiles after
 * it closes. selectedFiles stays null unless the user presses OK.
 */
public class AttachmentDialog extends JDialog
implements ActionListener, ListSelectionListener, ChangeListener, MouseListener {

  private static Reporter log =  Reporter.create("JfpEjectorOSCIDateienAuswahl");

  public static final int RESULT_CANCEL  = 0;
  public static final int RESULT_APPROVE = 1;

  /**
   * Stays RESULT_CANCEL unless OK is pressed, so closing the window through DISPOSE_ON_CLOSE
   * counts as a cancel.
   */
  public int result = RESULT_CANCEL;
  /** the files that were approved by the user. */
  public JfpFileRef_HardDiscFile[] selectedFiles =  null;
  /** the attachments currently shown in the list. */
  JfpFileRef_HardDiscFile[] attachments =  null;
  /** the maximum attachment size in megabytes. Values <= 0 mean no limit. */
  private long maxSizeMb;
  public JfpBean bean =  null;
  /** the BaseDirectory where the user selects
  a file. */
  public String baseDir =  "c:\\";
  /** Show the base-dir over multiple invocations.
  If set to 'true', the selected basedir from the
  last FileChooser invocation is used for a new
  FileChooser. If false, the initial BaseDir is kept. */
  public boolean rememberDir =  true;
  private JButton addButton;
  private JButton cancelButton;
  private JButton okButton;
  private JButton deleteButton;
  private JList attachmentList;
  private JScrollPane listScroll;

  private JPanel contentPanel =  null;
  static String CANCEL_LABEL =  "Abbrechen";
  static String OK_LABEL =  "Übernehmen";
  static String ADD_LABEL =  "Hinzufügen";
  static String DELETE_LABEL =  "Löschen";

  final int width =  635;
  final int height =  295;
  String title =  "";
  String chooserTitle =  "";
  DocumentFileFilter filter =  DocumentFileFilter.ALL_FILES;

  /**
  * Create a new object.
  * @param parent the parent DLG.
  */
  public AttachmentDialog(Dialog parent,
      JfpBean bean,
      String windowTitle,
      String chooserTitle,
      DocumentFileFilter filter,
      JfpFileRef_HardDiscFile[] selectedFiles,
      long maxSizeMb) {

    super(parent);
    this.bean =  bean;
    // Overrides the "c:\\" default with the bean's base directory, so bean must not be null here.
    this.baseDir =  bean.getAttribute(AttrString.JFP_BASE_DIR);
    this.title =  windowTitle;
    this.chooserTitle =  chooserTitle;
    if(null != filter)  {
      this.filter =  filter;
    }

    // The caller's array is kept by reference. Add and delete always build a new array and never
    // write into this one, so the caller's array is left unchanged.
    this.attachments =  selectedFiles;
    this.maxSizeMb = maxSizeMb;

    initWindow();
    setDefaultCloseOperation(DISPOSE_ON_CLOSE);
  }

  /**
  * Create a new object.
  * @param parent the parent DLG.
  */
  public AttachmentDialog(Frame parent,
      JfpBean bean,
      String windowTitle,
      String chooserTitle,
      DocumentFileFilter filter,
      JfpFileRef_HardDiscFile[] selectedFiles,
      long maxSizeMb) {

    super(parent);
    this.bean =  bean;
    this.baseDir =  bean.getAttribute(AttrString.JFP_BASE_DIR);
    this.title =  windowTitle;
    this.chooserTitle =  chooserTitle;
    if(null != filter)  {
      this.filter =  filter;
    }

    this.attachments =  selectedFiles;
    this.maxSizeMb = maxSizeMb;

    initWindow();
    setDefaultCloseOperation(DISPOSE_ON_CLOSE);
  }
  /**
  * Create all the visual
  * components of this object
  */
  private void initWindow()  {
    setResizable(false);
    setContentPane(getContentPanel());
    setBounds(0, 0, width, height);

    setTitle(title);
  }
  /**
  * Init the ContentPanel for the DLG.
  */
  private JPanel getContentPanel()  {
    if(contentPanel ==  null)  {
      contentPanel =  new JPanel();
      // Null layout: every component is placed by setBounds, and the positions assume the fixed
      // 635 x 295 window size and setResizable(false).
      contentPanel.setLayout(null);

      okButton =  new JButton();
      cancelButton =  new JButton();
      listScroll =  new JScrollPane();
      attachmentList =  new JList();
      addButton =  new JButton();
      deleteButton =  new JButton();

      contentPanel.setMinimumSize(new Dimension(255, 400));
      contentPanel.setPreferredSize(new Dimension(255, 400));
      okButton.setText(OK_LABEL);

      contentPanel.add(okButton);
      okButton.setBounds(510, 236, 110, 23);
      okButton.addActionListener(this);
      cancelButton.setText(CANCEL_LABEL);

      contentPanel.add(cancelButton);
      cancelButton.setBounds(510, 206, 110, 23);
      cancelButton.addActionListener(this);
      attachmentList.setBorder(new BevelBorder(BevelBorder.RAISED));
      // This model reads the attachments field on every call, but add and delete also call
      // setListData, which installs a separate model. So after the array is replaced, the list
      // must be refreshed explicitly.
      attachmentList.setModel(new AbstractListModel()  {
          public int getSize()  {return  null != attachments ?  attachments.length : 0;  };
          public Object getElementAt(int i)  {return  null != attachments ?  attachments[i] : null;  };
        }
      );
      attachmentList.setSelectionMode(ListSelectionModel.SINGLE_SELECTION);
      if(null != attachments) {
        attachmentList.setListData(attachments);
      }
      attachmentList.addListSelectionListener(this);
      attachmentList.addMouseListener(this);
      listScroll.setViewportView(attachmentList);

      contentPanel.add(listScroll);
      listScroll.setBounds(10, 10, 490, 250);
      addButton.setText(ADD_LABEL);

      contentPanel.add(addButton);
      addButton.setBounds(510, 10, 110, 23);
      addButton.addActionListener(this);
      deleteButton.setText(DELETE_LABEL);

      contentPanel.add(deleteButton);
      deleteButton.setBounds(510, 40, 110, 23);
      deleteButton.addActionListener(this);
    }
    return  contentPanel;
  }
  public void actionPerformed(ActionEvent e)  {
    // Dispatch compares the action command with the button labels, so the label constants must
    // stay distinct. Renaming a label also changes which branch runs.
    if(e.getActionCommand().equals(CANCEL_LABEL))  {
      result =  RESULT_CANCEL;
      dispose();

    }if(e.getActionCommand().equals(OK_LABEL))  {
      result =  RESULT_APPROVE;

      if ( null != attachments )  {
        // The approved result is the current array itself, or an empty array when nothing is
        // attached, so selectedFiles is never null after OK.
        selectedFiles =  attachments;
      }
      else {
        selectedFiles =  new JfpFileRef_HardDiscFile[0];
      }

      dispose();

    }if(e.getActionCommand().equals(ADD_LABEL))  {
      JfpFileRef_HardDiscFile fr =  chooseAttachment();

      if ( null != fr ) { // user did choose a file
        if ( null != attachments ) {
          boolean alreadyThere = false;
          int index =  0;
          // Duplicates are detected by full path, ignoring case; for example "C:\A.pdf" and
          // "c:\a.PDF" count as the same file.
          while (index < attachments.length)  {
            // Is the selected Fileref already in the list ?
            if ( 0 ==  fr.getAbsolutePath().compareToIgnoreCase(
                attachments[index].getAbsolutePath()) ) {
              alreadyThere =  true;
            }
            index++;
          }

          if ( alreadyThere )  {
            bean.showMessage(title,
                "Die Datei: " + fr.getAbsolutePath() + " ist bereits vorhanden.");
          }
          else  {
            // The array grows by one and the new file goes last, so earlier entries keep their
            // order.
            JfpFileRef_HardDiscFile[] tmp =  new JfpFileRef_HardDiscFile[attachments.length + 1];
            int i =  0;
            while (i < attachments.length)  {
              tmp[i] =  attachments[i];
              i++;
            }
            tmp[tmp.length-1] =  fr;
            attachments =  tmp;
          }// else
        }// if != null

        else {
          attachments =  new JfpFileRef_HardDiscFile[1];
          attachments[0] =  fr;
        }

        // The selection listener is detached while the list is rebuilt and the new last entry is
        // selected, so these programmatic changes do not reach valueChanged.
        attachmentList.removeListSelectionListener(this);
        attachmentList.setListData(attachments);
        attachmentList.setSelectedIndex(attachments.length-1);
        attachmentList.addListSelectionListener(this);
      }// if != null

    }if(e.getActionCommand().equals(DELETE_LABEL))  {
      log.debug("1");
      Object obj =  attachmentList.getSelectedValue();

      // Nothing happens when no row is selected.
      if ( null != obj && obj instanceof JfpFileRef_HardDiscFile )  {
        JfpFileRef_HardDiscFile fr =  (JfpFileRef_HardDiscFile)obj;

        if ( null != attachments )  {
          log.debug("2");

          boolean exists =  false;
          int index =  0;
          while (index < attachments.length)  {
            // Is the selected Fileref in the list ?
            if ( 0 ==  fr.getAbsolutePath().compareToIgnoreCase(
                attachments[index].getAbsolutePath()) ) {
              exists =  true;
              log.debug("3");
            }
            index++;
          }

          if ( exists )  {
            boolean found =  false;
            log.debug("4");

            // Only the first entry whose path matches is dropped. When the last remaining entry is
            // removed, attachments becomes null rather than an empty array; getSize and the OK
            // branch both treat null as empty.
            if(attachments.length > 1)  {
              log.debug("5");
              JfpFileRef_HardDiscFile[] tmp =  new JfpFileRef_HardDiscFile[attachments.length - 1];
              int ct =  0;
              for(int i = 0; i < attachments.length; i++)  {
                if(!found && 0 ==  fr.getAbsolutePath().compareToIgnoreCase(
                    attachments[i].getAbsolutePath()))  {
                  found =  true;
                  log.debug("6");
                } else  {
                  tmp[ct++] =  attachments[i];
                  log.debug("7");
                }
              }

              attachments =  tmp;
            }else {
              attachments =  null;
              log.debug("8");
            }
          }
        }

        attachmentList.removeListSelectionListener(this);
        if(null != attachments) attachmentList.setListData(attachments);
        else                    attachmentList.setModel(new DefaultListModel());

        if ( null != attachments && attachments.length > 0 ) {
          // After a delete, the selection moves to the first remaining entry.
          attachmentList.setSelectedIndex(0);
        }
        attachmentList.addListSelectionListener(this);
      }
    }
  }


  /**
  * Determine the total size of all existing attached files.
  * @return the total size of the attached files in megabytes.
  */
  double getTotalSizeMb(){
    // Files that no longer exist on disk add nothing. Bytes are divided by 1024 * 1024; for
    // example, 3145728 bytes gives 3.0 MB. The result is 0 when there are no attachments.
    double result = 0;
    double bytes =  0;

    if(null != attachments) {
      for(int i = 0; i < attachments.length; i++)   {
        File f =  new File(attachments[i].getAbsolutePath());

        if(FileUtil.fileExists(f)){
          bytes += (double)f.length();
        }
      }

      result =  bytes / (1024 * 1024);
    }
    return  result;
  }

  /**
  * Show a JFileChooser and retrieve a reference to a selected
  * Attachment.<br>
  * @return a ref to a file (if choosen) or null if the
  * User cancelled the dialog or the file was rejected.
  */
  public JfpFileRef_HardDiscFile chooseAttachment() {
    bean.startEierUhr();
    JFileChooser chooser =  new JFileChooser();
    // The chooser opens in baseDir. When rememberDir is true, the next chooser opens in the folder
    // of the last chosen file.
    chooser.setCurrentDirectory(new File(baseDir));

    chooser.setFileFilter(filter);
    // The accept-all filter is removed, so the user only sees the configured filter.
    chooser.setAcceptAllFileFilterUsed(false);
    bean.stopEierUhr();

    if (JFileChooser.APPROVE_OPTION ==  chooser.showDialog(null, chooserTitle))  {

      // Keep track in which directory the File was chosen.
      // Then use that directory to reinitalize the fileChooser.
      if(true == rememberDir){
        baseDir =  chooser.getSelectedFile().getAbsoluteFile().getParent();
      }

      // A pattern of ".*" accepts any file. Otherwise the pattern is a comma-separated list of
      // suffixes matched against the end of the path, ignoring case. For example, ".pdf,.doc"
      // accepts "Scan.PDF". Empty tokens are skipped.
      boolean valid =  false;
      String filename =  chooser.getSelectedFile().getPath().toLowerCase();

      // Check if the selectd File can be accepted.
      if ( null != filter )  {

        // test for the non restrictive filter
        if(filter.getPattern().equalsIgnoreCase(".*")) valid =  true;
        else {

          // Get all comma-separated extensions.
          String ext =  "";
          int cnt =  0;
          // The loop ends when parseEntry returns null for index cnt.
          while((ext =  Jre131.parseEntry(filter.getPattern(), cnt, ",")) != null) {
            if(ext.length() > 0 && filename.toLowerCase().endsWith(ext.toLowerCase())) {
              valid =  true;
            }
            cnt++;
          }// while
        }
      }// if filter set

      if(valid)  {
        JfpRef_Attachment ref =  new JfpRef_Attachment(chooser.getSelectedFile().getAbsolutePath());
        // The limit applies to existing attachments plus the new file, and maxSizeMb <= 0 disables
        // it. With limit 10, 7.5 MB attached and a 3 MB file, 10.5 > 10, so the file is refused
        // and null is returned.
        double totalSize =  getTotalSizeMb();
        double refSize =  ref.getSizeInMB();

        // Check if the selected Files exceeds the allowed total maximum size.
        if(maxSizeMb > 0 && totalSize + refSize > maxSizeMb) {
          DecimalFormat df =  new DecimalFormat("#.#");
          String text =  "Die von Ihnen ausgewählte Datei: '" +
          chooser.getSelectedFile().getAbsoluteFile() + "' ist zu groß.\n" +
          "Die Dateigröße beträgt '" + df.format(refSize) + "' Megabyte(s).\n" +
          "Sie können insgesamt bis zu " + maxSizeMb + " Megabyte(s) anhängen.\n";

          // The already-attached total is only mentioned when it is above zero.
          if(totalSize > 0)  {
            text +=  "Sie haben bereits " +
            "Dateien mit einer Dateigröße von insgesamt '" + df.format(totalSize) + "' Megabyte(s) angehängt.\n";
          }
          bean.showMessage("Dateianhang", text);
          return  null;
        }

        // Extract the file extension of the selected file.
        String tmp =  chooser.getSelectedFile().getName();
        // The extension starts at the first dot, so "report.final.pdf" gives ".final.pdf". A name
        // without a dot gives an empty extension.
        int index =  tmp.indexOf('.');
        String strExt =  (-1 != index) ? tmp.substring(index, tmp.length()) : "";
        String strName =  Util.replaceAll(tmp, strExt, "");

        // The returned JfpFileRef_HardDiscFile is built from name, extension and parent folder. The JfpRef_Attachment
        // above is used only to get the size.
        JfpFileRef_HardDiscFile fileRef =  new JfpFileRef_HardDiscFile(strName, strName, strExt,
              chooser.getSelectedFile().getAbsoluteFile().getParent() );

        fileRef.m_bShowFileExtension =  true;
        chooser.hide();
        return  fileRef;
      }else {
        // A rejected file type falls through to return null, like a cancelled chooser.
        bean.showMessage("Dateianhang", "Die von Ihnen ausgwählte Datei darf nicht angehängt werden.\n" +
            "Erlaubt sind nur Dateien des folgenden Typs: '" + filter.getPattern() + "'");
      }
    }else {
      log.info("The USER didn't approve the Fileopen dialog-.");
    }
    return  null;
  }

  /**
   * The listener methods are empty, so the registered mouse and selection listeners have no
   * effect.
   */
  public void mouseClicked(MouseEvent e) {}
  public void mouseEntered(MouseEvent e) {}
  public void mouseExited(MouseEvent e) {}
  public void mouseReleased(MouseEvent e) {}
  public void mousePressed(MouseEvent e) {}
  public void valueChanged(ListSelectionEvent e) {}
  public void stateChanged(ChangeEvent e)  { }
}
