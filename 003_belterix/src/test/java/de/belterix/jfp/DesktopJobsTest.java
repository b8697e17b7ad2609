/*
 * Drives the desktop window end to end, as a user would. `open` copies a form resource into a
 * fresh folder under the temporary home and builds a `JfpParamsServer` from the options plus
 * `-form`. It then constructs and shows `JfpApplicationMainFrame` on the event thread, and `close`
 * disposes that window after each test. Tests reach commands by action command in the menu bar and
 * toolbar, or by text in the bean's context menu. Modal dialogs are answered by clicking later and
 * then taking the dialog that `FormTestSupport.shown` returns. Printing is judged by rendering
 * pages into white images and counting dark pixels, and `-printform` runs this class's `main` in a
 * second JVM.
 */
package de.belterix.jfp;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import java.awt.Color;
import java.awt.Component;
import java.awt.Graphics2D;
import java.awt.Window;
import java.awt.event.MouseEvent;
import java.awt.event.WindowEvent;
import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.awt.print.PageFormat;
import java.awt.print.Printable;
import java.awt.print.PrinterException;
import java.io.File;
import java.io.FileOutputStream;
import java.io.PrintStream;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.StandardCopyOption;
import java.util.Collections;
import java.util.List;
import java.util.concurrent.TimeUnit;
import java.util.stream.Collectors;
import java.util.zip.ZipEntry;
import java.util.zip.ZipFile;
import java.util.zip.ZipOutputStream;

import javax.imageio.ImageIO;

import javax.swing.AbstractButton;
import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JEditorPane;
import javax.swing.JFileChooser;
import javax.swing.JList;
import javax.swing.JMenuBar;
import javax.swing.JMenuItem;
import javax.swing.JOptionPane;
import javax.swing.JTextArea;
import javax.swing.JTextField;
import javax.swing.JToolBar;
import javax.swing.SwingUtilities;

import org.junit.After;
import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.ClassRule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

import de.belterix.jfp.dlg.DlgDateienAuswahl;
import de.belterix.jfp.dlg.DlgJfpSettings;
import de.belterix.jfp.dlg.DlgMultilineField;
import de.belterix.jfp.dlg.DlgProxyConfig;
import de.belterix.jfp.objects.JfpDialogFrame;
import de.belterix.jfp.references.JfpRef;
import de.belterix.jfp.references.JfpRef_Attachment;

/**
 * The desktop window's jobs as a user reaches them: the start (also without a form, or with a missing one),
 * open, pages, save as (with -debugdir), reload, profile, print (also -printform), the options that hide items,
 * PDF, zoom, drawing, the veiled save, dialogs, context menu, close; and the buttons of a form (knoepfe.cirali) whose validators reach the window.
 * jfp.properties and jfp_config.xml go into a temporary home directory.
 */
public class DesktopJobsTest {

  /**
   * As a class rule the folder is created before `temporaryHome` reads its root and is deleted
   * after `realHome`; every test's forms, profiles and outputs live beneath it.
   */
  @ClassRule
  public static TemporaryFolder home = new TemporaryFolder();
  /**
   * The `user.home` value found before any test ran, which `realHome` puts back.
   */
  private static String realHome;
  /**
   * The window of the running test; tests that start through `JfpApplication.main` set it from
   * `JfpApplication.frame` so that `close` disposes that window too.
   */
  private JfpApplicationMainFrame frame;
  /**
   * The copy that the last `open` loaded; tests write sibling files into its folder and read the
   * copy back.
   */
  private File form;

  @BeforeClass
  public static void temporaryHome() {
    realHome = System.getProperty("user.home");
    // Set before any window is built, so the settings files the dialogs write go under the
    // temporary folder and not under the real home.
    System.setProperty("user.home", home.getRoot().getAbsolutePath());
  }

  @AfterClass
  public static void realHome() {
    System.setProperty("user.home", realHome);
  }

  /**
   * Places the options before `-form` and the copied path, e.g. `open("/forms/einseitig.cirali",
   * "-no_fileprint")` gives `{"-no_fileprint", "-form", "<new folder>/einseitig.cirali"}`; a new
   * folder per call lets one test open the same resource twice.
   */
  private JfpBean open(String resource, String... options) throws Exception {
    form = new File(home.newFolder(), new File(resource).getName());
    Files.copy(getClass().getResourceAsStream(resource), form.toPath(), StandardCopyOption.REPLACE_EXISTING);
    String[] args = new String[options.length + 2];
    System.arraycopy(options, 0, args, 0, options.length);
    args[options.length] = "-form";
    args[options.length + 1] = form.getAbsolutePath();
    // The parsed parameters are stored statically in `JfpApplication` and are also the object
    // handed to the frame.
    JfpApplication.jfpReadParams = new JfpParamsServer(args, JfpApplicationMainFrame.getDefaultModulename());
    // `invokeAndWait` builds the window on the event thread and returns only after `frame` is
    // assigned and shown.
    SwingUtilities.invokeAndWait(() -> {
      frame = new JfpApplicationMainFrame(JfpApplication.jfpReadParams, false);
      frame.setVisible(true);
    });
    // A title ending in the copy's path shows the form was loaded from the copy, not from the
    // resource.
    assertTrue(frame.getTitle(), frame.getTitle().endsWith(form.getPath()));
    FormTestSupport.initialFocus();
    return frame.getJfpBean();
  }

  @After
  public void close() throws Exception {
    // Tests that load a form without a window, such as the textarea tests, leave `frame` null, and
    // this instance is new for each test.
    if (null != frame)
      SwingUtilities.invokeAndWait(() -> frame.dispose());
  }

