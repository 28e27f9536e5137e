/*
 * Keeps the state of one BQPSK1 transmitter session as named entries in the parameter store
 * inherited from AbstractSession. Each typed getter casts back what its setter stored under the
 * same string key. The accessors in the first block go through getParameterSync and
 * setParameterSync, which take a private mutex, while those from getStatusAutoRequeteData onward
 * call getParameter and setParameter directly. Frame counters are six-bit values that wrap from 63
 * to 0, and a boolean argument picks between the buffer and the transmitter counters. Getters that
 * return primitives unbox the stored object, so a null entry makes them throw
 * NullPointerException.
 */
package com.daldetro.peripherique.emetteur.bqpsk1.protocol.session;

import com.daldetro.commun.mixte.referenciel.emetteur.EnumTransmissionType;
import com.daldetro.commun.mixte.referenciel.emetteur.EnumTransmitterModel;
import com.daldetro.commun.mixte.service.event.IBusEventAsync;
import com.daldetro.commun.technical.framework.pattern.session.AbstractSession;
import com.daldetro.commun.technical.transport.ISesConnexion;
import com.daldetro.peripherique.emetteur.bqpsk1.protocol.ICommandListenerBQPSK1;
import com.daldetro.peripherique.emetteur.bqpsk1.protocol.StatusCount;
import com.daldetro.peripherique.emetteur.bqpsk1.protocol.command.request.data.AutorisationEmetteurRequeteDataBQPSK1;
import com.daldetro.peripherique.emetteur.bqpsk1.protocol.command.request.data.EmissionContinueRequeteDataBQPSK1;
import com.daldetro.peripherique.emetteur.bqpsk1.protocol.command.request.data.ModeFonctionnementRequeteDataBQPSK1;
import com.daldetro.peripherique.emetteur.bqpsk1.protocol.command.request.data.StatusAutoRequeteDataBQPSK1;
import com.daldetro.peripherique.emetteur.bqpsk1.protocol.command.request.data.TransmissionRfRequeteDataBQPSK1;
import com.daldetro.peripherique.emetteur.bqpsk1.protocol.command.request.data.TransparenceRsRequeteDataBQPSK1;
import com.daldetro.peripherique.emetteur.bqpsk1.protocol.command.response.IReponseDataBQPSK1;
import com.daldetro.peripherique.emetteur.bqpsk1.protocol.command.response.data.PaquetReponseEnteteDataBQPSK1;

/**
 * Has no state of its own apart from the mutex and the opened flag; every other value sits in the
 * inherited parameter store under one of the keys below.
 */
public class SessionBQPSK1 extends AbstractSession implements ISessionBQPSK1 {

    /**
     * Each constant below is the key of one session entry, and the keys must stay distinct, since
     * two accessors sharing a key would overwrite each other's value. Values are stored boxed, so
     * each getter's cast must match the type its setter stores.
     */
    private static final String BUS_EVENT = "BusEvent";

    private static final String RAW_DATA = "rawData";

    private static final String RAW_COMMAND_TYPE = "rawCommandType";

    private static final String TRANSMISSION_TYPE = "transmissionType";

    private static final String TRANSMITTER_MODEL = "transmitterModel";

    private static final String COMMAND_TIMEOUT = "commandTimeout";

    private static final String ADRESSE_EMETTEUR_EN_TRANSPARENCE = "adresseEmetteurEnTransparence";

    /**
     * True si la réception d'un mauvais paquet doit être ignoré.
     */
    private static final String IGNORE_MAUVAIS_PAQUET = "ignoreMauvaisPaquet";

    private static final String EMISSION_CONTINUE = "emissionCOntinue";

    private static final String MODE_FONCTIONNEMENT = "modeFonctionnement";

    private static final String AUTORISATION_EMETTEUR_DATA = "autorisationEmetteurData";

    private static final String NUMERO_PAQUET_PCREPONSE = "numeroPaquetPCReponse";

    private static final String TRANSPARENCE_RS = "transparenceRs";

    private static final String COMMAND_IDENTIFIER = "CommandIdentifier";

    private static final String STATUS_COUNT = "StatusCount";

    private static final String TRANSMISSION_RF_DATA = "TransmissionRfData";

    private static final String DATA_POUR_BUFFER = "DataPourBuffer";

    private static final String REPONSE_TRAITED = "ReponseTraited";

    private static final String COMMAND_LISTENER = "CommandListener";

    private static final String REPONSE_DATA = "ReponseData";

