/*
 * Builds the document catalog and owns the page tree, the form field collection, the appearance
 * XObjects and, once the first document script is added, the JavaScript name-tree objects.
 * renumber hands out object ids to the catalog and then to each child in a fixed order. freeze
 * must run after renumber because it writes those ids as references: it writes the catalog
 * dictionary and then each child at the running byte offset pos + wlen.
 */
package de.belterix.commons.pdf;

import de.belterix.commons.xml.CiraliXmlDocument;

import java.io.IOException;
import java.io.OutputStream;

class PdfCatalog extends PdfObject {
	PdfPages pages = new PdfPages();
	PdfFields fields = new PdfFields();
	PdfXObjects xobjects = new PdfXObjects();

	PdfAdditionalActions aa = null;

	// -- Document Level Script Support
	PdfDocScripts docScripts = null;
	PdfDocScriptListRef docScriptListRef = null;
	PdfDocScriptList docScriptList = null;

	PdfSpacebarWorkaround aSpacebarWorkaround = null;

	public void payAttention2SpaceBarWorkaround(PdfPage page, String aCheckboxName) {
		// Null or blank checkbox names are ignored; the first accepted name creates the workaround
		// bound to the given page and registers it with the fields, and later calls only add
		// names, so their page argument is not used.
		if ((null == aCheckboxName) || (aCheckboxName.trim().length() <= 0)) {
			return;
		}

		if (null == aSpacebarWorkaround) {
			aSpacebarWorkaround = new PdfSpacebarWorkaround(page);
			this.fields.addSpacebarWorkaround(aSpacebarWorkaround);
		}

		aSpacebarWorkaround.add(aCheckboxName);
	}

	public void addDocScriptObject(String strScriptName, String strScriptContent) {
		if (null == docScripts) {
			docScripts = new PdfDocScripts();
			docScriptList = new PdfDocScriptList();
			docScriptListRef = new PdfDocScriptListRef(docScriptList);
			// The reference object and the list are added before any function, so they receive
			// lower object ids and are written first.
			docScripts.add(docScriptListRef);
			docScripts.add(docScriptList);
		}
		
		PdfDocScriptFunction aScriptFunction = new PdfDocScriptFunction(strScriptName, strScriptContent);
		docScriptList.add(aScriptFunction);
		docScripts.add(aScriptFunction);
	}

	PdfCatalog(CiraliXmlDocument xml, PdfOptions pdfOptions) {
		if (true == pdfOptions.generate_javascript_for_willprint) {
			this.aa = PdfJavascriptEngine.getRequiredFieldsDocumentScript_WillPrint_DidPrint(this.aa, xml);
		}
	}

	int renumber(int id) {
		id = super.renumber(id);
		id = pages.renumber(id);
		id = fields.renumber(id);
		id = xobjects.renumber(id);

		if (null != docScripts) {
			id = docScripts.renumber(id);
		}
						  
		return id;
	}

	int freeze(OutputStream os, PdfXref xref, int pos, PdfDocument doc) throws IOException {
		int wlen = 0;
		wlen += freezeHead(os);
		xref.register(pos, 0, 'n');
		wlen += write(os, "<< " + "/Type /Catalog" + "\n");
		wlen += write(os, "/Pages " + pages.id + " " + pages.version + " R" + "\n");
		if (null != docScriptListRef) {
			wlen += write(os, "/Names " + docScriptListRef.id + " " + docScriptListRef.version + " R" + "\n");
		}
		wlen += write(os, "/AcroForm " + fields.id + " " + fields.version + " R" + "\n");

		if (null != aa) {
			wlen += write(os, aa.get());
		}

		wlen += write(os, ">>" + "\n");
		wlen += write(os, "endobj" + "\n");
		wlen += pages.freeze(os, xref, pos + wlen, doc);
		wlen += fields.freeze(os, xref, pos + wlen, doc);
		wlen += xobjects.freeze(os, xref, pos + wlen, doc);

		if (null != docScripts) {
			wlen += docScripts.freeze(os, xref, pos + wlen, doc);
		}

		return wlen;
	}

}
