package de.belterix.xml;

import de.belterix.util2.AppUtils;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.MalformedURLException;
import java.net.ProtocolException;
import java.net.URL;

/**
 * This class extends XmlDocument by methods to manipulate CIRALI-Forms.
 * <p>
 * <p>
 * <h1>Explanations to CIRALI-Forms</h1>
 * <p>
 * CIRALI-Form documents contain these main-branches:
 * <ul>
 * <li> OBJECTS
 * <li> RESOURCES
 * <li> WORKFLOW
 * <li> FORMINFO
 * </ul>
 * The branch RESOURCES contains a list of named entries with a page-position.
 * <p>
 * The branch OBJECTS contains a list of printable objects - these can be
 * constructed as simple text, chunks of text (TEXTCLUSTER which contains
 * ATOMs), text-fields (TEXTFIELD, TEXTAREA), checkboxes, dropdown-lists,
 * frames and line-objects like rectangle and line.
 * <p>
 * FormDocument provides special methods to access and modify the contents of
 * those fields.
 */

public class FormDocument extends XmlDocument {

	/** Number of Objects, affected by the latest setObjectValues-call */
	public int matchCount = 0;

	/** Number of Objects, affected by the latest renameObjects-call */
	public int renameCount = 0;

	/**
	 * Generates a FormDocument with an A4 page.
	 * <p>
	 * Internally it calls <i>createDocument("CIRALI")</i> and adds FORMINFO,
	 * WORKFLOW and OBJECTS.
	 *
	 * @return true when successful.
	 */
	public boolean createA4Document() {
		// Height comes first, so 297 by 210 mm is an upright A4 page.
		return (createDocument(297, 210));
	}

	/**
	 * Generates a FormDocument with the given page size.
	 * <p>
	 * Internally it calls <i>createDocument("CIRALI")</i> and adds FORMINFO,
	 * WORKFLOW and OBJECTS.
	 *
	 * @param pageHeight
	 *            the height of the first page in mm
	 * @param pageWidth
	 *            the width of the first page in mm
	 * @return true when successful.
	 */
	public boolean createDocument(double pageHeight, double pageWidth) {
		// On failure nothing below is added.
		if (createDocument("CIRALI") == false)
			return false;

		DomCursor root;

		root = getRootNode();
		root.setAttribute("version", "3.0");

		DomCursor formInfo, node;
		formInfo = root.addChild("FORMINFO", "");
		node = formInfo.addChild("PAGESIZE", "");
		node.setAttribute("height", pageHeight);
		node.setAttribute("width", pageWidth);
		// own storage for each page
		formInfo.addChild("PAGESIGMA", "1");
		// default-transponder
		root.addChild("WORKFLOW", "");
		// Every lookup and add method starts from findNode("OBJECTS"), so this branch must exist.
		root.addChild("OBJECTS", "");

		return true;
	}

	/**
	 * copies all OBJECTS of another form into this one.
	 * <p>
	 * <b>this is normally a bad idea</b> - for the objects to match at the
	 * right position I'd recommend to set the same pagesize.
	 *
	 * @param source
	 *            a FormDocument - hopefully with objects.
	 */
	public void copyObjectsFrom(FormDocument source) {
		DomCursor sourceObjects;

		sourceObjects = source.findNode("OBJECTS");
		// Source objects are appended after the existing ones and nothing is replaced. A name
		// present in both forms ends up twice, and name lookups find this form's object first.
		findNode("OBJECTS").appendAllCopies(sourceObjects);
	}

	/**
	 * loads a list of node-values from any other xml-document.
	 * <p>
	 * This method expects that the root-node of the supplied document contains
	 * a list of nodes. The tag-name of each node is used as object-name, its
	 * text is set as value by setExactValue().
	 *
	 * @param from
	 *            any XmlDocument, filled with information.
	 * @return <i>true</i>
	 */
	public boolean loadValuesFrom(XmlDocument from) {
		DomCursor current;

		// get form.
		current = from.getRootNode();

		// set values into this document
		current.moveToFirstChild();
		// Only direct children of the root are used. Names that match no object are skipped,
		// because the result of setExactValue is ignored.
		while (current.hasElement()) {
			setExactValue(current.getTagName(), current.getText(""));
			current.moveToNextSibling();
		}

		return true;
	}

	// INITIAL-NODES: WORKFLOW, FORMINFO, OBJECTS, RESOURCES

	/**
	 * finds some object and writes a new value into it.
	 * <p>
	 * This method cycle through all siblings - starting at the first one.
	 *
	 * @param objectName
	 *            the "name" - attribute of the object to be edited
	 * @param value
	 *            the content that should be set
	 * @param allMatches
	 *            if <i>true</i> then all objects matching "name" will be
	 *            affected.
	 * @return true if an object could be found
	 */
	public boolean setObjectValues(String objectName, String value,
			boolean allMatches) {
		DomCursor current, values;
		String attribute;
		int oldCount;
		boolean valueSet;

		// matchCount is reset on every call. After a failed search it reads 0, and with allMatches
		// false it is at most 1.
		matchCount = 0;

		// find start
		current = findNode("OBJECTS");
		if (current.hasElement() == false)
			return false;

		// oldCount is always 0 here, so the result is true exactly when at least one object
		// matched.
		oldCount = matchCount;

		// move to first "child"-object
		current.moveToFirstChild();
		while (current.hasElement()) {
			attribute = current.getAttribute("name", "");
			if (attribute.equals(objectName)) {

				// DROPDOWN: find VALUE (which is a child)
				if (current.getTagName().equals("DROPDOWN")) {
					valueSet = false;
					// A duplicate walks the children, so current stays on the DROPDOWN and the
					// sibling loop can go on.
					values = current.duplicate();
					values.moveToFirstChild();
					while (values.hasElement()) {
						if (values.getTagName().equals("VALUE")) {
							values.setText(value);
							valueSet = true;
							// Only the first VALUE child is written. Any further VALUE children
							// keep their text.
							break;
						}
						values.moveToNextSibling();
					}

					if (false == valueSet) {
						// A DROPDOWN without a VALUE child gets one, so lookupValue finds it
						// later.
						current.addChild("VALUE", value);
					}
				} else {
					// all other objects
					current.setText(value);
				}

				matchCount++;

				// done!
				if (allMatches == false)
					return true;
			}

			// go ahead
			current.moveToNextSibling();
		}

		// something found!
		return matchCount != oldCount;
	}

	/**
	 * set page-attribute to <i>pageNo</i> for all objects.
	 *
	 * @param pageNo
	 *            the page to use.
	 */
	public void setAllPages(int pageNo) {
		DomCursor current;

		// find start
		current = findNode("OBJECTS");
		current.moveToFirstChild();
		while (current.hasElement()) {
			// Every object gets the attribute, including objects that had none.
			current.setAttribute("page", pageNo);
			current.moveToNextSibling();
		}
	}

