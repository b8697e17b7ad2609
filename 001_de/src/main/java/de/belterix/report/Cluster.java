package de.belterix.report;

import de.belterix.text.TextAtomizer;
import de.belterix.text.TextMetrics;
import de.belterix.util2.AppUtils;
import de.belterix.util2.Reporter;
import de.belterix.xml.DomCursor;
import de.belterix.xml.FormDocument;

import java.util.ArrayList;
import java.util.Hashtable;

/**
 * PageCluster
 */
public class Cluster
{

  /**
   * Keeps the ordered pages of a report; currentPage is the page new frames go to and is normally
   * the last entry of pages.
   */
  static Reporter log = Reporter.create("Cluster");

  Page currentPage = null;

  TextAtomizer fontRegistry = new TextAtomizer();
  TextMetrics objectTree = new TextMetrics();

  ArrayList pages = new ArrayList();
  PageSettings settings = new PageSettings();

  boolean keepTogether = false;

  boolean fixedLayout = false;

  boolean pageNumbering = true;

  boolean autoPaginate = true;

  boolean debugMode = false;

  Frame2 masterElement = new Frame2(this);

  int pageNumber = 0;

  Variables variables = new Variables();

  /**
   * <p>
   * Constructor for Cluster.
   * </p>
   */
  public Cluster()
  {
    // A cluster always starts with one page, so code that removes or reads the last page finds
    // one.
    currentPage = new Page(this, settings);
    pages.add(currentPage);
  }

  /**
   * <p>
   * setKeepTogether.
   * </p>
   * 
   * @param keepTogether a boolean.
   */
  public void setKeepTogether(boolean keepTogether)
  {
    this.keepTogether = keepTogether;
  }

  /**
   * <p>
   * setFixedLayout.
   * </p>
   * 
   * @param fixedLayout a boolean.
   */
  public void setFixedLayout(boolean fixedLayout)
  {
    this.fixedLayout = fixedLayout;
  }

  /**
   * <p>
   * setPageNumbering.
   * </p>
   * 
   * @param pageNumbering a boolean.
   */
  public void setPageNumbering(boolean pageNumbering)
  {
    this.pageNumbering = pageNumbering;
  }

  /**
   * <p>
   * setAutoPaginate.
   * </p>
   * 
   * @param autoPaginate a boolean.
   */
  public void setAutoPaginate(boolean autoPaginate)
  {
    this.autoPaginate = autoPaginate;
  }

  /**
   * <p>
   * setDebugMode.
   * </p>
   * 
   * @param state a boolean.
   */
  public void setDebugMode(boolean state)
  {
    debugMode = state;
  }

  /**
   * <p>
   * setSettings.
   * </p>
   * 
   * @param settings a {@link de.belterix.report.PageSettings} object.
   */
  public void setSettings(PageSettings settings)
  {
    this.settings = settings;

    // An unused current page is dropped and rebuilt so it takes the new settings, while a
    // populated page keeps the settings it was created with. The removal takes the last entry,
    // which is the current page when newPage created it.
    if (!currentPage.populated)
    {
      pages.remove(pages.size() - 1);
      newPage();
    }

  }

  /**
   * <p>
   * createObject.
   * </p>
   * 
   * @return a {@link de.belterix.report.Frame2} object.
   */
  public Frame2 createObject()
  {
    return new Frame2(this);
  }

  /**
   * <p>
   * createObjectFromDocument.
   * </p>
   * 
   * @param objectType a int.
   * @param document a {@link de.belterix.xml.FormDocument} object.
   * @return a {@link de.belterix.report.Frame2} object.
   */
  public Frame2 createObjectFromDocument(int objectType, FormDocument document)
  {
    return new Frame2(this, objectType, document);
  }

  /**
   * <p>
   * createNamedObject.
   * </p>
   * 
   * @param objectType a {@link java.lang.String} object.
   * @param document a {@link de.belterix.xml.FormDocument} object.
   * @return a {@link de.belterix.report.Frame2} object.
   */
  public Frame2 createNamedObject(String objectType, FormDocument document)
  {
    return new Frame2(this, objectType, document);
  }

  /**
   * <p>
   * createValidObject.
   * </p>
   * 
   * @param objectType a {@link java.lang.String} object.
   * @param document a {@link de.belterix.xml.FormDocument} object.
   * @return a {@link de.belterix.report.Frame2} object.
   */
  public Frame2 createValidObject(String objectType, FormDocument document)
  {
    Frame2 result = new Frame2(this, objectType, document);
    // Returns null instead of a frame that reports it did not load.
    if (!result.isLoaded())
    {
      return null;
    }
    else
    {
      return result;
    }
  }

