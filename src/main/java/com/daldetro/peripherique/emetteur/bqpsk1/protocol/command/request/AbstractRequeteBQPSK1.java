/*
 * Base class for requests that build and send one frame. A subclass writes the data part in
 * fabriqueDataFrame, and fabriqueFrame wraps it in a header (length, packet type, recipient
 * address, frame counter) and appends a checksum. The bytes are copied into a DonneesAvecCommande
 * tied to a command and passed to the manager's send. The session must be set first, because the
 * header and toString read it.
 */
package com.daldetro.peripherique.emetteur.bqpsk1.protocol.command.request;

import com.daldetro.commun.technical.framework.pattern.protocole.ProtocolAPIException;
import com.daldetro.commun.technical.protocol.command.request.AbstractMarshaller;
import com.daldetro.commun.technical.protocol.command.request.RequeteRuntimeException;
import com.daldetro.commun.technical.tools.helper.HelperPacketToString;
import com.daldetro.commun.technical.transport.ConnexionException;
import com.daldetro.peripherique.emetteur.bqpsk1.protocol.command.CheckSumBQPSK1;
import com.daldetro.peripherique.emetteur.bqpsk1.protocol.command.ICommandManagerInternalBQPSK1;
import com.daldetro.peripherique.emetteur.bqpsk1.protocol.command.ICommandRequeteBQPSK1;
import com.daldetro.peripherique.emetteur.bqpsk1.protocol.io.SenderBQPSK1Exception;
import com.daldetro.peripherique.emetteur.bqpsk1.protocol.session.ISessionBQPSK1;
import com.daldetro.peripherique.emetteur.entite.DonneesAvecCommande;

public abstract class AbstractRequeteBQPSK1 extends AbstractMarshaller implements IRequeteBQPSK1
{
	private static final String BAD_INTEGER_VALUE = "bad integer value";

	private static final String FRAME_NOT_COMPUTED = "frame not computed";

	protected static final int FRAME_CONTROL_LENGTH = 6;

	/** session */
	protected ISessionBQPSK1 session;

	/** type paquet envoye */
	protected int	typeDePaquet;
	/** compteur trame en cours */
	private int	compteurTramePC;
	/** chekSum */
	private int	checkSum;

	/** donnees a envoyer */
	private DonneesAvecCommande dataToSend;

	/** command manager */
	private final ICommandManagerInternalBQPSK1 commandManager;

	/** commande */
	private final ICommandRequeteBQPSK1 commandRequete;

	/**
	 * Constructeur
	 * 
	 * @param pCommandManager command manager
	 * @param pCommandRequete requete
	 */
	protected AbstractRequeteBQPSK1(final ICommandManagerInternalBQPSK1 pCommandManager, final ICommandRequeteBQPSK1 pCommandRequete)
	{
		super();

		commandManager = pCommandManager;
		commandRequete = pCommandRequete;
	}


	/* (non-Javadoc)
	 * @see com.daldetro.peripherique.emetteur.bqpsk1.protocol.command.request.IRequeteBQPSK1#setSession(com.daldetro.peripherique.emetteur.bqpsk1.protocol.session.ISessionBQPSK1)
	 */
	@Override
	public void setSession(final ISessionBQPSK1 pSession)
	{
		session = pSession;
	}


	/* (non-Javadoc)
	 * @see com.daldetro.peripherique.emetteur.bqpsk1.protocol.command.request.IRequeteBQPSK1#send(boolean)
	 */
	@Override
	public void send(final boolean forceCRAtStartOfPacquet) throws ConnexionException, ProtocolAPIException
	{
		fabriqueFrame(commandRequete, forceCRAtStartOfPacquet);

		reSend();
	}


	/* (non-Javadoc)
	 * @see com.daldetro.peripherique.emetteur.bqpsk1.protocol.command.request.IRequeteBQPSK1#reSend()
	 */
	@Override
	public void reSend() throws ConnexionException
	{
		// frame is the buffer inherited from AbstractMarshaller. The bytes actually sent are
		// dataToSend, which only fabriqueFrame sets, so a resend repeats the same counter and
		// checksum.
		if (frame == null)
		{
			logger.fatal(FRAME_NOT_COMPUTED);
			throw new RequeteRuntimeException(FRAME_NOT_COMPUTED);
		}

		if (logger.isDebugEnabled())
		{
			logger.debug("send request\n" + this);
		}

		try
		{
			commandManager.send(dataToSend);
		}
		catch (final SenderBQPSK1Exception exception)
		{
			// Sender failures are wrapped as the unchecked RequeteRuntimeException, so reSend
			// declares only ConnexionException.
			throw new RequeteRuntimeException(exception);
		}
	}


