/*
 * Drives a multi-step form dialog for reporting a personnel change. Each WEITER hotspot handler
 * validates the question frame (Qnn) the user just filled in, swaps it for its answer frame (Ann)
 * showing the entered text, and copies the next question frame from the resources directly below
 * it; when the next frame would run past 276 mm, a page with both header objects is added first.
 * Which frame comes next depends on the answer and on firstStep, the case chosen in Q10. Every
 * handler pushes a snapshot of its fields onto returnStack and appends fragment names to
 * resultStack, and the ZURUECK handlers pop one snapshot and trim resultStack, undoing exactly one
 * step. enterBUTTON__WEITER finally replaces the dialog pages with the fragments named in
 * resultStack, fills them from formData and the logged-in user's directory entry, and only then
 * allows saving and sending.
 */
package de.belterix.jfp.kundenplugin.lramuc;

import de.belterix.jfp.plugin.JfpDynamicForms;
import de.belterix.jfp.plugin.JfpDynamicForms.Tupel;
import de.belterix.jfp.plugin.JfpDynamicForms.objectCopySourceArea;
import de.belterix.jfp.plugin.JfpDynamicForms.objectCopyTargetArea;
import de.belterix.jfp.plugin.JfpDynamicForms.objectGetDimensionArea;
import de.belterix.jfp.plugin.JfpDynamicForms.objectGetPositionArea;
import de.belterix.jfp.plugin.JfpDynamicForms.objectReplaceSourceArea;
import de.belterix.jfp.plugin.JfpDynamicForms.objectReplaceTargetArea;
import de.belterix.jfp.plugin.PhaselisPlugin;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.LinkedList;
import java.util.Stack;

import javax.naming.directory.DirContext;
import javax.swing.JOptionPane;

/**
 * No enter or change method is called from inside the class, so they are invoked from outside
 * under names that mirror form objects, with double underscores where the object names have dots,
 * e.g. changeQ82__FUNKTION1__AUSWAHL for Q82.FUNKTION1.AUSWAHL. All handlers share the instance
 * fields below, so their order of calls matters: Q10 must run first because it loads the directory
 * settings and sets firstStep, and enterBUTTON__WEITER must run last because it consumes
 * resultStack.
 */
public class Paeh extends PhaselisPlugin
{
   static DirContext ldapContext;

   /* Dieser Stack wird benützt um den Vorgängerzustand wiederherstellen zu können */
   Stack<PaehObjectData> returnStack = new Stack<PaehObjectData>();
   /* Hier landet das, was als erster Schritt ausgewählt wurde */
   String firstStep = "";
   /* Seitenzeiger */
   int page = 0;
   /* Hiermit merken wir uns den Inhalt der Felder, die auf den nachfolgenden Formularen ausgefüllt werden */
   PaehResultData formData = new PaehResultData();
   /* Hiermit merken wir uns, welche weiteren Masken aufgerufen werden sollen. */
   LinkedList<String> resultStack = new LinkedList<String>();

   /**
    * Connection settings for every directory search, copied by enterQ10__WEITER from the form
    * values LRAMUC.AD.URL, LRAMUC.AD.NAME and LRAMUC.AD.PWD. They hold empty strings until Q10 has
    * been passed, and ADSearch, enterQ20__SEARCHADBUTTON and getLoggedADUser all read them from
    * here rather than from the form.
    */
   String adUrl = "";
   String adName = "";
   String adPWD = "";

   /**
    * Set to true only at the end of enterBUTTON__WEITER, after the final document has been
    * assembled; nothing in this class sets it back to false, so from then on formSaveRequest and
    * formEjectRequest let every request through.
    */
   boolean saveAllow = false;

   // MA-Angaben aus dem AD, Schluessel ist der Anzeigetext "display name, OE"
   HashMap<String, HashMap<String, String>> objMaList = new HashMap<String, HashMap<String, String>>();

   /*
   ** Hotspot back handlers
   */

   public void enterQ20__ZURUECK()
   {
      // Each back hotspot passes the name of its own frame, the one currently at the bottom of the
      // dialog; zurueck removes that frame, while the frame to rebuild and its values come from
      // the top of returnStack, not from this argument.
      zurueck("Q20");
   }

   public void enterQ30__ZURUECK()
   {
      zurueck("Q30");
   }

   public void enterQ40__ZURUECK()
   {
      zurueck("Q40");
   }

   public void enterQ50__ZURUECK()
   {
      zurueck("Q50");
   }

   public void enterQ60__ZURUECK()
   {
      zurueck("Q60");
   }

   public void enterQ70__ZURUECK()
   {
      zurueck("Q70");
   }

   public void enterQ71__ZURUECK()
   {
      zurueck("Q71");
   }

   public void enterQ80__ZURUECK()
   {
      zurueck("Q80");
   }

   public void enterQ81__ZURUECK()
   {
      zurueck("Q81");
   }

   public void enterQ82__ZURUECK()
   {
      zurueck("Q82");
   }

   public void enterQ83__ZURUECK()
   {
      zurueck("Q83");
   }

   public void enterQ84__ZURUECK()
   {
      zurueck("Q84");
   }

   public void enterQ90__ZURUECK()
   {
      zurueck("Q90");
   }

   public void enterQ100__ZURUECK()
   {
      zurueck("Q100");
   }

   public void enterQ110__ZURUECK()
   {
      zurueck("Q110");
   }

   public void enterQ120__ZURUECK()
   {
      zurueck("Q120");
   }

   public void enterQ130__ZURUECK()
   {
      zurueck("Q130");
   }

   public void enterQ140__ZURUECK()
   {
      zurueck("Q140");
   }

   public void enterQ150__ZURUECK()
   {
      zurueck("Q150");
   }

   public void enterQ151__ZURUECK()
   {
      zurueck("Q151");
   }

   public void enterQ200__ZURUECK()
   {
      zurueck("Q200");
   }

   public void enterQ210__ZURUECK()
   {
      zurueck("Q210");
   }

   public void enterQ220__ZURUECK()
   {
      zurueck("Q220");
   }

   public void enterQ230__ZURUECK()
   {
      zurueck("Q230");
   }

   public void enterQ240__ZURUECK()
   {
      zurueck("Q240");
   }

   public void enterQ245__ZURUECK()
   {
      zurueck("Q245");
   }

   public void enterQ250__ZURUECK()
   {
      zurueck("Q250");
   }

   public void enterQ260__ZURUECK()
   {
      zurueck("Q260");
   }

   public void enterQ270__ZURUECK()
   {
      zurueck("Q270");
   }

   public void enterBUTTON__ZURUECK()
   {
      // BUTTON is the frame copied after Q70, so the snapshot on top of returnStack at this point
      // is the one Q70 pushed, and going back from it rebuilds Q70 with its two checkboxes and the
      // name field.
      zurueck("BUTTON");
   }

   // common parts for all Back-Hotspots
   ArrayList<String> editfield_stringvalues = new ArrayList<String>();
   /**
    * Two scratch buffers shared by zurueck, ADSearch and enterQ20__SEARCHADBUTTON; entry i of the
    * first list is shown in the edit part of a dropdown and entry i of the second is its popup
    * value, so both lists are always filled together and kept the same length. Each user clears
    * them before filling, so their content belongs to whichever of these methods ran last.
    */
   ArrayList<String> popupmenu_stringvalues = new ArrayList<String>();
   /**
    * Undoes the latest WEITER step. The frame named by what is removed from the page, the snapshot
    * popped from returnStack names the frame answered before it, that frame is rebuilt from the
    * resources at its old place and refilled with the saved values, and resultStack is cut back to
    * the length it had before that step added its fragments. Example: after Q10, Q270 and Q20 the
    * user is on Q40; the Q40 back hotspot removes Q40, pops the Q20 snapshot, rebuilds Q20 with
    * surname and dropdown and drops MITARBEITER and AENDERUNG from resultStack.
    */
   public void zurueck(String what)
   {
      String prestep = "";
      String curvalue = "";
      String focusobject = "";
      int nPage = 0;

      // No back handler exists for Q10, and every other frame is drawn only after a WEITER handler
      // has pushed its snapshot, so the stack holds an entry whenever a back hotspot fires.
      PaehObjectData aData = returnStack.pop();

      prestep = aData.frameName;
      focusobject = aData.focusObject;
      nPage = aData.nPage;

      // check if relevant object is on other page
      // than object data and remove it
      int aktPage = getJfpDynamicForms().objectGetPageIndex(JfpDynamicForms.objectGetPageIndexArea.OBJECTS,what);
      getJfpDynamicForms().objectRemove(JfpDynamicForms.objectRemoveArea.OBJECTS,what);
      // The page of the frame is read before it is removed, because only an existing object can
      // report its page. If it lies on a different page than the one saved in the snapshot, the
      // frame must have started a new page; that page is deleted and the counter goes back.
      // Example: snapshot nPage 1, removed Q90 on page 2, so page 2 is deleted and page becomes 1
      // again.
      if (aktPage != nPage)
      {
         deletePage(aktPage);
         page--;
      }

      // replace the previous step with a fresh copy from the resources at the same position
      JfpDynamicForms.Tupel position = getJfpDynamicForms().objectGetPosition(JfpDynamicForms.objectGetPositionArea.OBJECTS,prestep);
      // The old object is removed and a fresh copy of the same frame is placed on page nPage at
      // the position the old one had; the fresh copy comes with its resource defaults, which the
      // loop below then overwrites from the snapshot.
      getJfpDynamicForms().objectRemove(JfpDynamicForms.objectRemoveArea.OBJECTS,prestep);
      getJfpDynamicForms().objectCopy(JfpDynamicForms.objectCopySourceArea.RESOURCES,JfpDynamicForms.objectCopyTargetArea.OBJECTS,"",prestep,"",nPage,position.x_mm,position.y_mm);

      // now restore all saved objects from the data object
      int objektAnzahl = aData.objectType.size();
      // objectType is popped, so objects come back in reverse order of the push calls, and each
      // type code takes its name and value from the matching stacks of the snapshot: 0 is an edit
      // field with a string, 1 a checkbox with a boolean, 2 a dropdown. Example: Q70 pushed JA,
      // NEIN and NACHNAME, so NACHNAME is restored first, then NEIN, then JA.
      for (int i = 0; i < objektAnzahl; i++)
      {
         int objektArt = aData.objectType.pop().intValue();

         // editfield
         if (objektArt == 0)
         {
            set(aData.objectNames.pop(),aData.stringValues.pop());
         }
         // checkbox
         if (objektArt == 1)
         {
            set(aData.objectNames.pop(),aData.boolValues.pop().booleanValue());
         }
         // popupmenu
         if (objektArt == 2)
         {
            // The shared buffers are emptied before each dropdown is rebuilt so that items left
            // from a directory search cannot leak into the restored list.
            editfield_stringvalues.clear();
            popupmenu_stringvalues.clear();
            // A dropdown takes every string still left in stringValues as its items. This works
            // because a handler pushes the dropdown before any edit field of the same frame, e.g.
            // Q20 pushes Q20.AUSWAHL and then Q20.NACHNAME: the reverse restore pops the surname
            // first, leaving only dropdown items on the stack.
            int itemAnzahl = aData.stringValues.size();
            // The selected entry is restored separately from the items, so the rebuilt list shows
            // the choice the user had made when leaving the frame.
            curvalue = aData.dropdownCurvalues.pop();
            for (int n = 0; n < itemAnzahl; n++)
            {
               editfield_stringvalues.add(aData.stringValues.pop());
               popupmenu_stringvalues.add(aData.popupValues.pop());
            }
            // Rebuilds the dropdown with the saved items, pairing item i of the edit-field list
            // with item i of the popup list and selecting curvalue.
            refillDropdown(aData.objectNames.pop(),editfield_stringvalues,popupmenu_stringvalues,curvalue,"");
         }
      }

      // remove the entries of reference string that the undone step added
      while (resultStack.size() > aData.resultCount)
         resultStack.removeLast();

      // The focus object stored in the snapshot lies on the frame just rebuilt, so the user
      // continues where they left that frame.
      setFocus(focusobject);
   }

   // 
   // ermittelt die Anzeigenamen passender MA im AD
   // 
   public void ADSearch(String buttonName)
   {
      info("Gedr\u00ef\u00bf\u00bdckt: "+buttonName);
      // Reads the surname typed into the object named buttonName; the same object is refilled
      // below as a dropdown holding the matching display names, so after a search its value is one
      // of those names or a status entry.
      String nachname = getString(buttonName,"");
      String displayname = "";
      info("Gefunden: "+nachname);

      // bereits ausgewählte oder leere Einträge nicht suchen
      if (nachname.contains(", ")) return;
      // Without this test, pressing the search button on a list that shows the placeholder would
      // search for the placeholder text itself; the check above treats a value with a comma and
      // space as a name already picked from earlier results.
      if (nachname.equalsIgnoreCase("- Bitte ausw\u00ef\u00bf\u00bdhlen -")) return;

      // An empty field ends the method before the buffers are touched, so a skipped search leaves
      // the dropdown and the shared lists as they were.
      if (nachname.length() == 0) return;

      // A new wrapper for every search; URL, login name and password come from the fields
      // enterQ10__WEITER set, so searching before Q10 was passed uses empty settings.
      LdapActiveDirectoryWrap lw = new LdapActiveDirectoryWrap();
      editfield_stringvalues.clear();
      popupmenu_stringvalues.clear();
      String curvalue = "- Bitte ausw\u00ef\u00bf\u00bdhlen -";

      info("Abfrage des Active Directory (AD)");
      int totalResults = 0;

      lw.setLDAPServerUrl(adUrl);
      lw.setLDAPLoginName(adName);
      lw.setLDAPLoginPassword(adPWD);

      // Only displayName is requested, so each result object carries a single value and one pop
      // per result reads it.
      String[] returnedAtts ={"displayName"};
      // Searches below the given base for entries whose sn equals the typed surname. When searchAD
      // returns false the loop is skipped, totalResults stays 0 and the list ends up holding only
      // the not-found entry.
      if (lw.searchAD("OU=_STAFF,DC=CORP,DC=DIRECTORY,DC=EXAMPLE","sn",nachname,returnedAtts))
      {
         info("Nach der Abfrage");

         // Each result adds one item to both buffers; displayname keeps the last value read, which
         // is the one selected when there is exactly one match.
         while (lw.ldapResult.size() > 0)
         {
            info("Aufbau der Antwort");

            LDAPResultObject result = lw.ldapResult.pop();
            totalResults++;

            displayname = result.attValues.pop();
            editfield_stringvalues.add(displayname);
            popupmenu_stringvalues.add(displayname);
         }
      }
      // The number of matches decides list and selection. One match: list [A], A selected. Three
      // matches: [A, B, C, placeholder] with the placeholder selected, so the user must pick a
      // name. No match: the list holds only the not-found text, which is selected and which the
      // WEITER handlers reject.
      if (totalResults == 1)
      {
         curvalue = displayname;
      }
      if (totalResults > 1)
      {
         displayname = "- Bitte ausw\u00ef\u00bf\u00bdhlen -";
         editfield_stringvalues.add(displayname);
         popupmenu_stringvalues.add(displayname);
      }
      if (totalResults == 0)
      {
         displayname = "Keinen Mitarbeiter gefunden";
         editfield_stringvalues.add(displayname);
         popupmenu_stringvalues.add(displayname);
         curvalue = displayname;
      }
      // The refill targets the surname object itself, replacing what was typed with the list of
      // display names; the last argument is the empty string in every call in this class.
      refillDropdown(buttonName,editfield_stringvalues,popupmenu_stringvalues,curvalue,"");
   }

   // unterdrückt das Versenden, wenn kein Formular erstellt wurde
   @Override
   public boolean formEjectRequest()
   {
      // Sending goes ahead only after enterBUTTON__WEITER has built the final document; before
      // that the user gets a notice and false refuses the request.
      if(!saveAllow)
      {
         JOptionPane.showMessageDialog(null,"Das Versenden erst nach Generierung des Formulars erlaubt.","Personelle \u00ef\u00bf\u00bdnderungen",JOptionPane.INFORMATION_MESSAGE);
      }
      return saveAllow;
   }

   // unterdrückt das Speichern, wenn kein Formular erstellt wurde
   @Override
   public String formSaveRequest()
   {
      // A refused save returns an empty string and an allowed one returns "0"; the notice is shown
      // only in the refused case.
      if(!saveAllow)
      {
         JOptionPane.showMessageDialog(null,"Das Speichern erst nach Generierung des Formulars erlaubt.","Personelle \u00ef\u00bf\u00bdnderungen",JOptionPane.INFORMATION_MESSAGE);
         return "";
      }
      else
         return "0";
   }

   /*
   ** Hotspot continue handlers
   */

   public void enterQ10__WEITER()
   {
      // vorsichthalber alles auf 0 setzen
      String antwort = "";
      // step1 receives the frame that follows Q10; the checkbox tests below set it together with
      // the answer text.
      String step1 = "";

      // The local formData names the same object as the field. Clearing firstStep and aendMeldung
      // before validation means a rejected attempt leaves no case selected for later handlers to
      // branch on.
      PaehResultData formData = this.formData;
      firstStep = "";
      formData.aendMeldung = "";

      // The directory settings are read only here, so every later search depends on this handler
      // having run at least once.
      adUrl = getString("LRAMUC.AD.URL","");
      adName = getString("LRAMUC.AD.NAME","");
      adPWD = getString("LRAMUC.AD.PWD","");

      info("Enter Hotspot Q10 - WEITER");

      PaehObjectData aData = new PaehObjectData();
      aData.frameName = "Q10";
      // resultCount records the length of resultStack before this step adds START, so a later back
      // step to Q10 cuts the list back to exactly this length and START is dropped again.
      aData.resultCount = resultStack.size();

      // The checkboxes are tested in order and each ticked box overwrites antwort and step1, so
      // the highest-numbered ticked box wins; with boxes 1 and 8 both ticked, box 8 decides and
      // Q130 follows. Box 1 leads to Q20, box 8 to Q130 and every other box to Q270. The chosen
      // answer text becomes firstStep, which later handlers compare against.
      if(getBoolean("Q10.CHECKBOX1",false))
      {
         antwort = "Namens\u00ef\u00bf\u00bdnderung";
         step1 = "Q20";
      }

      if(getBoolean("Q10.CHECKBOX2",false))
      {
         antwort = "B\u00ef\u00bf\u00bdrowechsel";
         step1 = "Q270";
      }

      if(getBoolean("Q10.CHECKBOX3",false))
      {
         antwort = "\u00ef\u00bf\u00bdnderung von leitenden Funktion/en inklusive B\u00ef\u00bf\u00bdrowechsel";
         step1 = "Q270";
      }

      if(getBoolean("Q10.CHECKBOX4",false))
      {
         antwort = "\u00ef\u00bf\u00bdnderung von leitenden Funktion/en";
         step1 = "Q270";
      }

      if(getBoolean("Q10.CHECKBOX5",false))
      {
         antwort = "Hinzuf\u00ef\u00bf\u00bdgen von besonderen Funktion/en";
         step1 = "Q270";
      }

      if(getBoolean("Q10.CHECKBOX6",false))
      {
         antwort = "MA kommt neu zur OE";
         step1 = "Q270";
      }

      if(getBoolean("Q10.CHECKBOX7",false))
      {
         antwort = "MA verl\u00ef\u00bf\u00bdsst die OE";
         step1 = "Q270";
      }

      if(getBoolean("Q10.CHECKBOX8",false))
      {
         antwort = "Azubi/Praktikant/Anw\u00ef\u00bf\u00bdrter kommt neu zur OE";
         step1 = "Q130";
      }

      if(getBoolean("Q10.CHECKBOX9",false))
      {
         antwort = "MA ben\u00ef\u00bf\u00bdtigt Zugriff auf ein LW/\u00ef\u00bf\u00bdff. Ordner/Programm";
         step1 = "Q270";
      }

      // No ticked box leaves antwort empty; the user is told and focus returns to the first box,
      // with nothing pushed and nothing drawn.
      if(antwort.length() == 0)
      {
        JOptionPane.showMessageDialog(null,"Sie haben unzureichende Angaben gemacht.","Personelle \u00ef\u00bf\u00bdnderungen",JOptionPane.INFORMATION_MESSAGE);
        setFocus("Q10.CHECKBOX1");
      }
      else
      {
         int i = 1;
         // All nine checkbox states are saved, ticked or not, so a back step restores the exact
         // selection rather than only the winning box.
         for(i = 1; i < 10; i++)
         {
            aData.pushCheckbox("Q10.CHECKBOX"+i,getBoolean("Q10.CHECKBOX"+i,false));
         }
         aData.focusObject = "Q10.CHECKBOX1";
         // nPage is taken before the page check below may advance page, so it is the page holding
         // Q10 and its answer frame; zurueck compares against it to decide whether the next frame
         // had started a new page.
         aData.nPage = page;

         // The next frame goes below the answer frame: y is the top of Q10 plus the height of the
         // A10 resource that will replace it, and x keeps the left edge of Q10.
         JfpDynamicForms.Tupel dimension = getJfpDynamicForms().objectGetDimension(JfpDynamicForms.objectGetDimensionArea.RESOURCES,"A10");
         JfpDynamicForms.Tupel position = getJfpDynamicForms().objectGetPosition(JfpDynamicForms.objectGetPositionArea.OBJECTS,"Q10");
         double x = position.x_mm;
         double y = position.y_mm+dimension.y_mm;

         // Feststellen, ob das Objekt aufs Blatt passt, ansonsten Seite hinzufügen und Kopf kopieren
         JfpDynamicForms.Tupel stepdimension = getJfpDynamicForms().objectGetDimension(JfpDynamicForms.objectGetDimensionArea.RESOURCES,step1);
         // Worked numbers: Q10 at y 40 mm and A10 20 mm high give y 60; a next frame 230 mm high
         // would end at 290, which exceeds 276, so a page is appended, page goes from 0 to 1, both
         // header objects are copied onto it and the frame starts at 30 mm instead.
         if (y+stepdimension.y_mm > 276)
         {
            appendPage();
            page++;
            copy("HEADER",page);
            copy("HEADER2",page);
            y = 30 ;
         }

         // Stack vorbereiten
         returnStack.push(aData);

         // antwort in Objects und formData speichern
         getJfpDynamicForms().objectReplace(JfpDynamicForms.objectReplaceSourceArea.RESOURCES,"A10",JfpDynamicForms.objectReplaceTargetArea.OBJECTS,"Q10");
         set("A10.TEXT",antwort);
         // Reassigns the field to itself; the lines after it store the chosen answer text as
         // firstStep and as aendMeldung, which setContent later writes into F.MELDUNG.
         formData = this.formData;
         firstStep = antwort;
         formData.aendMeldung = antwort;

         // Folge-Step anhängen
         getJfpDynamicForms().objectCopy(JfpDynamicForms.objectCopySourceArea.RESOURCES,JfpDynamicForms.objectCopyTargetArea.OBJECTS,"",step1,"",page,x,y);

         // Rückverweisung auf den Start eintragen
         resultStack.add("START");
         // Focus goes to the first input of whichever frame was just copied, matching the three
         // possible values of step1.
         if (step1.equalsIgnoreCase("Q270")) setFocus("Q270.GENEHMIGUNG");
         if (step1.equalsIgnoreCase("Q20")) setFocus("Q20.NACHNAME");
         if (step1.equalsIgnoreCase("Q130")) setFocus("Q130.NEIN");
      }
   }

