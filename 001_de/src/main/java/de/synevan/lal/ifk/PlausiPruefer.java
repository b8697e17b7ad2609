/*
 * Runs plausibility checks on a TupelListe by reading check files, where each line names a method
 * to call reflectively on an object made by the PruefObjectFactory. The constructors fix the set
 * of files once, either from a directory filtered to *.pruef or from a single given file, and
 * setZweck and setJahr narrow which of them pruefe runs. Failures are collected in the caller's
 * findings vector or, when none was given, shown in an error popup. Only hard failures make the
 * result false.
 */
package de.synevan.lal.ifk;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileReader;
import java.io.FilenameFilter;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.util.Vector;

import javax.swing.JOptionPane;
import javax.swing.JPanel;

/**
 * Fuehrt die in *.pruef-Dateien gelisteten Plausibilitaetspruefungen aus.
 * 
 * Die Pruefklasse ergibt sich aus dem Dateinamen (de.synevan.lal.ga.<Name>).
 * Jede Zeile hat das Format
 *       <Methode>|<Parameter,...>|<Meldung>[|HART]
 * Die Methode wird per Reflection mit der TupelListe und den Parametern
 * aufgerufen; liefert sie nicht true, wird die Meldung als Fehler erfasst.
 *   
 *   Zeilen mit # am Anfang werden ignoriert
 */

public class PlausiPruefer {

    private ConfigProperties cp;

    private final JPanel parent;
	/**
	 * Stays null when the given path is not a directory.
	 */
	private File[] pruefDateien;
	
	/**
	 * Optional filters applied in pruefe: zweck is a file name prefix, and jahr must appear as an
	 * underscore-led year part of the name.
	 */
	private String zweck = null;
	private Integer jahr = null;
	private Vector<PlausiFehler> plausiFehlerListe = null;
	private final PruefObjectFactory pruefObjectFactory;
	/**
	 * True for the constructors given an explicit path or file; it switches off the year filter.
	 */
	private boolean embedded = false;
    
    public PlausiPruefer(JPanel parent, ConfigProperties cp, Vector<PlausiFehler> plausiFehlerListe, PruefObjectFactory pruefObjectFactory) {
        this.parent = parent;
        this.cp = cp;
		this.pruefObjectFactory = pruefObjectFactory;
		File pruefFileDir = new File(cp.getPruefDateiPfad());
		if (pruefFileDir.isDirectory())
			this.pruefDateien = pruefFileDir.listFiles(new PostfixPruefFnFilter());
		this.plausiFehlerListe = plausiFehlerListe;
    }

    public PlausiPruefer(JPanel parent, ConfigProperties cp, PruefObjectFactory pruefObjectFactory) {
    	this(parent, cp, null, pruefObjectFactory);
	}
    
    public PlausiPruefer(JPanel parent, String pfadZurPruefdatei, Vector<PlausiFehler> plausiFehlerListe, PruefObjectFactory pruefObjectFactory) {
    	this.parent = parent;
    	embedded = true;
    	this.pruefObjectFactory = pruefObjectFactory;
    	File pruefFileDir = new File(pfadZurPruefdatei);
    	if (pruefFileDir.isDirectory())
    		this.pruefDateien = pruefFileDir.listFiles(new PostfixPruefFnFilter());
    	this.plausiFehlerListe = plausiFehlerListe;
    }
    
	public PlausiPruefer(JPanel parent, File pruefDatei, Vector<PlausiFehler> plausiFehlerListe, PruefObjectFactory pruefObjectFactory)
	{
		this.parent = parent;
    	embedded = true;
    	this.pruefObjectFactory = pruefObjectFactory;
    	this.plausiFehlerListe = plausiFehlerListe;
		pruefDateien = new File[] {pruefDatei};
	}

	public PlausiPruefer(JPanel parent, String pfadZurPruefdatei, PruefObjectFactory pruefObjectFactory) {
    	this(parent, pfadZurPruefdatei, null, pruefObjectFactory);
	}

