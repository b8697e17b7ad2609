package de.belterix.pdf;

import de.belterix.util.DebugLog;
import de.belterix.xml.XmlCursor2;
import de.belterix.util.StringUtils;

/**
 * Field descriptors of one checkbox group; builds JavaScript that keeps related checkboxes
 * consistent.
 */
public class CheckboxGroup {
  private static DebugLog LOG = DebugLog.create(CheckboxGroup.class.getName());

  public FieldDescriptor[] getEntries() {
    return entries;
  }

  private FieldDescriptor[] entries = null;

  /**
   * visitState is the visit mark used by applyExclusion: 0 unvisited, -1 waiting for recursion, 1
   * done. It must be reset before each new pass.
   */
  public void resetStates() {
    if (null != entries) {
      for (int i = 0; i < entries.length; i++) {
        entries[i].visitState = 0; // may be checked by broder-logic e.g. for fake either
      }
    }
  }

  public void loadEntries(final XmlCursor2 checkbox_cursor) {
    entries = null;
    if (false == checkbox_cursor.exists()) {
      return; // e.g. in failed test-cases
    }

    // Works on a copy so the caller's cursor does not move. The first pass only counts, and the
    // second must visit the same number of elements to fill the array.
    XmlCursor2 c = checkbox_cursor.duplicate(); // do NOT modify this cursor !!!
    int count = 0;

    // for one exclusive group:
    while (c.exists()) {
      count++;
      c.nextSameName(); // just count !...
    }

    c = checkbox_cursor.duplicate(); // do NOT modify this cursor !!!
    if (count >= 0) {
      entries = new FieldDescriptor[count];

      int idxCB = 0; // always a valid field

      FieldDescriptor aCB = null;
      while (c.exists()) {
        aCB = new FieldDescriptor();
        aCB.readFrom(c);
        entries[idxCB] = aCB;
        idxCB++;
        c.nextSameName();
      }
    }
  }

  /**
   * Appends JS to the result. In an exclusive group, checking this field ("Yes") sets the other
   * members to "Off". In a plain group, its value is copied to the others. Affected fields are
   * then handled in turn. Returns null if the input is null or empty, the field is missing, or an
   * exception occurs.
   */
  public ScriptResult applyExclusion(final FieldDescriptor aCB_ENTRY_STRUCT,
      ScriptResult aScriptRetVal) {
    // aCB_ENTRY_STRUCT.name;... has exclusion (mutual or broder-logic)

    if ((null == aScriptRetVal) || (null == entries) || (0 == entries.length)) {
      LOG.error("Entry failure"); // null returned -->> error tolerant (e.g. broder-logic)
      return null;
    }

    try {
      int i = 0;

      int idxCurrField = -1;
      for (i = 0; i < entries.length; i++) {
        // If several entries share the name, the last one wins.
        if (aCB_ENTRY_STRUCT.name.equals(entries[i].name)) {
          idxCurrField = i;
        }
      }

      if (-1 == idxCurrField) {
        LOG.error("Field (self) not found");
        return null;
      }

      boolean bHit = false;

      if (0 != aCB_ENTRY_STRUCT.exclusiveGroup) {
        // -mutual exclusion
        for (i = 0; i < entries.length; i++) {
          if (i != idxCurrField) {
            if (0 == entries[i].visitState) {
              if (0 != aCB_ENTRY_STRUCT.exclusiveGroup) {
                if (entries[i].exclusiveGroup == aCB_ENTRY_STRUCT.exclusiveGroup) {
                  // -. found another element in exclusive group, uncheck ...
                  aScriptRetVal.declarations += "var F" + i + "=getField(\""
                      + escapeJsString(entries[i].name) + "\");";

                  aScriptRetVal.updates += "if(\"Yes\"==F" + idxCurrField + ".value){F" + i
                      + ".value=\"Off\";};";

                  // -1 queues this field for the recursion below and keeps it from being picked
                  // again in this pass.
                  entries[i].visitState = -1; // brode-logic-unable-to-layout
                  aScriptRetVal.touched.put(entries[i].name, entries[i].name);
                  bHit = true;
                }
              }
            }
          }
        }
      }

      if (0 != aCB_ENTRY_STRUCT.group) {
        // broder-logic (copy value !)

        for (i = 0; i < entries.length; i++) {
          if (i != idxCurrField) {
            if (0 == entries[i].visitState) {
              if (0 != aCB_ENTRY_STRUCT.group) {
                if (entries[i].group == aCB_ENTRY_STRUCT.group) {
                  // -. found another element in GROUP, COPY VALUE !
                  aScriptRetVal.declarations += "var F" + i + "=getField(\""
                      + escapeJsString(entries[i].name) + "\");";

                  aScriptRetVal.updates += "F" + i + ".value=F" + idxCurrField + ".value;";

                  entries[i].visitState = -1; // broder-logic-unable-to-layout
                  aScriptRetVal.touched.put(entries[i].name, entries[i].name);
                  bHit = true;
                }
              }
            }
          }
        }
      }

      if (true == bHit) {
        // The current field is declared here only if it was not already declared as someone else's
        // target.
        if (0 == aCB_ENTRY_STRUCT.visitState) {
          aScriptRetVal.declarations += "var F" + idxCurrField + "=getField(\""
              + escapeJsString(aCB_ENTRY_STRUCT.name) + "\");";

          entries[idxCurrField].visitState = 1; // ok layouted
          aScriptRetVal.touched.put(aCB_ENTRY_STRUCT.name, aCB_ENTRY_STRUCT.name);
        }

        // -recursion
        for (i = 0; i < entries.length; i++) {
          if (entries[i].visitState < 0) {
            // Marked done before recursing, so each field is expanded at most once and the
            // recursion ends.
            entries[i].visitState = 1; // avoid reentrancy ! -.. constrain for termination !
            aScriptRetVal = applyExclusion(entries[i], aScriptRetVal);
          }
        }
      }

      return aScriptRetVal;
    } catch (Exception ex) {
      LOG.logException(ex);
    }

    return null; // error-tolerance :-(
  }

  private static String escapeJsString(String s) {
    if (s == null) {
      return null;
    }
    s = StringUtils.replaceAll(s, "\\", "\\\\");
    s = StringUtils.replaceAll(s, "\"", "\\\"");
    s = StringUtils.replaceAll(s, "\r", "\\r");
    s = StringUtils.replaceAll(s, "\n", "\\n");
    return s;
  }
}
