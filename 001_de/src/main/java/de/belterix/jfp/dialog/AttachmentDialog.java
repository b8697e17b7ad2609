/*
 * Lets the user edit a list of JfpRef attachments in a dialog. The user can add files picked in a
 * file chooser, remove the selected entry, or save a selected JfpRef_Attachment to disk. The
 * constructor works on a new array built from the caller's list, and every add or delete builds
 * another new array that replaces attachments and is pushed into the JList with setListData. Each
 * add is checked against the file count limit, then the extension filter or a built-in list of
 * executable endings, then the megabyte limit. Only the OK button copies the working array into
 * resultFiles and sets result to RESULT_OK. The caller reads these, plus getLastDirectory, after
 * the dialog is disposed.
 */
package de.belterix.jfp.dialog;
import de.belterix.util2.AppUtils;

import de.belterix.jfp.interfaces.JfpDialogServicesInterface;
import de.belterix.jfp.references.JfpRef_Attachment;
import de.belterix.jfp.references.JfpRef;
import de.belterix.util.DocumentFileFilter;
import de.belterix.util.Util;
import de.belterix.util2.Reporter;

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

public class AttachmentDialog extends JDialog implements ActionListener, ListSelectionListener, ChangeListener, MouseListener
{
  private static Reporter log = Reporter.create(AttachmentDialog.class.getName());
  private static final String SAVE_ATTACHMENT_TITLE = "Dateianhang lokal abspeichern";
  public static final int RESULT_CANCELLED = 0;
  public static final int RESULT_OK = 1;
  /**
   * Stays RESULT_CANCELLED unless OK is clicked. Cancel and the window's close button both leave
   * it cancelled.
   */
  public int result = RESULT_CANCELLED;
  /**
   * Null until OK is clicked. Then it holds the working array at that moment, or an empty array
   * when the list had been emptied.
   */
  private JfpRef[] resultFiles = null;  // returned attachments
  /**
   * Working list shown in fileList. It is non-null after construction, because copyAttachments
   * returns an array, but it becomes null when the last entry is deleted, so every reader checks
   * for null.
   */
  JfpRef[] attachments = null;
  /**
   * At 0 or below there is no megabyte cap. Above 0 it caps the summed getSizeInMB of the
   * JfpRef_Attachment entries plus the new file.
   */
  private long maxTotalMegabytes;
  /**
   * 0 blocks every add, a negative value means no cap, and a positive value caps the number of
   * entries.
   */
  private long maxFileCount;
  private JfpDialogServicesInterface services = null;
  /**
   * Folder the choosers open in. The constructor overwrites this default with startDirectory, and
   * each add that passes the filter check moves it to the chosen file's folder.
   */
  private String lastDirectory = "c:\\";
  private String startDirectory = "c:\\";
  private boolean rememberDirectory = true;
  private JButton addButton;
  private JButton cancelButton;
  private JButton okButton;
  private JButton deleteButton;
  private JButton saveButton;
  private JList fileList;
  private JScrollPane scrollPane;
  private JPanel contentPanel = null;
  /**
   * Button clicks are told apart by their action command, which is the button label, so each
   * *_TEXT constant both labels a button and selects its branch in actionPerformed.
   */
  private static String CANCEL_TEXT = "Abbrechen"; 
  private static String OK_TEXT = "\u00dcbernehmen";
  private static String ADD_TEXT = "Hinzuf\u00fcgen";
  private static String DELETE_TEXT = "L\u00f6schen";
  private static String SAVE_TEXT = "Abspeichern";
  private static final int WIDTH = 635;
  private static final int HEIGHT = 295;
  private String dialogTitle = ""; 
  private String chooserTitle = "";
  /**
   * Stays ALL_FILES when the constructor receives a null filter.
   */
  private DocumentFileFilter fileFilter = DocumentFileFilter.ALL_FILES;