	/**
	 * The findings vector is emptied first, so afterwards it holds only this run's findings,
	 * gathered over all files that ran.
	 */
	public boolean pruefe(TupelListe tl)
	{
	    boolean pruefungenOK = true;
	    if (plausiFehlerListe != null)
	    	plausiFehlerListe.clear();

    	// Once one file returns false, the remaining files are skipped. Without a check directory
    	// there are no files, as with an empty one, and the check passes.
    	for (File datei : pruefDateien != null ? pruefDateien : new File[0]) {
			// With jahr 2015, "Antrag_2015.pruef" and "Antrag_2015_neu.pruef" match, but
			// "2015.pruef" does not, since an underscore must come before the year.
			if (datei.isFile() && pruefungenOK
					&& (zweck == null || datei.getName().startsWith(zweck))
					&& (embedded || jahr == null || datei.getName().matches("((.*)?_)" + jahr.toString() + "(_.*)?\\.pruef")))
			{
				Logger.msg(Logger.DEB, "PlausiPruefer: pruefe - Pruefdatei: " + datei);
				pruefungenOK = pruefeDatei(datei, tl);
	    	}
    	}
	    
	    return pruefungenOK;
	}
	
	public void setZweck(String zweck) {
		this.zweck = zweck;
	}
	
	public void setJahr(Integer jahr) {
		this.jahr = jahr;
	}