  /**
   * Looks only at the direct items of each top-level menu; `getItem` yields null for separators,
   * hence the check, and the null result for an absent command is what the option-hiding test
   * asserts.
   */
  private JMenuItem menuItem(String command) {
    JMenuBar bar = frame.getJMenuBar();
    for (int m = 0; m < bar.getMenuCount(); m++)
      for (int i = 0; i < bar.getMenu(m).getItemCount(); i++)
        if (null != bar.getMenu(m).getItem(i) && command.equals(bar.getMenu(m).getItem(i).getActionCommand()))
          return bar.getMenu(m).getItem(i);
    return null;
  }

  /**
   * Matches the item's visible text rather than its action command, and only among the context
   * menu's direct children.
   */
  private JMenuItem contextItem(JfpBean bean, String text) {
    for (Component c : bean.getContextMenu().getComponents())
      if (c instanceof JMenuItem && text.equals(((JMenuItem) c).getText()))
        return (JMenuItem) c;
    return null;
  }

  /** clicks later, as a user would, so that a modal dialog it opens does not block the test */
  private static void clickLater(AbstractButton b) {
    SwingUtilities.invokeLater(b::doClick);
  }

  /**
   * Tests address the fields by their index in this list, so they depend on the order in which
   * `FormTestSupport.all` yields them.
   */
  private static List<JTextField> fields(Window w) {
    return FormTestSupport.all(w, JTextField.class);
  }

  /**
   * Fails the test with the button's text at once, instead of returning null and failing later
   * with a less telling error.
   */
  private static AbstractButton button(Window w, String text) {
    for (AbstractButton b : FormTestSupport.all(w, AbstractButton.class))
      if (text.equals(b.getText()))
        return b;
    throw new AssertionError("no button " + text);
  }

  /**
   * Runs `r` on the event thread and waits; with an empty runnable it waits until every event
   * queued before it has been handled, which lets work the window posted with `invokeLater`
   * finish.
   */
  private static void onEdt(Runnable r) throws Exception {
    SwingUtilities.invokeAndWait(r);
  }

  /**
   * Reads the whole file as UTF-8.
   */
  private static String text(File f) throws Exception {
    return new String(Files.readAllBytes(f.toPath()), StandardCharsets.UTF_8);
  }

  /** the page printed into a white image of the paper's size */
  private static BufferedImage page(Printable printable, PageFormat format, int index) throws PrinterException {
    // One pixel per point of the page format, with the fractional part dropped by the casts.
    BufferedImage img = new BufferedImage((int) format.getWidth(), (int) format.getHeight(), BufferedImage.TYPE_INT_RGB);
    Graphics2D g = img.createGraphics();
    // Filled white first because a new `TYPE_INT_RGB` image is black, and `darkPixels` would count
    // the unprinted paper as dark.
    g.setColor(Color.white);
    g.fillRect(0, 0, img.getWidth(), img.getHeight());
    // Asserts that the page exists, so a page index past the end fails here instead of returning
    // an empty image.
    assertEquals(Printable.PAGE_EXISTS, printable.print(g, format, index));
    g.dispose();
    return img;
  }

  /**
   * Tests only the low byte, the blue channel, against 128: white `0xffffff` counts as light, and
   * black counts as dark, but so does pure red `0xff0000`, whose blue byte is 0.
   */
  private static int darkPixels(BufferedImage img) {
    int dark = 0;
    for (int y = 0; y < img.getHeight(); y++)
      for (int x = 0; x < img.getWidth(); x++)
        if ((img.getRGB(x, y) & 0xff) < 128)
          dark++;
    return dark;
  }

  private static int darkPixels(JfpBean bean) throws PrinterException {
    // Page 0 in a default `PageFormat`.
    return darkPixels(page(bean, new PageFormat(), 0));
  }

  /** the bean painted as the screen shows it */
  private static BufferedImage paint(JfpBean bean) {
    // Sized to its preferred size first, because a bean that was never laid out may have zero
    // size, and a `BufferedImage` cannot be zero pixels wide.
    bean.setSize(bean.getPreferredSize());
    BufferedImage img = new BufferedImage(bean.getWidth(), bean.getHeight(), BufferedImage.TYPE_INT_RGB);
    Graphics2D g = img.createGraphics();
    bean.paint(g);
    g.dispose();
    return img;
  }

  /** how often light and dark change along the row y (mm), from x1 to x2 (mm) */
  private static int changesAlongRow(BufferedImage img, double x1, double x2, double y, double pxPerMm) {
    int changes = 0;
    // Millimetres become pixels by truncation; with `pxPerMm` 3.0, row 97 mm is pixel row 291.
    int py = (int) (y * pxPerMm);
    for (int px = (int) (x1 * pxPerMm); px < (int) (x2 * pxPerMm); px++)
      if ((img.getRGB(px, py) & 0x80) != (img.getRGB(px + 1, py) & 0x80)) // dark below 128, as darkPixels counts
        changes++;
    return changes;
  }

  /**
   * JfpApplication.main with a printer that prints each page into the file "(property page)(n).png",
   * and a user who agrees to the print dialog; for -printform, which ends the program
   */
  public static void main(String[] args) {
    // Page `i` goes to the `page` property plus `i` plus `.png`, e.g. `-Dpage=<home>/seite` yields
    // `seite0.png` and `seite1.png`.
    FormTestSupport.registerPrinter(() -> true, book -> {
      for (int i = 0; i < book.getNumberOfPages(); i++)
        ImageIO.write(page(book.getPrintable(i), book.getPageFormat(i), i), "png", new File(System.getProperty("page") + i + ".png"));
    });
    // Every 100 ms, clicks the default button of each showing dialog, so any confirmation the
    // program asks for is accepted without a user.
    new javax.swing.Timer(100, e -> {
      for (Window w : Window.getWindows())
        if (w.isShowing() && w instanceof JDialog && null != ((JDialog) w).getRootPane().getDefaultButton())
          ((JDialog) w).getRootPane().getDefaultButton().doClick();
    }).start();
    // The printer and timer are registered before `main` runs, so they are in place when
    // `-printform` prints.
    JfpApplication.main(args);
  }

