/*
 * Holds the state shared while requests are handled: request fields (type, PC packet number,
 * checksum, frame, reply), buffer and transparence flags, automatic status settings and a FIFO of
 * bytes to transmit. Per-transceiver counters and states live in one EtatSystemeEmission. The
 * counter methods index it by adresseDestinataire, so that address must be set before counters are
 * read, incremented or reset. The bulk setters apply one value to every address from 33 to 111,
 * and the feedback callback is only stored here for other code to fetch.
 */
package com.daldetro.test.simulationperipherique.emetteur.bqpsk1.entite;

import com.daldetro.test.simulationperipherique.emetteur.bqpsk1.service.ITransmistterQPSKDeviceFeedBack;

import java.util.Deque;
import java.util.LinkedList;

import org.apache.log4j.Logger;

public class TraiteRequeteSession {

    private static final Logger LOGGER = Logger.getLogger(TraiteRequeteSession.class);
    
    // flag pour savoir si on est en mode buffer ou commande
    private boolean modeBuffer;
    
    /**
     * Created once and never replaced, so what setModeBuffer and the bulk setters write lasts as
     * long as this object.
     */
    private final EtatSystemeEmission etatSystemeEmission = new EtatSystemeEmission(); 
    
    // les données strippé à transmettre
    private final Deque<Byte> dataQue = new LinkedList<Byte>();
    
    // flag pour savoir si on est en transparence de réseau
    private boolean enTransparenceRS;
    
    // adresse du destinataire pour la transparence de réseau
    private int adresseDestinataireEnTransparence;
    
    // les données à envoyer
    private byte[] dataFrame;
    
    // adresse du destinataire
    private int adresseDestinataire;
    
    private byte[] reponse;
    
    // flag pour l'envoi du nack de niveau bas
    private boolean envoiNackBasNiveau;
    
    // type de la requete en cours
    private int typeRequete;
    
    // numero du paquet PC en cours
    private int numeroPaquetPC;
    
    // checksum du paquet PC
    private int checkSumPaquetPc;
    
    // callback vers le device
    private ITransmistterQPSKDeviceFeedBack feedBack;

    private boolean razDesCompteur;
    
    // flag pour savoir si des reponses automatiques devront etre faites 
    private boolean reponseAutoBuffer;
    
    private int adresseDestinataireStatusAuto;
    
    /**
     * The automatic status address, flag and period in milliseconds are only stored here for other
     * code to read.
     */
    private boolean statusAutoEnabled;
    
    private int statusAutoPeriodMs;
    
    public void setDataFrame(byte[] dataFrame) {
        this.dataFrame = dataFrame;
    }
    
    public byte[] getDataFrame() {
        return dataFrame;
    }
    
    public void setAdresseDestinataire(int adresseDestinataire) {
        this.adresseDestinataire = adresseDestinataire;
    }
    
    public int getAdresseDestinataire() {
        return adresseDestinataire;
    }
    
    public void setReponse(byte[] reponse) {
        this.reponse = reponse;
    }
    
    public byte[] getReponse() {
        return reponse;
    }
    
    public boolean isEnvoiNackBasNiveau() {
        return envoiNackBasNiveau;
    }
    
    public void setEnvoiNackBasNiveau(boolean envoiNackBasNiveau) {
        this.envoiNackBasNiveau = envoiNackBasNiveau;
    }
    
    public void setTypeRequete(int typeRequete) {
        this.typeRequete = typeRequete;
    }
    
    public void setNumeroPaquetPC(int numeroPaquetPC) {
        this.numeroPaquetPC = numeroPaquetPC;
    }
    
    public int getNumeroPaquetPC() {
        return numeroPaquetPC;
    }
    
    public int getTypeRequete() {
        return typeRequete;
    }
    
    public void setCheckSumPaquetPc(int checkSumPaquetPc) {
        this.checkSumPaquetPc = checkSumPaquetPc;
    }
    
    public int getCheckSumPaquetPc() {
        return checkSumPaquetPc;
    }
    
    /**
     * The address is stored before the flag is raised; setNonTransparenceRS only lowers the flag,
     * so the last address can still be read afterwards.
     */
    public void setEnTransparenceRS(int pAdresseDestinataireEnTransparence) {
        adresseDestinataireEnTransparence = pAdresseDestinataireEnTransparence;
        enTransparenceRS = true;
    }
    
    public void setNonTransparenceRS() {
        enTransparenceRS = false;
    }
    
    public int getAdresseDestinataireEnTransparence() {
        return adresseDestinataireEnTransparence;
    }
    
    public boolean isEnTransparenceRS() {
        return enTransparenceRS;
    }
    
    /**
     * When on, address 33 becomes type 4 in internal mode and every address from 34 to 111 is
     * reset to type 0, not internal. When off, only address 34 is set (type 0, internal) and the
     * others keep their values, so turning it off after it was on leaves 33 at type 4.
     */
    public void setModeBuffer(boolean modeBuffer) {
        this.modeBuffer = modeBuffer;
        if (modeBuffer) {
            etatSystemeEmission.setTypeAppareil(33, 4);
            etatSystemeEmission.setModeInterne(33, true);
            for (int adresse= 34; adresse <= 111; adresse++) {
                etatSystemeEmission.setTypeAppareil(adresse, 0);
                etatSystemeEmission.setModeInterne(adresse, false);
            }
        } else {
            etatSystemeEmission.setTypeAppareil(34, 0);
            etatSystemeEmission.setModeInterne(34, true);
        }
    }

