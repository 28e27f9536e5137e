/*
 * Identity of a V2 label: a long address, a store code and a label type, any of which may be null.
 * getType, required by IIdentiteEtiquetteTO, returns the same field as getTypeEtiquette. equals
 * and hashCode cover all three fields with null checks and require the exact same class.
 * IdentiteEtiquetteV4TO extends this class and builds its own equals, hashCode and toString on top
 * of these.
 */
package com.daldetro.commun.mixte.transfertobject.etiquette;

import com.daldetro.commun.mixte.transfertobject.configuration.etiquette.IFamilleTypeEtiquetteTO;

/**
 * Classe permettant de représenter l'identité de type V2.
 */
public class IdentiteEtiquetteV2TO implements IIdentiteEtiquetteTO
{
    /**
     * Fixed ID, so serialized identities stay readable across builds.
     */
    private static final long serialVersionUID = -4611255776498264183L;

    private String adresseLongue;

    private String codeMagasin;

    private IFamilleTypeEtiquetteTO typeEtiquette;

    /**
     * <b>Constructeur.</b>
     * 
     * @param adresseLongue<br>
     *            <b>adresse longue</b> de l'étiquette.
     * @param codeMagasin<br>
     *            <b>code magasin</b> de l'étiquette.
     * @param typeEtiquette<br>
     *            <b>type</b> de l'étiquette.
     */
    public IdentiteEtiquetteV2TO(final String adresseLongue, final String codeMagasin,
            final IFamilleTypeEtiquetteTO typeEtiquette)
    {
        // Only Object's constructor runs; the fields take the arguments as given, nulls included.
        super();
        this.adresseLongue = adresseLongue;
        this.codeMagasin = codeMagasin;
        this.typeEtiquette = typeEtiquette;
    }

    /**
     * @return the adresseLongue
     */
    public String getAdresseLongue()
    {
        return adresseLongue;
    }

    /**
     * @return the codeMagasin
     */
    public String getCodeMagasin()
    {
        return codeMagasin;
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public IFamilleTypeEtiquetteTO getType()
    {
        // Callers holding an IIdentiteEtiquetteTO reach the label type through this method; it
        // returns the same reference as getTypeEtiquette.
        return this.typeEtiquette;

    }

    /**
     * @return the typeEtiquette
     */
    public IFamilleTypeEtiquetteTO getTypeEtiquette()
    {
        return typeEtiquette;
    }

    /**
     * @param typeEtiquette the typeEtiquette to set
     */
    public void setTypeEtiquette(IFamilleTypeEtiquetteTO typeEtiquette)
    {
        // All setters change fields used by hashCode, so changing an object already stored in a
        // hash-based collection changes its hash.
        this.typeEtiquette = typeEtiquette;
    }

    /**
     * @param adresseLongue the adresseLongue to set
     */
    public void setAdresseLongue(String adresseLongue)
    {
        this.adresseLongue = adresseLongue;
    }

    /**
     * @param codeMagasin the codeMagasin to set
     */
    public void setCodeMagasin(String codeMagasin)
    {
        this.codeMagasin = codeMagasin;
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public int hashCode()
    {
        final int prime = 31;
        int result = 1;
        // A null field adds 0. With all three fields null, the result is 31*(31*(31*1+0)+0)+0 =
        // 29791.
        result = prime * result + ((adresseLongue == null) ? 0 : adresseLongue.hashCode());
        result = prime * result + ((codeMagasin == null) ? 0 : codeMagasin.hashCode());
        result = prime * result + ((typeEtiquette == null) ? 0 : typeEtiquette.hashCode());
        return result;
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public boolean equals(Object obj)
    {
        if (this == obj) return true;
        if (obj == null) return false;
        // Because of this strict class check, a V2 identity never equals a V4 or G4 identity, even
        // when their three shared fields match.
        if (getClass() != obj.getClass()) return false;
        IdentiteEtiquetteV2TO other = (IdentiteEtiquetteV2TO) obj;
        // Null-aware comparison: two nulls match, but null against a non-null value does not.
        if (adresseLongue == null)
        {
            if (other.adresseLongue != null) return false;
        } else if (!adresseLongue.equals(other.adresseLongue)) return false;
        if (codeMagasin == null)
        {
            if (other.codeMagasin != null) return false;
        } else if (!codeMagasin.equals(other.codeMagasin)) return false;
        if (typeEtiquette == null)
        {
            if (other.typeEtiquette != null) return false;
        } else if (!typeEtiquette.equals(other.typeEtiquette)) return false;
        return true;
    }

    /**
     * {@inheritDoc}
     * */
    @Override
    public String toString()
    {
        // Each field goes on its own line that begins with a newline, and the type is written both
        // first and last. EtiquetteTO.toString places this text between its identity begin and end
        // markers, and the V4 subclass appends its own fields after it.
        final StringBuilder stringBuilder = new StringBuilder();
        stringBuilder.append("\ntype=");
        stringBuilder.append(typeEtiquette);
        stringBuilder.append("\nlong address=");
        stringBuilder.append(adresseLongue);
        // The line labelled store address carries codeMagasin.
        stringBuilder.append("\nstore adresse=");
        stringBuilder.append(codeMagasin);
        stringBuilder.append("\nelectronic label type=");
        stringBuilder.append(typeEtiquette);

        return stringBuilder.toString();
    }
}
