/*
 * A form shown in its own Swing dialog. It shares the master form's bean, starts with an empty
 * CIRALI document holding an OBJECTS node, and reports the master's CiraliVersion. The dialog and
 * its pane are created on first access and then reused, and getAWTContainer hands that pane to the
 * objects as their host. The page index and millimetre position stored here are only read back
 * through getters, and the standard page border is suppressed.
 */
package de.belterix.jfp.objects;

import de.belterix.commons.xml.CiraliVersion;
import de.belterix.jfp.textmetrics.JfpTextmetricsTextMetrics;

public class JfpDialogForm extends JfpForm {

	double m_DialogWidth;

	double m_DialogHeight;

	private String strTitle;

	private JfpDialogFrame m_DialogFrame;

	private JfpForm masterForm;

	private String strResourceFrameName;

	private int CiraliPageIdx;

	private double Cirali_x_pos_mm;

	private double Cirali_y_pos_mm;

	public String getStrResourceFrameName() {
		return this.strResourceFrameName;
	}

	public JfpForm getMasterForm() {
		return this.masterForm;
	}

	/**
	 * Needs getBean().getFrame() as the owner. The size doubles are truncated, so 120.9 becomes
	 * 120.
	 */
	public JfpDialogFrame getDialogFrame() {
		if (null == m_DialogFrame) {
			m_DialogFrame = new JfpDialogFrame(getBean().getFrame(), this,
					strTitle, (int) m_DialogWidth, (int) m_DialogHeight);
		}
		return m_DialogFrame;
	}

	public JfpAWTContainer getAWTContainer() {
		return getDialogFrame().getDialogPane(this);
	}

	public JfpDialogFrame getDialog() {
		return getDialogFrame();
	}

	/**
	 * Nothing here builds the dialog; it appears on the first call to getDialogFrame, getDialog or
	 * getAWTContainer.
	 */
	public JfpDialogForm(JfpForm form, String newStrResourceFrameName,
			String newTitle, double new_x_mm, double new_y_mm) {
		super(form.getBean());

		this.masterForm = form;
		this.strResourceFrameName = newStrResourceFrameName;
		this.strTitle = newTitle;
		// Both millimetre arguments become the dialog's width and height, not a position.
		this.m_DialogWidth = new_x_mm;
		this.m_DialogHeight = new_y_mm;

		textmetrics = new JfpTextmetricsTextMetrics();

		xml.create("CIRALI");

		xml.getCursor().addChild("OBJECTS", "");
	}

	public int getCiraliPageIdx() {
		return this.CiraliPageIdx;
	}

	public double getCirali_x_pos_mm() {
		return this.Cirali_x_pos_mm;
	}

	public double getCirali_y_pos_mm() {
		return this.Cirali_y_pos_mm;
	}

	public void setCiraliPos(int newPageIdx, double new_x_mm, double new_y_mm) {
		this.CiraliPageIdx = newPageIdx;
		this.Cirali_x_pos_mm = new_x_mm;
		this.Cirali_y_pos_mm = new_y_mm;
	}

	@Override
	protected boolean bIsStandardPageBorder2BePainted() {
		return false;
	}

	public CiraliVersion getCiraliVersion() {
		return getMasterForm().getCiraliVersion();
	}
}
