package com.daldetro.commun.mixte.transfertobject.configuration.emetteur.qpsk;

import com.daldetro.commun.mixte.referenciel.emetteur.EnumTransmitterModel;
import com.daldetro.commun.mixte.transfertobject.TORuntimeException;
import com.daldetro.commun.mixte.transfertobject.configuration.emetteur.AbstractEmetteurConfigurationTO;

import java.util.Arrays;

/**
 * Holds the settings of a bank of up to NOMBRE_MAX_EMETTEUR QPSK transmitters, one fixed array
 * slot each, with indexes 0 to 77. Only the first nombreEmetteurAGerer slots count as managed in
 * the authorization checks and in toString.
 */
public abstract class AbstractBufferEmetteurConfigurationTO extends AbstractEmetteurConfigurationTO {

	/**
	 * Changing this value makes instances serialized with the old value fail to deserialize.
	 */
	private static final long serialVersionUID = -5654922600407864882L;

	/** Durée de maintien, en minute, d'un lot d'ordre */
	public static final int DUREE_MAX_LOT_V4_PAR_DEFAUT = 10;

	/** Durée de maintien, en minute, d'un lot d'ordre */
	public static final int DUREE_MAX_LOT_V2_PAR_DEFAUT = 5;

	/** nombre maxi d'émetteur possible */
	public static final int NOMBRE_MAX_EMETTEUR = 78;

	/** code du magasin par défaut pour le mode demo */
	private static final String CODE_MAG_123 = "123";

	/** vitesse des emetteurs QPSK */
	private int baudRate = 9600;

	/** indique s'il faut utiliser le buffer d'emetteur */
	private boolean modeBuffer;

	/** vrai s'il faut utiliser un seul emetteur en mode random */
	private boolean monoBoucleAleatoire;

	/** vrai s'il faut utiliser un seul emetteur */
	private boolean monoBoucleDefinie;
	
	/** numéro de boucle utilisé en mode mono boucle */
	private int numeroBoucleMonoBoucle;

	/** temps depuis lequel des ordres seront en attente avant d'émettre (en minute) */
	private int dureeMaxLotEnMinutes = DUREE_MAX_LOT_V4_PAR_DEFAUT;

	/** temps depuis lequel des ordres seront en attente avant d'émettre (en minute) */
	private int dureeMaxLotV2EnMinutes = DUREE_MAX_LOT_V2_PAR_DEFAUT;

	/** nombre d'émetteur à gérer */
	private int nombreEmetteurAGerer;

	private boolean ignoreError = false;

	private boolean modeDemo = false;

	private String codeMagasinDuModeDemo = CODE_MAG_123;

	/** loop number to be used in demo mode */
	private int numeroDeBoucleDuModeDemo = 1;

	/** true if field strength is high */
	private boolean champFort = false;

	/**
	 * Un tableau configuration par émetteur.
	 */
	private final UnEmetteurQPSKConfigurationTO[] lesEmetteursConfiguration = new UnEmetteurQPSKConfigurationTO[NOMBRE_MAX_EMETTEUR];

	/**
	 * Copy constructor. The source and all of its slots must be non-null. A field added to this
	 * class must also be copied here and compared in equals and hashCode.
	 */
	public AbstractBufferEmetteurConfigurationTO(final AbstractBufferEmetteurConfigurationTO abstractBufferEmetteurConfigurationTO) {
		super(abstractBufferEmetteurConfigurationTO);
		baudRate = abstractBufferEmetteurConfigurationTO.baudRate;
		modeBuffer = abstractBufferEmetteurConfigurationTO.modeBuffer;
		monoBoucleAleatoire = abstractBufferEmetteurConfigurationTO.monoBoucleAleatoire;
		monoBoucleDefinie = abstractBufferEmetteurConfigurationTO.monoBoucleDefinie;
		numeroBoucleMonoBoucle = abstractBufferEmetteurConfigurationTO.numeroBoucleMonoBoucle;
		dureeMaxLotV2EnMinutes = abstractBufferEmetteurConfigurationTO.dureeMaxLotV2EnMinutes;
		dureeMaxLotEnMinutes = abstractBufferEmetteurConfigurationTO.dureeMaxLotEnMinutes;
		nombreEmetteurAGerer = abstractBufferEmetteurConfigurationTO.nombreEmetteurAGerer;
		ignoreError = abstractBufferEmetteurConfigurationTO.ignoreError;
		modeDemo = abstractBufferEmetteurConfigurationTO.modeDemo;
		codeMagasinDuModeDemo = abstractBufferEmetteurConfigurationTO.codeMagasinDuModeDemo;
		numeroDeBoucleDuModeDemo = abstractBufferEmetteurConfigurationTO.numeroDeBoucleDuModeDemo;
		champFort = abstractBufferEmetteurConfigurationTO.champFort;
		// All 78 slots are copied, not only the managed ones, because equals and hashCode compare
		// the whole array. Each entry is rebuilt, so the copy shares no mutable slot with the
		// source.
		for (int aIndex = 0; aIndex < NOMBRE_MAX_EMETTEUR; aIndex++) {
			lesEmetteursConfiguration[aIndex] = new UnEmetteurQPSKConfigurationTO(abstractBufferEmetteurConfigurationTO.lesEmetteursConfiguration[aIndex]);
		}
	}