    private static final String CAN_EXECUTE_FLAG = "CanExecuteFlag";

    private static final String CONNEXION = "Connexion";

    private static final String DATA = "Data";

    private static final String LONGUEUR_PAQUET = "LongueurPaquet";

    private static final String COUNTER_PC_WITH_BUFFER = "CounterPCWithBuffer";
    
    private static final String COUNTER_PC_WITH_TRANSMITTER = "CounterPCWithTransmitter";

    private static final String COUNTER_BUFFER = "CounterBuffer";
    
    private static final String COUNTER_TRANSMITTER = "CounterTransmitter";

    private static final String PAQUET_ENETE_DATA = "PaquetEnteteData";

    private static final String COUNTER_BUFFER_RX = "CounterBufferReceived";

    private static final String DERNIER_BLOC = "dernierBloc";

    private static final String STATUS_AUTO_DATA = "statusAutoParam";

    private static final String ADDRESSE_DESTINATAIRE = "adresseDestinataire";

    private static final String ADDRESSE_EXPEDITEUR = "adresseExpediteur";

    private static final String MODE_BUFFER = "modeBuffer";

    /**
     * Lock taken by the Sync accessors, setOpened and incrementeCompteurTramePC. Java monitors are
     * reentrant, so a thread that already holds it can call the Sync accessors again without
     * blocking on itself.
     */
    private final Object mutex = new Object();

    // etat de la connection en local
    private volatile boolean opened = false;

    /*----------------------------------------------------------
     *------------- Setter synchronized Methods ---------------
     -----------------------------------------------------------*/

    public Object getParameterSync(String key) {

        Object parameter;
        // Reading under the mutex means this read cannot fall between the read and the write of
        // incrementeCompteurTramePC, which holds the same lock across both.
        synchronized (mutex) {
            parameter = getParameter(key);
        }
        return parameter;
    }

    public void setParameterSync(String key, Object value) {
        synchronized (mutex) {
            setParameter(key, value);
        }
    }


    /*----------------------------------------------------------
     *------------------ Standard Methods --------------------
     -----------------------------------------------------------*/

    @Override
    public void setOpened(boolean opened) {
        // Writes take the mutex, but isOpened and isClosed read without it; because the field is
        // volatile, those readers still see the latest value written.
        synchronized (mutex) {
            this.opened = opened;
        }
    }

    @Override
    public boolean isOpened() {
        // isClosed is always the exact negation of this value, so the session is never both open
        // and closed.
        return opened;
    }

    @Override
    public boolean isClosed() {
        return !opened;
    }


    @Override
    public void setConnexion(ISesConnexion connexion) {
        setParameterSync(CONNEXION, connexion);
    }

    @Override
    public ISesConnexion getConnexion() {
        // The cast holds only while setConnexion is the sole writer of this key; a value of any
        // other type stored here would throw ClassCastException.
        return (ISesConnexion) getParameterSync(CONNEXION);
    }
    
    @Override
    public PaquetReponseEnteteDataBQPSK1 getPaquetEnteteData() {
        return (PaquetReponseEnteteDataBQPSK1) getParameterSync(PAQUET_ENETE_DATA);
    }

    @Override
    public void setPaquetEnteteData(PaquetReponseEnteteDataBQPSK1 paquetEnteteDataBQPSK1) {
        setParameterSync(PAQUET_ENETE_DATA, paquetEnteteDataBQPSK1);
    }

    @Override
    public int getCompteurTramePC(boolean buffer) {
        // true reads the PC counter kept for the buffer, and false reads the one kept for the
        // transmitter. Unboxing a missing entry throws NullPointerException, so setCompteurTramePC
        // must run before the first read.
        return (Integer) getParameterSync(buffer ? COUNTER_PC_WITH_BUFFER : COUNTER_PC_WITH_TRANSMITTER);
    }

    @Override
    public int getCompteurTramePCPrecedent(boolean buffer) {
        Integer counter = (Integer) getParameterSync(buffer ? COUNTER_PC_WITH_BUFFER : COUNTER_PC_WITH_TRANSMITTER);
        // Steps back one and keeps the low six bits, so the result wraps within 0..63: a counter
        // at 10 gives 9, and a counter at 0 gives -1 & 63 = 63. Nothing is written back.
        return ((counter - 1) & 0x3F);
    }

