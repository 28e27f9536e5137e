package com.daldetro.test.simulationperipherique.emetteur.bqpsk1.entite;

/**
 * 
 * 
 * All attributes not necessary in coming requests are not commented
 * 
 */
public class EtatUnEmetteur {
	/**
	 * The packet counters run 0..63 and wrap through & 0x3F, matching the 6-bit field that
	 * writeIntIn1Byte accepts.
	 */
	private int numeroPaquetEBCourant = 0;

	private int numeroPaquetPCCourant = 0;
	
	/**
	 * No default and no wrap: this holds whatever the caller last set, 0 at first.
	 */
	private int numeroPaquetPCRecu;

	/**
	 * A new emitter starts with empty memory, power up set, switched mode, initial group 1 and no
	 * transmission.
	 */
	private boolean memoryEmpty = true;

	private boolean memoryFull = false;

	private boolean powerUp = true;

	private boolean modeCommute = true;

	private int groupeInitial = 1;

	private EnumEtatTransmission etatTransmission = EnumEtatTransmission.AUCUNE;

	/**
	 * ="1"    erreur 1 boucle 1
	 */
	private boolean erreur1Boucle1;


	/**
	 * ="1"    erreur 1 boucle 2
	 */
	private boolean erreur1Boucle2;

	/**
	 * ="1"    erreur 2 boucle 1
	 */
	private boolean erreur2Boucle1;

	/**
	 * ="1"    erreur 2 boucle 2
	 */
	private boolean erreur2Boucle2;

	/**
	 * ="1"    erreur 3 boucle 1
	 */
	private boolean erreur3Boucle1;


	/**
	 * ="1"    erreur 3 boucle 2
	 */
	private boolean erreur3Boucle2;

	private int boucleEnCours;

	/** indiquer si pas d'erreur */
	private boolean etatOk;

	/** Compteur de réception radio. */
	private int compteurRF;

	private boolean modeMonoBoucle;

	/**
	 * Separate from groupeInitial and starts at 0. EtatSystemeEmission's groupeInitiale accessors
	 * use groupeInitial instead.
	 */
	private int groupeInitiale;

	private boolean modeInterne;

	private int typeAppareil;

	/**
	 * @return the memoryEmpty
	 */
	public boolean isMemoryEmpty() {
		return memoryEmpty;
	}

	/**
	 * @param memoryEmpty the memoryEmpty to set
	 */
	public void setMemoryEmpty(boolean memoryEmpty) {
		this.memoryEmpty = memoryEmpty;
	}

	/**
	 * @return the memoryFull
	 */
	public boolean isMemoryFull() {
		return memoryFull;
	}

	/**
	 * @param memoryFull the memoryFull to set
	 */
	public void setMemoryFull(boolean memoryFull) {
		this.memoryFull = memoryFull;
	}


	/**
	 * @return the modeCommute
	 */
	public boolean isModeCommute() {
		return modeCommute;
	}

	/**
	 * @param modeCommute the modeCommute to set
	 */
	public void setModeCommute(boolean modeCommute) {
		this.modeCommute = modeCommute;
	}

	/**
	 * @return the groupeInitial
	 */
	public int getGroupeInitial() {
		return groupeInitial;
	}

	/**
	 * @param groupeInitial the groupeInitial to set
	 */
	public void setGroupeInitial(int groupeInitial) {
		this.groupeInitial = groupeInitial;
	}

	/**
	 * @return the numeroPaquetEBCourant
	 */
	public int getNumeroPaquetEBCourant() {
		return numeroPaquetEBCourant;
	}

	/**
	 * Remise à zéro du numéro de paquet EB courant
	 */
	public void resetNumeroPaquetEBCourant() {
		numeroPaquetEBCourant = 0;
	}

	/**
	 * Augmentation du numero de paquet EB de 1, modulo 64.
	 */
	public void incrementeNumeroPaquetEBCourant() {
		// 63 wraps to 0.
		numeroPaquetEBCourant = (numeroPaquetEBCourant+1)&0x3F;
	}

	/**
	 * @return the numeroPaquetPCCourant
	 */
	public int getNumeroPaquetPCCourant() {
		return numeroPaquetPCCourant;
	}

	/**
	 * Remise à zéro du numéro de paquet PC.
	 */
	public void resetNumeroPaquetPCCourant() {
		numeroPaquetPCCourant = 0;
	}

	/**
	 * Augmentation du numero de paquet PC de 1, modulo 64.
	 */
	public void incrementeNumeroPaquetPcCourant() {
		numeroPaquetPCCourant = (numeroPaquetPCCourant +1)&0x3F;
	}

	/**
	 *  Remise à zéro des compteurs
	 */
	public void razDesCompteurs() { 
		// Only the PC counter is cleared. The EB counter and the received PC number keep their
		// values.
		numeroPaquetPCCourant = 0 ;
	}

	public int getDernierNumeroPaquetPCValide() {

		// With the counter at 0 this gives -1, and the mask turns it into 63.
		int dernierPaquetValide = numeroPaquetPCCourant -1;
		// le premier paquet PC est le 0, alors saut au N° 63
		dernierPaquetValide = dernierPaquetValide & 0X3F;

		return dernierPaquetValide;
	}

	/**
	 * @return the numeroPaquetPCRecu
	 */
	public int getNumeroPaquetPCRecu() {
		return numeroPaquetPCRecu;
	}

