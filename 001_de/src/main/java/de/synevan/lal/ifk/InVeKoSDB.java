/*
 * Connects the form component to an Informix database over JDBC through one shared instance that
 * holds a single connection. Callers set the properties, call connect(), and then use methods that
 * each call one stored procedure, keyed by applicant ID, year and purpose and sometimes the clerk.
 * Form data and obvious errors are not read or written here: the prepared statement is handed to
 * the TupelListe or OFListe singleton, which does that work. Each write runs a begin procedure,
 * then the data statement, then an end procedure. The onlineStatus and fallGesperrt flags are
 * shared by all methods, and SQL errors in procedure calls are shown in a dialog and logged.
 */
package de.synevan.lal.ifk;

import java.sql.Connection;
import java.sql.Date;
import java.sql.DriverManager;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;

import javax.swing.JOptionPane;

/**
 * Die Klasse koppelt die Komponente an die Datenbank an.
 */
public final class InVeKoSDB {
    /**
     * The one instance, created on the first getInstance() call, so every caller shares the same
     * connection and both flags.
     */
    private static InVeKoSDB dbh = null;
    private Connection conn = null;
    private ConfigProperties cp = null;
    /**
     * True only after connect() has succeeded. A failed connect or a successful disconnect sets it
     * to false, and the lock and write methods return early while it is false.
     */
    private boolean onlineStatus = false;
    /**
     * Cached lock state of the current form. It is set by istGesperrt, sperreFormular,
     * entsperreFormular and ermittleWerSperrt, and istGesperrt returns it unchanged while offline.
     */
    private boolean fallGesperrt = false;

    private InVeKoSDB() {
    }

    /**
     * Singleton.
     * @return InVeKoSDB-Singleton
     */
    public static InVeKoSDB getInstance() {
        // Lazy creation: the first call builds the instance and later calls return that same
        // object.
        if (dbh == null) {
            dbh = new InVeKoSDB();
        }
        return dbh;
    }

    /**
     * Parameter setzen.
     * @param p Property-Set
     */
    public void setProperties(ConfigProperties p) {
        // These properties must be set before connect(), which needs the connection string from
        // cp.
        cp = p;
    }

    /**
     * Verbindung herstellen.
     * @return Status Connection
     */
    public boolean connect() {
        // Without properties there is no connection string, so the method reports offline without
        // trying to connect.
        if (this.cp == null) {
            this.onlineStatus = false;
            return this.onlineStatus;
        }
        try {
            // JDBC-Treiber laden
            Class.forName("com.informix.jdbc.IfxDriver");
            this.conn = DriverManager.getConnection(cp.getPsConnection());
            // With autocommit on, the driver commits each executed statement when it completes,
            // unless this setting is changed elsewhere.
            this.conn.setAutoCommit(true);
            this.onlineStatus = true;
        } catch (ClassNotFoundException e) {
            Logger.msg(Logger.ERR, "connect(): |ClassNotFoundException|" + e.getMessage());
            this.onlineStatus = false;
        } catch (SQLException sqlex) {
            Logger.msg(Logger.ERR, "connect(): |SQLException|" + sqlex.getMessage());
            this.onlineStatus = false;
        }
        return this.onlineStatus;
    }

    /**
     * Verbindung trennen.
     * @return Status disconnect
     */
    public boolean disconnect() {
        try {
            // The status is set to offline only if close succeeds. If close throws, onlineStatus
            // keeps its previous value and false is returned.
            this.conn.close();
            this.onlineStatus = false;
            return true;
        } catch (SQLException sqlex) {
            Logger.msg(Logger.ERR, "disconnect(): |SQLException|" + sqlex.getMessage());
            return false;
        }
    }

    /**
     * Connectionstatus.
     * @return boolean
     */
    public boolean istOnline() {
        return this.onlineStatus;
    }