  /**
   * <p>
   * getRemainingHeight.
   * </p>
   * 
   * @return a double.
   */
  public double getRemainingHeight()
  {
    return currentPage.remainingHeight();
  }

  /**
   * <p>
   * isCurrentPageFull.
   * </p>
   * 
   * @return a boolean.
   */
  public boolean isCurrentPageFull()
  {
    return currentPage.isFull();
  }

  /**
   * Fuegt das Objekt hinter dem letzten Layout-Element ein.
   * 
   * @param newObject a {@link de.belterix.report.Frame2} object.
   * @return a boolean.
   */
  public boolean addObject(Frame2 newObject)
  {
    // A new page is started only when the frame is taller than the space left and the current page
    // is not already full; otherwise the frame goes on the current page as is.
    if (currentPage.remainingHeight() < newObject.height && !isCurrentPageFull())
    {
      newPage();
    }

    // write
    return currentPage.addFrame(newObject);
  }

  /**
   * <p>
   * appendObjects.
   * </p>
   * 
   * @param objects a {@link de.belterix.report.ObjectList} object.
   * @return a boolean.
   */
  public boolean appendObjects(ObjectList objects)
  {
    // CHECK are we full yet?
    if (currentPage.remainingHeight() < objects.getTotalHeight() && !isCurrentPageFull())
    {

      // The whole list's height is checked once so the group starts together on a fresh page. Each
      // addObject below still checks its own frame, so a list taller than a page is split.
      newPage();

    }

    // write
    for (int i = 0; i < objects.items.size(); i++)
    {
      addObject((Frame2) objects.items.get(i));
    }

    return true;
  }

  /**
   * Fuegt das Objekt auf einer neuen Seite ein
   * 
   * @param newObject a {@link de.belterix.report.Frame2} object.
   * @return a boolean.
   */
  public boolean addObjectOnNewPage(Frame2 newObject)
  {
    if (!isCurrentPageFull())
    {
      // Skipped when the current page is already full.
      newPage();
    }

    // write
    currentPage.placeFrameAt(newObject, 0D, 0D);

    // A second page break keeps later content off the page holding this frame.
    newPage();

    return true;
  }

  /**
   * Fuegt das Objekt an die eingebene Stelle ein.
   * 
   * @param newObject a {@link de.belterix.report.Frame2} object.
   * @param xPos a double.
   * @param yPos a double.
   * @return a boolean.
   */
  public boolean addObjectAt(Frame2 newObject, double xPos, double yPos)
  {
    return currentPage.placeFrameAt(newObject, xPos, yPos);
  }

  /**
   * Fuegt das Objekt ohne irgendeine Pruefung auf der aktuellen Seite ein.
   * 
   * @param newObject a {@link de.belterix.report.Frame2} object.
   * @return a boolean.
   */
  public boolean addToCurrentPage(Frame2 newObject)
  {
    return currentPage.placeFrame(newObject);
  }

  /**
   * Import a Document's objects
   * 
   * @param document a {@link de.belterix.xml.FormDocument} object.
   * @return a boolean.
   */
  public boolean importObjects(FormDocument document)
  {
    int maxPage = 0;

    // CHECK are we full yet?
    if (!isCurrentPageFull())
    {
      newPage();
    }

    // create enough pages
    DomCursor objects = document.getObjects();
    while (objects.hasElement())
    {
      // Objects without a page attribute count as page 0.
      int targetPage = objects.getAttribute("page", 0);

      if (targetPage > maxPage)
      {
        maxPage = targetPage;
      }
      objects.moveToNextSibling();
    }

    // copy deep-copy objects

    for (int i = 0; i <= maxPage; i++)
    {
      // One page is made per index from 0 to the highest page attribute, including indices no
      // object uses, and each is marked populated and followed by newPage. Objects with a negative
      // page are never copied. The object list is scanned again for every page.
      DomCursor wObjects = currentPage.findNode("OBJECTS");
      DomCursor objects2 = document.getObjects();

      while (objects2.hasElement())
      {
        if (objects2.getAttribute("page", 0) == i)
        {
          wObjects.appendDeepCopy(objects2);
        }
        objects2.moveToNextSibling();
      }

      currentPage.populated = true;
      newPage();
    }

    return true;
  }

