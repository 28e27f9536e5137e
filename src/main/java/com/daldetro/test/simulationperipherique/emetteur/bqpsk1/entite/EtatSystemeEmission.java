package com.daldetro.test.simulationperipherique.emetteur.bqpsk1.entite;

import org.apache.log4j.Logger;

/**
 *
 * Manage an array containing the state of each emitter
 *
 * */
public class EtatSystemeEmission {

    /** the logger for that class */
    private static final Logger LOGGER = Logger.getLogger(EtatSystemeEmission.class);

    /**
     * Only stored and returned. It does not limit the addresses the accessors accept.
     */
    private int nombreEmetteurPossible;
    /**
     * One slot per address from 0x21 to 0x6F (33..111), at index adresse - 0x21. Any other address
     * throws ArrayIndexOutOfBoundsException in every accessor below.
     */
    private final EtatUnEmetteur[] etatDesEmetteurs = new EtatUnEmetteur[79];

    /**
     * Every slot is filled here, so an address in range never reaches a null entry.
     */
    public EtatSystemeEmission() {
        for (int index = 0; index < 79; index++) {
            etatDesEmetteurs[index] = new EtatUnEmetteur();
        }

    }

    /**
     * @return the nombreEmetteurPossible
     */
    public int getNombreEmetteurPossible() {
        return nombreEmetteurPossible;
    }

    /**
     * @param nombreEmetteurPossible the nombreEmetteurPossible to set
     */
    public void setNombreEmetteurPossible(final int nombreEmetteurPossible) {
        this.nombreEmetteurPossible = nombreEmetteurPossible;
    }

    /**
     * @param adresse
     * @return the memoryEmpty
     */
    public boolean isMemoryEmpty(final int adresse) {
        // Address 0x21 is index 0 and address 0x6F is index 78.
        return etatDesEmetteurs[adresse - 0X21].isMemoryEmpty();
    }

    /**
     * @param adresse
     * @param memoryEmpty the memoryEmpty to set
     */
    public void setMemoryEmpty(final int adresse, final boolean memoryEmpty) {
        etatDesEmetteurs[adresse - 0X21].setMemoryEmpty(memoryEmpty);
    }

    /**
     * @param adresse
     * @return the memoryFull
     */
    public boolean isMemoryFull(final int adresse) {
        return etatDesEmetteurs[adresse - 0X21].isMemoryFull();
    }

    /**
     * @param adresse
     * @param memoryFull the memoryFull to set
     */
    public void setMemoryFull(final int adresse, final boolean memoryFull) {
        etatDesEmetteurs[adresse - 0X21].setMemoryFull(memoryFull);
    }

    /**
     * @param adresse
     * @return the modeCommute
     */
    public boolean isModeCommute(final int adresse) {
        return etatDesEmetteurs[adresse - 0X21].isModeCommute();
    }

    /**
     * @param adresse
     * @param modeCommute the modeCommute to set
     */
    public void setModeCommute(final int adresse, final boolean modeCommute) {
        etatDesEmetteurs[adresse - 0X21].setModeCommute(modeCommute);
    }

    /**
     * @param adresse
     * @return the groupeInitial
     */
    public int getGroupeInitial(final int adresse) {
        return etatDesEmetteurs[adresse - 0X21].getGroupeInitial();
    }

    /**
     * @param adresse
     * @param groupeInitial the groupeInitial to set
     */
    public void setGroupeInitial(final int adresse, final int groupeInitial) {
        etatDesEmetteurs[adresse - 0X21].setGroupeInitial(groupeInitial);
    }

    /**
     * @param adresse
     * @return le numero de paquet EB courant
     */
    public int getNumeroPaquetEBCourant(final int adresse) {
        return etatDesEmetteurs[adresse - 0X21].getNumeroPaquetEBCourant();
    }

    /**
     * Remise à zéro du numéro de paquet EB courant
     * @param adresse
     */
    public void resetNumeroPaquetEBCourant(final int adresse) {
        etatDesEmetteurs[adresse - 0X21].resetNumeroPaquetEBCourant();
    }

    /**
     * Augmentation du numero de paquet EB de 1, modulo 64.
     * @param adresse
     */
    public void incrementeNumeroPaquetEBCourant(final int adresse) {
           etatDesEmetteurs[adresse - 0X21].incrementeNumeroPaquetEBCourant();
    }

    /**
     * @param adresse
     * @return le numéro de paquet prévu dans la prochaine demande du PC
     */
    public int getNumeroPaquetPCCourant(final int adresse) {
        return etatDesEmetteurs[adresse - 0X21].getNumeroPaquetPCCourant();
    }

    /**
     * Remise à zéro du numéro de paquet PC.
     * @param adresse
     */
    public void resetNumeroPaquetPCCourant(final int adresse) {
        etatDesEmetteurs[adresse - 0X21].resetNumeroPaquetPCCourant();
    }