    public boolean isModeBuffer() {
        return modeBuffer;
    }
    
    /**
     * The counter read in the message comes after the increment, so the new value is logged; the
     * isDebugEnabled guard skips building the string when debug is off.
     */
    public void incrementeNumeroPaquetEBCourant() {
        etatSystemeEmission.incrementeNumeroPaquetEBCourant(adresseDestinataire);
        if (LOGGER.isDebugEnabled()) {
            LOGGER.debug("incremente compteur EB "+getNumeroPaquetEBCourant());
        }
    }
    
    public int getNumeroPaquetEBCourant() {
        return etatSystemeEmission.getNumeroPaquetEBCourant(adresseDestinataire);
    }
    
    /**
     * Only the current adresseDestinataire is passed to the reset, so it must be set first.
     */
    public void razDesCompteurs() {
        if (LOGGER.isDebugEnabled()) {
            LOGGER.debug("raz des compteurs");
        }
        etatSystemeEmission.razDesCompteurs(adresseDestinataire);
    }
    
    public int getNumeroPaquetPcCourant() {
        return etatSystemeEmission.getNumeroPaquetPCCourant(adresseDestinataire);
    }
    
    public void incrementeNumeroPaquetPcCourant() {
        etatSystemeEmission.incrementeNumeroPaquetPcCourant(adresseDestinataire);
        if (LOGGER.isDebugEnabled()) {
            LOGGER.debug("incremente compteur PC "+getNumeroPaquetPcCourant());
        }
    }
    
    /**
     * Returns 33 only when buffer mode is on and transparence is off; every other case gives 34,
     * for example buffer mode with transparence.
     */
    public int getAdresseExpediteur() {
        int adresseExpediteur = 0;
        if (modeBuffer && !enTransparenceRS) {
            adresseExpediteur = 33; 
        } else {
            adresseExpediteur = 34;
        }
        return adresseExpediteur;
    }
    
    public EtatSystemeEmission getEtatSystemeEmission() {
        return etatSystemeEmission;
    }
    
    public EnumEtatTransmission getEtatTransmission() {
        return etatSystemeEmission.getEtatTransmission(adresseDestinataire);
    }
    
    public void setFeedBack(ITransmistterQPSKDeviceFeedBack feedBack) {
        this.feedBack = feedBack;
    }
    
    public ITransmistterQPSKDeviceFeedBack getFeedBack() {
        return feedBack;
    }

    public boolean isRazDesCompteur() {
        return razDesCompteur;
    }

    public void setRazDesCompteur(boolean razDesCompteur) {
        this.razDesCompteur = razDesCompteur;
    }

    public boolean isReponseAutoBuffer() {
        return reponseAutoBuffer;
    }

    public void setReponseAutoBuffer(boolean reponseAutoBuffer) {
        this.reponseAutoBuffer = reponseAutoBuffer;
    }
    
    /**
     * Sweeps addresses 33 to 111 inclusive, 79 transceivers, giving each the same power state.
     */
    public void setPowerUp(boolean powerUp) {
        for (int adresseTransceiver=33;adresseTransceiver<=111;adresseTransceiver++) {
            etatSystemeEmission.setPowerUp(adresseTransceiver, powerUp);
        }
    }
    
    /**
     * Same 79-address sweep as setPowerUp.
     */
    public void setEtatOk(boolean etatOk) {
        for (int adresseTransceiver=33;adresseTransceiver<=111;adresseTransceiver++) {
            etatSystemeEmission.setEtatOk(adresseTransceiver, etatOk);
        }
    }
    
    /**
     * Same 79-address sweep; reading back through getEtatTransmission uses only
     * adresseDestinataire.
     */
    public void setEtatTransmission(EnumEtatTransmission etatTransmission) {
        for (int adresseTransceiver=33;adresseTransceiver<=111;adresseTransceiver++) {
            etatSystemeEmission.setEtatTransmission(adresseTransceiver, etatTransmission);
        }
    }
    
    /**
     * The length bytes from offset are appended in order to the tail of the queue.
     */
    public void addDataToTransmit(byte[] pDataFrame, int offset, int length) {
        // If offset plus length passes the array end, ArrayIndexOutOfBoundsException is thrown
        // after the earlier bytes are already queued; a length of 0 or less adds nothing.
        for (int index = offset; index < offset + length; index++) {
            dataQue.add(Byte.valueOf(pDataFrame[index]));
        }
    }
    
    /**
     * Removes and returns the oldest byte, or null when the queue is empty, so callers must check
     * for null before unboxing.
     */
    public Byte pollDataQue() {
        return dataQue.pollFirst();
    }
    
    /**
     * Drops every byte still waiting, so the next poll returns null until new data is added.
     */
    public void clearDataQue() {
        dataQue.clear();
    }

    public void setAdresseDestinataireStatusAuto(int adresseDestinataireStatusAuto) {
        this.adresseDestinataireStatusAuto = adresseDestinataireStatusAuto;
    }

    public void setStatusAutoEnabled(boolean statusAutoEnabled) {
        this.statusAutoEnabled = statusAutoEnabled;
    }

    public void setStatusAutoPeriod(int pstatusAutoPeriodMs) {
        this.statusAutoPeriodMs = pstatusAutoPeriodMs;
    }
    
    public int getAdresseDestinataireStatusAuto() {
        return adresseDestinataireStatusAuto;
    }
    
    public boolean isStatusAutoEnabled() {
        return statusAutoEnabled;
    }
    
    public int getStatusAutoPeriodMs() {
        return statusAutoPeriodMs;

    }

}
