package com.daldetro.test.emission.entite;

import allemission.AbstractEmetteurTestCase;
import allemission.ListeEmissionForTimeMock;

import com.daldetro.commun.mixte.referenciel.etiquette.EnumFamilleFirmwareEtiquette;
import com.daldetro.core.entite.etiquette.ShelfLabelForJoafip;
import com.daldetro.emission.entite.bean.AbstractEmissionMessage;
import com.daldetro.emission.entite.bean.ContrainteEmission;
import com.daldetro.emission.entite.bean.EmissionMessageV2;
import com.daldetro.emission.entite.bean.Message;
import com.daldetro.emission.service.EmissionException;
import com.daldetro.emission.service.EmissionRuntimeException;

import java.util.LinkedList;
import java.util.List;

import org.apache.log4j.Logger;

/**
 * Classe TestEmission qui permet de tester : -
 * creation emission a vide, normal, remplace. -
 * ses fonctions, son hashcode, son equals. - son comparateur fonctionne correctement.
 * 
 */
public class TestEmission extends AbstractEmetteurTestCase {

	public TestEmission() {
		super( EnumFamilleFirmwareEtiquette.V2 );
	}
	
	/** objet permettant de creer differents elemment du scenario de test */
	private static final HelperTestEmission helperTestEmission = HelperTestEmission.getInstance();
	private final static Logger LOGGER = Logger.getLogger(TestEmission.class);

	/** une emission */
	private EmissionMessageV2 emission;
	/** une 2em emission */
	private AbstractEmissionMessage emission2;
	/** etiquette 1 ref 0 */
	private ShelfLabelForJoafip etiquetteRefAdr1;
	/** etiquette 2 ref 0 */
	private ShelfLabelForJoafip etiquetteRefAdr2;
	/** etiquette 2 ref 1 */
	private ShelfLabelForJoafip etiquetteAObtenirAdr2;
	/** etiquette 1 ref 1 */
	private ShelfLabelForJoafip etiquetteAObtenirAdr1;
	/** etiquette 1 ref 2 */
	private ShelfLabelForJoafip etiquetteAObtenirAdr1Bis;
	/** contrainte d'emission prio 1 */
	private ContrainteEmission contraintePrio1;
	/** contrainte d'emission prio 2 */
	private ContrainteEmission contraintePrio2;
	/** idetifiant etiquette 1 */
	private String identifiantAdr1;
	/** message 1 */
	private Message message1;
	/** message 2 */
	private Message message2;
	/** message 3 */
	private Message message3;
	/** message 4 */
	private Message message4;
	/** liste de message 1234 */
	private Message[] listeMessage1234;
	/** liste de message 123 */
	private Message[] listeMessage123;
	/** liste de message 12 */
	private Message[] listeMessage12;
	/** liste de message 23 */
	private Message[] listeMessage23;

