package com.daldetro.peripherique.dp.protocol.v2.command;

import com.daldetro.commun.technical.protocol.command.response.ReponseException;
import com.daldetro.commun.technical.tools.helper.HelperAsciiCode;
import com.daldetro.commun.technical.transport.ConnexionException;
import com.daldetro.commun.technical.transport.ISesConnexion;
import com.daldetro.peripherique.dp.protocol.v2.IOLoggerHandheld;
import com.daldetro.peripherique.dp.protocol.v2.command.request.IRequeteDP2;
import com.daldetro.peripherique.dp.protocol.v2.command.response.IReponseDP2;
import com.daldetro.peripherique.dp.service.DPCommandException;

import java.util.Arrays;

/**
 * classe abstract des command utilisant le couple requête et réponse et prenant en charge les renvois de requête.
 * joue donc le rôle de plate-forme de base
 */
public abstract class AbstractCommandRequeteReponseMgrDP2 extends AbstractCommandDP2
{
	/**
	 * le nombre d'essais pour une commande limite.
	 */
	private static final int MAX_COMMAND_TRY = 2;
	/**
	 * pas de réponse.
	 */
	private static final String NO_RESPONSE = "bytes received do not match response";
	/**
	 * "frame too short", pour les autres exceptions.
	 */
	private static final String FRAME_TOO_SHORT = "frame too short";
	/**
	 * "frame count error", pour les autres exceptions.
	 */
	private static final String FRAME_COUNT_ERROR = "frame count error";
	/**
	 * "STX expected, received: ", pour les exceptions.
	 */
	private static final String STX_EXPECTED = "STX expected, received: ";
	/**
	 * "timeout", pour les exceptions.
	 */
	private static final String TIMEOUT = "timeout"; 
	/**
	 * "ETX expected, too mush data received", pour les exceptions.
	 */
	private static final String ETX_EXPECTED_TOO_MUCH_DATA_RECEIVED = 
		"ETX expected, too mush data received"; 
	/**
	 * "checksum error", pour les exceptions.
	 */
	private static final String CHECKSUM_ERROR = "checksum error"; 
	/**
	 * la requête.
	 */
	private IRequeteDP2 requete;
	/**
	 * les réponses possible.
	 */
	private IReponseDP2[] reponsesPossibles;
	/**
	 * constructeur.
	 */
	protected AbstractCommandRequeteReponseMgrDP2 ()
	{
		super ();
	}
	
	/**
	 * affectation des réponses possible à un requête.
	 * <p>
	 * en soit déjà une logique dans ce truc.
	 * </p>
	 * @param pReponsesPossibles
	 *        réponses possible
	 */
	protected void setReponsesPossibles (final IReponseDP2[] pReponsesPossibles)
	{
		this.reponsesPossibles = pReponsesPossibles;
	}

	/**
	 * affectation de la requête.
	 * @param pRequete
	 *        requête envoyé 
	 */
	protected void setRequete(final IRequeteDP2 pRequete)
	{
		this.requete = pRequete;
	}

	/*
	 * (non-Javadoc)
	 * @see com.daldetro.peripherique.dp.protocol.v2.command.AbstractCommandDP2#executeImpl()
	 */
	@Override
	protected void executeImpl ()throws DPCommandException, ConnexionException
	{
		final ISesConnexion connexion = this.session.getConnexion();
		// Waiting input is flushed before the first send so that bytes left from an earlier
		// exchange are not decoded as this request's answer.
		connexion.clearInput(1000);
		this.requete.setSession (this.session);
		this.requete.send();
		// With MAX_COMMAND_TRY = 2 the request goes out at most three times: one send and two
		// resends. The third frame that matches no response throws. Timeout, framing, checksum,
		// counter and error-frame exceptions skip the retries and propagate at once.
		int compteurReessaie = 0;
		while ( ! manageReponse())
		{
			compteurReessaie++;
			if (compteurReessaie > MAX_COMMAND_TRY)
			{
				throw new DPCommandException(NO_RESPONSE +" for request "+this.requete);
			}
			connexion.clearInput(1000);
			this.requete.reSend();
		}
		// The frame counter advances only after a matching response, so the next command expects
		// the next count.
		this.session.incrementeCompteurTrame();
	}

