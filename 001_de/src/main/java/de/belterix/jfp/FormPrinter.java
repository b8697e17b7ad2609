/*
 * Prints a loaded form through the Java print service API. printFormWithDialog2 checks for a form
 * and looks up services that accept Printable data. It builds a request attribute set from the
 * form's page size, shows the system print dialog and submits the bean itself as the document. It
 * then blocks on a PrintJobWatcher until the job reports an end. The chosen service is written
 * back into the bean, so the next dialog preselects it. The other static helpers are null-tolerant
 * focus wrappers sharing a lazily filled focus manager field.
 */
package de.belterix.jfp;

import de.belterix.jfp.objects.JfpForm;
import de.belterix.util2.Reporter;

import java.awt.Component;
import java.awt.KeyboardFocusManager;

import javax.print.DocFlavor;
import javax.print.DocPrintJob;
import javax.print.PrintException;
import javax.print.PrintService;
import javax.print.PrintServiceLookup;
import javax.print.ServiceUI;
import javax.print.SimpleDoc;
import javax.print.attribute.AttributeSet;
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

public class FormPrinter
{

	static Reporter log = Reporter.create(FormPrinter.class.getName());
	private static KeyboardFocusManager focusManager = null;

	/**
	 * initializes the focus manager once, provided a bean is given.
	 * @param bean an instance of JfpBean
	 */
	static void initFocusManager(JfpBean bean) 
	{
		// A null bean leaves the focus manager untouched.
		if (null == bean)
		{
			return;
		}
		if (null == focusManager)
		{
			focusManager =
				KeyboardFocusManager.getCurrentKeyboardFocusManager();
		}
	}

	public static Component getFocusOwner2()
	{
		if (null == focusManager)
		{
			focusManager =
				KeyboardFocusManager.getCurrentKeyboardFocusManager();

		}
		// The result comes from a fresh lookup of the current manager, not from the cached field.
		return KeyboardFocusManager
						.getCurrentKeyboardFocusManager()
							.getFocusOwner();
	}

// --------------------------------------------------------------------------