	@Override
	protected void setUp() throws Exception {
		super.setUp();
		ListeEmissionForTimeMock mock = new ListeEmissionForTimeMock();
		// creation du context pour les tests
		// trame de base a emmettre
		this.emission = new EmissionMessageV2("V3STDb");
		// Both emissions share one mock list, so they work against the same emission list
		// throughout a test.
		this.emission.setEmissionList(mock);
		this.emission2 = new EmissionMessageV2("V3STDb");
		this.emission2.setEmissionList(mock);
		final String codeMagasin = "123";
		final String adresseLongue1 = "0123456789012";
		final String adresseLongue2 = "0000000000017";

		// The expected identifier is the store code, then the long address, then "11": "123" +
		// "0123456789012" + "11" gives "123012345678901211". testInitialiserSansAcienneEmission
		// compares gimeId() against this exact string, so changing either value changes that test.
		this.identifiantAdr1 = codeMagasin + adresseLongue1 + "11";
		// etiquette 1 ref 0
		this.etiquetteRefAdr1 = helperTestEmission.creerShelfLabelForJoafip(this.familleFirmwareEtiquette, codeMagasin, adresseLongue1, 0);
		// etiquette 2 ref 0
		this.etiquetteRefAdr2 = helperTestEmission.creerShelfLabelForJoafip(this.familleFirmwareEtiquette, codeMagasin, adresseLongue2, 0);
		// etiquette 2 ref 1
		this.etiquetteAObtenirAdr2 = helperTestEmission.creerShelfLabelForJoafip(this.familleFirmwareEtiquette, codeMagasin, adresseLongue2, 1);
		// etiquette 1 ref 1
		this.etiquetteAObtenirAdr1 = helperTestEmission.creerShelfLabelForJoafip(this.familleFirmwareEtiquette, codeMagasin, adresseLongue1, 1);
		// etiquette 1 ref 2
		this.etiquetteAObtenirAdr1Bis = helperTestEmission.creerShelfLabelForJoafip(this.familleFirmwareEtiquette, codeMagasin, adresseLongue1, 2);

		// Both constraints use the type array { 0 } and differ only in priority, so any test
		// difference comes from priority alone.
		this.contraintePrio1 = new ContrainteEmission( new int[] { 0 },1);
		this.contraintePrio2 = new ContrainteEmission(new int[] { 0 },2);
		// 4 messages
		this.message1 = new Message(this.familleFirmwareEtiquette, "1111".getBytes(), 0, 0,0,0,false);
		this.message2 = new Message(this.familleFirmwareEtiquette, "2222".getBytes(),0,0,0,0,false);
		this.message3 = new Message(this.familleFirmwareEtiquette, "3333".getBytes(),0,0,0,0,false);
		this.message4 = new Message(this.familleFirmwareEtiquette,"4444".getBytes(),0,0,0,0,false);

		// The arrays share the same Message instances, so the expected lists in the fusion and
		// removal tests match by those values.
		this.listeMessage1234 = new Message[] { this.message1, this.message2,this.message3, this.message4 };
		this.listeMessage123 = new Message[] { this.message1, this.message2,this.message3 };
		this.listeMessage12 = new Message[] { this.message1, this.message2 };
		this.listeMessage23 = new Message[] { this.message2, this.message3 };
	}

	/**
	 * fonction de test de valide de l'etat d'une emission a la creation.
	 */
	public void testEtatACreation() {
		// un peu tatillon comme test
		assertNull("ne doit pas \u00eatre d\u00e9finit car pas d'\u00e9tiquette \u00e0 obtenir",this.emission.gimeId());
		// A freshly built emission has no messages, so there is nothing left to send.
		assertTrue( "ne doit pas avoir de message a envoyer",this.emission.hasNoMoreMessageToSend() );
		assertNull("ne doit pas avoir de contraintePrio1 d'emission",this.emission.getContrainteEmission());
		assertNull("ne doit pas avoir d'etiquette \ufffd obtenir",this.emission.getEtiquetteInitialState());
		assertNull("ne doit pas avoir d'etiquette ref",this.emission.getEtiquetteFinalState());
		assertEquals("ne doit pas avoir de message",0,this.emission.getListeMessage().length);
	}

	/**
	 * fonction de test test d'initialisation qui verifie qu'un objet est initialisable (cas normal)
	 * 
	 * @throws EmissionException
	 */
	public void testInitialiserSansAcienneEmission() throws EmissionException {
		this.emission.creer(this.etiquetteRefAdr1, this.etiquetteAObtenirAdr1, this.contraintePrio1);
		assertEquals("doit pas avoir de message",0,this.emission.getListeMessage().length);
		assertSame("doit avoir prio1",this.contraintePrio1,this.emission.getContrainteEmission());
		assertEquals("mauvais id etiquette",this.identifiantAdr1,this.emission.gimeId());
	}