	/**
	 * shift all attributed page-positions by <i>pageShift</i> pages.
	 * <p>
	 * If you have objects defined on the 4th page (page 3), and set the offset
	 * to 5, then those objects will move onto the 9th page.
	 *
	 * @param pageShift
	 *            the relative offset to apply
	 */
	public void shiftPages(int pageShift) {
		DomCursor current;

		// find start
		current = findNode("OBJECTS");
		current.moveToFirstChild();
		while (current.hasElement()) {
			// A missing page counts as 0. With pageShift 2, page 3 becomes 5 and an object without
			// a page lands on 2. A negative shift can produce negative page numbers.
			current.setAttribute("page",
					current.getAttribute("page", 0) + pageShift);
			current.moveToNextSibling();
		}
	}

	/**
	 * inspect all defined objects for the one with the highest page-number.
	 *
	 * @return the highest page-number of all objects (0 if there are none).
	 */
	public int getLastPage() {
		DomCursor current;
		int pageNo, lastPage;

		// Starting at 0 means 0 is returned both for no objects and for objects only on page 0.
		// Negative pages never win.
		lastPage = 0;

		// find start
		current = findNode("OBJECTS");
		current.moveToFirstChild();
		while (current.hasElement()) {
			pageNo = current.getAttribute("page", 0);
			if (pageNo > lastPage)
				lastPage = pageNo;
			current.moveToNextSibling();
		}

		return lastPage;
	}

	/**
	 * exchange all attribute "name" from a field with some new value.
	 * <p>
	 * This method cycles through all siblings - starting at the first
	 *
	 * @param currentName
	 *            the required name to match the objects.
	 * @param newName
	 *            the new name to set
	 * @param allMatches
	 *            if <i>true</i> then all objects matching "name" will be
	 *            affected.
	 * @return true if an object could be found
	 */
	public boolean renameObjects(String currentName, String newName,
			boolean allMatches) {
		DomCursor current;
		String attribute;
		int oldCount;

		renameCount = 0;

		// find start
		current = findNode("OBJECTS");
		if (current.hasElement() == false)
			return false;

		// oldCount is always 0, so the result is true when at least one object was renamed.
		oldCount = renameCount;

		// move every "child"-object
		current.moveToFirstChild();
		while (current.hasElement()) {
			attribute = current.getAttribute("name", "");
			if (attribute.equals(currentName)) {

				// replace name:
				current.setAttribute("name", newName);

				renameCount++;

				// done!
				if (allMatches == false)
					return true;
			}

			// go ahead
			current.moveToNextSibling();
		}

		// did we rename any objects at all?
		return renameCount != oldCount;
	}

	/**
	 * Sets the background-color of the formular specified in the <i>FORMINFO.BACKGROUND</i> node
	 * Parameter-values 0 is dark 255 is full intensity.
	 * @param r red-intensity from 0..255
	 * @param g green-intensity from 0..255
	 * @param b blue-intensity from 0..255
	 */
	public void setBackgroundColor(int r, int g, int b){
        DomCursor backNode;

        // The cursor returned by setText is on BACKGROUND. The colour values are stored unchecked,
        // so numbers outside 0..255 are written as given.
        backNode = setText("FORMINFO.BACKGROUND", "");
        backNode.setAttribute("red", r);
        backNode.setAttribute("green", g);
        backNode.setAttribute("blue", b);
	}

	/**
	 * This method sets the process of this document to the given value
	 */
	public void setTransponderProcess(String processName) {
		setText("WORKFLOW.TRANSPONDER.PROCESS", processName);
	}

	/**
	 * This method sets the host-address of this document to the given value
	 */
	public void setTransponderHost(String hostAddress) {
		setText("WORKFLOW.TRANSPONDER.HOST", hostAddress);
	}

	/**
	 * This method sets the port-nr of this document to the given value.
	 * <p>
	 * If port is empty, the default-port for given protocol will be used.
	 * @see #setTransponderProtocol
	 */
	public void setTransponderPort(String portNr) {
		// The value is stored as text, and an empty string is written as well.
		setText("WORKFLOW.TRANSPONDER.PORT", portNr);
	}

	/**
	 * This method sets the protocol to be used for transmission.
	 */
	public void setTransponderProtocol(String protocolName) {
		setText("WORKFLOW.TRANSPONDER.PROTOCOL", protocolName);
	}

	/**
	 * This method sets the service to be used (e.g. service-name of the CGI-Script or servlet).
	 * For normal http-transfers the service usually will be set to a string which starts with a
	 * '/' char.
	 * @see #setTransponderProtocol
	 */
	public void setTransponderService(String serviceName) {
		setText("WORKFLOW.TRANSPONDER.SERVICE", serviceName);
	}

	/**
	 * This method sets all "transponder" part at the same time.
	 *
	 * @param host
	 *            the hostname to use.
	 * @param port
	 *            The portnumber to use.
	 * @param protocol
	 *            The protocolname to use.
	 * @param service
	 *            The Web-Service-Name to use. This is the name of the CGI or
	 *            Servlet with your application.
	 * @param process
	 *            The name of the "application" you want to talk to.
	 * @param encryption
	 *            The encryption technique to use
	 * @param subject
	 *            The title of the generated messages
	 */
	public void setTransponderConfig(String host, String port,
			String protocol, String service, String process,
			String encryption, String subject) {

		// All seven fields are written, empty ones included, so every earlier value is
		// overwritten.
		setText("WORKFLOW.TRANSPONDER.HOST", host);
		setText("WORKFLOW.TRANSPONDER.PORT", port);
		setText("WORKFLOW.TRANSPONDER.PROTOCOL", protocol);
		setText("WORKFLOW.TRANSPONDER.SERVICE", service);
		setText("WORKFLOW.TRANSPONDER.PROCESS", process);
		setText("WORKFLOW.TRANSPONDER.ENCRYPTION", encryption);
		setText("WORKFLOW.TRANSPONDER.SUBJECT", subject);
	}

	/**
	 * This method sets a value in the DCWFI-mask. This can also be done using
	 * simple setText() calls.
	 */
	public void setDcwfiValue(int nNode, String sValue) {
		// nNode is appended in decimal: 3 gives WORKFLOW.DCWFI.DCWFI3.
		setText("WORKFLOW.DCWFI.DCWFI" + Integer.toString(nNode), sValue);
	}

