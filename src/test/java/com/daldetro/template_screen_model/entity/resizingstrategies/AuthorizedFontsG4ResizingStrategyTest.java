package com.daldetro.template_screen_model.entity.resizingstrategies;

import static org.junit.Assert.assertEquals;

import java.util.Arrays;
import java.util.Collections;

import org.junit.Test;

/**
 * The authorized font sizes strategy picks the largest size not above the one asked for.
 */
public class AuthorizedFontsG4ResizingStrategyTest {

	@Test
	public void sizesSetAsAReadOnlyListArePicked() {
		final AuthorizedFontsG4ResizingStrategy strategy = new AuthorizedFontsG4ResizingStrategy(Arrays.asList(8));
		strategy.setAuthorizedFontsSizes(Collections.unmodifiableList(Arrays.asList(8, 16, 12)));
		assertEquals(12, new TransitionSessionResizing(strategy).gimeSizeFontDisplayZone(14));
	}
}