    /**
     * Fall gesperrt.
     * @param asid Antragsteller ID
     * @param jahr Jahr
     * @param zweck Zweck
     * @return boolean
     */
    public boolean istGesperrt(String asid, Integer jahr, String zweck) {
        // Online, the lock state is read fresh from the database. Offline, the last cached value
        // is returned, which is false until some method has set it.
        if (this.istOnline()) {
            PreparedStatement stmt = null;
            ResultSet rs = null;
            try {
                String sql = "EXECUTE PROCEDURE istFormularGesperrt(?,?,?)";
                stmt = conn.prepareStatement(sql);
                stmt.setString(1, asid);
                // jahr is unboxed here for setInt.
                stmt.setInt(2, jahr);
                stmt.setString(3, zweck);
                Logger.msg(Logger.LOG, "Start |istGesperrt| EXECUTE PROCEDURE istFormularGesperrt(" + asid + "," + jahr
                        + "," + zweck + ")");
                rs = stmt.executeQuery();
                boolean gesperrt = false;
                // Every row is read, and the value of the last row wins. If there are no rows, the
                // result stays false.
                while (rs.next()) {
                    gesperrt = rs.getBoolean(1);
                }
                rs.close();
                Logger.msg(Logger.LOG, "Ende  |istGesperrt| EXECUTE PROCEDURE istFormularGesperrt(" + asid + "," + jahr
                        + "," + zweck + ")");
                stmt.close();
                // The fresh result is cached so that a later offline call can return it.
                this.fallGesperrt = gesperrt;
                return this.fallGesperrt;
            } catch (SQLException sqlex) {
                zeigeFehler(sqlex.getMessage());
                Logger.msg(Logger.ERR, "istGesperrt(): |SQLException|" + sqlex.getMessage());
                // On an SQL error the method reports the form as locked (true) but leaves the
                // cached flag unchanged.
                return true;
            } finally {
                // Closing an already closed JDBC object has no effect. So this block only matters
                // when the try block was left by an exception before the explicit close calls.
                try {
                    if (rs != null) {
                        rs.close();
                    }
                    if (stmt != null) {
                        stmt.close();
                    }
                } catch (Throwable th) {
                    // Hier muss nichts getan werden
                }
            }
        } else {
            return this.fallGesperrt;
        }
    }

    /**
     * Commit.
     * @return boolean
     */
    public boolean commit() {
        try {
            // Returns false after logging the SQLException. Unlike the procedure methods, no
            // dialog is shown.
            this.conn.commit();
            return true;
        } catch (SQLException sqlex) {
            Logger.msg(Logger.ERR, "commit(): |SQLException|" + sqlex.getMessage());
            return false;
        }
    }

    /**
     * Rollback.
     * @return boolean
     */
    public boolean rollback() {
        try {
            // Same pattern as commit(): logs only and returns false on failure.
            this.conn.rollback();
            return true;
        } catch (SQLException sqlex) {
            Logger.msg(Logger.ERR, "rollback(): |SQLException|" + sqlex.getMessage());
            return false;
        }
    }