	/**
	 * test d'initialisation qui verifie qu'un objet est initialisable avec une emission precedente n'etant pas a risque de perte de message
	 * 
	 * @throws EmissionException
	 */
	public void testInitialiserAvecAncienneEmissionPasDeRupture() throws EmissionException {
		this.emission2.creer(this.etiquetteRefAdr1, this.etiquetteAObtenirAdr1, this.contraintePrio1);
		// The reference passed here equals the previous emission's final label, so the chain is
		// unbroken. The new emission keeps the previous emission's initial state,
		// etiquetteRefAdr1, and takes the new final state.
		this.emission.creer(this.emission2, this.etiquetteAObtenirAdr1, this.etiquetteAObtenirAdr1Bis, this.contraintePrio2);
		assertEquals("doit pas avoir de message",0,this.emission.getListeMessage().length);
		// The constraints differ only in priority. Priority 1 comes from the previous emission and
		// priority 2 is passed now. The tests expect the lower number to be kept.
		assertEquals("doit avoir prio1",this.contraintePrio1,this.emission.getContrainteEmission());
		assertEquals("ref doit \u00eatre etiquetteRefAdr1",	this.etiquetteRefAdr1,	this.emission.getEtiquetteInitialState());
		assertEquals("\u00e0 obtenir doit \u00eatre etiquetteAObtenirAdr1Bis",this.etiquetteAObtenirAdr1Bis,this.emission.getEtiquetteFinalState());
	}

	/**
	 * test d'initialisation qui verifie qu'un objet est initialisable avec une emission precedente a risque de perte de message
	 * 
	 * @throws EmissionException
	 */
	public void testInitialiserAvecAncienneEmissionRupture() throws EmissionException {
		this.emission2.creer(this.etiquetteRefAdr1, this.etiquetteAObtenirAdr1, this.contraintePrio1);
		// This differs from testInitialiserAvecAncienneEmissionPasDeRupture only in the reference
		// label. Here it is etiquetteRefAdr1, which does not match the previous emission's final
		// label etiquetteAObtenirAdr1. The expected result is therefore a null initial state
		// instead of the earlier reference.
		this.emission.creer(this.emission2, this.etiquetteRefAdr1,this.etiquetteAObtenirAdr1Bis, this.contraintePrio2);
		assertEquals("doit pas avoir de message",0,this.emission.getListeMessage().length);
		assertEquals("doit avoir prio1",this.contraintePrio1,this.emission.getContrainteEmission());
		assertNull("ref doit non d\u00e9finie",this.emission.getEtiquetteInitialState());
		assertEquals("\u00e0 obtenir doit \u00eatre etiquetteAObtenirAdr1Bis",this.etiquetteAObtenirAdr1Bis,
				this.emission.getEtiquetteFinalState());
	}

	/**
	 * test d'initialisation qui verifie qu'un objet est initialisable avec une emission de refresh precedente n'etant pas a risque de perte de message
	 * 
	 * @throws EmissionException
	 */
	public void testInitialiserAvecAncienneRefreshEmissionPasDeRupture() throws EmissionException {
		// A null reference makes emission2 a refresh emission, with only a target label.
		this.emission2.creer(null, this.etiquetteAObtenirAdr1,this.contraintePrio1);
		// The chain matches here, but the previous emission was created with a null reference. The
		// expected initial state therefore stays null.
		this.emission.creer(this.emission2, this.etiquetteAObtenirAdr1, this.etiquetteAObtenirAdr1Bis, this.contraintePrio2);
		assertEquals("doit pas avoir de message",0,this.emission.getListeMessage().length);
		assertEquals("doit avoir prio1",this.contraintePrio1,this.emission.getContrainteEmission());
		assertNull("ref doit non d\u00e9finie",this.emission.getEtiquetteInitialState());
		assertEquals("\u00e0 obtenir doit \u00eatre etiquetteAObtenirAdr1Bis",this.etiquetteAObtenirAdr1Bis,
				this.emission.getEtiquetteFinalState());
	}

