/*
 * Builds the document catalog, the root object that references the page tree, the form dictionary
 * and, once scripts exist, the JavaScript names. It writes those dependents right after itself.
 * Script structures and the calculation-order widget are created lazily on first use.
 * assignObjectNumber and write visit the children in the same order (pages, form, form group,
 * script list), so every reference written here already has its number.
 */
package de.belterix.pdf;

import java.io.IOException;
import java.io.OutputStream;

import de.belterix.xml.XmlDocument2;

/**
 * Document catalog.
 */
class Catalog extends PdfObject {
    
	PdfPageTree pages = new PdfPageTree();
	AcroForm acroForm = new AcroForm();
	FormGroup forms = new FormGroup();
	
	EventActions extra = null;

	PdfObjectList nameTree = null;
	JavaScriptNames scriptNames = null;
	NameTree scripts = null;
	
	CheckboxWidget calculationOrder = null;
	
	/**
	 * Null or blank names are ignored. The first accepted name creates the shared widget and hands
	 * it to the form, and later names are added to that same widget.
	 */
	public void addCheckbox(PdfPage page, String checkboxName) {
		if (null==checkboxName || checkboxName.trim().length()<=0)
			return;
	
		if (null == calculationOrder)
		{
			calculationOrder = new CheckboxWidget(page);
			acroForm.setCalculationOrder(calculationOrder);
		}
		calculationOrder.addCheckbox(checkboxName);		
	}
	
	public void addScript(String strScriptName, String strScriptContent)
	{
		// The list, the tree and its names object are created together, so a non-null scriptNames
		// implies nameTree and scripts are set too.
		if (null == nameTree) {
			nameTree = new PdfObjectList();
			scripts = new NameTree();
			scriptNames = new JavaScriptNames(scripts);

			nameTree.addObject(scriptNames);
			nameTree.addObject(scripts);
		}

		JavaScriptAction aScriptFunction = new JavaScriptAction(strScriptName, strScriptContent);
		scripts.addItem(aScriptFunction);
		// Each action goes both into the scripts tree and into the nameTree object list, so it is
		// referenced and also numbered and written.
		nameTree.addObject(aScriptFunction);
	}
	
	Catalog(XmlDocument2 xml, PdfOptions pdfOptions) {
		// Page actions are built only when embedFonts is set; otherwise extra stays null and the
		// catalog carries no action entries.
		if (true == pdfOptions.embedFonts) {
			extra = PdfFormScripts.addPageActions(extra, xml);
		}
	}
	
	@Override
	int assignObjectNumber(int id) {
		id = super.assignObjectNumber(id);
		id = pages.assignObjectNumber(id);
		id = acroForm.assignObjectNumber(id);
		id = forms.assignObjectNumber(id);
	  	if (null != nameTree)
			id = nameTree.assignObjectIds(id);

		return id;
	}
	
	@Override
	int write(OutputStream os, XrefTable xref, int pos, PdfDocument doc) throws IOException {
		// pos is the catalog's own offset; every child is written at pos+wlen after the catalog
		// closes.
		int wlen = writeHeader(os);
		xref.addEntry(pos,0,'n');

		wlen += writeString(os, "<< /Type /Catalog\n");
		
		//Pages
		wlen += writeString(os, "/Pages " + pages.objectNumber + " " + pages.generation + " R\n");
		//Names
	  	if (null != scriptNames)
			wlen += writeString(os, "/Names " + scriptNames.objectNumber + " " + scriptNames.generation + " R\n");
		//AcroForm
		wlen += writeString(os, "/AcroForm " + acroForm.objectNumber + " " + acroForm.generation + " R\n");

		// The action entries arrive as ready-made dictionary text and are spliced in before the
		// catalog closes.
		if (null != extra)
			wlen += writeString(os, extra.actionDictionary());
	  
		//end
		wlen += writeString(os, ">>\nendobj\n");

		//page tree
		wlen += pages.write(os, xref, pos+wlen, doc);
		
		//acroform
		wlen += acroForm.write(os, xref, pos+wlen, doc);
		wlen += forms.write(os, xref, pos+wlen, doc);

		if (null != nameTree)
	 		wlen += nameTree.writeObjects(os, xref, pos+wlen, doc);
		return wlen;
	}
}