    /**
     * Das Formular in der Datenbank sperren.
     * @param asid Antragsteller-ID
     * @param jahr Jahr
     * @param zweck Zweck
     * @param sachbearbeiter Sachbearbeiter
     * @return boolean
     */
    public boolean sperreFormular(String asid, Integer jahr, String zweck, String sachbearbeiter) {
        PreparedStatement stmt = null;
        try {
            // Offline, the method returns false without touching the cached lock flag.
            if (!this.onlineStatus) {
                return false;
            }
            String sql = "EXECUTE PROCEDURE sperreFormular(?,?,?,?)";
            stmt = this.conn.prepareStatement(sql);
            stmt.setString(1, asid);
            stmt.setInt(2, jahr);
            stmt.setString(3, zweck);
            stmt.setString(4, sachbearbeiter);
            Logger.msg(Logger.LOG, "Start |sperreFormular| EXECUTE PROCEDURE sperreFormular(" + asid + "," + jahr + ","
                    + zweck + "," + sachbearbeiter + ")");
            stmt.execute();
            Logger.msg(Logger.LOG, "Ende  |sperreFormular| EXECUTE PROCEDURE sperreFormular(" + asid + "," + jahr + ","
                    + zweck + "," + sachbearbeiter + ")");
            stmt.close();
            // A successful lock is cached as true, so istGesperrt returns true while offline
            // afterwards.
            this.fallGesperrt = true;
            return this.fallGesperrt;
        } catch (SQLException sqlex) {
            zeigeFehler(sqlex.getMessage());
            Logger.msg(Logger.ERR, "sperreFormular(): |SQLException|" + sqlex.getMessage());
            // If the lock procedure fails, the cached flag is set to not locked.
            this.fallGesperrt = false;
            return false;
        } finally {
            try {
                if (stmt != null) {
                    stmt.close();
                }
            } catch (Throwable th) {
                // tut nix
            }
        }
    }

    /**
     * Das Formular in der Datenbank entsperren.
     * @param asid Antragsteller-ID
     * @param jahr Jahr
     * @param zweck Zweck
     * @param sachbearbeiter Sachbearbeiter
     * @return boolean
     */
    public boolean entsperreFormular(String asid, Integer jahr, String zweck, String sachbearbeiter) {
        PreparedStatement stmt = null;
        try {
            if (!this.onlineStatus) {
                return false;
            }
            String sql = "EXECUTE PROCEDURE entsperreFormular(?,?,?,?)";
            stmt = this.conn.prepareStatement(sql);
            stmt.setString(1, asid);
            stmt.setInt(2, jahr);
            stmt.setString(3, zweck);
            stmt.setString(4, sachbearbeiter);
            Logger.msg(Logger.LOG, "Start |entsperreFormular| EXECUTE PROCEDURE entsperreFormular(" + asid + "," + jahr
                    + "," + zweck + "," + sachbearbeiter + ")");
            stmt.execute();
            Logger.msg(Logger.LOG, "Ende  |entsperreFormular| EXECUTE PROCEDURE entsperreFormular(" + asid + "," + jahr
                    + "," + zweck + "," + sachbearbeiter + ")");
            stmt.close();
            // A successful unlock clears the cached flag. On failure the catch block sets it back
            // to true, treating the form as still locked.
            this.fallGesperrt = false;
        } catch (SQLException sqlex) {
            zeigeFehler(sqlex.getMessage());
            Logger.msg(Logger.ERR, "entsperreFormular(): |SQLException|" + sqlex.getMessage());
            this.fallGesperrt = true;
            return false;
        } finally {
            try {
                if (stmt != null) {
                    stmt.close();
                }
            } catch (Throwable th) {
                // tut nix
            }
        }
        // Reached only after the unlock procedure ran without an exception. The offline and error
        // paths return false earlier.
        return true;
    }

    /**
     * Liest die Datensaetze des Formulars aus der Datenbank in die Tupel-Liste.
     * @param asid Antragsteller-ID
     * @param jahr Jahr
     * @param zweck Zweck
     */
    public void leseTupel(String asid, Integer jahr, String zweck) {
        // There is no online check here: conn is used directly, so connect() must have succeeded
        // first.
        PreparedStatement stmt = null;
        try {
            TupelListe tl = TupelListe.getInstance();
            String sql = "EXECUTE PROCEDURE liesTupel(?,?,?)";
            stmt = conn.prepareStatement(sql);
            stmt.setString(1, asid);
            stmt.setInt(2, jahr);
            stmt.setString(3, zweck);
            Logger.msg(Logger.LOG, "Start |liesTupel| EXECUTE PROCEDURE liesTupel(" + asid + "," + jahr + "," + zweck
                    + ")");
            // TupelListe receives the prepared statement and runs it itself. This method never
            // reads a result set.
            tl.readFromDB(stmt);
            Logger.msg(Logger.LOG, "Ende  |liesTupel| EXECUTE PROCEDURE liesTupel(" + asid + "," + jahr + "," + zweck
                    + ")");
            stmt.close();
        } catch (SQLException sqlex) {
            zeigeFehler(sqlex.getMessage());
            Logger.msg(Logger.ERR, "liesTupel(): |SQLException|" + sqlex.getMessage());
        } finally {
            try {
                if (stmt != null) {
                    stmt.close();
                }
            } catch (Throwable th) {
                // Hier muss nichts getan werden
            }
        }
    }