   /**
    * Takes the employee chosen in the Q20 dropdown, copies that person's directory attributes from
    * objMaList into formData and continues with a frame chosen from firstStep.
    */
   public void enterQ20__WEITER()
   {
      String antwort = "";
      String nachname = "";
      String step1 = "";
      info("Enter Hotspot Q20 - WEITER");

      // The employee fields are cleared before validation, so a rejected attempt leaves them empty
      // until a valid choice has been made.
      formData.maNachname = "";
      formData.maVorname = "";
      formData.maSachgebiet = "";
      formData.maZimmer = "";
      formData.maTelefon = "";
      formData.maTelefax = "";
      formData.maRechner = "";
      formData.maObjGUID = "";

      // Maps the case chosen in Q10 to the next frame by comparing firstStep with the answer texts
      // Q10 stores: box 1 leads to Q40, box 2 to Q90, boxes 3 and 4 to Q81, box 5 to Q50, box 6 to
      // Q100, box 7 to Q110, box 8 to Q200 and box 9 to Q220.
      if(firstStep.equalsIgnoreCase("Namens\u00ef\u00bf\u00bdnderung"))
         step1 = "Q40";
      if(firstStep.equalsIgnoreCase("B\u00ef\u00bf\u00bdrowechsel"))
         step1 = "Q90";
      if(firstStep.equalsIgnoreCase("\u00ef\u00bf\u00bdnderung von leitenden Funktion/en inklusive B\u00ef\u00bf\u00bdrowechsel"))
         step1 = "Q81";
      if(firstStep.equalsIgnoreCase("\u00ef\u00bf\u00bdnderung von leitenden Funktion/en"))
         step1 = "Q81";
      if(firstStep.equalsIgnoreCase("Hinzuf\u00ef\u00bf\u00bdgen von besonderen Funktion/en"))
         step1 = "Q50";
      if(firstStep.equalsIgnoreCase("MA kommt neu zur OE"))
         step1 = "Q100";
      if(firstStep.equalsIgnoreCase("MA verl\u00ef\u00bf\u00bdsst die OE"))
         step1 = "Q110";
      if(firstStep.equalsIgnoreCase("Azubi/Praktikant/Anw\u00ef\u00bf\u00bdrter kommt neu zur OE"))
         step1 = "Q200";
      if(firstStep.equalsIgnoreCase("MA ben\u00ef\u00bf\u00bdtigt Zugriff auf ein LW/\u00ef\u00bf\u00bdff. Ordner/Programm"))
         step1 = "Q220";

      PaehObjectData aData = new PaehObjectData();
      aData.frameName = "Q20";
      aData.resultCount = resultStack.size();

      nachname = getString("Q20.NACHNAME","");
      antwort = getString("Q20.AUSWAHL","");

      // The placeholder and the not-found text are list entries placed by the search handler, so
      // choosing them counts as no answer, just like an empty value.
      if(antwort.length() == 0 || antwort.equalsIgnoreCase("- Bitte ausw\u00ef\u00bf\u00bdhlen -") || antwort.equalsIgnoreCase("Keinen Mitarbeiter gefunden"))
      {
        JOptionPane.showMessageDialog(null,"Sie haben unzureichende Angaben gemacht.","Personelle \u00ef\u00bf\u00bdnderungen",JOptionPane.INFORMATION_MESSAGE);
        setFocus("Q20.NACHNAME");
      }
      else
      {

         JfpDynamicForms.Tupel dimension = getJfpDynamicForms().objectGetDimension(JfpDynamicForms.objectGetDimensionArea.RESOURCES,"A20");
         JfpDynamicForms.Tupel position = getJfpDynamicForms().objectGetPosition(JfpDynamicForms.objectGetPositionArea.OBJECTS,"Q20");
         double x = position.x_mm;
         double y = position.y_mm+dimension.y_mm;

         // pushDropdown receives the shared buffers, which at this point hold the items of the
         // latest search. The dropdown is pushed before the surname field so that zurueck,
         // restoring in reverse, handles the surname first and then finds only the dropdown items
         // on the string stack.
         aData.pushDropdown("Q20.AUSWAHL",editfield_stringvalues,popupmenu_stringvalues,antwort);
         aData.pushEditfield("Q20.NACHNAME",nachname);
         aData.focusObject = "Q20.NACHNAME";
         aData.nPage = page;

         // Feststellen, ob das Objekt aufs Blatt passt, ansonsten Seite hinzufügen und Kopf kopieren
         JfpDynamicForms.Tupel stepdimension = getJfpDynamicForms().objectGetDimension(JfpDynamicForms.objectGetDimensionArea.RESOURCES,step1);
         // The height of the frame chosen above decides the page break, so different cases can
         // break at different places even from the same Q20 position.
         if (y+stepdimension.y_mm > 276)
         {
            appendPage();
            page++;
            copy("HEADER",page);
            copy("HEADER2",page);
            y = 30 ;
         }

         // Stack vorbereiten
         returnStack.push(aData);

         // antwort in Objects speichern
         getJfpDynamicForms().objectReplace(JfpDynamicForms.objectReplaceSourceArea.RESOURCES,"A20",JfpDynamicForms.objectReplaceTargetArea.OBJECTS,"Q20");
         set("A20.TEXT",antwort);

         // Folge-Step anhängen
         getJfpDynamicForms().objectCopy(JfpDynamicForms.objectCopySourceArea.RESOURCES,JfpDynamicForms.objectCopyTargetArea.OBJECTS,"",step1,"",page,x,y);

         HashMap<String, String> choosenMitarbeiter = new HashMap<String,String>();
         // The chosen display text is the key under which enterQ20__SEARCHADBUTTON stored the
         // attribute map, so this lookup relies on that search having run and produced the
         // selected entry.
         choosenMitarbeiter = objMaList.get(antwort);

         // set all MA data to FormData
         formData.maNachname = choosenMitarbeiter.get("F.MA.NACHNAME");
         formData.maVorname = choosenMitarbeiter.get("F.MA.VORNAME");
         formData.maSachgebiet = choosenMitarbeiter.get("F.MA.OE");
         formData.maZimmer = choosenMitarbeiter.get("F.MA.ZIMMER");
         formData.maTelefon = choosenMitarbeiter.get("F.MA.TEL");
         formData.maTelefax = choosenMitarbeiter.get("F.MA.FAX");
         // The keys are the F.MA.* names the search handler used, and setContent later writes
         // these values back into form fields carrying the same names.
         formData.maObjGUID = choosenMitarbeiter.get("F.MA.OBJGUID");

         // Q20 adds two reference entries, and a back step removes both.
         resultStack.add("MITARBEITER");
         resultStack.add("AENDERUNG");
         // Exactly one of these tests matches the step1 chosen above, and it sends focus to the
         // first input of the copied frame.
         if(step1.equalsIgnoreCase("Q40")) setFocus("Q40.NACHNAME");
         if(step1.equalsIgnoreCase("Q50")) setFocus("Q50.FUNKTION1");
         if(step1.equalsIgnoreCase("Q81")) setFocus("Q81.NEIN");
         if(step1.equalsIgnoreCase("Q90")) setFocus("Q90.ZIMMER");
         if(step1.equalsIgnoreCase("Q100")) setFocus("Q100.ABTEILUNG");
         if(step1.equalsIgnoreCase("Q110")) setFocus("Q110.CHECKBOX1");
         if(step1.equalsIgnoreCase("Q200")) setFocus("Q200.AUSZUBILDENDER");
         if(step1.equalsIgnoreCase("Q220")) setFocus("Q220.LAUFWERK");
      }
   }

   // Suche im Active Directory nach SN-Angaben,
   // erzeugt eine globale Liste mit MA-Angaben,
   // erzeugt eine Liste für Dropdown Box mit "display name, OE", Default:  "Bitte 1 auswählen, 2 keine"
   public void enterQ20__SEARCHADBUTTON()
   {
      info("Enter Hotspot Q20 - SEARCHADBUTTON");

      // Unlike ADSearch, this search keeps the full attribute set of every match in objMaList, so
      // enterQ20__WEITER can fill formData without a second directory query.
      String nachname = getString("Q20.NACHNAME","");
      String displayname = "";

      LdapActiveDirectoryWrap lw = new LdapActiveDirectoryWrap();
      editfield_stringvalues.clear();
      popupmenu_stringvalues.clear();
      String curvalue = "- Bitte ausw\u00ef\u00bf\u00bdhlen -";

      // The return comes after the buffers were cleared but before refillDropdown, so with an
      // empty surname the dropdown keeps its old items while the shared lists are already empty.
      if (nachname.length() == 0) return;

      info("Abfrage des Active Directory (AD)");
      int totalResults = 0;

      lw.setLDAPServerUrl(adUrl);
      lw.setLDAPLoginName(adName);
      lw.setLDAPLoginPassword(adPWD);

      // Eight attributes are requested; the loop below pops them in reverse of this list,
      // objectGUID first and displayName last, so the order of this array and the order of the
      // pops must be changed together.
      String[] returnedAtts ={"displayName","department","sn","givenName","physicalDeliveryOfficeName","telephoneNumber","facsimileTelephoneNumber","objectGUID" };
      if (lw.searchAD("OU=_STAFF,DC=CORP,DC=DIRECTORY,DC=EXAMPLE","sn",nachname,returnedAtts))
      {
         info("Nach der Abfrage");

         while (lw.ldapResult.size() > 0)
         {
            info("Aufbau der Antwort");

            // A fresh map per result; the put below stores a copy of it under the display key.
            HashMap<String,String> attributes = new HashMap<String,String>();
            LDAPResultObject result = lw.ldapResult.pop();
            totalResults++;

            // ## AD GUID (optional) ##
            attributes.put("F.MA.OBJGUID",result.attValues.pop());
            // ## AD Fax (optional) ##
            attributes.put("F.MA.FAX",result.attValues.pop());
            // ## AD Tel (optional) ##
            attributes.put("F.MA.TEL",result.attValues.pop());
            // ## AD Ort (muss) ##
            attributes.put("F.MA.ZIMMER",result.attValues.pop());
            // ## Vorname (muss) ##
            attributes.put("F.MA.VORNAME",result.attValues.pop());
            // ## Nachname (muss) ##
            attributes.put("F.MA.NACHNAME",result.attValues.pop());
            // ## OE Kürzel (muss) ##
            String department = result.attValues.pop();
            attributes.put("F.MA.OE",department);

            // The list entry and map key is displayName, a comma and space, then the department,
            // e.g. displayName A and department B give "A, B". It always contains ", ", which is
            // what ADSearch tests to skip an already chosen name.
            displayname = result.attValues.pop()+", "+department;
            editfield_stringvalues.add(displayname);
            popupmenu_stringvalues.add(displayname);

            // A later match with the same key replaces the earlier one, and the map is never
            // cleared here, so entries from earlier searches stay available to enterQ20__WEITER.
            objMaList.put(displayname,new HashMap<String, String>(attributes));
         }
      }
      // Same selection rules as in ADSearch: a single match is preselected, several matches get
      // the placeholder appended and selected, and no match yields only the not-found entry.
      if (totalResults == 1)
      {
         curvalue = displayname;
      }
      if (totalResults > 1)
      {
         displayname = "- Bitte ausw\u00ef\u00bf\u00bdhlen -";
         editfield_stringvalues.add(displayname);
         popupmenu_stringvalues.add(displayname);
      }
      if (totalResults == 0)
      {
         displayname = "Keinen Mitarbeiter gefunden";
         editfield_stringvalues.add(displayname);
         popupmenu_stringvalues.add(displayname);
         curvalue = displayname;
      }
      // The refilled object is the Q20.AUSWAHL dropdown, while the surname field keeps what was
      // typed.
      refillDropdown("Q20.AUSWAHL",editfield_stringvalues,popupmenu_stringvalues,curvalue,"");
   }

   /*
    * Form-step handlers that read the user's input, validate it, record it in the form data
    * and copy the next step's objects onto the page.
    */
   /**
    * Hotspot-Aktion für Q30.WEITER
*/
   public void enterQ30__WEITER()
   {
      String antwort = "";
      // Q260 is the default next frame; only the case tested below continues with Q151 instead.
      String step1 = "Q260";
      // Cleared before validation so that a rejected attempt leaves no earlier computer name in
      // formData.
      formData.maRechner = "";

      info("Enter Hotspot Q30 - WEITER");
      PaehObjectData aData = new PaehObjectData();
      aData.frameName = "Q30";
      aData.resultCount = resultStack.size();

      antwort = getString("Q30.RECHNERNAME", "");
      if (antwort.length() == 0)
      {
         JOptionPane.showMessageDialog(null, "Sie haben unzureichende Angaben gemacht.", "Personelle ï¿½nderungen", JOptionPane.INFORMATION_MESSAGE);
         setFocus("Q30.RECHNERNAME");
         return;
      }
      // Compared with the literal written here; when firstStep equals it, Q151 follows instead of
      // Q260.
      if (firstStep.equalsIgnoreCase("MA verlï¿½sst die OE"))
      {
         step1 = "Q151";
      }

      JfpDynamicForms.Tupel dimension = getJfpDynamicForms().objectGetDimension(JfpDynamicForms.objectGetDimensionArea.RESOURCES, "A30");
      JfpDynamicForms.Tupel position = getJfpDynamicForms().objectGetPosition(JfpDynamicForms.objectGetPositionArea.OBJECTS, "Q30");
      double x = position.x_mm;
      // y is the top of Q30 plus the height of the A30 answer frame, i.e. the place directly below
      // the answer once it has replaced the question.
      double y = position.y_mm + dimension.y_mm;

      aData.pushEditfield("Q30.RECHNERNAME", antwort);
      aData.focusObject = "Q30.RECHNERNAME";
      aData.nPage = page;
      // The computer name reaches formData only after validation has passed; an empty name
      // returned above without touching it again.
      formData.maRechner = antwort;

      JfpDynamicForms.Tupel stepdimension = getJfpDynamicForms().objectGetDimension(JfpDynamicForms.objectGetDimensionArea.RESOURCES, step1);
      // Example: y 250 mm and a Q260 frame 40 mm high give 290 mm, past the 276 mm limit, so a new
      // page with both headers is added and Q260 starts at 30 mm.
      if (y + stepdimension.y_mm > 276)
      {
         appendPage();
         page++;
         copy("HEADER", page);
         copy("HEADER2", page);
         y = 30;
      }
      // The snapshot is pushed only after validation and the page check, so a rejected attempt
      // leaves returnStack untouched, and nPage still names the page of Q30 even when the next
      // frame went to a new page.
      returnStack.push(aData);

      // objectReplace puts the A30 answer frame where Q30 was; setting A30.TEXT afterwards fills
      // the frame that now exists on the page.
      getJfpDynamicForms().objectReplace(JfpDynamicForms.objectReplaceSourceArea.RESOURCES, "A30", JfpDynamicForms.objectReplaceTargetArea.OBJECTS, "Q30");
      set("A30.TEXT", antwort);

      // The next frame lands at the computed x and y on the current page, which is the new page if
      // a break happened above.
      getJfpDynamicForms().objectCopy(JfpDynamicForms.objectCopySourceArea.RESOURCES, JfpDynamicForms.objectCopyTargetArea.OBJECTS, "", step1, "", page, x, y);

      // Fokussteuerung
      if (step1.equalsIgnoreCase("Q260"))
      {
         setFocus("Q260.ZEILE1");
      }
      if (step1.equalsIgnoreCase("Q151"))
      {
         setFocus("Q151.NEIN");
      }
   }

   /**
    * Hotspot-Aktion für Q40.WEITER
*/
   public void enterQ40__WEITER()
   {
      String antwort = "";
      // A new surname is always followed by Q30, the computer name.
      String step1 = "Q30";
      formData.neuNachname = "";

      info("Enter Hotspot Q40 - WEITER");
      PaehObjectData aData = new PaehObjectData();
      aData.frameName = "Q40";
      aData.resultCount = resultStack.size();

      // An empty surname is rejected; nothing is pushed or drawn and focus returns to the field.
      antwort = getString("Q40.NACHNAME", "");
      if (antwort.length() == 0)
      {
         JOptionPane.showMessageDialog(null, "Sie haben unzureichende Angaben gemacht.", "Personelle ï¿½nderungen", JOptionPane.INFORMATION_MESSAGE);
         setFocus("Q40.NACHNAME");
         return;
      }

      JfpDynamicForms.Tupel dimension = getJfpDynamicForms().objectGetDimension(JfpDynamicForms.objectGetDimensionArea.RESOURCES, "A40");
      JfpDynamicForms.Tupel position = getJfpDynamicForms().objectGetPosition(JfpDynamicForms.objectGetPositionArea.OBJECTS, "Q40");
      double x = position.x_mm;
      double y = position.y_mm + dimension.y_mm;

      aData.pushEditfield("Q40.NACHNAME", antwort);
      aData.focusObject = "Q40.NACHNAME";
      aData.nPage = page;

      // NEU and NEU2 are appended in this order, so their fragments follow those already in
      // resultStack, such as START, MITARBEITER and AENDERUNG from Q10 and Q20, in the final
      // document.
      resultStack.add("NEU");
      resultStack.add("NEU2");
      // Stored only after validation, so neuNachname is empty unless this frame was completed.
      formData.neuNachname = antwort;

      JfpDynamicForms.Tupel stepdimension = getJfpDynamicForms().objectGetDimension(JfpDynamicForms.objectGetDimensionArea.RESOURCES, step1);
      if (y + stepdimension.y_mm > 276)
      {
         appendPage();
         page++;
         copy("HEADER", page);
         copy("HEADER2", page);
         y = 30;
      }
      returnStack.push(aData);

      getJfpDynamicForms().objectReplace(JfpDynamicForms.objectReplaceSourceArea.RESOURCES, "A40", JfpDynamicForms.objectReplaceTargetArea.OBJECTS, "Q40");
      set("A40.TEXT", antwort);

      // Copies Q30 below the A40 answer; the focus call after it matches this fixed next frame.
      getJfpDynamicForms().objectCopy(JfpDynamicForms.objectCopySourceArea.RESOURCES, JfpDynamicForms.objectCopyTargetArea.OBJECTS, "", step1, "", page, x, y);

      // Fokussteuerung
      setFocus("Q30.RECHNERNAME");
   }

   /**
    * Hotspot-Aktion für Q50.WEITER
*/
   public void enterQ50__WEITER()
   {
      String antwort = "";
      String antwort1 = "";
      String antwort2 = "";
      String step1 = "";
      formData.neuBFunktion = "";

      info("Enter Hotspot Q50 - WEITER");
      // The next frame is Q71 only for the box 6 case chosen in Q10; every other case continues
      // with Q260.
      if (firstStep.equalsIgnoreCase("MA kommt neu zur OE"))
      {
         step1 = "Q71";
      }
      if (step1.length() == 0)
      {
         step1 = "Q260";
      }
      PaehObjectData aData = new PaehObjectData();
      aData.frameName = "Q50";
      aData.resultCount = resultStack.size();

      // The default passed to getString equals the placeholder, so a missing value is treated
      // exactly like an unchosen dropdown.
      antwort1 = getString("Q50.FUNKTION1", "- Bitte auswï¿½hlen -");
      antwort2 = getString("Q50.FUNKTION2", "- Bitte auswï¿½hlen -");
      // The two choices are joined with CR LF, skipping the placeholder: FUNKTION1 X and FUNKTION2
      // Y give "X\r\nY"; only Y chosen gives "Y".
      if (!antwort1.equalsIgnoreCase("- Bitte auswï¿½hlen -"))
      {
         antwort = antwort1;
      }
      if (!antwort2.equalsIgnoreCase("- Bitte auswï¿½hlen -"))
      {
         if (antwort.length() > 0)
         {
            antwort += "\r\n";
         }
         antwort += antwort2;
      }

      JfpDynamicForms.Tupel dimension = getJfpDynamicForms().objectGetDimension(JfpDynamicForms.objectGetDimensionArea.RESOURCES, "A50");
      JfpDynamicForms.Tupel position = getJfpDynamicForms().objectGetPosition(JfpDynamicForms.objectGetPositionArea.OBJECTS, "Q50");
      double x = position.x_mm;
      double y = position.y_mm + dimension.y_mm;

      // The raw dropdown values, placeholders included, are saved so a back step restores both
      // selections exactly.
      aData.pushEditfield("Q50.FUNKTION1", antwort1);
      aData.pushEditfield("Q50.FUNKTION2", antwort2);
      aData.focusObject = "Q50.FUNKTION1";
      aData.nPage = page;

      // No validation exists for Q50: with neither function chosen antwort stays empty, the step
      // still proceeds with a blank answer frame and no fragment is recorded. NEU is added only if
      // no earlier step added it, so that fragment appears once in the final document.
      if (antwort.length() > 0)
      {
         if (!resultStack.contains("NEU"))
         {
            resultStack.add("NEU");
         }
         resultStack.add("NEU4");
         formData.neuBFunktion = antwort;
      }

      JfpDynamicForms.Tupel stepdimension = getJfpDynamicForms().objectGetDimension(JfpDynamicForms.objectGetDimensionArea.RESOURCES, step1);
      if (y + stepdimension.y_mm > 276)
      {
         appendPage();
         page++;
         copy("HEADER", page);
         copy("HEADER2", page);
         y = 30;
      }
      returnStack.push(aData);

      getJfpDynamicForms().objectReplace(JfpDynamicForms.objectReplaceSourceArea.RESOURCES, "A50", JfpDynamicForms.objectReplaceTargetArea.OBJECTS, "Q50");
      set("A50.TEXT", antwort);

      getJfpDynamicForms().objectCopy(JfpDynamicForms.objectCopySourceArea.RESOURCES, JfpDynamicForms.objectCopyTargetArea.OBJECTS, "", step1, "", page, x, y);

      // Fokussteuerung
      if (step1.equalsIgnoreCase("Q260"))
      {
         setFocus("Q260.ZEILE1");
      }
      // Focus follows the next frame chosen at the start of the method.
      if (step1.equalsIgnoreCase("Q71"))
      {
         setFocus("Q71.VOLLZEIT");
      }
   }

   /**
    * Hotspot-Aktion für Q50.FUNKTION1
*/
   public void changeQ50__FUNKTION1()
   {
      String objectName = "Q50.FUNKTION1";

      String auswahl = getString(objectName, "- Bitte auswï¿½hlen" + " -");
      // FUNKTION2 is usable only while FUNKTION1 holds a real choice; because the getString
      // default equals the placeholder, a missing value also disables it.
      if (auswahl.equalsIgnoreCase("- Bitte auswï¿½hlen" + " -"))
      {
         deactivate("Q50.FUNKTION2");
      }
      else
      {
         activate("Q50.FUNKTION2");
      }
   }

   /**
    * Hotspot-Aktion für Q60.WEITER
*/
   public void enterQ60__WEITER()
   {
      // Cleared before validation so an empty date leaves no earlier value behind.
      formData.aendGueltig = "";
      info("Enter Hotspot Q60 - WEITER");
      PaehObjectData aData = new PaehObjectData();
      aData.frameName = "Q60";
      aData.resultCount = resultStack.size();

      String antwort = "";
      String step1 = "Q70";

      // The date is taken as typed; no format check happens here.
      antwort = getString("Q60.DATUM", "");
      if (antwort.length() == 0)
      {
         JOptionPane.showMessageDialog(null, "Sie haben unzureichende Angaben gemacht.", "Personelle ï¿½nderungen", JOptionPane.INFORMATION_MESSAGE);
         setFocus("Q60.DATUM");
         return;
      }

      JfpDynamicForms.Tupel dimension = getJfpDynamicForms().objectGetDimension(JfpDynamicForms.objectGetDimensionArea.RESOURCES, "A60");
      JfpDynamicForms.Tupel position = getJfpDynamicForms().objectGetPosition(JfpDynamicForms.objectGetPositionArea.OBJECTS, "Q60");
      double x = position.x_mm;
      double y = position.y_mm + dimension.y_mm;

      aData.pushEditfield("Q60.DATUM", antwort);
      aData.focusObject = "Q60.DATUM";
      aData.nPage = page;

      // aendGueltig is later written into F.DATUM by setContent.
      formData.aendGueltig = antwort;

      JfpDynamicForms.Tupel stepdimension = getJfpDynamicForms().objectGetDimension(JfpDynamicForms.objectGetDimensionArea.RESOURCES, step1);
      if (y + stepdimension.y_mm > 276)
      {
         appendPage();
         page++;
         copy("HEADER", page);
         copy("HEADER2", page);
         y = 30;
      }
      returnStack.push(aData);

      getJfpDynamicForms().objectReplace(JfpDynamicForms.objectReplaceSourceArea.RESOURCES, "A60", JfpDynamicForms.objectReplaceTargetArea.OBJECTS, "Q60");
      set("A60.TEXT", antwort);

      // Q70 always follows the date.
      getJfpDynamicForms().objectCopy(JfpDynamicForms.objectCopySourceArea.RESOURCES, JfpDynamicForms.objectCopyTargetArea.OBJECTS, "", step1, "", page, x, y);

      // Fokussteuerung
      setFocus("Q70.JA");
   }

   /**
    * Hotspot-Aktion für Q260.WEITER
*/
   public void enterQ260__WEITER()
   {
      // All six door-sign lines are cleared first, so a rejected attempt leaves them empty.
      formData.tuerschild1 = "";
      formData.tuerschild2 = "";
      formData.tuerschild3 = "";
      formData.tuerschild4 = "";
      formData.tuerschild5 = "";
      formData.tuerschild6 = "";

      info("Enter Hotspot Q260 - WEITER");
      PaehObjectData aData = new PaehObjectData();
      aData.frameName = "Q260";
      aData.resultCount = resultStack.size();

      String antwort = "";
      String step1 = "Q60";
      boolean filled = false;
      // The frame counts as filled when at least one of the six lines holds text; only all six
      // being empty is rejected.
      if ((getString("Q260.ZEILE1", "").length() == 0) && (getString("Q260.ZEILE2", "").length() == 0) && (getString("Q260.ZEILE3", "").length() == 0)
         && (getString("Q260.ZEILE4", "").length() == 0) && (getString("Q260.ZEILE5", "").length() == 0) && (getString("Q260.ZEILE6", "").length() == 0))
      {
      }
      else
      {
         filled = true;
      }
      if (!filled)
      {
         JOptionPane.showMessageDialog(null, "Sie haben unzureichende Angaben gemacht.", "Personelle ï¿½nderungen", JOptionPane.INFORMATION_MESSAGE);
         setFocus("Q260.ZEILE1");
         return;
      }

      antwort = getString("Q260.ZEILE1", "");
      antwort += "\r\n" + getString("Q260.ZEILE2", "");
      antwort += "\r\n" + getString("Q260.ZEILE3", "");
      antwort += "\r\n" + getString("Q260.ZEILE4", "");
      antwort += "\r\n" + getString("Q260.ZEILE5", "");
      antwort += "\r\n" + getString("Q260.ZEILE6", "");

      JfpDynamicForms.Tupel dimension = getJfpDynamicForms().objectGetDimension(JfpDynamicForms.objectGetDimensionArea.RESOURCES, "A260");
      JfpDynamicForms.Tupel position = getJfpDynamicForms().objectGetPosition(JfpDynamicForms.objectGetPositionArea.OBJECTS, "Q260");
      double x = position.x_mm;
      double y = position.y_mm + dimension.y_mm;

      // Only non-empty lines are saved; after a back step the empty ones come from the fresh
      // resource copy of Q260.
      if (getString("Q260.ZEILE1", "").length() != 0)
      {
         aData.pushEditfield("Q260.ZEILE1", getString("Q260.ZEILE1", ""));
      }
      if (getString("Q260.ZEILE2", "").length() != 0)
      {
         aData.pushEditfield("Q260.ZEILE2", getString("Q260.ZEILE2", ""));
      }
      if (getString("Q260.ZEILE3", "").length() != 0)
      {
         aData.pushEditfield("Q260.ZEILE3", getString("Q260.ZEILE3", ""));
      }
      if (getString("Q260.ZEILE4", "").length() != 0)
      {
         aData.pushEditfield("Q260.ZEILE4", getString("Q260.ZEILE4", ""));
      }
      if (getString("Q260.ZEILE5", "").length() != 0)
      {
         aData.pushEditfield("Q260.ZEILE5", getString("Q260.ZEILE5", ""));
      }
      if (getString("Q260.ZEILE6", "").length() != 0)
      {
         aData.pushEditfield("Q260.ZEILE6", getString("Q260.ZEILE6", ""));
      }
      aData.focusObject = "Q260.ZEILE1";
      aData.nPage = page;

      // TUERSCHILD is appended on every successful pass, since a back step removes it again.
      resultStack.add("TUERSCHILD");
      // formData receives all six lines including empty ones; setContent writes only the non-empty
      // ones to the document.
      formData.tuerschild1 = getString("Q260.ZEILE1", "");
      formData.tuerschild2 = getString("Q260.ZEILE2", "");
      formData.tuerschild3 = getString("Q260.ZEILE3", "");
      formData.tuerschild4 = getString("Q260.ZEILE4", "");
      formData.tuerschild5 = getString("Q260.ZEILE5", "");
      formData.tuerschild6 = getString("Q260.ZEILE6", "");

      JfpDynamicForms.Tupel stepdimension = getJfpDynamicForms().objectGetDimension(JfpDynamicForms.objectGetDimensionArea.RESOURCES, step1);
      if (y + stepdimension.y_mm > 276)
      {
         appendPage();
         page++;
         copy("HEADER", page);
         copy("HEADER2", page);
         y = 30;
      }
      returnStack.push(aData);

      getJfpDynamicForms().objectReplace(JfpDynamicForms.objectReplaceSourceArea.RESOURCES, "A260", JfpDynamicForms.objectReplaceTargetArea.OBJECTS, "Q260");
      set("A260.TEXT", antwort);

      // Q60 always follows the door sign.
      getJfpDynamicForms().objectCopy(JfpDynamicForms.objectCopySourceArea.RESOURCES, JfpDynamicForms.objectCopyTargetArea.OBJECTS, "", step1, "", page, x, y);

      // Fokussteuerung
      setFocus("Q60.DATUM");
   }

