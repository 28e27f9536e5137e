package com.daldetro.emission.entite.bean;

import com.daldetro.commun.mixte.referenciel.etiquette.EnumFamilleFirmwareEtiquette;
import com.daldetro.emission.entite.EnumEtatMessage;
import com.daldetro.emission.service.EmissionRuntimeException;

import java.io.Serializable;
import java.util.Arrays;

import org.apache.log4j.Logger;

/**
 * A message value with its send state. The state moves from EN_ATTENTE to EN_EMISSION to EMIS
 * through the positionner methods; setEtatMessage sets any state with no check.
 */
public class Message implements Cloneable, Serializable {

	/** identifiant technique d'un objet. */
	private static final long serialVersionUID = 7304283807277208105l;

	private static final Logger LOGGER = Logger.getLogger(Message.class) ;
	
	private static final String WAS_NOT_IN_TRANSMISSION_STATE = "was not in transmission state";
	private static final String WAS_NOT_IN_WAITING_STATE = "was not in waiting state";
	
	/**
	 * famille etiquette du message.
	 */
	private EnumFamilleFirmwareEtiquette familleFirmwareEtiquette ;
	
	/**
	 * indicateur de message collectif ou non
	 */
	private boolean collectif = false ;
	
	/**
	 * etat de l'envoi du message.
	 */
	private EnumEtatMessage etatMessage ;
	
	/**
	 * valeur du message du message.
	 */
	private final byte[] valeur ;
	
	/**
	 * emission dans laquelle est intégré ce message, si null message seul
	 */
	private AbstractEmissionMessage emission ;
	
	/**
	 * Numero d'ordre du message dans l'emission, -1 si message seul
	 */
	private int numeroOrdreDansEmission = -1 ;

	/**
	 * Valeur prise en compte dans le calcul du temps de transmission.
	 */
	private final int dataLength ;
	
	/**
	 * temps estimé en ms
	 */
	private final int slowTransmissionTime ;
	/**
	 * temps estimé en ms
	 */
	private final int fastTransmissionTime ;

	private final int executionDuration ;

	public Message(final EnumFamilleFirmwareEtiquette pFamilleFirmwareEtiquette,
			final byte[] pValeur, final int pDataLength, final int pSlowTransmissionTime,
			final int pFastTransmissionTime, final int pExecutionDuration, boolean collectif ) {

		super() ;
		this.familleFirmwareEtiquette = pFamilleFirmwareEtiquette ;
		this.collectif = collectif ;
		
		// pValeur must not be null, since Arrays.copyOf throws NullPointerException on it. Copying
		// keeps later changes to the caller's array out of this message.
		this.valeur = Arrays.copyOf(pValeur, pValeur.length) ;
		
		this.dataLength = pDataLength ;
		slowTransmissionTime = pSlowTransmissionTime ;
		fastTransmissionTime = pFastTransmissionTime ;
		executionDuration = pExecutionDuration ;
		// A message built here always starts waiting; the other constructor takes the state as
		// given.
		this.etatMessage = EnumEtatMessage.EN_ATTENTE ;
	}

	/**
	 * Rebuilds a message with its state, emission and order number as given, instead of starting
	 * in EN_ATTENTE.
	 */
	public Message(EnumFamilleFirmwareEtiquette pFamilleFirmwareEtiquette, boolean pCollectif, 
			EnumEtatMessage pEtatMessage, byte[] pValeur, int pDataLength, int pSlowTransmissionTime, int pFastTransmissionTime,
			int pExecutionDuration, AbstractEmissionMessage pEmission, int pNumeroOrdreDansEmission) {

		super();
		this.familleFirmwareEtiquette = pFamilleFirmwareEtiquette ;
		this.collectif = pCollectif ;
		this.etatMessage = pEtatMessage ;
		this.valeur = Arrays.copyOf(pValeur, pValeur.length) ;
		
		slowTransmissionTime = pSlowTransmissionTime ;
		fastTransmissionTime = pFastTransmissionTime ;
		executionDuration = pExecutionDuration ;
		this.dataLength = pDataLength ;
		
		this.emission = pEmission ;
		this.numeroOrdreDansEmission = pNumeroOrdreDansEmission ;
	}	
	