    /**
     * Die Eintraege der Tupel-Liste in die Datenbank schreiben.
     * @param asid Antragsteller-ID
     * @param jahr Jahr
     * @param zweck Zweck
     * @param sachbearbeiter Sachbearbeiter
     * @return boolean
     */
    public boolean schreibeTupel(String asid, Integer jahr, String zweck, String sachbearbeiter) {
        PreparedStatement bsmt = null;
        PreparedStatement esmt = null;
        PreparedStatement stmt = null;
        try {
            if (!this.onlineStatus) {
                return false;
            }
            // Start der Speichertransaktion
            String start = "EXECUTE PROCEDURE beginSchreibeTupel(" + asid + ", " + jahr + ", '" + zweck + 
                    "', '" + sachbearbeiter + "')";
            Logger.msg(Logger.LOG, "Start |beginSchreibeTupel| " + start);
            bsmt = conn.prepareStatement("EXECUTE PROCEDURE beginSchreibeTupel(?,?,?,?)");
            bsmt.setString(1, asid);
            bsmt.setInt(2, jahr);
            bsmt.setString(3, zweck);
            bsmt.setString(4, sachbearbeiter);
            // The begin procedure runs first. If it throws, no tuple is written, the end procedure
            // is skipped and the method returns false.
            bsmt.execute();
            bsmt.close();
            Logger.msg(Logger.LOG, "Ende  |beginSchreibeTupel| " + start);
            // Daten speichern
            TupelListe tl = TupelListe.getInstance();
            String sql = "EXECUTE PROCEDURE schreibeTupel(?,?,?,?,?,?)";
            stmt = conn.prepareStatement(sql);
            // Only placeholders 3 to 6 (applicant, year, purpose, clerk) are bound here.
            // Placeholders 1 and 2 stay open for writeToDB, which receives the statement.
            stmt.setString(3, asid);
            stmt.setInt(4, jahr);
            stmt.setString(5, zweck);
            stmt.setString(6, sachbearbeiter);
            Logger.msg(Logger.LOG, "Start |schreibeTupel| EXECUTE PROCEDURE schreibeTupel(?,?," + asid + "," + jahr + ","
                    + zweck + "," + sachbearbeiter + ")");
            tl.writeToDB(stmt);
            Logger.msg(Logger.LOG, "Ende  |schreibeTupel| EXECUTE PROCEDURE schreibeTupel(?,?," + asid + "," + jahr + ","
                    + zweck + "," + sachbearbeiter + ")");
            stmt.close();
            // Ende der Speichertransaktion
            String ende = "EXECUTE PROCEDURE endSchreibeTupel(" + asid + ", " + jahr + ", '" + zweck +
                    "', '" + sachbearbeiter + "')";
            Logger.msg(Logger.LOG, "Start |endSchreibeTupel| " + ende);
            esmt = conn.prepareStatement("EXECUTE PROCEDURE endSchreibeTupel(?,?,?,?)");
            esmt.setString(1, asid);
            esmt.setInt(2, jahr);
            esmt.setString(3, zweck);
            esmt.setString(4, sachbearbeiter);
            // The end procedure runs only when the begin step and every tuple write finished
            // without an SQLException.
            esmt.execute();
            esmt.close();
            Logger.msg(Logger.LOG, "Ende |endSchreibeTupel| " + ende);
        } catch (SQLException sqlex) {
            zeigeFehler(sqlex.getMessage());
            Logger.msg(Logger.ERR, "schreibeTupel(): |SQLException|" + sqlex.getMessage());
            sqlex.printStackTrace();
            return false;
        } finally {
            try {
                // All three statements are closed here whatever path was taken; any still null was
                // never prepared and is skipped.
                if (bsmt != null) {
                    bsmt.close();
                }
                if (esmt != null) {
                    esmt.close();
                }
                if (stmt != null) {
                    stmt.close();
                }
            } catch (Throwable th) {
                // tut nix
            }
        }
        return true;
    }