   /**
    * Hotspot-Aktion für Q70.WEITER
*/
   public void enterQ70__WEITER()
   {
      info("Enter Hotspot Q70 - WEITER");
      // Cleared first, so answering Ja leaves vorgesetzter empty, which lets getLoggedADUser put
      // the logged-in user's name into F.VORGESETZTER.
      formData.vorgesetzter = "";
      PaehObjectData aData = new PaehObjectData();
      aData.frameName = "Q70";
      aData.resultCount = resultStack.size();

      String antwort = "";
      // Ja alone is enough; Nein counts only together with a typed name, and because it is tested
      // second it wins when both boxes are ticked. Example: Nein with name X gives "Nein, sondern
      // X".
      if (getBoolean("Q70.JA", false))
      {
         antwort = "Ja";
      }
      if (getBoolean("Q70.NEIN", false) && (getString("Q70.NACHNAME", "").length() > 0))
      {
         antwort = "Nein, sondern " + getString("Q70.NACHNAME", "");
      }

      // Nein without a name and no Ja leaves antwort empty and is rejected.
      if (antwort.length() == 0)
      {
         JOptionPane.showMessageDialog(null, "Sie haben unzureichende Angaben gemacht.", "Personelle ï¿½nderungen", JOptionPane.INFORMATION_MESSAGE);
         setFocus("Q70.JA");
         return;
      }

      JfpDynamicForms.Tupel dimension = getJfpDynamicForms().objectGetDimension(JfpDynamicForms.objectGetDimensionArea.RESOURCES, "A70");
      JfpDynamicForms.Tupel position = getJfpDynamicForms().objectGetPosition(JfpDynamicForms.objectGetPositionArea.OBJECTS, "Q70");
      double x = position.x_mm;
      double y = position.y_mm + dimension.y_mm;

      // Both checkbox states and the name are saved so a back step from the button frame restores
      // the whole frame.
      aData.pushCheckbox("Q70.JA", getBoolean("Q70.JA", false));
      aData.pushCheckbox("Q70.NEIN", getBoolean("Q70.NEIN", false));
      aData.pushEditfield("Q70.NACHNAME", getString("Q70.NACHNAME", ""));
      aData.focusObject = "Q70.JA";
      aData.nPage = page;

      // The VORGESETZTER fragment is recorded on every successful pass, whatever the answer was.
      resultStack.add("VORGESETZTER");
      // The typed name is stored whenever NEIN is ticked, even if JA is ticked too; with JA only,
      // vorgesetzter stays empty.
      if (getBoolean("Q70.NEIN", false))
      {
         formData.vorgesetzter = getString("Q70.NACHNAME", "");
      }

      // The next frame is always BUTTON, the frame with the final hotspot, so its height decides
      // whether a new page is needed.
      JfpDynamicForms.Tupel stepdimension = getJfpDynamicForms().objectGetDimension(JfpDynamicForms.objectGetDimensionArea.RESOURCES, "BUTTON");
      if (y + stepdimension.y_mm > 276)
      {
         appendPage();
         page++;
         copy("HEADER", page);
         copy("HEADER2", page);
         y = 30;
      }
      returnStack.push(aData);

      getJfpDynamicForms().objectReplace(JfpDynamicForms.objectReplaceSourceArea.RESOURCES, "A70", JfpDynamicForms.objectReplaceTargetArea.OBJECTS, "Q70");
      set("A70.TEXT", antwort);

      // Copies BUTTON below the A70 answer; its WEITER hotspot runs enterBUTTON__WEITER.
      getJfpDynamicForms().objectCopy(JfpDynamicForms.objectCopySourceArea.RESOURCES, JfpDynamicForms.objectCopyTargetArea.OBJECTS, "", "BUTTON", "", page, x, y);

      // Fokussteuerung
      setFocus("BUTTON.EXCLAMATIONMARK");
   }

   /**
    * Hotspot-Aktion für Q71.WEITER
*/
   public void enterQ71__WEITER()
   {
      info("Enter Hotspot Q71 - WEITER");
      formData.neuArbeitszeit = "";
      PaehObjectData aData = new PaehObjectData();
      aData.frameName = "Q71";
      aData.resultCount = resultStack.size();

      String antwort = "";
      // Q90 always follows the working time.
      String step1 = "Q90";
      // Vollzeit alone is enough; Teilzeit needs the hours field and, tested second, wins when
      // both are ticked. Example: Teilzeit with 30 gives "Teilzeit, 30 Stunde / Woche"; Teilzeit
      // without hours and no Vollzeit is rejected.
      if (getBoolean("Q71.VOLLZEIT", false))
      {
         antwort = "Vollzeit";
      }
      if (getBoolean("Q71.TEILZEIT", false) && (getString("Q71.STUNDEN", "").length() > 0))
      {
         antwort = "Teilzeit, " + getString("Q71.STUNDEN", "") + " Stunde / Woche";
      }

      if (antwort.length() == 0)
      {
         JOptionPane.showMessageDialog(null, "Sie haben unzureichende Angaben gemacht.", "Personelle ï¿½nderungen", JOptionPane.INFORMATION_MESSAGE);
         setFocus("Q71.VOLLZEIT");
         return;
      }

      JfpDynamicForms.Tupel dimension = getJfpDynamicForms().objectGetDimension(JfpDynamicForms.objectGetDimensionArea.RESOURCES, "A71");
      JfpDynamicForms.Tupel position = getJfpDynamicForms().objectGetPosition(JfpDynamicForms.objectGetPositionArea.OBJECTS, "Q71");
      double x = position.x_mm;
      double y = position.y_mm + dimension.y_mm;

      // Both checkboxes and the hours are saved so a back step restores the frame as it was left.
      aData.pushCheckbox("Q71.VOLLZEIT", getBoolean("Q71.VOLLZEIT", false));
      aData.pushCheckbox("Q71.TEILZEIT", getBoolean("Q71.TEILZEIT", false));
      aData.pushEditfield("Q71.STUNDEN", getString("Q71.STUNDEN", ""));
      aData.focusObject = "Q71.VOLLZEIT";
      aData.nPage = page;

      // Both NEU and NEU6 are added only if missing; Q80 uses the same guard for NEU6, so its
      // fragment appears once even when both steps run.
      if (!resultStack.contains("NEU"))
      {
         resultStack.add("NEU");
      }
      if (!resultStack.contains("NEU6"))
      {
         resultStack.add("NEU6");
      }
      // formData takes only the hours with the suffix, e.g. "20 Stunde / Woche", without the
      // "Teilzeit, " prefix. When the answer is Vollzeit, "Vollzeit" is stored.
      if (antwort.equals("Vollzeit"))
      {
         // The stored value differs from the answer frame text in the part-time case only.
         formData.neuArbeitszeit = "Vollzeit";
      }
      else
      {
         formData.neuArbeitszeit = getString("Q71.STUNDEN", "") + " Stunde / Woche";
      }

      JfpDynamicForms.Tupel stepdimension = getJfpDynamicForms().objectGetDimension(JfpDynamicForms.objectGetDimensionArea.RESOURCES, step1);
      if (y + stepdimension.y_mm > 276)
      {
         appendPage();
         page++;
         copy("HEADER", page);
         copy("HEADER2", page);
         y = 30;
      }
      returnStack.push(aData);

      getJfpDynamicForms().objectReplace(JfpDynamicForms.objectReplaceSourceArea.RESOURCES, "A71", JfpDynamicForms.objectReplaceTargetArea.OBJECTS, "Q71");
      set("A71.TEXT", antwort);

      getJfpDynamicForms().objectCopy(JfpDynamicForms.objectCopySourceArea.RESOURCES, JfpDynamicForms.objectCopyTargetArea.OBJECTS, "", step1, "", page, x, y);

      // Fokussteuerung
      if (step1.equalsIgnoreCase("Q90"))
      {
         // Focus follows the fixed next frame Q90.
         setFocus("Q90.ZIMMER");
      }
   }

   /*
    * Hotspot handlers for the personnel-change frames. Each WEITER handler validates its frame,
    * stores the entered values in returnStack, replaces the Q frame with its A label and copies the
    * next Q frame below it, starting a new page when the next frame does not fit.
    */
    ////////////////////////////////////////////////////////////
    // Personelle Änderungen
    ////////////////////////////////////////////////////////////


    /**
     * Quelle: "Q80/WEITER"
     * Alle Inhalte in "Q83" anzeigen
     */
    public void enterQ80__WEITER() {
        info("Enter Hotspot Q80 - WEITER");

        // Cleared first so a rejected attempt leaves no role in formData.
        formData.neuFunktion = "";

        PaehObjectData aData = new PaehObjectData();

        aData.frameName = "Q80";
        aData.resultCount = resultStack.size();

        String antwort = "";
        String step1 = "Q83";

        // The three role boxes are tested in order and a later ticked box overwrites antwort, so
        // LEITUNGSFUNKTION wins over MITARBEITER, which wins over SACHBEARBEITER.
        if (getBoolean("Q80.SACHBEARBEITER", false)) {
            antwort = "SachbearbeiterIn";
        }
        if (getBoolean("Q80.MITARBEITER", false)) {
            antwort = "MitarbeiterIn";
        }
        if (getBoolean("Q80.LEITUNGSFUNKTION", false)) {
            antwort = "MitarbeiterIn mit Leitungsfunktion";
        }
        // KEINES ticked while the special-function dropdown still shows the placeholder ends the
        // handler silently, with no message and no focus change, unlike the empty-answer case
        // below.
        if (getBoolean("Q80.KEINES", false)
                && getString("Q80.SPEZIALFUNKTION", "- Bitte ausw\u00ef\u00bf\u00bdhlen -")
                .equalsIgnoreCase("- Bitte ausw\u00ef\u00bf\u00bdhlen -"))
            return;

        // KEINES with a chosen special function overrides any role box: the dropdown value becomes
        // the answer.
        if (getBoolean("Q80.KEINES", false)) {
            antwort = getString("Q80.SPEZIALFUNKTION", "- Bitte ausw\u00ef\u00bf\u00bdhlen -");
        }

        if (antwort.length() == 0) {
            JOptionPane.showMessageDialog(null, "Sie haben unzureichende Angaben gemacht.", "Personelle \u00ef\u00bf\u00bdnderungen", JOptionPane.INFORMATION_MESSAGE);
            setFocus("Q80.SACHBEARBEITER");
            return;
        }

        // Neue Seite?
        JfpDynamicForms.Tupel dimension = getJfpDynamicForms()
                .objectGetDimension(JfpDynamicForms.objectGetDimensionArea.RESOURCES, "A80");
        JfpDynamicForms.Tupel position = getJfpDynamicForms()
                .objectGetPosition(JfpDynamicForms.objectGetPositionArea.OBJECTS, "Q80");
        double x = position.x_mm;
        double y = position.y_mm + dimension.y_mm;

        // All four checkboxes and the dropdown value are saved so a back step restores the whole
        // frame.
        aData.pushCheckbox("Q80.SACHBEARBEITER", getBoolean("Q80.SACHBEARBEITER", false));
        aData.pushCheckbox("Q80.MITARBEITER", getBoolean("Q80.MITARBEITER", false));
        aData.pushCheckbox("Q80.LEITUNGSFUNKTION", getBoolean("Q80.LEITUNGSFUNKTION", false));
        aData.pushCheckbox("Q80.KEINES", getBoolean("Q80.KEINES", false));
        aData.pushEditfield("Q80.SPEZIALFUNKTION", getString("Q80.SPEZIALFUNKTION", "- Bitte ausw\u00ef\u00bf\u00bdhlen -"));

        aData.focusObject = "Q80.SACHBEARBEITER";
        aData.nPage = page;

        // NEU and NEU6 are added only if missing; Q71 adds NEU6 under the same guard.
        if (!resultStack.contains("NEU")) {
            resultStack.add("NEU");
        }
        if (!resultStack.contains("NEU6")) {
            resultStack.add("NEU6");
        }
        // Ergebnisausgabe - übernehmen der Eingaben in die Ausgabevariable
        formData.neuFunktion = antwort;

        // Calculate step1 frame dimension
        JfpDynamicForms.Tupel stepdimension = getJfpDynamicForms()
                .objectGetDimension(JfpDynamicForms.objectGetDimensionArea.RESOURCES, step1);

        // Erzwinge neue Seite bei Platzmangel
        if (y + stepdimension.y_mm > 276.0) {
            appendPage();
            page++;
            copy("HEADER", page);
            copy("HEADER2", page);
            y = 30.0;
        }

        // Hot-Spot verlassen: Alle bisher erfassten Daten speichern
        returnStack.push(aData);

        // A80-Frame wieder verwendbar machen (Etiketttext)
        getJfpDynamicForms()
                .objectReplace(JfpDynamicForms.objectReplaceSourceArea.RESOURCES, "A80",
                               JfpDynamicForms.objectReplaceTargetArea.OBJECTS, "Q80");
        set("A80.TEXT", antwort);

        // Definiere nächsten Dokument/Absatz das eingetragen werden soll
        getJfpDynamicForms()
                .objectCopy(JfpDynamicForms.objectCopySourceArea.RESOURCES,
                            JfpDynamicForms.objectCopyTargetArea.OBJECTS,
                            "", step1, "", page, x, y);

        // Q83 is the fixed next frame, so this test always matches.
        if (step1.equalsIgnoreCase("Q83")) {
            setFocus("Q83.NEIN");
        }
    }


    /**
     * Quelle: "Q81/WEITER"
     * Alle Inhalte in "Q82/Q83" anzeigen
     */
    public void enterQ81__WEITER() {
        info("Enter Hotspot Q81 - WEITER");

        PaehObjectData aData = new PaehObjectData();

        aData.frameName = "Q81";
        aData.resultCount = resultStack.size();

        String antwort = "";
        String step1 = "";

        // Ja leads to Q82, Nein to Q83; Nein is tested second and wins when both are ticked.
        if (getBoolean("Q81.JA", false)) {
            antwort = "Ja";
            step1 = "Q82";
        }
        if (getBoolean("Q81.NEIN", false)) {
            antwort = "Nein";
            step1 = "Q83";
        }
        // Neither box ticked leaves antwort empty; the user is told and focus goes to Ja.
        if (antwort.length() == 0) {
            JOptionPane.showMessageDialog(null, "Sie haben unzureichende Angaben gemacht.", "Personelle \u00ef\u00bf\u00bdnderungen", JOptionPane.INFORMATION_MESSAGE);
            setFocus("Q81.JA");
            return;
        }

        // Neue Seite?
        JfpDynamicForms.Tupel dimension = getJfpDynamicForms()
                .objectGetDimension(JfpDynamicForms.objectGetDimensionArea.RESOURCES, "A81");
        JfpDynamicForms.Tupel position = getJfpDynamicForms()
                .objectGetPosition(JfpDynamicForms.objectGetPositionArea.OBJECTS, "Q81");
        double x = position.x_mm;
        double y = position.y_mm + dimension.y_mm;

        aData.pushCheckbox("Q81.JA", getBoolean("Q81.JA", false));
        aData.pushCheckbox("Q81.NEIN", getBoolean("Q81.NEIN", false));
        // The stored focus goes to NEIN, while a rejected attempt above sends focus to JA.
        aData.focusObject = "Q81.NEIN";
        aData.nPage = page;

        // Calculate step1 frame dimension
        JfpDynamicForms.Tupel stepdimension = getJfpDynamicForms()
                .objectGetDimension(JfpDynamicForms.objectGetDimensionArea.RESOURCES, step1);

        // Erzwinge neue Seite bei Platzmangel
        if (y + stepdimension.y_mm > 276.0) {
            appendPage();
            page++;
            copy("HEADER", page);
            copy("HEADER2", page);
            y = 30.0;
        }

        // Hot-Spot verlassen: Alle bisher erfassten Daten speichern
        returnStack.push(aData);

        // A81-Frame wieder verwendbar machen (Etiketttext)
        getJfpDynamicForms()
                .objectReplace(JfpDynamicForms.objectReplaceSourceArea.RESOURCES, "A81",
                               JfpDynamicForms.objectReplaceTargetArea.OBJECTS, "Q81");

        set("A81.TEXT", antwort);

        // Definiere nächsten Dokument/Absatz das eingetragen werden soll
        getJfpDynamicForms()
                .objectCopy(JfpDynamicForms.objectCopySourceArea.RESOURCES,
                            JfpDynamicForms.objectCopyTargetArea.OBJECTS,
                            "", step1, "", page, x, y);

        // Focus follows the branch chosen above: the first function dropdown of Q82 or the Nein
        // box of Q83.
        if (step1.equalsIgnoreCase("Q82")) {
            setFocus("Q82.FUNKTION1.AUSWAHL");
        }

        if (step1.equalsIgnoreCase("Q83")) {
            setFocus("Q83.NEIN");
        }
    }


