/*
 * Tests a Telegramme created with a capacity of 16000 before each test. testMaxSize expects
 * sixteen 1000-byte blocks to be accepted, the seventeenth to be refused with false, and one more
 * add to throw EmetteurException. testDataInTelegram expects obtenirDonnees to return the bytes of
 * the added messages joined in the order they were added, and an empty result after clear.
 */
package com.daldetro.peripherique.emetteur.fsk.entite;

import com.daldetro.AbstractTest;
import com.daldetro.commun.mixte.referenciel.etiquette.EnumFamilleFirmwareEtiquette;
import com.daldetro.emission.entite.bean.Message;
import com.daldetro.peripherique.emetteur.bfsk.entite.Telegramme;
import com.daldetro.peripherique.emetteur.service.EmetteurException;

import java.util.Arrays;

public class TestTelegramme extends AbstractTest {

	
	
	/**
	 * Raw command strings that getMessage wraps into Message bytes; the tests only compare them as
	 * text.
	 */
	private static final String command4ean1 = "4D5010677934008S8001299A100DM";
	private static final String command4ean2 = "4D7501059216419S8001299A100DM";
	private static final String command2ean1 = "2F5010677934008S65004500A000D8M";
	private static final String command9     = "6B916B2614M";
	private static final String caracterisation="19123M";
	
	private Telegramme telegram;

	@Override
	protected void setUp() throws Exception {
		super.setUp();
		// 16000 equals the sixteen 1000-byte blocks that testMaxSize expects to fit.
		telegram = new Telegramme(16000);
	}
	
	public void testMaxSize() throws EmetteurException{
		byte[] data = new byte[1000];
		Arrays.fill(data,(byte)'0');
		
			// Each block fills 1000 of the 16000 bytes, so indexes 0 to 15 use exactly the full
			// capacity.
			for (int index = 0; index<16; index++){
				boolean insert = telegram.addData(data);
				assertTrue("must not exceed, count="+index, insert);
			}
			boolean insert = telegram.addData(data);
			assertFalse("must exceed", insert);
			try{
				insert = telegram.addData(data);
				fail("must throw exception");
			}catch(EmetteurException bEx ){
				// ok
			}			
		
	}
	
	public void testDataInTelegram() throws EmetteurException{
	
		// Runs twice so the second pass checks that a telegram emptied by clear can be filled
		// again and gives the same content.
		for (int loop =0 ; loop<2; loop++){
		telegram.clear();
		boolean ecriture = telegram.addData(getMessage(caracterisation,true));
		assertTrue("La caractérisation en premier ajout ne devrait pas être refusée", ecriture);
		ecriture = telegram.addData(getMessage(command4ean1,false));
		assertTrue("Le premier message ajouté ne devrait pas être refusé", ecriture);
		// The return value of this third add is not asserted; only the joined content is checked
		// below.
		ecriture=telegram.addData(getMessage(command9,true));
		// The expected value is built with the same getMessage conversion, so it matches only if
		// Message produces the same bytes for the same inputs.
		String result = new String(getMessage(caracterisation,true))+new String(getMessage(command4ean1,false)) + new String(getMessage(command9,true));
		assertEquals("wrong telegram", result, new String(telegram.obtenirDonnees()));
		telegram.clear();
		assertEquals("wrong telegram", "",new String(telegram.obtenirDonnees()));
		}
	}	
	
	

	/**
	 * Builds a V2 Message from the command bytes, with zeros for the four numeric arguments and
	 * the given collective flag, and returns its encoded value.
	 */
	private byte[] getMessage(String commandStr,boolean collectif) {
		Message msg = new Message(EnumFamilleFirmwareEtiquette.V2,commandStr.getBytes(),0,0,0,0,collectif);
		return msg.getValeur();	
	}

}
