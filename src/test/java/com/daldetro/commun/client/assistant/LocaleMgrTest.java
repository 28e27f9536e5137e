/*
 * Checks French translations through LocaleMgr: an error key filled with its one parameter, the
 * short and long messages of a server text event, and a key with no bundle entry, which comes back
 * unchanged. The expected strings are the bundle texts themselves, so a change to a bundle entry
 * shows up here.
 */
package com.daldetro.commun.client.assistant;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.daldetro.commun.mixte.transfertobject.surveillant.event.serveur.EventTOServeurTexte;
import com.daldetro.commun.serveur.transfertobject.event.serveur.EventServeurText;
import com.daldetro.commun.technical.exception.core.EnumError;

import java.util.Date;
import java.util.Locale;

import org.junit.Test;

/**
 * Translations through the language bundles.
 */
public class LocaleMgrTest {

	@Test
	public void errorKeyIsTranslatedWithItsParameter() {
		assertEquals("Autorisation inconnue : ROLE_X.",
				LocaleMgr.getTranslation(EnumError.UNKNOWN_AUTORISATION.toKey(), Locale.FRENCH, "ROLE_X"));
	}

	@Test
	public void eventMessagesAreTranslated() {
		// Only the end of the long message is compared, so whatever comes before the server text
		// is free. The assertion message prints the whole long text when it fails.
		EventTOServeurTexte event = new EventTOServeurTexte(2, new Date(), new EventServeurText(this, "RX TIMEOUT"));
		assertEquals("Problème d'environnement", event.gimeShortMessage());
		assertTrue(event.gimeLongMessage(), event.gimeLongMessage().endsWith("\nProblème d'environnement du serveur : RX TIMEOUT"));
	}

	@Test
	public void unknownKeyIsReturnedAsIs() {
		// A missing key is not an error here: the key itself is the result.
		assertEquals("No.Such.Key", LocaleMgr.getTranslation("No.Such.Key", Locale.FRENCH));
	}
}