	public AbstractBufferEmetteurConfigurationTO(final EnumTransmitterModel modeleEmetteur) {
		super(modeleEmetteur);
		// Every slot is filled so that getters never meet a null entry. Each slot starts as
		// initial group 1, switched mode, and authorized on both groups.
		for (int aIndex = 0; aIndex < NOMBRE_MAX_EMETTEUR; aIndex++) {
			lesEmetteursConfiguration[aIndex] = new UnEmetteurQPSKConfigurationTO();
		}
	}


	/**
	 * Getter
	 * 
	 * @return true si l'on utilise le buffer
	 */
	public boolean isModeBuffer() {
		return modeBuffer;
	}

	/**
	 * Setter
	 * 
	 * @param modeBuffer
	 *            true si l'on utilise le buffer
	 */
	public void setModeBuffer(final boolean modeBuffer) {
		this.modeBuffer = modeBuffer;
	}

	/**
	 * Setter
	 * 
	 * @param baudRate
	 *            baudRate en bauds
	 */
	public void setBaudRate(final EnumTransmitterQPSKBaudRate baudRate) {
		// Only the int rate is stored. A null argument throws NullPointerException here.
		this.baudRate = baudRate.getBaudRate();
	}

	/**
	 * Getter
	 * 
	 * @return baudRate
	 */
	public EnumTransmitterQPSKBaudRate getBaudRate() {
		// Rebuilds the constant name from the stored rate, so 19200 gives "_19200". valueOf throws
		// IllegalArgumentException when no constant has that name. Values set through setBaudRate,
		// and the 9600 default, always have a match.
		return EnumTransmitterQPSKBaudRate.valueOf("_" + Integer.toString(baudRate));
	}

	/**
	 * indique s'il faut utiliser un seul emetteur en mode random
	 * 
	 * @return true s'il faut utiliser un seul emetteur en mode random
	 */
	public boolean isMonoBoucleAleatoire() {
		return monoBoucleAleatoire;
	}

	/**
	 * setter
	 * 
	 * @param monoBoucleAleatoire
	 */
	public void setMonoBoucleAleatoire(final boolean monoBoucleAleatoire) {
		this.monoBoucleAleatoire = monoBoucleAleatoire;
	}

	/**
	 * permet d'obtenir le numéro de boucle autorisée au mode mono emetteur.
	 * 
	 * @return le numéro de boucle
	 */
	public int getNumeroBoucleMonoBoucle() {
		return numeroBoucleMonoBoucle;
	}

	/**
	 * permet de définir le numéro de boucle autorisée au mode mono emetteur.
	 * 
	 * @param numeroBoucleMonoBoucle
	 *            le numéro de boucle
	 */
	public void setNumeroBoucleMonoBoucle(final int numeroBoucleMonoBoucle) {
		this.numeroBoucleMonoBoucle = numeroBoucleMonoBoucle;
	}

	/**
	 * permet de définir si l'on doit utiliser un seul émetteur en position autorisée.
	 * 
	 * @param monoBoucleDefinie
	 *            true si on n'active qu'un seul émetteur
	 */
	public void setMonoBoucleDefinie(final boolean monoBoucleDefinie) {
		this.monoBoucleDefinie = monoBoucleDefinie;
	}