  /**
   * The Dialog-owner and Frame-owner constructors run the same steps. attachments must be assigned
   * before initDialog, because building the panel loads the list from it.
   */
  public AttachmentDialog(Dialog owner, JfpDialogServicesInterface services, String dialogTitle, String chooserTitle, DocumentFileFilter filterArg, JfpRef[] files, long maxTotalMegabytes, long maxFileCount, String startDirectory)
  {
    super(owner);
    this.services = services;
    this.lastDirectory = startDirectory;
    this.startDirectory = startDirectory;
    this.dialogTitle = dialogTitle;
    this.chooserTitle = chooserTitle;
    if (null != filterArg)
      this.fileFilter = filterArg;
    this.attachments = copyAttachments(files);
    this.maxTotalMegabytes = maxTotalMegabytes;
    this.maxFileCount = maxFileCount;
    initDialog();
    setDefaultCloseOperation(JDialog.DISPOSE_ON_CLOSE);
  }

  public AttachmentDialog(Frame owner, JfpDialogServicesInterface services, String dialogTitle, String chooserTitle, DocumentFileFilter filterArg, JfpRef[] files, long maxTotalMegabytes, long maxFileCount, String startDirectory)
  {
    super(owner);
    this.services = services;
    this.lastDirectory = startDirectory;
    this.startDirectory = startDirectory;
    this.dialogTitle = dialogTitle;
    this.chooserTitle = chooserTitle;
    if (null != filterArg)
      this.fileFilter = filterArg;
    this.attachments = copyAttachments(files);
    this.maxTotalMegabytes = maxTotalMegabytes;
    this.maxFileCount = maxFileCount;
    initDialog();
    setDefaultCloseOperation(JDialog.DISPOSE_ON_CLOSE);
  }

  /**
   * Builds a new array of the same length from each entry's newInstance result, so later adds and
   * deletes never touch the caller's array. Null or empty input gives an empty array. Every entry
   * must be non-null, since newInstance is called on it.
   */
  private JfpRef[] copyAttachments(JfpRef[] files)
  {
    JfpRef[] result = new JfpRef[0];
    if ((null != files) && (files.length > 0))
    {
      result  = new JfpRef[files.length];
      for (int i = 0; i < files.length; i++)
      {
        result[i] = files[i].newInstance();
      }
    }
    return result;
  }

  private void initDialog()
  {
    setResizable(false);
    setContentPane(createContentPanel());
    setBounds(0, 0, WIDTH, HEIGHT);
    setTitle(dialogTitle);
  }
  
  // contentpanel
  private JPanel createContentPanel() 
  {
    // Built only once; later calls return the same panel.
    if (contentPanel == null) 
    {
      contentPanel = new JPanel();
      // With a null layout, each component is placed by the absolute setBounds calls below inside
      // the fixed 635 x 295 window.
      contentPanel.setLayout(null);
      okButton = new JButton();
      cancelButton = new JButton();
      scrollPane = new JScrollPane();
      fileList = new JList();
      addButton = new JButton();
      deleteButton = new JButton();
      saveButton = new JButton();
      contentPanel.setMinimumSize(new Dimension(255, 400));
      contentPanel.setPreferredSize(new Dimension(255, 400));

      okButton.setText(OK_TEXT);
      contentPanel.add(okButton);
      okButton.setBounds(510, 236, 110, 23);
      okButton.addActionListener(this);

      cancelButton.setText(CANCEL_TEXT);
      contentPanel.add(cancelButton);
      cancelButton.setBounds(510, 206, 110, 23);
      cancelButton.addActionListener(this);

      fileList.setBorder(new BevelBorder(BevelBorder.RAISED)); 
      fileList.setModel(new AbstractListModel()
      {
        public int getSize()
        {
          return (null != attachments) ? attachments.length : 0;
        }
        
        public Object getElementAt(int i)
        {
          return (null != attachments) ? attachments[i] : null;
        }
      });
      fileList.setSelectionMode(ListSelectionModel.SINGLE_SELECTION);
      if (null != attachments)
        fileList.setListData(attachments);
      fileList.addListSelectionListener(this);
      fileList.addMouseListener(this);
      scrollPane.setViewportView(fileList);
      contentPanel.add(scrollPane);
      scrollPane.setBounds(10, 10, 490, 250);

      addButton.setText(ADD_TEXT);
      contentPanel.add(addButton);
      addButton.setBounds(510, 10, 110, 23);
      addButton.addActionListener(this);

      deleteButton.setText(DELETE_TEXT);
      contentPanel.add(deleteButton);
      deleteButton.setBounds(510, 40, 110, 23);
      deleteButton.addActionListener(this);

      saveButton.setText(SAVE_TEXT);
      contentPanel.add(saveButton);
      saveButton.setBounds(510, 70, 110, 23);
      saveButton.addActionListener(this);
    }
    return contentPanel;
  }