	/**
	 * gère la réponse sauf la dernière.
	 * @return true si on a trouvé un reponse et non pas fin de réponse, false sinon
	 * @throws DPCommandException erreur dans les communication
	 * @throws ConnexionException timeOut de connexion
	 */
	private boolean manageReponse()throws DPCommandException, ConnexionException
	{
		boolean trouve;
		// When there are no possible responses, nothing is read and the command counts as answered
		// right after the send.
		if (this.reponsesPossibles.length == 0)
		{
			trouve = true;
		}
		else
		{
			trouve = false;
			int index = 0;
			final byte[] paquetByte = receive();
			if (logger.isDebugEnabled())
			{
				logger.debug("received frame '"+ new String(paquetByte)+"'"); 
			}
			verifieTrameError(paquetByte);
			// Responses are tried in array order and the first decode returning true wins, so
			// order matters when several could accept the same frame.
			while ( !trouve && index < this.reponsesPossibles.length)
			{
				final IReponseDP2 reponse = this.reponsesPossibles[index];
				try {
					reponse.setSession(session);
					trouve = reponse.decode(paquetByte);
					index++;
				} catch (final ReponseException excep) {
					if (logger.isInfoEnabled()) {
						this.logger.info(excep);
					}
					trouve = false;
					// A decoding exception ends both the search and the retries; it is not treated
					// as a mismatch.
					throw new DPCommandException("decoding error",excep);
				}
			
			}
			if (!trouve)
			{
				final StringBuilder builder = new StringBuilder();
				builder.append("in "+getClass().getName()+" failed decode response\n\"");
				for (final byte bCar: paquetByte)
				{
					// The mask keeps bytes above 0x7F from going negative. Bytes 0x20 to 0x7E other
					// than the backslash are logged as they are; a backslash is doubled and any
					// other byte is shown as \xNN, e.g. 0x0D gives "\x0D".
					final int car = 0xFF & ((int) bCar);
					if (car >= 0x20 && car < 0x7F && car != '\\')
					{
						builder.append((char) car);
					}
					else if (car == '\\')
					{
						builder.append("\\\\");
					}
					else
					{
						builder.append("\\x");
						builder.append(String.format("%02X",car));
					}
				}
				builder.append("\"");
				this.logger.error(builder.toString());
			}
		}
		return trouve;
	}
	
	/**
	 * erreur dans l'échange.<br/>
	 * une trame d'erreur commence par "Err" suivi du code d'erreur,
	 * et pour une trame de 6 octets, du numéro de mémoire.
	 * @param paquetByte
	 *        tableau d'octets
	 * @throws DPCommandException 
	 *         le cin message d'error
	 */
	private void verifieTrameError (final byte[] paquetByte) throws DPCommandException
	{
		final int length = paquetByte.length;
		// Error frames are recognised only at exactly 4 or 6 bytes starting with "Err". An "Err"
		// frame of any other length goes on to the normal decode.
		if (length == 4 || length == 6)
		{
			if (paquetByte[0] == 'E' && paquetByte[1] == 'r' && paquetByte[2] == 'r')
			{
				final StringBuilder builder = new StringBuilder (128);
				builder.append ("error #");
				if (length == 4)
				{
					// The 4-byte and 6-byte forms read the same digit against different code
					// tables.
					switch (paquetByte[3])
					{
						case '0' : builder.append("0: bad request length or/and content" ); break;
						case '1' : builder.append("1: failed save parameters" ); break;
						case '2' : builder.append("2: failed clear memory" ); break;
						case '3' : builder.append("3: failed save data in memory" ); break;
						case '4' : builder.append("4: too mush data received" ); break;
						case '5' : builder.append("5: failed read data in memory" ); break;
						case '6' : builder.append("6: Pc software doesn't translate the command" ); break;
						default : 
							// StringBuilder.append(byte) writes the decimal value, so an unknown
							// code 'X' appears as 88.
							builder.append (paquetByte[3]);
							builder.append (": unknow error code");
					}
				}
				else
				{
					switch (paquetByte[3])
					{
						case '0' : builder.append("0: unknow command" ); break;
						case '1' : builder.append("1: bad command length" ); break;
						case '2' : builder.append("2: bad data in command" ); break;
						case '3' : builder.append("3: failed save in EEPROM" ); break;
						case '4' : builder.append("4: bad memory number" ); break;
						case '5' : builder.append("5: bad memory type" ); break;
						case '6' : builder.append("6: bad memory order for write" ); break;
						case '7' : builder.append("7: bad mode register value" ); break;
						case '8' : builder.append("8: EEPROM full" ); break;
						default : 
							builder.append (paquetByte[3]);
							builder.append (": unknow error code");
							break;
					}
					// Bytes 4 and 5 are shown as text, decoded with the platform default charset.
					final String numeroMemoire = new String (paquetByte, 4, 2);
					builder.append(" for memory 0X");
					builder.append (numeroMemoire);
				}
				builder.append (", in "+getClass().getName());
				logger.error (builder.toString ());
				throw new DPCommandException ("error response from handheld\n"+builder.toString ());
			}
		}
	}

