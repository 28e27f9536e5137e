package com.daldetro.commun.mixte.transfertobject.configuration.emetteur.fsk;

import com.daldetro.commun.mixte.referenciel.emetteur.EnumModeBuffer;
import com.daldetro.commun.mixte.referenciel.emetteur.EnumTransmitterModel;
import com.daldetro.commun.mixte.transfertobject.configuration.emetteur.AbstractEmetteurConfigurationTO;

/**
 * Configuration of an FSK transmitter with four transmitter converters, each switched on or off
 * independently.
 */
public class EmetteurFSKConfigurationTO extends AbstractEmetteurConfigurationTO {

	/** Attribut de sérialisation */
	private static final long serialVersionUID = -5966476769173528657L;

	private boolean transmitter1Used;

	private boolean transmitter2Used;

	private boolean transmitter3Used;

	private boolean transmitter4Used;

	private EnumModeBuffer modeBuffer;

	private int tailleMaximumTelegramme;

	/**
	 * Paramètre de configuration à une seule antenne (mono boucle).
	 */
	private boolean monoBoucle;
	
	/**
	 * Defaults are model FSK_38K4, slow buffer mode, all four transmitters used, a telegram size
	 * limit of 16000 and monoBoucle off. The configuration starts disabled with identifier 0.
	 */
	public EmetteurFSKConfigurationTO() {
		super(EnumTransmitterModel.FSK_38K4);
		modeBuffer = EnumModeBuffer.MODE_LENT;
		transmitter1Used = true;
		transmitter2Used = true;
		transmitter3Used = true;
		transmitter4Used = true;
		tailleMaximumTelegramme = 16000;
		monoBoucle = false;
	}

	/**
	 * Copies every field of this class. Through the parent constructor, the copy keeps the
	 * source's type, model and SesDeviceResource reference, but its identifier is 0 and it is
	 * disabled.
	 */
	public EmetteurFSKConfigurationTO(final EmetteurFSKConfigurationTO pParameters) {
		super(pParameters);
		transmitter1Used = pParameters.transmitter1Used;
		transmitter2Used = pParameters.transmitter2Used;
		transmitter3Used = pParameters.transmitter3Used;
		transmitter4Used = pParameters.transmitter4Used;
		tailleMaximumTelegramme = pParameters.tailleMaximumTelegramme;
		modeBuffer = pParameters.modeBuffer;
		monoBoucle = pParameters.monoBoucle;
	}

	/**
	 * Définit si le Transmitter converter num°1 est actuellement utilisé.<br>
	 * 
	 * @return valeur de transmitter1Used attribut
	 */
	public boolean isTransmitter1Used() {
		return transmitter1Used;
	}

	/**
	 * Définit si le Transmitter converter num°1 doit être utilisé.<br>
	 * 
	 * @param pTransmitter1Used valeur du paramètre
	 */
	public void setTransmitter1Used(final boolean pTransmitter1Used) {
		transmitter1Used = pTransmitter1Used;
	}

	/**
	 * Définit si le Transmitter converter num°2 est actuellement utilisé.<br>
	 * 
	 * @return valeur de transmitter2Used attribut
	 */
	public boolean isTransmitter2Used() {
		return transmitter2Used;
	}

	/**
	 * Définit si le Transmitter converter num°2 doit être utilisé.<br>
	 * 
	 * @param pTransmitter2Used valeur du paramètre
	 */
	public void setTransmitter2Used(final boolean pTransmitter2Used) {
		transmitter2Used = pTransmitter2Used;
	}

	/**
	 * Définit si le Transmitter converter num°3 est actuellement utilisé.<br>
	 * 
	 * @return valeur de transmitter3Used attribut
	 */
	public boolean isTransmitter3Used() {
		return transmitter3Used;
	}

	/**
	 * Définit si le Transmitter converter num°3 doit être utilisé.<br>
	 * 
	 * @param pTransmitter3Used valeur du paramètre
	 */
	public void setTransmitter3Used(final boolean pTransmitter3Used) {
		transmitter3Used = pTransmitter3Used;
	}

	/**
	 * Définit si le Transmitter converter num°4 est actuellement utilisé.<br>
	 * 
	 * @return valeur de transmitter4Used attribut
	 */
	public boolean isTransmitter4Used() {
		return transmitter4Used;
	}

	/**
	 * Définit si le Transmitter converter num°4 doit être utilisé.<br>
	 * 
	 * @param pTransmitter4Used valeur du paramètre
	 */
	public void setTransmitter4Used(final boolean pTransmitter4Used) {
		transmitter4Used = pTransmitter4Used;
	}

	/**
	 * Goes through the copy constructor, so the new instance has its identifier reset to 0 and its
	 * configuration disabled.
	 */
	protected Object newInstance() throws CloneNotSupportedException {
		return new EmetteurFSKConfigurationTO(this);
	}

	/**
	 * Obtenir le paramètre de configuration de mode buffer soit lent (wait break), rapide (polling) ou
	 * économique (deep sleep)
	 * 
	 * @return : le mode de rafraichissement du buffer
	 */
	public EnumModeBuffer getModeBuffer() {
		return modeBuffer;
	}

	/**
	 * Ce paramètre définit le mode de rafraichissement du buffer soit lent (wait break), rapide (polling) ou économique (deep sleep)
	 * 
	 * @param pModeBuffer
	 */
	public void setModeBuffer(final EnumModeBuffer pModeBuffer) {
		// Null is accepted; equals and hashCode both handle a null mode.
		modeBuffer = pModeBuffer;
	}

