package de.belterix.jfp.html;

import javax.swing.text.StyledEditorKit;
import javax.swing.text.ViewFactory;

/**
 * Styled editor kit that supplies the owner's view factory.
 */
class ViewEditorKit extends StyledEditorKit {
  JfpOwner owner;

  ViewEditorKit(JfpOwner owner)
  {
      super();
      this.owner = owner;
  }

  /**
   * A new factory is built on every call, each bound to the same owner.
   */
  @Override
  public ViewFactory getViewFactory()
  {
      return new JfpViewFactory(owner);
  }
}
