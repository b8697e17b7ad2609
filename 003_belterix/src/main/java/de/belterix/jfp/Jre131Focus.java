/*
 * Provides static helpers for keyboard focus queries and for printing a loaded form through one of
 * two dialogs. Both print methods take the page size in millimetres from the form, pick portrait
 * when the page is taller than wide and landscape otherwise, and name the job after the form. Both
 * print the bean for max(getPageSigma(1), page count of the document clone) pages.
 * printFormWithSystemDialog goes through a PrinterJob and its own dialog, while
 * printFormWithJavaDialog uses the javax.print service dialog and remembers the chosen service on
 * the bean between calls. Each starts the bean's busy indicator only after the user confirms and
 * stops it again on each exit path.
 */
package de.belterix.jfp;

import de.belterix.commons.core.Logger;
import de.belterix.jfp.objects.JfpForm;

import java.awt.Component;
import java.awt.KeyboardFocusManager;
import java.awt.print.Book;
import java.awt.print.PageFormat;
import java.awt.print.Paper;
import java.awt.print.PrinterException;
import java.awt.print.PrinterJob;

import javax.print.Doc;
import javax.print.DocFlavor;
import javax.print.DocPrintJob;
import javax.print.PrintException;
import javax.print.PrintService;
import javax.print.PrintServiceLookup;
import javax.print.ServiceUI;
import javax.print.SimpleDoc;
import javax.print.attribute.HashPrintRequestAttributeSet;
import javax.print.attribute.PrintRequestAttributeSet;
import javax.print.attribute.standard.Copies;
import javax.print.attribute.standard.JobName;
import javax.print.attribute.standard.MediaPrintableArea;
import javax.print.attribute.standard.MediaSizeName;
import javax.print.attribute.standard.OrientationRequested;
import javax.print.attribute.standard.PageRanges;
import javax.print.attribute.standard.SheetCollate;
import javax.swing.JComponent;

public class Jre131Focus
{
    static Logger   logger	= Logger.getLogger (Jre131Focus.class.getName());

    /**
     * Cached keyboard focus manager, filled lazily by installFocusManager or getFocusOwner; it is
     * only assigned while still null.
     */
    private static KeyboardFocusManager focusManager = null;
    
    static void installFocusManager ( JfpBean _aBean)
    {
        // A null bean leaves the cache untouched, and a filled cache is never overwritten.
        if ( null == _aBean)  return;
        if ( null == focusManager)
        {
            focusManager = KeyboardFocusManager.getCurrentKeyboardFocusManager();
         } 
    }
    
    
    public static Component getFocusOwner()
    {
        Component ret = null;
        if ( null == focusManager)
        {
            focusManager = KeyboardFocusManager.getCurrentKeyboardFocusManager();
         } 
        // The owner is read from the manager that is current at this call, not from the cached
        // field; the result is null when nothing has focus.
        ret = KeyboardFocusManager.getCurrentKeyboardFocusManager().getFocusOwner();
        return ret;
    }

    /**
     * Converts millimetres to points: mm/10 gives centimetres, times 0.393700787 gives inches, and
     * toPPI multiplies by 72, so 210 mm becomes 21 cm, about 8.268 in, about 595.3 points.
     */
    protected static double fromMMToPPI(double mm)
    {
        return toPPI(mm/10.0 * 0.393700787);
    }