  /**
   * <p>
   * importDocument.
   * </p>
   * 
   * @param content a {@link de.belterix.xml.FormDocument} object.
   * @param resolver a {@link de.belterix.report.Resolver} object.
   * @return a boolean.
   */
  public boolean importDocument(FormDocument content, Resolver resolver)
  {
    // Each call starts a fresh counter at 0, so the first group gets id 1.
    return importDocumentGrouped(content, resolver, false, new Counter(0));
  }

  /**
   * <p>
   * importDocumentGrouped.
   * </p>
   * 
   * @param content a {@link de.belterix.xml.FormDocument} object.
   * @param resolver a {@link de.belterix.report.Resolver} object.
   * @param groupObjects a boolean.
   * @param counter a {@link de.belterix.report.Counter} object.
   * @return a boolean.
   */
  public boolean importDocumentGrouped(
    FormDocument content,
    Resolver resolver,
    boolean groupObjects,
    Counter counter)
  {

    int maxPage = 0;
    int numObjectGroups = 0;
    Hashtable groups = new Hashtable();

    // CHECK are we full yet?
    if (!isCurrentPageFull())
    {
      newPage();
    }

    // create enough pages
    DomCursor objects = content.getObjects();
    while (objects.hasElement())
    {
      int targetPage = objects.getAttribute("page", 0);

      if (targetPage > maxPage)
      {
        maxPage = targetPage;
      }
      objects.moveToNextSibling();
    }

    // copy deep-copy objects

    for (int i = 0; i <= maxPage; i++)
    {
      // Same page layout as importObjects: one page per index up to the highest page attribute.
      DomCursor wObjects = currentPage.findNode("OBJECTS");
      DomCursor objects2 = content.getObjects();

      while (objects2.hasElement())
      {
        if (objects2.getAttribute("page", 0) == i)
        {

          DomCursor node = wObjects.appendDeepCopy(objects2);

          // create new group ?

          boolean createGroups = true;
          if (createGroups)
          {
            // Non-zero group ids are renumbered from the shared counter so groups from separate
            // imports stay apart, and ids repeated within this call map to the same new id.
            // Example: counter at 5 and source groups 3, 3, 7 become 6, 6, 7, leaving the counter
            // at 7. Group 0 is left as is.
            int currentGroupId = node.getAttribute("group", 0);
            if (currentGroupId != 0)
            {
              if (groups.containsKey(String.valueOf(currentGroupId)))
              {
                node.setAttribute("group", (String) groups.get(String.valueOf(currentGroupId)));
              }
              else
              {
                counter.value++;
                node.setAttribute("group", counter.value);
                groups.put(String.valueOf(currentGroupId), String.valueOf(counter.value));
              }
            }
          }

          // apply with resolver

          String variable = node.getAttribute("name", "");

          // Names the resolver returns null for keep their copied content.
          if (variable.length() != 0)
          {
            String value = resolver.resolve(variable);
            if (value != null)
            {
              // set's the value for the currently created subnode(s)
              currentPage.setNodeText(node, value);
            }
          }

          // check for special attributes

          for (int v = 1; v <= 6; v++)
          {
            // Reads validate1 to validate6 and stops at the first empty one; only comimp is acted
            // on, and its value is applied after any resolved name value.
            String validate = node.getAttribute("validate" + v, "");

            if (validate.length() == 0)
            {
              break;
            }

            if (validate.equals("comimp"))
            {
              String csv = node.getAttribute("valparam" + v, "");
              String value = translateCsv(csv, resolver);
              currentPage.setNodeText(node, value);
              break;
            }
          }
        }

        objects2.moveToNextSibling();
      }

      currentPage.populated = true;
      newPage();
    }

    return true;

  }

  /**
   * <p>
   * reset.
   * </p>
   */
  public void reset()
  {
    // Replaces pages and settings only; master element, page number and variables stay, and the
    // new page gets no master copy.
    pages = new ArrayList();

    settings = new PageSettings();

    currentPage = new Page(this, settings);
    pages.add(currentPage);
  }