    /**
     * Liest den User aus, der das Formular gesperrt hat.
     * @param asid Antragsteller-ID
     * @param jahr Jahr
     * @param zweck Zweck
     * @return String
     */
    public String ermittleWerSperrt(String asid, Integer jahr, String zweck) {
        PreparedStatement stmt = null;
        try {
            // Offline, the method returns an empty string, the same value it returns on an SQL
            // error.
            if (!this.onlineStatus) {
                return "";
            }
            String sql = "EXECUTE PROCEDURE werSperrtFormular(?,?,?)";
            stmt = this.conn.prepareStatement(sql);
            stmt.setString(1, asid);
            stmt.setInt(2, jahr);
            stmt.setString(3, zweck);
            Logger.msg(Logger.LOG, "Start |ermittleWerSperrt| EXECUTE PROCEDURE werSperrtFormular(" + asid + "," + jahr
                    + "," + zweck + ")");
            ResultSet rset = stmt.executeQuery();
            // Only the first row is read.
            rset.next();
            String output = rset.getString(1);
            rset.close();
            Logger.msg(Logger.LOG, "Ende  |ermittleWerSperrt| EXECUTE PROCEDURE werSperrtFormular(" + asid + "," + jahr
                    + "," + zweck + ")");
            stmt.close();
            // A non-empty user name sets the cached flag to locked. A null or empty result leaves
            // the flag as it was and never clears it.
            if (output != null && !output.equals("")) {
                this.fallGesperrt = true;
            }
            return output;
        } catch (SQLException sqlex) {
            zeigeFehler(sqlex.getMessage());
            Logger.msg(Logger.ERR, "ermittleWerSperrt(): |SQLException|" + sqlex.getMessage());
            return "";
        } finally {
            try {
                if (stmt != null) {
                    stmt.close();
                }
            } catch (Throwable th) {
                // tut nix
            }
        }
    }

    /**
     * Liest die offensichtlichen Fehler des Formulars aus der Datenbank in die OF-Liste.
     * @param asid Antragsteller-ID
     * @param jahr Jahr
     * @param zweck Zweck
     */
    public void leseOF(String asid, Integer jahr, String zweck) {
        // As in leseTupel, there is no online check. OFListe gets the statement plus the form key
        // and runs the query itself.
        PreparedStatement stmt = null;
        try {
            OFListe ofl = OFListe.getInstance();
            String sql = "EXECUTE PROCEDURE leseOffensichtlicherFehler(?,?,?)";
            stmt = conn.prepareStatement(sql);
            stmt.setString(1, asid);
            stmt.setInt(2, jahr);
            stmt.setString(3, zweck);
            Logger.msg(Logger.LOG, "Start |leseOF| EXECUTE PROCEDURE leseOffensichtlicherFehler(" + asid + "," + jahr
                    + "," + zweck + ")");
            ofl.readFromDB(stmt, asid, jahr, zweck);
            Logger.msg(Logger.LOG, "Ende  |leseOF| EXECUTE PROCEDURE leseOffensichtlicherFehler(" + asid + "," + jahr
                    + "," + zweck + ")");
            stmt.close();
        } catch (SQLException sqlex) {
            zeigeFehler(sqlex.getMessage());
            Logger.msg(Logger.ERR, "leseOF(): |SQLException|" + sqlex.getMessage());
        } finally {
            try {
                if (stmt != null) {
                    stmt.close();
                }
            } catch (Throwable th) {
                // Hier muss nichts getan werden
            }
        }
    }