  @Test
  public void printsTheFilledPageAndTheBlankFormAndOptionsHideItems() throws Exception {
    JfpBean bean = open("/forms/einseitig.cirali");
    // The commands and menu texts that the options below are expected to remove.
    String[] hideable = { DefinerLocal.strActionFilePrint, DefinerLocal.strActionFileOpen, DefinerLocal.strActionFileSaveNew,
        DefinerLocal.strActionFileSaveAs, DefinerLocal.strActionFileSend, DefinerLocal.strActionFilePrintPdf, "Info", "Proxy-Konfiguration" };
    for (String item : hideable)
      assertNotNull(item, menuItem(item));
    // Without options, the toolbar carries these four commands.
    assertTrue(toolbarCommands().containsAll(List.of(DefinerLocal.strActionFileOpen, DefinerLocal.strActionFileSaveNew,
        DefinerLocal.strActionFileSend, DefinerLocal.strActionFilePrintPdf)));
    bean.formSetObjectValue("NAME", "MUELLERMANN");
    // Filled and blank printouts are compared by dark pixels; the difference of more than 100
    // comes from the typed name and the chosen colour.
    int filled = darkPixels(bean);
    // Blank printing is switched back off at once, so the later assertions and the next test see
    // the normal form.
    bean.getForm().setBlankoPrint(true);
    int blank = darkPixels(bean);
    bean.getForm().setBlankoPrint(false);
    assertTrue("the typed name and the chosen colour are printed", filled > blank + 100);
    assertTrue("the labels are printed on the blank form", blank > 100);
    // A 10 by 10 image is enough because only the return value for the second page is checked.
    Graphics2D g = new BufferedImage(10, 10, BufferedImage.TYPE_INT_RGB).createGraphics();
    assertEquals("one page only", Printable.NO_SUCH_PAGE, bean.print(g, new PageFormat(), 1));
    // Disposes the first window before opening a new one with the hiding options; `open` then
    // replaces `frame`.
    close();
    open("/forms/einseitig.cirali", "-no_fileprint", "-no_fileopen", "-no_filesave", "-no_filesend", "-no_saveaspdf", "-without_infomenu");
    for (String item : hideable)
      assertNull("the options take " + item + " from the menu", menuItem(item));
    List<String> tools = toolbarCommands();
    tools.remove(DefinerLocal.strActionFilePrint); // the toolbar's print button is built without a condition
    assertTrue("nor from the toolbar: " + tools, Collections.disjoint(tools, List.of(hideable)));
  }

  private List<String> toolbarCommands() {
    // Takes the first toolbar in the frame and the action commands of all its buttons.
    return FormTestSupport.all(FormTestSupport.all(frame, JToolBar.class).get(0), AbstractButton.class).stream()
        .map(AbstractButton::getActionCommand).collect(Collectors.toList());
  }

  private static JButton formButton(JfpBean bean, String name) {
    // The Swing component of the form object with that name, cast to `JButton`.
    return (JButton) bean.getForm().findObjectByName(name).getComponent();
  }

  /** the user picks the file in the file dialog that shows */
  private static void choose(File file) throws Exception {
    // Blocks until a file chooser is showing; approving it on the event thread lets the action
    // that opened it continue.
    JFileChooser chooser = FormTestSupport.shown(JFileChooser.class);
    onEdt(() -> {
      chooser.setSelectedFile(file);
      chooser.approveSelection();
    });
    // Waits until the work the approval triggered has run, so the test reads the saved or loaded
    // result.
    onEdt(() -> { });
  }

  @Test
  public void formButtonsSwitchAMenuItemAndAnswerMail() throws Exception {
    JfpBean bean = open("/forms/knoepfe.cirali");
    onEdt(() -> { }); // the window sets the state the button computed on loading
    JMenuItem reload = menuItem(DefinerLocal.strActionFileReload);
    // On loading, the form leaves Erneut laden disabled while `NAME` is empty.
    assertFalse("Erneut laden waits for a name", reload.isEnabled());
    bean.formSetObjectValue("NAME", "MEIER");
    // The form's button is clicked on the event thread; the empty wait after it lets the window
    // apply the state the button computed.
    onEdt(() -> formButton(bean, "STATUS").doClick());
    onEdt(() -> { });
    assertTrue(reload.isEnabled());

    // `clickLater` is used because the button opens a modal message box, which would block a
    // direct click.
    clickLater(formButton(bean, "MAIL"));
    JOptionPane mail = FormTestSupport.shown(JOptionPane.class);
    assertTrue(String.valueOf(mail.getMessage()).contains("(mailto:amt@example.de)' ist <b>noch nicht implementiert"));
    // Setting the value ends the option pane's dialog, as pressing OK would.
    onEdt(() -> mail.setValue(JOptionPane.OK_OPTION));
  }