  public void actionPerformed(ActionEvent e)
  {
    // These are separate ifs, not else-ifs. Only one of them matches, because the labels differ.
    if (e.getActionCommand().equals(CANCEL_TEXT)) 
    {
      result = RESULT_CANCELLED;
      this.dispose();
    }
    if (e.getActionCommand().equals(OK_TEXT)) 
    {
      result = RESULT_OK;
      // attachments is null after the last entry was deleted, and the caller then gets an empty
      // array instead of null.
      if (null != attachments)
      {
        resultFiles = this.attachments;
      }
      else
      {
        resultFiles = new JfpRef[0];
      }
      this.dispose();
    }
    if (e.getActionCommand().equals(SAVE_TEXT)) 
    {
      // Only JfpRef_Attachment entries can be saved. Other JfpRef kinds are ignored in saveAttachment.
      Object selection = fileList.getSelectedValue();
      if ((null != selection) && (selection instanceof JfpRef))
      {
        JfpRef selectedRef = (JfpRef)selection;
        this.saveAttachment(selectedRef);
      }
    }
    if (e.getActionCommand().equals(ADD_TEXT)) 
    {
      // chooseAttachment shows its own message and returns null when the count, filter or size
      // check fails, or when the chooser is cancelled.
      JfpRef newAttachment = this.chooseAttachment();
      if (null != newAttachment)
      {
        // Grows the list by one into a new array, e.g. [a, b] plus c gives [a, b, c].
        if (null != this.attachments)
        {
          JfpRef[] newAttachments = new JfpRef[attachments.length + 1];
          for (int i = 0; i < attachments.length; i++)
            newAttachments[i] = attachments[i];
          newAttachments[newAttachments.length - 1] = newAttachment;
          this.attachments = newAttachments;
        }
        else
        {
          this.attachments = new JfpRef[1];
          this.attachments[0] = newAttachment;
        }
      }
      // Runs even when nothing was added, and reselects the last entry. The selection listener is
      // detached while the list is rebuilt, so the rebuild sends no selection events to this
      // dialog.
      if (null != this.attachments)
      {
        fileList.removeListSelectionListener(this);
        fileList.setListData(this.attachments);
        fileList.setSelectedIndex(this.attachments.length - 1);
        fileList.addListSelectionListener(this);
      }
    }
    if (e.getActionCommand().equals(DELETE_TEXT)) 
    {
      log.debug("1");
      Object selection = fileList.getSelectedValue();
      if ((null != selection) && (selection instanceof JfpRef))
      {
        JfpRef reference = (JfpRef)selection;
        String message = "M\u00f6chten Sie den Eintrag '" + reference + "' wirklich entfernen?";
        // Nothing changes unless the user answers Yes.
        int response = JOptionPane.showConfirmDialog(services.getFrame(), message, "Formularseite(n) entfernen", JOptionPane.YES_NO_OPTION);
        if (JOptionPane.YES_OPTION == response)
        {
          if (null != attachments)
          {
            log.debug("2");
            boolean isInList=false;
            // Matching uses JfpRef.equals. The same file may appear twice, so only the first match is
            // dropped, e.g. [a, b, a] minus a gives [b, a].
            for (int i = 0; i < attachments.length; i++)
            {
              if (true == reference.equals(attachments[i]))
              {
                isInList = true;
                log.debug("3");
              }
            }
            if (isInList)
            {
              boolean alreadyFound = false; // remove only the first matching entry
              log.debug("4");
              // With a single entry that matches, attachments becomes null rather than an empty
              // array.
              if (attachments.length > 1)
              {
                log.debug("5");
                JfpRef[] newAttachments = new JfpRef[attachments.length - 1];
                int targetIndex = 0;
                for (int sourceIndex = 0; sourceIndex < attachments.length; sourceIndex++)
                {
                  if ((false == alreadyFound) && (true == reference.equals(attachments[sourceIndex])))
                  {
                    alreadyFound = true;
                    log.debug("6");
                    // don't copy this one!
                  }
                  else
                  {
                    newAttachments[targetIndex++] = attachments[sourceIndex];
                    log.debug("7");
                  }
                }
                this.attachments = newAttachments;
              }
              else
              {
                this.attachments = null;
                log.debug("8");
              }
            }
          }
          // When attachments is null, an empty DefaultListModel replaces the list's model.
          // Otherwise the remaining entries are shown and the first one is selected.
          fileList.removeListSelectionListener(this);
          if (null != this.attachments)
          {
            fileList.setListData(this.attachments);
          }
          else
          {
            DefaultListModel model = new DefaultListModel();
            fileList.setModel(model);
          }
          if ((null != this.attachments) && (this.attachments.length > 0))
          {
            fileList.setSelectedIndex(0);
          }
          fileList.addListSelectionListener(this);
        }
      }
    } 
  }

