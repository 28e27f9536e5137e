/*
 * Builds the XStream for screen data. initXStreamAlias registers the template screen model,
 * alphabet and glyph manager aliases, then common aliases are added.
 */
package com.daldetro.assistant;

import com.daldetro.commun.assistant.XStreamCommunHelper;
import com.daldetro.glyphmanager.assistant.XStreamGlyphManagerHelper;
import com.daldetro.shelf_label.assistant.alphabet.XStreamAlphabetHelper;
import com.daldetro.template_screen_model.assistant.XStreamTemplateScreenModelHelper;
import com.thoughtworks.xstream.XStream;

public final class XStreamScreenHelper {

	private XStreamScreenHelper() {
		super();
	}

	public static XStream buildXStream() {

		final XStream xstream = new XStream();

		initXStreamAlias(xstream);

		XStreamCommunHelper.initXStreamAlias(xstream);

		return xstream;
	}

	/**
	 * XStreamEmetteurHelper.buildXStream also calls this, so its emitter XStream gets the same
	 * screen aliases without the common registration done here.
	 */
	public static void initXStreamAlias(final XStream xstream) {

		// Template
		XStreamTemplateScreenModelHelper.initXStreamAlias(xstream);

		//Alphabet
		XStreamAlphabetHelper.initXStreamAlias(xstream);

		// Font
		XStreamGlyphManagerHelper.initXStreamAlias(xstream);
	}

}