	static void printFormWithDialog2(JfpBean bean, JfpForm form, String mode)
	{

	
		log.debug("printFormWithDialog(): entering - mode: "+mode);
		// i need a document and dimensional information as well
		if (null == form)
		{
			// Beyond this point bean is dereferenced without a check, so a non-null form requires
			// a non-null bean.
			if (null != bean)
			{
				bean.showMessage(mode, "Es ist kein Formular geladen.");
			}
			log.debug("printFormWithDialog(): leaving - no form loaded");
			return;
		}

		// A null attribute set means services are filtered by document flavor only.
		final AttributeSet aset = null;
		final DocFlavor docFlavor;
		docFlavor = DocFlavor.SERVICE_FORMATTED.PRINTABLE;

		// '*'-> type default or save last choice ever
		if (null == bean.m_memorized_service)
		{
			// The first call seeds the choice with the system default; later calls keep what the
			// dialog last returned, and a cancelled dialog stores null, so the default is looked
			// up again next time.
			bean.m_memorized_service =
				PrintServiceLookup.lookupDefaultPrintService();
		}

		// choose a printer
		final PrintService[] services =
			PrintServiceLookup.lookupPrintServices(docFlavor, aset);

		if (null == services || services.length <= 0)
		{
			bean.showMessage(mode, "Es wurde leider kein passender Drucker gefunden.");
		}
		else
		{
			final PrintRequestAttributeSet pras =
				new HashPrintRequestAttributeSet();

			// Height over width gives portrait, otherwise landscape. With width 297 and height
			// 210, the area is still 210 wide by 297 high, so it is always given in portrait
			// terms. Sizes are truncated to whole millimetres.
			if (form.getWorldSpace_PageHeight_mm() > form.getWorldSpace_PageWidth_mm())
			{
				pras.add(OrientationRequested.PORTRAIT);
				pras.add(
					new MediaPrintableArea(
						0,
						0,
						(int) form.getWorldSpace_PageWidth_mm(),
						(int) form.getWorldSpace_PageHeight_mm(),
						MediaPrintableArea.MM));
			}
			else
			{
				pras.add(OrientationRequested.LANDSCAPE);
				pras.add(
					new MediaPrintableArea(
						0,
						0,
						(int) form.getWorldSpace_PageHeight_mm(),
						(int) form.getWorldSpace_PageWidth_mm(),
						MediaPrintableArea.MM));
			}
			// Media is fixed to A4 whatever the form's size.
			pras.add(MediaSizeName.ISO_A4);
			pras.add(new Copies(1));
			pras.add(SheetCollate.COLLATED);
			// Pages run from 1 to the larger of the two counts, e.g. 3 and 5 give pages 1 to 5.
			pras.add(
				new PageRanges(1, Math.max(form.getPageSigma(1),
					                         form.getDocumentClone().getPagenum())));

			// A 70-character name is cut to its first 63 characters; exactly 64 is kept whole; an
			// empty name gives "JFP".
			if (null != form && form.getFormname().length() > 0)
			{
				if (form.getFormname().length()>64)
				{
					pras.add(new JobName(form.getFormname().substring(0,63), null));
				}
				else
				{
					pras.add(new JobName(form.getFormname(), null));
				}
			}
			else
			{
				pras.add(new JobName("JFP", null));
			}

			// The dialog has no owner frame and opens at screen position 200,200; it returns null
			// on cancel.
			bean.m_memorized_service =
				ServiceUI.printDialog(
					null,
					200,
					200,
					services,
					bean.m_memorized_service,
					docFlavor,
					pras);

			if (bean.m_memorized_service != null)
			{
				DocPrintJob job = null;
				SimpleDoc doc = null;
				PrintJobWatcher pjw = null;

				try
				{
					log.info("selected printer "+bean.m_memorized_service.getName());
					bean.showStatus("selected printer "+bean.m_memorized_service.getName());
					job = bean.m_memorized_service.createPrintJob();
					doc = new SimpleDoc(bean, docFlavor, null);
					// Every exit path below calls stopEierUhr at least once.
					bean.startEierUhr();
					// The watcher registers its listener before print is called, so no job event
					// is missed.
					pjw = new PrintJobWatcher(job);
				}
				catch (RuntimeException rt)
				{
					log.debug(rt.getMessage());
					bean.stopEierUhr();
					bean.showMessage(mode, "Ausnahmenfehler beim Druckvorgang: " + rt.getMessage());
					log.debug("leaving printFormWithDialog - unable to create the printjob");
					return;
				}


				try
				{
					log.debug("printFormWithDialog - starting the printjob ...");
					// A RuntimeException here is only logged and flow goes on to awaitDone; a
					// PrintException reports its message and returns.
					job.print(doc, pras);
				}
				catch (RuntimeException rt)
				{
					log.error("caught RuntimeException");
					log.error(rt.getMessage());
				}
				catch (PrintException pe)
				{
					bean.showMessage(mode, pe.getMessage());
					pe.printStackTrace();
					log.error("Unable to print");
					bean.stopEierUhr();
					log.debug("leaving printFormWithDialog - general exception - unable to print");
					return;
				}
				finally
				{
					// Also runs on the PrintException return path, so stopEierUhr is called twice
					// there.
					bean.stopEierUhr();
				}
				log.debug("printFormWithDialog - waitForDone");
				// Blocks the calling thread until the job is cancelled, completes, fails or sends
				// no more events.
				pjw.awaitDone();
			}
		}
		log.debug("leaving printFormWithDialog - regular end");
	}

	public static boolean hasFocus(Component c)
	{
		if (null != c)
		{
			return c.hasFocus();
		}
		// A null component counts as not focused.
		return false;
	}

	public static boolean hasFocus(JComponent j)
	{
		if (null != j)
		{
			return j.hasFocus();
		}
		return false;
	}

	public static boolean isFocusTraversable(Component c)
	{
		if (null != c)
		{
			return c.isFocusTraversable();
		}
		return false;
	}

	/**
	 * A null component is ignored.
	 */
	public static void setFocusable(Component c, boolean b)
	{
		if (null != c)
		{
			c.setFocusable(b);
		}
	}
}
