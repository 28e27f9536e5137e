package com.daldetro.commun.mixte.transfertobject.etiquette;

import com.daldetro.commun.mixte.referenciel.lotetiquette.EnumShelfLabelAction;
import com.daldetro.commun.mixte.transfertobject.dp.HandheldOperationTO;

import java.io.Serializable;

/**
 * Classe permettant de donner les parametres d'initialisation d'une etiquette.
 */
public class ShelfLabelInitialisationParameters implements Serializable
{
    /** <code>S.V.U.I.D</code>. */
    private static final long serialVersionUID = 2198763715919134651L;

    private HandheldOperationTO operation;

    private EnumShelfLabelAction typeTraitement;

    private String userName;

    private boolean initializationForced;

    private int numeroModeEtiquette;

    /**
     * <b>Constructeur.</b>
     * 
     * @param typeTraitement
     */
    public ShelfLabelInitialisationParameters(EnumShelfLabelAction typeTraitement)
    {
        // Here operation and userName stay null, initializationForced stays false, and
        // numeroModeEtiquette stays 0.
        this.typeTraitement = typeTraitement;
    }

    /**
     * <b>Constructeur.</b>
     * 
     * @param operation
     * @param typeTraitement
     * @param userName
     */
    public ShelfLabelInitialisationParameters(final HandheldOperationTO operation,
            final EnumShelfLabelAction typeTraitement, final String userName)
    {
        // initializationForced keeps its default of false unless the four-argument constructor or
        // the setter changes it.
        this.operation = operation;
        this.typeTraitement = typeTraitement;
        this.userName = userName;
    }

    /**
     * @param operation
     * @param typeTraitement
     * @param userName
     * @param initializationForced
     */
    public ShelfLabelInitialisationParameters(final HandheldOperationTO operation,
            final EnumShelfLabelAction typeTraitement, final String userName, final boolean initializationForced)
    {
        // Chains to the three-argument constructor so that all three fields are set first, then
        // the flag.
        this(operation, typeTraitement, userName);
        this.initializationForced = initializationForced;
    }

    /**
     * @return Returns the operation.
     */
    public HandheldOperationTO getOperation()
    {
        return this.operation;
    }

    /**
     * @return Returns the typeTraitement.
     */
    public EnumShelfLabelAction getTypeTraitement()
    {
        return this.typeTraitement;
    }

    /**
     * @return Returns the userName.
     */
    public String getUserName()
    {
        return this.userName;
    }

    /**
     * @return the {@link #numeroModeEtiquette}
     */
    public int getNumeroModeEtiquette()
    {
        // No constructor sets this value. It stays 0 until setNumeroModeEtiquette is called.
        return this.numeroModeEtiquette;
    }

    /**
     * @return Returns the initializationForced.
     */
    public boolean isInitializationForced()
    {
        return this.initializationForced;
    }

    /**
     * @param operation Le operation à définir.
     */
    public void setOperation(HandheldOperationTO operation)
    {
        this.operation = operation;
    }

    /**
     * @param typeTraitement Le typeTraitement à définir.
     */
    public void setTypeTraitement(EnumShelfLabelAction typeTraitement)
    {
        this.typeTraitement = typeTraitement;
    }

    /**
     * @param userName Le userName à définir.
     */
    public void setUserName(String userName)
    {
        this.userName = userName;
    }

    /**
     * @param initializationForced the initializationForced to set
     */
    public void setInitializationForced(boolean initializationForced)
    {
        this.initializationForced = initializationForced;
    }

    /**
     * @param numeroModeEtiquette The {@link #numeroModeEtiquette} to set.
     */
    public void setNumeroModeEtiquette(int numeroModeEtiquette)
    {
        this.numeroModeEtiquette = numeroModeEtiquette;
    }

}
