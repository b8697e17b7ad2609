/*
 * Keeps one shared, lazily created list of OffensichtlicherFehler objects per JVM. The list can be
 * saved to and restored from a file by Java serialization, written row by row through a
 * caller-supplied insert statement, or refilled from a query result. Elements are added as Object
 * but cast to OffensichtlicherFehler when iterated, so anything else in the list makes those loops
 * throw ClassCastException.
 */
package de.synevan.lal.ifk;

import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.io.OutputStream;
import java.sql.Date;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.text.SimpleDateFormat;
import java.util.Iterator;
import java.util.LinkedList;

public final class OFListe {

    /**
     * Created on the first getInstance call; every caller then shares the same list.
     */
    private static OFListe ofListe = null;
    private LinkedList elementList = new LinkedList();

    private OFListe () {
        elementList.clear();
    }

    public static OFListe getInstance() {
        if (ofListe == null)
            ofListe = new OFListe();
        return ofListe;
    }
    
    public void reset() {
        elementList.clear();
    }
    
    public boolean add(Object o) {
        return elementList.add(o);
    }

    /**
     * Returns the first element whose getFeldname equals the argument, or null. getFeldname
     * shortens names over 30 characters to 29, so the comparison uses the shortened form.
     */
    public OffensichtlicherFehler vorhanden(String feldname) {
        for (Iterator it = elementList.listIterator(); it.hasNext();) {
            OffensichtlicherFehler of = (OffensichtlicherFehler) it.next();
            if(of.getFeldname().equals(feldname)) {
                return of;
            }
        }
        return null;
    }
    
    /**
     * Serializes the whole list in one writeObject call; I/O errors are printed to stderr and not
     * passed to the caller.
     */
    public void writeToDisk (String fileName) {
        OutputStream fos = null;
        ObjectOutputStream o = null;
        try {
            fos = new FileOutputStream(fileName);
            o = new ObjectOutputStream(fos);
            o.writeObject(elementList);
        } catch (IOException e) {
            System.err.println(e);
        } finally {
            try {
                if (o != null) {
                    o.flush();
                    o.close();
                }
                if (fos != null)
                    fos.close();
            } catch (Exception e) {
                System.err.println(e);
            }
        }
    }
    
    public void readFromDisk (String fileName) {
        InputStream fis = null;
        ObjectInputStream o = null;
        try {
            fis = new FileInputStream(fileName);
            o = new ObjectInputStream(fis);
            // If readObject fails, the list is left as it was.
            LinkedList gelesen = (LinkedList) o.readObject();
            elementList.clear();
            elementList = gelesen;
        } catch (IOException e) {
            System.err.println(e);
        } catch (ClassNotFoundException e) {
            System.err.println(e);
        } finally {
            try {
                if (o != null)
                    o.close();
                if (fis != null)
                    fis.close();
            } catch (Exception e) {
                System.err.println(e);
            }
        }
    }
        
    
    /**
     * Binds parameters 1 to 9 in the order name, original value, date, entry number, note, asid,
     * year, purpose, user, and executes once per element; an SQLException stops the loop with
     * earlier rows already executed.
     */
    public void writeAllToDB (PreparedStatement stmt) throws SQLException {
        Logger.msg(Logger.DEB, "|writeToDB| "+stmt.toString());
        for (Iterator it = elementList.listIterator(); it.hasNext();) {
            OffensichtlicherFehler of = (OffensichtlicherFehler) it.next();
            stmt.setString(1, of.getFeldname());
            stmt.setString(2, of.getOriginalWert());
            // getDatum returns java.util.Date, so it is converted to java.sql.Date; a null date
            // throws here.
            stmt.setDate(3, new java.sql.Date(of.getDatum().getTime()));
            stmt.setInt(4, of.getBegruendung());
            stmt.setString(5, of.getHinweis());
            stmt.setString(6, of.getAsid());
            stmt.setInt(7, of.getJahr());
            stmt.setString(8, of.getZweck());
            stmt.setString(9, of.getUser());
            Logger.msg(Logger.LOG, "|writeToDB| Name: "+of.getFeldname() +" Wert: " +of.getOriginalWert());
            stmt.execute();
            of = null;
        }
 
    }
    
    /**
     * Clears the list, then adds one element per row with columns 1 name, 2 original value, 3
     * date, 4 entry number, 5 note, 6 user; asid, year and purpose come from the arguments. A null
     * in columns 1, 2, 5 or 6 makes trim throw.
     */
    public void readFromDB (PreparedStatement stmt, String asid, Integer jahr,
            String zweck) throws SQLException {
        reset();
        Logger.msg(Logger.DEB, "|readFromDB| "+stmt.toString());
        
        ResultSet rs = stmt.executeQuery();
        try {
        while (rs.next()) {
            // Adds through the static instance field rather than this, which is the same list when
            // the object came from getInstance.
            ofListe.add(new OffensichtlicherFehler(
                    asid, jahr, zweck, rs.getString(6).trim(), 
                    rs.getString(1).trim(), rs.getString(2).trim(), 
                    rs.getInt(4), rs.getString(5).trim(), rs.getDate(3))
            );
            Logger.msg(Logger.LOG, "|readFromDB| ObjID: "+rs.getString(1).trim()+" Wert: "+rs.getString(2).trim());
        }
        
        } finally {
            rs.close();
        }
    }

    /**
     * Prints each element on one line to standard output, with the date formatted down to seconds.
     */
    protected void zeigeInhalt() {
        for (Iterator it = elementList.listIterator(); it.hasNext();) {
            OffensichtlicherFehler of = (OffensichtlicherFehler) it.next();
            System.out.print(of.getAsid() + " --> " + of.getOriginalWert());
            System.out.print(", ");
            System.out.print(of.getFeldname() + ", " +Integer.toString(of.getBegruendung()));
            System.out.print(", ");
            SimpleDateFormat df = new SimpleDateFormat("yyyy/MM/dd_HH:mm:ss");
            String datum = df.format(of.getDatum());
            System.out.println(of.getUser() + ", " +datum);
            
        }
    }
}
