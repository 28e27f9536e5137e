/*
 * Holds one pending send instruction for message processing. Each setter marks one kind (start of
 * batch, end of batch, abandon, direct message, forced send, start transmission) and clears the
 * flags of all the others, so at most one kind is set at a time. Only setDebutDeLot carries extra
 * options, the wakeup and immediate radio start flags. The other setters leave those two fields
 * untouched. The mutex is fixed at construction and is only handed back.
 */
package com.daldetro.peripherique.emetteur.bqpsk1.gestionemetteur.entite;

public class ParametresTraitementEnvoiMessage {
    private boolean debutDeLot;
    private boolean transmitterSendWakeup;
    private boolean immediateRadioTransmissionStart;
    private boolean finDeLot;
    private boolean abandonDesEnvois;
    /**
     * A non-null array is what marks the direct-message kind; isMessageDirect tests only this
     * field.
     */
    private byte[] messageDirect;
    private boolean forcerEnvoi;
    private boolean startTransmission;
    private final Object mutex;

    public ParametresTraitementEnvoiMessage(Object pMutex) {
        this.mutex = pMutex;
    }

    public void setDebutDeLot(boolean pTransmitterSendWakeup, boolean pImmediateRadioTransmissionStart) {
        debutDeLot = true;
        transmitterSendWakeup = pTransmitterSendWakeup;
        immediateRadioTransmissionStart = pImmediateRadioTransmissionStart;
        finDeLot = false;
        abandonDesEnvois = false;
        messageDirect = null;
        forcerEnvoi = false;
        startTransmission = false;
    }

    public boolean isDebutDeLot() {
        return debutDeLot;
    }

    /**
     * Keeps the last value given to setDebutDeLot even after another kind is set, so check
     * isDebutDeLot before relying on it.
     */
    public boolean isTransmitterSendWakeup() {
        return transmitterSendWakeup;
    }

    public boolean isImmediateRadioTransmissionStart() {
        return immediateRadioTransmissionStart;
    }

    public void setFinDeLot() {
        finDeLot = true;
        debutDeLot = false;
        abandonDesEnvois = false;
        messageDirect = null;
        forcerEnvoi = false;
        startTransmission = false;
    }

    public boolean isFinDeLot() {
        return finDeLot;
    }

    public boolean isAbandonDesEnvois() {
        return abandonDesEnvois;
    }

    public void setAbandonDesEnvois() {
        abandonDesEnvois = true;
        finDeLot = false;
        debutDeLot = false;
        messageDirect = null;
        forcerEnvoi = false;
        startTransmission = false;
    }

    public boolean isMessageDirect() {
        return messageDirect != null;
    }

    public byte[] getMessageDirect() {
        return messageDirect;
    }

    /**
     * Passing null clears every kind, so no instruction is set afterwards.
     */
    public void setMessageDirect(byte[] pMessageDirect) {
        messageDirect = pMessageDirect;
        debutDeLot = false;
        finDeLot = false;
        abandonDesEnvois = false;
        forcerEnvoi = false;
        startTransmission = false;
    }

    public Object getMutex() {
        return mutex;
    }

    public boolean isForcerEnvoi() {
        return forcerEnvoi;
    }

    public void setForcerEnvoi() {
        messageDirect = null;
        debutDeLot = false;
        finDeLot = false;
        abandonDesEnvois = false;
        forcerEnvoi = true;
        startTransmission = false;
    }

    public void setStartTransmission() {
        messageDirect = null;
        debutDeLot = false;
        finDeLot = false;
        abandonDesEnvois = false;
        forcerEnvoi = false;
        startTransmission = true;
    }

    public boolean isStartTransmission() {
        return startTransmission;
    }
}
