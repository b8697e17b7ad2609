/*
 * Collects the interactive form fields of a document and writes the form dictionary that lists
 * them. Each add method builds a widget and appends it to fields; all of them except
 * addCalculationOrder also register it as a kid of the page's annotations, so one object belongs
 * to both the form and a page. assignNumber must run before writeAnnotation, because the
 * dictionary refers to every field by its objectNumber. writeAnnotation then emits the form object
 * followed directly by each field object, summing the bytes written so each nested object learns
 * its own offset.
 */
package de.belterix.pdf.form;

import java.io.IOException;
import java.io.OutputStream;
import java.util.ArrayList;

class AcroForm extends PdfObject {
    /**
     * Field objects in insertion order; this order decides both their object numbers and the order
     * they are written after the form dictionary.
     */
    ArrayList fields = new ArrayList();
    /**
     * When set, written as the single /CO entry; a later addCalculationOrder call replaces it.
     */
    PdfWidget calculationOrder = null;

    /**
     * offset is where this object starts in the output; each field is written at offset+count,
     * right behind the bytes already produced, and the returned total lets the caller place the
     * next object.
     */
    int writeAnnotation(OutputStream out, XrefTable xref, int offset, PdfDocument doc)
               throws IOException
    {
        int count = 0;
        count = count + writeObjectHeader(out);
        // Registers this object's start offset with generation 0 as an in-use ('n') entry before
        // any dictionary text is written.
        xref.addEntry(offset,0,'n');

        count = count + writeString( out, "<< /Fields [");
        if( 0 != fields.size() )
        {
            for (int i = 0; i < fields.size(); i++) {
                PdfObject o;
                o = (PdfObject)fields.get(i);
                count = count + writeString(out, " "+o.objectNumber + " 0 R");
            }
        }
        count = count + writeString( out, " ]\n" );
        count = count + writeString( out,
                "/DR << /Font << " +
                "/Helv " + doc.fonts.findDefaultFontNumber("Helv") + " 0 R " +
                "/Cour " + doc.fonts.findDefaultFontNumber("Cour") + " 0 R " +
                "/ZaDb " + doc.fonts.findDefaultFontNumber("ZaDb") + " 0 R >> >>\n" );
        // Default appearance for fields that set none: Helv at size 0, which PDF viewers treat as
        // auto-size, in black gray.
        count = count + writeString( out,
                "/DA (/Helv 0 Tf 0 g )\n" );
        if( null != this.calculationOrder )
        {
            count = count + writeString( out, "/CO [ " + this.calculationOrder.objectNumber + " 0 R ] \n" );
        }
        count = count + writeString(out,">>\nendobj\n");
        // Field objects follow the form object immediately, each getting its offset from the
        // running count.
        for (int i=0; i < fields.size(); i++) {
            PdfObject o;
            o = (PdfObject)fields.get(i);
            count = count + o.writeAnnotation(out,xref,offset+count,doc);
        }
        return count;
    }

    /**
     * The form takes its number from super first, then the running last number is threaded through
     * every field, so fields are numbered after the form in list order.
     */
    int assignNumber(int lastNumber) {
        for( int i=0; i < this.fields.size(); i++ )
        {
            PdfObject o = (PdfObject)this.fields.get(i);
        }
        int newLastNumber = super.assignNumber(lastNumber);
        for( int i=0; i < this.fields.size(); i++ )
        {
            newLastNumber = (((PdfObject)this.fields.get(i)).assignNumber( newLastNumber ));
        }
        return newLastNumber;
    }

    FieldWidget addTextField(PdfPage page,
            PageRect rect, String fieldName, String value, String fontName,
            double fontSize,
            boolean multiline,
            double lineHeight,
            int alignment,
            boolean hidden,
            int maxLength,
            double bgRed,
            double bgGreen,
            double bgBlue,
            boolean required,
            String tooltip,
            boolean editable,
            boolean border) {
        String encodedValue;
        // Only text fields convert the value with WinAnsiEncoder here; addField passes its value
        // to the widget as given.
        encodedValue = WinAnsiEncoder.encodeText( value );
        FieldWidget fieldWidget = new FieldWidget(page, rect, fieldName, encodedValue,
                fontName, fontSize, multiline, lineHeight, alignment,
                hidden, maxLength, bgRed, bgGreen, bgBlue,
                required, tooltip, editable, border);
        fields.add(fieldWidget);
        page.annotations.addKid(fieldWidget);
        return fieldWidget;
    }

    FieldWidget addCheckBox(PdfPage page,PageRect rect, boolean value, String field,
                double bgRed, double bgGreen, double bgBlue, String tooltip, boolean editable) {
        FieldWidget checkBox = new FieldWidget( page, rect, value, field, bgRed, bgGreen, bgBlue, tooltip, editable );
        fields.add(checkBox);
        page.annotations.addKid(checkBox);
        return checkBox;
    }

    boolean addSaveButton(PdfPage page, PageRect rect, String field, String value, String url) {
        SubmitButtonAnnotation saveButton = new SubmitButtonAnnotation(page, rect, field, value, url);
        fields.add(saveButton);
        page.annotations.addKid(saveButton);
        return true;
    }

    // Fuegt den Button und zusaetzlich einen Schatten-Button mit Hinweistext hinzu
    boolean addButton(
            PdfPage page, PageRect rect,
            String fieldName, String caption, String url )
    {
        SubmitButtonAnnotation2 fieldWidget = new SubmitButtonAnnotation2(
                page, rect, fieldName, caption, url );
        fields.add( fieldWidget );
        page.annotations.addKid( fieldWidget );
        // The shadow name replaces the SYS_SEND_BUTTON prefix: "SYS_SEND_BUTTON_1" yields
        // "SYS_SEND_BTN_SHADOW_1". fieldName must be at least as long as that prefix, or substring
        // throws.
        ScriptButtonAnnotation shadowButton = new ScriptButtonAnnotation(
                page,
                rect,
                "SYS_SEND_BTN_SHADOW"+fieldName.substring("SYS_SEND_BUTTON".length()),
                caption,
                "Bitte füllen Sie vor dem Absenden alle rot umrandeten Pflichfelder des Formulares aus." );
        this.fields.add( shadowButton );
        page.annotations.addKid( shadowButton );
        return true;
    }

    PdfObject addChoiceField(PdfPage page,PageRect rect, String name, String fontName, double fontSize, String[] options, String value, boolean editable,
            double bgRed, double bgGreen, double bgBlue, boolean required,
            String tooltip, boolean active) {
        ChoiceField choiceField = new ChoiceField( page, rect, name, fontName, fontSize, options, value, editable,
                bgRed, bgGreen, bgBlue, required, tooltip, active);
        fields.add( choiceField );
        page.annotations.addKid( choiceField );
        return choiceField;
    }

    boolean addField(PdfPage page, PageRect rect, String value, String fieldName) {
        FieldWidget myFieldWidget = new FieldWidget( page, rect, fieldName, value );
        fields.add( myFieldWidget );
        page.annotations.addKid( myFieldWidget );
        return true;
    }

    /**
     * The field is also appended to fields so it is numbered and written, but it is not added to
     * any page's annotations here.
     */
    boolean addCalculationOrder( PdfWidget field ) {
        this.calculationOrder = field;
        this.fields.add( field );
        return true;
    }
}
