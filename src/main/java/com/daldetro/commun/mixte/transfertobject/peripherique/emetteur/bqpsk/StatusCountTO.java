package com.daldetro.commun.mixte.transfertobject.peripherique.emetteur.bqpsk;

import com.daldetro.commun.mixte.transfertobject.TORuntimeException;

import java.io.Serializable;

/**
 * <B>
 * Compteurs de statut de l'emetteur BQPSK : NAK graves, NAK,
 * liaison COM et transport PC.
 * </B> <P>
 * 
 */
public class StatusCountTO implements Serializable, Cloneable {
    /**
     * Fixed so that instances serialized before a field change still deserialize. Adding an int
     * counter keeps the stream compatible, and the new field reads back as 0 from older data.
     * Changing this value makes every earlier stream fail with InvalidClassException.
     */
    private static final long serialVersionUID = -7300142269803141739L;

    /** 
     * Nombre de NAK grave recu pour les statistiques 
     */
    protected int nackGraveCount = 0;

    /** 
     * Reasons for sending a NAK: Bad packet for current mode 
     */
    protected int nackGraveBadPaquetForModeCourantCount = 0;
    
    /** 
     * Reasons for sending a NAK: Bad data field in packet
     */
    protected int nackGraveBadChampsDataDansPaquetCount = 0;
    
    
    /** 
     * Reasons for sending a NAK: Error Instruction Queuing
     */
    protected int nackGraveErreurIQCount = 0;
    
    /** 
     * Reasons for sending a NAK: packet received is unknown
     */
    protected int nackGraveTypePaquetInconnuCount = 0;
    
    /** 
     * Reasons for sending a NAK: hardware problem
     */
    protected int nackGraveProblemeMaterielCount = 0;
    
    /** 
     * Reasons for sending a NAK: Memory overflow
     */
    protected int nackGraveMemoryOverflowCount = 0;
    
    /** 
     * Nombre de NACK recu pour les statistiques 
     */
    protected int nackCount = 0;
    
    // ***********************
    // * pour la COM
    // ************************

    /** 
     * Events during which fault messages are generated: transport error
     */
    protected int statusLiaisonTransportErrorCount = 0;
    
    /** 
     * Count of power up events
     */
    protected int statusLiaisonPowerUpCount = 0;
    
    /** 
     * Events during which fault messages are generated: Detection of a problem in a parity bit
     */
    protected int statusLiaisonParityErrorCount = 0;
    
    /** 
     * Events during which fault messages are generated: Detection of a problem in a packet checksum
     */
    protected int statusLiaisonCheksumErrorCount = 0;
    
    /** 
     * Events during which fault messages are generated: Detection of a problem in a packet byte value
     */
    protected int statusLiaisonByteValueErrorCount = 0;
        
    /** 
     * Events during which fault messages are generated: 
     * Detection of an error in packet length
     */
    protected int statusLiaisonPacketLengthErrorCount = 0;
    
    /** 
     * Events during which fault messages are generated: 
     * Detection of a problem in a packet end
     */
    protected int statusLiaisonPacketEndErrorCount = 0;
    
    /** 
     * Events during which fault messages are generated: 
     * Delay Expired between two bytes of the same packet
     */
    protected int statusLiaisonTimeoutInterByteCount = 0;
    
    /** 
     * Events during which fault messages are generated: 
     * Delay Expired between two packets
     */
    protected int statusLiaisonTimeoutInterPaquetCount = 0;
    
    /** 
     * Events during which fault messages are generated:
     *        Paquet number error
     */
    protected int statusLiaisonPaquetNumberErrorCount = 0;        
    
    /** 
     * Count of requests and events: Memory Process input is empty
     */
    protected int statusLiaisonMemoryEmptyCount = 0;
    
    /** 
     * Count of requests and events: Memory Process input is full
     */
    protected int statusLiaisonMemoryFullCount = 0;
    
    /** 
     * Count of requests and events: Voie absente
     */
    protected int statusLiaisonVoieAbsente = 0;
    
    // ***************************
    // * pour le transport PC
    // **********************
    
    /** 
     * Problem in allocating memory to store received bytes
     */
    protected int badBufferCounter = 0;
    
    /** 
     * Request and event: command executions
     */
    protected int commandExecutionCount = 0;
    
    /** 
     * Request and event: command re-executions from PC level
     */
    protected int commandReexecutionCount = 0;
    
    /** 
     * Request and event: low level NACK received
     */
    protected int nackBasNiveauCount = 0;
    
    /** 
     * Count of packet Received. 
     */
    protected int paquetRecuCount = 0;
    
    /** 
     * Count of unknown packet Received.
     */
    protected int paquetInconnuCount = 0;
    