    /**
     * Augmentation du numero de paquet PC de 1, modulo 64.
     * @param adresse
     */
    public void incrementeNumeroPaquetPcCourant(final int adresse) {
        etatDesEmetteurs[adresse - 0X21].incrementeNumeroPaquetPcCourant();
    }

    /**
     *  Remise à zéro des compteurs
     */
    public void razDesCompteurs(final int adresse) {
        // Only the PC packet counter is cleared; the EB counter keeps its value.
        etatDesEmetteurs[adresse - 0X21].razDesCompteurs();
    }

    /**
     * One below the expected PC packet number, modulo 64: an expected 0 gives 63, and 5 gives 4.
     */
    public int getNumeroDernierPaquetPCValide(final int adresse) {
        return etatDesEmetteurs[adresse - 0X21].getDernierNumeroPaquetPCValide();
    }

    /**
     * Returns the value last given to setNumeroPaquetPCRecu, with no wrap applied.
     */
    public int getNumeroPaquetPCRecu(final int adresse) {
        return etatDesEmetteurs[adresse - 0X21].getNumeroPaquetPCRecu();
    }

    public void setNumeroPaquetPCRecu(final int adresse, final int numeroPaquetPCRecu) {
        etatDesEmetteurs[adresse - 0X21].setNumeroPaquetPCRecu(numeroPaquetPCRecu);
    }


    /**
     * @param adresse
     * @return the powerUp
     */
    public boolean isPowerUp(final int adresse) {
        return etatDesEmetteurs[adresse - 0X21].isPowerUp();
    }

    /**
     * @param adresse
     * @param powerUp the powerUp to set
     */
    public void setPowerUp(final int adresse, final boolean powerUp) {
        etatDesEmetteurs[adresse - 0X21].setPowerUp(powerUp);
    }

    /**
     * @param adresse
     * @return the etatTransmission
     */
    public EnumEtatTransmission getEtatTransmission(final int adresse) {
        // Every call logs at debug level, including the calls made by getStatusLiason and
        // getStatusRF.
        final EnumEtatTransmission etatTransmission = etatDesEmetteurs[adresse - 0X21].getEtatTransmission();
        if (LOGGER.isDebugEnabled()) {
            LOGGER.debug("transmission state of #" + adresse + " is " + etatTransmission);
        }
        return etatTransmission;
    }

    /**
     * @param adresse
     * @param etatTransmission the etatTransmission to set
     */
    public void setEtatTransmission(final int adresse, final EnumEtatTransmission etatTransmission) {
        if (LOGGER.isDebugEnabled()) {
            LOGGER.debug("set transmission state of #" + adresse + " to " + etatTransmission);
        }
        // A null state is stored as given. getStatusLiason then throws NullPointerException at its
        // switch.
        etatDesEmetteurs[adresse - 0X21].setEtatTransmission(etatTransmission);
    }

    /**
     * @param adresse
     * @return the boucleEnCours
     */
    public int getBoucleEnCours(final int adresse) {
        return etatDesEmetteurs[adresse - 0X21].getBoucleEnCours();
    }

    /**
     * @param adresse
     * @param boucleEnCours the boucleEnCours to set
     */
    public void setBoucleEnCours(final int adresse, final int boucleEnCours) {
        etatDesEmetteurs[adresse - 0X21].setBoucleEnCours(boucleEnCours);
    }

    /**
     * @param adresse
     * @return the compteurRF
     */
    public int getCompteurRF(final int adresse) {
        return etatDesEmetteurs[adresse - 0X21].getCompteurRF();
    }

    /**
     * @param adresse
     * @param compteurRF the compteurRF to set
     */
    public void setCompteurRF(final int adresse, final int compteurRF) {
        etatDesEmetteurs[adresse - 0X21].setCompteurRF(compteurRF);
    }

    /**
     * @param adresse
     * @return the etatOk
     */
    public boolean isEtatOk(final int adresse) {
        return etatDesEmetteurs[adresse - 0X21].isEtatOk();
    }

    /**
     * @param adresse
     * @param etatOk the etatOk to set
     */
    public void setEtatOk(final int adresse, final boolean etatOk) {
        etatDesEmetteurs[adresse - 0X21].setEtatOk(etatOk);
    }

    /**
     * @param adresse
     * @return the erreur1Boucle1
     */
    public boolean isErreur1Boucle1(final int adresse) {
        return etatDesEmetteurs[adresse - 0X21].isErreur1Boucle1();
    }

    /**
     * @param adresse
     * @param erreur1Boucle1 the erreur1Boucle1 to set
     */
    public void setErreur1Boucle1(final int adresse, final boolean erreur1Boucle1) {
        etatDesEmetteurs[adresse - 0X21].setErreur1Boucle1(erreur1Boucle1);
    }

