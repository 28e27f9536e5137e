package com.daldetro.commun.mixte.transfertobject.impression;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import org.junit.Test;

/**
 * A sticker label's copy is its own: a change to its print condition leaves the source as it was.
 */
public class TemplateLabelTest {

	@Test
	public void aCopyHasItsOwnPrintCondition() {
		final TemplateLabel source = new TemplateLabel();
		source.setLabel("PATTERNCONDITION", "PROMO");
		final TemplateLabel copy = source.deepCopy();
		assertEquals(source, copy);
		copy.setLabel("PATTERNCONDITION", "SOLDE");
		copy.setLabel("NEGATIVEMATCH", "true");
		assertEquals("PROMO", source.getExtendedPattern().getPattern());
		assertFalse(source.getExtendedPattern().isNegativeMatch());
	}
}