	/**
	 * Taille maximum autorisé pour un télégramme.
	 * 
	 * @return the tailleMaximumTelegramme
	 */
	public int getTailleMaximumTelegramme() {
		return tailleMaximumTelegramme;
	}

	/**
	 * Taille maximum autorisé pour un télégramme.
	 * 
	 * @param pTailleMaximumTelegramme
	 */
	public void setTailleMaximumTelegramme(final int pTailleMaximumTelegramme) {
		// No bound is checked, so zero and negative values are stored as given.
		tailleMaximumTelegramme = pTailleMaximumTelegramme;
	}

	/**
	 * Cette méhode retourne true si la configuration est mono boucle.
	 * 
	 * @return boolean a true si mono bocule.
	 */
	public boolean isMonoBoucle() {
		return monoBoucle;
	}

	/**
	 * @param pMonoBoucle true pour une configuration mono boucle
	 */
	public void setMonoBoucle(boolean pMonoBoucle) {
		monoBoucle = pMonoBoucle;
	}

	/**
	 * {@inheritDoc}
	 */
	@Override
	public int hashCode() {
		// Only this class's own fields are hashed on top of super.hashCode(). The device resource,
		// the enabled flag and the model are compared in equals but not hashed here, which is
		// allowed because equal objects still hash alike. Any field added here must also be
		// compared in equals.
		final int prime = 31;
		int result = super.hashCode();
		result = prime * result + ((modeBuffer == null) ? 0 : modeBuffer.hashCode());
		// 1231 and 1237 are the values Boolean.hashCode returns for true and false.
		result = prime * result + ((monoBoucle == true) ? 1231 : 1237);
		result = prime * result + tailleMaximumTelegramme;
		result = prime * result + ((transmitter1Used == true) ? 1231 : 1237);
		result = prime * result + ((transmitter2Used == true) ? 1231 : 1237);
		result = prime * result + ((transmitter3Used == true) ? 1231 : 1237);
		result = prime * result + ((transmitter4Used == true) ? 1231 : 1237);

		return result;
	}

	/**
	 * {@inheritDoc}
	 */
	@Override
	public boolean equals(Object obj) {
		if (this == obj)
			return true;

		if (!super.equals(obj))
			return false;

		// Classes must match exactly, so a subclass instance never equals a plain
		// EmetteurFSKConfigurationTO, which keeps equals symmetric.
		if (getClass() != obj.getClass())
			return false;

		final EmetteurFSKConfigurationTO other = (EmetteurFSKConfigurationTO) obj;

		// modeBuffer
		if (modeBuffer == null) {
			if (other.modeBuffer != null)
				return false;
		} else if (!modeBuffer.equals(other.modeBuffer))
			return false;

		// monoBoucle
		if (monoBoucle != other.monoBoucle)
			return false;
		
		// tailleMaximumTelegramme
		if (tailleMaximumTelegramme != other.tailleMaximumTelegramme)
			return false;

		// transmitter1Used
		if (transmitter1Used != other.transmitter1Used)
			return false;

		// transmitter2Used
		if (transmitter2Used != other.transmitter2Used)
			return false;

		// transmitter3Used
		if (transmitter3Used != other.transmitter3Used)
			return false;

		// transmitter4Used
		if (transmitter4Used != other.transmitter4Used)
			return false;

		// gimeSesDeviceResource
		if (gimeSesDeviceResource() == null) {
			if (other.gimeSesDeviceResource() != null)
				return false;
		} else if (!gimeSesDeviceResource().equals(other.gimeSesDeviceResource()))
			return false;

		// isConfigurationEnabled
		if (isConfigurationEnabled() != other.isConfigurationEnabled())
			return false;

		// TransmitterModel
		if (getTransmitterModel() != other.getTransmitterModel())
			return false;

		// The identifier is not compared here, so configurations that differ only by identifier
		// are equal unless super.equals tells them apart.
		return true;
	}

	/**
	 * {@inheritDoc}
	 */
	@Override
	public String toString() {
		final StringBuilder stringBuilder = new StringBuilder();
		// Every line, including the last, ends with the platform separator. The identifier, the
		// enabled flag and the model are not printed.
		final String lineSeparator = System.getProperty("line.separator");
		stringBuilder.append("Buffer mode        : ").append(modeBuffer).append(lineSeparator);
		stringBuilder.append("Transmitter 1 used : ").append(transmitter1Used).append(lineSeparator);
		stringBuilder.append("Transmitter 2 used : ").append(transmitter2Used).append(lineSeparator);
		stringBuilder.append("Transmitter 3 used : ").append(transmitter3Used).append(lineSeparator);
		stringBuilder.append("Transmitter 4 used : ").append(transmitter4Used).append(lineSeparator);
		stringBuilder.append("Single antenna     : ").append(monoBoucle).append(lineSeparator);
		stringBuilder.append("Telegram max size  : ").append(tailleMaximumTelegramme).append(lineSeparator);
		stringBuilder.append("Device Resource    : ").append(gimeSesDeviceResource()).append(lineSeparator);
		stringBuilder.append("Configuration type : ").append(getTypeDeConfiguration()).append(lineSeparator);

		return stringBuilder.toString();
	}
}