  @Test
  public void profileIsSavedAndLoadedByTheFormsButtonsAndTheProfileToolbarButton() throws Exception {
    // The profile path is also passed as `-profile`, and the toolbar's load dialog is expected to
    // start in its folder.
    File profile = new File(home.newFolder(), "profil.xml");
    JfpBean bean = open("/forms/knoepfe.cirali", "-profile", profile.getPath());
    bean.formSetObjectValue("NAME", "MEIER");
    clickLater(formButton(bean, "PROFILSICHERN"));
    choose(profile);
    assertTrue(text(profile).contains("MEIER"));
    // `NAME` is cleared before each load so that only the load can bring back `MEIER`.
    bean.formSetObjectValue("NAME", "");
    // The profile-load button is found by its action command among all the frame's buttons.
    clickLater(FormTestSupport.all(frame, AbstractButton.class).stream()
        .filter(b -> DefinerLocal.strActionProfileLoad.equals(b.getActionCommand())).findFirst().get());
    assertEquals("the dialog starts at the profile", profile.getParentFile(), FormTestSupport.shown(JFileChooser.class).getCurrentDirectory());
    choose(profile);
    assertEquals("MEIER", bean.formGetObjectValue("NAME", null));
    bean.formSetObjectValue("NAME", "");
    clickLater(formButton(bean, "PROFILLADEN"));
    choose(profile);
    assertEquals("MEIER", bean.formGetObjectValue("NAME", null));
  }

  @Test
  public void formButtonShowsTheResourceDialogAndOkKeepsItsInput() throws Exception {
    JfpBean bean = open("/forms/knoepfe.cirali");
    clickLater(formButton(bean, "DIALOG"));
    JfpDialogFrame dialog = FormTestSupport.shown(JfpDialogFrame.class);
    onEdt(() -> {
      assertEquals("Adresse", dialog.getTitle());
      // The dialog's first text field takes the town, and OK is pressed in the same event-thread
      // run.
      fields(dialog).get(0).setText("Bonn");
      button(dialog, "OK").doClick();
    });
    assertFalse(dialog.isShowing());
    File saved = new File(form.getParentFile(), "mitadresse.cirali");
    // `formSaveAsFile` returns 0 on success, as every save in these tests expects.
    assertEquals(0, bean.formSaveAsFile(saved.getPath(), false));
    String xml = text(saved);
    // Searching only from `<RESOURCES` on shows the input is stored with the resources; if the tag
    // were absent, `substring(-1)` would throw.
    assertTrue(xml, xml.substring(xml.indexOf("<RESOURCES")).contains("Bonn"));
  }

  @Test
  public void printformOptionPrintsEveryPageAndEnds() throws Exception {
    // Resolving the resource to a file path requires the test resources to lie as files on disk.
    String twoPages = new File(getClass().getResource("/forms/zweiseitig.cirali").toURI()).getPath();
    String page = new File(home.getRoot(), "seite").getPath();
    // The child JVM runs this class's `main` with the same class path and a temporary home; its
    // output goes to a log file, so a full pipe cannot stall it.
    Process p = new ProcessBuilder(System.getProperty("java.home") + "/bin/java", "-cp", System.getProperty("java.class.path"),
        "-Dpage=" + page, "-Duser.home=" + home.getRoot(), DesktopJobsTest.class.getName(), "-printform", "-form", twoPages)
        .redirectErrorStream(true).redirectOutput(new File(home.getRoot(), "printform.log")).start();
    // Waits at most 60 seconds; `destroyForcibly` ends a child that did not finish and does
    // nothing to one that has.
    boolean ended = p.waitFor(60, TimeUnit.SECONDS);
    p.destroyForcibly();
    assertTrue("the program ends after printing", ended);
    assertEquals(0, p.exitValue());
    assertTrue("page 1 with its title", darkPixels(ImageIO.read(new File(page + "0.png"))) > 100);
    assertTrue("page 2 with its title", darkPixels(ImageIO.read(new File(page + "1.png"))) > 100);
    // A two-page form must leave exactly `seite0.png` and `seite1.png`.
    assertFalse(new File(page + "2.png").exists());
  }

  @Test
  public void writesReadOnlyAndInteractivePdf() throws Exception {
    JfpBean bean = open("/forms/einseitig.cirali");
    bean.formSetObjectValue("NAME", "MUELLER");
    File readOnly = home.newFile("nurlesen.pdf");
    File interactive = home.newFile("interaktiv.pdf");
    try {
      // The PDF mode is set before each save and reset to read-only in `finally`, even when a save
      // fails.
      bean.setInteractivePDF(false);
      assertEquals(0, bean.formSaveAsPDF(readOnly.getPath(), false));
      bean.setInteractivePDF(true);
      assertEquals(0, bean.formSaveAsPDF(interactive.getPath(), false));
    } finally {
      bean.setInteractivePDF(false);
    }
    // ISO-8859-1 maps each byte to one character, so the binary PDF can be searched as text
    // without decoding errors.
    String plain = new String(Files.readAllBytes(readOnly.toPath()), StandardCharsets.ISO_8859_1);
    String fields = new String(Files.readAllBytes(interactive.toPath()), StandardCharsets.ISO_8859_1);
    // `(MUELLER) Tj` is the PDF operator drawing the name as page text.
    assertTrue(plain.startsWith("%PDF") && plain.contains("(MUELLER) Tj"));
    assertFalse("no form fields in the read-only PDF", plain.contains("/FT /Tx"));
    // `/FT /Tx` marks text fields, `/FT /Ch` choice fields and `/JS` JavaScript; all appear only
    // in the interactive file.
    assertTrue(fields.contains("/FT /Tx") && fields.contains("/FT /Ch") && fields.contains("/JS"));
    assertTrue(fields.contains("MUELLER)"));
  }