  /**
   * <p>
   * appendCluster.
   * </p>
   * 
   * @param cluster a {@link de.belterix.report.Cluster} object.
   * @return a boolean.
   */
  public boolean appendCluster(Cluster cluster)
  {
    if (cluster == null)
    {
      return false;
    }

    // cleanup

    if (cluster.pages.size() == 0)
    {
      return true;
    }

    // A source holding only one unused page adds nothing.
    if (!((Page) cluster.pages.get(cluster.pages.size() - 1)).populated
      && cluster.pages.size() == 1)
    {
      return true;
    }

    // remove last page if it is unused

    if (!((Page) pages.get(pages.size() - 1)).populated)
    {
      // Our own unused last page is dropped so the appended pages follow the last populated one.
      pages.remove(pages.size() - 1);
    }

    // take pages of this cluster...

    for (int i = 0; i < cluster.pages.size(); i++)
    {
      // The Page objects themselves are moved over; the source is reset afterwards so no page
      // belongs to both clusters.
      Page p = (Page) cluster.pages.get(i);
      pages.add(p);
    }

    if (!pages.contains(currentPage))
    {
      currentPage = (Page) pages.get(pages.size() - 1);
    }

    // invalidate source cluster

    cluster.reset();

    return true;
  }

  /**
   * <p>
   * getPage.
   * </p>
   * 
   * @param pageNumber a int.
   * @return a {@link de.belterix.report.Page} object.
   */
  public Page getPage(int pageNumber)
  {
    // A negative number is not caught here and makes ArrayList throw.
    if (pageNumber >= pages.size())
    {
      return null;
    }
    return (Page) pages.get(pageNumber);
  }

  /**
   * <p>
   * getFullPageCount.
   * </p>
   * 
   * @return a int.
   */
  public int getFullPageCount()
  {

    if (pages.size() == 0)
    {
      return 0;
    }

    // don't count the last page if it is unused

    if (((Page) pages.get(pages.size() - 1)).populated)
    {
      // Example: three pages with an unused last one count as 2.
      return pages.size();
    }
    else
    {
      return pages.size() - 1;
    }
  }

  /**
   * <p>
   * removePage.
   * </p>
   */
  public void removePage()
  {
    // Throws on an empty list and leaves currentPage unchanged.
    pages.remove(pages.size() - 1);
  }

  /**
   * <p>
   * newPage.
   * </p>
   * 
   * @return a {@link de.belterix.report.Page} object.
   */
  public Page newPage()
  {
    currentPage = new Page(this, settings);
    this.pages.add(currentPage);
    // Every new page gets a copy of the master frame, which uses up one page number.
    addMasterObject();
    return currentPage;
  }

  /**
   * <p>
   * addPage.
   * </p>
   * 
   * @param page a {@link de.belterix.report.Page} object.
   * @return a boolean.
   */
  public boolean addPage(Page page)
  {
    // Unlike newPage, no master copy is added.
    pages.add(page);
    currentPage = page;
    return true;
  }

  /**
   * <p>
   * toDocument.
   * </p>
   * 
   * @return a {@link de.belterix.xml.FormDocument} object.
   */
  public FormDocument toDocument()
  {
    FormDocument document = new FormDocument();

    // create document

    Page page0 = (Page) pages.get(0);
    // Page size and background come from the first page only; an empty page list makes get(0)
    // throw.
    document.createDocument(page0.spec.pageHeight, page0.spec.pageWidth);
    document.setBackgroundColor(page0.spec.colorRed, page0.spec.colorGreen, page0.spec.colorBlue);

    for (int i = 0; i < pages.size(); i++)
    {
      Page page = (Page) pages.get(i);
      // Pages are renumbered from 0 by position, and only those with content are stamped.
      page.pageNumber = i;
      if (page.isPopulated())
      {
        page.stampPage(document);
      }
    }

    return document;
  }

  /**
   * <p>
   * printDebug.
   * </p>
   */
  public void printDebug()
  {
    System.out.println(
      "Cluster: "
        + this.toString()
        + " contains "
        + pages.size()
        + " pages:");
    for (int i = 0; i < pages.size(); i++)
    {
      Page page = (Page) pages.get(i);
      System.out.println(
        "Page: "
          + page.toString()
          + " with "
          + page.countObjects()
          + " objects valid="
          + page.populated);
    }
  }

  /**
   * <p>
   * addTable.
   * </p>
   * 
   * @param table a {@link de.belterix.report.Table} object.
   * @param absolute a boolean.
   * @return a boolean.
   */
  public boolean addTable(Table table, boolean absolute)
  {
    if (absolute)
    {
      // Absolute placement stacks rows from table.top at table.left with no page break; each row
      // is rendered at the origin and then positioned.
      double yPos = table.top;
      for (int i = 0; i < table.rowCount; i++)
      {
        Row row = (Row) table.rows.get(i);
        Frame2 layoutObject = row.render(0D, 0D);
        currentPage.placeFrameAt(layoutObject, table.left, yPos);
        yPos += layoutObject.height;
      }
      currentPage.populated = true;
    }
    else
    {
      // auto-insert table on current page

      if (!currentPage.isFull())
      {
        // The top margin moves the cursor only when the page is not full.
        currentPage.cursor += table.topMargin;
      }

      for (int i = 0; i < table.rowCount; i++)
      {
        Row row = (Row) table.rows.get(i);
        Frame2 layoutObject = row.render(0D, 0D);
        // Going through addObject lets each row start a new page on its own.
        addObject(layoutObject);
      }
    }

    return true;
  }