    @Override
    public void incrementeCompteurTramePC(boolean buffer) {
        // The lock covers both the read and the write, so no other Sync access can land between
        // them. Reentrancy lets the nested getParameterSync and setParameterSync calls take the
        // same mutex.
        synchronized (mutex) {
            // Masking with 0x3F keeps the counter in 0..63: 62 becomes 63, and 63 becomes 64 & 63
            // = 0.
            int nouveau = ((getCompteurTramePC(buffer) + 1) & 0x3F);
            setCompteurTramePC(nouveau, buffer);
        }
    }

    @Override
    public void setCompteurTramePC(int nouveau, boolean buffer) {
        // Unlike the increment methods, this setter applies no 0x3F mask, so getCompteurTramePC
        // returns exactly the value passed here.
        setParameterSync(buffer ? COUNTER_PC_WITH_BUFFER : COUNTER_PC_WITH_TRANSMITTER, nouveau);
    }

    @Override
    public int getCompteurTrameBuffer(boolean buffer) {
        return (Integer) getParameterSync(buffer ? COUNTER_BUFFER : COUNTER_TRANSMITTER);
    }

    @Override
    public void incrementeCompteurTrameBuffer(boolean buffer) {
    	// Uses the same six-bit wrap as the PC counter, here on the buffer or transmitter counter.
    	// The read and the write each take the mutex separately, and no lock is held across both.
    	int nouveau = ((getCompteurTrameBuffer(buffer) + 1) & 0x3F);
        setCompteurTrameBuffer(nouveau, buffer);
    }

    @Override
    public void setCompteurTrameBuffer(int numeroPaquet, boolean buffer) {
        // Stores the number unmasked, exactly as it was passed in.
        setParameterSync(buffer ? COUNTER_BUFFER : COUNTER_TRANSMITTER, numeroPaquet);
    }

    @Override
    public void setCompteurTrameBufferReceived(int numeroPaquet) {setParameterSync(COUNTER_BUFFER_RX, numeroPaquet);}

    @Override
    public int getCompteurTrameBufferReceived() {
        return (Integer) getParameterSync(COUNTER_BUFFER_RX);
    }
    
    @Override
    public void setLongueurPaquet(int longueurPaquet) {
        setParameterSync(LONGUEUR_PAQUET, longueurPaquet);
    }

    @Override
    public int getLongueurPaquet() {
        // Casting Object to int unboxes through Integer, so this entry must hold an Integer; a
        // null entry throws NullPointerException.
        return (int) getParameterSync(LONGUEUR_PAQUET);
    }

    @Override
    public byte[] getDataReceived() {
        return (byte[]) getParameterSync(DATA);
    }

    @Override
    public void setDataReceived(byte[] dataFrame) {
        setParameterSync(DATA, dataFrame);
    }

    @Override
    public boolean getCanExecuteCommand() {
        // Unboxes the stored Boolean, so setCanExecuteCommand must have run before this is read.
        return (boolean) getParameterSync(CAN_EXECUTE_FLAG);
    }

    @Override
    public void setCanExecuteCommand(boolean canExecute) {
        setParameterSync(CAN_EXECUTE_FLAG, canExecute);
    }

    @Override
    public void setReponseData(IReponseDataBQPSK1 reponseBQPSK1) {
        setParameterSync(REPONSE_DATA, reponseBQPSK1);
    }

    @Override
    public IReponseDataBQPSK1 getReponseData() {
        return (IReponseDataBQPSK1) getParameterSync(REPONSE_DATA);
    }

    @Override
    public ICommandListenerBQPSK1 getCommandListener() {
        return (ICommandListenerBQPSK1) getParameterSync(COMMAND_LISTENER);
    }

    @Override
    public void setCommandListener(ICommandListenerBQPSK1 commandListener) {
        setParameterSync(COMMAND_LISTENER, commandListener);
    }

    @Override
    public boolean getReponseTraitee() {
        // Unboxes the stored Boolean, so setReponseTraitee must have run before this is read.
        return (boolean) getParameterSync(REPONSE_TRAITED);
    }

    @Override
    public void setReponseTraitee(boolean traited) {
        setParameterSync(REPONSE_TRAITED, traited);
    }

    @Override
    public byte[] getDataPourBuffer() {
        return (byte[]) getParameterSync(DATA_POUR_BUFFER);
    }

    @Override
    public void setDataPourBuffer(byte[] paquetData) {
        setParameterSync(DATA_POUR_BUFFER, paquetData);
    }

    @Override
    public TransmissionRfRequeteDataBQPSK1 getTransmissionRfRequeteData() {
        return (TransmissionRfRequeteDataBQPSK1) getParameterSync(TRANSMISSION_RF_DATA);
    }