  @Test
  public void zoomButtonMenuSliderAndFitToPageChangeTheScale() throws Exception {
    // `-zoomslider` gives the frame the slider checked below.
    JfpBean bean = open("/forms/knoepfe.cirali", "-zoomslider");
    onEdt(() -> formButton(bean, "ZOOM").doClick()); // runs the menu command "Zoom 50 %" that the form names
    onEdt(() -> { }); // the form rescales its objects on the event thread
    onEdt(() -> { });
    // The form's ZOOM button runs the menu command Zoom 50 %, so the factor becomes 0.5 and the
    // slider shows 50.
    assertEquals(0.5, bean.getZoomFactor(), 0.01);
    assertEquals("the slider follows the menu", 50, frame.getSlider().getValue());
    // The page and field widths at 50 % are the reference for the other steps.
    int half = bean.getPreferredSize().width;
    JTextField name = FormTestSupport.find(bean, JTextField.class);
    int field = name.getWidth();

    onEdt(() -> menuItem(DefinerLocal.strActionZoomIn).doClick());
    onEdt(() -> { });
    // One zoom-in step from 0.5 is expected to give 1.5 times the width, i.e. 0.75, within 3
    // pixels; zoom-out returns to the reference.
    assertEquals(1.5 * half, bean.getPreferredSize().width, 3);
    onEdt(() -> menuItem(DefinerLocal.strActionZoomOut).doClick());
    onEdt(() -> { });
    assertEquals(half, bean.getPreferredSize().width, 3);

    onEdt(() -> frame.getSlider().setValue(200));
    onEdt(() -> { });
    assertEquals(2.0, bean.getZoomFactor(), 0.01);
    // Factor 2.0 is four times 0.5, so the page width is four times the reference, within 6
    // pixels.
    assertEquals(4 * half, bean.getPreferredSize().width, 6);
    // The name field scales alike, within a tenth of its width at 50 %.
    assertEquals("the fields follow the zoom", 4 * field, name.getWidth(), field / 10.0);

    // Fit to page width is run as a UI command directly, without a menu item.
    onEdt(() -> JfpContainerHelper.executeUICommand(DefinerLocal.strActionFitToPageWidth, bean));
    onEdt(() -> { });
    int visible = frame.getViewPort().getVisibleRect().width;
    // Within a fiftieth of the viewport's visible width.
    assertEquals("the page fills the window's width", visible, bean.getPreferredSize().width, visible / 50.0);
  }

  @Test
  public void settingsSavedWithAnEmptyZoomFieldKeepTheStoredZoom() throws Exception {
    JfpBean bean = open("/forms/einseitig.cirali");
    clickLater(contextItem(bean, "Einstellungen"));
    DlgJfpSettings settings = FormTestSupport.shown(DlgJfpSettings.class);
    onEdt(() -> {
      // The second field, the zoom, is emptied before saving.
      fields(settings).get(1).setText("");
      button(settings, "Speichern").doClick();
    });
    onEdt(() -> { });
    // The zoom stays at 1.0 instead of following the empty field.
    assertEquals(1.0, bean.getZoomFactor(), 0.01);
  }

  @Test
  public void infoSettingsAndProxyDialogsKeepTheirValues() throws Exception {
    JfpBean bean = open("/forms/einseitig.cirali");
    clickLater(menuItem("Info"));
    JOptionPane info = FormTestSupport.shown(JOptionPane.class);
    assertTrue(String.valueOf(info.getMessage()).contains("einseitig.cirali"));
    onEdt(() -> info.setValue(JOptionPane.OK_OPTION));

    clickLater(contextItem(bean, "Einstellungen"));
    DlgJfpSettings settings = FormTestSupport.shown(DlgJfpSettings.class);
    onEdt(() -> {
      fields(settings).get(0).setText("/usr/bin/browser");
      // The zoom is typed with a decimal comma; the file stores `0.75` with a point, and the
      // reopened dialog shows `0,75` again.
      fields(settings).get(1).setText("0,75");
      button(settings, "Speichern").doClick();
    });
    String properties = text(new File(home.getRoot(), "jfp.properties"));
    assertTrue(properties, properties.contains("<ZOOMFACTOR>0.75</ZOOMFACTOR>") && properties.contains("/usr/bin/browser"));
    onEdt(() -> { }); // the form rescales on the event thread
    assertEquals(0.75, bean.getZoomFactor(), 0.01);
    clickLater(contextItem(bean, "Einstellungen"));
    DlgJfpSettings again = FormTestSupport.shown(DlgJfpSettings.class);
    onEdt(() -> {
      assertEquals("/usr/bin/browser", fields(again).get(0).getText());
      assertEquals("0,75", fields(again).get(1).getText());
      button(again, "Abbrechen").doClick();
    });

    clickLater(menuItem("Proxy-Konfiguration"));
    DlgProxyConfig proxy = FormTestSupport.shown(DlgProxyConfig.class);
    onEdt(() -> {
      // The manual-settings choice is clicked before its host and port fields are filled.
      button(proxy, "Manuelle Proxy-Einstellungen verwenden").doClick();
      fields(proxy).get(0).setText("proxy.local");
      fields(proxy).get(1).setText("3128");
      button(proxy, "OK").doClick();
    });
    String config = text(new File(home.getRoot(), "jfp_config.xml"));
    assertTrue(config, config.contains("<proxyHttp>proxy.local</proxyHttp>") && config.contains("<portHttp>3128</portHttp>"));
    clickLater(menuItem("Proxy-Konfiguration"));
    DlgProxyConfig proxyAgain = FormTestSupport.shown(DlgProxyConfig.class);
    onEdt(() -> {
      assertEquals("proxy.local", fields(proxyAgain).get(0).getText());
      button(proxyAgain, "Abbrechen").doClick();
    });
  }

