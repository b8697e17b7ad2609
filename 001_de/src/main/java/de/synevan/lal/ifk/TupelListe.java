package de.synevan.lal.ifk;

import de.belterix.jfp.interfaces.JfpGlobVarReadInterface;
import de.belterix.jfp.interfaces.JfpGlobVarWriteInterface;
import de.synevan.lal.FileCryptor;

import java.io.BufferedReader;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.FileReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.io.OutputStream;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.util.HashMap;
import java.util.Iterator;

/**
 * Tupel fuer 'name = "wert"' werden in eine HashMap gespeichert.
 * Die Klasse ist mit dem Singleton Pattern realisiert.
 */

public final class TupelListe implements JfpGlobVarReadInterface,
						       JfpGlobVarWriteInterface {
	
	/** HashMap zur Aufnahme der Tupel. */
	private HashMap formMap;
	/** Der Konstruktor der Liste. */
	private TupelListe () {
		this.formMap = new HashMap();
		formMap.clear();
	}
	/** Die einzige Instanz der Klasse. */
	private static TupelListe tupelListe = null;
	/**
	 * Es wird nur eine Instanz der Klasse benoetigt. Die implementiert
	 * das Singleton-Pattern.
	 * @return einzige Instanz
	 */
	public static TupelListe getInstance () {
		if (tupelListe == null) {
			tupelListe = new TupelListe ();
		}
		return tupelListe;
	}
	/**
	 * In Ausnahmefaellen wird auch schon mal eine neue Instanz benoteigt.
	 * @return neue Instanz
	 */
	public static TupelListe createInstance () {
		return new TupelListe ();
	}
	/**
	 * Loeschen der HashMap.
	 */
	public void reset () {
		formMap.clear();
	}
	/**
	 * Existiert ein Tupel fuer den uebergebenen String?
	 * @return true oder false
	 */
	public boolean contains (String name) {
		return formMap.containsKey(name);	}
	/**
	 * Liefert den Wert (value) zu einem name zurueck.
	 * @param name Name
	 * @param wert wird nicht ausgewertet
	 * @return Wert des Tupels oder null
	 */
	public String getValue (String name, String wert) {
		String r;
		Object retval = formMap.get(name);
		if (retval != null) {
			r = retval.toString();
		} else {
			r = null;
		}
		return r;
	}
	/**
	 * Fuegt ein Paar <key, value> in die HashMap.
	 * 
	 * Existiert bereits ein Eintrag wird dieser mit dem neuen Wert
	 * ueberschrieben.
	 * @param name
	 * @param wert
	 * 
	 */
	
	public void addValue (String name, String wert) {
		formMap.put(name, wert);
	}
	/**
	 * Iteriert ueber die HashMap und schreibt alle Paare ins Log.
	 */
	public void zeigeInhalt () {
		Iterator i = formMap.keySet().iterator();
		while (i.hasNext()) {
			String key = i.next().toString();
			String val = formMap.get(key).toString();
			Logger.msg(Logger.LOG, key + " --> " + val);
		}
	}
	/**
	 * Serialisiert die HashMap und schreibt sie in eine Datei.
	 * 
	 * @param filename	Name + Pfad der Datei
	 */
	public void writeToDisk(String filename) {
		
		OutputStream fos = null;
		
		try {
			fos = new FileOutputStream(filename);
			ObjectOutputStream o = new ObjectOutputStream(fos);
			o.writeObject(formMap);
			o.close();
		} catch (IOException e) {
			Logger.msg(Logger.ERR, e.toString());
		} catch (Exception e) {
			Logger.msg(Logger.ERR, e.toString());
		} finally {
			try {
				fos.close();
			} catch (Exception e) {
				Logger.msg(Logger.ERR, e.toString());
			}
		}
	}
	
	/**
	 * Deserialisiert die HashMap und liest sie aus einer Datei.
	 * 
	 * @param filename	Name + Pfad der Datei
	 */
	public void readFromDisk(String filename) {
		InputStream fis = null;
		
		try {
			fis = new FileInputStream(filename);
			ObjectInputStream o = new ObjectInputStream(fis);
			HashMap gelesen = (HashMap)o.readObject();
			formMap.clear();
			formMap = gelesen;
			o.close();
		} catch (IOException e) {
			Logger.msg(Logger.ERR, e.toString());
		} catch (ClassNotFoundException e) {
			Logger.msg(Logger.ERR, e.toString());
		} catch (Exception e) {
			Logger.msg(Logger.ERR, e.toString());
		} finally {
			try {
				fis.close();
			} catch (Exception e) {
				Logger.msg(Logger.ERR, e.toString());
			}
		}
	}
	
	/**
	 * Liest pi.properties ein.
	 * Die pi.properties Datei kann unverschluesselt oder 
	 * verschluesselt (Endung .cry) sein.
	 * @param filename Dateiname von pi.properties
	 */
	
	public void readPiProperties(String filename) {
		try {
			BufferedReader     inbuff;
			
			// Datei kann unverschluesselt sein, oder..
			if (filename.toString().matches(".*?\\.cry$")) {
				FileCryptor fc = new FileCryptor();
				InputStream in = new FileInputStream(filename);
				in = fc.decryptInputStream(in);
				inbuff = new BufferedReader(new InputStreamReader(in));
			} else {
				inbuff = new BufferedReader(new FileReader(filename));
			};
			
			// Lesen..
			String zeile;
			while ((zeile = inbuff.readLine()) != null) {
				Logger.msg(Logger.DEB, "Gelesene Zeile: " + zeile);
				if (zeile.matches("#.*") || zeile.matches("^as_id=.*")) {
					continue;
				}
				String segs[] = zeile.split("=", 2);
				// Zeilen ohne '=' (z.B. Leerzeilen) ueberspringen
				if (segs.length < 2) {
					continue;
				}
				Logger.msg(Logger.DEB, "Name " + segs[0] + " Wert: " + segs[1]);
				formMap.put(segs[0], segs[1]);
			}
			inbuff.close();
			inbuff = null;
		} catch (Exception e) {
			Logger.msg(Logger.ERR, e.toString());
		}
		
	}
	/**
	 * Schreibt die Inhalte der HashMap in die Datenbank.
	 * 
	 * Die Aufrechterhaltung der Verbindung ist Sache des Aufrufers.
	 * @param stmt PreparedStatement
	 * @throws SQLException
	 */
	
	public void writeToDB(PreparedStatement stmt)
						throws SQLException {
		Logger.msg(Logger.DEB, "|writeToDB| " + stmt.toString());
		Iterator i = formMap.keySet().iterator();
		while (i.hasNext()) {
			String key = i.next().toString();
			stmt.setString(1, key);
			stmt.setString(2, formMap.get(key).toString());
			Logger.msg(Logger.LOG, "|writeToDB| Name: " + key + " Wert: " + formMap.get(key).toString());
			stmt.execute();
			key = null;
		}
	}
	
	/**
	 * Liest die Inhalte aus der Datenbank und stellt sie in der HashMap ein.
	 * 
	 * Zunaechst wird die HashMap mit reset() geloescht.
	 * 
	 * @param stmt PreparedStatement
	 * @throws SQLException
	 */
	public void readFromDB(PreparedStatement stmt) 
						throws SQLException {
		reset();
		Logger.msg(Logger.DEB, "|readFromDB| " + stmt.toString());
		ResultSet rs = stmt.executeQuery();
		try {
		while (rs.next()) {
			formMap.put(rs.getString(1).trim(), rs.getString(2).trim());
			Logger.msg(Logger.LOG, "|readFromDB| Name: " + rs.getString(1).trim() + " Wert: " + rs.getString(2).trim());
		}
		} finally {
			rs.close();
		}
	}

}