	public boolean isCollectif() {
		return collectif;
	}
	/**
	 * @param pEmission the emission to set
	 */
	public void setEmission(AbstractEmissionMessage pEmission, int pNumeroOrdreDansEmission ) {
		this.emission = pEmission;
		this.numeroOrdreDansEmission = pNumeroOrdreDansEmission;
	}

	/**
	 * @return the emission
	 */
	public AbstractEmissionMessage getEmission() {
		return emission;
	}

	/**
	 * Returns null when the message belongs to no emission.
	 */
	public String donnerIdentifiantEmission() {
		
		String identifiant = null ;
		if ( this.emission != null ) {
			identifiant = this.emission.gimeId() ;
		}
		return identifiant;
	}

	/**
	 * Changement de l'état en attente vers émission
	 */
	public void positionnerEtatEnEmission() {
		
		// Only a waiting message may go into transmission. Any other state is logged with this
		// message's description and then thrown.
		if ( EnumEtatMessage.EN_ATTENTE != this.etatMessage ) {
			final EmissionRuntimeException emissionRuntimeException = new EmissionRuntimeException(WAS_NOT_IN_WAITING_STATE);
			LOGGER.warn( WAS_NOT_IN_WAITING_STATE + "\n" + this, emissionRuntimeException);
			throw emissionRuntimeException;
		} else {
			this.etatMessage = EnumEtatMessage.EN_EMISSION ;
		}
	}

	/**
	 * Changement de l'état en émission vers emis
	 */
	public void positionnerEtatEnEmis() {
		
		if ( EnumEtatMessage.EN_EMISSION != this.etatMessage ) {
			
			final EmissionRuntimeException emissionRuntimeException = new EmissionRuntimeException(WAS_NOT_IN_TRANSMISSION_STATE);
			LOGGER.warn( WAS_NOT_IN_TRANSMISSION_STATE + "\n" + this, emissionRuntimeException);
			throw emissionRuntimeException;
			
		} else {
			this.etatMessage = EnumEtatMessage.EMIS ;
		}
	}

/**
 * Changement de l'état EN_EMISSION vers EMIS, sans trace en cas d'erreur
 */
public void changeStatusToEmis() {
	
	// Same rule as positionnerEtatEnEmis, but the exception is thrown without a log entry.
	if ( EnumEtatMessage.EN_EMISSION != this.etatMessage ) {
		
		final EmissionRuntimeException emissionRuntimeException = new EmissionRuntimeException(WAS_NOT_IN_TRANSMISSION_STATE);
		throw emissionRuntimeException;
		
	} else {
		this.etatMessage = EnumEtatMessage.EMIS;
	}
}

	/**
	 * @return the etat
	 */
	public EnumEtatMessage getEtatMessage() {
		return this.etatMessage;
	}
	/**
	 * @return the valeur
	 */
	public byte[] getValeur() {
		// Returns a copy, so callers cannot change the stored bytes.
		return this.valeur.clone() ;
	}
	
	
	public int getNumeroOrdreDansEmission() {
		return numeroOrdreDansEmission;
	}
	/**
	 * Shallow copy: the clone shares the valeur array and the emission with this message. Message
	 * implements Cloneable, so the catch only wraps the checked exception.
	 */
	@Override
	public Message clone() {
			Message message;
				try {
					message = (Message) super.clone();
				} catch (CloneNotSupportedException exception) {
					throw new EmissionRuntimeException(exception);
				}
		return message;
	}
	/**
	 * Les messages sont égaux s'ils ont la même emission, le même numéro d'ordre,
	 * la même valeur et le même indicateur collectif.
	 * @return res
	 */
	@Override
	public boolean equals(Object pObjectAComparer) {
		boolean res;
		if (pObjectAComparer == this)
			res = true;
		else if (pObjectAComparer instanceof Message) {
			Message messageAComparer = (Message) pObjectAComparer;

			// Emissions are matched by gimeId rather than by reference, so two emission objects
			// with the same id count as equal.
			res = emissionEquals(messageAComparer)
					&& (this.numeroOrdreDansEmission == messageAComparer.getNumeroOrdreDansEmission())
					&& (Arrays.equals(this.valeur, messageAComparer.getValeur()))
					&& (this.collectif == messageAComparer.isCollectif())
					;
		} else
			res = false;
		return res;
	}