  @Test
  public void attachmentDialogShowsAndKeepsTheFormsAttachmentsWhichTravelWithTheForm() throws Exception {
    JfpBean bean = open("/de/belterix/jfp/objects/testform.xml");
    File data = home.newFile("beleg.txt");
    Files.write(data.toPath(), "Beleg".getBytes(StandardCharsets.UTF_8));
    // The attachment is set on the form directly, so the dialog only has to show and keep it.
    bean.getForm().setAttRefs(new JfpRef[] { new JfpRef_Attachment(data.getPath()) });

    clickLater(menuItem("Dateianhang"));
    DlgDateienAuswahl dlg = FormTestSupport.shown(DlgDateienAuswahl.class);
    onEdt(() -> {
      JList<?> list = FormTestSupport.all(dlg, JList.class).get(0);
      assertEquals(1, list.getModel().getSize());
      assertEquals("beleg.txt", list.getModel().getElementAt(0).toString());
      // Übernehmen accepts the list as shown.
      button(dlg, "\u00dcbernehmen").doClick();
    });
    onEdt(() -> { });
    assertEquals("beleg.txt", bean.getForm().getAttachments()[0].getNameShownToTheUser());
    // Deleting the original file means the content written back below can only come from the saved
    // form.
    data.delete();
    assertEquals(0, bean.formSaveAsFile(new File(form.getParentFile(), "mitanhang.cirali").getPath(), false));
    onEdt(() -> menuItem(DefinerLocal.strActionFileReload).doClick());
    // Writing the attachment back to its old path returns 0, and the file then holds `Beleg`
    // again.
    assertEquals(0, bean.getForm().getAttachments()[0].saveAsFile(null, data.getPath(), false));
    assertEquals("Beleg", text(data));
  }

  @Test
  public void contextMenuHidesAndShowsTheBarsAndInsertsANoteAndAField() throws Exception {
    JfpBean bean = open("/forms/knoepfe.cirali");
    // Taken before the context menu hides the toolbar.
    JToolBar toolbar = FormTestSupport.all(frame, JToolBar.class).get(0);
    // Each context item toggles its bar, so a second click shows the bar again.
    onEdt(() -> contextItem(bean, "Menubalken sichtbar").doClick());
    assertFalse(frame.getJMenuBar().isVisible());
    onEdt(() -> contextItem(bean, "Werkzeugleiste sichtbar").doClick());
    assertFalse(toolbar.isVisible());
    onEdt(() -> contextItem(bean, "Menubalken sichtbar").doClick());
    onEdt(() -> contextItem(bean, "Werkzeugleiste sichtbar").doClick());
    assertTrue(frame.getJMenuBar().isVisible());
    assertTrue(toolbar.isVisible());

    // No editor pane exists before a field is inserted.
    assertEquals(0, FormTestSupport.all(bean, JEditorPane.class).size());
    onEdt(() -> contextItem(bean, "Feld einf\u00fcgen").doClick());
    // The drag spans 200 by 60 pixels, from (300, 500) to (500, 560).
    onEdt(() -> drag(bean, 300, 500, 500, 560));
    assertEquals("a new text area where the user dragged", 1, FormTestSupport.all(bean, JEditorPane.class).size());
    // After the field is placed, the bean has no edit manager left.
    assertNull(bean.formGetEditManagerInterface());

    onEdt(() -> contextItem(bean, "Notiz einf\u00fcgen").doClick());
    SwingUtilities.invokeLater(() -> drag(bean, 600, 700, 600, 700)); // the click asks for the note's text in a modal dialog
    DlgMultilineField note = FormTestSupport.shown(DlgMultilineField.class);
    onEdt(() -> {
      FormTestSupport.find(note, JTextArea.class).setText("Neue Notiz");
      button(note, "Speichern").doClick();
    });
    onEdt(() -> { }); // the drag's handler goes on once the dialog has closed
    File saved = new File(form.getParentFile(), "mitnotiz.cirali");
    assertEquals(0, bean.formSaveAsFile(saved.getPath(), false));
    assertTrue(text(saved).contains("Neue Notiz"));
  }

  /** the user presses the mouse button at one point and lets it go at another */
  private static void drag(JfpBean bean, int x1, int y1, int x2, int y2) {
    // The press carries the button-1-down mask, while the release has no modifiers because the
    // button is no longer held; both go straight to the bean's listener methods.
    bean.mousePressed(new MouseEvent(bean, MouseEvent.MOUSE_PRESSED, 0, MouseEvent.BUTTON1_DOWN_MASK, x1, y1, 1, false, MouseEvent.BUTTON1));
    bean.mouseReleased(new MouseEvent(bean, MouseEvent.MOUSE_RELEASED, 0, 0, x2, y2, 1, false, MouseEvent.BUTTON1));
  }

  @Test
  public void closingWithUnsavedChangesAsksAndCancelKeepsTheWindow() throws Exception {
    JfpBean bean = open("/forms/einseitig.cirali");
    bean.formSetObjectValue("NAME", "X");
    // The close event is posted later because the window answers it with a modal question.
    SwingUtilities.invokeLater(() -> frame.dispatchEvent(new WindowEvent(frame, WindowEvent.WINDOW_CLOSING)));
    JOptionPane question = FormTestSupport.shown(JOptionPane.class);
    // The question offers yes, no and cancel.
    assertEquals(JOptionPane.YES_NO_CANCEL_OPTION, question.getOptionType());
    onEdt(() -> question.setValue(JOptionPane.CANCEL_OPTION));
    onEdt(() -> { });
    // After Cancel, the window stays open and the form keeps the typed value.
    assertTrue(frame.isShowing());
    assertNotNull(bean.getForm());
    assertEquals("X", bean.formGetObjectValue("NAME", null));
  }

