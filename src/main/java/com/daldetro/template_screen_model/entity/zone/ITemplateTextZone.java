package com.daldetro.template_screen_model.entity.zone;

import com.daldetro.commun.technical.graphics2d.Dimension2D;
import com.daldetro.template_screen_model.entity.layout.constraints.AbstractTemplateTextZoneConstraints;
import com.daldetro.template_screen_model.entity.scalable.IScalableZone;

/**
 * Text view of a scalable zone: name, maximum size and text constraints. Implementations may
 * return the same values as their bean getters.
 */
public interface ITemplateTextZone extends IScalableZone {

    /**
     * Retourne le nom de this.
     * @return le nom de this
     */
    public String gimeTextZoneName();

    /**
     * Retourne la taille maximun.
     * @return la taille maximun
     */
    public Dimension2D gimeMaxSize();
    /**
     * Retourn le comportement optimal de cette zone.
     * @return le comportement optimal de cette zone
     */
    public AbstractTemplateTextZoneConstraints gimeTextZoneConstraints();
}