	/**
	 * Returns true unless a hard check failed, the check class could not be made, or processing
	 * the file threw.
	 */
	private boolean pruefeDatei(File datei, TupelListe tl)
	{
		String zeile;
		// The class name is the text before the first dot: "Antrag_2015.pruef" gives
		// de.synevan.lal.ga.Antrag_2015.
		String[] namensTeile = datei.getName().split("\\.");
		
		Object meinObjekt = null;
		try {
			// Any exception from the factory is reported as a missing check class and fails this
			// file.
			meinObjekt =
				pruefObjectFactory.createPruefObjectForClass("de.synevan.lal.ga." + namensTeile[0]);
		} catch (Exception e) {
			JOptionPane.showMessageDialog(parent, "Prüfklasse: '"+namensTeile[0]+"' nicht gefunden", "Fehler", JOptionPane.ERROR_MESSAGE);
			return false;
		}
		int zNum = 0;
		String errorString = "Prüfung(en) fehlgeschlagen:";
		// gesamtStatus tracks hard check failures; testStatus tracks lines whose method could not
		// be found or called.
		Boolean gesamtStatus = true;
		Boolean testStatus = true;

		BufferedReader input = null;
		try {
			input = new BufferedReader(new FileReader(datei));
			while((zeile = input.readLine()) != null) {
				
				zNum++;
				// Blank lines and lines starting with # are skipped but still counted, so zNum
				// matches the file's line numbers in log output.
				if (zeile.equals("") ||
					zeile.trim().equals("") ||
					zeile.startsWith("#")) continue;

				Logger.msg(Logger.DEB, "Gelesene Zeile ("+zNum+"): " + zeile);
				
				// Requires at least two separators; lines without them are logged and skipped, not
				// counted as failures.
				if (!zeile.matches("(.*?)\\|(.*?)\\|(.*?)")) {
					Logger.msg(Logger.LOG, "PlausiPruefer: |FormatFehler-M| in Zeile " + zNum + ": " + zeile);
					continue;
				}
				String[] felder = zeile.split("\\|");
				Logger.msg(Logger.DEB, " - Methode: " + felder[0]);
				Logger.msg(Logger.DEB, " - Parameter: " + felder[1]);
				// Parameters are comma-separated tokens of letters, digits, _, ., ", ; or -, each
				// optionally prefixed by !, e.g. "feldA,!feldB"; spaces make the line invalid.
				if (!felder[1].matches("(!?[\\w\\.\";-]+)(,!?[\\w\\.\";-]+)*")) {
					Logger.msg(Logger.LOG, "PlausiPruefer: |FormatFehler-P| in Zeile " + zNum + ": " + zeile);
					continue;
				}
				String[] params = felder[1].split(",");
				@SuppressWarnings("unchecked")
				Class[] par = new Class[params.length + 1];
				par[0] = tl.getClass();
				Object[] allArgs = new Object[params.length + 1];
				allArgs[0] = tl;
				for(int j = 1; j <= params.length; j++) {
					par[j] = params[j-1].getClass();
					allArgs[j] = params[j-1];
				}
				
				// Stays false when the call threw, so a broken check also records its message as a
				// finding.
				Boolean b = false;
				try {
					Method mthd = meinObjekt.getClass().getMethod(felder[0], par);

					b = (Boolean) mthd.invoke(meinObjekt, allArgs);

				} catch (NoSuchMethodException e) {
					errorString += "\nPrüffunktion nicht ausführbar \n\t|NoSuchMethodException|\n\t" + e.getLocalizedMessage();
					Logger.msg(Logger.ERR, "PlausiPruefer: |Error, (NoSuchMethodException)| " + e.getLocalizedMessage() + "\n\tStack-Trace:\n" + e.getStackTrace().toString());
					testStatus = false;
				} catch(IllegalAccessException e) {
					errorString += "\nPrüffunktion nicht ausführbar \n\t|IllegalAccessException|\n\t" + e.getLocalizedMessage();
					Logger.msg(Logger.ERR, "PlausiPruefer: |Error, (IllegalAccessException)| " + e.getLocalizedMessage() + "\n\tStack-Trace:\n" + e.getStackTrace().toString());
					testStatus = false;
				} catch(InvocationTargetException e) {
                    errorString += "\nPrüffunktion nicht ausführbar \n\t|InvocationTargetException|\n\t" + e.getTargetException().getMessage();
					if (e.getTargetException() != null) {
						Logger.msg(Logger.ERR, "PlausiPruefer: |Error, (InvocationTargetException)| "
								+ e.getTargetException().getLocalizedMessage());

						e.getTargetException().printStackTrace();
					} else {
						Logger.msg(Logger.ERR, "PlausiPruefer: |Unknown error, (InvocationTargetException)| "
								+ e.getLocalizedMessage());
						e.printStackTrace();
					}
					testStatus = false;
				}
				if (!b.equals(true)) {
					errorString += "\n" + felder[2];

					boolean hart = false;

					// Three fields make a hard finding; a fourth field makes it hard only when it
					// reads HART in any case, so "weich" gives a soft one.
					if (felder.length == 3 || //Default ist hart
							(felder.length == 4 && felder[3].toUpperCase().trim().equals("HART"))) {
						hart = true;
					}

					if (plausiFehlerListe != null) {
						// The first parameter is stored with the message and severity.
						this.plausiFehlerListe.add(new PlausiFehler(params[0], felder[2], hart));
					}

					// Soft failures are recorded but do not change the result.
					if(hart) {
						gesamtStatus = false;
					}
				}
			}
			input.close();

			// Method errors are shown as a popup even when a findings vector collects the rest.
			if (testStatus.equals(false)) {
				Logger.msg(Logger.LOG, "PlausiPruefer: |Fehler im Pruefprogramm| " + errorString);
				JOptionPane.showMessageDialog(parent, errorString, "Fehler", JOptionPane.ERROR_MESSAGE);
			}

			// Without a findings vector, hard failures are reported through this popup; its text
			// also lists the file's soft messages.
			if(gesamtStatus.equals(false) && plausiFehlerListe == null) {
				Logger.msg(Logger.LOG, "PlausiPruefer: |Prueffehler| " + errorString);
				JOptionPane.showMessageDialog(parent, errorString, "Fehler", JOptionPane.ERROR_MESSAGE);
			}

			return gesamtStatus;
		} catch(Exception e) {
				if (input != null) {
					try {
						input.close();
					} catch (Exception ex) {
						Logger.msg(Logger.ERR, "PlausiPruefer: |Exception beim Schliessen| " + ex.getMessage());
					}
				}
				Logger.msg(Logger.ERR, "Problem in Zeile "+zNum+" Prüfdatei "+datei.toString());
				Logger.msg(Logger.ERR, "PlausiPruefer: |Exception| " + e.getMessage());
				JOptionPane.showMessageDialog(parent, "Lesefehler in Prüfdatei " +
										datei.toString(), "Fehler", JOptionPane.ERROR_MESSAGE);
		}

		// Reached only after an exception while processing the file.
		return false;
	}

	/**
	 * Accepts regular files whose name ends in .pruef in any case.
	 */
	private class PostfixPruefFnFilter implements FilenameFilter {
		public boolean accept(File f, String s) {
			if ((new File(f, s)).isFile() &&
					s.toLowerCase().endsWith(".pruef")) {
				return true;
			}
			return false;
		}
	}
}