    @Override
    public void setTransmissionRfRequeteData(TransmissionRfRequeteDataBQPSK1 transmissionRfParam) {
        setParameterSync(TRANSMISSION_RF_DATA, transmissionRfParam);
    }
    
    @Override
    public StatusCount getStatusCount() {
        return (StatusCount) getParameterSync(STATUS_COUNT);
    }

    @Override
    public void setStatusCount(StatusCount statusCount) {
        setParameterSync(STATUS_COUNT, statusCount);
    }

    @Override
    public int getCommandIdentifier() {
        // Unboxes through Integer; a null entry throws NullPointerException.
        return (int) getParameterSync(COMMAND_IDENTIFIER);
    }

    @Override
    public void setCommandIdentifier(int commandIdentifier) {
        setParameterSync(COMMAND_IDENTIFIER, commandIdentifier);
    }

    @Override
    public boolean isDernierBloc() {
        return (boolean) getParameterSync(DERNIER_BLOC);
    }

    @Override
    public void setDernierBloc(boolean dernierBloc) {
        setParameterSync(DERNIER_BLOC, dernierBloc);
    }


    /*----------------------------------------------------------
    *------------------ Standard Methods --------------------
    -----------------------------------------------------------*/

    @Override
    public StatusAutoRequeteDataBQPSK1 getStatusAutoRequeteData() {
        // From here to the end of the class, accessors call getParameter and setParameter directly
        // and do not take the mutex, unlike the block above.
        return (StatusAutoRequeteDataBQPSK1) this.getParameter(STATUS_AUTO_DATA);
    }

    @Override
    public void setStatusAutoRequeteData(StatusAutoRequeteDataBQPSK1 statusAutoRequeteDataBQPSK1) {
        this.setParameter(STATUS_AUTO_DATA, statusAutoRequeteDataBQPSK1);
    }

    @Override
    public int getAdresseDestinataire() {
        // Unboxes the stored Integer, so a null entry throws NullPointerException.
        return (int) getParameter(ADDRESSE_DESTINATAIRE);
    }

    @Override
    public void setAdresseDestinataire(int adresseDestinataire) {
        setParameter(ADDRESSE_DESTINATAIRE, adresseDestinataire);
    }

    @Override
    public int getAdresseExpediteur() {
        return (int) getParameter(ADDRESSE_EXPEDITEUR);
    }

    @Override
    public void setAdresseExpediteur(int adresseExpediteur) {
        setParameter(ADDRESSE_EXPEDITEUR, adresseExpediteur);
    }

    @Override
    public TransparenceRsRequeteDataBQPSK1 getTransparenceRsRequeteData() {
        return (TransparenceRsRequeteDataBQPSK1) getParameter(TRANSPARENCE_RS);
    }

    @Override
    public void setTransparenceRsRequeteData(TransparenceRsRequeteDataBQPSK1 transparenceRsRequeteData) {
        setParameter(TRANSPARENCE_RS, transparenceRsRequeteData);
    }

    @Override
    public int getNumeroPaquetPCDansReponse() {
        // Unboxes the stored Integer, so setNumeroPaquetPCDansReponse must have run before this is
        // read.
        return (int) getParameter(NUMERO_PAQUET_PCREPONSE);
    }

    @Override
    public void setNumeroPaquetPCDansReponse(int numeroPaquetPC) {
        setParameter(NUMERO_PAQUET_PCREPONSE, numeroPaquetPC);
    }


    @Override
    public AutorisationEmetteurRequeteDataBQPSK1 getAutorisationEmetteurRequeteData() {
        return (AutorisationEmetteurRequeteDataBQPSK1) getParameter(AUTORISATION_EMETTEUR_DATA);
    }

    @Override
    public void setAutorisationEmetteurRequeteData(AutorisationEmetteurRequeteDataBQPSK1 autorisationEmetteurRequeteData) {
        setParameter(AUTORISATION_EMETTEUR_DATA, autorisationEmetteurRequeteData);
    }

    @Override
    public ModeFonctionnementRequeteDataBQPSK1 getModeFonctionnementRequeteData() {
        return (ModeFonctionnementRequeteDataBQPSK1) getParameter(MODE_FONCTIONNEMENT);
    }

    @Override
    public void setModeFonctionnementRequeteData(ModeFonctionnementRequeteDataBQPSK1 modeFonctionnementRequeteData) {
        setParameter(MODE_FONCTIONNEMENT, modeFonctionnementRequeteData);
    }