	/**
	 * Returns the value of an object, parsed as boolean.
	 *
	 * @param valueName
	 *            the object-value to search for.
	 * @param defaultValue
	 *            the value to use when the object is not found.
	 * @return the value if found.
	 */
	public boolean getBooleanValue(String valueName, boolean defaultValue) {
		// The default is turned into the text "true" or "false" and is used only when the object
		// is missing. It then goes through the same parse as a stored value.
		return AppUtils.parseBoolean(getObjectValue(valueName, ""
				+ defaultValue), true);
	}

	/**
	 * scans a node for it's name and returns name of the child-nodes text if
	 * found.
	 * <p>
	 * DROPDOWN and TEXTCLUSTER nodes are handled specially.
	 *
	 * @param nodePath
	 *            the XPexpression with "objects" or "ressources" path.
	 * @param valueName
	 *            the value to read
	 * @param defaultValue
	 *            return this if you don't find the value.
	 * @return the associated value if found.
	 */
	private String lookupValue(String nodePath, String valueName,
			String defaultValue) {
		DomCursor current;
		String attribute, tagName;

		// find start
		current = findNode(nodePath);
		// A missing branch, such as RESOURCES in a form built by createDocument, yields
		// defaultValue.
		if (current.hasElement() == false)
			return defaultValue;

		// move to first "node"-objects
		current.moveToFirstChild();
		while (current.hasElement()) {
			attribute = current.getAttribute("name", "");
			// Only the first object with this name is read. Later objects with the same name are
			// never seen.
			if (attribute.equals(valueName)) {
				// A DROPDOWN reads its first VALUE child and a TEXTCLUSTER its ATOMs. Every other
				// tag returns its own text.
				tagName = current.getTagName();

				// DROPDOWN: find "VALUE"-node and return content
				if (tagName.equals("DROPDOWN"))
					return current.getChild("VALUE").getText(defaultValue);

				// TEXTCLUSTER: find "ATOM" value and return content
				if (tagName.equals("TEXTCLUSTER")) {
					String atomValue;
					DomCursor atom;

					atomValue = "";
					atom = current.getChild("ATOM");
					if (atom.hasElement() == false)
						return defaultValue;
					// Every sibling after the first ATOM is appended, whatever its tag, with no
					// separator: atoms "Hel" and "lo" give "Hello". A TEXTCLUSTER without an ATOM
					// yields defaultValue, not "".
					while (atom.hasElement()) {
						atomValue += atom.getText("");
						atom.moveToNextSibling();
					}
					return atomValue;
				}

				// found the value
				return current.getText(defaultValue);
			}

			// go ahead
			current.moveToNextSibling();
		}

		// didn't find the value
		return defaultValue;
	}

	/**
	 * scans the <i>OBJECTS</i> - node for it's name and returns name of the
	 * childrens text if found.
	 * <p>
	 * Cycle through all siblings - starting at the first.
	 *
	 * @param valueName
	 *            the value to read
	 * @param defaultValue
	 *            return this if you don't find the value.
	 * @return the associated value if found.
	 */
	public String getObjectValue(String valueName, String defaultValue) {
		return lookupValue("OBJECTS", valueName, defaultValue);
	}

	/**
	 * scans the <i>RESOURCES</i> - node for it's name and returns name of the
	 * childrens text if found.
	 * <p>
	 * Cycle through all siblings - starting at the first.
	 *
	 * @param valueName
	 *            the value to read
	 * @param defaultValue
	 *            return this if you don't find the value.
	 * @return the associated value if found.
	 */
	public String getResourceValue(String valueName, String defaultValue) {
		return lookupValue("RESOURCES", valueName, defaultValue);
	}

	/**
	 * sets the value of a node.
	 * <p>
	 * <i>DROPDOWN</i> objects will have "VALUE" attached.
	 *
	 * @param actual
	 *            the node with the required value.
	 * @param value
	 *            the content to set there.
	 * @return true if successful.
	 */
	public boolean setNodeText(DomCursor actual, String value) {
		String tagName;

		tagName = actual.getTagName();

		// special: VALUE "in" DROPDOWN.
		if (tagName.equals("DROPDOWN")) {
			// This writes the first VALUE child or adds one. The DROPDOWN's own text is never
			// touched.
			DomCursor valueNode = actual.getChild("VALUE");
			if (valueNode.hasElement())
				return valueNode.setText(value);
			actual.addChild("VALUE", value);
			return true;
		} else if (tagName.equals("TEXTCLUSTER")) {
			DomCursor atomNode = actual.getChild("ATOM");
			if (atomNode.hasElement())
				return atomNode.setText(value);
			actual.addChild("ATOM", value);
			return true;
		}

		// setText() is valid for all other nodes.
		return actual.setText(value);
	}

	/**
	 * sets the value of a node.
	 * <p>
	 * <i>DROPDOWN</i> objects will have "VALUE" attached.
	 * <p>
	 * For Frames, nothing is done - false is returned.
	 *
	 * @param actual
	 *            the node with the required value.
	 * @param value
	 *            the content to set there.
	 * @return true if successful.
	 */
	public boolean setNodeValueNoFrame(DomCursor actual, String value) {
		String tagName;

		// FRAME is checked before anything else. A frame is never changed, and the result is false
		// even if the frame has text.
		tagName = actual.getTagName();

		// no-value-frames do nothing at all.
		if (tagName.equals("FRAME"))
			return false;

		return setNodeText(actual, value);
	}

	/**
	 * finds an object and writes a new value into it.
	 * <p>
	 * Cycle through all siblings - starting at the first.
	 * <p>
	 * The objectName needs to have the same case as the members name-attribute.
	 * Frames will not be set.
	 *
	 * @param objectName
	 *            the "name" - attribute of the object to be edited
	 * @param value
	 *            the content that should be set
	 * @return true if an object could be found
	 */
	public boolean setExactValueNoFrame(String objectName, String value) {
		DomCursor current;
		String attribute;

		// find start
		current = findNode("OBJECTS");
		if (current.hasElement() == false)
			return false;

		// move to first "child"-object
		current.moveToFirstChild();
		while (current.hasElement()) {
			attribute = current.getAttribute("name", "");
			// The search stops at the first match. If that match is a FRAME, the result is false
			// even when a later object has the same name.
			if (attribute.equals(objectName))
				return setNodeValueNoFrame(current, value);

			// go ahead
			current.moveToNextSibling();
		}

		// didn't find it!
		return false;
	}

