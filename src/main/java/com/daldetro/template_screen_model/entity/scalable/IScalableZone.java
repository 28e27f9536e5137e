package com.daldetro.template_screen_model.entity.scalable;

/**
 *
 * This interface defines the scale factor accessors for a display zone
 */
public interface IScalableZone
{
    /**
     * Stores the scale factor that gimeScaleFactor returns for this zone.
     */
    public void putScaleFactor(ScaleFactor scaleFactor);

    public ScaleFactor gimeScaleFactor();

}
