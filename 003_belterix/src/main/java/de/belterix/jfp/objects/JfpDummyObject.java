/*
 * Manages a per-page marker: a LINE object at position 10,10 with size 20 by 20. findDummyOnPage
 * locates it in the form's object list, add2Page creates one through the object factory and adds
 * it to the form, and removeFrom deletes the first one found on a page.
 */
package de.belterix.jfp.objects;

import de.belterix.commons.genrenderer.Location;
import de.belterix.commons.xml.XmlCursor;
import de.belterix.commons.xml.XmlDocument;
import de.belterix.jfp.interfaces.JfpObjectType;
import de.belterix.jfp.interfaces.JfpObjectsFactoryInterface;

class JfpDummyObject implements JfpObjectsFactoryInterface {
	public static final int NOT_FOUND = -1;


	private static final double dDUMMY_LEFTPOS = 10.;

	private static final double dDUMMY_TOPPOS = 10.;

	private static final double dDUMMY_WIDTH = 20.;

	private static final double dDUMMY_HEIGHT = 20.;

	GenobjList m_objList = null;

	JfpForm m_form = null;

	public JfpDummyObject(JfpForm form, GenobjList objList) {
		m_form = form;
		m_objList = objList;
	}

	/**
	 * Returns the list index of the first match, or NOT_FOUND (-1); the loop stops as soon as a
	 * match is set.
	 */
	public int findDummyOnPage(int index) {
		int dRetVal = NOT_FOUND, objsigma = m_objList.sigma(), i;
		ObjectGenobj aObj;
		for (i = 0; i < objsigma && NOT_FOUND == dRetVal; i++) {
			aObj = m_objList.get(i);
			// A match needs the page, the LINE type, the hidden flag, and each location field
			// within 0.01 of its constant.
			if (index == aObj.getXmlPage() &&
					JfpObjectType.LINE.getTypeID() == aObj.getXmlType()
					&&
					true == aObj.isXmlHidden()
					&&
					Math.abs(aObj.getLocation().wLeft - dDUMMY_LEFTPOS) < 0.01
					&&
					Math.abs(aObj.getLocation().wTop - dDUMMY_TOPPOS) < 0.01
					&&
					Math.abs(aObj.getLocation().wWidth - dDUMMY_WIDTH) < 0.01
					&&
					Math.abs(aObj.getLocation().wHeight - dDUMMY_HEIGHT) < 0.01
			)
			{
				dRetVal = i;
			}
		}
		return dRetVal;
	}

	public void add2Page(int index) {
		Location loc = new Location();
		loc.set(dDUMMY_LEFTPOS, dDUMMY_TOPPOS, dDUMMY_WIDTH, dDUMMY_HEIGHT);


		// The constant values are converted with the form's zoom factors, the page index and the
		// page height before the object is created.
		loc.transformToUser(m_form.getZoomFactorsPhysicalValue(), index, m_form
				.getWorldSpace_PageHeight_mm());

		m_form.addObjects(create(m_form.xml, strLINE, ""
,
				3, index, loc), 1 );
	}

	/**
	 * Returns true only when a marker was found and handed to the form's removeObject.
	 */
	public boolean removeFrom(int index) {
		boolean bRetVal = false;
		int dDummyObjectIndex = findDummyOnPage(index);
		if (NOT_FOUND != dDummyObjectIndex) {
			m_form.removeObject(dDummyObjectIndex);
			bRetVal = true;
		}
		return bRetVal;
	}

	@Override
	public XmlCursor create(XmlDocument doc, String anObjectName, 
			String strInitialValue, int dFlavour,
			int aPageNumber, Location loc) {
		// Delegates to the shared factory from JfpObjectFactory.getObjectFactory.
		return JfpObjectFactory.getObjectFactory().create(doc, anObjectName, strInitialValue, dFlavour, aPageNumber, loc);
	}
}
