/*
 * Chooses a font creator by platform: the Win32 system-font mapping on Win32, otherwise the Linux
 * creator. Each instance builds its own pair of delegates when it is constructed.
 */
package de.belterix.commons.fontcreation;

import de.belterix.commons.core.Ct;
import de.belterix.commons.core.FjdCreatesFont_DescribesFont;
import de.belterix.commons.core.FjdCreatesFonts;

import java.awt.Font;

class Jfp_Fontcreator_Standard 
implements FjdCreatesFonts {

	private Fjd_Fontcreator_WIN32_Plattform fontcreator_for_WIN32_OS = 
			new Fjd_Fontcreator_WIN32_Plattform();
	private Jfp_Fontcreator_Standard_for_LINUX_OS fontcreator_for_LINUX_OS = 
			new Jfp_Fontcreator_Standard_for_LINUX_OS();
	@Override
	public Font create(FjdCreatesFont_DescribesFont font2BeCreated) {

		// Evaluated on every request, and the chosen delegate's null result is returned unchanged.
		if (Ct.isRunningOnWin32Platform())

			return fontcreator_for_WIN32_OS.create(font2BeCreated);

		else
			return fontcreator_for_LINUX_OS.create(font2BeCreated);
	}
}