    /**
     * Alle Eintraege der OF-Liste in die Datenbank schreiben.
     * @param asid Antragsteller-ID
     * @param jahr Jahr
     * @param zweck Zweck
     * @param user Sachbearbeiter
     * @return boolean
     */
    public boolean schreibeAlleOF(String asid, Integer jahr, String zweck, String user) {
        PreparedStatement bsmt = null;
        PreparedStatement esmt = null;
        PreparedStatement stmt = null;
        try {
            if (!this.onlineStatus) {
                return false;
            }
            // Start der Speichertransaktion
            String start = "EXECUTE PROCEDURE beginSchreibeOffensichtlicherFehler(" + asid + ", " + jahr + ", '" + zweck + 
                    "', '" + user + "')";
            Logger.msg(Logger.LOG, "Start |schreibeAlleOF| " + start);
            bsmt = conn.prepareStatement("EXECUTE PROCEDURE beginSchreibeOffensichtlicherFehler(?,?,?,?)");
            bsmt.setString(1, asid);
            bsmt.setInt(2, jahr);
            bsmt.setString(3, zweck);
            bsmt.setString(4, user);
            bsmt.execute();
            bsmt.close();
            Logger.msg(Logger.LOG, "Ende  |schreibeAlleOF| " + start);
            // Daten speichern
            OFListe ofl = OFListe.getInstance();
            // None of the nine placeholders is bound here. writeAllToDB receives only the
            // statement, not this method's key or user.
            String sql = "EXECUTE PROCEDURE schreibeOffensichtlicherFehler(?,?,?,?,?,?,?,?,?)";
            stmt = conn.prepareStatement(sql);
            Logger.msg(Logger.LOG, "Start |schreibeAlleOF| " + sql);
            ofl.writeAllToDB(stmt);
            Logger.msg(Logger.LOG, "Ende  |schreibeAlleOF| " + sql);
            stmt.close();
            // Ende der Speichertransaktion
            String ende = "EXECUTE PROCEDURE endSchreibeOffensichtlicherFehler(" + asid + ", " + jahr + ", '" + zweck +
                    "', '" + user + "')";
            Logger.msg(Logger.LOG, "Start |schreibeAlleOF| " + ende);
            esmt = conn.prepareStatement("EXECUTE PROCEDURE endSchreibeOffensichtlicherFehler(?,?,?,?)");
            esmt.setString(1, asid);
            esmt.setInt(2, jahr);
            esmt.setString(3, zweck);
            esmt.setString(4, user);
            esmt.execute();
            esmt.close();
            Logger.msg(Logger.LOG, "Ende |schreibeAlleOF| " + ende);
        } catch (SQLException sqlex) {
            zeigeFehler(sqlex.getMessage());
            Logger.msg(Logger.ERR, "schreibeAlleOF(): |SQLException|" + sqlex.getMessage());
            sqlex.printStackTrace();
            return false;
        } finally {
            try {
                if (bsmt != null) {
                    bsmt.close();
                }
                if (esmt != null) {
                    esmt.close();
                }
                if (stmt != null) {
                    stmt.close();
                }
            } catch (Throwable th) {
                // tut nix
            }
        }
        return true;
    }

