-- STAND-IN for the Informix database of the InVeKoS application (de.synevan.lal.ifk.InVeKoSDB):
-- the tables and the twelve stored procedures it calls, as PostgreSQL functions.
-- InformixStandInDriver turns "EXECUTE PROCEDURE name(args)" into "SELECT * FROM name(args)".
-- Key of a case: antragsteller id (asid), jahr, zweck. Writes go through a staging table
-- between begin... and end... so that a broken write leaves the stored case as it was.
-- Load: psql -h localhost -U invekos -d invekos -f stubs/informix/standin/invekos.sql

CREATE TABLE IF NOT EXISTS formular_sperre (
    asid varchar(30) NOT NULL, jahr integer NOT NULL, zweck varchar(30) NOT NULL,
    sachbearbeiter varchar(30) NOT NULL, gesperrt_seit timestamp NOT NULL DEFAULT now(),
    PRIMARY KEY (asid, jahr, zweck));

CREATE TABLE IF NOT EXISTS tupel (
    asid varchar(30) NOT NULL, jahr integer NOT NULL, zweck varchar(30) NOT NULL,
    name varchar(255) NOT NULL, wert text,
    PRIMARY KEY (asid, jahr, zweck, name));

CREATE TABLE IF NOT EXISTS tupel_schreiben (LIKE tupel INCLUDING ALL, sachbearbeiter varchar(30));

CREATE TABLE IF NOT EXISTS offensichtlicher_fehler (
    asid varchar(30) NOT NULL, jahr integer NOT NULL, zweck varchar(30) NOT NULL,
    feldname varchar(30) NOT NULL, originalwert varchar(255), datum date,
    begruendung integer, hinweis varchar(255), sachbearbeiter varchar(30),
    PRIMARY KEY (asid, jahr, zweck, feldname));

CREATE TABLE IF NOT EXISTS of_schreiben (LIKE offensichtlicher_fehler INCLUDING ALL);

-- Sperren
CREATE OR REPLACE FUNCTION istFormularGesperrt(p_asid varchar, p_jahr integer, p_zweck varchar)
RETURNS boolean AS $$
    SELECT EXISTS (SELECT 1 FROM formular_sperre WHERE asid = p_asid AND jahr = p_jahr AND zweck = p_zweck);
$$ LANGUAGE sql;

CREATE OR REPLACE FUNCTION werSperrtFormular(p_asid varchar, p_jahr integer, p_zweck varchar)
RETURNS varchar AS $$
    SELECT sachbearbeiter FROM formular_sperre WHERE asid = p_asid AND jahr = p_jahr AND zweck = p_zweck;
$$ LANGUAGE sql;

CREATE OR REPLACE FUNCTION sperreFormular(p_asid varchar, p_jahr integer, p_zweck varchar, p_sb varchar)
RETURNS void AS $$
DECLARE sperrer varchar;
BEGIN
    INSERT INTO formular_sperre (asid, jahr, zweck, sachbearbeiter) VALUES (p_asid, p_jahr, p_zweck, p_sb)
        ON CONFLICT DO NOTHING;
    sperrer := werSperrtFormular(p_asid, p_jahr, p_zweck);
    IF sperrer <> p_sb THEN
        RAISE EXCEPTION 'Formular ist von % gesperrt', sperrer;
    END IF;
END $$ LANGUAGE plpgsql;

CREATE OR REPLACE FUNCTION entsperreFormular(p_asid varchar, p_jahr integer, p_zweck varchar, p_sb varchar)
RETURNS void AS $$
    DELETE FROM formular_sperre WHERE asid = p_asid AND jahr = p_jahr AND zweck = p_zweck AND sachbearbeiter = p_sb;
$$ LANGUAGE sql;

-- Tupel (name = wert) eines Falls
CREATE OR REPLACE FUNCTION liesTupel(p_asid varchar, p_jahr integer, p_zweck varchar)
RETURNS TABLE (name varchar, wert text) AS $$
    SELECT t.name, coalesce(t.wert, '') FROM tupel t WHERE asid = p_asid AND jahr = p_jahr AND zweck = p_zweck;
$$ LANGUAGE sql;

CREATE OR REPLACE FUNCTION beginSchreibeTupel(p_asid varchar, p_jahr integer, p_zweck varchar, p_sb varchar)
RETURNS void AS $$
    DELETE FROM tupel_schreiben WHERE asid = p_asid AND jahr = p_jahr AND zweck = p_zweck;
$$ LANGUAGE sql;

CREATE OR REPLACE FUNCTION schreibeTupel(p_name varchar, p_wert varchar, p_asid varchar, p_jahr integer,
        p_zweck varchar, p_sb varchar)
