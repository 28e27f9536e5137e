package com.daldetro.commun.mixte.transfertobject.impression;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import org.junit.Test;

/**
 * A sticker label's copy is its own: a change to its print condition leaves the source as it was.
 * Its values, written with the key list and read back, give the same label.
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

	@Test
	public void aLabelReadBackFromItsValuesKeepsItsNegativePrintCondition() {
		final TemplateLabel source = new TemplateLabel();
		source.setLabel("PATTERNCONDITION", "PROMO");
		source.setLabel("NEGATIVEMATCH", "true");
		final String[] keys = TemplateLabel.gimeListeChamp();
		final String[] values = source.getLabel();
		final TemplateLabel reloaded = new TemplateLabel();
		for (int i = 0; i < values.length; i++) {
			reloaded.setLabel(keys[i], values[i]);
		}
		assertEquals("PROMO", reloaded.getExtendedPattern().getPattern());
		assertTrue(reloaded.getExtendedPattern().isNegativeMatch());
	}
}