  @Test
  public void openMenuLoadsTheChosenFormAndToolbarAndPageMenuMoveBetweenItsPages() throws Exception {
    JfpBean bean = open("/forms/einseitig.cirali");
    // The one-page form is loaded first, so the page count visibly changes with the opened file.
    assertEquals(1, bean.getNumberOfPages());
    File other = new File(form.getParentFile(), "zweiseitig.cirali");
    // The second form is copied next to the first, so the open dialog is given a real file.
    Files.copy(getClass().getResourceAsStream("/forms/zweiseitig.cirali"), other.toPath());
    clickLater(menuItem(DefinerLocal.strActionFileOpen));
    choose(other);
    assertTrue(frame.getTitle(), frame.getTitle().endsWith(other.getPath()));
    assertEquals(2, bean.getNumberOfPages());
    // a window lower than a page, so that the view can scroll to the top of page 2
    onEdt(() -> {
      // Leaves any maximized state so the small size applies.
      frame.setExtendedState(java.awt.Frame.NORMAL);
      frame.setSize(800, 400);
      frame.validate();
    });
    // the bean counts the page in view from 1
    assertEquals(1, bean.formGetCurrentPage());
    // The toolbar's next-page button is found by its action command; the menu item is used for
    // going back.
    onEdt(FormTestSupport.all(frame, AbstractButton.class).stream()
        .filter(b -> DefinerLocal.strActionNextPage.equals(b.getActionCommand())).findFirst().get()::doClick);
    onEdt(() -> { });
    assertEquals(2, bean.formGetCurrentPage());
    onEdt(menuItem(DefinerLocal.strActionPreviousPage)::doClick);
    onEdt(() -> { });
    assertEquals(1, bean.formGetCurrentPage());
  }

  @Test
  public void saveAsMenuWritesTheValuesAndTheDebugdirCopyAndReloadReadsTheFileAgain() throws Exception {
    // The folder given as `-debugdir`.
    File debug = home.newFolder();
    JfpBean bean = open("/de/belterix/jfp/objects/testform.xml", "-debugdir", debug.getPath());
    // The values cover an umlaut, a line break, a checkbox set with `1` and a choice.
    String[][] values = { { "Name", "M\u00fcller" }, { "Bemerkung", "Zeile 1\nZeile 2" }, { "Zustimmung", "1" }, { "Farbe", "blau" } };
    for (String[] v : values)
      bean.formSetObjectValue(v[0], v[1]);
    // Setting values marks the form changed, and saving clears the mark.
    assertTrue("asks to save on close", bean.isFormChanged());
    File saved = new File(form.getParentFile(), "gespeichert.cirali");
    clickLater(menuItem(DefinerLocal.strActionFileSaveAs));
    choose(saved);
    assertFalse(bean.isFormChanged());
    assertTrue(frame.getTitle(), frame.getTitle().endsWith(saved.getPath()));
    // The debug copy bears the name of the loaded form, not that of the saved file.
    assertTrue(text(new File(debug, form.getName())).contains("M\u00fcller"));
    // another program changes the file; Erneut laden reads it again, with the values written
    String xml = new String(Files.readAllBytes(saved.toPath()), StandardCharsets.ISO_8859_1);
    // Written back as ISO-8859-1, so every other byte stays as saved; only the colour's value
    // changes.
    Files.write(saved.toPath(), xml.replace("<VALUE>blau</VALUE>", "<VALUE>gruen</VALUE>").getBytes(StandardCharsets.ISO_8859_1));
    // Reload must now deliver `gruen` together with the other unchanged values.
    values[3][1] = "gruen";
    onEdt(() -> menuItem(DefinerLocal.strActionFileReload).doClick());
    for (String[] v : values)
      assertEquals(v[1], bean.formGetObjectValue(v[0], null));
  }

  @Test
  public void textareaWithoutLineLimitKeepsItsTextUpToMaxlen() throws Exception {
    // `lines="0"` sets no line limit, so only `maxlen` 12 cuts the text.
    JfpBean bean = FormTestSupport.load("<CIRALI version=\"3.0\"><FORMINFO><PAGESIZE width=\"210\" height=\"297\"/></FORMINFO><WORKFLOW/><OBJECTS>"
      + "<TEXTAREA name=\"Frei\" page=\"0\" x=\"15\" y=\"40\" width=\"80\" height=\"20\" lines=\"0\" maxlen=\"12\">Zeile 1</TEXTAREA></OBJECTS></CIRALI>");
    assertEquals("Zeile 1", bean.formGetObjectValue("Frei", null));
    bean.formSetObjectValue("Frei", "Zeile 1\nZeile 2");
    // `Zeile 1` is 7 characters, the line break is the 8th and `Zeil` brings it to 12, so `Zeile
    // 2` is cut to `Zeil`.
    assertEquals("Zeile 1\nZeil", bean.formGetObjectValue("Frei", null));
  }

  @Test
  public void textareaGroupGetsTheTextLeftAfterADeletion() throws Exception {
    // Both areas share group 1, so a value set in A shows in B.
    JfpBean bean = FormTestSupport.load("<CIRALI version=\"3.0\"><FORMINFO><PAGESIZE width=\"210\" height=\"297\"/></FORMINFO><WORKFLOW/><OBJECTS>"
      + "<TEXTAREA name=\"A\" group=\"1\" page=\"0\" x=\"15\" y=\"40\" width=\"80\" height=\"20\"/>"
      + "<TEXTAREA name=\"B\" group=\"1\" page=\"0\" x=\"15\" y=\"70\" width=\"80\" height=\"20\"/></OBJECTS></CIRALI>");
    bean.formSetObjectValue("A", "Bonn");
    assertEquals("Bonn", bean.formGetObjectValue("B", null));
    JTextArea a = (JTextArea) bean.getForm().findObjectByName("A").getComponent();
    // `replaceRange("", 3, 4)` removes the character at index 3, turning `Bonn` into `Bon`.
    onEdt(() -> a.replaceRange("", 3, 4)); // the user deletes the last character
    assertEquals("Bon", bean.formGetObjectValue("B", null));
  }

