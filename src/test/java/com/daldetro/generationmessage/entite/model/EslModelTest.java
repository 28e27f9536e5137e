package com.daldetro.generationmessage.entite.model;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import com.daldetro.commun.mixte.referenciel.etiquette.EnumVersionFirmwareEtiquette;
import com.daldetro.commun.technical.spring.context.SpringBeanFactory;
import com.daldetro.core.entite.template.EnumTypeValeur;

import org.junit.BeforeClass;
import org.junit.Test;

/**
 * The memory models of the V2 and X4 labels (ctx/emetteur/eslmodel): which memory takes which
 * value, and the checks applied to the values.
 */
public class EslModelTest {

	private static SetDeModelMemoire models;

	@BeforeClass
	public static void loadModels() throws Exception {
		models = (SetDeModelMemoire) new SpringBeanFactory(new String[] { "ctx/emetteur/eslmodel/eslModel.xml" }).getRessource("eslModel");
	}

	/**
	 * The value as the memory keeps it, or null when the memory refuses it.
	 */
	private static String valeur(ModelMemoire model, String memoire, EnumTypeValeur type, int longueur, String valeur) {
		DefElementAssociation destination = new DefElementAssociation();
		destination.setIdMemoire(memoire);
		destination.setTypeElement(EnumTypeElementAssociation.MEMOIRE);
		destination.setTypeValeur(type);
		destination.setLongueurMax(longueur);
		SetAssociationPourDestination associations = model.associationValeur(destination);
		assertTrue(memoire + " " + type, associations.iterator().hasNext());
		return associations.iterator().next().getDestination().valideValeur(valeur);
	}

	@Test
	public void x4Memories() {
		ModelMemoire numeric = models.getModelMemoire(EnumVersionFirmwareEtiquette.V4a, 0);
		assertEquals("1234", valeur(numeric, "M0", EnumTypeValeur.NUMERIQUE, 6, "12.34"));
		// six digits at most
		assertNull(valeur(numeric, "M14", EnumTypeValeur.NUMERIQUE, 6, "1234567"));
		assertEquals("1", valeur(numeric, "MX3", EnumTypeValeur.PICTO, 1, "1"));
		assertNull(valeur(numeric, "MX3", EnumTypeValeur.PICTO, 1, "2"));
		// the last three memories also hold a text, upper-cased, of 15 characters in M12
		ModelMemoire alpha = models.getModelMemoire(EnumVersionFirmwareEtiquette.V4a, 1);
		assertEquals("BIERE 2 X 1", valeur(alpha, "M12", EnumTypeValeur.ALPHA, 15, "biere 2 x 1"));
		assertNull(valeur(alpha, "M12", EnumTypeValeur.ALPHA, 15, "0123456789012345"));
		// only the alphanumeric label has an alphanumeric display
		assertNull(numeric.associationMemoireAfficheur(EnumTypeValeur.ALPHA, "MA4"));
		assertNotNull(alpha.associationMemoireAfficheur(EnumTypeValeur.ALPHA, "MA4"));
		// the display of the counters is not limited by the LCD, the price displays are
		assertTrue(numeric.estLimiteParLeLCD("MA0"));
		assertTrue(!numeric.estLimiteParLeLCD("MA5"));
	}

	@Test
	public void v2Memories() {
		for (EnumVersionFirmwareEtiquette version : new EnumVersionFirmwareEtiquette[] { EnumVersionFirmwareEtiquette.V2b,
				EnumVersionFirmwareEtiquette.V2c }) {
			ModelMemoire model = models.getModelMemoire(version, 0);
			assertEquals("1234", valeur(model, "PS1", EnumTypeValeur.NUMERIQUE, 6, "12.34"));
			assertNotNull(valeur(model, "CF0", EnumTypeValeur.COEF, 7, "1.5"));
			// the basket number of a price goes to its V memory
			assertEquals("3", valeur(model, "PPV", EnumTypeValeur.NUMERO_PICTO, 1, "3"));
			assertNotNull(model.associationMemoireAfficheur(EnumTypeValeur.NUMERIQUE, "MA2"));
		}
	}
}