    /** 
     * Count of reply correctly processed. 
     */
    protected int reponseTraiteCount = 0;
    
    /** 
     * Count of reply received but not processed. 
     */
    protected int reponseNonTraite = 0;
    
    /** 
     * Count of packet decoding failures
     */
    protected int echecDecodagePaquetCount = 0;
    
    /** 
     * Count of 'Execution Status OK'.
     */
    protected int finExecutionOkCount = 0;
    
    /** 
     * Count of 'Execution Status NOT OK'.
     */
    protected int finExecutionErreurCount = 0;
    
    /** 
     * Constructeur defaut
     */
    public StatusCountTO() {        
    }
   
    /** 
     * Constructeur par copie parametre
     * 
     * @param statusCount : l'objet a copier
     */
    public StatusCountTO(StatusCountTO statusCount) {  
             
        // Every counter is a primitive int, so this field-by-field copy shares no state with the
        // source. A new counter must be copied here as well, or copies will silently show 0 for
        // it. A null argument throws NullPointerException here, before any field is written.
        this.nackGraveCount = statusCount.nackGraveCount;
        this.nackGraveBadPaquetForModeCourantCount = statusCount.nackGraveBadPaquetForModeCourantCount;
        this.nackGraveBadChampsDataDansPaquetCount = statusCount.nackGraveBadChampsDataDansPaquetCount;
        this.nackGraveErreurIQCount = statusCount.nackGraveErreurIQCount;
        this.nackGraveTypePaquetInconnuCount = statusCount.nackGraveTypePaquetInconnuCount;
        this.nackGraveProblemeMaterielCount = statusCount.nackGraveProblemeMaterielCount;
        this.nackGraveMemoryOverflowCount = statusCount.nackGraveMemoryOverflowCount;
        
        // nackCount is kept apart from the grave NAK counters above. It is printed under the label
        // "NAK HN" in toString.
        this.nackCount = statusCount.nackCount;
        
        // * pour la COM
        this.statusLiaisonTransportErrorCount = statusCount.statusLiaisonTransportErrorCount;
        this.statusLiaisonPowerUpCount = statusCount.statusLiaisonPowerUpCount;
        this.statusLiaisonParityErrorCount = statusCount.statusLiaisonParityErrorCount;
        this.statusLiaisonCheksumErrorCount = statusCount.statusLiaisonCheksumErrorCount;
        this.statusLiaisonByteValueErrorCount = statusCount.statusLiaisonByteValueErrorCount;
        this.statusLiaisonPacketLengthErrorCount = statusCount.statusLiaisonPacketLengthErrorCount;
        this.statusLiaisonPacketEndErrorCount = statusCount.statusLiaisonPacketEndErrorCount;
        this.statusLiaisonTimeoutInterByteCount = statusCount.statusLiaisonTimeoutInterByteCount;
        this.statusLiaisonTimeoutInterPaquetCount = statusCount.statusLiaisonTimeoutInterPaquetCount;
        this.statusLiaisonPaquetNumberErrorCount = statusCount.statusLiaisonPaquetNumberErrorCount;
        this.statusLiaisonMemoryEmptyCount = statusCount.statusLiaisonMemoryEmptyCount;
        this.statusLiaisonMemoryFullCount = statusCount.statusLiaisonMemoryFullCount;
        this.statusLiaisonVoieAbsente = statusCount.statusLiaisonVoieAbsente;
        
        // * pour le transport PC
        this.badBufferCounter = statusCount.badBufferCounter;
        this.commandExecutionCount = statusCount.commandExecutionCount;
        this.commandReexecutionCount = statusCount.commandReexecutionCount;
        this.nackBasNiveauCount = statusCount.nackBasNiveauCount;
        this.paquetRecuCount = statusCount.paquetRecuCount;
        this.paquetInconnuCount = statusCount.paquetInconnuCount;
        this.reponseTraiteCount = statusCount.reponseTraiteCount;
        this.reponseNonTraite = statusCount.reponseNonTraite;
        this.echecDecodagePaquetCount = statusCount.echecDecodagePaquetCount;
        this.finExecutionOkCount = statusCount.finExecutionOkCount;
        this.finExecutionErreurCount = statusCount.finExecutionErreurCount;      
    }

    /**
     * There are no setters. The counters change only through the protected fields, in subclasses
     * or same-package code, or by copying another instance. Each getter returns the int value, so
     * callers cannot alter this object through it. The getters are listed alphabetically within
     * each group, not in declaration order.
     */
    public int getNackCount() {
        return this.nackCount;
    }
    
    public int getNackGraveBadChampsDataDansPaquetCount() {
        return this.nackGraveBadChampsDataDansPaquetCount;
    }
    
