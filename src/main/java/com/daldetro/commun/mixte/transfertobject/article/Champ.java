package com.daldetro.commun.mixte.transfertobject.article;

import com.daldetro.commun.mixte.transfertobject.template.TemplateChamp;

/**
 * Modelise une information sur un article.
 */
public class Champ extends AbstractChamp
{
    /**
     * Numero de version pour Serializable
     */
    private static final long serialVersionUID = 5725783176436535355L;


    public Champ()
    {
    }


    /**
     * @param valeur
     *            la valeur du champ
     * @param templateChamp
     *            le template du champ
     */
    public Champ(String valeur, TemplateChamp templateChamp)
    {
        // Assigns the fields directly, so unlike setValeur the value is not trimmed.
        this.valeur = valeur;
        this.templateChamp = templateChamp;
    }

}
