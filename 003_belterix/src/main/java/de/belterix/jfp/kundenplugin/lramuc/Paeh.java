package de.belterix.jfp.kundenplugin.lramuc;

import de.belterix.jfp.plugin.JfpDynamicForms;
import de.belterix.jfp.plugin.PhaselisPlugin;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedList;
import java.util.Stack;

import javax.naming.directory.DirContext;
import javax.swing.JOptionPane;

public class Paeh extends PhaselisPlugin
{
   static DirContext ldapContext;

   Stack<PaehObjectData> returnStack = new Stack<PaehObjectData>();
   String firstStep = "";
   int page = 0;
   PaehResultData formData = new PaehResultData();
   LinkedList<String> resultStack = new LinkedList<String>();

   String adUrl = "";
   String adName = "";
   String adPWD = "";

   boolean saveAllow = false;

   // MA-Angaben aus dem AD, Schluessel ist der Anzeigetext "display name, OE"
   HashMap<String, HashMap<String, String>> objMaList = new HashMap<String, HashMap<String, String>>();

   /*
   ** Hotspot back handlers
   */

   public void enterQ20__ZURUECK()
   {
      // Each back hotspot passes its own frame name, which zurueck removes.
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
      zurueck("BUTTON");
   }

   // common parts for all Back-Hotspots
   ArrayList<String> editfield_stringvalues = new ArrayList<String>();
   ArrayList<String> popupmenu_stringvalues = new ArrayList<String>();
   public void zurueck(String what)
   {
      String prestep = "";
      String curvalue = "";
      String focusobject = "";
      int nPage = 0;

      // Each WEITER handler pushes exactly one entry before appending its follow-up step, so this
      // undoes the most recent step. An empty stack makes Stack.pop throw EmptyStackException.
      PaehObjectData aData = returnStack.pop();

      prestep = aData.frameName;
      focusobject = aData.focusObject;
      nPage = aData.nPage;

      // check if relevant object is on other page
      // than object data and remove it
      int aktPage = getJfpDynamicForms().objectGetPageIndex(JfpDynamicForms.objectGetPageIndexArea.OBJECTS,what);
      getJfpDynamicForms().objectRemove(JfpDynamicForms.objectRemoveArea.OBJECTS,what);
      // nPage is the page the previous step sat on, recorded before any page was appended. A
      // different page means the forward step opened a new page, so that page is deleted and the
      // counter moved back.
      if (aktPage != nPage)
      {
         deletePage(aktPage);
         page--;
      }

      // replace the previous step with a fresh copy from the resources at the same position
      JfpDynamicForms.Tupel position = getJfpDynamicForms().objectGetPosition(JfpDynamicForms.objectGetPositionArea.OBJECTS,prestep);
      getJfpDynamicForms().objectRemove(JfpDynamicForms.objectRemoveArea.OBJECTS,prestep);
      getJfpDynamicForms().objectCopy(JfpDynamicForms.objectCopySourceArea.RESOURCES,JfpDynamicForms.objectCopyTargetArea.OBJECTS,"",prestep,"",nPage,position.x_mm,position.y_mm);

      // now restore all saved objects from the data object
      int objektAnzahl = aData.objectType.size();
      // Entries come off the data object's stacks in reverse of the push order. Each type consumes
      // its own name and value, and the dropdown branch then takes all the string values that
      // remain.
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
            editfield_stringvalues.clear();
            popupmenu_stringvalues.clear();
            // The item count is everything left in stringValues, so a dropdown must be the last
            // string-holding object restored. Q20 pushes its dropdown before its edit field, so
            // the edit field's value is popped first.
            int itemAnzahl = aData.stringValues.size();
            curvalue = aData.dropdownCurvalues.pop();
            for (int n = 0; n < itemAnzahl; n++)
            {
               editfield_stringvalues.add(aData.stringValues.pop());
               popupmenu_stringvalues.add(aData.popupValues.pop());
            }
            refillDropdown(aData.objectNames.pop(),editfield_stringvalues,popupmenu_stringvalues,curvalue,"");
         }
      }

      // remove last entry of reference string
      resultStack.removeLast();

      setFocus(focusobject);
   }

   // 
   // ermittelt die Anzeigenamen passender MA im AD
   // 
   public void ADSearch(String buttonName)
   {
      info("Gedr\u00ef\u00bf\u00bdckt: "+buttonName);
      String nachname = getString(buttonName,"");
      String displayname = "";
      info("Gefunden: "+nachname);

      // bereits ausgewählte oder leere Einträge nicht suchen
      if (nachname.contains(", ")) return;
      if (nachname.equalsIgnoreCase("- Bitte ausw\u00ef\u00bf\u00bdhlen -")) return;

      if (nachname.length() == 0) return;

      LdapActiveDirectoryWrap lw = new LdapActiveDirectoryWrap();
      editfield_stringvalues.clear();
      popupmenu_stringvalues.clear();
      String curvalue = "- Bitte ausw\u00ef\u00bf\u00bdhlen -";

      info("Abfrage des Active Directory (AD)");
      int totalResults = 0;

      lw.setLDAPServerUrl(adUrl);
      lw.setLDAPLoginName(adName);
      lw.setLDAPLoginPassword(adPWD);

      String[] returnedAtts ={"displayName"};
      if (lw.searchAD("OU=_STAFF,DC=CORP,DC=DIRECTORY,DC=EXAMPLE","sn",nachname,returnedAtts))
      {
         info("Nach der Abfrage");

         while (lw.ldapResult.size() > 0)
         {
            info("Aufbau der Antwort");

            LDAPResultObject result = lw.ldapResult.pop();
            totalResults++;

            // Only displayName was requested, so each result holds one value. After the loop,
            // displayname is the last hit, which is the only one when totalResults is 1.
            displayname = result.attValues.pop();
            editfield_stringvalues.add(displayname);
            popupmenu_stringvalues.add(displayname);
         }
      }
      // One hit is preselected. With several hits the placeholder is appended and stays selected.
      // With none, the message becomes the only item and is selected.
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
      refillDropdown(buttonName,editfield_stringvalues,popupmenu_stringvalues,curvalue,"");
   }

   // unterdrückt das Versenden, wenn kein Formular erstellt wurde
   @Override
   public boolean formEjectRequest()
   {
      // Returning false stops sending, and the message explains why.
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
      // An empty string blocks the save, and "0" lets it proceed.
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
      String step1 = "";

      PaehResultData formData = this.formData;
      firstStep = "";
      formData.aendMeldung = "";

      // The AD connection data is read on every Q10 continue and used by both searches.
      adUrl = getString("LRAMUC.AD.URL","");
      adName = getString("LRAMUC.AD.NAME","");
      adPWD = getString("LRAMUC.AD.PWD","");

      info("Enter Hotspot Q10 - WEITER");

      PaehObjectData aData = new PaehObjectData();
      aData.frameName = "Q10";

      // Checkboxes are checked in order, so if several are ticked the highest-numbered one sets
      // both the text and the next step.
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

      if(antwort.length() == 0)
      {
        JOptionPane.showMessageDialog(null,"Sie haben unzureichende Angaben gemacht.","Personelle \u00ef\u00bf\u00bdnderungen",JOptionPane.INFORMATION_MESSAGE);
        setFocus("Q10.CHECKBOX1");
      }
      else
      {
         int i = 1;
         // All nine checkbox states are saved, ticked or not, so back restores the full selection.
         for(i = 1; i < 10; i++)
         {
            aData.pushCheckbox("Q10.CHECKBOX"+i,getBoolean("Q10.CHECKBOX"+i,false));
         }
         aData.focusObject = "Q10.CHECKBOX1";
         // This is recorded before any page++ below, so it names the page Q10 itself is on.
         aData.nPage = page;

         JfpDynamicForms.Tupel dimension = getJfpDynamicForms().objectGetDimension(JfpDynamicForms.objectGetDimensionArea.RESOURCES,"A10");
         JfpDynamicForms.Tupel position = getJfpDynamicForms().objectGetPosition(JfpDynamicForms.objectGetPositionArea.OBJECTS,"Q10");
         double x = position.x_mm;
         // The follow-up step starts directly under the answer frame. For example, Q10 at y 40 mm
         // with A10 25 mm high gives y = 65 mm.
         double y = position.y_mm+dimension.y_mm;

         // Feststellen, ob das Objekt aufs Blatt passt, ansonsten Seite hinzufügen und Kopf kopieren
         JfpDynamicForms.Tupel stepdimension = getJfpDynamicForms().objectGetDimension(JfpDynamicForms.objectGetDimensionArea.RESOURCES,step1);
         // The step must end by 276 mm. A 220 mm step at y 65 ends at 285, so a new page gets both
         // headers and the step starts at 30 mm.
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
         formData = this.formData;
         firstStep = antwort;
         formData.aendMeldung = antwort;

         // Folge-Step anhängen
         getJfpDynamicForms().objectCopy(JfpDynamicForms.objectCopySourceArea.RESOURCES,JfpDynamicForms.objectCopyTargetArea.OBJECTS,"",step1,"",page,x,y);

         // Rückverweisung auf den Start eintragen
         resultStack.add("START");
         setFocus("Q270.GENEHMIGUNG");
      }
   }

   public void enterQ20__WEITER()
   {
      String antwort = "";
      String nachname = "";
      String step1 = "";
      info("Enter Hotspot Q20 - WEITER");

      // The employee fields are emptied first, so a rejected entry leaves no data from an earlier
      // choice.
      formData.maNachname = "";
      formData.maVorname = "";
      formData.maSachgebiet = "";
      formData.maZimmer = "";
      formData.maTelefon = "";
      formData.maTelefax = "";
      formData.maRechner = "";
      formData.maObjGUID = "";

      // These texts must match the antwort strings set in enterQ10__WEITER, ignoring case. If none
      // matches, step1 stays empty.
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

      nachname = getString("Q20.NACHNAME","");
      antwort = getString("Q20.AUSWAHL","");

      // The placeholder and the no-hit message are dropdown items, not employees, so they count as
      // no answer.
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

         // The shared lists still hold the latest search results here, and they are saved so a
         // back step can rebuild the dropdown.
         aData.pushDropdown("Q20.AUSWAHL",editfield_stringvalues,popupmenu_stringvalues,antwort);
         aData.pushEditfield("Q20.NACHNAME",nachname);
         aData.focusObject = "Q20.NACHNAME";
         aData.nPage = page;

         // Feststellen, ob das Objekt aufs Blatt passt, ansonsten Seite hinzufügen und Kopf kopieren
         JfpDynamicForms.Tupel stepdimension = getJfpDynamicForms().objectGetDimension(JfpDynamicForms.objectGetDimensionArea.RESOURCES,step1);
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
         // The selected text must be a key stored by enterQ20__SEARCHADBUTTON. A value from any
         // other source finds no entry here.
         choosenMitarbeiter = objMaList.get(antwort);

         // set all MA data to FormData
         formData.maNachname = choosenMitarbeiter.get("F.MA.NACHNAME");
         formData.maVorname = choosenMitarbeiter.get("F.MA.VORNAME");
         formData.maSachgebiet = choosenMitarbeiter.get("F.MA.OE");
         formData.maZimmer = choosenMitarbeiter.get("F.MA.ZIMMER");
         formData.maTelefon = choosenMitarbeiter.get("F.MA.TEL");
         formData.maTelefax = choosenMitarbeiter.get("F.MA.FAX");
         formData.maObjGUID = choosenMitarbeiter.get("F.MA.OBJGUID");

         // Q20 adds two reference entries, while each back step removes one.
         resultStack.add("MITARBEITER");
         resultStack.add("AENDERUNG");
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

      String nachname = getString("Q20.NACHNAME","");
      String displayname = "";

      LdapActiveDirectoryWrap lw = new LdapActiveDirectoryWrap();
      editfield_stringvalues.clear();
      popupmenu_stringvalues.clear();
      String curvalue = "- Bitte ausw\u00ef\u00bf\u00bdhlen -";

      // The buffers are already cleared when an empty surname returns, but the dropdown is left as
      // it was.
      if (nachname.length() == 0) return;

      info("Abfrage des Active Directory (AD)");
      int totalResults = 0;

      lw.setLDAPServerUrl(adUrl);
      lw.setLDAPLoginName(adName);
      lw.setLDAPLoginPassword(adPWD);

      String[] returnedAtts ={"displayName","department","sn","givenName","physicalDeliveryOfficeName","telephoneNumber","facsimileTelephoneNumber","objectGUID" };
      // The entered text is matched against the sn attribute below the fixed base DN.
      if (lw.searchAD("OU=_STAFF,DC=CORP,DC=DIRECTORY,DC=EXAMPLE","sn",nachname,returnedAtts))
      {
         info("Nach der Abfrage");

         while (lw.ldapResult.size() > 0)
         {
            info("Aufbau der Antwort");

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

            // The key has the form "displayName, department", for example "Muster Max, ABC". A
            // later hit with the same text replaces the earlier map entry, and objMaList is not
            // cleared between searches.
            displayname = result.attValues.pop()+", "+department;
            editfield_stringvalues.add(displayname);
            popupmenu_stringvalues.add(displayname);

            objMaList.put(displayname,new HashMap<String, String>(attributes));
         }
      }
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
      refillDropdown("Q20.AUSWAHL",editfield_stringvalues,popupmenu_stringvalues,curvalue,"");
   }

}