    public int getNackGraveBadPaquetForModeCourantCount() {
        return this.nackGraveBadPaquetForModeCourantCount;
    }
    
    public int getNackGraveCount() {
        return this.nackGraveCount;
    }
    
    public int getNackGraveErreurIQCount() {
        return this.nackGraveErreurIQCount;
    }
    
    public int getNackGraveProblemeMaterielCount() {
        return this.nackGraveProblemeMaterielCount;
    }
    
    public int getNackGraveTypePaquetInconnuCount() {
        return this.nackGraveTypePaquetInconnuCount;
    }
    
    public int getNackGraveMemoryOverflowCount() {
        return this.nackGraveMemoryOverflowCount;
    }
    
    // **************
    // Pour la COM
    // ************
    public int getStatusLiaisonByteValueErrorCount() {
        return this.statusLiaisonByteValueErrorCount;
    }
    
    public int getStatusLiaisonCheksumErrorCount() {
        return this.statusLiaisonCheksumErrorCount;
    }
    
    public int getStatusLiaisonMemoryEmptyCount() {
        return this.statusLiaisonMemoryEmptyCount;
    }
    
    public int getStatusLiaisonMemoryFullCount() {
        return this.statusLiaisonMemoryFullCount;
    }
    
    public int getStatusLiaisonPacketEndErrorCount() {
        return this.statusLiaisonPacketEndErrorCount;
    }
    
    public int getStatusLiaisonPacketLengthErrorCount() {
        return this.statusLiaisonPacketLengthErrorCount;
    }
    
    public int getStatusLiaisonPaquetNumberErrorCount() {
        return this.statusLiaisonPaquetNumberErrorCount;
    }
    
    public int getStatusLiaisonParityErrorCount() {
        return this.statusLiaisonParityErrorCount;
    }
    
    public int getStatusLiaisonPowerUpCount() {
        return this.statusLiaisonPowerUpCount;
    }
    
    public int getStatusLiaisonTimeoutInterByteCount() {
        return this.statusLiaisonTimeoutInterByteCount;
    }
    
    public int getStatusLiaisonTimeoutInterPaquetCount() {
        return this.statusLiaisonTimeoutInterPaquetCount;
    }
    
    public int getStatusLiaisonTransportErrorCount() {
        return this.statusLiaisonTransportErrorCount;
    }
    
    public int getStatusLiaisonVoieAbsente() {
        return this.statusLiaisonVoieAbsente;
    }
    
    // ********************
    // * Pour le tranport PC
    // ****************
    public int getBadBufferCounter() {
        return this.badBufferCounter;
    }
    
    public int getCommandExecutionCount() {
        return this.commandExecutionCount;
    }
    
    public int getCommandReexecutionCount() {
        return this.commandReexecutionCount;
    }
    
    public int getNackBasNiveauCount() {
        return this.nackBasNiveauCount;
    }
    
    public int getPaquetRecuCount() {
        return this.paquetRecuCount;
    }
    
    public int getPaquetInconnuCount() {
        return this.paquetInconnuCount;
    }
    
    public int getReponseTraiteCount() {
        return this.reponseTraiteCount;
    }
    
    public int getReponseNonTraite() {
        return this.reponseNonTraite;
    }
    
    public int getEchecDecodagePaquetCount() {
        return this.echecDecodagePaquetCount;
    }
    
    public int getFinExecutionErreurCount() {
        return this.finExecutionErreurCount;
    }
    
    public int getFinExecutionOkCount() {
        return this.finExecutionOkCount;
    }
    