	/**
	 * indique s'il faut utiliser un seul émetteur.
	 * 
	 * @return true s'il ne faut utiliser qu'un seul émetteur en mode mono émetteur
	 */
	public boolean isMonoBoucleDefinie() {
		return monoBoucleDefinie;
	}

	/**
	 * Getter.
	 * 
	 * @return la durée maxi d'un lot en minutes pour les v2
	 */
	public int getDureeMaxLotV2EnMinutes() {
		return dureeMaxLotV2EnMinutes;
	}

	/**
	 * @return the dureeMaxLotEnMinutes
	 */
	public int getDureeMaxLotEnMinutes() {
		return dureeMaxLotEnMinutes;
	}

	/**
	 * Setter.
	 * 
	 * @param duration
	 *            en minute
	 */
	public void setDureeMaxLotV2EnMinutes(final int duration) {
		if (duration == 0) {
			System.err.println("0");
		}
		dureeMaxLotV2EnMinutes = duration;
	}

	/**
	 * Setter.
	 * 
	 * @param dureeMaxLotEnMinutes
	 *            the dureeMaxLotEnMinutes to set
	 */
	public void setDureeMaxLotEnMinutes(final int dureeMaxLotEnMinutes) {
		this.dureeMaxLotEnMinutes = dureeMaxLotEnMinutes;
	}

	/**
	 * @return toujours 0
	 */
	public int _getDureeMaxLotEnMinutes() {
		return 0;
	}

	/**
	 * Sans effet.
	 * 
	 * @param duree
	 *            ignorée
	 */
	public void _setDureeMaxLotEnMinutes(final int duree) {
	}

	/**
	 * Getter.
	 * 
	 * @return le nombre d'emetteurs à gérer
	 */
	public int getNombreEmetteurAGerer() {
		return nombreEmetteurAGerer;
	}

	/**
	 * Setter.
	 * 
	 * @param nombre
	 *            le nombre d'emetteurs à gérer
	 */
	public void setNombreEmetteurAGerer(final int nombre) {
		// No bound is applied here. Callers keep the value within 0..NOMBRE_MAX_EMETTEUR, because
		// toString in buffer mode reads this many array slots.
		nombreEmetteurAGerer = nombre;
	}

	/**
	 * Getter.
	 * 
	 * @param indexEmetteur
	 *            index de l'émetteur dans la session
	 * @return le groupe initial de l'émetteur
	 */
	public int getGroupeInitial(final int indexEmetteur) {
		assertIndexEmetteur(indexEmetteur);
		return this.lesEmetteursConfiguration[indexEmetteur].getGroupeInitial();
	}

	/**
	 * Setter.
	 * 
	 * @param indexEmetteur
	 *            index de l'émetteur dans la session
	 * @param groupe
	 *            groupe initial de l'émetteur
	 */
	public void setGroupeInitial(final int indexEmetteur, final int groupe) {
		assertIndexEmetteur(indexEmetteur);
		lesEmetteursConfiguration[indexEmetteur].setGroupeInitial(groupe);
	}

	/**
	 * Getter.
	 * 
	 * @param indexEmetteur
	 *            index de l'émetteur dans la session
	 * @return vrai si l'on est en mode commuté
	 */
	public boolean isModeCommute(final int indexEmetteur) {
		assertIndexEmetteur(indexEmetteur);
		return lesEmetteursConfiguration[indexEmetteur].isModeCommute();
	}

	/**
	 * Setter.
	 * 
	 * @param indexEmetteur
	 *            index de l'émetteur dans la session
	 * @param modeCommute
	 *            vrai si le mode commuté est actif
	 */
	public void setModeCommute(final int indexEmetteur, final boolean modeCommute) {
		assertIndexEmetteur(indexEmetteur);
		lesEmetteursConfiguration[indexEmetteur].setModeCommute(modeCommute);
	}