	/**
	 * test d'initialisation qui verifie qu'un objet est initialisable avec une emission de refresh precedente a risque de perte de message
	 * 
	 * @throws EmissionException
	 */
	public void testInitialiserAvecAncienneRefreshEmissionRupture() throws EmissionException {
		this.emission2.creer(null, this.etiquetteAObtenirAdr1,this.contraintePrio1);
		this.emission.creer(this.emission2, this.etiquetteRefAdr1,this.etiquetteAObtenirAdr1Bis, this.contraintePrio2);
		assertEquals("doit pas avoir de message",0,this.emission.getListeMessage().length);
		assertEquals("doit avoir prio1",this.contraintePrio1,this.emission.getContrainteEmission());
		assertNull("ref doit non d\u00e9finie",this.emission.getEtiquetteInitialState());
		assertEquals( "\u00e0 obtenir doit \u00eatre etiquetteAObtenirAdr1Bis",this.etiquetteAObtenirAdr1Bis,
				this.emission.getEtiquetteFinalState());
	}

	/**
	 * test d'initialisation qui verifie qu'un objet est initialisable avec une emission d'une autre etiquette de reference, precedente a risque de perte de
	 * message
	 * 
	 * @throws EmissionException
	 */
	public void testInitialiserAvecAncienneAjoutRefresh() throws EmissionException {
		this.emission2.creer(this.etiquetteRefAdr1, this.etiquetteAObtenirAdr1,this.contraintePrio1);
		// A null reference for the new emission gives a null initial state, whatever the previous
		// emission held.
		this.emission.creer(this.emission2, null,this.etiquetteAObtenirAdr1Bis, this.contraintePrio2);
		assertEquals("doit avoir prio1",this.contraintePrio1,this.emission.getContrainteEmission());
		assertNull("ref doit non d\u00e9finie",this.emission.getEtiquetteInitialState());
		assertEquals("\u00e0 obtenir doit \u00eatre etiquetteAObtenirAdr1Bis",this.etiquetteAObtenirAdr1Bis,
				this.emission.getEtiquetteFinalState());
	}

	/**
	 * test qui verifie qu'une congruence entre la cible et les identifiant d'etiquette n'est pas possible (refresh)
	 * 
	 * @throws EmissionException
	 */
	public void testInitialiserInconsistence1() throws EmissionException {
		try {
			// The reference and the target have different addresses, so creer must throw
			// EmissionRuntimeException. Reaching fail means the check was skipped.
			this.emission.creer(this.etiquetteRefAdr1, this.etiquetteAObtenirAdr2, this.contraintePrio1);
			fail("doit avoir erreur incoherence id etiquette");
		} catch (EmissionRuntimeException exception) {
			LOGGER.debug("exception incoherence id etiquette normale");
		}
	}

	/**
	 * test qui verifie qu'une congruence entre la cible et les identifiant d'etiquette n'est pas possible (ref)
	 * 
	 * @throws EmissionException
	 */
	public void testInitialiserInconsistence2() throws EmissionException {
		try {
			this.emission.creer(this.etiquetteRefAdr2, this.etiquetteAObtenirAdr1, this.contraintePrio1);
			fail("doit avoir erreur incoherence id etiquette");
		} catch (EmissionRuntimeException exception) {
			LOGGER.debug("exception incoherence id etiquette normale");
		}

	}

	/**
	 * test qui verifie qu'une congruence entre la cible et les identifiant d'etiquette n'est pas possible (ref, precedente emission)
	 * @throws EmissionException
	 */
	public void testInitialiserInconsistence3() throws EmissionException {
		this.emission2.creer(this.etiquetteRefAdr1,this.etiquetteAObtenirAdr1,this.contraintePrio1);
		try {
			// With a previous emission, an inconsistent label raises the checked
			// EmissionException. Without one, as in testInitialiserInconsistence1 and 2, it raises
			// EmissionRuntimeException. Each test catches only its own type.
			this.emission.creer(this.emission2, this.etiquetteRefAdr2, this.etiquetteAObtenirAdr2, this.contraintePrio1);
			fail("doit avoir erreur incoherence id etiquette");
		} catch (EmissionException exception) {
			LOGGER.debug("exception incoherence id etiquette normale");
		}
	}