	/**
	 * finds an object and writes a new value into it.
	 * <p>
	 * Cycle through all siblings - starting at the first.
	 * <p>
	 * The objectName needs to have the same case as the members name-attribute.
	 *
	 * @param objectName
	 *            the "name" - attribute of the object to be edited
	 * @param value
	 *            the content that should be set
	 * @return true if an object could be found
	 */
	public boolean setExactValue(String objectName, String value) {
		DomCursor current;
		String attribute;

		// find start
		current = findNode("OBJECTS");
		if (current.hasElement() == false)
			return false;

		// move to first "child"-object
		current.moveToFirstChild();
		while (current.hasElement()) {
			attribute = current.getAttribute("name", "");
			// Only the first object with exactly this name, case included, is set.
			if (attribute.equals(objectName))
				return setNodeText(current, value);

			// go ahead
			current.moveToNextSibling();
		}

		// didn't find it!
		return false;
	}

	/**
	 * finds objects and writes a new value into them.
	 * <p>
	 * Cycle through all siblings - starting at the first.
	 *
	 * @param objectName
	 *            the "name" - attribute of the object to be edited
	 * @param value
	 *            the content that should be set
	 * @return the number of values set
	 */
	public int setAllValues(String objectName, String value) {
		DomCursor current;
		String attribute;
		int matches = 0;

		// find start
		current = findNode("OBJECTS");
		if (current.hasElement() == false)
			return 0;

		// move to first "child"-object
		current.moveToFirstChild();
		while (current.hasElement()) {

			// set value on match
			attribute = current.getAttribute("name", "");
			if (attribute.equals(objectName)) {
				// Every match is counted, whether or not setNodeText succeeded.
				setNodeText(current, value);
				matches++;
			}

			// go ahead
			current.moveToNextSibling();
		}

		// how many did we find?
		return matches;
	}

	/**
	 * finds objects and writes a new value into them.
	 * <p>
	 * Cycle through all siblings - starting at the first.
	 * <p>
	 * Important: if you find any frames, they will *not* be set, but they do
	 * count on matching.
	 *
	 * @param objectName
	 *            the "name" - attribute of the object to be edited
	 * @param value
	 *            the content that should be set
	 * @return the number of values set
	 */
	public int setAllValuesNoFrame(String objectName, String value) {
		DomCursor current;
		String attribute;
		int matches = 0;

		// find start
		current = findNode("OBJECTS");
		if (current.hasElement() == false)
			return 0;

		// move to first "child"-object
		current.moveToFirstChild();
		while (current.hasElement()) {

			// set value on match
			attribute = current.getAttribute("name", "");
			if (attribute.equals(objectName)) {
				// Frames count as matches although setNodeValueNoFrame leaves them unchanged.
				setNodeValueNoFrame(current, value);
				matches++;
			}

			// go ahead
			current.moveToNextSibling();
		}

		// how many did we find?
		return matches;
	}

	/**
	 * finds an object and writes a new value into it.
	 * <p>
	 * Cycle through all siblings - starting at the first.
	 * <p>
	 * If found, setNodeText() is invoked for the object.
	 *
	 * @param objectName
	 *            the "name" - attribute of the object to be edited
	 * @param value
	 *            the content that should be set
	 * @return true if the value could be set
	 */
	public boolean setValueIgnoreCase(String objectName, String value) {
		DomCursor current;
		String attribute;

		// find start
		current = findNode("OBJECTS");
		if (current.hasElement() == false)
			return false;

		// move to first "child"-object
		current.moveToFirstChild();
		while (current.hasElement()) {
			attribute = current.getAttribute("name", "");
			// Case is ignored, so "Age" matches "AGE". The first such object wins even if a later
			// one matches exactly.
			if (attribute.equalsIgnoreCase(objectName))
				return setNodeText(current, value);

			// go ahead
			current.moveToNextSibling();
		}

		// didn't find it!
		return false;
	}

	/**
	 * finds an object and writes a new value into it.
	 * <p>
	 * Cycle through all siblings - starting at the first.
	 * <p>
	 * If found, setNodeValueNoFrame() is invoked for the object.
     * <p>
     * Important: Frames will *not* be set
	 *
	 * @param objectName
	 *            the "name" - attribute of the object to be edited
	 * @param value
	 *            the content that should be set
	 * @return true if the value could be set
	 */
	public boolean setValueIgnoreCaseNoFrame(String objectName, String value) {
		DomCursor current;
		String attribute;

		// find start
		current = findNode("OBJECTS");
		if (current.hasElement() == false)
			return false;

		// move to first "child"-object
		current.moveToFirstChild();
		while (current.hasElement()) {
			attribute = current.getAttribute("name", "");
			// Case is ignored, and a FRAME found first ends the search with false.
			if (attribute.equalsIgnoreCase(objectName))
				return setNodeValueNoFrame(current, value);

			// go ahead
			current.moveToNextSibling();
		}

		// didn't find it!
		return false;
	}

	/**
	 * searches for an object with a specific name and returns it.
	 * <p>
	 * If you want to get a value, then call
	 * <code>value = fd.getObjectByName("age").getText("");</code>. Or:<br>
	 * <code>fd.getObjectByName("site").getTagName().equals("DROPDOWN")</code>
	 *
	 * @param objectName
	 *            the name of the field to be located
	 * @return cursor on that field, or a cursor without element otherwise.
	 */
	public DomCursor getObjectByName(String objectName) {
		DomCursor current;
		String attribute;

		// find start
		current = findNode("OBJECTS");
		// A name that is not found and a missing OBJECTS branch both give a cursor without an
		// element, so check hasElement before use.
		if (current.hasElement() == false)
			return current;

		// move to first "child"-object
		current.moveToFirstChild();
		while (current.hasElement()) {
			attribute = current.getAttribute("name", "");
			// The returned cursor sits on the object itself, so writes through it change this
			// document.
			if (attribute.equals(objectName))
				return current;

			// go ahead
			current.moveToNextSibling();
		}

		// didn't find it!
		return current;
	}

	/**
	 * find objects node - move to first child (if exsiting)
	 *
	 */
	public DomCursor getObjects() {
		DomCursor current;
		current = findNode("OBJECTS");
		// Without children the cursor has no element, and loops that use it run zero times.
		current.moveToFirstChild();
		return current;
	}

	/**
	 * finds an object among the children of the given node.
	 * <p>
	 * Cycle through all siblings - starting at the first. The given cursor is
	 * moved and returned.
	 *
	 * @param source
	 *            Object to use as a source
	 * @param objectName
	 *            the "name" - attribute of the object to be searched for
	 * @return the cursor on the found object
	 */
	public DomCursor findObjectNode(DomCursor source, String objectName) {
		DomCursor current;
		String attribute;

		// find start
		current = source;
		current.duplicate().moveToFirstChild();
		if (current.hasElement() == false)
			return current;

		// move to first "child"-object
		current.moveToFirstChild();
		while (current.hasElement()) {

			// check for match
			attribute = current.getAttribute("name", "");
			if (attribute.equals(objectName))
				return current;

			// go ahead
			current.moveToNextSibling();
		}

		// didn't find this one!
		return current;
	}

