package com.daldetro.commun.mixte.transfertobject.template;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import org.junit.Test;

/**
 * A template field's copy is its own: a change to its pattern leaves the source as it was.
 */
public class TemplateChampTest {

	@Test
	public void aCopyHasItsOwnPattern() {
		final TemplateChamp source = new TemplateChamp("EAN");
		source.setChamp("PATTERN", "[0-9]{13}");
		final TemplateChamp copy = source.deepCopy();
		assertEquals(source, copy);
		copy.setChamp("PATTERN", "[0-9]{8}");
		copy.setChamp("NEGATIVEMATCH", "true");
		assertEquals("[0-9]{13}", source.getExtendedPattern().getPattern());
		assertFalse(source.getExtendedPattern().isNegativeMatch());
	}
}
