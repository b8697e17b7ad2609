/*
 * When triggered on a dialog form, writes the edited object back into the owner form's resource
 * area under the dialog's resource name and closes the dialog. It then sends a TRIGGER message
 * with params as the name to the owner. For any other form type it only logs.
 */
package de.belterix.jfp.validation;
import de.belterix.jfp.callback.ReferenceValidatorHook;
import de.belterix.jfp.callback.ValidatorBase;

import de.belterix.jfp.message.Message;
import de.belterix.jfp.message.MessageName;
import de.belterix.jfp.objects.JfpDialogForm;
import de.belterix.jfp.objects.JfpForm;
import de.belterix.jfp.plugin.JfpDynamicForms;
import de.belterix.util2.Reporter;

class DialogOnOkValidator extends ValidatorBase
   implements ReferenceValidatorHook {
   static Reporter LOG = Reporter.create( "Validator: "+DialogOnOkValidator.class.getName() );

   public void validate(JfpForm f)
   {
      // params holds the name of the command to trigger on the owner after the copy.
      runOnOk(f, params);
   }


   private void runOnOk(JfpForm form, String command)
   {
      LOG.debug("entering "+this.getClass().getName()+"::onOk"
            +" formtype is: "+form.getClass().getName());

      if(form instanceof JfpDialogForm)
      {
         // retrieve edited object from dialog
         String name;
         JfpDialogForm editor= (JfpDialogForm)form;
         JfpForm owner= editor.getMasterForm();
         
         name= editor.getStrResourceFrameName();
         
         // remove replaced object from resource area ...
         owner.objectRemove( JfpDynamicForms.objectRemoveArea.RESOURCES, name);
         
         editor.prepareSerialize();
        
         // ... and copy modified object
         editor.objectCopy( owner
                          , JfpDynamicForms.objectCopySourceArea.OBJECTS
                          , JfpDynamicForms.objectCopyTargetArea.RESOURCES
                          , ""
                          , name
                          , "" 
                          , editor.getCiraliPageIdx()
                          ,editor.getCirali_x_pos_mm()
                          ,editor.getCirali_y_pos_mm());

         // destroy dialog
         editor.getDialogFrame().close();

         // run the given command on the owner form
         if(0<command.trim().length())
         {
            new MessageName( command, Message.TRIGGER, 0, owner);
         }
      }
      
      LOG.debug("leaving "+this.getClass().getName()+"::onOk"
            +" formtype is: "+form.getClass().getName());
   }
}