	/**
	 * Encodes a 12-bit value as two bytes of six bits each, high part first, each with 0x40 set.
	 * For 100 the bytes are 0x41 (100 >> 6 = 1) and 0x64 (100 & 0x3F = 0x24).
	 */
	protected void writeIntIn2Byte(final int value)
	{
		if ((value < 0) || (value > 0xFFF))
		{
			throw new RequeteRuntimeException(BAD_INTEGER_VALUE);
		}
		writeByte((byte) (0x40 | ((value >> 6) & 0x3F)));
		writeByte((byte) (0x40 | (value & 0x3F)));
	}


	/**
	 * Same encoding for a single six-bit value from 0 to 63. For example, 5 becomes 0x45, and 64
	 * throws.
	 */
	protected void writeIntIn1Byte(final int value)
	{
		if ((value < 0) || (value > 0x3F))
		{
			logger.fatal(BAD_INTEGER_VALUE + "\nvalue " + value);
			throw new RequeteRuntimeException(BAD_INTEGER_VALUE);
		}
		writeByte((byte) (0x40 | (value & 0x3F)));
	}


	protected abstract void fabriqueDataFrame() throws ProtocolAPIException;


	/* (non-Javadoc)
	 * @see com.daldetro.peripherique.emetteur.bqpsk1.protocol.command.request.IRequeteBQPSK1#fabriqueFrame(com.daldetro.peripherique.emetteur.bqpsk1.protocol.command.ICommandRequeteBQPSK1, boolean)
	 */
	@Override
	public void fabriqueFrame(final ICommandRequeteBQPSK1 commandRequete, final boolean forceCRAtStartOfPacquet) throws ProtocolAPIException
	{
		setFrameLongueur(261);

		// Reserves five header bytes (two for the length, one each for type, address and counter),
		// so the data starts at index 5.
		indexByteCourant = 5;

		fabriqueDataFrame();

		final int currentIndex = indexByteCourant;

		// The length counts the checksum byte still to come. If the data ends at index 15, the
		// length field holds 16.
		final int longeur = indexByteCourant + 1;

		// Rewinds to fill the reserved header now that the length is known. The end of the data is
		// restored below.
		indexByteCourant = 0;
		writeIntIn2Byte(longeur);
		writeByte((byte) typeDePaquet);
		final int adresseDestinataire = session.getAdresseDestinataire();
		writeByte((byte) adresseDestinataire);

		// adresse 33 : le destinataire est le buffer
		final boolean destinataireEstBuffer = adresseDestinataire == 33;
		// The counter is read and then incremented, so each built frame takes the next value. It
		// must stay within 0 to 63, or writeIntIn1Byte throws.
		compteurTramePC = session.getCompteurTramePC(destinataireEstBuffer);
		writeIntIn1Byte(compteurTramePC);
		session.incrementeCompteurTramePC(destinataireEstBuffer);

		indexByteCourant = currentIndex;

		// calcul de la check sum
		checkSum = CheckSumBQPSK1.calculCheckSum(frame, indexByteCourant);

		// The header is written before the checksum is computed, so its bytes are already in
		// frame. The checksum must also fit in six bits.
		writeIntIn1Byte(checkSum);

		// copie dans un tableau de la partie remplie de la trame
		final byte [] data = new byte[indexByteCourant];
		// Uses the parameter, not the field, so the data carries whichever command the caller
		// passes. send passes the field.
		dataToSend = new DonneesAvecCommande(commandRequete, data, forceCRAtStartOfPacquet);
		System.arraycopy(frame, 0, data, 0, indexByteCourant);

	}


	/* (non-Javadoc)
	 * @see com.daldetro.peripherique.emetteur.bqpsk1.protocol.command.request.IRequeteBQPSK1#getCheckSum()
	 */
	@Override
	public int getCheckSum()
	{
		return checkSum;
	}


	/* (non-Javadoc)
	 * @see com.daldetro.peripherique.emetteur.bqpsk1.protocol.command.request.IRequeteBQPSK1#getCompteurTramePC()
	 */
	@Override
	public int getCompteurTramePC()
	{
		return compteurTramePC;
	}


	@Override
	public String toString()
	{
		final StringBuilder builder = new StringBuilder();
		builder.append((frame == null) ? "null" : HelperPacketToString.frameToString(dataToSend.getData()));
		builder.append("\npacket type ");
		builder.append(typeDePaquet);
		builder.append(" 0x");
		builder.append(Integer.toString(typeDePaquet, 16));
		builder.append("\nrecipient ");
		builder.append(session.getAdresseDestinataire());
		builder.append(" 0x");
		builder.append(Integer.toString(session.getAdresseDestinataire(), 16));
		builder.append("\nPC frame counter ");
		builder.append(compteurTramePC);
		builder.append(" 0x");
		builder.append(Integer.toString(compteurTramePC, 16));
		builder.append('\n');

		return builder.toString();
	}

}