    /**
     * Quelle: "Q82/WEITER"
     * Alle Inhalte in "Q83" anzeigen
     */
    public void enterQ82__WEITER() {
        info("Enter Hotspot Q82 - WEITER");

        // All twelve function and name fields are cleared first, so only slots that pass the
        // checks below reach formData.
        formData.aendAbgabefunktion1 = "";
        formData.aendAbgabename1 = "";
        formData.aendAbgabefunktion2 = "";
        formData.aendAbgabename2 = "";
        formData.aendAbgabefunktion3 = "";
        formData.aendAbgabename3 = "";
        formData.aendAbgabefunktion4 = "";
        formData.aendAbgabename4 = "";
        formData.aendAbgabefunktion5 = "";
        formData.aendAbgabename5 = "";
        formData.aendAbgabefunktion6 = "";
        formData.aendAbgabename6 = "";

        PaehObjectData aData = new PaehObjectData();

        aData.frameName = "Q82";
        aData.resultCount = resultStack.size();

        String antwort = "";
        String antwort1 = "";
        String antwort2 = "";
        String antwort3 = "";
        String antwort4 = "";
        String antwort5 = "";
        String antwort6 = "";
        String step1 = "Q83";

        // The default equals the placeholder, so a slot without a value counts as not chosen.
        antwort1 = getString("Q82.FUNKTION1.AUSWAHL", "- Bitte ausw\u00ef\u00bf\u00bdhlen -");
        antwort2 = getString("Q82.FUNKTION2.AUSWAHL", "- Bitte ausw\u00ef\u00bf\u00bdhlen -");
        antwort3 = getString("Q82.FUNKTION3.AUSWAHL", "- Bitte ausw\u00ef\u00bf\u00bdhlen -");
        antwort4 = getString("Q82.FUNKTION4.AUSWAHL", "- Bitte ausw\u00ef\u00bf\u00bdhlen -");
        antwort5 = getString("Q82.FUNKTION5.AUSWAHL", "- Bitte ausw\u00ef\u00bf\u00bdhlen -");
        antwort6 = getString("Q82.FUNKTION6.AUSWAHL", "- Bitte ausw\u00ef\u00bf\u00bdhlen -");

        // A slot counts only when its function is chosen and its name field holds a text with a
        // comma and space; it then becomes "function -> name", e.g. function F with name "A, B"
        // gives "F -> A, B". A chosen function with a name lacking ", " empties the slot.
        if (!antwort1.equalsIgnoreCase("- Bitte ausw\u00ef\u00bf\u00bdhlen -")) {
            if (getString("Q82.FUNKTION1.NACHNAME", "").length() != 0 && getString("Q82.FUNKTION1.NACHNAME", "").contains(", ")) {
                antwort1 += " -> " + getString("Q82.FUNKTION1.NACHNAME", "");
                antwort += antwort1;
            } else {
                antwort1 = "";
            }
        }
        // From the second valid slot on, CR LF separates the lines; the first valid slot,
        // whichever it is, is added without one.
        if (!antwort2.equalsIgnoreCase("- Bitte ausw\u00ef\u00bf\u00bdhlen -")) {
            if (getString("Q82.FUNKTION2.NACHNAME", "").length() != 0 && getString("Q82.FUNKTION2.NACHNAME", "").contains(", ")) {
                antwort2 += " -> " + getString("Q82.FUNKTION2.NACHNAME", "");
                if (antwort.length() > 0) antwort += "\r\n";
                antwort += antwort2;
            } else {
                antwort2 = "";
            }
        }
        if (!antwort3.equalsIgnoreCase("- Bitte ausw\u00ef\u00bf\u00bdhlen -")) {
            if (getString("Q82.FUNKTION3.NACHNAME", "").length() != 0 && getString("Q82.FUNKTION3.NACHNAME", "").contains(", ")) {
                antwort3 += " -> " + getString("Q82.FUNKTION3.NACHNAME", "");
                if (antwort.length() > 0) antwort += "\r\n";
                antwort += antwort3;
            } else {
                antwort3 = "";
            }
        }
        if (!antwort4.equalsIgnoreCase("- Bitte ausw\u00ef\u00bf\u00bdhlen -")) {
            if (getString("Q82.FUNKTION4.NACHNAME", "").length() != 0 && getString("Q82.FUNKTION4.NACHNAME", "").contains(", ")) {
                antwort4 += " -> " + getString("Q82.FUNKTION4.NACHNAME", "");
                if (antwort.length() > 0) antwort += "\r\n";
                antwort += antwort4;
            } else {
                antwort4 = "";
            }
        }
        if (!antwort5.equalsIgnoreCase("- Bitte ausw\u00ef\u00bf\u00bdhlen -")) {
            if (getString("Q82.FUNKTION5.NACHNAME", "").length() != 0 && getString("Q82.FUNKTION5.NACHNAME", "").contains(", ")) {
                antwort5 += " -> " + getString("Q82.FUNKTION5.NACHNAME", "");
                if (antwort.length() > 0) antwort += "\r\n";
                antwort += antwort5;
            } else {
                antwort5 = "";
            }
        }
        if (!antwort6.equalsIgnoreCase("- Bitte ausw\u00ef\u00bf\u00bdhlen -")) {
            if (getString("Q82.FUNKTION6.NACHNAME", "").length() != 0 && getString("Q82.FUNKTION6.NACHNAME", "").contains(", ")) {
                antwort6 += " -> " + getString("Q82.FUNKTION6.NACHNAME", "");
                if (antwort.length() > 0) antwort += "\r\n";
                antwort += antwort6;
            } else {
                antwort6 = "";
            }
        }

        // Slots left at the placeholder keep the placeholder in antwortN, so this check fires only
        // when all six functions were chosen and none had a valid name; that case gets the message
        // but no focus change.
        if (antwort1.length() == 0 && antwort2.length() == 0 && antwort3.length() == 0 && antwort4.length() == 0 && antwort5.length() == 0 && antwort6.length() == 0) {
            JOptionPane.showMessageDialog(null, "Sie haben unzureichende Angaben gemacht.", "Personelle \u00ef\u00bf\u00bdnderungen", JOptionPane.INFORMATION_MESSAGE);
            return;
        }

        // Catches every other case without a valid slot: antwort is built only from valid slots,
        // so an empty antwort means none passed.
        if (antwort.length() == 0) {
            JOptionPane.showMessageDialog(null, "Sie haben unzureichende Angaben gemacht.", "Personelle \u00ef\u00bf\u00bdnderungen", JOptionPane.INFORMATION_MESSAGE);
            setFocus("Q82.FUNKTION1.AUSWAHL");
            return;
        }

        // Neue Seite?
        JfpDynamicForms.Tupel dimension = getJfpDynamicForms()
                .objectGetDimension(JfpDynamicForms.objectGetDimensionArea.RESOURCES, "A82");
        JfpDynamicForms.Tupel position = getJfpDynamicForms()
                .objectGetPosition(JfpDynamicForms.objectGetPositionArea.OBJECTS, "Q82");
        double x = position.x_mm;
        double y = position.y_mm + dimension.y_mm;

        // All six dropdowns and all six name fields are saved as they stand, placeholders
        // included, so a back step restores them exactly.
        aData.pushEditfield("Q82.FUNKTION1.AUSWAHL", getString("Q82.FUNKTION1.AUSWAHL", "- Bitte ausw\u00ef\u00bf\u00bdhlen -"));
        aData.pushEditfield("Q82.FUNKTION2.AUSWAHL", getString("Q82.FUNKTION2.AUSWAHL", "- Bitte ausw\u00ef\u00bf\u00bdhlen -"));
        aData.pushEditfield("Q82.FUNKTION3.AUSWAHL", getString("Q82.FUNKTION3.AUSWAHL", "- Bitte ausw\u00ef\u00bf\u00bdhlen -"));
        aData.pushEditfield("Q82.FUNKTION4.AUSWAHL", getString("Q82.FUNKTION4.AUSWAHL", "- Bitte ausw\u00ef\u00bf\u00bdhlen -"));
        aData.pushEditfield("Q82.FUNKTION5.AUSWAHL", getString("Q82.FUNKTION5.AUSWAHL", "- Bitte ausw\u00ef\u00bf\u00bdhlen -"));
        aData.pushEditfield("Q82.FUNKTION6.AUSWAHL", getString("Q82.FUNKTION6.AUSWAHL", "- Bitte ausw\u00ef\u00bf\u00bdhlen -"));

        aData.pushEditfield("Q82.FUNKTION1.NACHNAME", getString("Q82.FUNKTION1.NACHNAME", "- Bitte ausw\u00ef\u00bf\u00bdhlen -"));
        aData.pushEditfield("Q82.FUNKTION2.NACHNAME", getString("Q82.FUNKTION2.NACHNAME", "- Bitte ausw\u00ef\u00bf\u00bdhlen -"));
        aData.pushEditfield("Q82.FUNKTION3.NACHNAME", getString("Q82.FUNKTION3.NACHNAME", "- Bitte ausw\u00ef\u00bf\u00bdhlen -"));
        aData.pushEditfield("Q82.FUNKTION4.NACHNAME", getString("Q82.FUNKTION4.NACHNAME", "- Bitte ausw\u00ef\u00bf\u00bdhlen -"));
        aData.pushEditfield("Q82.FUNKTION5.NACHNAME", getString("Q82.FUNKTION5.NACHNAME", "- Bitte ausw\u00ef\u00bf\u00bdhlen -"));
        aData.pushEditfield("Q82.FUNKTION6.NACHNAME", getString("Q82.FUNKTION6.NACHNAME", "- Bitte ausw\u00ef\u00bf\u00bdhlen -"));

        // No focus object is stored for Q82 in this handler; nPage is taken before the page check
        // below.
        aData.nPage = page;

        // NEU is added only if missing; AENDERUNG3 is appended on each pass, and Q120 records the
        // same fragment name.
        if (!resultStack.contains("NEU")) {
            resultStack.add("NEU");
        }
        resultStack.add("AENDERUNG3");

        // Ergebnisausgabe - übernehmen der Eingaben in die Ausgabevariable

        if (antwort1.length() > 0 && !antwort1.equalsIgnoreCase("- Bitte ausw\u00ef\u00bf\u00bdhlen -")) {
            // Personelle Änderung 3
            formData.aendAbgabefunktion1 = getString("Q82.FUNKTION1.AUSWAHL", "- Bitte ausw\u00ef\u00bf\u00bdhlen -");
            formData.aendAbgabename1 = getString("Q82.FUNKTION1.NACHNAME", "- Bitte ausw\u00ef\u00bf\u00bdhlen -");
        }

        // Both conditions are needed: an unchosen slot keeps the placeholder text in antwortN,
        // while an invalid name empties it, and neither case may reach formData.
        if (antwort2.length() > 0 && !antwort2.equalsIgnoreCase("- Bitte ausw\u00ef\u00bf\u00bdhlen -")) {
            // Personelle Änderung 3
            formData.aendAbgabefunktion2 = getString("Q82.FUNKTION2.AUSWAHL", "- Bitte ausw\u00ef\u00bf\u00bdhlen -");
            formData.aendAbgabename2 = getString("Q82.FUNKTION2.NACHNAME", "- Bitte ausw\u00ef\u00bf\u00bdhlen -");
        }

        if (antwort3.length() > 0 && !antwort3.equalsIgnoreCase("- Bitte ausw\u00ef\u00bf\u00bdhlen -")) {
            // Personelle Änderung 3
            formData.aendAbgabefunktion3 = getString("Q82.FUNKTION3.AUSWAHL", "- Bitte ausw\u00ef\u00bf\u00bdhlen -");
            formData.aendAbgabename3 = getString("Q82.FUNKTION3.NACHNAME", "- Bitte ausw\u00ef\u00bf\u00bdhlen -");
        }

        if (antwort4.length() > 0 && !antwort4.equalsIgnoreCase("- Bitte ausw\u00ef\u00bf\u00bdhlen -")) {
            // Personelle Änderung 3
            formData.aendAbgabefunktion4 = getString("Q82.FUNKTION4.AUSWAHL", "- Bitte ausw\u00ef\u00bf\u00bdhlen -");
            formData.aendAbgabename4 = getString("Q82.FUNKTION4.NACHNAME", "- Bitte ausw\u00ef\u00bf\u00bdhlen -");
        }

        if (antwort5.length() > 0 && !antwort5.equalsIgnoreCase("- Bitte ausw\u00ef\u00bf\u00bdhlen -")) {
            // Personelle Änderung 3
            formData.aendAbgabefunktion5 = getString("Q82.FUNKTION5.AUSWAHL", "- Bitte ausw\u00ef\u00bf\u00bdhlen -");
            formData.aendAbgabename5 = getString("Q82.FUNKTION5.NACHNAME", "- Bitte ausw\u00ef\u00bf\u00bdhlen -");
        }

        if (antwort6.length() > 0 && !antwort6.equalsIgnoreCase("- Bitte ausw\u00ef\u00bf\u00bdhlen -")) {
            // Personelle Änderung 3
            formData.aendAbgabefunktion6 = getString("Q82.FUNKTION6.AUSWAHL", "- Bitte ausw\u00ef\u00bf\u00bdhlen -");
            formData.aendAbgabename6 = getString("Q82.FUNKTION6.NACHNAME", "- Bitte ausw\u00ef\u00bf\u00bdhlen -");
        }

        // Calculate step1 frame dimension
        JfpDynamicForms.Tupel stepdimension = getJfpDynamicForms()
                .objectGetDimension(JfpDynamicForms.objectGetDimensionArea.RESOURCES, step1);

        // Erzwinge neue Seite bei Platzmangel
        if (y + stepdimension.y_mm > 276.0) {
            appendPage();
            page++;
            copy("HEADER", page);
            copy("HEADER2", page);
            y = 30.0;
        }

        // Hot-Spot verlassen: Alle bisher erfassten Daten speichern
        returnStack.push(aData);

        // A82-Frame wieder verwendbar machen (Etiketttext)
        getJfpDynamicForms()
                .objectReplace(JfpDynamicForms.objectReplaceSourceArea.RESOURCES, "A82",
                               JfpDynamicForms.objectReplaceTargetArea.OBJECTS, "Q82");

        set("A82.TEXT", antwort);
        // Definiere nächsten Dokument/Absatz das eingetragen werden soll
        getJfpDynamicForms()
                .objectCopy(JfpDynamicForms.objectCopySourceArea.RESOURCES,
                            JfpDynamicForms.objectCopyTargetArea.OBJECTS,
                            "", step1, "", page, x, y);

        // Q83 is the fixed next frame, so this test always matches.
        if (step1.equalsIgnoreCase("Q83")) {
            setFocus("Q83.NEIN");
        }
    }

    /**
     * Quelle: "Q82/FUNKTION1/SEARCHBUTTON"
     */
    public void enterQ82__FUNKTION1__SEARCHBUTTON() {
        // Each search button runs the shared ADSearch on its own slot's name field, which is
        // refilled with the matching display names.
        ADSearch("Q82.FUNKTION1.NACHNAME");
    }

    /**
     * Quelle: "Q82/FUNKTION2/SEARCHBUTTON"
     */
    public void enterQ82__FUNKTION2__SEARCHBUTTON() {
        ADSearch("Q82.FUNKTION2.NACHNAME");
    }

    /**
     * Quelle: "Q82/FUNKTION3/SEARCHBUTTON"
     */
    public void enterQ82__FUNKTION3__SEARCHBUTTON() {
        ADSearch("Q82.FUNKTION3.NACHNAME");
    }


    /**
     * Quelle: "Q82/FUNKTION4/SEARCHBUTTON"
     */
    public void enterQ82__FUNKTION4__SEARCHBUTTON() {
        ADSearch("Q82.FUNKTION4.NACHNAME");
    }


    /**
     * Quelle: "Q82/FUNKTION5/SEARCHBUTTON"
     */
    public void enterQ82__FUNKTION5__SEARCHBUTTON() {
        ADSearch("Q82.FUNKTION5.NACHNAME");
    }


    /**
     * Quelle: "Q82/FUNKTION6/SEARCHBUTTON"
     */
    public void enterQ82__FUNKTION6__SEARCHBUTTON() {
        ADSearch("Q82.FUNKTION6.NACHNAME");
    }

    /**
     * Shared by the six change handlers: slot i's name field and search button are enabled only
     * while its function dropdown holds a real choice, e.g. i = 3 toggles Q82.FUNKTION3.NACHNAME
     * and Q82.FUNKTION3.SEARCHBUTTON.
     */
    public void Q82DropdownChanges(int i) {
        String objectName = "Q82.FUNKTION" + i;
        String auswahl = getString(objectName + ".AUSWAHL", "- Bitte ausw\u00ef\u00bf\u00bdhlen -");
        if (auswahl.equalsIgnoreCase("- Bitte ausw\u00ef\u00bf\u00bdhlen -")) {
            deactivate(objectName + ".NACHNAME");
            deactivate(objectName + ".SEARCHBUTTON");
        } else {
            activate(objectName + ".NACHNAME");
            activate(objectName + ".SEARCHBUTTON");
        }
    }

    /**
     * Quelle: "Q82.FUNKTION1.AUSWAHL"
     */
    public void changeQ82__FUNKTION1__AUSWAHL() {
        // Slot number passed to the shared handler; FUNKTION1 to FUNKTION6 map to 1 to 6.
        Q82DropdownChanges(1);
    }

    public void changeQ82__FUNKTION2__AUSWAHL() {
        Q82DropdownChanges(2);
    }

    public void changeQ82__FUNKTION3__AUSWAHL() {
        Q82DropdownChanges(3);
    }

    public void changeQ82__FUNKTION4__AUSWAHL() {
        Q82DropdownChanges(4);
    }

    public void changeQ82__FUNKTION5__AUSWAHL() {
        Q82DropdownChanges(5);
    }

    public void changeQ82__FUNKTION6__AUSWAHL() {
        Q82DropdownChanges(6);
    }

    /* Hotspot WEITER auf Q83 */
    public void enterQ83__WEITER()
    {
        info("Enter Hotspot Q83 - WEITER");

        PaehObjectData aData = new PaehObjectData();
        aData.frameName = "Q83";
        aData.resultCount = resultStack.size();

        String antwort = "";
        String step1 = "";

        // Ja always leads to Q84. Nein is tested afterwards and picks the next frame by the case
        // chosen in Q10.
        if (getBoolean("Q83.JA", false))
        {
            antwort = "Ja";
            step1 = "Q84";
        }
        // With Nein, the box 4 case continues with Q260 and the box 6 case with Q50; any other
        // case falls through to Q90 below.
        if (getBoolean("Q83.NEIN", false))
        {
            if (firstStep.equalsIgnoreCase("\u00ef\u00bf\u00bdnderung von leitenden Funktion/en"))
            {
                antwort = "Nein";
                step1 = "Q260";
            }
            if (firstStep.equalsIgnoreCase("MA kommt neu zur OE"))
            {
                antwort = "Nein";
                step1 = "Q50";
            }
            // The fallback applies only while no step has been chosen yet, so with both boxes
            // ticked and another case, Ja's Q84 is kept.
            if (step1.length() == 0)
            {
                antwort = "Nein";
                step1 = "Q90";
            }
        }

        // Neither box ticked leaves antwort empty and the frame is rejected.
        if (antwort.length() == 0)
        {
            JOptionPane.showMessageDialog(null, "Sie haben unzureichende Angaben gemacht.", "Personelle \u00ef\u00bf\u00bdnderungen", JOptionPane.INFORMATION_MESSAGE);
            setFocus("Q83.JA");
            return;
        }

        /* Neue Orte berechnen */
        JfpDynamicForms.Tupel dimension = getJfpDynamicForms().objectGetDimension(JfpDynamicForms.objectGetDimensionArea.RESOURCES, "A83");
        JfpDynamicForms.Tupel position = getJfpDynamicForms().objectGetPosition(JfpDynamicForms.objectGetPositionArea.OBJECTS, "Q83");
        double x = position.x_mm;
        double y = position.y_mm + dimension.y_mm;

        /* push fields */
        aData.pushCheckbox("Q83.JA", getBoolean("Q83.JA", false));
        aData.pushCheckbox("Q83.NEIN", getBoolean("Q83.NEIN", false));

        /* Merke Fokus und Seite */
        aData.focusObject = "Q83.NEIN";
        aData.nPage = page;

        /* Gibt es Seitenumbruch? */
        JfpDynamicForms.Tupel stepdimension = getJfpDynamicForms().objectGetDimension(JfpDynamicForms.objectGetDimensionArea.RESOURCES, step1);
        // The height of whichever of the four possible frames was chosen decides the page break.
        if (y + stepdimension.y_mm > 276)
        {
            appendPage();
            page++;
            copy("HEADER", page);
            copy("HEADER2", page);
            /* Standard-y-Wert nach Header */
            y = 30;
        }

        /* Stack merken */
        returnStack.push(aData);

        /* text in Zielobjekt fuellen */
        getJfpDynamicForms().objectReplace(JfpDynamicForms.objectReplaceSourceArea.RESOURCES, "A83", JfpDynamicForms.objectReplaceTargetArea.OBJECTS, "Q83");

        /* Objektname vorbelegen */
        set("A83.TEXT", antwort);

        /* Objekt kopieren */
        getJfpDynamicForms().objectCopy(JfpDynamicForms.objectCopySourceArea.RESOURCES, JfpDynamicForms.objectCopyTargetArea.OBJECTS, "", step1, "", page, x, y);

        /* Fokus setzen */
        if (step1.equalsIgnoreCase("Q84"))
        {
            // One focus target per possible next frame; exactly one of these tests matches step1.
            setFocus("Q84.FUNKTION1");
        }
        if (step1.equalsIgnoreCase("Q90"))
        {
            setFocus("Q90.ZIMMER");
        }
        if (step1.equalsIgnoreCase("Q260"))
        {
            setFocus("Q260.ZEILE1");
        }
        if (step1.equalsIgnoreCase("Q50"))
        {
            setFocus("Q50.FUNKTION1");
        }
    }

    /* Hotspot WEITER auf Q84 */
    public void enterQ84__WEITER()
    {
        info("Enter Hotspot Q84 - WEITER");

        // All ten function and OE fields are cleared first, so only slots passing the checks below
        // reach formData.
        formData.neuFunktion1 = "";
        formData.neuFunktion1OE = "";
        formData.neuFunktion2 = "";
        formData.neuFunktion2OE = "";
        formData.neuFunktion3 = "";
        formData.neuFunktion3OE = "";
        formData.neuFunktion4 = "";
        formData.neuFunktion4OE = "";
        formData.neuFunktion5 = "";
        formData.neuFunktion5OE = "";


        PaehObjectData aData = new PaehObjectData();
        // allright turns false as soon as a chosen function lacks its Geschaeftsbereich; it is
        // checked only after all five slots have been processed.
        boolean allright = true;
        aData.frameName = "Q84";
        aData.resultCount = resultStack.size();

        String antwort = "";
        String antwort1 = "";
        String antwort2 = "";
        String antwort3 = "";
        String antwort4 = "";
        String antwort5 = "";

        String step1 = "";
        String sg1 = "";
        String sg2 = "";
        String sg3 = "";
        String sg4 = "";
        String sg5 = "";

        // The next frame depends on the case chosen in Q10: box 4 leads to Q260, box 6 to Q50 and
        // every other case to Q90.
        if (firstStep.equalsIgnoreCase("\u00ef\u00bf\u00bdnderung von leitenden Funktion/en"))
        {
            step1 = "Q260";
        }
        if (firstStep.equalsIgnoreCase("MA kommt neu zur OE"))
        {
            step1 = "Q50";
        }
        if (step1.length() == 0)
        {
            step1 = "Q90";
        }

        // A missing value defaults to the placeholder and therefore counts as not chosen.
        antwort1 = getString("Q84.FUNKTION1", "- Bitte ausw\u00ef\u00bf\u00bdhlen -");
        antwort2 = getString("Q84.FUNKTION2", "- Bitte ausw\u00ef\u00bf\u00bdhlen -");
        antwort3 = getString("Q84.FUNKTION3", "- Bitte ausw\u00ef\u00bf\u00bdhlen -");
        antwort4 = getString("Q84.FUNKTION4", "- Bitte ausw\u00ef\u00bf\u00bdhlen -");
        antwort5 = getString("Q84.FUNKTION5", "- Bitte ausw\u00ef\u00bf\u00bdhlen -");

        if (!antwort1.equalsIgnoreCase("- Bitte ausw\u00ef\u00bf\u00bdhlen -"))
        {
            // "??" is the default for an unset Geschaeftsbereich, so a chosen function without it
            // empties the slot and marks the frame as incomplete.
            if (getString("Q84.FUNKTION1.GESCHAEFTSBEREICH", "??").equalsIgnoreCase("??"))
            {
                antwort1 = "";
                allright = false;
            }
            else
            {
                // The OE path starts with the Geschaeftsbereich and appends Referat, Fachbereich
                // and Sachgebiet with dots, each only if it is not the single-space default.
                // Example: Geschaeftsbereich 2 and Referat 21, others blank, give "2.21", and the
                // line becomes "function, 2.21".
                sg1 = getString("Q84.FUNKTION1.GESCHAEFTSBEREICH", "??");
                if (!getString("Q84.FUNKTION1.REFERAT", " ").equalsIgnoreCase(" "))
                {
                    sg1 += "." + getString("Q84.FUNKTION1.REFERAT", " ");
                }
                if (!getString("Q84.FUNKTION1.FACHBEREICH", " ").equalsIgnoreCase(" "))
                {
                    sg1 += "." + getString("Q84.FUNKTION1.FACHBEREICH", " ");
                }
                if (!getString("Q84.FUNKTION1.SACHGEBIET", " ").equalsIgnoreCase(" "))
                {
                    sg1 += "." + getString("Q84.FUNKTION1.SACHGEBIET", " ");
                }

                // The first slot is added without a separator; later slots add CR LF only when
                // antwort already holds a line.
                antwort += antwort1 + ", " + sg1;
            }
        }
        else
        {
            // An unchosen slot is set to empty, unlike Q82 and Q120, so the length checks further
            // down suffice for formData.
            antwort1 = "";
        }
        if (!antwort2.equalsIgnoreCase("- Bitte ausw\u00ef\u00bf\u00bdhlen -"))
        {
            if (getString("Q84.FUNKTION2.GESCHAEFTSBEREICH", "??").equalsIgnoreCase("??"))
            {
                antwort2 = "";
                allright = false;
            }
            else
            {
                sg2 = getString("Q84.FUNKTION2.GESCHAEFTSBEREICH", "??");
                if (!getString("Q84.FUNKTION2.REFERAT", " ").equalsIgnoreCase(" "))
                {
                    sg2 += "." + getString("Q84.FUNKTION2.REFERAT", " ");
                }
                if (!getString("Q84.FUNKTION2.FACHBEREICH", " ").equalsIgnoreCase(" "))
                {
                    sg2 += "." + getString("Q84.FUNKTION2.FACHBEREICH", " ");
                }
                if (!getString("Q84.FUNKTION2.SACHGEBIET", " ").equalsIgnoreCase(" "))
                {
                    sg2 += "." + getString("Q84.FUNKTION2.SACHGEBIET", " ");
                }
                
                if (antwort.length() > 0)
                {
                    antwort += "\r\n";
                }
                antwort += antwort2 + ", " + sg2;
            }
        }
        else
        {
            antwort2 = "";
        }

        if (!antwort3.equalsIgnoreCase("- Bitte ausw\u00ef\u00bf\u00bdhlen -"))
        {
            if (getString("Q84.FUNKTION3.GESCHAEFTSBEREICH", "??").equalsIgnoreCase("??"))
            {
                antwort3 = "";
                allright = false;
            }
            else
            {
                sg3 = getString("Q84.FUNKTION3.GESCHAEFTSBEREICH", "??");
                if (!getString("Q84.FUNKTION3.REFERAT", " ").equalsIgnoreCase(" "))
                {
                    sg3 += "." + getString("Q84.FUNKTION3.REFERAT", " ");
                }
                if (!getString("Q84.FUNKTION3.FACHBEREICH", " ").equalsIgnoreCase(" "))
                {
                    sg3 += "." + getString("Q84.FUNKTION3.FACHBEREICH", " ");
                }
                if (!getString("Q84.FUNKTION3.SACHGEBIET", " ").equalsIgnoreCase(" "))
                {
                    sg3 += "." + getString("Q84.FUNKTION3.SACHGEBIET", " ");
                }
                
                if (antwort.length() > 0)
                {
                    antwort += "\r\n";
                }
                antwort += antwort3 + ", " + sg3;
            }
        }
        else
        {
            antwort3 = "";
        }

        if (!antwort4.equalsIgnoreCase("- Bitte ausw\u00ef\u00bf\u00bdhlen -"))
        {
            if (getString("Q84.FUNKTION4.GESCHAEFTSBEREICH", "??").equalsIgnoreCase("??"))
            {
                antwort4 = "";
                allright = false;
            }
            else
            {
                sg4 = getString("Q84.FUNKTION4.GESCHAEFTSBEREICH", "??");
                if (!getString("Q84.FUNKTION4.REFERAT", " ").equalsIgnoreCase(" "))
                {
                    sg4 += "." + getString("Q84.FUNKTION4.REFERAT", " ");
                }
                if (!getString("Q84.FUNKTION4.FACHBEREICH", " ").equalsIgnoreCase(" "))
                {
                    sg4 += "." + getString("Q84.FUNKTION4.FACHBEREICH", " ");
                }
                if (!getString("Q84.FUNKTION4.SACHGEBIET", " ").equalsIgnoreCase(" "))
                {
                    sg4 += "." + getString("Q84.FUNKTION4.SACHGEBIET", " ");
                }
                
                if (antwort.length() > 0)
                {
                    antwort += "\r\n";
                }
                antwort += antwort4 + ", " + sg4;
            }
        }
        else
        {
            antwort4 = "";
        }
        
        if (!antwort5.equalsIgnoreCase("- Bitte ausw\u00ef\u00bf\u00bdhlen -"))
        {
            if (getString("Q84.FUNKTION5.GESCHAEFTSBEREICH", "??").equalsIgnoreCase("??"))
            {
                antwort5 = "";
                allright = false;
            }
            else
            {
                sg5 = getString("Q84.FUNKTION5.GESCHAEFTSBEREICH", "??");
                if (!getString("Q84.FUNKTION5.REFERAT", " ").equalsIgnoreCase(" "))
                {
                    sg5 += "." + getString("Q84.FUNKTION5.REFERAT", " ");
                }
                if (!getString("Q84.FUNKTION5.FACHBEREICH", " ").equalsIgnoreCase(" "))
                {
                    sg5 += "." + getString("Q84.FUNKTION5.FACHBEREICH", " ");
                }
                if (!getString("Q84.FUNKTION5.SACHGEBIET", " ").equalsIgnoreCase(" "))
                {
                    sg5 += "." + getString("Q84.FUNKTION5.SACHGEBIET", " ");
                }
                
                if (antwort.length() > 0)
                {
                    antwort += "\r\n";
                }
                antwort += antwort5 + ", " + sg5;
            }
        }
        else
        {
            antwort5 = "";
        }

        // If no slot was chosen at all, allright stays true and the frame proceeds with an empty
        // answer; only a chosen function without a Geschaeftsbereich is rejected.
        if (!allright)
        {
            JOptionPane.showMessageDialog(null, "Sie haben unzureichende Angaben gemacht.", "Personelle \u00ef\u00bf\u00bdnderungen", JOptionPane.INFORMATION_MESSAGE);
            setFocus("Q84.FUNKTION1");
            return;
        }

        /* Neue Orte berechnen */
        JfpDynamicForms.Tupel dimension = getJfpDynamicForms().objectGetDimension(JfpDynamicForms.objectGetDimensionArea.RESOURCES, "A84");
        JfpDynamicForms.Tupel position = getJfpDynamicForms().objectGetPosition(JfpDynamicForms.objectGetPositionArea.OBJECTS, "Q84");
        double x = position.x_mm;
        double y = position.y_mm + dimension.y_mm;

        /* push fields */
        aData.pushEditfield("Q84.FUNKTION1", getString("Q84.FUNKTION1", "- Bitte ausw\u00ef\u00bf\u00bdhlen -"));
        aData.pushEditfield("Q84.FUNKTION2", getString("Q84.FUNKTION2", "- Bitte ausw\u00ef\u00bf\u00bdhlen -"));
        aData.pushEditfield("Q84.FUNKTION3", getString("Q84.FUNKTION3", "- Bitte ausw\u00ef\u00bf\u00bdhlen -"));
        aData.pushEditfield("Q84.FUNKTION4", getString("Q84.FUNKTION4", "- Bitte ausw\u00ef\u00bf\u00bdhlen -"));
        aData.pushEditfield("Q84.FUNKTION5", getString("Q84.FUNKTION5", "- Bitte ausw\u00ef\u00bf\u00bdhlen -"));

        // The OE parts are saved with the single-space default, the value the checks above treat
        // as unset.
        aData.pushEditfield("Q84.FUNKTION1.GESCHAEFTSBEREICH", getString("Q84.FUNKTION1.GESCHAEFTSBEREICH", " "));
        aData.pushEditfield("Q84.FUNKTION2.GESCHAEFTSBEREICH", getString("Q84.FUNKTION2.GESCHAEFTSBEREICH", " "));
        aData.pushEditfield("Q84.FUNKTION3.GESCHAEFTSBEREICH", getString("Q84.FUNKTION3.GESCHAEFTSBEREICH", " "));
        aData.pushEditfield("Q84.FUNKTION4.GESCHAEFTSBEREICH", getString("Q84.FUNKTION4.GESCHAEFTSBEREICH", " "));
        aData.pushEditfield("Q84.FUNKTION5.GESCHAEFTSBEREICH", getString("Q84.FUNKTION5.GESCHAEFTSBEREICH", " "));

        aData.pushEditfield("Q84.FUNKTION1.REFERAT", getString("Q84.FUNKTION1.REFERAT", " "));
        aData.pushEditfield("Q84.FUNKTION2.REFERAT", getString("Q84.FUNKTION2.REFERAT", " "));
        aData.pushEditfield("Q84.FUNKTION3.REFERAT", getString("Q84.FUNKTION3.REFERAT", " "));
        aData.pushEditfield("Q84.FUNKTION4.REFERAT", getString("Q84.FUNKTION4.REFERAT", " "));
        aData.pushEditfield("Q84.FUNKTION5.REFERAT", getString("Q84.FUNKTION5.REFERAT", " "));

        aData.pushEditfield("Q84.FUNKTION1.FACHBEREICH", getString("Q84.FUNKTION1.FACHBEREICH", " "));
        aData.pushEditfield("Q84.FUNKTION2.FACHBEREICH", getString("Q84.FUNKTION2.FACHBEREICH", " "));
        aData.pushEditfield("Q84.FUNKTION3.FACHBEREICH", getString("Q84.FUNKTION3.FACHBEREICH", " "));
        aData.pushEditfield("Q84.FUNKTION4.FACHBEREICH", getString("Q84.FUNKTION4.FACHBEREICH", " "));
        aData.pushEditfield("Q84.FUNKTION5.FACHBEREICH", getString("Q84.FUNKTION5.FACHBEREICH", " "));

        aData.pushEditfield("Q84.FUNKTION1.SACHGEBIET", getString("Q84.FUNKTION1.SACHGEBIET", " "));
        aData.pushEditfield("Q84.FUNKTION2.SACHGEBIET", getString("Q84.FUNKTION2.SACHGEBIET", " "));
        aData.pushEditfield("Q84.FUNKTION3.SACHGEBIET", getString("Q84.FUNKTION3.SACHGEBIET", " "));
        aData.pushEditfield("Q84.FUNKTION4.SACHGEBIET", getString("Q84.FUNKTION4.SACHGEBIET", " "));
        aData.pushEditfield("Q84.FUNKTION5.SACHGEBIET", getString("Q84.FUNKTION5.SACHGEBIET", " "));

        // No focus object is stored for Q84 in this handler; nPage is taken before the page check
        // below.
        aData.nPage = page;

        /* NEU nur einmal vormerken */
        if (!resultStack.contains("NEU"))
        {
            // NEU is added only if missing; NEU5 is appended on each successful pass.
            resultStack.add("NEU");
        }

        /* Schritt markieren */
        resultStack.add("NEU5");

        /* Gewählte Funktionen mit OE merken */
        if (antwort1.length() > 0)
        {
            // Function and OE path are stored as separate values, which setContent writes into
            // F.NEU.FUNKTIONn and F.NEU.FUNKTIONn.OE.
            formData.neuFunktion1 = antwort1;
            formData.neuFunktion1OE = sg1;
        }
        if (antwort2.length() > 0)
        {
            formData.neuFunktion2 = antwort2;
            formData.neuFunktion2OE = sg2;
        }
        if (antwort3.length() > 0)
        {
            formData.neuFunktion3 = antwort3;
            formData.neuFunktion3OE = sg3;
        }
        if (antwort4.length() > 0)
        {
            formData.neuFunktion4 = antwort4;
            formData.neuFunktion4OE = sg4;
        }
        if (antwort5.length() > 0)
        {
            formData.neuFunktion5 = antwort5;
            formData.neuFunktion5OE = sg5;
        }


        /* Gibt es Seitenumbruch? */
        JfpDynamicForms.Tupel stepdimension = getJfpDynamicForms().objectGetDimension(JfpDynamicForms.objectGetDimensionArea.RESOURCES, step1);
        // The frame chosen from firstStep at the start decides the page break.
        if (y + stepdimension.y_mm > 276)
        {
            appendPage();
            page++;
            copy("HEADER", page);
            copy("HEADER2", page);
            /* Standard-y-Wert nach Header */
            y = 30;
        }

        /* Stack merken */
        returnStack.push(aData);

        /* text in Zielobjekt fuellen */
        getJfpDynamicForms().objectReplace(JfpDynamicForms.objectReplaceSourceArea.RESOURCES, "A84", JfpDynamicForms.objectReplaceTargetArea.OBJECTS, "Q84");

        /* Objektname vorbelegen */
        set("A84.TEXT", antwort);

        /* Objekt kopieren */
        getJfpDynamicForms().objectCopy(JfpDynamicForms.objectCopySourceArea.RESOURCES, JfpDynamicForms.objectCopyTargetArea.OBJECTS, "", step1, "", page, x, y);

        /* Fokus setzen */
        if (step1.equalsIgnoreCase("Q90"))
        {
            // One focus target per possible next frame; exactly one of these tests matches step1.
            setFocus("Q90.ZIMMER");
        }
        if (step1.equalsIgnoreCase("Q260"))
        {
            setFocus("Q260.ZEILE1");
        }
        if (step1.equalsIgnoreCase("Q50"))
        {
            setFocus("Q50.FUNKTION1");
        }
    }