    /**
     * Translate given value from inch to point.
     * */
    protected static double toPPI(double inch) { return inch * 72.0; }

    
    /**
     * This Method Prints the given form
     * using the printer job's print dialog.
     * @param theBean the Java Bean holding the form
     * @param form the Jfp-Form to print
     * @param strPrintMode the title of the window shown in case of an error (if any is shown)
     */
    static void printFormWithSystemDialog(JfpBean theBean, JfpForm form, String strPrintMode )
    {
        PrinterJob pj = null;
        pj = PrinterJob.getPrinterJob();
        // The default page supplies the paper that is resized below; PageFormat.getPaper hands
        // back a copy, which is why the paper is written back with setPaper after the orientation
        // is chosen.
        PageFormat pf = pj.defaultPage();
        
        Paper p = pf.getPaper();
        logger.debug ("New: printFormWithDialog(): entering - mode: " +strPrintMode);
        
        // Only a missing form is checked here; past this point the bean is used without a null
        // check, so callers must pass a bean whenever they pass a form.
        if (null == form)
        {
                if (null != theBean) 
                { 
                    theBean.showMessage(strPrintMode, "Es ist kein Formular geladen.");
                } 
            logger.debug ("New: printFormWithDialog(): leaving - no form loaded");
            return;
        }
        
        
        // Equal width and height fall into the landscape branch. A form 297 mm wide and 210 mm
        // high goes landscape, and the paper gets an imageable area of about 595.3 by 841.9 points
        // at the origin with no margin, short side first.
        if ( form.getWorldSpace_PageHeight_mm() > form.getWorldSpace_PageWidth_mm() ) {
            pf.setOrientation(PageFormat.PORTRAIT);
            p.setImageableArea(0.0, 0.0, 
                    fromMMToPPI(form.getWorldSpace_PageWidth_mm()),
                    fromMMToPPI(form.getWorldSpace_PageHeight_mm()) );
        }
        else {
            pf.setOrientation(PageFormat.LANDSCAPE);
            p.setImageableArea(0.0, 0.0, 
                    fromMMToPPI(form.getWorldSpace_PageHeight_mm()),
                    fromMMToPPI(form.getWorldSpace_PageWidth_mm()) );
        }
        pf.setPaper(p);

        // An empty form name falls back to the job name JFP; getFormname must not return null
        // here.
        if ( null != form && form.getFormname().length() > 0 ) {
            pj.setJobName(form.getFormname() );
        }
        else {
            pj.setJobName("JFP");
        }

        logger.debug ("New: Go to the dialog!!");
        
        try {
            pj.setPrintable(theBean);
            pj.defaultPage(pf);
            
            // The book pairs the bean with the prepared page format for every page; with
            // getPageSigma(1) at 3 and a clone page count of 5 it holds five pages.
            Book book = new Book();
            // pf is the PageFormat for the Book
            // pages is the total number of pages
            // it is important to have righ orientation and so on
            book.append(theBean, pf, Math.max(form.getPageSigma(1), form.getDocumentClone().getPagenum() ) );
            pj.setPageable(book);
            
            
            // printDialog returns false when the user cancels; that return still passes through
            // the finally block, so stopEierUhr runs although startEierUhr was never called.
            boolean doPrint = pj.printDialog();
            if (! doPrint)
            {
                return;
            }
            theBean.startEierUhr();
            pj.print();
         }
        catch (RuntimeException ex) {
            logger.error("caught RuntimeException");
            logger.debug(ex.getMessage());
            theBean.showMessage(strPrintMode, "Ausnahmenfehler beim Druckvorgang: " + ex.getMessage());
            return;
        }
        catch (PrinterException e)
        {
            theBean.showMessage(strPrintMode,e.getMessage());
            e.printStackTrace();
            logger.error("Unable to print");
            logger.debug ("leaving printFormWithDialog - general exception - unable to print");
         }
        finally {
            theBean.stopEierUhr();
        }
        
        logger.debug ("leaving printFormWithDialog - regular end");
    }