	/**
	 * Getter.
	 * 
	 * @param indexEmetteur
	 *            index de l'émetteur dans la session
	 * @return vrai si l'émetteur est autorisé à émettre lorsqu'il est sur son groupe 1
	 */
	public boolean isEmetteurAutoriseGroupe1(final int indexEmetteur) {
		boolean autorise = false;
		// The managed-count test comes before the range check. With 10 managed, index 100 returns
		// false without throwing, while index -1 passes the test and then throws
		// TORuntimeException.
		if (indexEmetteur < nombreEmetteurAGerer) {
			assertIndexEmetteur(indexEmetteur);
			autorise = lesEmetteursConfiguration[indexEmetteur].isAutoriseGroupe1();
		}
		return autorise;
	}

	/**
	 * Setter
	 * 
	 * @param indexEmetteur
	 *            index de l'émetteur dans la session
	 * @param autorise
	 *            true si l'émetteur est autorisé à émettre lorsqu'il est sur son groupe 1
	 */
	public void setEmetteurAutoriseGroupe1(final int indexEmetteur, final boolean autorise) {
		assertIndexEmetteur(indexEmetteur);
		this.lesEmetteursConfiguration[indexEmetteur].setAutoriseGroupe1(autorise);
	}

	/**
	 * Getter.
	 * 
	 * @param indexEmetteur
	 *            index de l'émetteur dans la session
	 * @return vrai si l'émetteur est autorisé à émettre lorsqu'il est sur son groupe 2
	 */
	public boolean isEmetteurAutoriseGroupe2(final int indexEmetteur) {
		// Here the range check runs first, so any index outside 0..77 throws, even one past the
		// managed count.
		assertIndexEmetteur(indexEmetteur);
		boolean autorise = false;
		if (indexEmetteur < nombreEmetteurAGerer) {
			autorise = this.lesEmetteursConfiguration[indexEmetteur].isAutoriseGroupe2();
		}
		return autorise;
	}

	/**
	 * Setter
	 * 
	 * @param indexEmetteur
	 *            index de l'émetteur dans la session
	 * @param autorise
	 *            true si l'émetteur est autorisé à émettre lorsqu'il est sur son groupe 2
	 */
	public void setEmetteurAutoriseGroupe2(final int indexEmetteur, final boolean autorise) {
		assertIndexEmetteur(indexEmetteur);
		this.lesEmetteursConfiguration[indexEmetteur].setAutoriseGroupe2(autorise);
	}

	/**
	 * Getter.
	 * 
	 * @param indexEmetteur
	 *            index de l'émetteur dans la session
	 * @return vrai si l'émetteur est autorisé à émettre lorsqu'il est sur son groupe 1 ou 2
	 */
	public boolean isEmetteurAutoriseGroupe1EtOu2(final int indexEmetteur) {
		assertIndexEmetteur(indexEmetteur);
		boolean autorise = false;
		// A slot beyond the managed count reports false whatever flags it stores.
		if (indexEmetteur < nombreEmetteurAGerer) {
			final UnEmetteurQPSKConfigurationTO emetConf = this.lesEmetteursConfiguration[indexEmetteur];
			autorise = emetConf.isAutoriseGroupe1() || emetConf.isAutoriseGroupe2();
		}
		return autorise;
	}

	/**
	 * Getter
	 * 
	 * @param adresseEmetteur
	 *            adresse de l'émetteur concerné
	 * @return true si l'émetteur est en position autorisée
	 */
	public boolean isEmetteurAutoriseGroupe1EtOu2ParAdresse(final int adresseEmetteur) {
		boolean autorise = false;
		// Address 34 maps to index 0 and address 111 to index 77. Addresses below 34 or above 111
		// throw TORuntimeException.
		if (modeBuffer) {
			// l'index de l'émetteur est son adresse moins 34
			autorise = isEmetteurAutoriseGroupe1EtOu2(adresseEmetteur - 34);
		} else {
			// Outside buffer mode the address is ignored and slot 0 answers. It still returns
			// false when nombreEmetteurAGerer is 0.
			autorise = isEmetteurAutoriseGroupe1EtOu2(0);
		}
		return autorise;
	}

