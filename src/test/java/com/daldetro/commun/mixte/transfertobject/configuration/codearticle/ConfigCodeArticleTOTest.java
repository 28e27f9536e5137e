/*
 * Checks equals and hashCode of the item code transfer objects. Two UPC or PLU configurations that
 * differ in one setting must count as two. A deep copy of an MSI configuration must keep its
 * parameters. A configuration whose variable weight list is null must hash without failing and
 * must differ from one with an empty list.
 */
package com.daldetro.commun.mixte.transfertobject.configuration.codearticle;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;

import com.daldetro.commun.mixte.referenciel.article.EnumTypeCodeArticle;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashSet;

import org.junit.Test;

/**
 * Item code configurations as sets and maps hold them: told apart by every setting they carry.
 */
public class ConfigCodeArticleTOTest {

	@Test
	public void configurationsDifferingInTheirOwnSettingAreTwo() {
		// A set size of 2 shows that the last constructor setting takes part in equality. If it
		// were ignored, the two objects would merge into one entry.
		assertEquals(2, new HashSet<CodeArticleUtilisableTO>(Arrays.asList(new CodeArticleUtilisableUpcTO(true, null, true),
				new CodeArticleUtilisableUpcTO(true, null, false))).size());
		// Only the fifth argument differs, 8 against 12, so that field alone must make the two
		// unequal.
		assertNotEquals(new CodeArticleUtilisablePluTO(true, EnumTypeCodeArticle.PLU, null, 4, 8, "PLU"),
				new CodeArticleUtilisablePluTO(true, EnumTypeCodeArticle.PLU, null, 4, 12, "PLU"));
	}

	@Test
	public void aCopyKeepsEverySetting() {
		final CodeArticleUtilisablePluCodeMsiTO msi = new CodeArticleUtilisablePluCodeMsiTO(true, null, 4, 12, "MSI", 2, true);
		// Parameters are compared rather than the objects, so every setting, the trailing flag
		// included, must survive deepCopy.
		assertEquals(msi.getParametres(), msi.deepCopy().getParametres());
	}

	@Test
	public void aConfigurationWithoutVariableWeightsIsHashed() {
		// as the handheld's base configuration is read: no variable weight list
		assertEquals(1, new HashSet<ConfigCodeArticleTO>(Arrays.asList(new ConfigCodeArticleTO(null, null, 1),
				new ConfigCodeArticleTO(null, null, 1))).size());
		// Null and an empty list must stay apart. Treating null as empty would make these two
		// equal.
		assertNotEquals(new ConfigCodeArticleTO(null, null, 1), new ConfigCodeArticleTO(null, new ArrayList<PoidsVariableTO>(), 1));
	}
}
