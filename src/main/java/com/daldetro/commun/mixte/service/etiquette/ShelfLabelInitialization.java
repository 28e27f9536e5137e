package com.daldetro.commun.mixte.service.etiquette;

import java.io.Serializable;

/**
 * The result of shelf label initialization.
 * 
 */
public class ShelfLabelInitialization implements Serializable
{
    /** serialVersionUID. */
    private static final long serialVersionUID = 6631703671966689536L;

    /** If shelf label creation success. */
    private EnumShelfLabelCreationSuccess shelfLabelCreationSuccess;

    /** Shelf Label current mode. */
    private int shelfLabelMode;

    /**
     * Default constructor.
     */
    public ShelfLabelInitialization()
    {
        super();
        // A default result counts as a success, and the mode stays 0 because the int field is not
        // set.
        this.shelfLabelCreationSuccess = EnumShelfLabelCreationSuccess.OK;
    }

    /**
     * Overloaded constructor
     * @param p_ShelfLabelCreationSuccess
     *            if shelf label success is initialized
     */
    public ShelfLabelInitialization(EnumShelfLabelCreationSuccess p_ShelfLabelCreationSuccess)
    {
        super();
        // The mode stays 0 unless the two-argument constructor or setShelfLabelMode sets it.
        this.shelfLabelCreationSuccess = p_ShelfLabelCreationSuccess;
    }

    /**
     * Overloaded constructor
     * @param p_ShelfLabelCreationSuccess
     *            If shelf label success is initialized
     * @param p_ShelfLabelMode
     *            Shelf Label current mode.
     */
    public ShelfLabelInitialization(EnumShelfLabelCreationSuccess p_ShelfLabelCreationSuccess, int p_ShelfLabelMode)
    {
        // Delegates so the success flag is assigned in one place, then adds the mode.
        this(p_ShelfLabelCreationSuccess);
        this.shelfLabelMode = p_ShelfLabelMode;
    }

    /**
     * @return the shelfLabelCreationSuccess
     */
    public EnumShelfLabelCreationSuccess getShelfLabelCreationSuccess()
    {
        return this.shelfLabelCreationSuccess;
    }

    /**
     * @return the shelfLabelMode
     */
    public int getShelfLabelMode()
    {
        return this.shelfLabelMode;
    }

    /**
     * @param p_ShelfLabelCreationSuccess
     *            the shelfLabelCreationSuccess to set
     */
    public void setShelfLabelCreationSuccess(EnumShelfLabelCreationSuccess p_ShelfLabelCreationSuccess)
    {
        this.shelfLabelCreationSuccess = p_ShelfLabelCreationSuccess;
    }

    /**
     * @param p_ShelfLabelMode
     *            the shelfLabelMode to set
     */
    public void setShelfLabelMode(int p_ShelfLabelMode)
    {
        this.shelfLabelMode = p_ShelfLabelMode;
    }
}
