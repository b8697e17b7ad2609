/*
 * Drives one send job from a dialog. startTransfer calls the ejector's go and starts the poll
 * timer. ProgressUpdateListener copies progress and status text into the bar and text area, and
 * finishTransfer shows the outcome and decides whether the dialog closes. The cancel button's
 * label doubles as state: it reads CANCEL_TRANSFER_LABEL only while a job runs, and both
 * actionPerformed and dispose test it. With autoClose the job starts from the constructor and the
 * dialog closes itself after success, where progressTimer is swapped for a close timer that stops
 * itself on its first tick.
 */
package de.belterix.jfp.dialog;

import de.belterix.ejector.JfpEjectorAbstract;
import de.belterix.util2.Reporter;
import de.belterix.jfp.dlg.JfpDlgSuccessfulTransmission;
import de.belterix.jfp.dlg.JfpShorttermPopupDialog;

import java.awt.Font;
import java.awt.Frame;
import java.awt.Toolkit;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.KeyEvent;

import javax.swing.ImageIcon;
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

/**
 * Modal dialog that runs one JfpEjectorAbstract transfer. A 200 ms Swing timer polls the job's
 * progress, and each button click is routed by its label text.
 */
public class TransferDialog extends JDialog implements ActionListener
{
  public static final int TIMER_DELAY_MS = 200;
  static final String CANCEL_TRANSFER_LABEL = "Übertragung abbrechen";
  static final String START_TRANSFER_LABEL = "Übertragung starten";
  static final String CANCEL_LABEL = "Abbrechen";
  static final String PROTOCOL_LABEL = "Sendeprotokoll";
  static Reporter log = Reporter.create("JfpEjectDialog");
  private Timer progressTimer;
  private JfpEjectorAbstract ejector;
  private String newline = "\n";
  private String documentName = null;
  private JPanel contentPanel = null;
  private JButton cancelButton = null;
  private JButton startButton = null;
  private JButton protocolButton = null;
  private JLabel iconLabel = null;
  private JProgressBar progressBar = null;
  private JTextArea messageArea = null;
  private boolean autoClose = false;
  private boolean showSuccessDialog = false;

  /**
   * Called with 0 when a transfer starts and with the job's percentage on each poll tick.
   */
  public void setProgress(int progress)
  {
    this.progressBar.setValue(progress);
  }

  public TransferDialog(JfpEjectorAbstract ejectorArg, Frame frame, String documentName, boolean autoClose, boolean showSuccessDialog)
  {
    // The dialog is modal, so a caller's setVisible(true) blocks until it is disposed.
    super(frame, "Dokument versenden", true);
    this.showSuccessDialog = showSuccessDialog;
    this.autoClose = autoClose;
    this.ejector = ejectorArg;
    this.progressTimer = new Timer(TIMER_DELAY_MS, new ProgressUpdateListener());
    // documentName must not be null, because new String throws on null.
    this.documentName = new String(documentName);
    initDialog();
    setDefaultCloseOperation(JDialog.DISPOSE_ON_CLOSE);
    // With autoClose the job and timer start here, before the caller shows the dialog.
    // createComponents has already disabled the start button.
    if (autoClose)
      this.startTransfer();
  }

  private void initDialog()
  {
    setResizable(false);
    setContentPane(createContentPanel());
    setBounds(0, 0, 550, 220);
    ActionListener aL = new ActionListener()
    {
      public final void actionPerformed(ActionEvent e)
      {
        TransferDialog.this.setVisible(false);
        TransferDialog.this.dispose();
      }
    };
    // true binds the key release. Escape closes the dialog whatever state the transfer is in;
    // dispose cancels a running one first.
    KeyStroke kS = KeyStroke.getKeyStroke(KeyEvent.VK_ESCAPE, 0, true);
    getRootPane().registerKeyboardAction(aL, kS, JComponent.WHEN_ANCESTOR_OF_FOCUSED_COMPONENT);
  }

  private JPanel createContentPanel()
  {
    this.contentPanel = new JPanel();
    this.contentPanel.setLayout(null);
    // contentPanel must be assigned before createComponents runs, because the text area copies its
    // background from it.
    this.createComponents();
    this.contentPanel.add(this.messageArea, null);
    this.contentPanel.add(this.cancelButton, null);
    this.contentPanel.add(this.startButton, null);
    this.contentPanel.add(this.protocolButton, null);
    this.contentPanel.add(this.iconLabel, null);
    this.contentPanel.add(this.progressBar, null);
    this.contentPanel.setFont(new Font("Arial", Font.BOLD, 14));
    return this.contentPanel;
  }

