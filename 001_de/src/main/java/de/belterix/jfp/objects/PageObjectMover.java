package de.belterix.jfp.objects;

import de.belterix.util2.Reporter;

/**
 * Document holding the objects of one page under PAGE/OBJECTS, so they can be copied onto other
 * pages.
 */
class PageObjectMover
	extends de.belterix.xml.FormDocument
{
	/**
	 * Reporter Instanz für die Klasse
	 */
	static Reporter logger = Reporter.create(PageObjectMover.class.getName());

	boolean finished = false;
	
	public boolean extractPage(String object_type, int page, de.belterix.xml.FormDocument source) {
		// Stays false until copying is done.
		finished = false;

		this.createDocument("PAGE");

		de.belterix.xml.DomCursor page_objects =
			this.getRootNode().addChild("OBJECTS", "");
			
		de.belterix.xml.DomCursor run_objects = source.findNode(object_type);
			
		run_objects.moveToFirstChild();
		
		while (run_objects.hasElement()) {
			// Objects without a page attribute read as -1 and never match a non-negative page.
			int object_page = run_objects.getAttribute("page", -1);
			if (object_page == page) {
				page_objects.appendDeepCopy(run_objects);
			}
			run_objects.moveToNextSibling();
		}
		
		// Objektseitennummern auf 0 setzen
		page_objects = this.findNode("OBJECTS");
		page_objects.moveToFirstChild();
		while (page_objects.hasElement()) {
			page_objects.setAttribute("page", 0);
			page_objects.moveToNextSibling();
		}

		finished = true;
		return true;
	}
	
	/**
	 * Kopiert alle Objekte dieser Seite (<PAGE/>) unter den angegebenen
	 * Knoten des Quelldokumentes, setzt dort die Seitennummer, verschiebt
	 * die Koordinaten um dx/dy und fügt die Objekte dem Formular hinzu.
	 *
	 * @param form Formular, dem die kopierten Objekte hinzugefügt werden.
	 * @param source Dokument, in das die Objekte kopiert werden.
	 * @param object_type Pfad auf das Eltern Element der Objekte im Quelldokument
	 * @param page_no Seitennummer, die die kopierten Objekte erhalten
	 * @param dx Verschiebungswert für alle x-Koordinaten.
	 * @param dy Verschiebungswert für alle y-Koordinaten.
	 * @return false, wenn der Zielknoten im Quelldokument nicht existiert
	 */
	public boolean offsetObjectsToPage(JfpForm form, de.belterix.xml.FormDocument source, 
		String object_type, int page_no, double dx, double dy) {
		de.belterix.xml.DomCursor src_run_objects = source.findNode(object_type);
		de.belterix.xml.DomCursor dst_run_objects = this.findNode("OBJECTS");

		dst_run_objects.moveToFirstChild();
		// The target node must exist; nothing is copied otherwise.
		if (false == src_run_objects.hasElement()) {
			return false;
		}
		while (dst_run_objects.hasElement()) {
			de.belterix.xml.DomCursor current_source_element = src_run_objects.appendDeepCopy(dst_run_objects);
			
			current_source_element.setAttribute("page", page_no);
			double offset = current_source_element.getAttribute("x", 0.0);
			offset+=dx;
			// Truncates toward zero to two decimals: 12.345 becomes 12.34 and -1.239 becomes
			// -1.23.
			current_source_element.setAttribute("x", (int)(offset*100)/100.);
			offset = current_source_element.getAttribute("y", 0.0);
			offset+=dy;
			current_source_element.setAttribute("y", (int)(offset*100)/100.);
			
			// Double.MAX_VALUE marks a missing attribute, so absent x2/y2 stay absent instead of
			// being created.
			offset = current_source_element.getAttribute("x2", Double.MAX_VALUE);
			if (offset != Double.MAX_VALUE) {
				offset+=dx;
				current_source_element.setAttribute("x2", (int)(offset*100)/100.f);
			}
			offset = current_source_element.getAttribute("y2", Double.MAX_VALUE);
			if (offset != Double.MAX_VALUE) {
				offset+=dy;
				current_source_element.setAttribute("y2", (int)(offset*100)/100.f);
			}

			form.addObjects(new de.belterix.commons.xml.XmlCursor(current_source_element.element.getOwnerDocument(), current_source_element.element), 1);

			dst_run_objects.moveToNextSibling();
		}
		finished = true;
		return true;
	}
}
