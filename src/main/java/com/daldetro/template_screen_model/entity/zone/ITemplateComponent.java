package com.daldetro.template_screen_model.entity.zone;

import com.daldetro.commun.technical.framework.pattern.graph.IChildParent;

/**
 * Template node with an id and a name; the C and P type parameters are passed unchanged to
 * IChildParent.
 */
public interface ITemplateComponent<C, P> extends IChildParent<C, P> {

    /**
     * Retourne l'identifiant unique de cet composant.
     * @return identifiant unique
     */
    String getId();

    /**
     * Définie l'identifiant unique de cette zone.
     * @param id the id to set
     */
    void setId(String id);

    /**
     * Retourne le nom de ce composant.
     * @return le nom de ce composant.
     */
    String getName();

    /**
     * Définie le nom de ce composant.
     * @param name le nom de ce composant.
     */
    void setName(String name);

}