    @Override
    public EmissionContinueRequeteDataBQPSK1 getEmissionContinueRequeteData() {
        return (EmissionContinueRequeteDataBQPSK1) getParameter(EMISSION_CONTINUE);
    }

    @Override
    public void setEmissionContinueRequeteData(EmissionContinueRequeteDataBQPSK1 emissionContinueRequeteData) {
        setParameter(EMISSION_CONTINUE, emissionContinueRequeteData);
    }

    @Override
    public boolean getIgnoreMauvaisPaquet() {
        // Unboxes the stored Boolean, so setIgnoreMauvaisPaquet must have run before this is read.
        return (boolean) getParameter(IGNORE_MAUVAIS_PAQUET);
    }

    @Override
    public void setIgnoreMauvaisPaquet(boolean ignoreMauvaisPaquet) {
        setParameter(IGNORE_MAUVAIS_PAQUET, ignoreMauvaisPaquet);
    }

    @Override
    public void setEnTransparence(int adresseEmetteurDestinataire) {
        setParameter(ADRESSE_EMETTEUR_EN_TRANSPARENCE, adresseEmetteurDestinataire);
    }

    @Override
    public int getEnTransparence() {
        // Unlike the other getters, this one passes -1 as the default argument of the two-argument
        // getParameter for this entry.
        return (int) getParameter(ADRESSE_EMETTEUR_EN_TRANSPARENCE, -1);
    }

    @Override
    public EnumTransmitterModel getTransmitterModel() {
        return (EnumTransmitterModel) getParameter(TRANSMITTER_MODEL);
    }

    @Override
    public EnumTransmissionType getTransmittionType() {
        return (EnumTransmissionType) getParameter(TRANSMISSION_TYPE);
    }

    @Override
    public void setTransmissionType(EnumTransmissionType transmissionType) {
        setParameter(TRANSMISSION_TYPE, transmissionType);
    }

    @Override
    public void setTransmitterModel(EnumTransmitterModel transmitterModel) {
        setParameter(TRANSMITTER_MODEL, transmitterModel);
    }

    @Override
    public long getCommandTimeout() {
        // The cast to long needs a Long in the store. setCommandTimeout supplies one by autoboxing
        // its long argument; an Integer stored under this key would throw ClassCastException.
        return (long) getParameter(COMMAND_TIMEOUT);
    }

    @Override
    public void setCommandTimeout(long commandTimeout) {
        setParameter(COMMAND_TIMEOUT, commandTimeout);

    }

    @Override
    public boolean getRecipientAddressChange(int currentRecipientAddress) {
        // Relies on setParameter returning the value it replaces, so the current address is stored
        // and the old one obtained in one step. Example: a first call with 5 finds null and
        // returns true, a second call with 5 returns false, and a call with 7 then returns true
        // and leaves 7 stored. The key is a literal used by no other accessor.
        Integer previous = (Integer) setParameter("previousRecipientAddress", currentRecipientAddress);
        // previous is unboxed for the comparison with an int, so values are compared rather than
        // Integer identities; null is checked first because unboxing it would throw.
        return previous == null ? true : previous != currentRecipientAddress;
    }

    @Override
    public void setRawCommandType(int commandType) {
        setParameter(RAW_COMMAND_TYPE, commandType);
    }

    @Override
    public int getRawCommandType() {
        // Unboxes the stored Integer, so setRawCommandType must have run before this is read.
        return (int) getParameter(RAW_COMMAND_TYPE);
    }

    @Override
    public void setRawCommandData(byte[] data) {
        setParameter(RAW_DATA, data);
    }

    @Override
    public byte[] getRawCommandData() {
        // Returns whatever setRawCommandData last stored under this key, with no lock taken.
        return (byte[]) getParameter(RAW_DATA);
    }

    @Override
    public void setModeBuffer(boolean modeBuffer) {
        setParameter(MODE_BUFFER, modeBuffer);
    }

    @Override
    public boolean isModeBuffer() {
        // Unboxes the stored Boolean, so setModeBuffer must have run before this is read.
        return (boolean) getParameter(MODE_BUFFER);
    }

    @Override
    public void setBusEvent(IBusEventAsync busEvent) {
        setParameter(BUS_EVENT, busEvent);
    }

    @Override
    public IBusEventAsync getBusEvent() {
        // The cast holds only while setBusEvent is the sole writer of this key; a value of any
        // other type stored here would throw ClassCastException.
        return (IBusEventAsync) getParameter(BUS_EVENT);
    }
}
