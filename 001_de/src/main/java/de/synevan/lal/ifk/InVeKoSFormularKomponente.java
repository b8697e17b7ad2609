/*
 * Hosts a form bean in a Swing panel and ties it to a case identified by asid, jahr and zweck. The
 * constructors load the shared settings, create the bean and the plausibility checker, and then
 * either build the menu in jbInit or load a given form directly. The tuple list is the exchange
 * point: formDataWrite copies form values into it and formDataRead copies them back, while
 * TupelSpeicherManager loads and saves that list locally or in the database. The menu actions run
 * checks, lock and unlock the case, save it, export a profile, and print. Right-clicks on fields
 * arrive in onContextMenu, which records obvious errors in OFListe and the database through
 * OFSpeicherManager.
 */
package de.synevan.lal.ifk;

import de.belterix.jfp.JfpBean;
import de.belterix.jfp.interfaces.JfpBeanContainerCallbackContextMenuListener;
import de.belterix.jfp.interfaces.JfpContextMenuable;
import de.synevan.lal.FileCryptor;

import java.awt.BorderLayout;
import java.awt.Component;
import java.awt.Container;
import java.awt.Dimension;
import java.awt.Frame;
import java.awt.Graphics;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.InputEvent;
import java.awt.print.PageFormat;
import java.awt.print.PrinterException;
import java.io.File;
import java.io.FileNotFoundException;
import java.util.Arrays;
import java.util.Date;
import java.util.Vector;

import javax.swing.BorderFactory;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JMenu;
import javax.swing.JMenuBar;
import javax.swing.JMenuItem;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JProgressBar;
import javax.swing.JScrollPane;
import javax.swing.SwingUtilities;
import javax.swing.SwingWorker;

/**
 * Registered as the bean's context menu listener, so right-clicks in the form are handled by
 * onContextMenu below.
 */