    /* OE-Felder einer Funktion je nach Auswahl im Dropdown aktivieren oder deaktivieren */
    public void Q84DropdownChanges(int i)
    {
        // Enables or disables the four OE fields of slot i together, e.g. i = 2 toggles the
        // Geschaeftsbereich, Referat, Fachbereich and Sachgebiet fields of Q84.FUNKTION2.
        String objectName = "Q84.FUNKTION" + i;
        String auswahl = getString(objectName, "- Bitte ausw\u00ef\u00bf\u00bdhlen -");
        if (auswahl.equalsIgnoreCase("- Bitte ausw\u00ef\u00bf\u00bdhlen -"))
        {
            deactivate(objectName + ".GESCHAEFTSBEREICH");
            deactivate(objectName + ".REFERAT");
            deactivate(objectName + ".FACHBEREICH");
            deactivate(objectName + ".SACHGEBIET");
        }
        else
        {
            activate(objectName + ".GESCHAEFTSBEREICH");
            activate(objectName + ".REFERAT");
            activate(objectName + ".FACHBEREICH");
            activate(objectName + ".SACHGEBIET");
        }
    }

    /* changes */
    public void changeQ84__FUNKTION1()
    {
        // Slot number passed to the shared handler; FUNKTION1 to FUNKTION5 map to 1 to 5.
        Q84DropdownChanges(1);
    }

    public void changeQ84__FUNKTION2()
    {
        Q84DropdownChanges(2);
    }

    public void changeQ84__FUNKTION3()
    {
        Q84DropdownChanges(3);
    }

    public void changeQ84__FUNKTION4()
    {
        Q84DropdownChanges(4);
    }

    public void changeQ84__FUNKTION5()
    {
        Q84DropdownChanges(5);
    }

    /**
     * Requires a room number and a phone number, optionally a fax, and builds the answer from the
     * non-empty parts joined by commas.
     */
    public void                     enterQ90__WEITER()
    {
 info("Enter Hotspot Q90 - WEITER");
 // Cleared first so a rejected attempt leaves no old room, phone or fax values in formData.
 formData.neuZimmer = "";
 formData.neuTelefon = "";
 formData.neuTelefax = "";
 
        PaehObjectData                          aData = new PaehObjectData();
        aData.frameName = "Q90";
        aData.resultCount = resultStack.size();

        String                                  antwort = "";
        String                                  step1 = "";
        String
        
        errorMessage = "Sie haben kein";
        String                                  whatError = "";
        // The box 6 case continues with Q245, every other case with Q30.
        if (firstStep.equalsIgnoreCase("MA kommt neu zur OE"))
            step1 = "Q245";
        if (step1.length() == 0)
            step1 = "Q30";
        antwort = getString("Q90.ZIMMER", "");

  
  // The error text is assembled from fragments: both fields empty give "Sie haben keine
  // Zimmernummer und kein Telefon angegeben.", only the room empty gives "Sie haben keine
  // Zimmernummer angegeben.", only the phone empty gives "Sie haben kein Telefon angegeben."
  if ((getString("Q90.ZIMMER", "")).length() == 0)
   whatError += "e Zimmernummer";
  if ((getString("Q90.TELEFON", "")).length() == 0)
  {
      if (whatError.length() > 0)
        whatError += " und kein";
      whatError += " Telefon";
  }
  errorMessage += (whatError + " angegeben.");
  
        // A comma and space go between parts only when both sides are non-empty: room A1 and phone
        // 123 give "A1, 123"; a fax 456 added below gives "A1, 123, 456".
        if ((antwort.length() != 0) && (getString("Q90.TELEFON", "")).length() > 0)
            antwort += ", ";
        antwort += getString("Q90.TELEFON", "");

        // Either required field empty rejects the frame with the message built above.
        if (((getString("Q90.ZIMMER", "")).length() == 0) || ((getString("Q90.TELEFON", "")).length() == 0))
        {
         JOptionPane.showMessageDialog(null, errorMessage, "Personelle \u00ef\u00bf\u00bdnderungen",JOptionPane.INFORMATION_MESSAGE);
            setFocus("Q90.ZIMMER");
        }
        else
        {
            // The fax is optional; when empty, nothing is appended and no separator is added.
            if ((antwort.length() != 0) && (getString("Q90.FAX", "")).length() > 0)
                antwort += ", ";
            antwort += getString("Q90.FAX", "");

            JfpDynamicForms.Tupel                 dimension = getJfpDynamicForms().objectGetDimension(JfpDynamicForms.objectGetDimensionArea.RESOURCES, "A90");
            JfpDynamicForms.Tupel                 position = getJfpDynamicForms().objectGetPosition(JfpDynamicForms.objectGetPositionArea.OBJECTS, "Q90");
            double                  x = position.x_mm;
            double                  y = position.y_mm + dimension.y_mm;
            // The three fields are saved from the form, so a back step restores them as typed.
            aData.pushEditfield("Q90.ZIMMER", getString("Q90.ZIMMER", ""));
            aData.pushEditfield("Q90.TELEFON", getString("Q90.TELEFON", ""));
            aData.pushEditfield("Q90.FAX", getString("Q90.FAX", ""));
            aData.focusObject = "Q90.ZIMMER";
            aData.nPage = page;
            
            // NEU is added only if missing; NEU7 is appended on each successful pass.
            if (!resultStack.contains("NEU")) 
      resultStack.add("NEU");
            resultStack.add("NEU7");
            formData.neuZimmer = getString("Q90.ZIMMER", "");
            formData.neuTelefon = getString("Q90.TELEFON", "");
            formData.neuTelefax = getString("Q90.FAX", "");
            
            // Wenn der reservierte Platz nicht mehr ausreicht, neue Seite anlegen.
            dimension = getJfpDynamicForms().objectGetDimension(JfpDynamicForms.objectGetDimensionArea.RESOURCES, step1);
            // The variable that held the A90 height is reused for the height of the next frame, so
            // y has to be computed before this line.
            if ((y + dimension.y_mm) > 276.0)
            {
                appendPage();
                page++;
                copy("HEADER", page);
                copy("HEADER2", page);

                y = 30;
            }

            returnStack.push(aData);

            getJfpDynamicForms().objectReplace(JfpDynamicForms.objectReplaceSourceArea.RESOURCES, "A90", JfpDynamicForms.objectReplaceTargetArea.OBJECTS, "Q90");
            set("A90.TEXT", antwort);

            getJfpDynamicForms().objectCopy(JfpDynamicForms.objectCopySourceArea.RESOURCES, JfpDynamicForms.objectCopyTargetArea.OBJECTS, "", step1, "", page, x, y);
            // One focus target per possible next frame.
            if (step1.equalsIgnoreCase("Q30"))
                setFocus("Q30.RECHNERNAME");
            if (step1.equalsIgnoreCase("Q245"))
                setFocus("Q245.MAILPOSTFACH");
        }
    }
    /**
     * Takes the new organisational unit from up to four levels, an optional position number in
     * four parts and a temporary-work flag, and builds one answer line from them.
     */
    public void                     enterQ100__WEITER()
    {
 info("Enter Hotspot Q100 - WEITER");
 // Cleared first so a rejected attempt leaves no old unit, position or flag in formData.
 formData.neuSachgebiet = "";
 formData.neuPlanstelle = "";
 formData.neuZeitarbeit = "";
 
        PaehObjectData                          aData = new PaehObjectData();
        aData.frameName = "Q100";
        aData.resultCount = resultStack.size();

        String                                  antwort = "";
        String                                  antwort1 = "";
        String                                  antwort2 = "";
        String                                  antwort3 = "";
        String                                  antwort35 = "";
        String                                  antwort4 = "";
        String                                  antwort5 = "";
        String                                  antwort6 = "";
        String                                  antwort7 = "";
        String                                  planstelle = "";
        String                                  step1 = "Q250";
        String                                  sachgebiet = "";
  
        boolean                 zeitarbeit = false;

        // The box 8 case continues with Q210, every other case with the default Q250.
        if (firstStep.equalsIgnoreCase("Azubi/Praktikant/Anw\u00ef\u00bf\u00bdrter kommt neu zur OE"))
            step1 = "Q210";

  

            // "??" is the default of an unset Geschaeftsbereich, while the lower levels default to
            // a single space; the checks below rely on exactly these defaults.
            antwort1 = getString("Q100.GESCHAEFTSBEREICH", "??");
            antwort2 = getString("Q100.REFERAT", " ");
            antwort3 = getString("Q100.FACHBEREICH", " ");
            antwort35 = getString("Q100.SACHGEBIET", " ");
            antwort4 = getString("Q100.PLANSTELLE.NUMMER1", "");
            antwort5 = getString("Q100.PLANSTELLE.NUMMER2", "");
            antwort6 = getString("Q100.PLANSTELLE.NUMMER3", "");
            antwort7 = getString("Q100.PLANSTELLE.NUMMER4", "");
            zeitarbeit = getBoolean("Q100.ZEITARBEIT", false);

            // Without a Geschaeftsbereich the frame is rejected with a message and focus on that
            // field.
            if (antwort1.equalsIgnoreCase("??"))
            {
    JOptionPane.showMessageDialog(null, "Sie haben unzureichende Angaben gemacht.", "Personelle \u00ef\u00bf\u00bdnderungen",JOptionPane.INFORMATION_MESSAGE);
                setFocus("Q100.GESCHAEFTSBEREICH");
            }
            else
            {

                // A position number needs all four parts once the first is filled; a partial
                // number ends the handler silently, without a message. Example: 12, 345, 6 and 7
                // give "12 345-6-7".
                if (antwort4.length() > 0)
                {
                    if ((antwort5.length() == 0) || (antwort6.length() == 0) || (antwort7.length() == 0))
                    {
                        return;
                    }
                    else planstelle = antwort4 + " " + antwort5 + "-" + antwort6 + "-" + antwort7;
                }


                // The label names the deepest filled level. Referat and Fachbereich blank gives
                // the Geschaeftsbereich alone; Referat set, Fachbereich blank gives "Referat
                // GB.R"; with Fachbereich too "Fachbereich GB.R.F", and with Sachgebiet
                // "Sachgebiet GB.R.F.S". A Fachbereich without a Referat matches none of the four
                // cases, leaving antwort and sachgebiet empty.
                if (antwort2.equalsIgnoreCase(" ") && antwort3.equalsIgnoreCase(" "))
                {
                    antwort = "Gesch\u00ef\u00bf\u00bdftsbbereich " + antwort1;
                    sachgebiet = antwort1;
                }

                if (!antwort2.equalsIgnoreCase(" ") && antwort3.equalsIgnoreCase(" "))
                {
                    antwort = "Referat " + antwort1 + "." + antwort2;
                    sachgebiet = antwort1 + "." + antwort2;
                }

                if (!antwort2.equalsIgnoreCase(" ") && !antwort3.equalsIgnoreCase(" ") && antwort35.equalsIgnoreCase(" "))
                {
                    antwort = "Fachbereich " + antwort1 + "." + antwort2 + "." + antwort3;
                    sachgebiet = antwort1 + "." + antwort2 + "." + antwort3;
                }

                if (!antwort2.equalsIgnoreCase(" ") && !antwort3.equalsIgnoreCase(" ") && !antwort35.equalsIgnoreCase(" "))
                {
                    antwort = "Sachgebiet " + antwort1 + "." + antwort2 + "." + antwort3 + "." + antwort35;
                    sachgebiet = antwort1 + "." + antwort2 + "." + antwort3 + "." + antwort35;
                }

                // Optional parts follow the unit: unit 2.21 with position 12 345-6-7 and temporary
                // work gives "Referat 2.21, Planstelle 12 345-6-7, Zeitarbeit".
                if (planstelle.length() > 0)
                    antwort += (", Planstelle " + planstelle);
                if (zeitarbeit)
                    antwort += ", Zeitarbeit";

                JfpDynamicForms.Tupel                 dimension = getJfpDynamicForms().objectGetDimension(JfpDynamicForms.objectGetDimensionArea.RESOURCES, "A100");
                JfpDynamicForms.Tupel                 position = getJfpDynamicForms().objectGetPosition(JfpDynamicForms.objectGetPositionArea.OBJECTS, "Q100");
                double                  x = position.x_mm;
                double                  y = position.y_mm + dimension.y_mm;
                // All eight text fields and the checkbox are saved so a back step restores the
                // frame as left.
                aData.pushEditfield("Q100.GESCHAEFTSBEREICH", antwort1);
                aData.pushEditfield("Q100.REFERAT", antwort2);
                aData.pushEditfield("Q100.FACHBEREICH", antwort3);
                aData.pushEditfield("Q100.SACHGEBIET", antwort35);
                aData.pushEditfield("Q100.PLANSTELLE.NUMMER1", antwort4);
                aData.pushEditfield("Q100.PLANSTELLE.NUMMER2", antwort5);
                aData.pushEditfield("Q100.PLANSTELLE.NUMMER3", antwort6);
                aData.pushEditfield("Q100.PLANSTELLE.NUMMER4", antwort7);
                aData.pushCheckbox("Q100.ZEITARBEIT", zeitarbeit);
                aData.focusObject = "Q100.ABTEILUNG";
                aData.nPage = page;
                
                // NEU is added only if missing; NEU3 is appended on each successful pass.
                if (!resultStack.contains("NEU")) 
      resultStack.add("NEU");
                resultStack.add("NEU3");
                // formData receives the dotted unit path without the level label, and the position
                // number only when one was given.
                if (sachgebiet.length() > 0)
                    formData.neuSachgebiet = sachgebiet;
                if (planstelle.length() > 0)
                    formData.neuPlanstelle = planstelle;
                if (zeitarbeit)
                    formData.neuZeitarbeit = "Zeitarbeit";

    // Wenn der reservierte Platz nicht mehr ausreicht, neue Seite anlegen.
                dimension = getJfpDynamicForms().objectGetDimension(JfpDynamicForms.objectGetDimensionArea.RESOURCES, step1);
                // The variable that held the A100 height now holds the height of the next frame,
                // so y was computed from it beforehand.
                if ((y + dimension.y_mm) > 276.0)
                {
                    appendPage();
                    page++;
                    copy("HEADER", page);
                    copy("HEADER2", page);

                    y = 30;
                }

                returnStack.push(aData);

                getJfpDynamicForms().objectReplace(JfpDynamicForms.objectReplaceSourceArea.RESOURCES, "A100", JfpDynamicForms.objectReplaceTargetArea.OBJECTS, "Q100");
                set("A100.TEXT", antwort);

                getJfpDynamicForms().objectCopy(JfpDynamicForms.objectCopySourceArea.RESOURCES, JfpDynamicForms.objectCopyTargetArea.OBJECTS, "", step1, "", page, x, y);
                // One focus target per possible next frame.
                if (step1.equalsIgnoreCase("Q250"))
                    setFocus("Q250.DIENSTLEISTUNGEN");
                if (step1.equalsIgnoreCase("Q210"))
                    setFocus("Q210.DATUMVON");
            }
    }

    public void changeQ100__PLANSTELLE__NUMMER1()
    {
        String                  value = getString("Q100.PLANSTELLE.NUMMER1", "");
        // Typing moves on automatically once a part has its expected length: 2 characters in the
        // first part, 3 in the second, 1 in the third; the fourth part has no automatic jump.
        if (value.length() == 2)
            setFocus("Q100.PLANSTELLE.NUMMER2");
    }

    public void changeQ100__PLANSTELLE__NUMMER2()
    {
        String                  value = getString("Q100.PLANSTELLE.NUMMER2", "");
        if (value.length() == 3)
            setFocus("Q100.PLANSTELLE.NUMMER3");
    }

    public void changeQ100__PLANSTELLE__NUMMER3()
    {
        String                  value = getString("Q100.PLANSTELLE.NUMMER3", "");
        if (value.length() == 1)
            setFocus("Q100.PLANSTELLE.NUMMER4");
    }

    public void enterQ110__WEITER()
    {
 info("Enter Hotspot Q110 - WEITER");
 formData.aendAbmeldung = "";
 
        PaehObjectData                          aData = new PaehObjectData();
        aData.frameName = "Q110";
        aData.resultCount = resultStack.size();
        String                                  antwort = "";
        // Q120 always follows the reason for leaving.
        String                                  step1 = "Q120";

        // The boxes are tested in order and a later ticked box overwrites antwort, so CHECKBOX5
        // wins over all others and CHECKBOX1 counts only when ticked alone.
        if (getBoolean("Q110.CHECKBOX1", false))
            antwort = "Komplettes Ausscheiden";
        if (getBoolean("Q110.CHECKBOX2", false))
            antwort = "Wechsel in eine andere OE";
        if (getBoolean("Q110.CHECKBOX3", false))
            antwort = "Mutterschutz";
        if (getBoolean("Q110.CHECKBOX4", false))
            antwort = "Elternzeit / Erziehungsurlaub";
        if (getBoolean("Q110.CHECKBOX5", false))
            antwort = "Sonderurlaub";

        // No ticked box leaves antwort empty; the user is told and focus goes to the first box.
        if (antwort.length() == 0)
        {
            JOptionPane.showMessageDialog(null, "Sie haben unzureichende Angaben gemacht.", "Personelle \u00ef\u00bf\u00bdnderungen",JOptionPane.INFORMATION_MESSAGE);
            setFocus("Q110.CHECKBOX1");
        }
        else
        {

            JfpDynamicForms.Tupel                 dimension = getJfpDynamicForms().objectGetDimension(JfpDynamicForms.objectGetDimensionArea.RESOURCES, "A110");
            JfpDynamicForms.Tupel                 position = getJfpDynamicForms().objectGetPosition(JfpDynamicForms.objectGetPositionArea.OBJECTS, "Q110");
            double                  x = position.x_mm;
            double                  y = position.y_mm + dimension.y_mm;
            // All five checkbox states are saved so a back step restores the exact selection.
            aData.pushCheckbox("Q110.CHECKBOX1", getBoolean("Q110.CHECKBOX1", false));
            aData.pushCheckbox("Q110.CHECKBOX2", getBoolean("Q110.CHECKBOX2", false));
            aData.pushCheckbox("Q110.CHECKBOX3", getBoolean("Q110.CHECKBOX3", false));
            aData.pushCheckbox("Q110.CHECKBOX4", getBoolean("Q110.CHECKBOX4", false));
            aData.pushCheckbox("Q110.CHECKBOX5", getBoolean("Q110.CHECKBOX5", false));
            aData.focusObject = "Q110.CHECKBOX1";
            aData.nPage = page;
            
            // AENDERUNG2 is appended without adding NEU, unlike most later steps.
            resultStack.add("AENDERUNG2");
            if (antwort.length() > 0)
                formData.aendAbmeldung = antwort;

            // Wenn der reservierte Platz nicht mehr ausreicht, neue Seite anlegen.
            dimension = getJfpDynamicForms().objectGetDimension(JfpDynamicForms.objectGetDimensionArea.RESOURCES, step1);
            if ((y + dimension.y_mm) > 276.0)
            {
                appendPage();
                page++;
                copy("HEADER", page);
                copy("HEADER2", page);

                y = 30;
            }

            returnStack.push(aData);

            getJfpDynamicForms().objectReplace(JfpDynamicForms.objectReplaceSourceArea.RESOURCES, "A110", JfpDynamicForms.objectReplaceTargetArea.OBJECTS, "Q110");
            set("A110.TEXT", antwort);
            getJfpDynamicForms().objectCopy(JfpDynamicForms.objectCopySourceArea.RESOURCES, JfpDynamicForms.objectCopyTargetArea.OBJECTS, "", step1, "", page, x, y);
            // Q120 is the fixed next frame, so this test always matches.
            if (step1.equalsIgnoreCase("Q120"))
                setFocus("Q120.FUNKTION1.AUSWAHL");
        }
    }

   /*
    * Each enterXxx__WEITER handler follows the same order: validate the frame, record its field
    * values on returnStack, swap the question frame for its answer frame, then draw the next step
    * directly below it, adding a page when it would run past the bottom.
    */
	// Enter Hotspot - WEITER