	/**
	 * test de la fusion des objet deplacement : une fusion ne peut pas se faire si l'etiquette cible de l'emission en attente et celle en cours ne sont pas
	 * les memes
	 * @throws EmissionException
	 */
	public void testFusionInconsistence() throws EmissionException {
		// source de la fusion
		this.emission.creer(this.etiquetteRefAdr1, this.etiquetteAObtenirAdr1, this.contraintePrio1);
		// cible de la fusion
		this.emission2.creer(this.etiquetteRefAdr2, this.etiquetteAObtenirAdr2, this.contraintePrio1);
		try {
			 // The two emissions target different addresses, so fusion must throw
			 // EmissionException.
			 this.emission.fusionnerMessageEnAttente(this.emission2);
			 fail("devrait faire exception fusion impossible");
		} catch (EmissionException exception) {
			LOGGER.debug("exception fusion impossible normale");
		}
	}

	/**
	 * test de la fusion des objet deplacement : une fusion doit se faire si l'etiquette cible de l'emission en attente et celle en cours sont les memes.
	 * Dans ce cas, l'emission en cours c'est celle en cours d'emission et l'emission en attente c'est elle qui est fusionnee (qui doit avoir meme ref que l'emission
	 * en cours et meme to)  
	 * @throws EmissionException
	 */
	public void testFusionOk() throws EmissionException {
		// source de la fusion car meme cible que emission2
		this.emission.creer(this.etiquetteRefAdr1, this.etiquetteAObtenirAdr1,this.contraintePrio2);
		// Waiting messages can only be set after creer, as every test here calls creer first.
		this.emission.setMessageEnAttente(this.listeMessage12);
		// cible de la fusion car meme cible que emission1
		this.emission2.creer(this.etiquetteAObtenirAdr1, this.etiquetteAObtenirAdr1,this.contraintePrio1);
		this.emission2.setMessageEnAttente(this.message3);

		// The result keeps this.emission's own reference, etiquetteRefAdr1, not emission2's.
		// Messages 1 and 2 are followed by message 3, giving listeMessage123. The priority rises
		// from 2 to the 1 held by emission2.
		this.emission.fusionnerMessageEnAttente(this.emission2);

		assertEquals("post fusion mauvaise etiquette reference",this.etiquetteRefAdr1,this.emission.getEtiquetteInitialState());
		assertEquals("post fusion mauvaise etiquette cible",this.etiquetteAObtenirAdr1,this.emission.getEtiquetteFinalState());
		assertTrue("post fusion pas bon messages",helperTestEmission.messageValeurEquals(this.listeMessage123,this.emission.getListeMessage()));
		assertEquals("doit passer en priorit\u00e9 1",this.contraintePrio1,this.emission.getContrainteEmission());
	}

	/**
	 * verification si une emission peut etre annulee
	 */
	public void testEmissionAnnulle() throws EmissionException{
		EmissionMessageV2 emission1vers2 =  helperTestEmission.createEmissionV2( 0, "123", "0000000000017", 1, 2);
		//inverse emission2 vers 1 c'est l'annulation
		ShelfLabelForJoafip etiquette2 = emission1vers2.getEtiquetteFinalState();
		ShelfLabelForJoafip etiquette1 = emission1vers2.getEtiquetteInitialState();
		EmissionMessageV2 emission2vers1 = new EmissionMessageV2(
				"V3STDb");
		ContrainteEmission contrainte = new ContrainteEmission(null, 0);
		// The reverse of an existing emission goes from its final label back to its initial one.
		// creer reports this by returning false, not by throwing.
		boolean cree = emission2vers1.creer(emission1vers2, etiquette2, etiquette1, contrainte);
		assertFalse("ne devrait pas cr\u00e9er l'\u00e9mission", cree);
	}

