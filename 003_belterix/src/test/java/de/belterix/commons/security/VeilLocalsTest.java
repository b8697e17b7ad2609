package de.belterix.commons.security;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import de.belterix.jfp.JfpBean;
import de.belterix.jfp.interfaces.AttrBoolean;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;

import org.junit.Test;

/**
 * -veil_locals: a local save is veiled by the "DeepThought" encryptor (XorCipher) and unveiled on load.
 */
public class VeilLocalsTest
{
	@Test
	public void veiledSaveHidesTheDataAndLoadsBack() throws Exception
	{
		String xml = new String(getClass().getResourceAsStream("/de/belterix/ejector/sendeformular.xml").readAllBytes(), StandardCharsets.UTF_8)
			.replaceAll("@[A-Z]+@", "");
		File file = File.createTempFile("verschleiert", ".xml");
		Files.write(file.toPath(), xml.getBytes(StandardCharsets.UTF_8));
		JfpBean bean = new JfpBean();
		bean.setAttribute(AttrBoolean.VEIL_LOCALS, true);
		assertTrue(bean.formLoadFromFile(file.getPath()));
		bean.formSetObjectValue("NAME", "Geheimwert");
		assertEquals(0, bean.formSave());

		String saved = new String(Files.readAllBytes(file.toPath()), StandardCharsets.UTF_8);
		assertTrue(saved.contains("SECUREOBJECTS"));
		assertFalse(saved.contains("Geheimwert"));
		JfpBean reader = new JfpBean();
		assertTrue(reader.formLoadFromFile(file.getPath()));
		assertEquals("Geheimwert", reader.formGetObjectValue("NAME", ""));
		file.delete();
	}
}
