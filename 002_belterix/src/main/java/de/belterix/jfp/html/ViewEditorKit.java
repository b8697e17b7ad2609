/*
 * Styled editor kit whose views come from a numbered view factory bound to the owning text area.
 */
package de.belterix.jfp.html;

import de.belterix.jfp.objects.ObjectTextareaIgnoreLines_NumberedViewFactory;
import de.belterix.jfp.objects.ObjectTextarea_IgnoringLines;

import javax.swing.text.StyledEditorKit;
import javax.swing.text.ViewFactory;

/**
 * Styled editor kit that supplies the owner's view factory.
 */
class ViewEditorKit extends StyledEditorKit {
  ObjectTextarea_IgnoringLines owner;

  ViewEditorKit(ObjectTextarea_IgnoringLines owner)
  {
      super();
      this.owner = owner;
  }

  /**
   * Creates a fresh factory on every call, each tied to the same owner.
   */
  @Override
  public ViewFactory getViewFactory()
  {
      return new ObjectTextareaIgnoreLines_NumberedViewFactory(owner);
  }
}