  /**
   * <p>
   * applyPageNode.
   * </p>
   * 
   * @param page a {@link de.belterix.xml.DomCursor} object.
   */
  public void applyPageNode(DomCursor page)
  {
    // A result of 0 from importObjects disables the master; any other result leaves loaded as it
    // was.
    if (masterElement.importObjects("master", page) == 0)
    {
      masterElement.loaded = false;
    }

    pageNumber = page.getAttribute("pagenumber", 1);

    // Variables are cleared before the master is placed, so only the PAGENUMBER marker is replaced
    // in this copy.
    variables.clear();
    addMasterObject();
  }

  /**
   * <p>
   * useMasterPage.
   * </p>
   * 
   * @param newMasterElement a {@link de.belterix.report.Frame2} object.
   * @param page a {@link de.belterix.xml.DomCursor} object.
   */
  public void useMasterPage(Frame2 newMasterElement, DomCursor page)
  {
    pageNumber = page.getAttribute("pagenumber", 1);
    masterElement = newMasterElement;
    // Marked loaded regardless of the frame's own state, so addMasterObject places it from now on.
    masterElement.loaded = true;

    addMasterObject();
  }

  /**
   * <p>
   * clearVariables.
   * </p>
   */
  public void clearVariables()
  {
    variables.clear();
  }

  /**
   * <p>
   * setVariable.
   * </p>
   * 
   * @param key a {@link java.lang.String} object.
   * @param value a {@link java.lang.String} object.
   */
  public void setVariable(String key, String value)
  {
    variables.put(key, value);
  }

  /**
   * <p>
   * addMasterObject.
   * </p>
   */
  public void addMasterObject()
  {
    if (!masterElement.loaded)
    {
      return;
    }

    // The master itself is never placed; each page gets a copy with its own markers replaced.
    Frame2 copy = masterElement.copy();

    // Post-increment: with pagenumber 1 the first copy shows 1 and the next page 2.
    copy.replaceMarkers("PAGENUMBER", "" + pageNumber++);

    Object[] keys = variables.keys();

    for (int i = 0; i < keys.length; i++)
    {
      // Every variable marker is replaced in the copy after the page number.
      copy.replaceMarkers((String) keys[i], variables.getOrDefault((String) keys[i], ""));
    }
    currentPage.placeFrame(copy);
  }

  // --------------------------------- private -----------------------------------

  /**
   * @return a {@link java.lang.String} object.
   * @param csvContent a {@link java.lang.String} object.
   * @param resolver a {@link de.belterix.report.Resolver} object.
   */
  private String translateCsv(String csvContent, Resolver resolver)
  {
    String result = "";
    String field;

    // Fields are split on commas and concatenated without a separator; the loop ends when fieldAt
    // returns null. Example: "Nr. ",ID gives Nr. followed by the resolved value of ID.
    for (int p = 0; (field = AppUtils.fieldAt(csvContent, p, ",")) != null; p++)
    {
      if (field.startsWith("\""))
      {
        // A lone quote character is not treated as a complete quoted field.
        if (field.endsWith("\"") && field.length() != 1)
        {
          result += field.substring(1, field.length() - 1);
        }
        else
        {
          // A quoted field without a closing quote is joined with the following fields, commas put
          // back, until a field ending in a quote or the end of the input.
          result += field.substring(1) + ",";
          boolean cont = true;
          while (cont)
          {
            p++;
            field = AppUtils.fieldAt(csvContent, p, ",");
            if (field == null)
            {
              break;
            }

            if (field.endsWith("\""))
            {
              field = field.substring(0, field.length() - 1);
              cont = false;
            }
            else
            {
              field += ",";
            }

            result += field;
          }
        }
      }
      else
      {
        // resolve the field somehow

        String resolved = resolver.resolve(field);
        // An unresolved field adds nothing.
        if (resolved != null)
        {
          result += resolved;
        }
      }
    }

    return result;
  }
}