	/**
	 * test emission precedente ne chage pas : implique que la valeur est la meme (ma foi pas tres probable)
	 *
	 * @throws EmissionException
	 */
	public void testEmissionChangePas() throws EmissionException {
		this.emission2.creer(this.etiquetteRefAdr1, this.etiquetteAObtenirAdr1,
				this.contraintePrio1);
		// Same reference and target as the previous emission: both labels are kept as they were,
		// and priority 1 still wins over the 2 passed here.
		this.emission.creer(this.emission2, this.etiquetteRefAdr1,
				this.etiquetteAObtenirAdr1, this.contraintePrio2);
		assertEquals("doit pas avoir de message", 0, this.emission.getListeMessage().length);
		assertEquals("doit avoir prio1",this.contraintePrio1,this.emission.getContrainteEmission());
		assertEquals("ref doit \u00eatre etiquette ref adr 1",this.etiquetteRefAdr1,this.emission.getEtiquetteInitialState());
		assertEquals("\u00e0 obtenir doit \u00eatre etiquetteAObtenirAdr1",this.etiquetteAObtenirAdr1,
				this.emission.getEtiquetteFinalState());
	}

	/**
	 * test du positionnement des messages d'une emission
	 * @throws EmissionException
	 */
	public void testSetMessage() throws EmissionException {
		this.emission.creer(this.etiquetteRefAdr1, this.etiquetteAObtenirAdr1, this.contraintePrio1);
		this.emission.setMessageEnAttente(this.listeMessage123);
		assertTrue("pas bon messages", helperTestEmission.messageValeurEquals(this.listeMessage123,this.emission.getListeMessage()));
	}

	/**
	 * test de la suppression de message dans une emission
	 * @throws EmissionException
	 */
	public void testSupprimerMessage() throws EmissionException {
		this.emission.creer(this.etiquetteRefAdr1, this.etiquetteAObtenirAdr1,this.contraintePrio1);
		this.emission.setMessageEnAttente(this.listeMessage123);
		// The first waiting message is message 1, because the list was set as 1, 2, 3.
		Message message = this.emission.premierMessageEnAttente();
		LOGGER.debug("premier message: "+message);
		try {
			// A message must be moved to sending with passerEnEmission before it can be marked
			// sent. Calling this straight from waiting must throw EmissionRuntimeException.
			this.emission.changeMessageFromSendingToSent(message);
			fail("doit echouer car pas en \u00e9mission");
		} catch (EmissionRuntimeException e) {
			LOGGER.debug("exception normale");
		}
		this.emission.passerEnEmission(message);
		this.emission.changeMessageFromSendingToSent(message);
		// Once sent, message 1 no longer appears in getListeMessage. This leaves messages 2 and 3
		// in their original order.
		assertTrue("pas bon messages",helperTestEmission.messageValeurEquals(this.listeMessage23,this.emission.getListeMessage()));
	}