	/**
	 * calculates r = (int)( d*100 + 0.5)/100.
	 * <p>
	 * Rounds to two digits at the maximum.
	 *
	 * @param d the number to round.
	 * @return the rounded number.
	 */
	public double round2(double d) {
		int temp;

		// Adds 0.5 and then truncates: 2.346 -> 234.6 + 0.5 = 235.1 -> 235 -> 2.35. Truncation
		// goes toward zero, so -1.234 -> -122.9 -> -122 -> -1.22. Values above about 21474836.47
		// stop at the int limit.
		temp = (int) (d * 100 + 0.5);
		return ((double) temp / 100.0);
	}

	// /////////////////////////////////////
	// level 1 methods for generation
	// /////////////////////////////////////
	/** adds a text-element in this document. */
	public DomCursor addText(double x, double y, double width, double height,
			String fontFace, int fontSize, int page, String align,
			String name, String value, int angle) {
		DomCursor current;

		// When the child cannot be added, a fresh cursor without an element is returned, so
		// callers should check hasElement.
		current = findNode("OBJECTS").addChild("TEXT", value);
		if (current.hasElement() == false)
			return new DomCursor(document, null);

		// set the attributes
		current.setAttribute("x", round2(x));
		current.setAttribute("y", round2(y));
		current.setAttribute("height", round2(height));
		current.setAttribute("width", round2(width));
		current.setAttribute("fontface", fontFace);
		current.setAttribute("fontsize", fontSize);
		current.setAttribute("page", page);
		// Defaults are left out: angle 0, align "" or "left", and an empty name add no attribute.
		// align and name must not be null, because length() is called on them.
		if (angle != 0)
			current.setAttribute("angle", angle);

		if (align.length() != 0) {
			if (align.equals("left") == false)
				current.setAttribute("align", align);
		}

		if (name.length() != 0)
			current.setAttribute("name", name);

		return current;
	}

	/**
	 * add a TEXT object like <i>addText</i>, but store font-information in a
	 * <i>FontStyle</i>.
	 *
	 * @see #addText
	 * @see FontStyle
	 */
	public DomCursor addFormattedText(double x, double y, double width,
			double height, FontStyle format, int page, String align,
			String name, String value, int angle, double linesize) {
		DomCursor current;

		current = findNode("OBJECTS").addChild("TEXT", value);
		if (current.hasElement() == false)
			return new DomCursor(document, null);

		// set the attributes
		current.setAttribute("x", round2(x));
		current.setAttribute("y", round2(y));
		current.setAttribute("height", round2(height));
		current.setAttribute("width", round2(width));
		// Font attributes come from format and are written last. Zero colours and false flags add
		// nothing.
		current.setAttribute("page", page);

		if (angle != 0)
			current.setAttribute("angle", angle);

		if (align.length() != 0) {
			if (align.equals("left") == false)
				current.setAttribute("align", align);
		}

		if (name.length() != 0)
			current.setAttribute("name", name);

		// Here 1.0 is the unwritten default and the value is stored as lineheight. addTextField
		// instead leaves out 0.0 and uses linesize.
		if (linesize != 1.0)
			current.setAttribute("lineheight", linesize);

		// set formatting of FormDocument
		format.saveTo(current);

		return current;
	}

	/** add a TEXTCLUSTER. Use addAtom for insertion of text and attributes. */
	public DomCursor addTextCluster(double x, double y, double width,
			double height, int page, String align, String name, int angle, double linesize) {
		DomCursor current;

		current = findNode("OBJECTS").addChild("TEXTCLUSTER", "");
		// Unlike the other add methods, this one returns the failed cursor itself.
		if (current.hasElement() == false)
			return current;

		// set the attributes
		current.setAttribute("x", round2(x));
		current.setAttribute("y", round2(y));
		current.setAttribute("height", round2(height));
		current.setAttribute("width", round2(width));
		current.setAttribute("page", page);
		if (angle != 0)
			current.setAttribute("angle", angle);

		if (align.length() != 0) {
			if (align.equals("left") == false)
				current.setAttribute("align", align);
		}

		if (name.length() != 0)
			current.setAttribute("name", name);

		if (linesize != 1.0)
			current.setAttribute("lineheight", linesize);

		return current;
	}

	/** add a ATOM to the supplied TEXTCLUSTER. */
	public DomCursor addAtom(DomCursor textCluster, FontStyle format,
			String text) {
		DomCursor current;

		// Each ATOM goes after the existing children, so the text order follows the call order.
		current = textCluster.addChild("ATOM", text);
		if (current.hasElement() == false)
			return new DomCursor(document, null);

		// set font
		format.saveTo(current);

		return current;
	}

	/** add a TEXTFIELD-object at the provided location. */
	public DomCursor addTextField(double x, double y, double width,
			double height, String fontFace, double fontSize, int page,
			boolean mustFill, int maxLength, String name, String value,
			String nobarrier, String align, double linesize) {
		DomCursor current;

		current = findNode("OBJECTS").addChild("TEXTFIELD", value);
		if (current.hasElement() == false)
			return new DomCursor(document, null);

		// set the attributes
		current.setAttribute("x", round2(x));
		current.setAttribute("y", round2(y));
		current.setAttribute("height", round2(height));
		current.setAttribute("width", round2(width));
		current.setAttribute("fontface", fontFace);
		current.setAttribute("fontsize", fontSize);
		current.setAttribute("page", page);
		// A linesize of 0.0 writes no linesize attribute.
		if (linesize !=0.0)
			current.setAttribute("linesize", linesize);
		// Only "left" is left out. An empty align is written as an empty attribute, and a null
		// align throws.
		if (align.equals("left") == false)
			current.setAttribute("align", align);
		// -1 means no length limit and writes no maxlen.
		if (maxLength != -1)
			current.setAttribute("maxlen", maxLength);
		if (name.length() != 0)
			current.setAttribute("name", name);
		if (mustFill)
			current.setAttribute("mustfill", "yes");
		if (nobarrier.length() != 0)
			current.setAttribute("nobarrier", nobarrier);

		return current;
	}