	private boolean emissionEquals(Message pMessageAComparer) {
		AbstractEmissionMessage emissionMessageAComparer = pMessageAComparer.getEmission();
		
		final boolean res;
		// If either emission is null, they match only when both are null.
		if (this.emission == null || emissionMessageAComparer == null) {
			res = this.emission == emissionMessageAComparer ;
		}
		else {
			final String identifiant = this.emission.gimeId() ;
			res = identifiant == null ? emissionMessageAComparer.gimeId() == null
					: identifiant.equals(emissionMessageAComparer.gimeId()) ;
		}
		return res;
	}

	/**
	 * @return le code de hachage
	 */
	@Override
	public int hashCode() {
		// Leaving collectif out still gives equal messages equal hash codes, because equals only
		// adds conditions. Example: an empty valeur (Arrays.hashCode gives 1), order -1 and no
		// emission give (31*1 - 1)*31 + 0 = 930.
		return
			// un champ de type boolean est très limité en valeurs possibles, il n'est donc pas pris en compte.
			// les champs de type entier sont utilisés tels quels.
			// pour l'emission, on utilise le code de hachage de son identifiant.
			// pour le tableau, on utilise l'une des méthodes d'Arrays.
		  (
			31*
			( Arrays.hashCode(this.valeur) ) 
			+ numeroOrdreDansEmission
			) * 31 + this.emissionHashCode();
	}

	private int emissionHashCode() {
		int res;
		// A missing emission and an emission with a null id both hash to 0.
		if (this.emission == null) {
			res = 0 ;
		}
		else {
			final String identification = this.emission.gimeId();
			if (identification == null) {
				res = 0 ;
			}
			else {
				res = identification.hashCode() ;
			}
		}
		return res;
	}


	@Override
	public String toString() {
		final String separateur			= " ";
		final String separateurLigne	= "\n";
		final StringBuilder descriptionMessage = new StringBuilder(100);
		
		descriptionMessage.append(this.familleFirmwareEtiquette);
		descriptionMessage.append(this.collectif ? " broadcast" : " individual");
		descriptionMessage.append(separateur);
		
		descriptionMessage.append("tx state=");
		descriptionMessage.append(this.etatMessage);
		descriptionMessage.append(separateur);
		
		descriptionMessage.append("value=");
		// The bytes are decoded with the platform default charset.
		descriptionMessage.append(this.valeur == null ? "-none-" : new String(this.valeur));
		descriptionMessage.append(separateur);
		
		descriptionMessage.append("emission id=");
		final String identifiantEmission = this.donnerIdentifiantEmission();
		descriptionMessage.append(identifiantEmission == null ? "-none-" : identifiantEmission);
		// The order number is printed on a second line.
		descriptionMessage.append(separateurLigne);
		
		descriptionMessage.append("emission order number=");
		descriptionMessage.append(this.numeroOrdreDansEmission);
		
		return descriptionMessage.toString();
	}
	/**
	 * @return la longueur
	 */
	public int size() {
		return this.valeur == null ? 0 : this.valeur.length;
	}

	public void setEtatMessage(EnumEtatMessage pEtatMessage) {
		this.etatMessage = pEtatMessage;
	}
	/**
	 * @return the dataLength
	 */
	public int getDataLength() {
		return this.dataLength;
	}

	public int getSlowTransmissionTime() {
		return this.slowTransmissionTime;
	}
	
	public int getFastTransmissionTime() {
		return this.fastTransmissionTime;
	}
	
	public int getExecutionDuration() {
		return this.executionDuration;
	}

	public EnumFamilleFirmwareEtiquette getFamilleFirmwareEtiquette() {
		return this.familleFirmwareEtiquette;
	}

	public void setFamilleFirmwareEtiquette(
			EnumFamilleFirmwareEtiquette pFamiFirmwareEtiquette) {
		this.familleFirmwareEtiquette = pFamiFirmwareEtiquette ;
		
	}

	
}
