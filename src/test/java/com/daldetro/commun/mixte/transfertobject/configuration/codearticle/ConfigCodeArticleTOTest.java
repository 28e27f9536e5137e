package com.daldetro.commun.mixte.transfertobject.configuration.codearticle;

import static org.junit.Assert.assertEquals;

import java.util.Arrays;
import java.util.HashSet;

import org.junit.Test;

/**
 * Item code configurations as sets and maps hold them: told apart by every setting they carry.
 */
public class ConfigCodeArticleTOTest {

	@Test
	public void upcConfigurationsDifferingInConversionAreTwo() {
		assertEquals(2, new HashSet<CodeArticleUtilisableTO>(Arrays.asList(new CodeArticleUtilisableUpcTO(true, null, true),
				new CodeArticleUtilisableUpcTO(true, null, false))).size());
	}
}