	/** add a TEXTAREA-object. */
	public DomCursor addTextArea(double x, double y, double width,
			double height, String fontFace, double fontSize, int page,
			int lines, boolean mustFill, String name, String value,
			String nobarrier) {
		DomCursor current;

		current = findNode("OBJECTS").addChild("TEXTAREA", value);
		if (current.hasElement() == false)
			return new DomCursor(document, null);

		// set the attributes
		current.setAttribute("x", round2(x));
		current.setAttribute("y", round2(y));
		current.setAttribute("height", round2(height));
		current.setAttribute("width", round2(width));
		current.setAttribute("fontface", fontFace);
		current.setAttribute("fontsize", fontSize);
		current.setAttribute("page", page);
		// lines is always written, 0 included.
		current.setAttribute("lines", lines);

		if (name.length() != 0)
			current.setAttribute("name", name);
		if (mustFill)
			current.setAttribute("mustfill", "yes");
		if (nobarrier.length() != 0)
			current.setAttribute("nobarrier", nobarrier);

		return current;
	}

	/** add a RECTANGLE - object. */
	public DomCursor addRectangle(double x, double y, double width,
			double height, int page, String name, int r, int g, int b,
			boolean fill, double linesize) {
		DomCursor current;

		// fill and linesize cannot be set together
		current = findNode("OBJECTS").addChild("RECTANGLE", "");
		if (current.hasElement() == false)
			return new DomCursor(document, null);

		current.setAttribute("x", round2(x));
		current.setAttribute("y", round2(y));
		current.setAttribute("height", round2(height));
		current.setAttribute("width", round2(width));
		current.setAttribute("red", r);
		current.setAttribute("green", g);
		current.setAttribute("blue", b);
		// When fill is true, linesize is ignored entirely.
		if (fill)
			current.setAttribute("drawtype", "solid");
		else
			current.setAttribute("linesize", round2(linesize));

		current.setAttribute("page", page);
		if (name.length() != 0)
			current.setAttribute("name", name);

		return current;
	}

	/** add a LINE-object. */
	public DomCursor addLine(double x1, double y1, double x2, double y2,
			int page, double linesize, String name, int r, int g, int b) {
		DomCursor current;

		current = findNode("OBJECTS").addChild("LINE", "");
		if (current.hasElement() == false)
			return new DomCursor(document, null);

		// A line is stored by its two end points and has no width or height. setNodeActive and
		// setNodeHidden therefore see only its start point.
		current.setAttribute("x", round2(x1));
		current.setAttribute("y", round2(y1));
		current.setAttribute("x2", round2(x2));
		current.setAttribute("y2", round2(y2));
		current.setAttribute("linesize", round2(linesize));
		current.setAttribute("page", page);
		current.setAttribute("red", r);
		current.setAttribute("green", g);
		current.setAttribute("blue", b);

		if (name.length() != 0)
			current.setAttribute("name", name);

		return current;
	}

	/** add a CHECKBOX-object. */
	public DomCursor addCheckbox(double x, double y, double width,
			double height, int page, boolean state, String name,
			String nobarrier, String shape) {
		DomCursor current;

		// The state is stored as the text "1" or "0".
		current = findNode("OBJECTS").addChild("CHECKBOX", state ? "1" : "0");
		if (current.hasElement() == false)
			return new DomCursor(document, null);

		current.setAttribute("x", round2(x));
		current.setAttribute("y", round2(y));
		current.setAttribute("width", round2(width));
		current.setAttribute("height", round2(height));
		current.setAttribute("page", page);
		// "rect" is the unwritten default shape.
		if (shape.equals("rect") == false)
			current.setAttribute("shape", shape);
		if (name.length() != 0)
			current.setAttribute("name", name);
		if (nobarrier.length() != 0)
			current.setAttribute("nobarrier", nobarrier);

		return current;
	}

	// /////////////////////////////////////
	// level 2 methods for generation
	// /////////////////////////////////////

	/**
	 * Use the children of the given nodes as commands, use the values to set
	 * the form-object contents.
	 * <p>
	 * Children are handled first, then the node itself.
	 *
	 * @param currentNode
	 *            the first node of the list to handle.
	 * @return true
	 */
	public boolean setValuesFromNode(DomCursor currentNode) {
		DomCursor deeper;

		// handle all children of "node"
		while (currentNode.hasElement()) {

			// if currentNode exists from level 0, we don't ignore it's value
			// (even if it's just the root-tag)
			deeper = currentNode.duplicate();
			// Depth-first: a node's children are applied before the node itself, and the recursion
			// goes as deep as the tree.
			if (deeper.moveToFirstChild())
				setValuesFromNode(deeper);

			// the path of the node is used as object-name for setExactValue()
			setExactValue(currentNode.getPath(false), currentNode.getText(""));
			// The cursor passed in is moved past its last sibling, so it has no element
			// afterwards.
			currentNode.moveToNextSibling();
		}

		return true;
	}

	// /////////////////////////////////////
	// level 3 methods for generation
	// /////////////////////////////////////