  private void createComponents()
  {
    this.messageArea = new JTextArea();
    this.messageArea.setLineWrap(true);
    this.messageArea.setBounds(120, 20, 410, 70);
    this.messageArea.setEditable(false);
    this.messageArea.setText("Bitte starten Sie den Absendevorgang."); 
    this.messageArea.setFont(new Font("Arial", Font.BOLD, 12));
    this.messageArea.setBackground(this.contentPanel.getBackground());
    this.iconLabel = new JLabel();
    this.iconLabel.setBounds(10, 10, 100, 100);
    this.iconLabel.setText(""); 
    this.iconLabel.setIcon(new ImageIcon(this.getClass().getResource("/de/belterix/jfp/XFS_DFUE.gif")));
    this.iconLabel.setHorizontalAlignment(SwingConstants.CENTER);
    this.progressBar = new JProgressBar();
    this.progressBar.setBounds(10, 120, 522, 20);
    this.progressBar.setMinimum(0);
    // Values set outside 0..100 are clamped by the bar's model. This matters because percentage is
    // fed in unscaled.
    this.progressBar.setMaximum(100);
    this.startButton = new JButton();
    this.startButton.setBounds(10, 150, 180, 28);
    this.startButton.setText(START_TRANSFER_LABEL);
    this.startButton.setToolTipText("Nach einer erfolgreichen Übermittlung erhalten Sie als Ergebnis eine eindeutige Transaktionsnummer."); 
    this.startButton.setFont(new Font("Arial", Font.BOLD, 12));
    this.startButton.addActionListener(this);
    // With autoClose the start button is only enabled again after a failure or abort.
    if (this.autoClose)
      this.startButton.setEnabled(false);
    this.protocolButton = new JButton();
    this.protocolButton.setBounds(200, 150, 130, 28);
    this.protocolButton.setText(PROTOCOL_LABEL);
    this.protocolButton.setToolTipText("Detailliertes Sendeprotokoll.");
    this.protocolButton.setFont(new Font("Arial", Font.BOLD, 12));
    this.protocolButton.addActionListener(this);
    // Stays disabled until startTransfer enables it.
    this.protocolButton.setEnabled(false);
    this.cancelButton = new JButton();
    this.cancelButton.setBounds(340, 150, 190, 28);
    this.cancelButton.setText(CANCEL_LABEL);
    this.cancelButton.setFont(new Font("Arial", Font.BOLD, 12));
    this.cancelButton.addActionListener(this);
  }

  public void startTransfer()
  {
    if (null == this.ejector)
      return;
    this.setProgress(0);
    this.protocolButton.setEnabled(true);
    this.messageArea.setText("Der Übertragungsvorgang wird gestartet.");
    this.startButton.setEnabled(false);
    // This label marks the job as running. dispose and actionPerformed both test it.
    this.cancelButton.setText(CANCEL_TRANSFER_LABEL);
    this.cancelButton.setEnabled(true);
    this.ejector.go();
    this.progressTimer.start();
  }