	public void enterQ120__WEITER() {
		info("Enter Hotspot Q120 - WEITER");

        // All twelve function and name fields are cleared first, so only slots passing the checks
        // below reach formData.
        formData.aendAbgabefunktion1 = "";
 		formData.aendAbgabename1 = "";
 		formData.aendAbgabefunktion2 = "";
 		formData.aendAbgabename2 = "";
 		formData.aendAbgabefunktion3 = "";
 		formData.aendAbgabename3 = "";
 		formData.aendAbgabefunktion4 = "";
 		formData.aendAbgabename4 = "";
 		formData.aendAbgabefunktion5 = "";
 		formData.aendAbgabename5 = "";
 		formData.aendAbgabefunktion6 = "";
 		formData.aendAbgabename6 = "";   

		PaehObjectData aData = new PaehObjectData();

		aData.frameName = "Q120";
		aData.resultCount = resultStack.size();

		String antwort = "";
 		String antwort1 = "";
 		String antwort2 = "";
 		String antwort3 = "";
 		String antwort4 = "";
 		String antwort5 = "";
 		String antwort6 = "";

		// Q30, the computer name, always follows the handover of functions.
		String step1 = "Q30";

        // A missing value defaults to the placeholder and counts as not chosen.
        antwort1 = getString("Q120.FUNKTION1.AUSWAHL", "- Bitte ausw\u00ef\u00bf\u00bdhlen -");
        antwort2 = getString("Q120.FUNKTION2.AUSWAHL", "- Bitte ausw\u00ef\u00bf\u00bdhlen -");
        antwort3 = getString("Q120.FUNKTION3.AUSWAHL", "- Bitte ausw\u00ef\u00bf\u00bdhlen -");
        antwort4 = getString("Q120.FUNKTION4.AUSWAHL", "- Bitte ausw\u00ef\u00bf\u00bdhlen -");
        antwort5 = getString("Q120.FUNKTION5.AUSWAHL", "- Bitte ausw\u00ef\u00bf\u00bdhlen -");
        antwort6 = getString("Q120.FUNKTION6.AUSWAHL", "- Bitte ausw\u00ef\u00bf\u00bdhlen -");
        
        // Same rule as in Q82: a chosen function counts only with a name containing a comma and
        // space, giving "function -> name"; a chosen function with any other name empties the
        // slot, while an unchosen slot keeps the placeholder.
        if (!antwort1.equalsIgnoreCase("- Bitte ausw\u00ef\u00bf\u00bdhlen -")) {
			if ((getString("Q120.FUNKTION1.NACHNAME", "").length() != 0) && getString("Q120.FUNKTION1.NACHNAME", "").contains(", ")) {
				antwort1 = antwort1 + " -> " + getString("Q120.FUNKTION1.NACHNAME", "");
				antwort = antwort1;
			} else {
				antwort1 = "";
			}
		}
        
        if (!antwort2.equalsIgnoreCase("- Bitte ausw\u00ef\u00bf\u00bdhlen -")) {
			if ((getString("Q120.FUNKTION2.NACHNAME", "").length() != 0) && getString("Q120.FUNKTION2.NACHNAME", "").contains(", ")) {
				antwort2 = antwort2 + " -> " + getString("Q120.FUNKTION2.NACHNAME", "");
				if (antwort.length() > 0) {
					antwort = antwort + "\r\n";
				}
				antwort = antwort + antwort2;				
			} else {
				antwort2 = "";
			}
		}

        if (!antwort3.equalsIgnoreCase("- Bitte ausw\u00ef\u00bf\u00bdhlen -")) {
			if ((getString("Q120.FUNKTION3.NACHNAME", "").length() != 0) && getString("Q120.FUNKTION3.NACHNAME", "").contains(", ")) {
				antwort3 = antwort3 + " -> " + getString("Q120.FUNKTION3.NACHNAME", "");
				if (antwort.length() > 0) {
					antwort = antwort + "\r\n";
				}
				antwort = antwort + antwort3;				
			} else {
				antwort3 = "";
			}
		}
        
        if (!antwort4.equalsIgnoreCase("- Bitte ausw\u00ef\u00bf\u00bdhlen -")) {
			if ((getString("Q120.FUNKTION4.NACHNAME", "").length() != 0) && getString("Q120.FUNKTION4.NACHNAME", "").contains(", ")) {
				antwort4 = antwort4 + " -> " + getString("Q120.FUNKTION4.NACHNAME", "");
				if (antwort.length() > 0) {
					antwort = antwort + "\r\n";
				}
				antwort = antwort + antwort4;				
			} else {
				antwort4 = "";
			}
		}
        
        if (!antwort5.equalsIgnoreCase("- Bitte ausw\u00ef\u00bf\u00bdhlen -")) {
			if ((getString("Q120.FUNKTION5.NACHNAME", "").length() != 0) && getString("Q120.FUNKTION5.NACHNAME", "").contains(", ")) {
				antwort5 = antwort5 + " -> " + getString("Q120.FUNKTION5.NACHNAME", "");
				if (antwort.length() > 0) {
					antwort = antwort + "\r\n";
				}
				antwort = antwort + antwort5;				
			} else {
				antwort5 = "";
			}
		}
        
        if (!antwort6.equalsIgnoreCase("- Bitte ausw\u00ef\u00bf\u00bdhlen -")) {
			if ((getString("Q120.FUNKTION6.NACHNAME", "").length() != 0) && getString("Q120.FUNKTION6.NACHNAME", "").contains(", ")) {
				antwort6 = antwort6 + " -> " + getString("Q120.FUNKTION6.NACHNAME", "");
				if (antwort.length() > 0) {
					antwort = antwort + "\r\n";
				}
				antwort = antwort + antwort6;				
			} else {
				antwort6 = "";
			}
		}
	        
		// Unlike Q82 there is a single check: no valid slot at all, whether functions were
		// unchosen or names invalid, rejects the frame with focus on the first dropdown.
		if (antwort.length() == 0) {
			JOptionPane.showMessageDialog(null, "Sie haben unzureichende Angaben gemacht.",
					"Personelle \u00ef\u00bf\u00bdnderungen", JOptionPane.INFORMATION_MESSAGE);
			setFocus("Q120.FUNKTION1.AUSWAHL");
			return;
		}

		JfpDynamicForms.Tupel dimension = getJfpDynamicForms().objectGetDimension(
				JfpDynamicForms.objectGetDimensionArea.RESOURCES, "A120");
		JfpDynamicForms.Tupel position = getJfpDynamicForms().objectGetPosition(
				JfpDynamicForms.objectGetPositionArea.OBJECTS, "Q120");

		double x = position.x_mm;
		double y = position.y_mm + dimension.y_mm;

		// All six dropdowns and name fields are saved as they stand, placeholders included, for a
		// back step.
		aData.pushEditfield("Q120.FUNKTION1.AUSWAHL",
				getString("Q120.FUNKTION1.AUSWAHL", "- Bitte ausw\u00ef\u00bf\u00bdhlen -"));
		aData.pushEditfield("Q120.FUNKTION2.AUSWAHL", 
				getString("Q120.FUNKTION2.AUSWAHL", "- Bitte ausw\u00ef\u00bf\u00bdhlen -"));
		aData.pushEditfield("Q120.FUNKTION3.AUSWAHL", 
				getString("Q120.FUNKTION3.AUSWAHL", "- Bitte ausw\u00ef\u00bf\u00bdhlen -"));
		aData.pushEditfield("Q120.FUNKTION4.AUSWAHL", 
				getString("Q120.FUNKTION4.AUSWAHL", "- Bitte ausw\u00ef\u00bf\u00bdhlen -"));
		aData.pushEditfield("Q120.FUNKTION5.AUSWAHL", 
				getString("Q120.FUNKTION5.AUSWAHL", "- Bitte ausw\u00ef\u00bf\u00bdhlen -"));
		aData.pushEditfield("Q120.FUNKTION6.AUSWAHL", 
				getString("Q120.FUNKTION6.AUSWAHL", "- Bitte ausw\u00ef\u00bf\u00bdhlen -"));
		aData.pushEditfield("Q120.FUNKTION1.NACHNAME", 
				getString("Q120.FUNKTION1.NACHNAME", "- Bitte ausw\u00ef\u00bf\u00bdhlen -"));
		aData.pushEditfield("Q120.FUNKTION2.NACHNAME", 
				getString("Q120.FUNKTION2.NACHNAME", "- Bitte ausw\u00ef\u00bf\u00bdhlen -"));
		aData.pushEditfield("Q120.FUNKTION3.NACHNAME", 
				getString("Q120.FUNKTION3.NACHNAME", "- Bitte ausw\u00ef\u00bf\u00bdhlen -"));
		aData.pushEditfield("Q120.FUNKTION4.NACHNAME", 
				getString("Q120.FUNKTION4.NACHNAME", "- Bitte ausw\u00ef\u00bf\u00bdhlen -"));
		aData.pushEditfield("Q120.FUNKTION5.NACHNAME", 
				getString("Q120.FUNKTION5.NACHNAME", "- Bitte ausw\u00ef\u00bf\u00bdhlen -"));
		aData.pushEditfield("Q120.FUNKTION6.NACHNAME", 
				getString("Q120.FUNKTION6.NACHNAME", "- Bitte ausw\u00ef\u00bf\u00bdhlen -"));

		aData.nPage = page;

		// NEU is added only if missing; AENDERUNG3 is appended on each pass, the same fragment
		// name Q82 records.
		if (!resultStack.contains("NEU")) {
			resultStack.add("NEU");
		}
		resultStack.add("AENDERUNG3");

		// Both conditions are needed because an unchosen slot still holds the placeholder text in
		// antwortN.
		if ((antwort1.length() > 0)) {
			if (!antwort1.equalsIgnoreCase(("- Bitte ausw\u00ef\u00bf\u00bdhlen -")))  {
				formData.aendAbgabefunktion1 = getString("Q120.FUNKTION1.AUSWAHL", "- Bitte ausw\u00ef\u00bf\u00bdhlen -");
				formData.aendAbgabename1 = getString("Q120.FUNKTION1.NACHNAME", "- Bitte ausw\u00ef\u00bf\u00bdhlen -");
			}
		}
        if ((antwort2.length() > 0)) {
        	if (!antwort2.equalsIgnoreCase("- Bitte ausw\u00ef\u00bf\u00bdhlen -")) {
				formData.aendAbgabefunktion2 = getString("Q120.FUNKTION2.AUSWAHL", "- Bitte ausw\u00ef\u00bf\u00bdhlen -");
				formData.aendAbgabename2 = getString("Q120.FUNKTION2.NACHNAME", "- Bitte ausw\u00ef\u00bf\u00bdhlen -");
        	}
		}
        if ((antwort3.length() > 0)) {
        	if (!antwort3.equalsIgnoreCase("- Bitte ausw\u00ef\u00bf\u00bdhlen -")) {
				formData.aendAbgabefunktion3 = getString("Q120.FUNKTION3.AUSWAHL", "- Bitte ausw\u00ef\u00bf\u00bdhlen -");
				formData.aendAbgabename3 = getString("Q120.FUNKTION3.NACHNAME", "- Bitte ausw\u00ef\u00bf\u00bdhlen -");
        	}
		}
        if ((antwort4.length() > 0)) {
        	if (!antwort4.equalsIgnoreCase("- Bitte ausw\u00ef\u00bf\u00bdhlen -")) {
				formData.aendAbgabefunktion4 = getString("Q120.FUNKTION4.AUSWAHL", "- Bitte ausw\u00ef\u00bf\u00bdhlen -");
				formData.aendAbgabename4 = getString("Q120.FUNKTION4.NACHNAME", "- Bitte ausw\u00ef\u00bf\u00bdhlen -");
        	}
		}
        if ((antwort5.length() > 0)) {
        	if (!antwort5.equalsIgnoreCase("- Bitte ausw\u00ef\u00bf\u00bdhlen -")) {
				formData.aendAbgabefunktion5 = getString("Q120.FUNKTION5.AUSWAHL", "- Bitte ausw\u00ef\u00bf\u00bdhlen -");
				formData.aendAbgabename5 = getString("Q120.FUNKTION5.NACHNAME", "- Bitte ausw\u00ef\u00bf\u00bdhlen -");
        	}
		}
        if ((antwort6.length() > 0)) {
        	if (!antwort6.equalsIgnoreCase("- Bitte ausw\u00ef\u00bf\u00bdhlen -")) {
				formData.aendAbgabefunktion6 = getString("Q120.FUNKTION6.AUSWAHL", "- Bitte ausw\u00ef\u00bf\u00bdhlen -");
				formData.aendAbgabename6 = getString("Q120.FUNKTION6.NACHNAME", "- Bitte ausw\u00ef\u00bf\u00bdhlen -");
        	}
		}


		// Q30 is the fixed next frame, so its height alone decides the page break.
		JfpDynamicForms.Tupel stepdimension = getJfpDynamicForms().objectGetDimension(JfpDynamicForms.objectGetDimensionArea.RESOURCES, step1);

		// Start a new page when the next step no longer fits
		if (y + stepdimension.y_mm > 276) {
			appendPage();
			page++;
			copy("HEADER", page);
			copy("HEADER2", page);
			y = 30;
		}

		// Pushed only after validation and the page check, like in every other WEITER handler.
		this.returnStack.push(aData);

		getJfpDynamicForms().objectReplace(JfpDynamicForms.objectReplaceSourceArea.RESOURCES, "A120",
				JfpDynamicForms.objectReplaceTargetArea.OBJECTS, "Q120");
		set("A120.TEXT", antwort);

		getJfpDynamicForms().objectCopy(JfpDynamicForms.objectCopySourceArea.RESOURCES,
				JfpDynamicForms.objectCopyTargetArea.OBJECTS, "", step1, "", page, x, y);

		// Q30 is the fixed next frame, so this test always matches.
		if (step1.equalsIgnoreCase("Q30")) {
			setFocus("Q30.RECHNERNAME");
		}
	}
	
	// Enter Hotspot - FUNKTION1__SEARCHBUTTON
    
    public void enterQ120__FUNKTION1__SEARCHBUTTON() {
        // Each search button runs the shared ADSearch on its own slot's name field.
        ADSearch("Q120.FUNKTION1.NACHNAME");
    }


	// Enter Hotspot - FUNKTION2__SEARCHBUTTON
    
    public void enterQ120__FUNKTION2__SEARCHBUTTON() {
        ADSearch("Q120.FUNKTION2.NACHNAME");
    }


	// Enter Hotspot - FUNKTION3__SEARCHBUTTON
    
    public void enterQ120__FUNKTION3__SEARCHBUTTON() {
        ADSearch("Q120.FUNKTION3.NACHNAME");
    }


	// Enter Hotspot - FUNKTION4__SEARCHBUTTON
    
    public void enterQ120__FUNKTION4__SEARCHBUTTON() {
        ADSearch("Q120.FUNKTION4.NACHNAME");
    }


	// Enter Hotspot - FUNKTION5__SEARCHBUTTON
    
    public void enterQ120__FUNKTION5__SEARCHBUTTON() {
        ADSearch("Q120.FUNKTION5.NACHNAME");
    }


	// Enter Hotspot - FUNKTION6__SEARCHBUTTON
    
    public void enterQ120__FUNKTION6__SEARCHBUTTON() {
        ADSearch("Q120.FUNKTION6.NACHNAME");
    }

    // Enables name field and search button only when a function is selected
    public void Q120DropdownChanges (int i) {
    	// Slot i's name field and search button are enabled only while its function dropdown holds
    	// a real choice, e.g. i = 4 toggles Q120.FUNKTION4.NACHNAME and
    	// Q120.FUNKTION4.SEARCHBUTTON.
    	String objectName = "Q120.FUNKTION" + i;
        String auswahl = getString(objectName + ".AUSWAHL", "- Bitte ausw\u00ef\u00bf\u00bdhlen -");
        if (auswahl.equalsIgnoreCase("- Bitte ausw\u00ef\u00bf\u00bdhlen -")) {
            deactivate(objectName + ".NACHNAME");
	        deactivate(objectName + ".SEARCHBUTTON");
        } else {
            activate(objectName + ".NACHNAME");
	        activate(objectName + ".SEARCHBUTTON");
        }
    }


    // Change FUNKTION1 - Auswahl

	public void changeQ120__FUNKTION1__AUSWAHL() {
		// Slot number passed to the shared handler; FUNKTION1 to FUNKTION6 map to 1 to 6.
		Q120DropdownChanges(1);
    }

    // Change FUNKTION2 - Auswahl

	public void changeQ120__FUNKTION2__AUSWAHL() {
		Q120DropdownChanges(2);
    }

    // Change FUNKTION3 - Auswahl

	public void changeQ120__FUNKTION3__AUSWAHL() {
		Q120DropdownChanges(3);
    }

    // Change FUNKTION4 - Auswahl

	public void changeQ120__FUNKTION4__AUSWAHL() {
		Q120DropdownChanges(4);
    }

    // Change FUNKTION5 - Auswahl

	public void changeQ120__FUNKTION5__AUSWAHL() {
		Q120DropdownChanges(5);
    }

    // Change FUNKTION6 - Auswahl

	public void changeQ120__FUNKTION6__AUSWAHL() {
		Q120DropdownChanges(6);
    }
    
    // Enter Hotspot - WEITER

	public void enterQ130__WEITER() {
		info("Enter Hotspot Q130 - WEITER");

		PaehObjectData aData = new PaehObjectData();

		aData.frameName = "Q130";
		aData.resultCount = resultStack.size();

		String antwort = "";

		String step1 = "";

		// Nein leads to Q140, where the person is typed in by hand; Ja leads to Q20 with the
		// directory search. Ja is tested second and wins when both are ticked.
		if (getBoolean("Q130.NEIN", false)) {
			antwort = "Nein.";
			step1 = "Q140";
		}

		if (getBoolean("Q130.JA", false)) {
			antwort = "Ja.";
			step1 = "Q20";
		}

		// Validation uses step1 instead of antwort; both are set together, so the effect is the
		// same.
		if (step1.length() == 0) {
			JOptionPane.showMessageDialog(null,
					"Sie haben unzureichende Angaben gemacht.",
					"Personelle \u00ef\u00bf\u00bdnderungen", JOptionPane.INFORMATION_MESSAGE);
			setFocus("Q130.NEIN");
			return;
		}

		JfpDynamicForms.Tupel dimension = getJfpDynamicForms().objectGetDimension(
				JfpDynamicForms.objectGetDimensionArea.RESOURCES, "A130");
		JfpDynamicForms.Tupel position = getJfpDynamicForms().objectGetPosition(
				JfpDynamicForms.objectGetPositionArea.OBJECTS, "Q130");

		double x = position.x_mm;
		double y = position.y_mm + dimension.y_mm;

		// Both checkbox states are saved so a back step restores the selection.
		aData.pushCheckbox("Q130.NEIN", getBoolean("Q130.NEIN", false));
		aData.pushCheckbox("Q130.JA", getBoolean("Q130.JA", false));

		aData.focusObject = "Q130.NEIN";

		aData.nPage = page;

		JfpDynamicForms.Tupel stepdimension = getJfpDynamicForms().objectGetDimension(
				JfpDynamicForms.objectGetDimensionArea.RESOURCES, step1);

		if (y + stepdimension.y_mm > 276) {
			appendPage();

			page++;

			copy("HEADER", page);
			copy("HEADER2", page);

			y = 30;
		}

		this.returnStack.push(aData);

		getJfpDynamicForms().objectReplace(JfpDynamicForms.objectReplaceSourceArea.RESOURCES,
				"A130", JfpDynamicForms.objectReplaceTargetArea.OBJECTS, "Q130");
		set("A130.TEXT", antwort);

		getJfpDynamicForms().objectCopy(JfpDynamicForms.objectCopySourceArea.RESOURCES,
				JfpDynamicForms.objectCopyTargetArea.OBJECTS, "", step1, "", page, x, y);

		// One focus target per possible next frame.
		if (step1.equalsIgnoreCase("Q20")) {
			setFocus("Q20.NACHNAME");
		}

		if (step1.equalsIgnoreCase("Q140")) {
			setFocus("Q140.ANREDE");
		}
	}

	// Enter Hotspot - WEITER

	public void enterQ140__WEITER() {
		info("Enter Hotspot Q140 - WEITER");

        // All employee fields are cleared first, so a rejected attempt leaves none of them filled.
        formData.maAnrede = "";
        formData.maNachname = "";
        formData.maVorname = "";
        formData.maSachgebiet = "";
        formData.maZimmer = "";
        formData.maTelefon = "";
        formData.maTelefax = "";
        formData.maRechner = "";

        PaehObjectData aData = new PaehObjectData();

		aData.frameName = "Q140";
		aData.resultCount = resultStack.size();

		String antwort = "";

		// Salutation, surname and first name are all required; a missing salutation defaults to
		// the placeholder and is rejected like the empty names.
		String antwort1 = getString("Q140.ANREDE", "- Bitte ausw\u00ef\u00bf\u00bdhlen -");
		String antwort2 = getString("Q140.NACHNAME", "");
        String antwort3 = getString("Q140.VORNAME", "");

		if ((antwort2.length() == 0) || (antwort3.length() == 0)
				|| antwort1.equalsIgnoreCase(("- Bitte ausw\u00ef\u00bf\u00bdhlen -"))) {
			JOptionPane.showMessageDialog(null,
					"Sie haben unzureichende Angaben gemacht.",
					"Personelle \u00ef\u00bf\u00bdnderungen", JOptionPane.INFORMATION_MESSAGE);
			setFocus("Q140.ANREDE");
			return;
		}

		// The initial value is replaced below: the box 8 case keeps Q200, every other case
		// continues with Q100.
		String step1 = "Q200";

		if (firstStep.equalsIgnoreCase("Azubi/Praktikant/Anw\u00ef\u00bf\u00bdrter kommt neu zur OE")) {
			step1 = "Q200";
		} else {
			step1 = "Q100";
		}

		// The answer line reads salutation, space, surname, comma and space, first name; A, B and
		// C give "A B, C".
		antwort = antwort1 + " " + antwort2 + ", " + antwort3;

		JfpDynamicForms.Tupel dimension = getJfpDynamicForms().objectGetDimension(
				JfpDynamicForms.objectGetDimensionArea.RESOURCES, "A140");
		JfpDynamicForms.Tupel position = getJfpDynamicForms().objectGetPosition(
				JfpDynamicForms.objectGetPositionArea.OBJECTS, "Q140");

		double x = position.x_mm;
		double y = position.y_mm + dimension.y_mm;

		// The three fields are saved so a back step restores them as typed.
		aData.pushEditfield("Q140.ANREDE", antwort1);
		aData.pushEditfield("Q140.NACHNAME", antwort2);
        aData.pushEditfield("Q140.VORNAME", antwort3);

		aData.focusObject = "Q140.ANREDE";

		aData.nPage = page;

        // The typed person fills the same formData fields that enterQ20__WEITER fills from the
        // directory.
        formData.maAnrede = antwort1;
        formData.maNachname = antwort2;
        formData.maVorname = antwort3;

		// Records the same fragments as Q20, so the final document has the same layout whether the
		// person came from the directory or was typed in.
		resultStack.add("MITARBEITER");
		resultStack.add("AENDERUNG");

		JfpDynamicForms.Tupel stepdimension = getJfpDynamicForms().objectGetDimension(
				JfpDynamicForms.objectGetDimensionArea.RESOURCES, step1);

		if (y + stepdimension.y_mm > 276) {
			appendPage();
			page++;

			copy("HEADER", page);
			copy("HEADER2", page);

			y = 30;
		}

		this.returnStack.push(aData);

		getJfpDynamicForms().objectReplace(JfpDynamicForms.objectReplaceSourceArea.RESOURCES,
				"A140", JfpDynamicForms.objectReplaceTargetArea.OBJECTS, "Q140");
		set("A140.TEXT", antwort);

		getJfpDynamicForms().objectCopy(JfpDynamicForms.objectCopySourceArea.RESOURCES,
				JfpDynamicForms.objectCopyTargetArea.OBJECTS, "", step1, "", page, x, y);

		if (step1.equalsIgnoreCase("Q200")) {
			setFocus("Q200.AUSZUBILDENDER");
		}

		// One focus target per possible next frame.
		if (step1.equalsIgnoreCase("Q100")) {
			setFocus("Q100.ABTEILUNG");
		}
	}

   // "WEITER" (next step) handlers for the personnel-change dialog steps Q150 to Q270.
// ----------------------------------------------------------------------------
// Q150 - In der Rubrik Arbeitsmittel
// Frage Hardware ersetzen !?
// ----------------------------------------------------------------------------