  private void saveAttachment(JfpRef ref)
  {
    // A null reference or any other JfpRef kind does nothing.
    if ((null != ref) && (ref instanceof JfpRef_Attachment)) 
    {
      JfpRef_Attachment attachment = (JfpRef_Attachment)ref;
      JFileChooser fileChooser = new JFileChooser();
      fileChooser.setCurrentDirectory(new File(lastDirectory));
      fileChooser.setFileFilter(DocumentFileFilter.ALL_FILES);
      // The preselected name is the attachment's file name passed through Util.replaceAll with "?"
      // and "_".
      String filename = Util.replaceAll(attachment.getFilename(), "?", "_"); 
      fileChooser.setSelectedFile(new File(filename));
      services.center(fileChooser, services.getOwnerFrame());
      // Saves only when the user approves. The chooser starts in lastDirectory, but the folder
      // picked here is not stored back.
      int result = fileChooser.showDialog(services.getFrame(), SAVE_ATTACHMENT_TITLE);
      if (JFileChooser.APPROVE_OPTION == result)
      {
        attachment.saveAsFile(services, fileChooser.getSelectedFile().getPath(), true);
      }
      else
      {
        log.info("The USER didn't approve the FileSave-Dialog-.");
      }
    }
  }

  private JfpRef chooseAttachment()
  {
    // The count check comes first. With maxFileCount 0 nothing may be added, and with a limit of 3
    // and three entries present the message is shown and no chooser opens. A negative limit skips
    // the check.
    if ((0 == this.maxFileCount) || 
        ((this.maxFileCount > 0) && (null != this.attachments) && (this.attachments.length >= this.maxFileCount)))
    { 
      String message = "Da maximal " + this.maxFileCount + 
        " Dateien angeh\u00e4ngt werden d\u00fcrfen,\nk\u00f6nnen keine weiteren Dateien mehr ber\u00fccksichtigt werden."; 
      services.showMessage("Dateianhang", message); 
      return null;
    }
    else
    { 
      JFileChooser fileChooser = new JFileChooser(); 
      fileChooser.setCurrentDirectory(new File(lastDirectory));
      fileChooser.setFileFilter(this.fileFilter);
      // Only the given filter is offered in the chooser, but the extension check below still runs
      // on the chosen path.
      fileChooser.setAcceptAllFileFilterUsed(false);
      int result = fileChooser.showDialog(null, this.chooserTitle);
      if (JFileChooser.APPROVE_OPTION == result) 
      {
        // Starts as the rejection text. A matching ending clears it, so an empty string means the
        // file passed.
        String invalidMessage = "Die von Ihnen ausgew\u00e4hlte Datei darf nicht angeh\u00e4ngt werden.\nSie d\u00fcrfen nur Dateien mit folgenden Dateierweiterungen: '" + 
          this.fileFilter.getPattern() + 
          "' anh\u00e4ngen.";
        // The path is lowercased, and so is each token, so matching ignores case: 'Scan.PDF'
        // passes a '.pdf' token.
        String selectedFilename = fileChooser.getSelectedFile().getPath().toLowerCase();
        // Any pattern other than '.*' is read as a comma-separated list of endings, e.g.
        // '.pdf,.tif' accepts 'a.tif'. Empty tokens are skipped, and the loop ends when
        // AppUtils.fieldAt returns null.
        if ((null != this.fileFilter) && (false == this.fileFilter.getPattern().equalsIgnoreCase(".*")))
        {
          // Test whether the user selected a file with a file extension matching the filename filter.
          // accept all extensions specified in the filefilter expression!
          String filterExpression = this.fileFilter.getPattern();
          String token = "";
          for (int i = 0; null != (token = AppUtils.fieldAt(filterExpression, i, ","));
               i++)
          {
            if ((0 < token.length()) && 
                selectedFilename.toLowerCase().endsWith(token.toLowerCase()) 
                )
            {
              // selected file matches the filter pattern
              invalidMessage = "";
            }
          }
        }
        else
        {
          // test whether the user selected a file which is not executable
          invalidMessage = "";
          // With the '.*' pattern, any file passes unless its path ends in .cmd, .com or .exe, so
          // 'setup.exe' is refused.
          String token = "";
          for (int i = 0; null != (token = AppUtils.fieldAt(".cmd,.com,.exe", i, ","));
               i++)
          {
            if ((0 < token.length()) && 
                selectedFilename.toLowerCase().endsWith(token.toLowerCase()))
            {
              // forbidden file selected!
              invalidMessage = "Die von Ihnen ausgew\u00e4hlte Datei:\n'" + selectedFilename + 
                "'\ndarf nicht angeh\u00e4ngt werden,\nda es sich um eine ausf\u00fchrbare Datei handelt.";
            }
          }
        }
        // A message of only whitespace also counts as passed.
        if (0 == invalidMessage.trim().length())
        {
          if (true == rememberDirectory)
          {
            // This is updated before the size check, so a file refused for its size still moves
            // the starting folder.
            this.lastDirectory = fileChooser.getSelectedFile().getAbsoluteFile().getParent();
            log.debug("getRef() - the new OpenDlgStartDIR is: '" + lastDirectory + "'."); 
          }
          JfpRef_Attachment newAttachment = new JfpRef_Attachment(fileChooser.getSelectedFile().getAbsolutePath());
          // Size example: with a limit of 5, entries totalling 3.2 and a new 2.0 MB file make 5.2
          // > 5, so the file is refused. A sum of exactly 5.0 is still accepted.
          if ((this.maxTotalMegabytes > 0) &&
              (this.getTotalSize() + newAttachment.getSizeInMB() > this.maxTotalMegabytes))
          {
            String message = "Da maximal " + this.maxTotalMegabytes + 
              " Megabyte(s) angeh\u00e4ngt werden d\u00fcrfen,\nkann die ausgew\u00e4hlte Datei leider nicht mehr ber\u00fccksichtigt werden."; 
            services.showMessage(this.dialogTitle, message);
            return null;
          }
          else
          {
            fileChooser.hide();
            return newAttachment;
          }
        }
        else
        {
          // After the message is shown, null is returned by the final return.
          services.showMessage(this.dialogTitle, invalidMessage); 
        }
      }
      else
      {
        log.info("The USER didn't approve the Fileopen dialog-.");
      }
      return null;
    }
  }