	/**
	 * @param numeroPaquetPCRecu the numeroPaquetPCRecu to set
	 */
	public void setNumeroPaquetPCRecu(int numeroPaquetPCRecu) {
		this.numeroPaquetPCRecu = numeroPaquetPCRecu;
	}

	/**
	 * @return the powerUp
	 */
	public boolean isPowerUp() {
		return powerUp;
	}

	/**
	 * @param powerUp the powerUp to set
	 */
	public void setPowerUp(boolean powerUp) {
		this.powerUp = powerUp;
	}

	/**
	 * @return the etatTransmission
	 */
	public EnumEtatTransmission getEtatTransmission() {
		return etatTransmission;
	}

	/**
	 * @param etatTransmission the etatTransmission to set
	 */
	public void setEtatTransmission(EnumEtatTransmission etatTransmission) {
		this.etatTransmission = etatTransmission;
	}

	/**
	 * @return the erreur1Boucle1
	 */
	public boolean isErreur1Boucle1() {
		return erreur1Boucle1;
	}

	/**
	 * @param erreur1Boucle1 the erreur1Boucle1 to set
	 */
	public void setErreur1Boucle1(boolean erreur1Boucle1) {
		this.erreur1Boucle1 = erreur1Boucle1;
	}

	/**
	 * @return the erreur1Boucle2
	 */
	public boolean isErreur1Boucle2() {
		return erreur1Boucle2;
	}

	/**
	 * @param erreur1Boucle2 the erreur1Boucle2 to set
	 */
	public void setErreur1Boucle2(boolean erreur1Boucle2) {
		this.erreur1Boucle2 = erreur1Boucle2;
	}

	/**
	 * @return the erreur2Boucle1
	 */
	public boolean isErreur2Boucle1() {
		return erreur2Boucle1;
	}

	/**
	 * @param erreur2Boucle1 the erreur2Boucle1 to set
	 */
	public void setErreur2Boucle1(boolean erreur2Boucle1) {
		this.erreur2Boucle1 = erreur2Boucle1;
	}

	/**
	 * @return the erreur2Boucle2
	 */
	public boolean isErreur2Boucle2() {
		return erreur2Boucle2;
	}

	/**
	 * @param erreur2Boucle2 the erreur2Boucle2 to set
	 */
	public void setErreur2Boucle2(boolean erreur2Boucle2) {
		this.erreur2Boucle2 = erreur2Boucle2;
	}

	/**
	 * @return the erreur3Boucle1
	 */
	public boolean isErreur3Boucle1() {
		return erreur3Boucle1;
	}

	/**
	 * @param erreur3Boucle1 the erreur3Boucle1 to set
	 */
	public void setErreur3Boucle1(boolean erreur3Boucle1) {
		this.erreur3Boucle1 = erreur3Boucle1;
	}

	/**
	 * @return the erreur3Boucle2
	 */
	public boolean isErreur3Boucle2() {
		return erreur3Boucle2;
	}

	/**
	 * @param erreur3Boucle2 the erreur3Boucle2 to set
	 */
	public void setErreur3Boucle2(boolean erreur3Boucle2) {
		this.erreur3Boucle2 = erreur3Boucle2;
	}

	/**
	 * @return the boucleEnCours
	 */
	public int getBoucleEnCours() {
		return boucleEnCours;
	}

	/**
	 * @param boucleEnCours the boucleEnCours to set
	 */
	public void setBoucleEnCours(int boucleEnCours) {
		this.boucleEnCours = boucleEnCours;
	}

	/**
	 * @return the etatOk
	 */
	public boolean isEtatOk() {
		return etatOk;
	}

	/**
	 * @param etatOk the etatOk to set
	 */
	public void setEtatOk(boolean etatOk) {
		this.etatOk = etatOk;
	}

	/**
	 * @return the compteurRF
	 */
	public int getCompteurRF() {
		return compteurRF;
	}

	/**
	 * @param compteurRF the compteurRF to set
	 */
	public void setCompteurRF(int compteurRF) {
		this.compteurRF = compteurRF;
	}

	/**
	 * @return the groupeInitiale
	 */
	public int getGroupeInitiale() {
		return groupeInitiale;
	}

	/**
	 * @param groupeInitiale the groupeInitiale to set
	 */
	public void setGroupeInitiale(int groupeInitiale) {
		this.groupeInitiale = groupeInitiale;
	}

	/**
	 * @return the modeInterne
	 */
	public boolean isModeInterne() {
		return modeInterne;
	}

	/**
	 * @param modeInterne the modeInterne to set
	 */
	public void setModeInterne(boolean modeInterne) {
		this.modeInterne = modeInterne;
	}

	/**
	 * @return the modeMonoBoucle
	 */
	public boolean isModeMonoBoucle() {
		return modeMonoBoucle;
	}

	/**
	 * @param modeMonoBoucle the modeMonoBoucle to set
	 */
	public void setModeMonoBoucle(boolean modeMonoBoucle) {
		this.modeMonoBoucle = modeMonoBoucle;
	}

	/**
	 * @return the typeAppareil
	 */
	public int getTypeAppareil() {
		return typeAppareil;
	}

	/**
	 * @param typeAppareil the typeAppareil to set
	 */
	public void setTypeAppareil(int typeAppareil) {
		this.typeAppareil = typeAppareil;
	}



}