  public void enterQ150__WEITER()
    {
    info ("Enter Hotspot Q150 - WEITER");

    // Cleared first, so the marker below or Q30 sets the computer value anew on each pass.
    formData.maRechner = "";

    // Nein keeps the default Q30 for the computer name; Ja, tested second and winning when both
    // are ticked, jumps to Q260 and skips it.
    String            step1  = "Q30";
    PaehObjectData    aData  = new PaehObjectData();
    aData.frameName = "Q150";
    aData.resultCount = resultStack.size();

    String            antwort = "";

    if (getBoolean("Q150.NEIN", false)) antwort = "Nein";
    if (getBoolean("Q150.JA", false))
      {
      antwort = "Ja";
      step1 = "Q260";
      }

    // Neither box ticked leaves antwort empty and the frame is rejected.
    if (antwort.length() == 0)
      {
      JOptionPane.showMessageDialog(null, "Sie haben unzureichende Angaben gemacht.", "Personelle ï¿½nderungen", JOptionPane.INFORMATION_MESSAGE);
      setFocus("Q150.NEIN");
      return;
      }

    Tupel             dimension = getJfpDynamicForms().objectGetDimension(objectGetDimensionArea.RESOURCES, "A150");
    Tupel             position  = getJfpDynamicForms().objectGetPosition(objectGetPositionArea.OBJECTS, "Q150");

    double            x         = position.x_mm;
    double            y         = position.y_mm + dimension.y_mm;


    // Both checkbox states are saved so a back step restores the selection.
    aData.pushCheckbox("Q150.NEIN", getBoolean("Q150.NEIN", false));
    aData.pushCheckbox("Q150.JA", getBoolean("Q150.JA", false));

    aData.focusObject = "Q150.NEIN";
    aData.nPage = page;

    // With Ja a fixed marker text takes the place of a computer name in formData, which setContent
    // writes into F.MA.RECHNER.
    if (getBoolean("Q150.JA", false))
      {
      formData.maRechner = "Neue HWare!";
      }

    Tupel  stepdimension = getJfpDynamicForms().objectGetDimension(objectGetDimensionArea.RESOURCES, step1);
    if (y + stepdimension.y_mm > 276)
      {
      appendPage();
      page++;
      copy("HEADER", page);
      copy("HEADER2", page);
      y = 30;
      }
    returnStack.push(aData);

    getJfpDynamicForms().objectReplace(objectReplaceSourceArea.RESOURCES, "A150",
                                       objectReplaceTargetArea.OBJECTS, "Q150");

    set("A150.TEXT", antwort);
    getJfpDynamicForms().objectCopy(objectCopySourceArea.RESOURCES, objectCopyTargetArea.OBJECTS, "", step1, "", page, x, y);

    // One focus target per possible next frame.
    if (step1.equalsIgnoreCase("Q30")) setFocus("Q30.RECHNERNAME");
    if (step1.equalsIgnoreCase("Q260")) setFocus("Q260.ZEILE1");
    }


// ----------------------------------------------------------------------------
// Q151 - In der Rubrik Arbeitsmittel
// Frage Telefon aendern !?
// ----------------------------------------------------------------------------

  public void enterQ151__WEITER()
    {
    info ("Enter Hotspot Q151 - WEITER");

    // Cleared first so a rejected attempt leaves no old reason.
    formData.aendTelefonJa = "";

    PaehObjectData    aData  = new PaehObjectData();
    aData.frameName = "Q151";
    aData.resultCount = resultStack.size();

    // Q260, the door sign, always follows this question.
    String            step1  = "Q260";
    String            antwort = "";

    // Nein alone is enough; Ja counts only with a reason and, tested second, wins when both are
    // ticked. Example: Ja with reason R gives "Ja, weil", CR LF, then R.
    if (getBoolean("Q151.NEIN", false)) antwort = "Nein";
    if (getBoolean("Q151.JA", false) && getString("Q151.GRUND", "").length() > 0)
      antwort = "Ja, weil" + "\r\n" + getString("Q151.GRUND", "");

    // Ja without a reason and no Nein leaves antwort empty and is rejected.
    if (antwort.length() == 0)
      {
      JOptionPane.showMessageDialog(null, "Sie haben unzureichende Angaben gemacht.", "Personelle ï¿½nderungen", JOptionPane.INFORMATION_MESSAGE);
      setFocus("Q151.NEIN");
      return;
      }

    Tupel             dimension = getJfpDynamicForms().objectGetDimension(objectGetDimensionArea.RESOURCES, "A151");
    Tupel             position  = getJfpDynamicForms().objectGetPosition(objectGetPositionArea.OBJECTS, "Q151");

    double            x         = position.x_mm;
    double            y         = position.y_mm + dimension.y_mm;

    // Both checkboxes and the reason are saved so a back step restores the frame.
    aData.pushCheckbox("Q151.JA", getBoolean("Q151.JA", false));
    aData.pushCheckbox("Q151.NEIN", getBoolean("Q151.NEIN", false));
    aData.pushEditfield("Q151.GRUND", getString("Q151.GRUND", ""));

    aData.focusObject = "Q151.NEIN";
    aData.nPage = page;

    if (!resultStack.contains("NEU"))
      {
      resultStack.add("NEU");
      }
    // The fragment is chosen by the NEIN box alone: NEIN ticked gives AENDERUNG4A, otherwise
    // AENDERUNG4B, even if the answer text above came from Ja.
    if (getBoolean("Q151.NEIN", false)) resultStack.add("AENDERUNG4A");
    else
      resultStack.add("AENDERUNG4B");

    // The reason is stored whatever was ticked; setContent writes it only when it is non-empty.
    formData.aendTelefonJa = getString("Q151.GRUND", "");

    Tupel  stepdimension = getJfpDynamicForms().objectGetDimension(objectGetDimensionArea.RESOURCES, step1);
    if (y + stepdimension.y_mm > 276)
      {
      appendPage();
      page++;
      copy("HEADER", page);
      copy("HEADER2", page);
      y = 30;
      }
    returnStack.push(aData);

    getJfpDynamicForms().objectReplace(objectReplaceSourceArea.RESOURCES, "A151",
                                       objectReplaceTargetArea.OBJECTS, "Q151");

    set("A151.TEXT", antwort);
    getJfpDynamicForms().objectCopy(objectCopySourceArea.RESOURCES, objectCopyTargetArea.OBJECTS, "", step1, "", page, x, y);

    if (step1.equalsIgnoreCase("Q260")) setFocus("Q260.ZEILE1");
    }


// ----------------------------------------------------------------------------
// Q200
// ----------------------------------------------------------------------------

  public void enterQ200__WEITER()
    {
    info ("Enter Hotspot Q200 - WEITER");

    // Cleared first so a rejected attempt leaves no old kind of trainee.
    formData.aendMitarbeiterfunktion = "";

    PaehObjectData    aData  = new PaehObjectData();
    aData.frameName = "Q200";
    aData.resultCount = resultStack.size();

    String            antwort = "";
    // Q100, the organisational unit, always follows.
    String            step1   = "Q100";

    // The boxes are tested in order and a later ticked box overwrites antwort, so ANWAERTER wins
    // over both PRAKTIKANT boxes, which win over AUSZUBILDENDER.
    if (getBoolean("Q200.AUSZUBILDENDER", false)) antwort = "Auszubildender";
    if (getBoolean("Q200.PRAKTIKANT1", false))    antwort = "Praktikant mit einmaligem Einsatz im LRA";
    if (getBoolean("Q200.PRAKTIKANT2", false))    antwort = "Praktikant mit mehrmaligem Einsatz im LRA";
    if (getBoolean("Q200.ANWAERTER", false))      antwort = "Anwï¿½rter";

    if (antwort.length() == 0)
      {
      JOptionPane.showMessageDialog(null, "Sie haben unzureichende Angaben gemacht.", "Personelle ï¿½nderungen", JOptionPane.INFORMATION_MESSAGE);
      setFocus("Q200.AUSZUBILDENDER");
      return;
      }

    Tupel             dimension = getJfpDynamicForms().objectGetDimension(objectGetDimensionArea.RESOURCES, "A200");
    Tupel             position  = getJfpDynamicForms().objectGetPosition(objectGetPositionArea.OBJECTS, "Q200");

    double            x         = position.x_mm;
    double            y         = position.y_mm + dimension.y_mm;

    // All four checkbox states are saved so a back step restores the exact selection.
    aData.pushCheckbox("Q200.AUSZUBILDENDER", getBoolean("Q200.AUSZUBILDENDER", false));
    aData.pushCheckbox("Q200.PRAKTIKANT1", getBoolean("Q200.PRAKTIKANT1", false));
    aData.pushCheckbox("Q200.PRAKTIKANT2", getBoolean("Q200.PRAKTIKANT2", false));
    aData.pushCheckbox("Q200.ANWAERTER", getBoolean("Q200.ANWAERTER", false));

    aData.focusObject = "Q200.AUSZUBILDENDER";
    aData.nPage = page;

    if (!resultStack.contains("NEU"))
      {
      resultStack.add("NEU");
      }
    // NEU is added only if missing above; AENDERUNG5 is appended on each successful pass.
    resultStack.add("AENDERUNG5");
    formData.aendMitarbeiterfunktion = antwort;

    Tupel stepdimension = getJfpDynamicForms().objectGetDimension(objectGetDimensionArea.RESOURCES, step1);
    if (y + stepdimension.y_mm > 276)
      {
      appendPage();
      page++;
      copy("HEADER", page);
      copy("HEADER2", page);
      y = 30;
      }
    returnStack.push(aData);

    getJfpDynamicForms().objectReplace(objectReplaceSourceArea.RESOURCES, "A200",
                                       objectReplaceTargetArea.OBJECTS, "Q200");

    set("A200.TEXT", antwort);
    getJfpDynamicForms().objectCopy(objectCopySourceArea.RESOURCES, objectCopyTargetArea.OBJECTS, "",step1, "", page, x, y);

    if (step1.equalsIgnoreCase("Q100")) setFocus("Q100.ABTEILUNG");
    }


// ----------------------------------------------------------------------------
// Q210
// ----------------------------------------------------------------------------

  public void enterQ210__WEITER()
    {
    info ("Enter Hotspot Q210 - WEITER");

    // Cleared first, including aendGueltig, which this frame sets to the start date.
    formData.aendGueltig = "";
    formData.aendAzubDatumVon = "";
        formData.aendAzubDatumBis = "";

    PaehObjectData    aData  = new PaehObjectData();
    aData.frameName = "Q210";
    aData.resultCount = resultStack.size();

    String            antwort = "";
    String            antwort1 = getString    ("Q210.DATUMVON", "");
    String            antwort2 = getString    ("Q210.DATUMBIS", "");

    // Both dates are required and taken as typed; no format or order check is made here.
    if (antwort1.length() == 0 || antwort2.length() == 0)
      {
      JOptionPane.showMessageDialog(null, "Sie haben unzureichende Angaben gemacht.", "Personelle ï¿½nderungen", JOptionPane.INFORMATION_MESSAGE);
      setFocus("Q210.DATUMVON");
      return;
      }
    String            step1   = "Q245";

    // Example: from A to B gives "Von A bis B".
    antwort          = "Von " + antwort1 + " bis " + antwort2;

    Tupel             dimension = getJfpDynamicForms().objectGetDimension(objectGetDimensionArea.RESOURCES, "A210");
    Tupel             position  = getJfpDynamicForms().objectGetPosition(objectGetPositionArea.OBJECTS, "Q210");

    double            x         = position.x_mm;
    double            y         = position.y_mm + dimension.y_mm;

    // Both dates are saved so a back step restores them.
    aData.pushEditfield("Q210.DATUMVON", antwort1);
    aData.pushEditfield("Q210.DATUMBIS", antwort2);

    aData.focusObject = "Q210.DATUMVON";
    aData.nPage = page;

    if (!resultStack.contains("NEU"))
      {
      resultStack.add("NEU");
      }
    // NEU is added only if missing; AENDERUNG6 is appended on each successful pass.
    resultStack.add("AENDERUNG6");

    // The start date doubles as aendGueltig, the value setContent writes into F.DATUM.
    if (antwort1.length() > 0)
      {
      formData.aendGueltig = antwort1;
      formData.aendAzubDatumVon = antwort1;
      }

    if (antwort2.length() > 0)
          {
          formData.aendAzubDatumBis = antwort2;
          }

    Tupel stepdimension = getJfpDynamicForms().objectGetDimension(objectGetDimensionArea.RESOURCES, step1);
    if (y + stepdimension.y_mm > 276)
      {
      appendPage();
      page++;
      copy("HEADER", page);
      copy("HEADER2", page);
      y = 30;
      }
    returnStack.push(aData);

    getJfpDynamicForms().objectReplace(objectReplaceSourceArea.RESOURCES, "A210",
                                       objectReplaceTargetArea.OBJECTS, "Q210");

    set("A210.TEXT", antwort);
    getJfpDynamicForms().objectCopy(objectCopySourceArea.RESOURCES, objectCopyTargetArea.OBJECTS, "",step1, "", page, x, y);

    if (step1.equalsIgnoreCase("Q245")) setFocus("Q245.MAILPOSTFACH");
    }


// ----------------------------------------------------------------------------
// Q220
// ----------------------------------------------------------------------------

  public void enterQ220__WEITER()
    {
    info ("Enter Hotspot Q220 - WEITER");

    // Cleared first so a rejected attempt leaves no old kind or name of access.
    formData.aendZugriff = "";
    formData.aendZugriffName = "";

    PaehObjectData    aData  = new PaehObjectData();
    aData.frameName = "Q220";
    aData.resultCount = resultStack.size();

    String            antwort = "";
    String            step1   = "Q230";

    // With several options ticked and filled, the last one wins in antwort: PROGRAMM over OUTLOOK
    // over LAUFWERK. The formData block below uses the same conditions and precedence.
    if (getBoolean("Q220.LAUFWERK", false) && getString("Q220.LAUFWERK.ANTWORT",  "").length() > 0)
      antwort = "Laufwerk: "   + getString("Q220.LAUFWERK.ANTWORT", "");

    if (getBoolean("Q220.OUTLOOK", false) && getString("Q220.OUTLOOK.ANTWORT", "").length() > 0)
      antwort = "ï¿½ffentlicher Ordner in Outlook: " + getString("Q220.OUTLOOK.ANTWORT", "");

    if (getBoolean("Q220.PROGRAMM", false) && getString("Q220.PROGRAMM.ANTWORT", "").length() > 0)
      antwort = "Programm: "   + getString("Q220.PROGRAMM.ANTWORT", "");

    // An option counts only with its text filled in; no counted option rejects the frame.
    if (antwort.length() == 0)
      {
      JOptionPane.showMessageDialog(null, "Sie haben unzureichende Angaben gemacht.", "Personelle ï¿½nderungen", JOptionPane.INFORMATION_MESSAGE);
      setFocus("Q220.LAUFWERK");
      return;
      }

    Tupel             dimension = getJfpDynamicForms().objectGetDimension(objectGetDimensionArea.RESOURCES, "A220");
    Tupel             position  = getJfpDynamicForms().objectGetPosition(objectGetPositionArea.OBJECTS, "Q220");

    double            x         = position.x_mm;
    double            y         = position.y_mm + dimension.y_mm;

    // Each checkbox and its text field are saved as pairs so a back step restores all three
    // options.
    aData.pushCheckbox("Q220.LAUFWERK", getBoolean("Q220.LAUFWERK", false));
    aData.pushEditfield("Q220.LAUFWERK.ANTWORT", getString("Q220.LAUFWERK.ANTWORT", ""));

    aData.pushCheckbox("Q220.OUTLOOK", getBoolean("Q220.OUTLOOK", false));
    aData.pushEditfield("Q220.OUTLOOK.ANTWORT", getString("Q220.OUTLOOK.ANTWORT", ""));

    aData.pushCheckbox("Q220.PROGRAMM", getBoolean("Q220.PROGRAMM", false));
    aData.pushEditfield("Q220.PROGRAMM.ANTWORT", getString("Q220.PROGRAMM.ANTWORT", ""));

    aData.focusObject = "Q220.LAUFWERK";
    aData.nPage = page;

    if (!resultStack.contains("NEU"))
      {
      resultStack.add("NEU");
      }
    // NEU is added only if missing; AENDERUNG7 is appended on each successful pass.
    resultStack.add("AENDERUNG7");

    if (getBoolean("Q220.LAUFWERK", false) && getString("Q220.LAUFWERK.ANTWORT", "").length() > 0)
      {
      formData.aendZugriff = "Laufwerk";
      formData.aendZugriffName = getString("Q220.LAUFWERK.ANTWORT", "");
      }

    if (getBoolean("Q220.OUTLOOK", false) && getString("Q220.OUTLOOK.ANTWORT", "").length() > 0)
      {
      formData.aendZugriff = "Outlook";
      formData.aendZugriffName = getString("Q220.OUTLOOK.ANTWORT", "");
      }

    if (getBoolean("Q220.PROGRAMM", false) && getString("Q220.PROGRAMM.ANTWORT", "").length() > 0)
      {
      formData.aendZugriff = "Programm";
      formData.aendZugriffName = getString("Q220.PROGRAMM.ANTWORT", "");
      }

    Tupel stepdimension = getJfpDynamicForms().objectGetDimension(objectGetDimensionArea.RESOURCES, step1);
    if (y + stepdimension.y_mm > 276)
      {
      appendPage();
      page++;
      copy("HEADER", page);
      copy("HEADER2", page);
      y = 30;
      }
    returnStack.push(aData);

    getJfpDynamicForms().objectReplace(objectReplaceSourceArea.RESOURCES, "A220",
                                       objectReplaceTargetArea.OBJECTS, "Q220");
    set("A220.TEXT", antwort);
    getJfpDynamicForms().objectCopy(objectCopySourceArea.RESOURCES, objectCopyTargetArea.OBJECTS, "",step1, "", page, x, y);

    // Q230 is the fixed next frame, so this test always matches.
    if (step1.equalsIgnoreCase("Q230")) setFocus("Q230.AB");
    }


// ----------------------------------------------------------------------------
// Q230
// ----------------------------------------------------------------------------

  public void enterQ230__WEITER()
    {
    info ("Enter Hotspot Q230 - WEITER");

    // Cleared first so a rejected attempt leaves neither value.
    formData.aendZugriffAb = "";
    formData.aendGueltig = "";

    PaehObjectData    aData  = new PaehObjectData();
    aData.frameName = "Q230";
    aData.resultCount = resultStack.size();

    String            antwort = "";
    String            step1   = "Q240";

    // AB counts only with a date; SOFORT, tested second, wins when both are ticked.
    if (getBoolean("Q230.AB", false) && getString("Q230.AB.DATUM",  "").length() > 0)
      antwort = "Ab " + getString("Q230.AB.DATUM", "");

    if (getBoolean("Q230.SOFORT", false)) antwort = "Sofort";

    // AB without a date and no SOFORT leaves antwort empty and is rejected.
    if (antwort.length() == 0)
       {
      JOptionPane.showMessageDialog(null, "Sie haben unzureichende Angaben gemacht.", "Personelle ï¿½nderungen", JOptionPane.INFORMATION_MESSAGE);
      setFocus("Q230.AB");
      return;
      }

    Tupel             dimension = getJfpDynamicForms().objectGetDimension(objectGetDimensionArea.RESOURCES, "A230");
    Tupel             position  = getJfpDynamicForms().objectGetPosition(objectGetPositionArea.OBJECTS, "Q230");

    double            x         = position.x_mm;
    double            y         = position.y_mm + dimension.y_mm;

    // Checkbox, date field and second checkbox are saved so a back step restores the frame.
    aData.pushCheckbox("Q230.AB", getBoolean("Q230.AB", false));
    aData.pushEditfield("Q230.AB.DATUM", getString("Q230.AB.DATUM", ""));

    aData.pushCheckbox("Q230.SOFORT", getBoolean("Q230.SOFORT", false));

    aData.focusObject = "Q230.AB";
    aData.nPage = page;

    if (!resultStack.contains("NEU"))
      {
      resultStack.add("NEU");
      }
    // NEU is added only if missing; AENDERUNG8 is appended on each successful pass.
    resultStack.add("AENDERUNG8");

    // SOFORT fills both values with fixed texts; the explicit test for SOFORT in the next branch
    // keeps the date from overwriting them when both boxes are ticked.
    if (getBoolean("Q230.SOFORT", false))
      {
      formData.aendZugriffAb = "Ab sofort";
      formData.aendGueltig = "Sofort";
      }

    // With a date D this gives "Ab D" for the access start and D alone as aendGueltig.
    if (getBoolean("Q230.AB", false) && !getBoolean("Q230.SOFORT", false))
      {
      formData.aendZugriffAb = "Ab " + getString("Q230.AB.DATUM",  "");
      formData.aendGueltig = getString("Q230.AB.DATUM",  "");
      }

    Tupel stepdimension = getJfpDynamicForms().objectGetDimension(objectGetDimensionArea.RESOURCES, step1);
    if (y + stepdimension.y_mm > 276)
      {
      appendPage();
      page++;
      copy("HEADER", page);
      copy("HEADER2", page);
      y = 30;
      }
    returnStack.push(aData);

    getJfpDynamicForms().objectReplace(objectReplaceSourceArea.RESOURCES, "A230",
                                       objectReplaceTargetArea.OBJECTS, "Q230");

    set("A230.TEXT", antwort);
    getJfpDynamicForms().objectCopy(objectCopySourceArea.RESOURCES, objectCopyTargetArea.OBJECTS, "",step1, "", page, x, y);

    // Q240 is the fixed next frame, so this test always matches.
    if (step1.equalsIgnoreCase("Q240")) setFocus("Q240.TEXT");
    }


// ----------------------------------------------------------------------------
// Q270
// ----------------------------------------------------------------------------

  public void enterQ270__WEITER()
    {
    info ("Enter Hotspot Q270 - WEITER");

    PaehObjectData    aData  = new PaehObjectData();
    aData.frameName = "Q270";
    aData.resultCount = resultStack.size();

    // The confirmation checkbox is the only input of this frame.
    boolean           genehmigung = false;
    String            step1       = "";

    genehmigung = getBoolean("Q270.GENEHMIGUNG", false);
    String            antwort = "";

    // The fixed confirmation text becomes the answer frame text.
    if (genehmigung) antwort = "Die personelle ï¿½nderung wurde mit den zustï¿½ndigen Stellen und dem Vorgesetzten abgesprochen.";

    // Without the confirmation the dialog cannot continue; the user is told and focus returns to
    // the checkbox.
    if (!genehmigung)
      {
      JOptionPane.showMessageDialog(null, "Ohne Absprachen ist es leider nicht mï¿½glich eine personelle ï¿½nderung auf den Weg zu bringen.", "Personelle ï¿½nderungen", JOptionPane.INFORMATION_MESSAGE);
      setFocus("Q270.GENEHMIGUNG");
      return;
      }

    // The box 6 case continues with Q130, every other case with Q20.
    if (firstStep.equalsIgnoreCase("MA kommt neu zur OE"))
      step1 = "Q130";
    else
      step1 = "Q20";

    Tupel             dimension = getJfpDynamicForms().objectGetDimension(objectGetDimensionArea.RESOURCES, "A270");
    Tupel             position  = getJfpDynamicForms().objectGetPosition(objectGetPositionArea.OBJECTS, "Q270");

    double            x         = position.x_mm;
    double            y         = position.y_mm + dimension.y_mm;

    // The checkbox is saved as false rather than its actual state, so a back step shows it
    // unticked and the user has to confirm again.
    aData.pushCheckbox("Q270.GENEHMIGUNG", false);
    aData.focusObject = "Q270.GENEHMIGUNG";
    aData.nPage = page;

    Tupel stepdimension = getJfpDynamicForms().objectGetDimension(objectGetDimensionArea.RESOURCES, step1);
    if (y + stepdimension.y_mm > 276)
      {
      appendPage();
      page++;
      copy("HEADER", page);
      copy("HEADER2", page);
      y = 30;
      }
    // No resultStack entry is added here; resultCount only lets a back step trim entries added
    // after this point.
    returnStack.push(aData);

    getJfpDynamicForms().objectReplace(objectReplaceSourceArea.RESOURCES, "A270",
                                       objectReplaceTargetArea.OBJECTS, "Q270");

    set("A270.TEXT", antwort);
    getJfpDynamicForms().objectCopy(objectCopySourceArea.RESOURCES, objectCopyTargetArea.OBJECTS, "", step1, "", page, x, y);

    // One focus target per possible next frame.
    if (step1.equalsIgnoreCase("Q20")) setFocus("Q20.NACHNAME");
      if (step1.equalsIgnoreCase("Q130")) setFocus("Q130.NEIN");
    }

   /*
    * Workflow fuer personelle Aenderungen an Mitarbeitern
    */
	/**
	 * Q240
	 */
	
	public void enterQ240__WEITER() {
		info("Enter Hotspot Q240 - WEITER");
		
		// Cleared first so a rejected attempt leaves no old reason.
		formData.aendGrund = "";
	
		PaehObjectData aData = new PaehObjectData();
	
		String antwort;
	
		aData.frameName = "Q240";
		aData.resultCount = resultStack.size();
		
		// The reason text is required; the next frame is fixed to Q70.
		antwort = this.getString("Q240.TEXT", "");
		// sind die Eingaben ausreichend?
		if(antwort.length() == 0) {
			JOptionPane.showMessageDialog(null,
					"Sie haben unzureichende Angaben gemacht.",
					"Personelle \u00ef\u00bf\u00bdnderungen",
					JOptionPane.INFORMATION_MESSAGE
			);
			this.setFocus("Q240.TEXT");
			return;
		}

		// Die im Anschluss von diesem Fragment aus anzuspringende Seite definieren
		String step1 = "Q70"; 

		// Die Höhe des Hotspots bestimmen
		JfpDynamicForms.Tupel dimension = this.getJfpDynamicForms().objectGetDimension (JfpDynamicForms.objectGetDimensionArea.RESOURCES, "A240");
		// Die Position des Hotspots bestimmen
		JfpDynamicForms.Tupel position  = this.getJfpDynamicForms().objectGetPosition (JfpDynamicForms.objectGetPositionArea.OBJECTS, "Q240");  // Position
		// Die Kopierposition bestimmen
		double x = position.x_mm;          // linker rand
		// y lies directly below the answer frame A240 once it has replaced Q240.
		double y = position.y_mm + dimension.y_mm;  // unter position

		// Die Eingabefelder in Push schreiben
		aData.pushEditfield("Q240.TEXT", antwort);

		// Feld nach Aufruf des push-Fragments fokussieren (nur wichtig bei Feldern, die später nochmals kommen)
		aData.focusObject = "Q240.TEXT";
		
		// Taken before the page check below may advance page.
		aData.nPage = this.page;

		// Es war ein neuer Mitarbeiter?
		if (! resultStack.contains("NEU"))
			resultStack.add("NEU");

		// Es war eine Änderung?
		resultStack.add("AENDERUNG9");
		
		// Antwort in Formulardaten umsetzen
		if(antwort.length() > 0)
			formData.aendGrund = antwort;
		
		// sofern erforderlich, die Seite umbrechen
		JfpDynamicForms.Tupel stepdimension = this.getJfpDynamicForms().objectGetDimension (JfpDynamicForms.objectGetDimensionArea.RESOURCES, step1); // Objekt auf neuer Seite
		// Example: y 240 mm and a Q70 frame 45 mm high give 285 mm, past 276, so a new page with
		// headers follows and Q70 starts at 30 mm.
		if(y + stepdimension.y_mm > 276.0) {
			this.appendPage();
			this.page++;
			this.copy("HEADER", this.page);
			this.copy("HEADER2", this.page);
			y = 30;
		}

		// Ursprungsobjekt Push-en
		returnStack.push(aData);

		// Hotspot-Seite ersetzen
		this.getJfpDynamicForms().objectReplace (JfpDynamicForms.objectReplaceSourceArea.RESOURCES, "A240", JfpDynamicForms.objectReplaceTargetArea.OBJECTS, "Q240");

		// Eingabefelder füllen
		this.set("A240.TEXT", antwort);
		
		// Daten an die nächste Seite anhängen
		this.getJfpDynamicForms().objectCopy (JfpDynamicForms.objectCopySourceArea.RESOURCES, JfpDynamicForms.objectCopyTargetArea.OBJECTS, "", step1, "", this.page, x, y);

		// Fokus bei Bedarf setzen (Pflicht bei möglichen Änderungen in Push-Fragmenten)
		if(step1.equalsIgnoreCase("Q70"))
			this.setFocus("Q70.JA");
	}

	
	/**
	 * Q245
	 */
	