  /**
   * Only JfpRef_Attachment entries count. Other JfpRef kinds add nothing to the total.
   */
  private double getTotalSize()
  {
     double totalSizeMb = 0.0;
     if (null != this.attachments)
     {
       for (int i = 0; i < this.attachments.length; i++)
       {
         if (this.attachments[i] instanceof JfpRef_Attachment)
           totalSizeMb = totalSizeMb + ((JfpRef_Attachment)this.attachments[i]).getSizeInMB();
       }
     }
     return totalSizeMb;
  }

  public void mouseClicked(MouseEvent e)
  {
  }

  public void mouseEntered(MouseEvent e)
  {
  }

  public void mouseExited(MouseEvent e)
  {
  }

  public void mouseReleased(MouseEvent e)
  {
  }

  public void mousePressed(MouseEvent e)
  {
  }

  public void valueChanged(ListSelectionEvent e)
  {
  }

  public void stateChanged(ChangeEvent e)
  {
  }

  /**
   * Never returns null. It returns an empty array before OK, after cancel, or when OK was clicked
   * with an empty list. A non-empty result is the dialog's own working array, not a copy.
   */
  public JfpRef[] getResultFiles()
  {
    JfpRef[] result = new JfpRef[0];
    if ((null != this.resultFiles) && (this.resultFiles.length > 0))
      result = this.resultFiles;
    return result;
  }

  /**
   * Returns the startDirectory given to the constructor until an added file passes the filter
   * check.
   */
  public String getLastDirectory()
  {
    return this.lastDirectory;
  }

}
