/*
 * Adds a short address and a technical group to the V2 label identity. The four-argument
 * constructor leaves the short address null, and the five-argument one sets it. equals runs the V2
 * comparison first and then compares the two added fields. hashCode and toString likewise extend
 * the parent results. IdentiteEtiquetteG4TO inherits all of this without adding any fields.
 */
package com.daldetro.commun.mixte.transfertobject.etiquette;

import com.daldetro.commun.mixte.transfertobject.configuration.etiquette.IFamilleTypeEtiquetteTO;

/**
 * Classe permettant de representer une l'identité de type V4.
 */
public class IdentiteEtiquetteV4TO extends IdentiteEtiquetteV2TO
{
    /**
     * Separate ID from the parent's, so V4 serialized forms are told apart from V2 ones.
     */
    private static final long serialVersionUID = -8370460343355660996L;

    private String adresseCourte;

    private GroupeTechniqueV4TO groupeTechnique;

    /**
     * <b>Constructeur.</b>
     * 
     * @param adresseLongue<br>
     *            <b>adresse longue</b> de l'étiquette.
     * @param codeMagasin<br>
     *            <b>code magasin</b> de l'étiquette.
     * @param groupeTechnique<br>
     *            <b>groupe technique</b> de l'étiquette.
     * @param typeEtiquette<br>
     *            <b>type</b> de l'étiquette.
     */
    public IdentiteEtiquetteV4TO(final String adresseLongue, final String codeMagasin,
            final GroupeTechniqueV4TO groupeTechnique, final IFamilleTypeEtiquetteTO typeEtiquette)
    {
        super(adresseLongue, codeMagasin, typeEtiquette);
        // This constructor takes no short address, so it stays null until setAdresseCourte is
        // called.
        adresseCourte = null;
        this.groupeTechnique = groupeTechnique;
    }

    /**
     * Same as the other constructor, except that the short address is supplied here.
     */
    public IdentiteEtiquetteV4TO(final String adresseLongue, final String codeMagasin, final String adresseCourte,
            final GroupeTechniqueV4TO groupeTechnique, final IFamilleTypeEtiquetteTO typeEtiquette)
    {
        super(adresseLongue, codeMagasin, typeEtiquette);
        this.adresseCourte = adresseCourte;
        this.groupeTechnique = groupeTechnique;
    }

    /**
     * @return the adresseCourte
     */
    public String getAdresseCourte()
    {
        return adresseCourte;
    }

    /**
     * @return the groupeTechnique
     */
    public GroupeTechniqueV4TO getGroupeTechnique()
    {
        return groupeTechnique;
    }

    /**
     * @param adresseCourte the adresseCourte to set
     */
    public void setAdresseCourte(String adresseCourte)
    {
        this.adresseCourte = adresseCourte;
    }

    /**
     * @param groupeTechnique the groupeTechnique to set
     */
    public void setGroupeTechnique(GroupeTechniqueV4TO groupeTechnique)
    {
        this.groupeTechnique = groupeTechnique;
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public int hashCode()
    {
        final int prime = 31;
        // Continues from the V2 hash, so all five fields count. With every field null:
        // 29791*31=923521, then 923521*31=28629151.
        int result = super.hashCode();
        result = prime * result + ((adresseCourte == null) ? 0 : adresseCourte.hashCode());
        result = prime * result + ((groupeTechnique == null) ? 0 : groupeTechnique.hashCode());
        return result;
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public boolean equals(Object obj)
    {
        if (this == obj) return true;
        // The parent equals already rejects null and a different runtime class, so by the cast
        // below obj is known to be of this class.
        if (!super.equals(obj)) return false;
        if (getClass() != obj.getClass()) return false;
        IdentiteEtiquetteV4TO other = (IdentiteEtiquetteV4TO) obj;
        if (adresseCourte == null)
        {
            if (other.adresseCourte != null) return false;
        } else if (!adresseCourte.equals(other.adresseCourte)) return false;
        if (groupeTechnique == null)
        {
            if (other.groupeTechnique != null) return false;
        } else if (!groupeTechnique.equals(other.groupeTechnique)) return false;
        return true;
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public String toString()
    {
        final StringBuilder stringBuilder = new StringBuilder();
        // The parent text comes first, so the short address and group follow the V2 fields.
        stringBuilder.append(super.toString());
        stringBuilder.append("\nshort address=");
        stringBuilder.append(adresseCourte);
        stringBuilder.append("\ntechnical group=");
        // The group prints through its own toString as the quoted variante and comportement, or as
        // null when unset.
        stringBuilder.append(groupeTechnique);

        return stringBuilder.toString();
    }
}
