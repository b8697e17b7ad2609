/*
 * Opens a resource frame from the form's resources as a modal dialog. function_trigger parses the
 * parameters as frameName,title or frameName,"title text" and passes them to loadResourceDialog.
 * That method sizes a dialog form from the resource's dimensions, stores the resource's page and
 * position on it, copies the resource objects into the dialog, sends GLOBVAR_IN and shows it.
 * Malformed parameters are only logged and open nothing.
 */
package de.belterix.jfp.validation;

import de.belterix.commons.core.Ct;
import de.belterix.commons.core.Logger;
import de.belterix.commons.genrenderer.Location;
import de.belterix.jfp.message.Message;
import de.belterix.jfp.message.MessageBeanContainer;
import de.belterix.jfp.objects.JfpDialogForm;
import de.belterix.jfp.objects.JfpDialogFrame;
import de.belterix.jfp.objects.JfpForm;
import de.belterix.jfp.plugin.JfpDynamicForms;
import de.belterix.jfp.validation.interfaces.ValidatorBaseclass;
import de.belterix.jfp.validation.interfaces.ValidatorInterfaceFunctionTrigger;

class DialogAusResourceAnzeigen extends ValidatorBaseclass
                                implements ValidatorInterfaceFunctionTrigger
{
   static Logger logger = Logger.getLogger("Validator: " + DialogAusResourceAnzeigen.class.getName());

   public void function_trigger(JfpForm form)
	{
		logger.debug("start");

		// The first comma separates the frame name from the title; with no comma nothing is
		// opened.
		int kommapos=m_params.indexOf(',');
		if (-1==kommapos)
		{
			logger.error("Dem DialogAusResourceAnzeigen-Validator müssen beim Aufruf als Parameter: " +
                      "<strResourceFrameName>,\"<strTitleBarText>\" mitgegeben werden.\n" +
                      "Die Parameter lauten aber: " + m_params);
		}
		else
		{
			String StrResourceFrameName = Ct.parseEntry(m_params, 0, ",");
			String strTitleBar = "";
			// A comma as the last character leaves no title and also only logs an error.
			if (m_params.length() > kommapos+1)
			{
				// A quoted title is copied up to the closing quote or the end of the string, so it
				// may contain commas: a,"x, y" gives the title x, y; an unquoted title is just the
				// second comma entry.
				if ('"' == m_params.charAt(kommapos+1))
				{
					int ct = kommapos+2;
					while (ct < m_params.length() && '"' != m_params.charAt(ct))
						strTitleBar += m_params.charAt(ct++);
				}
				else
					strTitleBar = Ct.parseEntry(m_params, 1, ","); 

				loadResourceDialog(form, StrResourceFrameName, strTitleBar);

			}
			else
			{
				logger.error("Dem DialogAusResourceAnzeigen-Validator müssen beim Aufruf als Parameter: " +
                         "<strResourceFrameName>,\"<strTitleBarText>\" mitgegeben werden.\n" +
                         "Die Parameter lauten aber: " + m_params);
			}
		}
		
		logger.debug("ende");
	}

	private void loadResourceDialog(JfpForm masterform, String newStrResourceFrameName, String strTitleBar)
   {
		// The resource's x_mm and y_mm serve as the millimetre width and height of the new dialog.
		JfpDynamicForms.Tupel t = masterform.objectGetDimension(JfpDynamicForms.objectGetDimensionArea.RESOURCES,
                  											     newStrResourceFrameName);

		// Calc a new Location incl. resize due to different units of measurement
		Location loc = new Location(0d, 0d, t.x_mm, t.y_mm);
		loc.transformToUser(1.7575, 0, masterform.getWorldSpace_PageHeight_mm());
		

		JfpDialogForm dialogForm = new JfpDialogForm(masterform
		                                            , newStrResourceFrameName, strTitleBar
		                                            , loc.uWidth, loc.uHeight);

		// Page index and millimetre position are stored on the dialog form, and DialogOnOk reads
		// them back when it copies the edited frame into the master form's resources.
		int page = masterform.objectGetPageIndex(JfpDynamicForms.objectGetPageIndexArea.RESOURCES,
                  											    newStrResourceFrameName);
		JfpDynamicForms.Tupel tpos = masterform.objectGetPosition(JfpDynamicForms.objectGetPositionArea.RESOURCES,
              												  newStrResourceFrameName);
		
		dialogForm.setCiraliPos(page, tpos.x_mm, tpos.y_mm);

		// now write the resource to the Wismar to display it
		masterform.objectCopy(dialogForm
		                     , JfpDynamicForms.objectCopySourceArea.RESOURCES,
		                     		JfpDynamicForms.objectCopyTargetArea.OBJECTS,
		                     		"", newStrResourceFrameName, "", 0, 0.0, 0.0);

      // wismar readyfor generating
		new MessageBeanContainer(Message.GLOBVAR_IN, dialogForm, masterform.getBean());

		// and open the dialog

      JfpDialogFrame aDlg = dialogForm.getDialog();
      // Being modal, setVisible blocks this trigger until the dialog is closed.
      aDlg.setModal(true);
		aDlg.setLocationRelativeTo(aDlg.getParent());
      aDlg.setVisible(true);
   }
   


}