    /**
     * @param adresse
     * @return the erreur2Boucle1
     */
    public boolean isErreur2Boucle1(final int adresse) {
        return etatDesEmetteurs[adresse - 0X21].isErreur2Boucle1();
    }

    /**
     * @param adresse
     * @param erreur2Boucle1 the erreur2Boucle1 to set
     */
    public void setErreur2Boucle1(final int adresse, final boolean erreur2Boucle1) {
        etatDesEmetteurs[adresse - 0X21].setErreur2Boucle1(erreur2Boucle1);
    }

    /**
     * @param adresse
     * @return the erreur3Boucle1
     */
    public boolean isErreur3Boucle1(final int adresse) {
        return etatDesEmetteurs[adresse - 0X21].isErreur3Boucle1();
    }

    /**
     * @param adresse
     * @param erreur3Boucle1 the erreur3Boucle1 to set
     */
    public void setErreur3Boucle1(final int adresse, final boolean erreur3Boucle1) {
        etatDesEmetteurs[adresse - 0X21].setErreur3Boucle1(erreur3Boucle1);
    }

    /**
     * @param adresse
     * @return the erreur1Boucle2
     */
    public boolean isErreur1Boucle2(final int adresse) {
        return etatDesEmetteurs[adresse - 0X21].isErreur1Boucle2();
    }

    /**
     * @param adresse
     * @param erreur1Boucle2 the erreur1Boucle2 to set
     */
    public void setErreur1Boucle2(final int adresse, final boolean erreur1Boucle2) {
        etatDesEmetteurs[adresse - 0X21].setErreur1Boucle2(erreur1Boucle2);
    }

    /**
     * @param adresse
     * @return the erreur2Boucle2
     */
    public boolean isErreur2Boucle2(final int adresse) {
        return etatDesEmetteurs[adresse - 0X21].isErreur2Boucle2();
    }

    /**
     * @param adresse
     * @param erreur2Boucle2 the erreur2Boucle2 to set
     */
    public void setErreur2Boucle2(final int adresse, final boolean erreur2Boucle2) {
        etatDesEmetteurs[adresse - 0X21].setErreur2Boucle2(erreur2Boucle2);
    }

    /**
     * @param adresse
     * @return the erreur3Boucle2
     */
    public boolean isErreur3Boucle2(final int adresse) {
        return etatDesEmetteurs[adresse - 0X21].isErreur3Boucle2();
    }

    /**
     * @param adresse
     * @param erreur3Boucle2 the erreur3Boucle2 to set
     */
    public void setErreur3Boucle2(final int adresse, final boolean erreur3Boucle2) {
        etatDesEmetteurs[adresse - 0X21].setErreur3Boucle2(erreur3Boucle2);
    }

    /**
     * @param adresse
     * @return the groupeInitial
     */
    public int getGroupeInitiale(final int adresse) {
        // Reads the same groupeInitial value as getGroupeInitial. EtatUnEmetteur's separate
        // groupeInitiale field is not reached from this class.
        return etatDesEmetteurs[adresse - 0X21].getGroupeInitial();
    }

    /**
     * @param adresse
     * @param groupeInitiale the groupeInitial to set
     */
    public void setGroupeInitiale(final int adresse, final int groupeInitiale) {
        // Writes groupeInitial, the same field as setGroupeInitial.
        etatDesEmetteurs[adresse - 0X21].setGroupeInitial(groupeInitiale);
    }

    /**
     * @param adresse
     * @return the modeInterne
     */
    public boolean isModeInterne(final int adresse) {
        return etatDesEmetteurs[adresse - 0X21].isModeInterne();
    }

    /**
     * @param adresse
     * @param modeInterne the modeInterne to set
     */
    public void setModeInterne(final int adresse, final boolean modeInterne) {
        etatDesEmetteurs[adresse - 0X21].setModeInterne(modeInterne);
    }

    /**
     * @param adresse
     * @return the modeMonoBoucle
     */
    public boolean isModeMonoBoucle(final int adresse) {
        return etatDesEmetteurs[adresse - 0X21].isModeMonoBoucle();
    }

    /**
     * @param adresse
     * @param modeMonoBoucle the modeMonoBoucle to set
     */
    public void setModeMonoBoucle(final int adresse, final boolean modeMonoBoucle) {
        etatDesEmetteurs[adresse - 0X21].setModeMonoBoucle(modeMonoBoucle);
    }

    /**
     * @param adresse
     * @return the typeAppareil
     */
    public int getTypeAppareil(final int adresse) {
        return etatDesEmetteurs[adresse - 0X21].getTypeAppareil();
    }

    /**
     * @param adresse
     * @param typeAppareil the typeAppareil to set
     */
    public void setTypeAppareil(final int adresse, final int typeAppareil) {
        etatDesEmetteurs[adresse - 0X21].setTypeAppareil(typeAppareil);
    }