	/**
	 * test de comparaison d'objet emission : une "objet statique" ne vaut pas un objet utilisable
	 * en emission,donc la comparaison doit rendre que c'est superieur si on compare emission en attente et emission finie
	 * 
	 * @throws EmissionException
	 */
	public void testComparaison()  throws EmissionException{
		final String codeMagasin1 = "123";
		final String codeMagasin2 = "122";
		final String adresseLongue1 = "0123456789012";
		final String adresseLongue2 = "0000000000017";
		// contraintes prio 1 et 2
		final int[] typePrio = { 0 };
		final ContrainteEmission contrainte1 = new ContrainteEmission(typePrio,1);
		final ContrainteEmission contrainte1Bis = new ContrainteEmission(typePrio,1);
		final ContrainteEmission contrainte2 = new ContrainteEmission(typePrio,2);
		// ref 0 adresse 1 code mag 1
		final ShelfLabelForJoafip etiquetteRef1 = helperTestEmission.creerShelfLabelForJoafip(this.familleFirmwareEtiquette,codeMagasin1,adresseLongue1,0);
		// ref 0 adresse 1 code mag 1
		final ShelfLabelForJoafip etiquetteAObtenir1 = helperTestEmission.creerShelfLabelForJoafip(this.familleFirmwareEtiquette,codeMagasin1,adresseLongue1,0);
		// ref 0 adresse 1 code mag 1
		final ShelfLabelForJoafip etiquetteRef1Bis = helperTestEmission.creerShelfLabelForJoafip(this.familleFirmwareEtiquette,codeMagasin1,adresseLongue1,0);
		// ref 0 adresse 1 code mag 1
		final ShelfLabelForJoafip etiquetteAObtenir1Bis = helperTestEmission.creerShelfLabelForJoafip(this.familleFirmwareEtiquette,codeMagasin1,adresseLongue1,0);
		// ref 0 adresse 2 code mag 1
		final ShelfLabelForJoafip etiquetteRef2 = helperTestEmission.creerShelfLabelForJoafip(this.familleFirmwareEtiquette,codeMagasin1,adresseLongue2,0);
		// ref 0 adresse 2 code mag 1
		final ShelfLabelForJoafip etiquetteAObtenir2 = helperTestEmission.creerShelfLabelForJoafip(this.familleFirmwareEtiquette,codeMagasin1,adresseLongue2,0);
		// ref 0 adresse 2 code mag 2
		final ShelfLabelForJoafip etiquetteRef3 = helperTestEmission.creerShelfLabelForJoafip(this.familleFirmwareEtiquette,codeMagasin2,adresseLongue2,0);
		// ref 0 adresse 2 code mag 2
		final ShelfLabelForJoafip etiquetteAObtenir3 = helperTestEmission.creerShelfLabelForJoafip(this.familleFirmwareEtiquette,codeMagasin2,adresseLongue2,0);
		final EmissionMessageV2 emission1 = new EmissionMessageV2("V3STDb");
		emission1.creer(etiquetteRef1,etiquetteAObtenir1,contrainte1);

		// par rapport a 1 meme etiquette etiquette 1 ref 0 adr 1
		final EmissionMessageV2 emission1Bis = new EmissionMessageV2("V3STDb");
		emission1Bis.creer(etiquetteRef1Bis,etiquetteAObtenir1Bis,contrainte1Bis);

		// pas memes etiquettes...
		final EmissionMessageV2 anEmission2 = new EmissionMessageV2("V3STDb");
		anEmission2.creer(etiquetteRef2,etiquetteAObtenir2,contrainte1);

		final EmissionMessageV2 emission3 = new EmissionMessageV2("V3STDb");
		emission3.creer(etiquetteRef3,etiquetteAObtenir3,contrainte2);

		assertEquals("meme objet doit \u00eatre egal",emission1,emission1);
		// These are distinct objects built from equal values, so equality must be by value. The
		// hashCode and compareTo checks below keep equals, hashCode and compareTo consistent with
		// each other.
		assertEquals("1 et 1bis doivent \u00eatre egaux",emission1,emission1Bis);
		assertEquals("contrainte 1 et 1bis doivent avoir m\u00eame hashcode",contrainte1.hashCode(), contrainte1Bis.hashCode());

		// Labels built from the same store code, address and ref index must produce identifiers
		// with equal hash codes.
		assertEquals( "identifiant etiquette doivent avoir m\u00eame hashcode",etiquetteAObtenir1.gimeId().hashCode(),etiquetteAObtenir1Bis.gimeId().hashCode());

		assertEquals("1 et 1bis m\u00eame hashcode",emission1.hashCode(),emission1Bis.hashCode());

		assertEquals("1 et 1bis compareTo doit renvoyer 0",0,emission1.compareTo(emission1Bis));

		assertFalse("emission 1 et 2 ne doivent pas \u00eatre \u00e9gales",emission1.equals(anEmission2));
		// 1 et 2 ont meme ref mais pas meme identifiant d'etiquette
		assertTrue("emission 1 doit \u00eatre sup\u00e9rieur \u00e0 emission 2",emission1.compareTo(anEmission2) > 0);

		assertFalse("emission 1 et 2 ne doivent pas \u00eatre \u00e9gales",emission1.equals(emission3));
		// The expected order is consistent with priority being compared before the identifier.
		// emission3 has the smaller store code "122" yet sorts after emission1 and anEmission2,
		// because its constraint has priority 2 and theirs has priority 1.
		assertTrue("emission 1 doit \u00eatre inf\ufffdrieure \u00e0 emission 3",emission1.compareTo(emission3) < 0);

		assertFalse("emission 2 et 3 ne doivent pas \u00eatre \u00e9gales",anEmission2.equals(emission3));
		assertTrue("emission 2 doit \u00eatre inf\u00e9rieure \u00e0 emission 3",anEmission2.compareTo(emission3) < 0);
	}