	/**
	 * reçoit la réponse suivante.
	 * @return les données de la trame reçue
	 * @throws DPCommandException 
	 * @throws ConnexionException 
	 */
	private byte[] receive () throws DPCommandException, ConnexionException
	{	
		final ISesConnexion connexion = session.getConnexion();
		// Frame layout: STX, then a body ended by ETX. The body is a counter byte, the payload and
		// two hex checksum characters. The returned length excludes STX and ETX.
		readSTX (connexion);

		// 256 Bytes may be received
		final byte[] buffTrame = new byte[256];
		final int length = readBody (buffTrame, connexion);
		
		// Trame too short
		if (length < 3)
		{
			this.logger.error(FRAME_TOO_SHORT);
			throw new DPCommandException (FRAME_TOO_SHORT);
		}

		// Check the Control
		verifieCheckSum (buffTrame, length);

		// check the frame count
		verifieCompteur (buffTrame[0]);
		
		// Compute the _replyFrame (result field of the Trame of APPLI)
		final byte[] value = new byte [length - 3];
		
		// The payload leaves out the counter at index 0 and the two trailing checksum bytes. A
		// 7-byte body, for example, yields 4 bytes copied from indices 1 to 4.
		if (length - 3 > 0)
		{
			System.arraycopy (buffTrame, 1, value, 0, length - 3);
		}
		
		if (IOLoggerHandheld.getInstance ().isLogReponseEnabled ())
		{
			// For readability only, the log copy puts STX 0x02 and ETX 0x03 back around the body.
			// The returned payload is unaffected.
			final byte[] localBuffTrame = new byte [length + 2];
			localBuffTrame[0] = 0x02;
			localBuffTrame[length + 1] = 0x03;
			System.arraycopy (buffTrame, 0, localBuffTrame, 1, length);
			IOLoggerHandheld.getInstance ().logReponse (HelperAsciiCode.byteToReadable (localBuffTrame));
		}
		return value;
	}

	/**
	 * vérifié si le comoteur de la trame proposé est le même que le compteur de la session. 
	 * @param compteurDansTrame le compteur de la trame
	 * @throws DPCommandException si compteur décalé, du à un portable un peu bizarre.
	 */
	private void verifieCompteur (final byte compteurDansTrame) throws DPCommandException
	{
		// The byte is sign-extended before the compare, so only counter values 0 to 0x7F can
		// match.
		final char compteur= this.session.getCompteurTrame ();
		if (compteur != compteurDansTrame)
		{
			this.logger.error(FRAME_COUNT_ERROR);
			throw new DPCommandException (FRAME_COUNT_ERROR);
		}
	}

	/**
	 * vérifie si la somme de contrôle indiqué dan  
	 * @param pFrame la trame
	 * @param pLength la longeur freame
	 * @throws DPCommandException impossible d'assumer la somme de contrôle
	 */
	private void verifieCheckSum (final byte[] pFrame, final int pLength) throws DPCommandException
	{
		// The sum covers every body byte before the checksum, the counter included, and keeps only
		// its low 8 bits. It must match two uppercase hex characters, high nibble first. A sum of
		// 0x1A3 gives 0xA3, expected as 'A' then '3'.
		int sum = 0;
		for (int i = 0; i < pLength - 2; i++)
		{
			sum += pFrame[i] & 0xFF;
		}
		sum = sum & 0xFF;

		byte quartet = quartetToHex (sum >> 4);
		
		if (quartet != pFrame[pLength - 2])
		{
			this.logger.error(CHECKSUM_ERROR);
			throw new DPCommandException ("checksum error frame: "+new String (pFrame, 0, pLength));
		}
		quartet = quartetToHex (sum & 0xF);
		if (quartet != pFrame[pLength - 1])
		{
			this.logger.error(CHECKSUM_ERROR);
			throw new DPCommandException ("checksum error frame: "+new String (pFrame, 0, pLength));
		}
	}