	public void enterQ245__WEITER() {
		// Requires a mailbox or a software entry; either alone is enough.
		info("Enter Hotspot Q245 - WEITER");
		
		// Both values are cleared first so a rejected attempt leaves neither.
		formData.aendMailpostfach = "";
		formData.aendSoftware = "";
	
		PaehObjectData aData = new PaehObjectData();
	
		String antwort1;
		String antwort2;
	
		aData.frameName = "Q245";
		aData.resultCount = resultStack.size();
		
		// Both fields are read up front because validation only needs one of them.
		antwort1 = this.getString("Q245.MAILPOSTFACH", "");
		antwort2 = this.getString("Q245.SOFTWARE", "");
		// sind die Eingaben ausreichend?
		if(antwort1.length() == 0 && antwort2.length() == 0) {
			JOptionPane.showMessageDialog(null,
					"Sie haben unzureichende Angaben gemacht.",
					"Personelle \u00ef\u00bf\u00bdnderungen",
					JOptionPane.INFORMATION_MESSAGE
			);
			this.setFocus("Q245.MAILPOSTFACH");
			return;
		}

		// Die im Anschluss von diesem Fragment aus anzuspringende Seite definieren
		String step1 = "Q150"; 
		// The box 8 case skips Q150 and goes straight to Q70.
		if(this.firstStep.equalsIgnoreCase("Azubi/Praktikant/Anw\u00ef\u00bf\u00bdrter kommt neu zur OE"))
			step1 = "Q70";
		// Die Höhe des Hotspots bestimmen
		JfpDynamicForms.Tupel dimension = this.getJfpDynamicForms().objectGetDimension (JfpDynamicForms.objectGetDimensionArea.RESOURCES, "A245");
		// Die Position des Hotspots bestimmen
		JfpDynamicForms.Tupel position  = this.getJfpDynamicForms().objectGetPosition (JfpDynamicForms.objectGetPositionArea.OBJECTS, "Q245");  // Position
		// Die Kopierposition bestimmen
		double x = position.x_mm;          // linker rand
		double y = position.y_mm + dimension.y_mm;  // unter position
	
		// Die Eingabefelder in Push schreiben
		aData.pushEditfield("Q245.MAILPOSTFACH", antwort1);
		// Both fields are saved, even an empty one, so a back step restores them as typed.
		aData.pushEditfield("Q245.SOFTWARE", antwort2);

		// Feld nach Aufruf des push-Fragments fokussieren (nur wichtig bei Feldern, die später nochmals kommen)
		aData.focusObject = "Q245.MAILPOSTFACH";
		
		aData.nPage = this.page;

		// Es war ein neuer Mitarbeiter?
		if (! resultStack.contains("NEU"))
			resultStack.add("NEU");

		// Es war eine Änderung?
		resultStack.add("AENDERUNG11");
		
		// Antwort in Formulardaten umsetzen
		if(antwort1.length() > 0)
			formData.aendMailpostfach = antwort1;
		// Each value reaches formData only when it is non-empty.
		if(antwort2.length() > 0)
			formData.aendSoftware = antwort2;
		
		// sofern erforderlich, die Seite umbrechen
		JfpDynamicForms.Tupel stepdimension = this.getJfpDynamicForms().objectGetDimension (JfpDynamicForms.objectGetDimensionArea.RESOURCES, step1); // Objekt auf neuer Seite
		// The height of whichever of the two possible frames was chosen decides the page break.
		if(y + stepdimension.y_mm > 276.0) {
			this.appendPage();
			this.page++;
			this.copy("HEADER", this.page);
			this.copy("HEADER2", this.page);
			y = 30;
		}

		// Ursprungsobjekt Push-en
		returnStack.push(aData);

		// Hotspot-Seite ersetzen
		this.getJfpDynamicForms().objectReplace (JfpDynamicForms.objectReplaceSourceArea.RESOURCES, "A245", JfpDynamicForms.objectReplaceTargetArea.OBJECTS, "Q245");

		// Eingabefelder füllen
		this.set("A245.MAILPOSTFACH", antwort1);
		// A245 has two text fields instead of one TEXT field, so each answer is set into its own
		// field.
		this.set("A245.SOFTWARE", antwort2);
		
		// Daten an die nächste Seite anhängen
		this.getJfpDynamicForms().objectCopy (JfpDynamicForms.objectCopySourceArea.RESOURCES, JfpDynamicForms.objectCopyTargetArea.OBJECTS, "", step1, "", this.page, x, y);

		// Fokus bei Bedarf setzen (Pflicht bei möglichen Änderungen in Push-Fragmenten)
		if(step1.equalsIgnoreCase("Q150"))
			this.setFocus("Q150.NEIN");
		// One focus target per possible next frame.
		if(step1.equalsIgnoreCase("Q70"))
			this.setFocus("Q70.JA");
	}

	
	
	/**
	 * Q250
	 */
	
	public void enterQ250__WEITER() {
		// Takes an optional list of services; no validation happens, so an empty text still
		// proceeds.
		info("Enter Hotspot Q250 - WEITER");
		
		// Cleared first so an empty pass leaves no old services.
		formData.neuDienstleistungen = "";
	
		PaehObjectData aData = new PaehObjectData();
	
		String antwort;
	
		aData.frameName = "Q250";
		aData.resultCount = resultStack.size();
		
		// The text is taken as typed; Q80 always follows.
		antwort = this.getString("Q250.DIENSTLEISTUNGEN", "");

		// Die im Anschluss von diesem Fragment aus anzuspringende Seite definieren
		String step1 = "Q80"; 

		// Die Höhe des Hotspots bestimmen
		JfpDynamicForms.Tupel dimension = this.getJfpDynamicForms().objectGetDimension (JfpDynamicForms.objectGetDimensionArea.RESOURCES, "A250");
		// Die Position des Hotspots bestimmen
		JfpDynamicForms.Tupel position  = this.getJfpDynamicForms().objectGetPosition (JfpDynamicForms.objectGetPositionArea.OBJECTS, "Q250");  // Position
		// Die Kopierposition bestimmen
		double x = position.x_mm;          // linker rand
		double y = position.y_mm + dimension.y_mm;  // unter position
	
		// Die Eingabefelder in Push schreiben
		aData.pushEditfield("Q250.DIENSTLEISTUNGEN", antwort);

		// Feld nach Aufruf des push-Fragments fokussieren (nur wichtig bei Feldern, die später nochmals kommen)
		aData.focusObject = "Q250.DIENSTLEISTUNGEN";
    	
		// Taken before the page check below may advance page.
		aData.nPage = this.page;

		// Es war ein neuer Mitarbeiter?
		if(antwort.length() > 0) {
			// NEU and NEU8 are recorded only when services were entered, so an empty answer leaves
			// no fragment in the final document.
			if (! resultStack.contains("NEU"))
				resultStack.add("NEU");
			resultStack.add("NEU8");
			formData.neuDienstleistungen = antwort;
		}
		
		// sofern erforderlich, die Seite umbrechen
		JfpDynamicForms.Tupel stepdimension = this.getJfpDynamicForms().objectGetDimension (JfpDynamicForms.objectGetDimensionArea.RESOURCES, step1); // Objekt auf neuer Seite
		// Q80 is the fixed next frame, so its height alone decides the page break.
		if(y + stepdimension.y_mm > 276.0) {
			this.appendPage();
			this.page++;
			this.copy("HEADER", this.page);
			this.copy("HEADER2", this.page);
			y = 30;
		}

		// Ursprungsobjekt Push-en
		returnStack.push(aData);

		// Hotspot-Seite ersetzen
		this.getJfpDynamicForms().objectReplace (JfpDynamicForms.objectReplaceSourceArea.RESOURCES, "A250", JfpDynamicForms.objectReplaceTargetArea.OBJECTS, "Q250");

		// Eingabefelder füllen
		this.set("A250.TEXT", antwort);
		
		// Daten an die nächste Seite anhängen
		this.getJfpDynamicForms().objectCopy (JfpDynamicForms.objectCopySourceArea.RESOURCES, JfpDynamicForms.objectCopyTargetArea.OBJECTS, "", step1, "", this.page, x, y);

		// Fokus bei Bedarf setzen (Pflicht bei möglichen Änderungen in Push-Fragmenten)
		if(step1.equalsIgnoreCase("Q80"))
			this.setFocus("Q80.SACHBEARBEITER");
    }

	
	
	/**
	 * Zusammenstellen der Seiten aus den Einzelteilen
	 */
	
	public void enterBUTTON__WEITER() {
		// alle bisherigen Seiten löschen
		int maxpage = this.getPagenum();
		// maxpage is one more than getPagenum; the template from resource page 10 is copied to
		// that index, and the loop below deletes the first page that many times, each deletion
		// moving the later pages forward.
		maxpage++;
		// Vorlagenseite hinter die bisherigen Seiten kopieren
		this.getJfpDynamicForms().areaPagesCopy(JfpDynamicForms.areaPagesCopySourceArea.RESOURCES, JfpDynamicForms.areaPagesCopyTargetArea.OBJECTS, "", 10, "", maxpage, 1, 0, 0);
		// Seiten löschen
		for(int i=0; i<maxpage; i++)
			this.deletePage(0);

		// alle Kopierfragmente zum Stapel addieren
		resultStack.add("SONSTIGES");
		// localPage counts the pages of the final document, independently of page, which belonged
		// to the dialog.
		int localPage = 0;
		// SONSTIGES is appended just before, so resultStack is never empty here and removeFirst
		// cannot fail; the list is consumed by this method.
		String step1 = resultStack.removeFirst();
		// step0 holds the fragment placed last, below which the next one goes.
		String step0 = "";
		// The empty string serves as end marker. Example: [START, MITARBEITER, AENDERUNG,
		// SONSTIGES]: START is only the reference and is not copied, so it must already be on the
		// template; MITARBEITER goes below it, AENDERUNG below MITARBEITER, SONSTIGES below
		// AENDERUNG, then the list is empty and step1 becomes "".
		while(step1.length() > 0) {
			// Beim ersten Fragment dient das Fragment selbst als Bezugsobjekt
			if(step0.length() == 0)
				step0 = step1;
			// Die Höhe des letzten Objekts bestimmen
			JfpDynamicForms.Tupel dimension = this.getJfpDynamicForms().objectGetDimension (JfpDynamicForms.objectGetDimensionArea.OBJECTS, step0);
			// Die Position des letzten Objekts bestimmen
			JfpDynamicForms.Tupel position  = this.getJfpDynamicForms().objectGetPosition (JfpDynamicForms.objectGetPositionArea.OBJECTS, step0);  // Position
			// Die Kopierposition bestimmen
			double x = position.x_mm;          // linker rand
			// The position comes from the already placed object step0, while the height used for
			// the break test comes from the resource step1.
			double y = position.y_mm + dimension.y_mm;  // unter position

			// Später entscheiden wir, ob wir umbrechen
			JfpDynamicForms.Tupel stepdimension = this.getJfpDynamicForms().objectGetDimension (JfpDynamicForms.objectGetDimensionArea.RESOURCES, step1); // Objekt auf neuer Seite

			// sofern erforderlich, die Seite umbrechen
			if(y + stepdimension.y_mm > 276.0) {
				// A break adds a page, copies the template page onto it and places the fragment at
				// 62 mm, not at the 30 mm the dialog used.
				this.appendPage();
				localPage++;
				// The same template page 10 as at the start is copied onto each new page.
				this.getJfpDynamicForms().areaPagesCopy(JfpDynamicForms.areaPagesCopySourceArea.RESOURCES, JfpDynamicForms.areaPagesCopyTargetArea.OBJECTS, "", 10, "", localPage, 1, 0, 0);
				y = 62;
			}

			// Die Position des neuen Objekts vorbereiten
			if(! step0.equalsIgnoreCase(step1))
				this.getJfpDynamicForms().objectCopy (JfpDynamicForms.objectCopySourceArea.RESOURCES, JfpDynamicForms.objectCopyTargetArea.OBJECTS, "", step1, "", localPage, x, y);

			// Überspringen der bereits angehängten Fragmente
			step0 = step1;
			// A fragment equal to the one before it, ignoring case, is not copied again; the first
			// entry is skipped the same way because step0 starts equal to step1.
			if(! resultStack.isEmpty())
				step1 = resultStack.removeFirst();
			else
				step1 = "";
		}

		// Inhalte im Kopf setzen
		this.setContent();

		// Only now may the form be saved or sent; setContent has already filled all fields.
		this.saveAllow = true;
	}


	/**
	 * Fills the assembled document: the logged-in user's directory data, the current date and
	 * every formData value that is not empty. It runs after all fragments have been copied into
	 * the document.
	 */
	void setContent() {
		// Zugriff auf das AD holen
		String userName = System.getProperty("user.name");
	    // Called first, so an F.VORGESETZTER set there is overwritten below when a different
	    // supervisor was named in Q70.
	    this.getLoggedADUser(userName);

		// Datum setzen
	    SimpleDateFormat formatter = new SimpleDateFormat("dd.MM.yyyy");
	    // The date is formatted as day, month and four-digit year separated by dots and set
	    // globally under DATUM.
	    Date currentTime = new Date();
	    this.setGlobal("DATUM", formatter.format(currentTime));
		
		// Each field is set only when its value is non-empty, so fields of unused steps keep their
		// template contents.
		if (formData.maAnrede.length() > 0)
			this.set("F.MA.ANREDE",  formData.maAnrede);
		if (formData.maNachname.length() > 0)
			this.set("F.MA.NACHNAME",  formData.maNachname);
		if (formData.maVorname.length() > 0)
			this.set("F.MA.VORNAME",  formData.maVorname);
		if (formData.maSachgebiet.length() > 0)
			this.set("F.MA.OE",  formData.maSachgebiet);
		if (formData.maZimmer.length() > 0)
			this.set("F.MA.ZIMMER",  formData.maZimmer);
		if (formData.maTelefon.length() > 0)
			this.set("F.MA.TEL",  formData.maTelefon);
		if (formData.maTelefax.length() > 0)
			this.set("F.MA.FAX",  formData.maTelefax);
		if (formData.maRechner.length() > 0)
			this.set("F.MA.RECHNER",  formData.maRechner);
		if (formData.maObjGUID.length() > 0)
			this.set("F.MA.OBJGUID",  formData.maObjGUID);
		if (formData.vorgesetzter.length() > 0)
			this.set("F.VORGESETZTER",  formData.vorgesetzter);

		if (formData.aendMeldung.length() > 0)
			this.set("F.MELDUNG",  formData.aendMeldung);
		if (formData.aendGueltig.length() > 0)
			this.set("F.DATUM",  formData.aendGueltig);
		if (formData.aendAbmeldung.length() > 0)
			this.set("F.ABMELDUNG",  formData.aendAbmeldung);
		if (formData.aendAbgabefunktion1.length() > 0)
			this.set("F.ABGABEFUNKTION1",  formData.aendAbgabefunktion1);
		if (formData.aendAbgabefunktion2.length() > 0)
			this.set("F.ABGABEFUNKTION2",  formData.aendAbgabefunktion2);
		if (formData.aendAbgabefunktion3.length() > 0)
			this.set("F.ABGABEFUNKTION3",  formData.aendAbgabefunktion3);
		if (formData.aendAbgabefunktion4.length() > 0)
			this.set("F.ABGABEFUNKTION4",  formData.aendAbgabefunktion4);
		if (formData.aendAbgabefunktion5.length() > 0)
			this.set("F.ABGABEFUNKTION5",  formData.aendAbgabefunktion5);
		if (formData.aendAbgabefunktion6.length() > 0)
			this.set("F.ABGABEFUNKTION6",  formData.aendAbgabefunktion6);
		if (formData.aendAbgabename1.length() > 0)
			this.set("F.ABGABEFUNKTION1.NAME",  formData.aendAbgabename1);
		if (formData.aendAbgabename2.length() > 0)
			this.set("F.ABGABEFUNKTION2.NAME",  formData.aendAbgabename2);
		if (formData.aendAbgabename3.length() > 0)
			this.set("F.ABGABEFUNKTION3.NAME",  formData.aendAbgabename3);
		if (formData.aendAbgabename4.length() > 0)
			this.set("F.ABGABEFUNKTION4.NAME",  formData.aendAbgabename4);
		if (formData.aendAbgabename5.length() > 0)
			this.set("F.ABGABEFUNKTION5.NAME",  formData.aendAbgabename5);
		if (formData.aendAbgabename6.length() > 0)
			this.set("F.ABGABEFUNKTION6.NAME",  formData.aendAbgabename6);
		if (formData.aendTelefonJa.length() > 0)
			this.set("F.TELEFONANSCHLUSSJA",  formData.aendTelefonJa);

		if (formData.aendMitarbeiterfunktion.length() > 0)
			this.set("F.MITARBEITER.FUNKTION",  formData.aendMitarbeiterfunktion);
		if (formData.aendAzubDatumVon.length() > 0)
			this.set("F.EINSATZ.DATUM.VON",  formData.aendAzubDatumVon);
		if (formData.aendAzubDatumBis.length() > 0)
			this.set("F.EINSATZ.DATUM.BIS",  formData.aendAzubDatumBis);
		
		if (formData.aendZugriff.length() > 0)
			this.set("F.ZUGRIFF.AUF",  formData.aendZugriff);
		if (formData.aendZugriffName.length() > 0)
			this.set("F.ZUGRIFF.AUF.NAME",  formData.aendZugriffName);
		if (formData.aendZugriffAb.length() > 0)
			this.set("F.ZUGRIFF.AB",  formData.aendZugriffAb);
		if (formData.aendGrund.length() > 0)
			this.set("F.GRUND",  formData.aendGrund);
		
		if (formData.aendMailpostfach.length() > 0)
			this.set("F.MAILPOSTFACH",  formData.aendMailpostfach);
		if (formData.aendSoftware.length() > 0)
			this.set("F.SOFTWARE",  formData.aendSoftware);
		
		if (formData.neuNachname.length() > 0)
			this.set("F.NEU.NACHNAME",  formData.neuNachname);

		if (formData.neuSachgebiet.length() > 0)
			this.set("F.NEU.OE",  formData.neuSachgebiet);
		
		// These two fields are set unconditionally, so they are overwritten even when no position
		// number or temporary-work flag was given.
		this.set("F.NEU.PSN",  formData.neuPlanstelle);
		this.set("F.NEU.ZEITARBEIT",  formData.neuZeitarbeit);
		
		if (formData.neuBFunktion.length() > 0)
			this.set("F.NEU.BFUNKTION",  formData.neuBFunktion);

		if (formData.neuFunktion1.length() > 0)
			this.set("F.NEU.FUNKTION1",  formData.neuFunktion1);
		if (formData.neuFunktion2.length() > 0)
			this.set("F.NEU.FUNKTION2",  formData.neuFunktion2);
		if (formData.neuFunktion3.length() > 0)
			this.set("F.NEU.FUNKTION3",  formData.neuFunktion3);
		if (formData.neuFunktion4.length() > 0)
			this.set("F.NEU.FUNKTION4",  formData.neuFunktion4);
		if (formData.neuFunktion5.length() > 0)
			this.set("F.NEU.FUNKTION5",  formData.neuFunktion5);

		if (formData.neuFunktion1OE.length() > 0)
			this.set("F.NEU.FUNKTION1.OE",  formData.neuFunktion1OE);
		if (formData.neuFunktion2OE.length() > 0)
			this.set("F.NEU.FUNKTION2.OE",  formData.neuFunktion2OE);
		if (formData.neuFunktion3OE.length() > 0)
			this.set("F.NEU.FUNKTION3.OE",  formData.neuFunktion3OE);
		if (formData.neuFunktion4OE.length() > 0)
			this.set("F.NEU.FUNKTION4.OE",  formData.neuFunktion4OE);
		if (formData.neuFunktion5OE.length() > 0)
			this.set("F.NEU.FUNKTION5.OE",  formData.neuFunktion5OE);

		if (formData.neuFunktion.length() > 0)
			this.set("F.NEU.FUNKTION",  formData.neuFunktion);
		if (formData.neuArbeitszeit.length() > 0)
			this.set("F.NEU.ARBEITSZEIT",  formData.neuArbeitszeit);

		if (formData.neuZimmer.length() > 0)
			this.set("F.NEU.ZIMMER",  formData.neuZimmer);
		if (formData.neuTelefon.length() > 0)
			this.set("F.NEU.TEL",  formData.neuTelefon);
		if (formData.neuTelefax.length() > 0)
			this.set("F.NEU.FAX",  formData.neuTelefax);

		if (formData.neuDienstleistungen.length() > 0)
			this.set("F.DIENSTLEISTUNGEN",  formData.neuDienstleistungen);
			

		if (formData.tuerschild1.length() > 0)
			this.set("F.TUERSCHILD.ZEILE1",  formData.tuerschild1);
		if (formData.tuerschild2.length() > 0)
			this.set("F.TUERSCHILD.ZEILE2",  formData.tuerschild2);
		if (formData.tuerschild3.length() > 0)
			this.set("F.TUERSCHILD.ZEILE3",  formData.tuerschild3);
		if (formData.tuerschild4.length() > 0)
			this.set("F.TUERSCHILD.ZEILE4",  formData.tuerschild4);
		if (formData.tuerschild5.length() > 0)
			this.set("F.TUERSCHILD.ZEILE5",  formData.tuerschild5);
		if (formData.tuerschild6.length() > 0)
			this.set("F.TUERSCHILD.ZEILE6",  formData.tuerschild6);
	}
	
	/**
	 * Gets active directory entries for logged user
	 * @return true if surname, first name and department were found
	 */
	
	public boolean getLoggedADUser(String loginname) {
		info("Loginname: " + loginname);

		String vorname    = "";
		String nachname   = "";
		String abteilung  = "";
		String email      = "";
	
		// An empty login name returns false before any directory query.
		if(loginname.length() == 0)
			return false;
		
	    // Instantiate a new Java LdapWrap class
		LdapActiveDirectoryWrap lw = new LdapActiveDirectoryWrap();

	    // Query the LDAP directory and check the result
	    info("Abfrage des Active Directory (AD) zu " + loginname);

	    // Activate Active Directory for the search
	    lw.setLDAPServerUrl(this.adUrl);

	    // Uses the same connection settings as the other searches, loaded in enterQ10__WEITER.
	    lw.setLDAPLoginName(this.adName);
	    lw.setLDAPLoginPassword(this.adPWD);
	    // Die für die Abfrage zu verwendenden Attribute als Array anlegen
		String[] returnedAtts = {"sn", "givenName", "department", "userPrincipalName"};
		// Order of values in result object
		// 0 = "sn"   Nachname
		// 1 = "givenName" Vorname
		// 2 = "department" Abteilung
		// 3 = "userPrincipalName" E-Mail Adresse
	    // Define the scope of the search
	    String searchBase = "OU=_ORG,DC=CORP,DC=EXAMPLE";
	    // Searches for entries whose cn equals the login name below the given base.
	    String searchQuery = "cn";
	    // Return the result
	    if(lw.searchAD(searchBase, searchQuery, loginname, returnedAtts)) {
	    	info("Nach der Abfrage");
	    	// With several results, each pass overwrites the four values, so the result popped
	    	// last wins.
	    	while(lw.ldapResult.size() > 0) {
	    		info("Aufbau der Antwort");
	    		LDAPResultObject result = lw.ldapResult.pop();
	    		// Antwort verarbeiten (Werte liegen in umgekehrter Reihenfolge auf dem Stapel)
   				email = result.attValues.pop();
   				abteilung = result.attValues.pop();
   				vorname = result.attValues.pop();
   				nachname = result.attValues.pop();
	    	}
	    }
		// Surname, first name and department are required; the e-mail address may be empty. A
		// failed search leaves all four empty and returns false here.
		if(vorname.length() == 0 || nachname.length() == 0 || abteilung.length() == 0)
			return false;
		
		// The sender data are set as globals, unlike the F.MA and F.NEU fields, which setContent
		// sets with set.
		this.setGlobal("F.ABS.NACHNAME",  nachname);
		this.setGlobal("F.ABS.VORNAME",  vorname);
		this.setGlobal("F.ABS.OE",  abteilung);
		this.setGlobal("F.ABS.EMAIL",  email);
		
		// When Q70 named no other supervisor, the logged-in user's first name and surname go into
		// F.VORGESETZTER.
		if(formData.vorgesetzter.length() == 0)
			this.set("F.VORGESETZTER",  vorname + " " + nachname);
		
		return true;
	}

}
