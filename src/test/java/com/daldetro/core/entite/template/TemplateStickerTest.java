/*
 * Checks that TemplateSticker.deepCopy keeps a copied position linked to its copied layout. The
 * copy's layout must list that very copy, so removing the copy from that list returns true.
 */
package com.daldetro.core.entite.template;

import static org.junit.Assert.assertTrue;

import java.util.HashMap;

import org.junit.Test;

public class TemplateStickerTest {

	@Test
	public void aCopiedLayoutFindsTheCopiesOfItsPositions() {
		final TemplateLayout layout = new TemplateLayout();
		layout.setCle("LAYOUT");
		final TemplateLayoutPosition position = new TemplateLayoutPosition();
		position.setPosX(10);
		layout.addListeTemplateLayoutPosition(position);
		final TemplateSticker sticker = new TemplateSticker();
		sticker.addTemplateLayout(position);

		final TemplateLayoutPosition copy = sticker.deepCopy(new HashMap<Integer, TemplateLayout>())
				.getListeTemplateLayoutPosition().iterator().next();
		assertTrue(copy.getTemplateLayout().getListeTemplateLayoutPosition().remove(copy));
	}
}
