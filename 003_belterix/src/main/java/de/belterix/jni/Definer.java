package de.belterix.jni;

/**
 * Namen der JNI-Hilfsbibliothek: die Ressource im Jar und die ausgepackte Datei im lokalen Verzeichnis.
 */
class Definer {

    static String getJni_dll_external_name() {
      return "jfp_cirali_ext.dll";
    }

    static String getJni_dll_internal_full_name() {
      return "/de/belterix/jfp/jfp.dll";
    }
}
