package de.belterix.pdf.form;

import de.belterix.xml.FormDocument;
import java.io.IOException;
import java.io.OutputStream;

/** Document root dictionary. */
class PdfCatalog extends PdfObject {
	PageTree pageTree = new PageTree();
	/** AcroForm for all interactive fields. */
	AcroForm acroForm = new AcroForm();	
	/** Drawing objects for non-interactive elements. */
	DrawingContent content = new DrawingContent();

	ActionCollection script = null;
	
	/** Additional objects such as JavaScript actions. */
	ObjectList objects = null;
	/** Table of JavaScript names in the document catalog. */
	JavaScriptNames jsNames = null;	
	/** Table of JavaScript actions, contained in a name tree. */
	PdfNameTree jsAction = null;
	
	/** Additional text box. */
	PdfWidget textBox = null;
	
	/** Adds text to the additional text box, creating the box on first use. */
	public void addTextField(PdfPage thePage, String text) {
		// A null text is ignored. Text that is empty after trimming is ignored too, and creates no
		// box.
		if (null == text) return;
		if (text.trim().length() > 0) {
		    // The box is created only on the first non-blank text, and only then registered in the
		    // calculation order. Later texts go to the same box.
		    if (null == textBox) {
				textBox = new PdfWidget(thePage);
				acroForm.addCalculationOrder(textBox);
		    }
			textBox.addCallback(text);
		}
	}
	
	/** Adds a named JavaScript action to the document. */
	public void addScript(String name, String scriptText) {
		JavaScriptAction action;
		// The object list, name tree and names dictionary are created together, so jsNames and
		// jsAction are non-null exactly when objects is. The dictionary is added before the tree,
		// so it is numbered and written first.
		if (null == objects) {
			objects = new ObjectList();
			jsAction = new PdfNameTree();
			jsNames = new JavaScriptNames( jsAction );		
			objects.add( jsNames );
			objects.add( jsAction );
		}
		action = new JavaScriptAction(name, scriptText);
		jsAction.addEntry( action );
		objects.add( action );
	}

	/** Create the catalog */
	PdfCatalog(FormDocument doc, PdfOptions options) {
	    if(true==options.showInfoButtons)
	        script = PdfJavascriptEngine.addPageOpenActions(script, doc);
	}
	
	/** @see PdfObject#assignNumber(int) */
	int assignNumber(int nextFree) {
		// Numbers are handed out in the same order writeAnnotation writes the objects: catalog,
		// page tree, AcroForm, drawing content, then the extra objects. Xref entries are appended
		// as objects are written, so the two orders must match.
		int result;
	    result = super.assignNumber(nextFree);
		result = pageTree.assignNumber(result);
		result = acroForm.assignNumber(result);
		result = content.assignNumber(result);
		if (null != objects) result = objects.layout(result);
		return result;
	}
	
	/** @see PdfObject#writeAnnotation(OutputStream, XrefTable, int, PdfDocument) */
	int writeAnnotation(OutputStream out, XrefTable xrefTable, int filePos, PdfDocument parent) throws IOException {
		int result = 0;
		result += writeObjectHeader(out);
		xrefTable.addEntry(filePos, 0, 'n');
		result += writeString(out,
		"<< /Type /Catalog\n");
		result += writeString(out,
		"/Pages "+pageTree.objectNumber+" "+pageTree.generation+" R\n");
		if (null != jsNames) {
			result += writeString(out, 

			"/Names "+jsNames.objectNumber+" "+jsNames.generation+" R\n");
		}
		result += writeString(out,
		"/AcroForm "+acroForm.objectNumber+" "+acroForm.generation+" R\n");
	    // Page-open actions exist only when showInfoButtons was set in the constructor.
	    if(null!=script) result+=writeString(out, script.serialize()); 
		result += writeString(out,
		">>\n"+
		"endobj\n");
		// Each child gets the running offset filePos+result, so its xref entry records where its
		// own header starts.
		result += pageTree.writeAnnotation(out, xrefTable, filePos+result, parent);
		result += acroForm.writeAnnotation(out, xrefTable, filePos+result, parent);
		result += content.writeAnnotation(out, xrefTable, filePos+result, parent);
		if (null != objects) result += objects.write(out, xrefTable, filePos+result, parent);
		return result;
	}
}