	/**
	 * test du hashcode des emmission v2 et la gestion des etat de deserialisation, pas forcement pertinent...
	 * @throws EmissionException
	 */
	public void testHashCode() throws EmissionException {
		final String msgErreur = "doit avoir m\u00eame hashcode";
		// Before creer, two emissions built with the same argument are expected to share a hash
		// code. They must still match after the same creer call with a null reference.
		assertEquals(msgErreur, this.emission.hashCode(), this.emission2.hashCode());
		this.emission.creer(null, this.etiquetteAObtenirAdr1, this.contraintePrio1);
		this.emission2.creer(null,this.etiquetteAObtenirAdr1, this.contraintePrio1);
		assertEquals(msgErreur, this.emission.hashCode(), this.emission2.hashCode());
	}

	/**
	 * test de serialisation d'une emission V2
	 * 
	 * @throws EmissionException
	 */
	public void testSerialisation() throws EmissionException {
		final EmissionMessageV2 deSerialise;
		this.emission.creer(this.etiquetteRefAdr1, this.etiquetteAObtenirAdr1, this.contraintePrio1);
		this.emission.setMessageEnAttente(this.listeMessage1234);
		this.emission.passerEnEmission(this.message1);
		this.emission.passerEnEmission(this.message2);
		deSerialise= (EmissionMessageV2)serializeTest(this.emission);
		// The copy is given a new list before any call on it. The test does not rely on the list
		// set in setUp coming through serialization.
		deSerialise.setEmissionList(new ListeEmissionForTimeMock());
		assertTrue("doit avoir des messages e attente", deSerialise.hasAwaitingMessage());
		final Message[] messages = deSerialise.getListeMessage();
		final List<Message> listMessage = new LinkedList<Message>();
		for (Message message : messages) {
			listMessage.add(message);
		}
		// contains relies on Message.equals to match the original instances against those in the
		// deserialized array.
		assertTrue("doit contenir message 1", listMessage.contains(this.message1));
		assertTrue("doit contenir message 2", listMessage.contains(this.message2));
		assertTrue("doit contenir message 3", listMessage.contains(this.message3));
		assertTrue("doit contenir message 4", listMessage.contains(this.message4));

		// Messages 1 and 2 were in sending state before serialization. These calls succeed only if
		// that state came through, because a waiting message would make them throw.
		deSerialise.changeMessageFromSendingToSent(this.message1);
		deSerialise.changeMessageFromSendingToSent(this.message2);
	}
	
	protected String[] getSpringContextPaths() {
		final String[] paths = { "/test/ctx/test-emetteur-placeholder.xml",
				"/test/ctx/test-extern-mock-services.xml",
				"/test/ctx/etiquette-mgr-context.xml" };
		return paths;
	}
	
	@Override
	protected void initializeTransmission() {
		//pas de transmetteur a initialiser, c'est du pojo pas du spring-bean
	}
	
	protected void initialize() {}
}