	/**
	 * check the emetter index validity
	 * 
	 * @param indexEmetteur
	 */
	private void assertIndexEmetteur(final int indexEmetteur) {
		// Bounds the fixed array, not nombreEmetteurAGerer. This gives a TORuntimeException with
		// the index in place of an ArrayIndexOutOfBoundsException.
		if (indexEmetteur < 0 || indexEmetteur >= NOMBRE_MAX_EMETTEUR) {
			throw new TORuntimeException("bad transmitter index " + indexEmetteur);
		}
	}

	/**
	 * getter
	 * 
	 * @return the codeMagasinDuModeDemo
	 */
	public String getCodeMagasinDuModeDemo() {
		return codeMagasinDuModeDemo;
	}

	/**
	 * setter
	 * 
	 * @param codeMagasinDuModeDemo
	 *            the codeMagasinDuModeDemo to set
	 */
	public void setCodeMagasinDuModeDemo(final String codeMagasinDuModeDemo) {
		this.codeMagasinDuModeDemo = codeMagasinDuModeDemo;
	}

	/**
	 * getter
	 * 
	 * @return the modeDemo
	 */
	public boolean isModeDemo() {
		return modeDemo;
	}

	/**
	 * setter
	 * 
	 * @param modeDemo
	 *            the modeDemo to set
	 */
	public void setModeDemo(final boolean modeDemo) {
		this.modeDemo = modeDemo;
	}

	/**
	 * @return the numeroDeBoucleDuModeDemo
	 */
	public int getNumeroDeBoucleDuModeDemo() {
		return numeroDeBoucleDuModeDemo;
	}

	/**
	 * @param numeroDeBoucleDuModeDemo
	 *            the numeroDeBoucleDuModeDemo to set
	 */
	public void setNumeroDeBoucleDuModeDemo(final int numeroDeBoucleDuModeDemo) {
		this.numeroDeBoucleDuModeDemo = numeroDeBoucleDuModeDemo;
	}

	/**
	 * Getter
	 * 
	 * @return the ignoreError
	 */
	public boolean isIgnoreError() {
		return ignoreError;
	}

	/**
	 * Setter
	 * 
	 * @param ignoreError
	 *            the ignoreError to set
	 */
	public void setIgnoreError(final boolean ignoreError) {
		this.ignoreError = ignoreError;
	}

	/**
	 * getter
	 * 
	 * @return the champFort
	 */
	public boolean isChampFort() {
		return champFort;
	}

	/**
	 * getter
	 * 
	 * @return true si le champ est faible
	 */
	public boolean isChampFaible() {
		// Derived from champFort and not stored, so the two can never disagree.
		return !champFort;
	}

	/**
	 * setter
	 * 
	 * @param champFort
	 *            the champFort to set
	 */
	public void setChampFort(final boolean champFort) {
		this.champFort = champFort;
	}

	@Override
	public String toString() {
		final StringBuilder stringBuilder = new StringBuilder();
		stringBuilder.append(getClass().getName());
		stringBuilder.append('@');
		stringBuilder.append(System.identityHashCode(this));
		stringBuilder.append(" \nmode buffer=");
		stringBuilder.append(modeBuffer);
		stringBuilder.append("\nhigh field (quick mode)=");
		stringBuilder.append(champFort);
		stringBuilder.append("\ntx V2 batch duration in minute=");
		stringBuilder.append(dureeMaxLotV2EnMinutes);
		stringBuilder.append("\ntx V4 batch duration in minute=");
		stringBuilder.append(dureeMaxLotEnMinutes);
		stringBuilder.append("\nnumber of transmitter to manage=");
		stringBuilder.append(nombreEmetteurAGerer);
		stringBuilder.append("\nignore error=");
		stringBuilder.append(ignoreError);
		stringBuilder.append("\nrandom mono loop=");
		stringBuilder.append(monoBoucleAleatoire);
		stringBuilder.append("\ndefined mono loop=");
		stringBuilder.append(monoBoucleDefinie);
		stringBuilder.append("\n# loop for mono loop=");
		stringBuilder.append(numeroBoucleMonoBoucle);
		stringBuilder.append("\nstore code for demo mode=");
		stringBuilder.append(codeMagasinDuModeDemo);
		stringBuilder.append("\n# loop for demo mode=");
		stringBuilder.append(numeroDeBoucleDuModeDemo);
		// Buffer mode lists the managed slots, numbered from 1. Otherwise only slot 0 is printed,
		// without a number, whatever the managed count.
		if (modeBuffer) {
			for (int aIndex = 0; aIndex < nombreEmetteurAGerer; aIndex++) {
				stringBuilder.append("\ntransmitter #");
				stringBuilder.append((aIndex + 1));
				stringBuilder.append(lesEmetteursConfiguration[aIndex].toString());
			}
		} else {
			stringBuilder.append('\n');
			stringBuilder.append(lesEmetteursConfiguration[0].toString());
		}
		return stringBuilder.toString();
	}