	/**
	 * Read the received buffer. Start after the STX
	 * @param pFrame la trame
	 * @param pConnexion flux
	 * @return la lonqueur de la trame lues
	 * @throws ConnexionException un probleme de flux
	 * @throws DPCommandException temps de lecture dépassé
	 */
	private int readBody (final byte[] pFrame,
				final ISesConnexion pConnexion) throws ConnexionException, DPCommandException
	{
		// Reading stops at ETX, at -1, or when the 256-byte buffer is full.
		int longueur = 0;
		int ansByte = pConnexion.read();
		while (longueur < pFrame.length && ansByte != 0x03 && ansByte != -1)
		{
			pFrame[longueur++] = (byte) ansByte;
			ansByte = pConnexion.read ();
		}
		// If more bytes are already waiting, the body read so far is dropped. One byte is skipped
		// without being checked, and the body is read again recursively, so only the last frame
		// waiting is kept.
		if (pConnexion.available())
		{
			ansByte= pConnexion.read ();
			Arrays.fill(pFrame, (byte) 0);
			longueur = readBody (pFrame, pConnexion);
			// ETX is forced here so that a -1 left over from the discarded read does not raise a
			// timeout at this level.
			ansByte = 0x03;
		}
		// Reaching 256 bytes without ETX fails, and the whole buffer is logged in hex.
		if (longueur >= pFrame.length)
		{
			final StringBuilder sb = new StringBuilder();
			for (int index = 0; index < pFrame.length;index++)
			{
				sb.append ("0X");
				sb.append (String.format ("%02X",pFrame[index]));
			}
			this.logger.error (ETX_EXPECTED_TOO_MUCH_DATA_RECEIVED+" "+sb.toString ());
			throw new DPCommandException (ETX_EXPECTED_TOO_MUCH_DATA_RECEIVED);
		}
		// A -1 before ETX is reported as a timeout, and the partial frame is lost.
		if (ansByte == -1)
		{
			this.logger.error(TIMEOUT);
			throw new DPCommandException (TIMEOUT);
		}
		return longueur;
	}

	/**
	 * lecture du marqueur STX.
	 * @param pConnexion connexion, socket etc.
	 * @throws ConnexionException si pas de quoi lire.
	 * @throws DPCommandException autrement
	 */
	private void readSTX (final ISesConnexion pConnexion) throws ConnexionException, DPCommandException
	{
		
		// Any first byte other than STX (2) fails at once. There is no search forward for STX and
		// no resend.
		final int ansByte = pConnexion.read ();
		// On vérifie si le démarrage de la trame est bon
		if (ansByte == -1)
		{
			this.logger.error(TIMEOUT);
			throw new DPCommandException (TIMEOUT+", in "+getClass().getName());
		}
		else if (ansByte != 2)
		{
			this.logger.error(STX_EXPECTED+" "+ HelperAsciiCode.numericValueToStringMnemonic(ansByte) + " received");
			throw new DPCommandException (STX_EXPECTED+ansByte+", in "+getClass().getName()); 
		}
	}

	/**
	 * converti un quartet en octets hexadecimal.
	 * @param pQuartet
	 *        quartet à transformé<<
	 * @return octet ainsi transformé
	 */
	private byte quartetToHex(final int pQuartet)
	{
		byte cle;
		// Only uppercase digits are produced: 0 to 9 give '0' to '9', and 10 to 15 give 'A' to
		// 'F', e.g. 12 gives 0x41 + 2 = 'C'. Callers pass values already limited to 0 to 15.
		if (pQuartet <= 9)
			cle = (byte) (pQuartet + 0x30);
		else
			cle = (byte) (pQuartet - 10 + 0x41);
		return cle;
	}

}