public class InVeKoSFormularKomponente extends JPanel
		implements JfpBeanContainerCallbackContextMenuListener {

	// members
	private final BorderLayout layoutMain = new BorderLayout();
	private final JMenuBar menuBar = new JMenuBar();
	private final JMenu menuFile = new JMenu();
	private final JMenuItem menuFileExit = new JMenuItem();

	private final JMenuItem menuFileSave = new JMenuItem();
	private final JMenuItem menuFileLoad = new JMenuItem();

	private final JMenuItem menuFileWrite = new JMenuItem();
	private final JMenuItem menuFileRead = new JMenuItem();
	private final JMenuItem menuFileSaveAsProfile = new JMenuItem();
	private final JMenuItem menuFileSaveAll = new JMenuItem();
	private final JMenuItem menuFileSaveLokal = new JMenuItem();

	private final JMenuItem menuFilePlausi = new JMenuItem();

	private final JMenuItem menuFilePrint = new JMenuItem();
	private final JMenuItem menuFileAsPDF = new JMenuItem();

	private final JMenu menuHelp = new JMenu();
	private final JMenuItem menuHelpAbout = new JMenuItem();
	private final JLabel statusBar = new JLabel();
	private JScrollPane jScrollPane1;

	/**
	 * createContent wraps the bean in the scroll pane that jbInit places in the centre of the
	 * panel.
	 */
	private final CiraliPanel cipan = new CiraliPanel();

	/**
	 * Shared by the bean, the checker and the tuple storage manager. It is the singleton in most
	 * constructors and is passed in by the embedded constructor.
	 */
	private final TupelListe tupelListe;
	private final OFListe ofListe = OFListe.getInstance();

	/**
	 * Created in jbInit or in the form-file constructor; ladeFormular and most menu actions use
	 * it, so it must exist before them.
	 */
	private TupelSpeicherManager tsm;
	private OFSpeicherManager ofsm;
	private PlausiPruefer plausiPruefer;
	private StartDialog startD;

	/**
	 * Static, so every instance shares it; both initProperties variants create it only while it is
	 * null, so a config directory passed later has no effect.
	 */
	private static ConfigProperties cp;

	private Frame parent = null;
	/**
	 * ladeFormular appends the online or offline suffix to this text on each call; jbInit passes
	 * it to the parent frame.
	 */
	private String title = "InVeKoS Formularanwendung ";
	private JfpBean jfpb; // die Ciral Seite

	/**
	 * Set only by the constructor that takes a tuple list. It selects the config directory for
	 * form, tuple and profile paths, enables profile encryption, and hides the lock, save and exit
	 * entries.
	 */
	private boolean embedded = false;
	/**
	 * Handed to FileCryptor in schreibeFormular only when it is not null.
	 */
	private String cryptPwHash = null;
	private File configPath = null;
	/**
	 * The JVM login name. It is stored as the clerk in non-embedded mode and as the user of
	 * recorded obvious errors.
	 */
	private final String user = System.getProperty("user.name");

	protected String asid = null;
	protected Integer jahr = null;
	protected String zweck = null;
	protected OFBegruendung ofBegruendung = null;

	/**
	 * Filled by the PlausiPruefer it is passed to; callers check it for emptiness after pruefe to
	 * decide whether the error dialog is shown.
	 */
	protected Vector<PlausiFehler> plausiFehlerVektor = null;

	private PlausiFehlerDialogFactory plausiFehlerDialogFactory;
	/**
	 * Written by the plausibility helper thread and read afterwards in the event-thread callback.
	 */
	private Boolean result;
	PlausiFehlerDialog ppd;
	private PlausiFehlerDialogCreator plausiFehlerDialogCreator;

	/**
	 * Constructs the form component and sets all its properties.
	 * 
	 * @param parent
	 *            parent frame (for dialog modal basis)
	 * @throws Exception
	 *             if any error occurs
	 */
	public InVeKoSFormularKomponente(Frame parent) throws Exception {
		// All three case keys are null, so jbInit opens the start dialog before loading a form.
		this(parent, null, null, null);
	}

	/**
	 * Order matters here: cp must exist before the log level is read, and the error vector before
	 * the checker that fills it. jbInit runs last, after the start dialog has been created.
	 */
	public InVeKoSFormularKomponente(Frame parent, String asid, Integer jahr,
			String zweck) throws Exception {
		this.parent = parent;
		this.asid = asid;
		this.jahr = jahr;
		this.zweck = zweck;

		this.tupelListe = TupelListe.getInstance();
		try {
			// turn off any output generation in JfpBean
			JfpBean.generateConsoleOutput(false);

			jfpb = new JfpBean();
			// Without this registration right-clicks would never reach onContextMenu.
			jfpb.addContextMenuListener(this);

			initProperties();
			Logger.setLevel(cp.getLogLevel());
			plausiFehlerVektor = new Vector<>();
			plausiPruefer = new PlausiPruefer(this, cp, plausiFehlerVektor,
					new DefaultPruefObjectFactory());

			// Must exist before jbInit, which shows it when no case keys were given.
			startD = new StartDialog(this, "Antragstellerauswahl");

			jbInit();
		} catch (Exception e) {
			throw e;
		}
	}

	/**
	 * Same as the four-argument constructor, but the settings come from confDir. This only takes
	 * effect if cp has not yet been set by an earlier instance.
	 */
	public InVeKoSFormularKomponente(Frame parent, String asid, Integer jahr,
			String zweck, File confDir) throws Exception {
		this.parent = parent;
		this.asid = asid;
		this.jahr = jahr;
		this.zweck = zweck;

		this.tupelListe = TupelListe.getInstance();

		try {
			// turn off any output generation in JfpBean
			JfpBean.generateConsoleOutput(false);

			jfpb = new JfpBean();
			jfpb.addContextMenuListener(this);

			initProperties(confDir);

			Logger.setLevel(cp.getLogLevel());
			plausiFehlerVektor = new Vector<>();
			plausiPruefer = new PlausiPruefer(this, cp, plausiFehlerVektor,
					new DefaultPruefObjectFactory());

			startD = new StartDialog(this, "Antragstellerauswahl");

			jbInit();
		} catch (Exception e) {
			throw e;
		}
	}

	/**
	 * embedded is set before jbInit because jbInit branches on it. configDir then serves as the
	 * directory for the form, the local tuple file and the profile.
	 */
	public InVeKoSFormularKomponente(Frame parent, String asid, Integer jahr,
			String zweck, File configDir, File pruefDatei,
			PruefObjectFactory pruefObjectFactory,
			PlausiFehlerDialogFactory plausiFehlerDialogFactory,
			TupelListe tupelliste) throws Exception {

		this.parent = parent;
		this.asid = asid;
		this.jahr = jahr;
		this.zweck = zweck;
		this.embedded = true;
		this.configPath = configDir;
		this.tupelListe = tupelliste;

		try {
			// turn off any output generation in JfpBean
			JfpBean.generateConsoleOutput(false);

			jfpb = new JfpBean();
			jfpb.addContextMenuListener(this);

			initProperties(configDir);
			Logger.setLevel(cp.getLogLevel());

			plausiFehlerVektor = new Vector<>();

			// The checker reads its rules from the given file rather than from cp, and creates
			// check objects through the supplied factory.
			plausiPruefer = new PlausiPruefer(this, pruefDatei,
					plausiFehlerVektor, pruefObjectFactory);

			// When a factory is injected here, getPlausiFehlerDialogFactory does not call setIfk
			// on it; it only attaches the creator.
			this.plausiFehlerDialogFactory = plausiFehlerDialogFactory;

			startD = new StartDialog(this, "Antragstellerauswahl");

			jbInit();

		} catch (Exception e) {
			throw e;
		}
	}

	/**
	 * Loads the named form file directly and skips jbInit, so no menu, layout or start dialog is
	 * built. plausiFehlerVektor stays null here, which the null checks in the save methods allow
	 * for.
	 */
	public InVeKoSFormularKomponente(Frame parent, String asid, Integer jahr,
			String zweck, String formular) throws Exception {
		this.parent = parent;
		this.asid = asid;
		this.jahr = jahr;
		this.zweck = zweck;

		this.tupelListe = TupelListe.getInstance();

		try {
			// turn off any output generation in JfpBean
			JfpBean.generateConsoleOutput(false);

			jfpb = new JfpBean();
			jfpb.addContextMenuListener(this);

			initProperties();
			Logger.setLevel(cp.getLogLevel());
			plausiPruefer = new PlausiPruefer(this, cp,
					new DefaultPruefObjectFactory());

			// A false return is turned into FileNotFoundException, so the caller never receives a
			// component without a form.
			if (!jfpb.formLoadFromFile(formular)) {
				Logger.msg(Logger.ERR, "Konnte Formular nicht finden.");
				throw new FileNotFoundException(
						"Formulardatei '" + formular + "'kann nicht gelesen werden.");
			}

			tupelListe.addValue("as_id", asid);
			tupelListe.addValue("SachbearbeiterIVK", this.user);
			plausiPruefer.setZweck(zweck);
			plausiPruefer.setJahr(jahr);
			// Both managers must exist before ladeFormular, which queries both.
			tsm = new TupelSpeicherManager(tupelListe, cp, asid, jahr, zweck);
			ofsm = new OFSpeicherManager(ofListe, cp, asid, jahr, zweck);
			ladeFormular();
		} catch (Exception e) {
			// The stack trace is printed before the exception goes to the caller unchanged.
			e.printStackTrace();
			throw e;
		}
	}

	/**
	 * The setters only replace the fields; managers and the checker built earlier keep the values
	 * they were given.
	 */
	public void setAsid(String asid) {
		this.asid = asid;
	}

	public void setJahr(Integer jahr) {
		this.jahr = jahr;
	}

	public void setZweck(String zweck) {
		this.zweck = zweck;
	}

	/**
	 * Used only by schreibeFormular to encrypt the embedded profile.
	 */
	public void setCryptPwHash(String hash) {
		this.cryptPwHash = hash;
	}

	public String getAsid() {
		return this.asid;
	}

	public Integer getJahr() {
		return this.jahr;
	}

	public String getZweck() {
		return this.zweck;
	}

	/**
	 * Checks the tuple list as it stands, without formDataWrite first, so the result reflects the
	 * values last copied from the form.
	 */
	public boolean plausiPruefungOK() {
		return plausiPruefer.pruefe(tupelListe);
	}

	/**
	 * Copies the form into the list and saves it locally without any check.
	 */
	public void lokalZwischenspeichern() {
		jfpb.formDataWrite(tupelListe);
		tsm.speichereTupelListeLokal();
	}

	/**
	 * The boolean from pruefe is ignored; the dialog choice depends only on the error vector. The
	 * local save happens whether or not errors were found.
	 */
	public void schreibeZwischenstand() {
		jfpb.formDataWrite(tupelListe);

		plausiPruefer.pruefe(tupelListe);
		if (plausiFehlerVektor != null && !plausiFehlerVektor.isEmpty()) {
			zeigePlausiFehlerDialog();
		} else
			zeigePlausiOkDialog();
		tsm.speichereTupelListeLokal();
	}

	/**
	 * Pushes the tuple list into the form; the bean's return value is passed through.
	 */
	public boolean aktualisiereFormular() {
		return jfpb.formDataRead(tupelListe);
	}

	/**
	 * Returns true only when the check passes, the manager is online and the database save
	 * succeeds. The local save always comes first, so a failed or offline database save still
	 * leaves the changes on disk.
	 */
	public boolean speichereFormular() {

		jfpb.formDataWrite(tupelListe);

		// Lokal speichern
		tsm.speichereTupelListeLokal();

		// Plausipruefung
		if (plausiPruefer.pruefe(tupelListe)) {

			// Offline and a failed database write show the same message, since the data exists
			// only locally in both cases.
			if (tsm.istOnline()) {
				if (!tsm.speichereTupelListeInDB()) // Speicherung in DB
					// fehlgeschlagen
					JOptionPane.showMessageDialog(this,
							"Speichern der Daten in die Datenbank fehlgeschlagen!\nIhre \u00c4nderungen wurden lokal zwischengespeichert.",
							"Fehler", JOptionPane.ERROR_MESSAGE);
				else
					return true;
			} else
				// Offline-Modus
				JOptionPane.showMessageDialog(this,
						"Speichern der Daten in die Datenbank fehlgeschlagen!\nIhre \u00c4nderungen wurden lokal zwischengespeichert.",
						"Fehler", JOptionPane.ERROR_MESSAGE);
		}

		else if (plausiFehlerVektor != null && !plausiFehlerVektor.isEmpty()) {
			// A failed check with an empty error vector shows nothing and simply returns false.
			zeigePlausiFehlerDialog();

		}
		return false;
	}

	/**
	 * Saves locally and writes a profile only after a passing check; in embedded mode the profile
	 * is also encrypted and the plain XML removed.
	 */
	public boolean schreibeFormular() {
		jfpb.formDataWrite(tupelListe);

		// Plausipruefung
		if (plausiPruefer.pruefe(tupelListe)) {
			// OK, zwischenspeichern
			tsm.speichereTupelListeLokal();

			// The profile lies beside the local tuple file. Example: configPath "/c" (embedded) or
			// TupelPfad "/t/", zweck "FA", asid "7" gives "/c/FA7.profil.xml" or "/t/FA7.profil.xml".
			String profileFile = (embedded ? configPath.toString() + File.separator
					: cp.getTupelSpeicherPfad()) + zweck + asid + ".profil.xml";
			// Non-zero codes from formSaveAsProfile are shown to the user as the error code.
			int rc = jfpb.formSaveAsProfile(profileFile, false);
			if (rc == 0) {
				// unverschluesseltes Profil liegt vor
				if (embedded) {
					try {
						String ecryptedProfile = configPath.toString()
								+ File.separator + zweck + asid + ".profil.cry";
						// Reads the plain profile and writes the .profil.cry file beside it in the
						// config directory.
						FileCryptor cryptUtil = new FileCryptor(profileFile,
								ecryptedProfile);

						if (cryptPwHash != null)
							cryptUtil.setPasswordHash(cryptPwHash);

						// es ist kein Fehler, wenn das Verschluesseln nicht
						// klappt!

						boolean brc = cryptUtil.encrypt();

						// Failed encryption still counts as success: the plain XML stays and true
						// is returned.
						if (!brc)
							return true;

						// unverschluesseltes Profil (*.profil.xml) löschen
						new File(profileFile).delete();
						return true;

					} catch (Exception e) {
						// unverschluesseltes Profil (*.profil.xml) löschen
						new File(profileFile).delete();
						e.printStackTrace();
						// On an exception the plain profile has already been deleted, so neither
						// file may remain.
						return false;
					}
				} else
					return true;
			} else {
				JOptionPane.showMessageDialog(this,
						"Speichern der " + zweck
								+ "-Daten fehlgeschlagen!\nIhre \u00c4nderungen wurden nur lokal zwischengespeichert\n.Fehlercode: "
								+ rc,
						"Fehler", JOptionPane.ERROR_MESSAGE);
				return false;
			}
		}

		else if (plausiFehlerVektor != null && !plausiFehlerVektor.isEmpty()) {
			// As in speichereFormular, a failed check with no recorded errors returns false
			// silently.
			zeigePlausiFehlerDialog();
		}
		return false;
	}

	public Frame getLivingFrame() {
		return this.parent;
	}

	/**
	 * Erzeugt alle Komponenten auf dem Frame und sorgt fuer ladeFormular
	 * 
	 * @throws Exception
	 *             wenn das Formular nicht geladen werden kann
	 */
	private void jbInit() throws Exception {

		// The start dialog only runs when all three keys are null; any other answer than a
		// positive one ends the JVM with status 1.
		if (asid == null && jahr == null && zweck == null) { // StartDialog
			// notwendig
			startD.setVisible(true);
			if (startD.getResult()) {
				startD.setVisible(false);
				startD.dispose();
			}

			else
				System.exit(1); // Dialog unzulaessig beantwortet!
		}
		this.setLayout(layoutMain);

		this.add(menuBar, BorderLayout.NORTH);
		// parent must not be null here; the frame is resized to 1024 by 600.
		parent.setSize(new Dimension(1024, 600));

		// Fails with FileNotFoundException when the derived path cannot be loaded.
		String ciraliForm = waehleFormular();
		if (!jfpb.formLoadFromFile(ciraliForm)) {
			Logger.msg(Logger.ERR, "Konnte Formular nicht finden.");
			throw new FileNotFoundException(
					"Formulardatei '" + ciraliForm + "'kann nicht gelesen werden.");
		}

		// ladeFormular writes as_id again after ladeTupelListe.
		tupelListe.addValue("as_id", asid);

		if (embedded)
			tupelListe.addValue("SachbearbeiterIVK", "embedded");
		else
			tupelListe.addValue("SachbearbeiterIVK", this.user);

		plausiPruefer.setZweck(zweck);

		// The year reaches the checker only outside embedded mode.
		if (!embedded)
			plausiPruefer.setJahr(jahr);

		// In embedded mode the tuple file lives in the config directory instead of the path from
		// cp.
		if (!embedded)
			tsm = new TupelSpeicherManager(tupelListe, cp, asid, jahr, zweck);
		else
			tsm = new TupelSpeicherManager(tupelListe, configPath.toString(),
					asid, jahr, zweck);

		// The obvious-error manager always uses cp, even in embedded mode.
		ofsm = new OFSpeicherManager(ofListe, cp, asid, jahr, zweck);

		menuFile.setText("Datei");
		menuFileExit.setText("Beenden");
		menuFileExit.addActionListener(new ActionListener() {
			@Override
			public void actionPerformed(ActionEvent ae) {
				fileExit_ActionPerformed(ae);
			}
		});

		menuFileSave.setText("Zwischenstand sichern");
		menuFileSave.addActionListener(new ActionListener() {

			@Override
			public void actionPerformed(ActionEvent arg0) {
				schreibeZwischenstand();
			}

		});

		menuFileLoad.setText("Letzten Zwischenstand laden");
		menuFileLoad.addActionListener(new ActionListener() {

			@Override
			public void actionPerformed(ActionEvent arg0) {
				// Only pushes the current tuple list into the form; nothing is reloaded from
				// storage.
				jfpb.formDataRead(tupelListe);
			}

		});

		menuFilePlausi.setText("Plausipr\u00fcfung");
		menuFilePlausi.addActionListener(new ActionListener() {
			@Override
			public void actionPerformed(ActionEvent ae) {
				// 1) Menueeintrag deaktivieren, fuer diesen Ablauf
				menuFilePlausi.setEnabled(false);

				// Reset so that a failed run cannot leave an earlier true result behind.
				result = Boolean.FALSE;

				// 2) letzte Daten uebernehmen
				jfpb.formDataWrite(tupelListe);

				// 3) Thread für die Plausi
				new Thread(() -> {

					// 4) Progress-Dialog (eigenes Frame)
					JFrame[] progressRef = new JFrame[1];
					// The progress frame is created and shown on this helper thread, not on the
					// event thread.
					progressRef[0] = createProgressFrame();
					progressRef[0].setVisible(true);
					final JFrame progress = progressRef[0]; // für
															// invokeLater

					// 5) Test ausfuehren
					SwingWorker<Boolean, Void> worker = new SwingWorker<>() {
						// pruefe runs on the worker thread; the helper thread blocks in get below,
						// so the event thread stays free to repaint.
						@Override
						protected Boolean doInBackground() {
							return Boolean.valueOf(plausiPruefer.pruefe(tupelListe));
						}
					};

					worker.execute(); // startet die Pruefung im Hintergrund

					try {
						result = worker.get(); // wartet bis fertig
					} catch (Exception e) {
						Logger.msg(Logger.ERR, "Fehler bei der Ausf\u00fchrung der Plausipr\u00fcfung: "
								+ Arrays.toString(e.getStackTrace()));
						result = Boolean.FALSE;
					} finally {
						// fertig -> Progress zu
						SwingUtilities.invokeLater(() -> {
							// progress is always set before this runs, so the null check never
							// fails here.
							if (progress != null) {
								progress.setVisible(false);
								progress.dispose();
							}
						});
					}

					// 7) Danach Result prüfen und Plausidialog anzeigen
					SwingUtilities.invokeLater(() -> {
						// Queued after the close request, so it runs after the progress frame is
						// gone, because invokeLater keeps submission order.
						try {
							boolean hasErrors = plausiFehlerVektor != null
									&& !plausiFehlerVektor.isEmpty();
							if (hasErrors || !result) {
								zeigePlausiFehlerDialog();
							} else {
								if (embedded)
									zeigePlausiOkDialog();
							}
						} finally {
							// 8) als Bereinigung Menueeintrag wieder aktivieren
							menuFilePlausi.setEnabled(true);
						}
					});

				}, "Plausi-Menu-Thread").start();
			}
		});

		menuFileWrite.setText("Bearbeitung starten");
		menuFileWrite.addActionListener(new ActionListener() {
			@Override
			public void actionPerformed(ActionEvent ae) {
				// A case locked by someone else shows who holds the lock and disables this entry.
				// Otherwise the lock is taken, the form becomes editable, a local copy is written
				// and the edit entries are enabled.
				if (tsm.fallGesperrt(asid, jahr, zweck)) {
					zeigeGesperrtMeldung(tsm.werSperrtFall());
					menuFileWrite.setEnabled(false);
				}

				else {

					if (tsm.sperreFall()) {
						jfpb.setReadOnly(false);

						// Im Online-Modus wird bei der Bearbeitungsfreigabe
						// das Tupel auf dem Client gespeichert
						tsm.speichereTupelListeLokal();

						menuFileWrite.setEnabled(false);
						menuFileSaveLokal.setEnabled(true);
						menuFileSaveAll.setEnabled(true);
						menuFileRead.setEnabled(true);
					} else
						unbekannterFehler();

				}
			}
		});
		menuFileRead.setText("\u00c4nderungen verwerfen");
		menuFileRead.setEnabled(false);
		menuFileRead.addActionListener(new ActionListener() {
			@Override
			public void actionPerformed(ActionEvent ae) {
				// Zuerst mal "Formular-Daten" iegal wos herkam auf die
				// Oberflaeche projezieren ...
				jfpb.formDataRead(tupelListe);

				// Nur entsperren, wenn man auch am Hauptserver haengt!!!!
				if (tsm.istOnline()) {
					// Only when online: release the lock, delete the local file, reload from the
					// database and return to read-only. Offline, the action only refreshes the
					// form from the list.
					if (tsm.entsperreFall()) {
						tsm.loescheTupelDatei();

						ladeFormular(); // Lade von DB

						menuFileWrite.setEnabled(true);
						menuFileRead.setEnabled(false);
						menuFileSaveLokal.setEnabled(false);
						menuFileSaveAll.setEnabled(false);

						jfpb.setReadOnly(true);
					} else
						unbekannterFehler();

				}

			}
		});
		menuFileSaveLokal.setText("Lokal zwischenspeichern");
		menuFileSaveLokal.setEnabled(false);
		menuFileSaveLokal.addActionListener(new ActionListener() {
			@Override
			public void actionPerformed(ActionEvent ae) {
				lokalZwischenspeichern();
			}
		});

		menuFileSaveAll.setText("Fall abschlie\u00dfen");
		menuFileSaveAll.setEnabled(false);
		menuFileSaveAll.addActionListener(new ActionListener() {
			@Override
			public void actionPerformed(ActionEvent ae) {
				// On success the menu returns to the locked-out state, with only "Bearbeitung
				// starten" enabled.
				boolean rc = speichereFormular();
				if (rc) {
					menuFileWrite.setEnabled(true);
					menuFileRead.setEnabled(false);
					menuFileSaveLokal.setEnabled(false);
					menuFileSaveAll.setEnabled(false);

					jfpb.setReadOnly(true);
				}
			}

		});

		menuFileSaveAsProfile.setText("Profil speichern unter ...");
		menuFileSaveAsProfile.addActionListener(new ActionListener() {
			@Override
			public void actionPerformed(ActionEvent ae) {
				jfpb.formSaveAsProfileToHarddiscWithSaveAsDialog();
			}

		});

		menuFilePrint.setText("Drucken ...");
		menuFilePrint.addActionListener(new ActionListener() {
			@Override
			public void actionPerformed(ActionEvent ae) {
				// Problemvermeidung: Bei diesem Druck werden die Muss-Felder
				// NICHT geprueft
				boolean orgVal = jfpb.setNoMustfill(true);
				// setNoMustfill returns the previous flag, which is restored right after printing.
				jfpb.formPrint();
				jfpb.setNoMustfill(orgVal);
			}
		});

		menuFileAsPDF.setText("Exportieren als PDF ...");
		menuFileAsPDF.addActionListener(new ActionListener() {
			@Override
			public void actionPerformed(ActionEvent ae) {
				// Setzte Pfad an statt des Defaultwerts
				String oldVal = jfpb.setPath2PDFReaderExe(
						"C:\\Programme\\Adobe\\Acrobat 7.0\\Reader\\AcroRd32.exe");
				// The previous reader path returned by the setter is only logged.
				Logger.msg(Logger.DEB, "Acrobat Reader: " + oldVal);
				// nicht-interaktives PDF erzeugen
				boolean orgVal = jfpb.setInteractivePDF(false);
				// The interactive flag is restored after export, as the print flag is.
				jfpb.formConvert2PdfAndShowInPdfReader();
				jfpb.setInteractivePDF(orgVal);
			}
		});

		menuHelp.setText("Hilfe");
		menuHelpAbout.setText("\u00dcber ...");
		menuHelpAbout.addActionListener(new ActionListener() {
			@Override
			public void actionPerformed(ActionEvent ae) {
				helpAbout_ActionPerformed(ae);
			}
		});

		statusBar.setText("");
		jScrollPane1 = cipan.createContent(jfpb, "InVeKoS-Formular");
		jScrollPane1.setAutoscrolls(true);
		// Check and discard entries are always added; lock, local save, close and exit only
		// outside embedded mode; the two intermediate-state entries and PDF export only for one
		// fixed login name.
		menuFile.add(menuFilePlausi);

		menuFile.addSeparator();
		if (!embedded)
			menuFile.add(menuFileWrite);
		menuFile.add(menuFileRead);

		// nur fuer Benutzer "invekos": Start
		if (System.getProperty("user.name").equals("invekos"))
			menuFile.add(menuFileSave);
		if (System.getProperty("user.name").equals("invekos"))
			menuFile.add(menuFileLoad);
		// nur fuer Benutzer "invekos": Stop

		if (!embedded)
			menuFile.add(menuFileSaveLokal);
		if (!embedded)
			menuFile.add(menuFileSaveAll);

		menuFile.addSeparator();
		menuFile.add(menuFileSaveAsProfile);
		menuFile.add(menuFilePrint);
		if (System.getProperty("user.name").equals("invekos"))
			menuFile.add(menuFileAsPDF);

		menuFile.addSeparator();
		if (!embedded)
			menuFile.add(menuFileExit);
		menuBar.add(menuFile);
		menuHelp.add(menuHelpAbout);
		menuBar.add(menuHelp);
		this.add(statusBar, BorderLayout.SOUTH);
		this.add(jScrollPane1, BorderLayout.CENTER);
		// Runs after all menu items exist because it enables and disables them; the title is set
		// afterwards so it includes the mode suffix.
		ladeFormular();
		parent.setTitle(title);

	}

	/**
	 * Returns an undecorated progress window; the caller shows it and disposes of it.
	 */
	private JFrame createProgressFrame() {
		JFrame progressFrame = new JFrame();
		progressFrame.setTitle("Plausipr\u00fcfung l\u00e4uft. Bitte warten...");

		// kompakte Progress-Leiste
		JProgressBar progressBar = new JProgressBar();
		progressBar.setIndeterminate(true);
		// With string painting off, the text set below is never drawn; the label carries the
		// message instead.
		progressBar.setStringPainted(false); // wir bauen Text separat ein ->
												// siehe unten
		progressBar.setString("Bitte warten...");

		// Layout: Label oben, Balken mittig, etwas Polster
		JPanel center = new JPanel(new BorderLayout(8, 8));
		center.setBorder(BorderFactory.createEmptyBorder(12, 12, 12, 12));
		center.add(new JLabel("Plausibilit\u00e4tspr\u00fcfung l\u00e4uft. Bitte warten..."),
				BorderLayout.NORTH);
		center.add(progressBar, BorderLayout.CENTER);

		progressFrame.setContentPane(center);
		progressFrame.pack(); // normale Groesse
		// Centres the window over the parent frame; always-on-top keeps it in front during the
		// check.
		progressFrame.setLocationRelativeTo(parent); // zentriert ueber Parent
		progressFrame.setAlwaysOnTop(true); // vor Hauptfenster

		return progressFrame;
	}

	// File | Exit action performed
	void fileExit_ActionPerformed(ActionEvent e) {
		// Ends the whole JVM; the exit entry is therefore only added outside embedded mode.
		System.exit(0);
	}

	// Help | About action performed
	void helpAbout_ActionPerformed(ActionEvent e) {
		// Shows the about panel in a modal plain message dialog.
		JOptionPane.showMessageDialog(this, new IFK_AboutBoxPanel1(), "About",
				JOptionPane.PLAIN_MESSAGE);
	}

	/**
	 * Initialisiert die Konfigparameter fuer das InVeKoS-Formular
	 * 
	 * @throws Exception
	 */
	protected ConfigProperties initProperties() throws Exception {
		// Shows any failure to the user and rethrows it, so constructors abort.
		try {

			if (cp == null)
				cp = new ConfigProperties();
			return cp;

		} catch (Exception e) {
			JOptionPane.showMessageDialog(this, e.getMessage(),
					"Fehler", JOptionPane.ERROR_MESSAGE);
			throw e;
		}
	}

	/**
	 * confPath only matters when cp is still null.
	 */
	protected ConfigProperties initProperties(File confPath) throws Exception {
		try {

			if (cp == null)
				cp = new ConfigProperties(confPath);
			return cp;

		} catch (Exception e) {
			JOptionPane.showMessageDialog(this, e.getMessage(),
					"Fehler", JOptionPane.ERROR_MESSAGE);
			throw e;
		}
	}

	/**
	 * Lokalisiert und selektiert*.cirali-Datei
	 * 
	 * @return path
	 * @throws Exception
	 */
	private String waehleFormular() throws Exception {
		// The form is named zweck + "_" + jahr + ".cirali". Example: zweck "FA", jahr 12,
		// CiraliPfad "forms", started in "/app" gives "/app/forms/FA_12.cirali"; embedded with
		// configPath "/c" gives "/c/FA_12.cirali".
		String formDir;

		if (embedded)

			return configPath.toString() + File.separator + zweck
					+ "_" + jahr + ".cirali";

		else {

			// Like the other paths of the settings, a relative CiraliPfad counts from the start
			// directory; the bean would resolve it against its own base directory.
			formDir = new File(cp.getCiraliDateiPfad()).getAbsolutePath();

			return formDir + File.separator + zweck + "_" + jahr + ".cirali";
		}

	}

	/**
	 * Laedt das gesamt Tupel in das Formular und stellt das ReadOnly/Modifiable
	 * korrekt ein!!!
	 */
	private void ladeFormular() {

		// The first call appends the mode suffix; later calls, for example from "Änderungen
		// verwerfen", append another one to the field.
		if (tsm.istOnline())
			title = title + "(Online Modus)";
		else
			title = title + "(Offline Modus)";

		// ladeTupelListe returns whether the case may be edited; as_id is set again afterwards in
		// case the loaded data lacks it.
		boolean editierbar = tsm.ladeTupelListe();
		this.tupelListe.addValue("as_id", asid);

		jfpb.formDataRead(tupelListe);

		// Three menu states follow. Locked by someone else gives read-only. Online with a local
		// file resumes editing with close allowed. Offline allows local saves only. Online and
		// editable without a file leaves the menu as it is.
		if (!editierbar) {
			jfpb.setReadOnly(true);
			menuFileWrite.setEnabled(false);
			zeigeGesperrtMeldung(tsm.werSperrtFall());
		}

		else if (tsm.istOnline() && tsm.tupelDateiVorhanden()) {
			Logger.msg(Logger.DEB, "Online, Datei vorhanden, Daten aus Datei!");
			menuFileWrite.setEnabled(false);
			menuFileRead.setEnabled(true);
			menuFileSaveLokal.setEnabled(true);
			menuFileSaveAll.setEnabled(true);
		} else if (!tsm.istOnline()) {
			// -->Es liegt eine Datei vor!
			menuFileWrite.setEnabled(false);
			menuFileRead.setEnabled(true);
			menuFileSaveLokal.setEnabled(true);
			menuFileSaveAll.setEnabled(false);
		}

		// The reasons list is loaded only online; if it fails, ofBegruendung stays null and
		// onContextMenu ignores right-clicks.
		if (ofsm.istOnline()) {
			ofsm.ladeOFListe();

			try {
				this.ofBegruendung = new OFBegruendung(cp.getOFBegruendungen());
			} catch (Exception e) {
				Logger.msg(Logger.ERR, "Liste der Begr\u00fcndungen offensichtlicher Fehler nicht ladbar!");
			}
		}

		// Warns when the case is locked and not editable but the bean did not switch to read-only.
		if (!editierbar && tsm.fallGesperrt(asid, jahr, zweck)
				&& !jfpb.isReadOnly())
			// --> Umschaltung in ReadOnly ist fehlgeschlagen!!!
			JOptionPane.showMessageDialog(this,
					"Umschaltung in Nur-Lese-Modus fehlgeschlagen!",
					"Fehler", JOptionPane.ERROR_MESSAGE);

	}

	/**
	 * Zeigt den Gesperrt-Dialog an
	 * 
	 * @param sperrer Kuerzel des Sperrers
	 */
	private void zeigeGesperrtMeldung(String sperrer) {

		// A null or empty holder name is shown as "unbekannt".
		if (sperrer == null || sperrer.equals(""))
			sperrer = "unbekannt";

		JOptionPane.showMessageDialog(this,
				"Antrag ist von anderem Sachbearbeiter (" + sperrer
						+ ") gesperrt!\nNur-Lese-Modus ist aktiv.",
				"Information", JOptionPane.INFORMATION_MESSAGE);
	}

	/**
	 * The dialog lists the contents of plausiFehlerVektor through the creator attached to the
	 * factory.
	 */
	private void zeigePlausiFehlerDialog() {
		getPlausiFehlerDialogFactory().showDialog();
	}

	/**
	 * The factory is created lazily unless one was injected; the creator is attached on every
	 * call.
	 */
	private PlausiFehlerDialogFactory getPlausiFehlerDialogFactory() {
		if (plausiFehlerDialogFactory == null) {
			plausiFehlerDialogFactory = new PlausiFehlerDialogFactory();
			this.plausiFehlerDialogFactory.setIfk(this);
		}
		plausiFehlerDialogFactory.setCreator(getPlausiDialogFactoryCreator());
		return plausiFehlerDialogFactory;
	}

	/**
	 * Created once, holding the error vector reference that was current at that first call.
	 */
	private PlausiFehlerDialogCreator getPlausiDialogFactoryCreator() {
		if (plausiFehlerDialogCreator == null) {
			plausiFehlerDialogCreator = new PlausiFehlerDialogCreator(this,
					"Plausipr\u00fcfung", plausiFehlerVektor);
		}
		return plausiFehlerDialogCreator;
	}

	/**
	 * Used after a clean check in embedded mode and by schreibeZwischenstand.
	 */
	private void zeigePlausiOkDialog() {
		getPlausiFehlerDialogFactory().showKeineFehlerVorhandenDialog();
	}

	private void unbekannterFehler() {
		JOptionPane.showMessageDialog(this,
				"Es ist ein Fehler aufgetreten!\nBitte kontrollieren Sie die Systemkonsole/Log-Datei.",
				"Fehlermeldung", JOptionPane.ERROR_MESSAGE);
	}

	/**
	 * Implementierung der Callback Schnittstelle
	 */
	@Override
	public void onContextMenu(JfpContextMenuable jfpContextMenuable) {
		// Right-clicks are ignored offline, without a reasons list, or when the form is read-only.
		if (!ofsm.istOnline() || this.ofBegruendung == null
				|| jfpb.isReadOnly()) {
			Logger.msg(Logger.DEB, "OF: Abbruch - Offline OR Begruendung == NULL OR Readonly?");
			return;
		}

		// Only events with the right mouse button in their modifiers open the dialog.
		if ((InputEvent.BUTTON3_MASK
				& jfpContextMenuable.getMouseEvent().getModifiers()) != 0) {

			String formField = jfpContextMenuable.getFieldname();
			String formContent = jfpContextMenuable.getContent();

			// The placeholder becomes the prefilled original value, so it is stored unless the
			// user changes it.
			if (formContent.equals(""))
				formContent = "[LEER]";

			Logger.msg(Logger.DEB, "Rechtsklick: " + formField
					+ " => " + formContent);

			// Dialogvorbelegungen
			String hinweis = null;
			String owert = formContent;

			OFDialog ofd = new OFDialog(this, "Offensichtlicher Fehler");
			ofd.reset();
			ofd.setOrigWert(owert);
			// An existing entry for the field prefills every dialog field; otherwise the dialog
			// stays reset.
			OffensichtlicherFehler of = ofListe.vorhanden(formField);
			if (of != null) {
				Logger.msg(Logger.DEB, "Eintrag zu Feld |"
						+ formField + "| gefunden");
				ofd.setAll(of.getOriginalWert(), of.getBegruendung(),
						of.getHinweis(), of.getUser(), of.getDatum());
			}

			ofd.setVisible(true);

			if (ofd.getResult()) {

				ofd.setVisible(false);
				ofd.dispose();

				owert = ofd.getOrigWert();
				int begr = ofd.getBegruendung();
				hinweis = ofd.getHinweis();

				// A new entry is added to the list and saved; an existing one is updated with the
				// current user and time before it is saved.
				if (of == null) { // Neues Objekt
					OffensichtlicherFehler ofNeu = new OffensichtlicherFehler(
							asid, jahr, zweck, user, formField, owert, begr,
							hinweis);
					ofListe.add(ofNeu);
					ofsm.speichereOFinDB(ofNeu);

				} else {
					of.setOriginalWert(owert);
					of.setBegruendung(begr);
					of.setHinweis(hinweis);
					of.setUser(user);
					of.setDatum(new Date());

					ofsm.speichereOFinDB(of);
				}
			} else
				Logger.msg(Logger.DEB, "OF-Erfassung: Abbruch durch Benutzer!");

			ofd = null;
		}

	}

	public boolean isCheckBoxSet(String objectID) {

		// True only when the value equals "1", ignoring case. Example: "1" gives true, while "0"
		// or "" give false; "" is also the default for a missing value.
		if (jfpb.formGetObjectValue(objectID, "").length() > 0)
			if (jfpb.formGetObjectValue(objectID, "")
					.equalsIgnoreCase("1"))
				return true;

		return false;
	}

	public int print(Graphics graphics, PageFormat pageFormat, int pageIndex)
			throws PrinterException {

		// Printing uses a copy of the graphics context, disposed in finally even when the bean
		// throws, so the caller's context is left unchanged.
		Graphics g = graphics.create();

		try {
			return jfpb.print(g, pageFormat, pageIndex);
		} finally {
			g.dispose();
		}
	}

	/**
	 * The bean's page count, which callers can use alongside print.
	 */
	public int getAnzahlSeiten() {

		return jfpb.getNumberOfPages();
	}

	public void focusControlForField(String gaFieldname) {
		// Moves focus to the named field, then runs the bean's focus assignment.
		jfpb.formObjectSetFocus(gaFieldname);
		jfpb.initalFocusAssignment();

	}

	/* Gib Formular in ReadOnly */
	public void setReadOnly() {
		// Disables every component under the bean rather than setting the bean's read-only flag.
		disableComponentAndItsChildren(jfpb);
	}

	private void disableComponentAndItsChildren(Component component) {
		// Depth-first: each component is disabled before its children.
		component.setEnabled(false);
		if (component instanceof Container) {
			Container container = (Container) component;
			for (Component child : container.getComponents()) {
				disableComponentAndItsChildren(child);
			}
		}
	}

}