    /**
     * From an address get the state of the corresponding emitter
     * @param adresse
     * @return the StatusLiaison to return
     */
    public StatusLiaison getStatusLiason(final int adresse) {
        final StatusLiaison statusLiaison = new StatusLiaison();

        // numero du dernier paquet valide
        final int dernierValide = getNumeroDernierPaquetPCValide(adresse);
        statusLiaison.setDernierPaquetValide(dernierValide);

        // numero du dernier paquet en defaut
        final int numeroPaquetEnDefaut =  getNumeroPaquetPCRecu(adresse);
        // The packet reported as faulty is the last PC number received, whatever it was.
        statusLiaison.setNumeroPaquetEnDefaut(numeroPaquetEnDefaut);

        // memoire
        if (isMemoryEmpty(adresse)) {
            statusLiaison.setMemoryEmpty();
        }
        if (isMemoryFull(adresse)) {
            statusLiaison.setMemoryFull();
        }

        statusLiaison.setPowerUp(isPowerUp(adresse));

        final EnumEtatTransmission etatTransmission = getEtatTransmission(adresse);
        if (LOGGER.isDebugEnabled()) {
            LOGGER.debug("transmission state for getStatusLiaison " + etatTransmission);
        }
        // A finished transmission, whether it succeeded or failed, also reports that no radio
        // transmission is in progress.
        switch (etatTransmission) {
        case AUCUNE:
            statusLiaison.setNoRadioTransmission();
            break;
        case EN_COURS:
            statusLiaison.setRadioTransmission();
            break;
        case TERMINE_ECHEC:
            statusLiaison.setNoRadioTransmission();
            statusLiaison.setRadioTransmissionFailed();
            break;
        case TERMINE_SUCCES:
            statusLiaison.setNoRadioTransmission();
            statusLiaison.setRadioTransmissionEndSucceed();
            break;
        default:
            throw new IllegalStateException("unknow transmission state " + etatTransmission);
        }

        // Only the switched-mode flag decides this. When it is false, mono-loop is reported and
        // isModeMonoBoucle is never consulted.
        if (isModeCommute(adresse)) {
            statusLiaison.setModeCommute();
        } else {
            statusLiaison.setModeMonoBoucle();
        }

        return statusLiaison;
    }

    /**
     * From an address get the RF state of the corresponding emitter
     * @param adresse
     * @return the StatusRF to return
     */
    public StatusRF getStatusRF(final int adresse) {

        final StatusRF statusRF = new StatusRF();

        // numero de la boucle en cours
        final int numeroBoucle = getBoucleEnCours(adresse);
        statusRF.setBoucleEnCours(numeroBoucle);

        // valeur du compteur RF
        final int compteurRF    = getCompteurRF(adresse);
        statusRF.setCompteurRF(compteurRF);

        // etat de la boucle
        if (isEtatOk(adresse)) {
            statusRF.setEBOK();
        }

        // Only EN_COURS sets this. Both finished states leave it clear.
        if (EnumEtatTransmission.EN_COURS.equals(getEtatTransmission(adresse))) {
            statusRF.setEmissionEnCours();
        }

        if (isErreur1Boucle1(adresse)) {
            statusRF.setErreur1Boucle1();
        }
        if (isErreur2Boucle1(adresse)) {
            statusRF.setErreur2Boucle1();
        }
        if (isErreur3Boucle1(adresse)) {
            statusRF.setErreur3Boucle1();
        }

        if (isErreur1Boucle2(adresse)) {
            statusRF.setErreur1Boucle2();
        }
        if (isErreur2Boucle2(adresse)) {
            statusRF.setErreur2Boucle2();
        }
        if (isErreur3Boucle2(adresse)) {
            statusRF.setErreur3Boucle2();
        }

        return statusRF;
    }

    /**
     * From an address get the Long state of the corresponding emitter
     * @param adresse
     * @return the StatusLong to return
     */
    public StatusLong getStatusLong(final int adresse) {
        // This builds fresh liaison and RF statuses, so every per-address read above runs again.
        final StatusLong statusLong = new StatusLong();

        statusLong.setStatusLiaison(getStatusLiason(adresse));
        statusLong.setStatusRF(getStatusRF(adresse));

        final int groupeInitial = getGroupeInitial(adresse);
        statusLong.setGroupeInitial(groupeInitial);

        if (isModeCommute(adresse)) {
            statusLong.setModeCommute();
        }
        // modeInterne defaults to false, so a new emitter reports external mode.
        if (!isModeInterne(adresse)) {
            statusLong.setModeEtxterne();
        }

        final int typeAppareil = getTypeAppareil(adresse);
        statusLong.setTypeAppareil(typeAppareil);

        return statusLong;
    }
}