	/**
	 * Send a SOAP-request over the current form-document.
	 * <p>
	 * Call this method when you want to send the contents of this form to any
	 * http-SOAP-Server. Before calling this method, you may want to check your
	 * log-file.
	 *
	 * @return an XmlDocument which is an answer from the call
	 */
	public XmlDocument sendSoapRequest() {
		String requestedProcess;
		String dcturi, service;
		String host, port;
		String protocol;
		XmlDocument answer;
		XmlDocument soapMessage;

		// request-message
		soapMessage = new XmlDocument();

		// response-fields
		answer = new XmlDocument();

		// nothing to send without a document
		if (document == null)
			return null;

		// read the transponder configuration
		requestedProcess = getText("WORKFLOW.TRANSPONDER.PROCESS", "");
		// Missing transponder entries read as "". The checks below reject an empty process, host
		// or service. Only the port may stay empty.
		host = getText("WORKFLOW.TRANSPONDER.HOST", "");
		port = getText("WORKFLOW.TRANSPONDER.PORT", "");
		protocol = getText("WORKFLOW.TRANSPONDER.PROTOCOL", "");
		service = getText("WORKFLOW.TRANSPONDER.SERVICE", "");

		// sanity-tests for protocol and process
		if (protocol.equals("SOAP") == false) {
			log.error("Protocol was not SOAP");
			return null;
		}
		if (requestedProcess.length() == 0) {
			log.error("Process had no length");
			return null;
		}
		if (host.length() == 0) {
			log.error("Hostname was empty");
			return null;
		}
		if (service.length() == 0) {
			log.error("service was empty");
			return null;
		}

		// create hostname with port
		dcturi = "http://" + host;
		if (port.length() != 0)
			dcturi += ":" + port;

		// construct full URL
		dcturi += service;
		log.info("dcturi: " + dcturi);
		HttpURLConnection con = null;
		try {
			// prepare the connection
			URL url = new URL(dcturi);
			// The cast holds because the URL built above always has the http scheme.
			con = (HttpURLConnection) url.openConnection();
			con.setRequestMethod("POST");
			con.setRequestProperty("content-type", "text/xml; charset=\"UTF-8\"");
			con.setRequestProperty("soapaction", "");
			// Output must be enabled before getOutputStream is called. The response is read only
			// after the whole envelope has been written and flushed.
			con.setDoOutput(true);
			con.setDoInput(true);

			OutputStream os;

			// send some soap to the destination
			os = con.getOutputStream();

			// build the structure of our envelope
			soapMessage.createDocument("SOAP-ENV:Envelope");
			DomCursor envelope = soapMessage.getRootNode();

			// build items
			envelope.setAttribute("xmlns:SOAP-ENV",
					"http://schemas.xmlsoap.org/soap/envelope/");

			DomCursor header = envelope.addChild("SOAP-ENV:Header", "");
			// The process name travels in the SOAP header. The body holds a deep copy of this
			// whole form, taken from its root.
			header.addChild("cirali:process", requestedProcess)
					.setAttribute("xmlns:cirali", "http://www.forms.example");

			// the form-document has no prefix so we build from it's root.
			envelope.addChild("SOAP-ENV:Body", "")
					.appendDeepCopy(getRootNode());

			// send the message
			soapMessage.writeTo(os);
			os.flush();
			os.close();

			// response-code must be 200
			int returnCode;
			returnCode = con.getResponseCode();
			// Only 200 counts. Any other status, other 2xx codes included, gives null and the body
			// is not read.
			if (returnCode == HttpURLConnection.HTTP_OK) {
				InputStream is = con.getInputStream();
				answer.readFrom(is);
				is.close();
			} else {
				// giving back error-message wouldn't be any help if we are
				// waiting for some xml-message in return.
				log.error("returncode was not 200 but " + returnCode);
				con.disconnect();
				return null;
			}

			// wow, finished send.
			con.disconnect();

		} catch (MalformedURLException e) {
			// Every failure is logged and returns null, so a null result does not tell which step
			// failed.
			log.logException(e);
			return null;
		} catch (ProtocolException e) {
			log.logException(e);
			if (con != null)
				con.disconnect();
			return null;
		} catch (IOException e) {
			log.logException(e);
			if (con != null)
				con.disconnect();
			return null;
		}

		return answer;
	}

	/**
	 * Find all objects inside the coordinates of given objects and set active.
	 * This method will only change the active-state of form-objects - you can
	 * use this method to temporarily disable objects on top (overlapped) of
	 * other objects, that are otherwise "locked" by a frame. Of course you can
	 * only use that technique with CHECKBOX, TEXTFIELD, TEXTAREA and DROPDOWN.
	 *
	 * @param frame
	 *            cursor on a frame to be marked active
	 * @param activeState
	 *            the state to set
	 *
	 * @see #setFrameActive
	 */
	public void setNodeActive(DomCursor frame, boolean activeState) {
		double x, y, w, h;
		int page;
		double posX, posY, posW, posH;

		// Missing attributes count as 0. An object without position or size is treated as a point
		// at 0,0 on page 0.
		x = frame.getAttribute("x", 0.0);
		y = frame.getAttribute("y", 0.0);
		w = frame.getAttribute("width", 0.0);
		h = frame.getAttribute("height", 0.0);
		page = frame.getAttribute("page", 0);

		DomCursor thisObject = getObjects();

		// set on SUCCESSOR objects
		while (thisObject.hasElement()) {
			// Objects are matched by page first. The scan starts at the first object, so objects
			// listed before the frame are included too.
			if (thisObject.getAttribute("page", 0) == page) {
				posX = thisObject.getAttribute("x", 0.0);
				posY = thisObject.getAttribute("y", 0.0);
				posW = thisObject.getAttribute("width", 0.0);
				// Edges count as inside. With frame x 10 and width 50, an object at x 20 with
				// width 30 ends at 50 and passes; with width 45 it ends at 65 and fails. The same
				// holds on y.
				posH = thisObject.getAttribute("height", 0.0);

				// is the object completely inside the frame?
				if (posX >= x && posX <= x + w && (posX + posW) >= x
						&& (posX + posW) <= x + w && posY >= y
						&& posY <= y + h && (posY + posH) >= y
						&& (posY + posH) <= (y + h)) {
					// Only these four tags get the active flag. The frame itself and every other
					// tag are never changed.
					if (thisObject.getTagName().equals("CHECKBOX")
							|| thisObject.getTagName().equals("TEXTFIELD")
							|| thisObject.getTagName().equals("TEXTAREA")
							|| thisObject.getTagName().equals("DROPDOWN")) {
						thisObject.setAttribute("active", activeState);
					}
				}
			}
			thisObject.moveToNextSibling();
		}
	}

	/**
	 * Set a frame with given name to active.
	 * <p>
	 * This method processes all defined objects and changes their active-state
	 * so that all objects overlapped by this frames area with given name will
	 * be activated/deactivated.
	 *
	 * @param name
	 *            a frames name
	 * @param activeState
	 *            the state to set
	 *
	 * @see #setNodeActive
	 */
	public void setFrameActive(String name, boolean activeState) {
		DomCursor thisObject = getObjects();
		while (thisObject.hasElement()) {
			// Every FRAME with this name is applied, each with its own area.
			if (thisObject.getTagName().equals("FRAME")) {
				if (thisObject.getAttribute("name", "").equals(name)) {
					setNodeActive(thisObject, activeState);
				}
			}
			thisObject.moveToNextSibling();
		}
	}

	/**
	 * Find all objects inside the coordinates of given object and set hidden
	 * state.
	 * <p>
	 * copy of 'set active'
	 *
	 * @param frame
	 *            cursor on a frame to be marked hidden
	 * @param hiddenState
	 *            the state to set
	 *
	 * @see #setFrameHidden
	 */
	public void setNodeHidden(DomCursor frame, boolean hiddenState) {
		double x, y, w, h;
		int page;
		double posX, posY, posW, posH;

		x = frame.getAttribute("x", 0.0);
		y = frame.getAttribute("y", 0.0);
		w = frame.getAttribute("width", 0.0);
		h = frame.getAttribute("height", 0.0);
		page = frame.getAttribute("page", 0);

		DomCursor thisObject = getObjects();

		// set on SUCCESSOR objects
		while (thisObject.hasElement()) {
			if (thisObject.getAttribute("page", 0) == page) {
				posX = thisObject.getAttribute("x", 0.0);
				posY = thisObject.getAttribute("y", 0.0);
				posW = thisObject.getAttribute("width", 0.0);
				// Unlike setNodeActive, every tag inside the area is changed here, including the
				// frame itself and other frames.
				posH = thisObject.getAttribute("height", 0.0);

				// is the object completely inside the frame?
				if (posX >= x && posX <= x + w && (posX + posW) >= x
						&& (posX + posW) <= x + w && posY >= y
						&& posY <= y + h && (posY + posH) >= y
						&& (posY + posH) <= (y + h))
					thisObject.setAttribute("hidden", hiddenState);
			}
			thisObject.moveToNextSibling();
		}
	}