RETURNS void AS $$
    INSERT INTO tupel_schreiben (asid, jahr, zweck, name, wert, sachbearbeiter)
        VALUES (p_asid, p_jahr, p_zweck, p_name, p_wert, p_sb)
        ON CONFLICT (asid, jahr, zweck, name) DO UPDATE SET wert = excluded.wert;
$$ LANGUAGE sql;

-- Der geschriebene Satz ersetzt die Tupel des Falls.
CREATE OR REPLACE FUNCTION endSchreibeTupel(p_asid varchar, p_jahr integer, p_zweck varchar, p_sb varchar)
RETURNS void AS $$
    DELETE FROM tupel WHERE asid = p_asid AND jahr = p_jahr AND zweck = p_zweck;
    INSERT INTO tupel (asid, jahr, zweck, name, wert)
        SELECT asid, jahr, zweck, name, wert FROM tupel_schreiben
        WHERE asid = p_asid AND jahr = p_jahr AND zweck = p_zweck;
    DELETE FROM tupel_schreiben WHERE asid = p_asid AND jahr = p_jahr AND zweck = p_zweck;
$$ LANGUAGE sql;

-- Offensichtliche Fehler: Spalten 1-6 Feld, Originalwert, Datum, Begruendung, Hinweis, Sachbearbeiter
CREATE OR REPLACE FUNCTION leseOffensichtlicherFehler(p_asid varchar, p_jahr integer, p_zweck varchar)
RETURNS TABLE (feldname varchar, originalwert varchar, datum date, begruendung integer, hinweis varchar,
        sachbearbeiter varchar) AS $$
    SELECT f.feldname, coalesce(f.originalwert, ''), f.datum, f.begruendung, coalesce(f.hinweis, ''),
           coalesce(f.sachbearbeiter, '')
    FROM offensichtlicher_fehler f WHERE asid = p_asid AND jahr = p_jahr AND zweck = p_zweck;
$$ LANGUAGE sql;

CREATE OR REPLACE FUNCTION beginSchreibeOffensichtlicherFehler(p_asid varchar, p_jahr integer, p_zweck varchar,
        p_sb varchar)
RETURNS void AS $$
    DELETE FROM of_schreiben WHERE asid = p_asid AND jahr = p_jahr AND zweck = p_zweck;
$$ LANGUAGE sql;

CREATE OR REPLACE FUNCTION schreibeOffensichtlicherFehler(p_feld varchar, p_wert varchar, p_datum date,
        p_begr integer, p_hinweis varchar, p_asid varchar, p_jahr integer, p_zweck varchar, p_sb varchar)
RETURNS void AS $$
    INSERT INTO of_schreiben VALUES (p_asid, p_jahr, p_zweck, p_feld, p_wert, p_datum, p_begr, p_hinweis, p_sb)
        ON CONFLICT (asid, jahr, zweck, feldname) DO UPDATE SET originalwert = excluded.originalwert,
        datum = excluded.datum, begruendung = excluded.begruendung, hinweis = excluded.hinweis,
        sachbearbeiter = excluded.sachbearbeiter;
$$ LANGUAGE sql;

-- Die geschriebenen Eintraege ersetzen die gleichnamigen Felder des Falls; andere bleiben.
CREATE OR REPLACE FUNCTION endSchreibeOffensichtlicherFehler(p_asid varchar, p_jahr integer, p_zweck varchar,
        p_sb varchar)
RETURNS void AS $$
    INSERT INTO offensichtlicher_fehler
        SELECT * FROM of_schreiben WHERE asid = p_asid AND jahr = p_jahr AND zweck = p_zweck
        ON CONFLICT (asid, jahr, zweck, feldname) DO UPDATE SET originalwert = excluded.originalwert,
        datum = excluded.datum, begruendung = excluded.begruendung, hinweis = excluded.hinweis,
        sachbearbeiter = excluded.sachbearbeiter;
    DELETE FROM of_schreiben WHERE asid = p_asid AND jahr = p_jahr AND zweck = p_zweck;
$$ LANGUAGE sql;

-- Beispielfall fuer den Start aus dem README (-a 4711 -j 2009 -z GA, Formular GA_2009.cirali)
INSERT INTO tupel (asid, jahr, zweck, name, wert) VALUES
    ('4711', 2009, 'GA', 'NAME', 'Maier'), ('4711', 2009, 'GA', 'FLAECHE', '3,75'),
    ('4711', 2009, 'GA', 'ERKLAERUNG', '1')
    ON CONFLICT DO NOTHING;
