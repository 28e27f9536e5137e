/*
 * Builds emission fixtures for tests of the in-progress emission list. Each getEmission method
 * takes a base emission from the shared HelperTestEmission for the given firmware family, casts it
 * to AbstractEmissionMessage and loads it with pending messages built by the getMessage methods.
 * Message comparison is forwarded unchanged to the same helper. The class is a singleton created
 * eagerly, so every caller shares one HelperTestEmission reference.
 */
package com.daldetro.test.emissionmessage.service.impl;

import com.daldetro.commun.mixte.referenciel.etiquette.EnumFamilleFirmwareEtiquette;
import com.daldetro.emission.entite.bean.AbstractEmissionMessage;
import com.daldetro.emission.entite.bean.Message;
import com.daldetro.emission.service.EmissionException;
import com.daldetro.peripherique.emetteur.entite.MessagePourEmetteur;
import com.daldetro.test.emission.entite.HelperTestEmission;

public final class HelperTestListeEmissionEnCours
{
	/**
	 * Created when the class is initialised; the private constructor makes this the only instance.
	 */
	private static final	HelperTestListeEmissionEnCours	INSTANCE =	new HelperTestListeEmissionEnCours();

	public static HelperTestListeEmissionEnCours getInstance()	{	return HelperTestListeEmissionEnCours.INSTANCE;	}

	/**
	 * Source of the base emissions and of the value comparisons; fetched once in the constructor
	 * and never replaced.
	 */
	private final	HelperTestEmission	helperTestEmission;

	private HelperTestListeEmissionEnCours()
	{
		this.helperTestEmission	=	HelperTestEmission.getInstance();
	}




	/**
	 * The pending list holds one copy of message 1. The cast throws ClassCastException if the
	 * helper's emission is not an AbstractEmissionMessage, and the same holds for every
	 * getEmission method.
	 */
	public AbstractEmissionMessage getEmissionPrio0a(EnumFamilleFirmwareEtiquette familleFirmwareEtiquette)	throws EmissionException
	{
		AbstractEmissionMessage	emissionMessage	=	(AbstractEmissionMessage)this.helperTestEmission.getEmissionPrio0a(familleFirmwareEtiquette);

		// The stored object comes from a fresh getMessage1 call followed by clone, not from a
		// Message the test holds, so tests should check it by value with messageValeurEquals.
		emissionMessage.setMessageEnAttente(this.getMessage1(familleFirmwareEtiquette).clone());

		return emissionMessage;
	}

	/**
	 * Pending order is message 1, then message 2.
	 */
	public AbstractEmissionMessage getEmissionPrio0b(EnumFamilleFirmwareEtiquette familleFirmwareEtiquette)	throws EmissionException
	{
		AbstractEmissionMessage	emissionMessage	=	(AbstractEmissionMessage)this.helperTestEmission.getEmissionPrio0b(familleFirmwareEtiquette);

		emissionMessage.setMessageEnAttente(this.getMessage1(familleFirmwareEtiquette).clone(), this.getMessage2(familleFirmwareEtiquette).clone());

		return emissionMessage;
	}

	/**
	 * Pending messages are 3, then 4. getEmissionPrio1b uses the same pair on a different base
	 * emission.
	 */
	public AbstractEmissionMessage getEmissionPrio0c(EnumFamilleFirmwareEtiquette familleFirmwareEtiquette)	throws EmissionException
	{
		AbstractEmissionMessage	emissionMessage	=	(AbstractEmissionMessage)this.helperTestEmission.getEmissionPrio0c(familleFirmwareEtiquette);

		emissionMessage.setMessageEnAttente(this.getMessage3(familleFirmwareEtiquette).clone(), this.getMessage4(familleFirmwareEtiquette).clone());

		return emissionMessage;
	}

	public AbstractEmissionMessage getEmissionPrio1b(EnumFamilleFirmwareEtiquette familleFirmwareEtiquette)	throws EmissionException
	{
		AbstractEmissionMessage	emissionMessage	=	(AbstractEmissionMessage)this.helperTestEmission.getEmissionPrio1b(familleFirmwareEtiquette);

		emissionMessage.setMessageEnAttente(this.getMessage3(familleFirmwareEtiquette).clone(), this.getMessage4(familleFirmwareEtiquette).clone());

		return emissionMessage;
	}

	/**
	 * Mixes message 1 with message 4.
	 */
	public AbstractEmissionMessage getEmissionPrio0d(EnumFamilleFirmwareEtiquette familleFirmwareEtiquette)	throws EmissionException
	{
		AbstractEmissionMessage	emissionMessage	=	(AbstractEmissionMessage)this.helperTestEmission.getEmissionPrio0d(familleFirmwareEtiquette);

		emissionMessage.setMessageEnAttente(this.getMessage1(familleFirmwareEtiquette).clone(), this.getMessage4(familleFirmwareEtiquette).clone());

		return emissionMessage;
	}

	/**
	 * Uses the helper's getEmissionPrio1a base and the single message from getMessageCol.
	 */
	public AbstractEmissionMessage getEmission1a(EnumFamilleFirmwareEtiquette familleFirmwareEtiquette)	throws EmissionException
	{
		AbstractEmissionMessage	emissionMessage	=	(AbstractEmissionMessage)this.helperTestEmission.getEmissionPrio1a(familleFirmwareEtiquette);

		emissionMessage.setMessageEnAttente(this.getMessageCol(familleFirmwareEtiquette).clone());

		return emissionMessage;
	}



	/**
	 * The payload is the bytes of "AAAA" in the platform default charset. The four zeros and false
	 * are identical in getMessage1 to getMessage4, so those messages differ only by payload.
	 */
	public Message getMessage1(EnumFamilleFirmwareEtiquette familleFirmwareEtiquette)
	{
		return	new Message(familleFirmwareEtiquette, "AAAA".getBytes(), 0, 0, 0, 0, false);
	}

	public Message getMessage2(EnumFamilleFirmwareEtiquette familleFirmwareEtiquette)
	{
		return	new Message(familleFirmwareEtiquette, "BBBB".getBytes(), 0, 0, 0, 0, false);
	}

	public Message getMessage3(EnumFamilleFirmwareEtiquette familleFirmwareEtiquette)
	{
	return	new Message(familleFirmwareEtiquette, "CCCC".getBytes(), 0, 0, 0, 0, false);
	}

	public Message getMessage4(EnumFamilleFirmwareEtiquette familleFirmwareEtiquette)
	{
		return	new Message(familleFirmwareEtiquette, "DDDD".getBytes(), 0, 0, 0, 0, false);
	}

	public Message getMessageCol(EnumFamilleFirmwareEtiquette familleFirmwareEtiquette)
	{
		// The only message whose last constructor flag is true; its payload "EEEE" also differs
		// from the other four.
		return	new Message(familleFirmwareEtiquette, "EEEE".getBytes(), 0, 0, 0, 0, true);
	}







	/**
	 * All three overloads forward to HelperTestEmission without change, so the equality rules live
	 * there.
	 */
	public boolean messageValeurEquals(Message message1, Message message2)
	{
		return this.helperTestEmission.messageValeurEquals(message1, message2);
	}

	public boolean messageValeurEquals(MessagePourEmetteur message1, MessagePourEmetteur message2)
	{
		return this.helperTestEmission.messageValeurEquals(message1, message2);
	}

	public boolean messageValeurEquals(Message[] listeMessage1, Message[] listeMessage2)
	{
		return this.helperTestEmission.messageValeurEquals(listeMessage1, listeMessage2);
	}
}