  @Test
  public void withoutArgumentShowsTheUsageAndAnEmptyWindow() throws Exception {
    // `System.err` is captured with autoflush and restored in `finally`, even if `main` throws.
    PrintStream err = System.err;
    ByteArrayOutputStream printed = new ByteArrayOutputStream();
    System.setErr(new PrintStream(printed, true));
    try {
      JfpApplication.main(new String[0]);
    } finally {
      System.setErr(err);
    }
    // Taken from `JfpApplication.frame` so that `close` disposes the window `main` opened.
    frame = JfpApplication.frame;
    assertTrue(printed.toString(), printed.toString().contains("Usage:\njfp [-debug] [-info] -form <formfile>"));
    assertTrue(frame.isShowing());
    assertEquals("JFP-Applikation", frame.getTitle());
    // The window shows with the default title and without a form.
    assertNull(frame.getJfpBean().getForm());
  }

  @Test
  public void missingFormFileIsReported() throws Exception {
    // The path lies in a folder that does not exist.
    String missing = new File(home.getRoot(), "fehlt/formular.cirali").getAbsolutePath();
    JfpApplication.main(new String[] { "-form", missing });
    frame = JfpApplication.frame;
    JOptionPane message = FormTestSupport.shown(JOptionPane.class);
    // The message is dismissed before it is checked, so a failed assertion does not leave the
    // modal dialog open.
    onEdt(() -> message.setValue(JOptionPane.OK_OPTION));
    assertEquals("Das zu ladende Formular: \n'" + missing + "'\nkonnte nicht gefunden werden.", String.valueOf(message.getMessage()));
    assertTrue(frame.isShowing());
    assertNull(frame.getJfpBean().getForm());
  }

  @Test
  public void objectsAreDrawnAndFollowTheZoom() throws Exception {
    JfpBean bean = open("/de/belterix/jfp/objects/testform.xml");
    // Pixels per millimetre, taking the page width as 210 mm.
    double pxPerMm = bean.getPreferredSize().width / 210.0;
    BufferedImage img = paint(bean);
    // Along row 97 mm, from 15 to 75 mm, more than 20 light-dark changes are expected where the
    // barcode lies.
    assertTrue("barcode bars", changesAlongRow(img, 15, 75, 97, pxPerMm) > 20);
    int mm20 = (int) (20 * pxPerMm);
    // A 20 mm square at (100, 90) mm must contain more than 20 dark pixels of the matrix code.
    assertTrue("matrix code modules", darkPixels(img.getSubimage((int) (100 * pxPerMm), (int) (90 * pxPerMm), mm20, mm20)) > 20);
    // The point at (160, 50) mm must be exactly the red of the image object.
    assertEquals("image", Color.RED.getRGB(), img.getRGB((int) (160 * pxPerMm), (int) (50 * pxPerMm)));

    bean.setZoomFactor(2.0);
    onEdt(() -> { }); // the form rescales its objects on the event thread
    double zoomedPxPerMm = bean.getPreferredSize().width / 210.0;
    img = paint(bean);
    // After zooming, the scale is measured again, and a point at (165, 55) mm must still be red.
    assertEquals("image at the new scale", Color.RED.getRGB(), img.getRGB((int) (165 * zoomedPxPerMm), (int) (55 * zoomedPxPerMm)));
  }

  @Test
  public void veiledSaveWithReadAfterWriteOverwritesAndIsReadBack() throws Exception {
    // The three options hide the local values on saving, read the file back after writing and
    // overwrite the local file.
    JfpBean bean = open("/de/belterix/jfp/objects/testform.xml", "-veil_locals", "-read_after_write", "-overwrite_locals");
    bean.formSetObjectValue("Name", "M\u00fcller");
    assertEquals(0, bean.formSave());
    // The saved file has a `SECUREOBJECTS` section and does not show the name in plain text;
    // reload still restores it.
    assertTrue(text(form).contains("SECUREOBJECTS"));
    assertFalse(text(form).contains("M\u00fcller"));
    onEdt(() -> menuItem(DefinerLocal.strActionFileReload).doClick());
    assertEquals("M\u00fcller", bean.formGetObjectValue("Name", null));
    // Message boxes are turned off so the failing save returns without a modal dialog, and
    // `finally` turns them back on.
    JfpBean.setShowUserFeedbackMessageBoxes(false);
    try {
      // A path in a folder that does not exist makes `formSaveAsFile` return -3.
      assertEquals("a file that could not be written is not saved", -3,
          bean.formSaveAsFile(new File(form.getParentFile(), "fehlt/x.cirali").getPath(), false));
    } finally {
      JfpBean.setShowUserFeedbackMessageBoxes(true);
    }
  }

  @Test
  public void formFromAJarWithoutManifestIsSavedBackIntoItsJar() throws Exception {
    File jar = new File(home.newFolder(), "formular.jar");
    // The jar holds a single entry, `default.cirali`, and no manifest.
    try (ZipOutputStream zip = new ZipOutputStream(new FileOutputStream(jar))) {
      zip.putNextEntry(new ZipEntry("default.cirali"));
      zip.write(getClass().getResourceAsStream("/forms/einseitig.cirali").readAllBytes());
    }
    // A bean without a window is enough, since only loading and saving are checked.
    JfpBean bean = JfpBean.getInstance();
    assertTrue(bean.formLoadFromFile(jar.getPath()));
    bean.formSetObjectValue("NAME", "MEIER");
    JfpBean.setShowUserFeedbackMessageBoxes(false);
    try {
      // Saving to the jar's own path writes the form back into the jar.
      assertEquals(0, bean.formSaveAsFile(jar.getPath(), false));
    } finally {
      JfpBean.setShowUserFeedbackMessageBoxes(true);
    }
    try (ZipFile zip = new ZipFile(jar)) {
      // The entry read back from the jar contains the new value.
      assertTrue(new String(zip.getInputStream(zip.getEntry("default.cirali")).readAllBytes(), StandardCharsets.UTF_8).contains("MEIER"));
    }
  }
}