    /**{@inheritDoc}*/
    @Override
    public String toString() {
        // Three values are written per line, separated by three spaces, and each group starts on a
        // new line. With all counters at 0 the text begins "NAK
        // Grave=0\nnackGraveBadPaquetForModeCourant=0   ...". A new counter has to be appended
        // here by hand to appear in the output.
        StringBuilder uneChaine = new StringBuilder();
        // *****************
        // * pour le NAK 
        // *********************
        uneChaine.append("NAK Grave=");
        // Labels are mostly the field name without the "Count" suffix. "NAK Grave", "NAK HN" and
        // nackGraveMemoryOverflowCount are exceptions, so log text cannot be matched to field
        // names by rule.
        uneChaine.append(this.nackGraveCount);
        uneChaine.append("\nnackGraveBadPaquetForModeCourant=");
        uneChaine.append(this.nackGraveBadPaquetForModeCourantCount);
        uneChaine.append("   nackGraveBadChampsDataDansPaquet=");
        uneChaine.append(this.nackGraveBadChampsDataDansPaquetCount);
        uneChaine.append("   nackGraveErreurIQ=");
        uneChaine.append(this.nackGraveErreurIQCount);
        uneChaine.append("\nnackGraveTypePaquetInconnu=");
        uneChaine.append(this.nackGraveTypePaquetInconnuCount);
        uneChaine.append("   nackGraveProblemeMateriel=");
        uneChaine.append(this.nackGraveProblemeMaterielCount);
        uneChaine.append("   nackGraveMemoryOverflowCount=");
        uneChaine.append(this.nackGraveMemoryOverflowCount);
        // This line is labelled "NAK HN", not nackCount.
        uneChaine.append("\nNAK HN=");
        uneChaine.append(this.nackCount);
        // ***************
        // * pour la COM
        // *****************
        uneChaine.append("\nstatusLiaisonTransportError=");
        uneChaine.append(this.statusLiaisonTransportErrorCount);
        uneChaine.append("   statusLiaisonPowerUp=");
        uneChaine.append(this.statusLiaisonPowerUpCount);
        uneChaine.append("   statusLiaisonParityError=");
        uneChaine.append(this.statusLiaisonParityErrorCount);
        uneChaine.append("\nstatusLiaisonCheksumError=");
        uneChaine.append(this.statusLiaisonCheksumErrorCount);
        uneChaine.append("   statusLiaisonByteValueError=");
        uneChaine.append(this.statusLiaisonByteValueErrorCount);
        uneChaine.append("   statusLiaisonPacketLengthError=");
        uneChaine.append(this.statusLiaisonPacketLengthErrorCount);
        uneChaine.append("\nstatusLiaisonPacketEndError=");
        uneChaine.append(this.statusLiaisonPacketEndErrorCount);
        uneChaine.append("   statusLiaisonTimeoutInterByte=");
        uneChaine.append(this.statusLiaisonTimeoutInterByteCount);
        uneChaine.append("   statusLiaisonTimeoutInterPaquet=");
        uneChaine.append(this.statusLiaisonTimeoutInterPaquetCount);
        // The COM counters are not printed in declaration order. statusLiaisonVoieAbsente comes
        // before statusLiaisonPaquetNumberError and statusLiaisonMemoryEmpty, and
        // statusLiaisonMemoryFull comes last. Anything that reads this text by position depends on
        // this order.
        uneChaine.append("\nstatusLiaisonVoieAbsente=");
        uneChaine.append(this.statusLiaisonVoieAbsente);
        uneChaine.append("   statusLiaisonPaquetNumberError=");
        uneChaine.append(this.statusLiaisonPaquetNumberErrorCount);
        uneChaine.append("   statusLiaisonMemoryEmpty=");
        uneChaine.append(this.statusLiaisonMemoryEmptyCount);
        uneChaine.append("\nstatusLiaisonMemoryFull=");
        uneChaine.append(this.statusLiaisonMemoryFullCount);
        // **********************
        // * pour le transport PC
        // ***************************
        uneChaine.append("\nstatus transport PC:");
        uneChaine.append("\nbadBufferCounter=");
        uneChaine.append(this.badBufferCounter);
        uneChaine.append("   commandExecution=");
        uneChaine.append(this.commandExecutionCount);
        uneChaine.append("   commandReexecution=");
        uneChaine.append(this.commandReexecutionCount);
        uneChaine.append("   nackBasNiveau=");
        uneChaine.append(this.nackBasNiveauCount);
        uneChaine.append("\npaquetRecu=");
        uneChaine.append(this.paquetRecuCount);
        uneChaine.append("   paquetInconnu=");
        uneChaine.append(this.paquetInconnuCount);
        uneChaine.append("   reponseTraite=");
        uneChaine.append(this.reponseTraiteCount);
        uneChaine.append("   reponseNonTraite=");
        uneChaine.append(this.reponseNonTraite);
        uneChaine.append("\nechecDecodagePaquet=");
        uneChaine.append(this.echecDecodagePaquetCount);
        uneChaine.append("   finExecutionOk=");
        uneChaine.append(this.finExecutionOkCount);
        uneChaine.append("   finExecutionErreur=");
        uneChaine.append(this.finExecutionErreurCount);
        // On retourne le resultat
        return uneChaine.toString();
    }
    
    /**{@inheritDoc}*/
    @Override
    protected Object clone() {
        // clone is protected, so only subclasses and classes of this package can call it.
        try {
            // A shallow copy is a full copy here because every field is a primitive int. A
            // subclass that adds object fields would share them between original and clone.
            return super.clone();
        } catch (CloneNotSupportedException exception) {
            // Ne peut arriver : la classe implemente Cloneable
            throw new TORuntimeException(exception);
        }
    }
}