	@Override
	public int hashCode() {
		final int prime = 31;
		// Uses the same fields as equals, plus the parent hash, so equal instances hash equally.
		// 1231 and 1237 are the values Boolean.hashCode uses.
		int result = super.hashCode();
		result = prime * result + baudRate;
		result = prime * result + (champFort ? 1231 : 1237);
		result = prime * result + ((codeMagasinDuModeDemo == null) ? 0 : codeMagasinDuModeDemo.hashCode());
		result = prime * result + dureeMaxLotV2EnMinutes;
		result = prime * result + dureeMaxLotEnMinutes;
		result = prime * result + (ignoreError ? 1231 : 1237);
		// Hashed by content, through each slot's hashCode, over all 78 slots.
		result = prime * result + Arrays.hashCode(lesEmetteursConfiguration);
		result = prime * result + (modeBuffer ? 1231 : 1237);
		result = prime * result + (modeDemo ? 1231 : 1237);
		result = prime * result + (monoBoucleAleatoire ? 1231 : 1237);
		result = prime * result + (monoBoucleDefinie ? 1231 : 1237);
		result = prime * result + nombreEmetteurAGerer;
		result = prime * result + numeroBoucleMonoBoucle;
		result = prime * result + numeroDeBoucleDuModeDemo;
		return result;
	}

	@Override
	public boolean equals(final Object obj) {
		if (this == obj) {
			return true;
		}
		if (!super.equals(obj)) {
			return false;
		}
		// Requires the exact same class, so two different subclasses with identical fields are
		// never equal.
		if (getClass() != obj.getClass()) {
			return false;
		}
		final AbstractBufferEmetteurConfigurationTO other = (AbstractBufferEmetteurConfigurationTO) obj;
		if (baudRate != other.baudRate) {
			return false;
		}
		if (champFort != other.champFort) {
			return false;
		}
		if (codeMagasinDuModeDemo == null) {
			if (other.codeMagasinDuModeDemo != null) {
				return false;
			}
		} else if (!codeMagasinDuModeDemo.equals(other.codeMagasinDuModeDemo)) {
			return false;
		}
		if (dureeMaxLotV2EnMinutes != other.dureeMaxLotV2EnMinutes) {
			return false;
		}
		if (dureeMaxLotEnMinutes != other.dureeMaxLotEnMinutes) {
			return false;
		}
		if (ignoreError != other.ignoreError) {
			return false;
		}
		// Compares all 78 slots element by element through UnEmetteurQPSKConfigurationTO.equals,
		// including slots beyond the managed count.
		if (!Arrays.equals(lesEmetteursConfiguration, other.lesEmetteursConfiguration)) {
			return false;
		}
		if (modeBuffer != other.modeBuffer) {
			return false;
		}
		if (modeDemo != other.modeDemo) {
			return false;
		}
		if (monoBoucleAleatoire != other.monoBoucleAleatoire) {
			return false;
		}
		if (monoBoucleDefinie != other.monoBoucleDefinie) {
			return false;
		}
		if (nombreEmetteurAGerer != other.nombreEmetteurAGerer) {
			return false;
		}
		if (numeroBoucleMonoBoucle != other.numeroBoucleMonoBoucle) {
			return false;
		}
		if (numeroDeBoucleDuModeDemo != other.numeroDeBoucleDuModeDemo) {
			return false;
		}
		if (!gimeSesDeviceResource().equals(other.gimeSesDeviceResource())) {
			return false;
		}
		if (isConfigurationEnabled() != other.isConfigurationEnabled()) {
			return false;
		}
		if (getTransmitterModel() != other.getTransmitterModel()) {
			return false;
		}
		return true;
	}

}
