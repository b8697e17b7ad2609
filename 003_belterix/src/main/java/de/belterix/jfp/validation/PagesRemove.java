/*
 * Trigger that removes pages after a Swing yes/no confirmation. late_construct must run first,
 * because the removal starts at the page that source_obj.getXmlPage() reports. m_params can give
 * the number of pages to remove, 1 by default, and the question text changes with that number.
 */
package de.belterix.jfp.validation;

import de.belterix.commons.core.Logger;
import de.belterix.jfp.message.Message;
import de.belterix.jfp.message.MessageForm;
import de.belterix.jfp.objects.JfpForm;
import de.belterix.jfp.objects.ObjectGenobj;
import de.belterix.jfp.validation.interfaces.ValidatorBaseclass;
import de.belterix.jfp.validation.interfaces.ValidatorInterfaceFunctionTrigger;
import de.belterix.jfp.validation.interfaces.ValidatorInterfaceLateConstruct;

import javax.swing.JOptionPane;

/**
 * Auslöser: entfernt nach Rückfrage die aktuelle Seite und ggf. Folgeseiten.
 */
class PagesRemove extends ValidatorBaseclass implements ValidatorInterfaceFunctionTrigger,
        ValidatorInterfaceLateConstruct {

    static Logger logger = Logger.getLogger("Validator: PagesRemove");

    /**
     * Must be set by late_construct before a confirmed trigger, because the removal call reads
     * from it.
     */
    ObjectGenobj source_obj = null;

    /**
     * Wir merken uns das Objekt, von dem wir erzeugt wurden. Dessen Seite wird beim Auslösen entfernt.
     *
     * @param cont
     *            String
     * @param source_obj
     *            ObjectGenobj
     * @return String
     */
    @Override
    public String late_construct(String cont, ObjectGenobj source_obj) {
        this.source_obj = source_obj;
        return cont;
    }

    @Override
    public void function_trigger(JfpForm form) {
        logger.note("received a function_trigger");

        // Anzahl der zu entfernenden Seiten, Standard 1
        int pagesigma = 1;
        // Blank or non-numeric text falls back to 1; for example, ' 3 ' gives 3 and 'drei' gives
        // 1. Zero or negative numbers are kept as parsed.
        try
        {
            if (this.m_params.trim().length() > 0)
                pagesigma = Integer.parseInt(this.m_params.trim());
        }
        catch (Exception ex)
        {
            pagesigma = 1;
        }

        int d;
        String strMsg = "";
        if (pagesigma == 1)
            strMsg = "Möchten Sie wirklich die aktuelle Seite entfernen?";
        else {
            // d counts the following pages; for example, pagesigma 3 produces 'zusammen mit 2
            // Folgeseiten'.
            d = pagesigma - 1;
            strMsg = "Möchten Sie wirklich die aktuelle Seite zusammen mit " + d
                    + " Folgeseiten entfernen?";
        }

        // showConfirmDialog returns 0 (YES_OPTION) only for Yes; choosing No or closing the dialog
        // removes nothing.
        if (0 == JOptionPane.showConfirmDialog(form.getBean().getFrame(), strMsg,
                "Formularseite(n) entfernen", JOptionPane.YES_NO_OPTION))
        {
            new MessageForm(Message.REMOVE_PAGES, this.source_obj.getXmlPage(), pagesigma, form);
        }
    }
}
