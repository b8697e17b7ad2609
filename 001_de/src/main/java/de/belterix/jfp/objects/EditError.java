/*
 * Error subclass whose constructor only passes its message on.
 */
package de.belterix.jfp.objects;

 class EditError extends Error {
 
   public EditError(String msg) {
     super(msg);
   }
 
 } // class_EditError