    /**
     * This Method Prints the given form
     * using the java standard print service dialog.
     * @param theBean the Java Bean holding the form
     * @param form the Jfp-Form to print
     * @param strPrintMode the title of the window shown in case of an error (if any is shown)
     */
    static void printFormWithJavaDialog(JfpBean theBean, JfpForm form, String strPrintMode )
    {
         logger.debug ("printFormWithDialog(): entering - mode: " +strPrintMode);
        
        if (null == form)
        {
                if (null != theBean) 
                { 
                    theBean.showMessage(strPrintMode, "Es ist kein Formular geladen.");
                } 
            logger.debug ("printFormWithDialog(): leaving - no form loaded");
            return;
        }
        
        
        
        PrintService[] services = null;
        PrintRequestAttributeSet pras = null;
        DocFlavor flavor = DocFlavor.SERVICE_FORMATTED.PRINTABLE;
        
        // The chosen service is kept on the bean across calls and preselected in the dialog; on
        // first use, or after a cancelled dialog stored null, it falls back to the system default,
        // which may itself be null.
        if ( null == theBean.m_memorized_service ) {
            theBean.m_memorized_service = PrintServiceLookup.lookupDefaultPrintService() ;
        }
        
        // pras is still null here, so services are filtered only by the printable flavor, not by
        // the attributes built below.
        services = PrintServiceLookup.lookupPrintServices(flavor, pras);
        
        if (null != services && services.length > 0)
        { 
            pras = new HashPrintRequestAttributeSet();
            
            // Same orientation rule as the PrinterJob path, but the printable area is given in
            // whole millimetres: the casts truncate, so 210.9 mm becomes 210.
            if ( form.getWorldSpace_PageHeight_mm() > form.getWorldSpace_PageWidth_mm() ) {
                pras.add(OrientationRequested.PORTRAIT);
                pras.add(new MediaPrintableArea(0,0, (int)form.getWorldSpace_PageWidth_mm(), 
                        (int)form.getWorldSpace_PageHeight_mm(), MediaPrintableArea.MM));
            }
            else {
                pras.add(OrientationRequested.LANDSCAPE);
                pras.add(new MediaPrintableArea(0,0, (int)form.getWorldSpace_PageHeight_mm(), 
                        (int)form.getWorldSpace_PageWidth_mm(), MediaPrintableArea.MM));
            }
            
            // todo find format from JFP-Form
            pras.add(MediaSizeName.ISO_A4);

            Copies numCopies = new Copies (1);
            pras.add (numCopies);
            
            pras.add (SheetCollate.COLLATED);

            // Pages 1 up to the same maximum as in the system-dialog path, so getPageSigma(1) at 2
            // and a clone page count of 4 give the range 1 to 4; PageRanges needs that maximum to
            // be at least 1.
            pras.add ( new PageRanges (1, Math.max(form.getPageSigma(1), form.getDocumentClone().getPagenum() ) ) );
            
            if ( null != form && form.getFormname().length() > 0 )
            {
                // Names over 64 characters are cut to their first 63; a name of exactly 64
                // characters is kept whole.
                if ( form.getFormname().length() > 64 )
                {
                    pras.add ( new JobName( form.getFormname().substring(0, 63), null) );
                }
                else 
                {
                    pras.add ( new JobName( form.getFormname(), null) );
                }
            }
            else 
            {
                pras.add ( new JobName( "JFP", null) );
            }

            // Shows the dialog at screen position 200,200 on the default screen; the user may
            // change printer and attributes in pras, and a cancel returns null, which is stored as
            // well and skips printing.
            theBean.m_memorized_service = ServiceUI.printDialog (null, 200, 200, services, 
                    theBean.m_memorized_service, flavor, pras);

            if (theBean.m_memorized_service != null )
            {
                DocPrintJob pj = null;
                Doc doc = null;
                PrintJobWatcher pjDone = null;
                
                // A runtime failure while creating the job or doc is reported and ends the print.
                try {
                    logger.info("selected printer " + theBean.m_memorized_service.getName() );
                    theBean.showStatus("selected printer " + theBean.m_memorized_service.getName() );
               
                    // The SimpleDoc wraps the bean under the service-formatted printable flavor,
                    // so the service calls back into the bean to render the pages.
                    pj = theBean.m_memorized_service.createPrintJob();
                    doc = new SimpleDoc (theBean, flavor, null);
                    theBean.startEierUhr();
                    pjDone = new PrintJobWatcher (pj);
                }
                catch (RuntimeException ex) {
                    logger.debug(ex.getMessage());
                    theBean.stopEierUhr();
                    theBean.showMessage(strPrintMode, "Ausnahmenfehler beim Druckvorgang: " + ex.getMessage());
                    logger.debug ("leaving printFormWithDialog - unable to create the printjob");
                    return;
                }
                        
                // The watcher was built on the job before print is called; it is awaited only
                // after print returns normally or with a RuntimeException, which is logged without
                // telling the user.
                try {
                    logger.debug ("printFormWithDialog - starting the printjob ...");
                    pj.print(doc, pras);
                }
                catch (RuntimeException ex) {
                    logger.error("caught RuntimeException");
                    logger.error(ex.getMessage());
                }
                catch (PrintException e)
                {
                    
                    // On a PrintException the user sees its message and the method returns without
                    // waiting for the job.
                    theBean.showMessage(strPrintMode,e.getMessage());
                    e.printStackTrace();
                    logger.error("Unable to print");
                    theBean.stopEierUhr();
                    logger.debug ("leaving printFormWithDialog - general exception - unable to print");
                    return;
                 }
                finally 
                {
                    // Stopped right after print returns and before awaitDone, so the indicator
                    // does not cover the wait.
                    theBean.stopEierUhr();
                }
                        
                logger.debug ("printFormWithDialog - waitForDone");
                pjDone.awaitDone();
            }
            
        }
        else 
        {
            // Reached when no service supports the printable flavor.
            theBean.showMessage(strPrintMode,"Es wurde leider kein passender Drucker gefunden.");
        }
        logger.debug ("leaving printFormWithDialog - regular end");
    }
  
    
    
    /**
     * Returns false for null, otherwise the component's hasFocus.
     */
    public static boolean isFocusOwner(java.awt.Component c)
    {
    if ( null != c) 
    {   return c.hasFocus(); 
    }
    return false;
    }
    
    /**
     * Chosen over the Component overload when the argument's static type is JComponent; same null
     * handling.
     */
    public static boolean isFocusOwner(JComponent c)
    {
    if ( null != c) 
        {   return c.hasFocus(); 
        }
    return false;
    }
    
    /**
     * Reports focus traversability and returns false for null.
     */
    public static boolean isFocusable(java.awt.Component c)
    {
    if ( null != c) 
    {   return c.isFocusTraversable(); 
    }
    return false;
    }

    /**
     * Does nothing for null.
     */
    public static void setFocusable(java.awt.Component c, boolean newValue)
    {
    if ( null != c) 
    {   c.setFocusable(newValue); 
    }
    }
}