	/**
	 * Set a frame with given name to hidden.
	 * <p>
	 * This method processes all defined objects and changes their hidden-state
	 * so that all objects overlapped by this frames area with given name will
	 * be hidden/shown.
	 *
	 * @param name
	 *            a frames name
	 * @param hiddenState
	 *            the state to set
	 *
	 * @see #setNodeHidden
	 */
	public void setFrameHidden(String name, boolean hiddenState) {
		DomCursor thisObject = getObjects();
		while (thisObject.hasElement()) {
			if (thisObject.getTagName().equals("FRAME")) {
				if (thisObject.getAttribute("name", "").equals(name)) {
					setNodeHidden(thisObject, hiddenState);
				}
			}
			thisObject.moveToNextSibling();
		}
	}

	// very useful methods

	/**
	 * replaces references of form \@FIELDNAME\@ by their contents.
	 * <p>
	 * This method is helpful when you have lots of similar fields in
	 * forms-editor and they obviously are representing similar content.
	 *
	 * @param source
	 *            a string something using references of the given form.
	 * @return the resolved plaintext
	 */
	public String expandReferences(String source) {
		String objectName;
		String objectContent;

		// Each pass replaces every occurrence of one name and then searches the result again, so
		// text brought in by a replacement is searched too. An unknown name becomes "".
		objectName = AppUtils.betweenAtSigns(source);
		while (objectName != null) {
			objectContent = getObjectValue(objectName, "");
			// a reference to the object itself inside its value is dropped
			objectContent = AppUtils.replaceAll(objectContent, "@" + objectName + "@", "");
			source = AppUtils.replaceAll(source, "@" + objectName + "@",
					objectContent);
			objectName = AppUtils.betweenAtSigns(source);
		}
		return source;
	}

	/**
	 * transform complete "Objects" into a new XmlDocument
	 * <p>
	 * It creates a new document-tree with <i>cirali-data</i> as root.
	 * The objects will become their name as tags.
	 * <p>
	 * Objects must have names.
	 * <p>
	 * Nested form-objects within the document are not supported.
	 * <p>
	 * For Dropdown-objects the text of the "VALUE" child is used, if present.
	 *
	 * @param onlyEditable
	 *            if this flag is false it will include every field of the form.
	 *            When you set this flag to <i>true</i> then only TEXTAREA,
	 *            TEXTFIELD, CHECKBOX and DROPDOWN objects are included. This is
	 *            a sort of filter giving only user designable input values back.
	 * @return the generated object.
	 */
	public XmlDocument exportData(boolean onlyEditable) {
		String objectName;
		XmlDocument dataNode;
		DomCursor current, valueNode;
		String tagName;

		// build new document
		dataNode = new XmlDocument();
		dataNode.createDocument("cirali-data");

		current = findNode("OBJECTS");
		current.moveToFirstChild();
		while (current.hasElement()) {
			// tagName only matters when onlyEditable is true. The empty string just lets the test
			// below pass for every object.
			if (onlyEditable == false)
				tagName = "";
			else
				tagName = current.getTagName();
			if (onlyEditable == false || tagName.equals("TEXTAREA") || tagName.equals("TEXTFIELD")
					|| tagName.equals("CHECKBOX") || tagName.equals("DROPDOWN")) {
				objectName = current.getAttribute("name", "");
				// Unnamed objects are never exported. The name becomes the tag written into the
				// new document.
				if (objectName.length() != 0) {
					// A DROPDOWN without a VALUE child falls back to its own text.
					if (true == current.getTagName().equals("DROPDOWN")) {
						valueNode = current.getChild("VALUE");
						if (valueNode.hasElement())
							dataNode.setOrCreateText(current
									.getAttribute("name", ""), valueNode
									.getText(""));
						else
							dataNode.setOrCreateText(current
									.getAttribute("name", ""), current
									.getText(""));
					} else {
						dataNode.setOrCreateText(current
								.getAttribute("name", ""), current
								.getText(""));
					}
				}
			}
			current.moveToNextSibling();
		}
		return dataNode;
	}

	/**
	 * counts pages for any node - that is the largest "page"-attribute + 1 of
	 * the children of the given node.
	 */
	private int countPages(String nodeName) {
		DomCursor current;
		int pageCount;

		// find start
		pageCount = -1;
		if (getRootNode().hasElement()) {
			current = findNode(nodeName);
			if( true == current.hasElement()){
				// move to first "child"-object
				current.moveToFirstChild();
				while (current.hasElement()) {
					// A missing page counts as 0, so a single object without a page gives 1.
					if (current.getAttribute("page", 0) + 1 > pageCount)
						pageCount = current.getAttribute("page", 0) + 1;
					current.moveToNextSibling();
				}
			}
		}

		// return page-count
		return (pageCount);
	}

	/**
	 * counts pages affected by all <i>RESOURCES</i> - objects
	 *
	 * @return -1 normally means "no pages" (no resources found) but can also be
	 *         from a corrupted document.
	 */
	public int getResourcePageCount() {
		return (countPages("RESOURCES"));
	}

	/**
	 * counts pages affected by all <i>OBJECTS</i> on the form.
	 * <p>
	 * You may want to compare that result to the number provided in the
	 * <i>FORMINFO.PAGESIGMA</i>.
	 * <p>
	 *
	 * @return -1 normally means "no pages" (no objects found) but can also be
	 *         from a corrupted document.
	 */
	public int getObjectPageCount() {
		return (countPages("OBJECTS"));
	}

	/**
	 * navigates inside a named list of elements for some element with indicated
	 * name
	 *
	 * @param node
	 *            the list-to-search
	 * @param name
	 *            the value of the attribute <b>name</b>
	 */
	public DomCursor findNamedNode(String node, String name) {

		DomCursor searchList;

		// where shall we walk
		searchList = findNode(node);
		// A missing branch comes back as a cursor without an element.
		if (searchList.hasElement() == false)
			return searchList;

		// search the one
		searchList.moveToFirstChild();
		while (searchList.hasElement()) {
			// Only the first match is returned. Without a match the cursor has moved past the last
			// child and has no element.
			if (searchList.getAttribute("name", "").equals(name))
				return searchList;
			searchList.moveToNextSibling();
		}

		// didn't find it
		return searchList;

	}

}
