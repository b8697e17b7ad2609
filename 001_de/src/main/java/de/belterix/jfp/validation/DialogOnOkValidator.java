package de.belterix.jfp.validation;
import de.belterix.jfp.callback.ReferenceValidatorHook;
import de.belterix.jfp.callback.ValidatorBase;

import de.belterix.jfp.message.MessageName;
import de.belterix.jfp.objects.EditorObject;
import de.belterix.jfp.objects.JfpForm;
import de.belterix.jfp.plugin.JfpDynamicForms;
import de.belterix.util2.Reporter;

class DialogOnOkValidator extends ValidatorBase
   implements ReferenceValidatorHook {
   static Reporter LOG = Reporter.create( "Validator: "+DialogOnOkValidator.class.getName() );

   public void validate(JfpForm f)
   {
      runOnOk(f, params);
   }


   /**
    * Acts only on EditorObject forms; other forms are just logged. params names a command run on
    * the owner form after the dialog closes. A blank command is skipped.
    */
   private void runOnOk(JfpForm form, String false_command)
   {
      LOG.debug("entering "+this.getClass().getName()+"::onOk"
            +" formtype is: "+form.getClass().getName());

      if(form instanceof EditorObject)
      {
         // retrieve edited object from dialog
         String name;
         EditorObject editor= (EditorObject)form;
         JfpForm owner= editor.getOwner();
         
         // The dialog title serves as the object name. The resource of that name is removed first,
         // so the copy written under the same name replaces it.
         name= editor.getTitle();
         
         // remove replaced object from resource area ...
         owner.objectRemove( JfpDynamicForms.objectRemoveArea.RESOURCES, name);
         
         editor.prepareSerialize();
        
         // ... and copy modified object
         editor.copyObject( owner
                          , JfpDynamicForms.objectCopySourceArea.OBJECTS
                          , JfpDynamicForms.objectCopyTargetArea.RESOURCES
                          , ""
                          , name
                          , "" 
                          , editor.getMode()
                          ,editor.getPositionX()
                          ,editor.getPositionY());

         // destroy dialog
         editor.getWindow().close();

         // run the given command on the owner form
         if(0<false_command.trim().length())
         {
            new MessageName( false_command, 28, 0, owner);
         }
      }
      
      LOG.debug("leaving "+this.getClass().getName()+"::onOk"
            +" formtype is: "+form.getClass().getName());
   }
}