    /**
     * Einzelnen offensichtlichen Fehler in die Datenbank schreiben.
     * @param of Offensichtlicher Fehler
     * @return boolean
     */
    public boolean schreibeOF(OffensichtlicherFehler of) {
        PreparedStatement bsmt = null;
        PreparedStatement esmt = null;
        PreparedStatement stmt = null;
        try {
            if (!this.onlineStatus) {
                return false;
            }
            // Start der Speichertransaktion
            String start = "EXECUTE PROCEDURE beginSchreibeOffensichtlicherFehler(" + of.getAsid() + ", " + of.getJahr() + ", '" + of.getZweck() + 
                    "', '" + of.getUser() + "')";
            Logger.msg(Logger.LOG, "Start |schreibeOF| " + start);
            bsmt = conn.prepareStatement("EXECUTE PROCEDURE beginSchreibeOffensichtlicherFehler(?,?,?,?)");
            bsmt.setString(1, of.getAsid());
            bsmt.setInt(2, of.getJahr());
            bsmt.setString(3, of.getZweck());
            bsmt.setString(4, of.getUser());
            bsmt.execute();
            bsmt.close();
            Logger.msg(Logger.LOG, "Ende  |schreibeOF| " + start);
            // Daten speichern
            String sql = "EXECUTE PROCEDURE schreibeOffensichtlicherFehler(?,?,?,?,?,?,?,?,?)";
            stmt = conn.prepareStatement(sql);
            Logger.msg(Logger.LOG, "Start |schreibeOF| " + sql);
            // Binding order: field name, original value, date, reason code, hint, then applicant,
            // year, purpose and user in positions 6 to 9.
            stmt.setString(1, of.getFeldname());
            stmt.setString(2, of.getOriginalWert());
            // The date is converted through its millisecond value into java.sql.Date, which
            // setDate requires.
            stmt.setDate(3, new Date(of.getDatum().getTime()));
            stmt.setInt(4, of.getBegruendung());
            stmt.setString(5, of.getHinweis());
            stmt.setString(6, of.getAsid());
            stmt.setInt(7, of.getJahr());
            stmt.setString(8, of.getZweck());
            stmt.setString(9, of.getUser());
            // Unlike schreibeAlleOF, this executes the statement exactly once for the single
            // error.
            stmt.execute();
            Logger.msg(Logger.LOG, "Ende  |schreibeOF| " + sql);
            stmt.close();
            // Ende der Speichertransaktion
            String ende = "EXECUTE PROCEDURE endSchreibeOffensichtlicherFehler(" + of.getAsid() + ", " + of.getJahr() + ", '" + of.getZweck() +
                    "', '" + of.getUser() + "')";
            Logger.msg(Logger.LOG, "Start |schreibeOF| " + ende);
            esmt = conn.prepareStatement("EXECUTE PROCEDURE endSchreibeOffensichtlicherFehler(?,?,?,?)");
            esmt.setString(1, of.getAsid());
            esmt.setInt(2, of.getJahr());
            esmt.setString(3, of.getZweck());
            esmt.setString(4, of.getUser());
            esmt.execute();
            esmt.close();
            Logger.msg(Logger.LOG, "Ende |schreibeOF| " + ende);
        } catch (SQLException sqlex) {
            zeigeFehler(sqlex.getMessage());
            Logger.msg(Logger.ERR, "schreibeOF(): |SQLException|" + sqlex.getMessage());
            sqlex.printStackTrace();
            return false;
        } finally {
            try {
                if (bsmt != null) {
                    bsmt.close();
                }
                if (esmt != null) {
                    esmt.close();
                }
                if (stmt != null) {
                    stmt.close();
                }
            } catch (Throwable th) {
                // tut nix
            }
        }
        return true;
    }

    /**
     * Shows a modal error dialog with no parent window. The message is prefixed with a fixed
     * German text, and the calling thread waits until the user dismisses the dialog.
     */
    private void zeigeFehler(String fehlerMeldung) {
        JOptionPane.showMessageDialog(null, "Es ist ein Fehler aufgetreten:\n" + 
                fehlerMeldung, 
                "Fehlermeldung", JOptionPane.ERROR_MESSAGE);
    }

}