  /**
   * Reached from a cancel click, from dispose while the job runs, or from the timer once the job
   * is done or has failed. It always cancels the job, then reports the outcome: done means
   * success, failed means failure, anything else counts as a user abort.
   */
  public void finishTransfer()
  {
    this.progressTimer.stop();
    this.ejector.taskCanceled();
    Toolkit.getDefaultToolkit().beep();
    if (null != this.progressTimer)
      this.progressTimer.stop();
    // Reset before any dispose below, so that nested dispose sees the plain label and does not
    // call finishTransfer again.
    this.cancelButton.setText(CANCEL_LABEL);
    if (this.ejector.isDone())
    {
      this.startButton.setEnabled(false);
      this.messageArea.setText("Übertragung erfolgreich abgeschlossen.\n" + 
                               this.ejector.getServerResponse() + 
                               "\nDie eindeutige Transaktionsnummer dieses Vorgangs lautet: " + 
                               this.ejector.getTAN() + 
                               "  (TAN)");
      // A non-empty redirect closes the dialog at once, skipping the success dialogs and the
      // autoClose handling. redirect must not be null here.
      if (0 != this.ejector.redirect.length()) 
      {
        this.progressTimer.stop();
        this.dispose();
      }
      else
      {
        if (true == this.showSuccessDialog)
        {
          // This success dialog is modal, so the autoClose step below runs only after the user
          // closes it.
          JfpDlgSuccessfulTransmission dlg = new JfpDlgSuccessfulTransmission(this, "Das Dokument wurde erfolgreich übertragen.", ejector.getServerResponse(), ejector.getTAN());
          ejector.form.getBean().center(dlg, this);
          dlg.setModal(true);
          dlg.show(true);
        }
        else
        {
          JfpShorttermPopupDialog dlg = new JfpShorttermPopupDialog(this, 2, ejector.getServerResponse());
          ejector.form.getBean().center(dlg, this);
          dlg.show(true);
        }
        if (true == this.autoClose)
        {
          // Without the modal success dialog, closing waits 2100 ms through a new timer held in
          // progressTimer. With it, the user has already closed that dialog, so this one is
          // disposed at once.
          if (false == this.showSuccessDialog) 
          {
            this.progressTimer.stop();
            this.progressTimer = new Timer(2100, new AutoCloseListener());
            this.progressTimer.start();
          }
          else
          {
            this.progressTimer.stop();
            this.dispose();
          }
        }
      }
    }
    else if (this.ejector.longtask_failed)
    {
      this.messageArea.setText("Der Übertragungsvorgang ist leider fehlgeschlagen.");
      this.ejector.form.getBean().showMessage(this.getTitle(), "Fehler: Der Übertragungsvorgang ist leider fehlgeschlagen.");
      // Re-enabled so the user can retry. The cancel button now only closes the dialog.
      this.startButton.setEnabled(true);
    }
    else 
    {
      this.messageArea.setText("Info: Der Übertragungsvorgang wurde vom Anwender abgebrochen.");
      this.startButton.setEnabled(true);
    }
  }

  public void actionPerformed(ActionEvent e)
  {
    // The command is the label at click time. finishTransfer renames the button, but this event
    // still carries the old text, so the CANCEL_LABEL branch below does not fire for the same
    // click.
    if (e.getActionCommand().equals(CANCEL_TRANSFER_LABEL)) 
    {
      this.finishTransfer();
    } 
    if (e.getActionCommand().equals(START_TRANSFER_LABEL))
    {
      this.startTransfer();
    }
    if (e.getActionCommand().equals(CANCEL_LABEL))
    {
      // The plain label means no job is running, so dispose will not call finishTransfer.
      progressTimer.stop();
      this.dispose(); 
    }
    if (e.getActionCommand().equals(PROTOCOL_LABEL))
    {
      // Passes the ejector's log to a modal protocol viewer centred on this dialog.
      ProtocolDialog dialog = new ProtocolDialog(this, "Sendeprotokoll", ejector.log);
      this.ejector.form.getBean().center(dialog, this);
      dialog.setModal(true);
      dialog.show(true);
    }
  }

  /**
   * Escape and the window's close button end here too: a transfer still running is cancelled
   * first, as the cancel button does, so the poll timer stops.
   */
  public void dispose()
  {
    // The label check keeps finishTransfer from running a second time once the job has finished or
    // been cancelled.
    if (CANCEL_TRANSFER_LABEL.equals(this.cancelButton.getText()))
      this.finishTransfer();
    super.dispose();
  }

  class AutoCloseListener implements ActionListener
  {
    public void actionPerformed(ActionEvent evt)
    {
      // At this point progressTimer holds this close timer, so stopping it keeps it from firing
      // again.
      TransferDialog.this.progressTimer.stop();
      TransferDialog.this.dispose();
    }
  }

  /**
   * On each tick, mirrors the job's percentage and lastmessage text. Once the job is done or has
   * failed, it hands over to finishTransfer.
   */
  class ProgressUpdateListener implements ActionListener
  {
    public void actionPerformed(ActionEvent evt)
    {
      TransferDialog.log.debug(evt.getActionCommand());
      setProgress(ejector.percentage);
      messageArea.setText(ejector.lastmessage);
      // Checked after the UI update, so the job's last status text is shown before finishTransfer
      // replaces it.
      if (ejector.isDone() || ejector.longtask_failed)
        finishTransfer();
    }
  }
}
