package de.belterix.jfp.validation;

import de.belterix.cirali.core.JfpCt;
import de.belterix.jfp.JfpBean;
import de.belterix.jfp.message.Message;
import de.belterix.jfp.message.MessageId;
import de.belterix.jfp.objects.JfpForm;
import de.belterix.jfp.validation.interfaces.ValidatorInterfaceErfasseDatumPerDialog;

import java.awt.Dimension;
import java.awt.Image;
import java.awt.Rectangle;
import java.awt.event.FocusEvent;
import java.awt.event.FocusListener;
import java.awt.event.MouseEvent;
import java.awt.event.MouseListener;

import javax.swing.ImageIcon;
import javax.swing.JButton;
import javax.swing.JComponent;

/**
 * This is a button shown beside a form field. A click opens the validator's dialog for the field's
 * value.
 */
public class JfpValiHelperButton
	extends JButton
	implements MouseListener, FocusListener {
		
	private ValidatorInterfaceErfasseDatumPerDialog dialogVali = null;
	private int uid = -1;
	private JComponent formfield = null;
	private JfpForm theJfpForm = null;

	/**
	 * @param dialogVali Validator, der den Wert per Dialog erfasst
	 * @param uid UID des Formularfeldes
	 * @param relNormalImg relativer Pfad des Button-Bildes
	 * @param formfield zugehöriges Formularfeld
	 * @param newJfpForm Formular
	 */
	public JfpValiHelperButton(
		ValidatorInterfaceErfasseDatumPerDialog dialogVali,
		int uid,
		String relNormalImg,
		JComponent formfield,
		JfpForm newJfpForm) {
			this.dialogVali = dialogVali;
			this.uid = uid;
			this.formfield = formfield;
			this.theJfpForm = newJfpForm;
			this.addMouseListener(this);
			this.addFocusListener(this);
			// The size and position are only set when the image is found. They come from the
			// field's current height and bounds, so the field must already be laid out. The button
			// is square and overlaps the field's right edge by 2 pixels.
			Image normalImg = newJfpForm.getBean().getImageFromEnvironment(relNormalImg);
			if (null != normalImg) {
				int dx = formfield.getHeight();
				int dy = formfield.getHeight();
				this.setPreferredSize(new Dimension(dx,dy));
				this.setBounds(formfield.getX()+formfield.getWidth()-2, formfield.getY(), dx, dy);
				this.setIcon(new ImageIcon(normalImg));
				this.setBorder(formfield.getBorder());
			}
	}

	/**
	 * This method is invoked if the mouse button has been pressed on a
	 * component.
	 */
	public void mousePressed(MouseEvent e) {
	
	}
	
	
	/**
	 * This method is invoked if the mouse button has been clicked on a
	 * component.
	 */
	public void mouseClicked(java.awt.event.MouseEvent e) {
		JfpBean theJfpBean = this.theJfpForm.getBean();
		// The click does nothing without a validator, a uid of 0 or more, and a bean.
		if ((null!=dialogVali)&&(uid>=0)&&(null!=theJfpBean))
		{
			Rectangle rect = theJfpForm.getAWTContainer().getVisibleRect();
			MessageId m = new MessageId(uid, Message.GETVALUE, 0, theJfpForm);
			// If the current value cannot be read, the only feedback is a beep.
			if (false==m.msg.retval)
			{
				JfpCt.beep();
				return;
			}

			// The dialog position is the field's position relative to the visible area of the form
			// container.
			String newval = dialogVali.erfasseDatumPerDialog(formfield, uid, m.msg.spar1, this.theJfpForm.getAWTContainer(), formfield.getX()-rect.x, formfield.getY()-rect.y);
	  		new MessageId(uid, Message.SETVALUE, newval, theJfpForm);
		}
	}
	
	/**
	 * This method is invoked if the mouse enters a component.
	 */
	public void mouseEntered(java.awt.event.MouseEvent e) {
	}
	
	/**
	 * This method is invoked if the mouse leaves a component.
	 */
	public void mouseExited(java.awt.event.MouseEvent e) {
	}
	
	/**
	 * This method is invoked if the mouse button has been released on a
	 * component.
	 */
	public void mouseReleased(java.awt.event.MouseEvent e) {
	}						

    /**
     * Invoked when a component gains the keyboard focus.
     */
  public void focusGained(FocusEvent e) {
  }

	/**
	 * Invoked when a component loses the keyboard focus.
	 */
  public void focusLost(FocusEvent e) {
  	// Losing focus sends it back to the form field, and the form records this button's uid.
  	formfield.requestFocus();
  	theJfpForm.setGrabFocusObjectUID(this.uid);
  }
}
