/*
 * Identifies a shelf label by store code, short address, long address and a technical group kept
 * in its V4 transfer form, plus a unique-mapping flag. It is built either from a core
 * IdentiteEtiquette, converting the group through ShelfLabelHelper.toGroupeTechniqueV4, or from
 * explicit values. donnerIdentifiant joins the store code with the best available address into a
 * single key. contains tells whether a core IdentiteEtiquette designates the same label by
 * converting the stored group back with ShelfLabelHelper.fromGroupeTechniqueV4. equals and
 * hashCode cover all five fields, whereas contains leaves mappingUnique out.
 */
package com.daldetro.generationmessage.v4.entite.deltaetat;

import com.daldetro.commun.mixte.referenciel.etiquette.ShelfLabelHelper;
import com.daldetro.commun.mixte.transfertobject.etiquette.GroupeTechniqueV4TO;
import com.daldetro.core.entite.etiquette.IdentiteEtiquette;

public class IdentiteEtatEtiquette {

    private static final long serialVersionUID = 1L;
    private String codeMagasin;
    private String adresseCourte;
    private String adresseLongue;
    private GroupeTechniqueV4TO groupeTechnique;
    private boolean mappingUnique;

    public IdentiteEtatEtiquette() {

    }

    public IdentiteEtatEtiquette(IdentiteEtiquette identite, boolean mappingUnique) {

        // identite must be non-null, since its getters are called directly; the group is converted
        // to the V4 form here, once, rather than on each read.
        adresseCourte = identite.getAdresseCourte();
        adresseLongue = identite.getAdresseLongue();
        groupeTechnique = ShelfLabelHelper.toGroupeTechniqueV4(identite.getGroupeTechnique());
        codeMagasin = identite.getCodeMagasin();
        this.mappingUnique = mappingUnique;
    }

    public IdentiteEtatEtiquette(String codeMagasin, String adresseLongue, GroupeTechniqueV4TO groupeTechnique, boolean mappingUnique) {

        // No short address is taken, so adresseCourte stays null until setAdresseCourte runs, and
        // donnerIdentifiant then uses adresseLongue or no address at all.
        this.codeMagasin = codeMagasin;
        this.adresseLongue = adresseLongue;
        this.mappingUnique = mappingUnique;
        this.groupeTechnique = groupeTechnique;
    }

    public String donnerIdentifiant() {

        // Prefers the long address, then the short one, then appends nothing. For example, store
        // M1 with a null long address and short address A5 gives M1A5. A null codeMagasin is
        // written as the text null by string concatenation.
        return this.codeMagasin + ( this.adresseLongue == null ? ( this.adresseCourte == null ? ""
                : this.adresseCourte )
                : this.adresseLongue );
    }

    public String getAdresseCourte() {

        return adresseCourte;
    }

    public String getAdresseLongue() {

        return adresseLongue;
    }

    public String getCodeMagasin() {

        return codeMagasin;
    }

    public GroupeTechniqueV4TO getGroupeTechnique() {

        return groupeTechnique;
    }

    public boolean isMappingUnique() {

        return mappingUnique;
    }

    public void setAdresseCourte(String adresseCourte) {

        this.adresseCourte = adresseCourte;
    }

    public void setAdresseLongue(String adresseLongue) {

        this.adresseLongue = adresseLongue;
    }

    public void setCodeMagasin(String codeMagasin) {

        this.codeMagasin = codeMagasin;
    }

    public void setGroupeTechnique(GroupeTechniqueV4TO groupeTechnique) {

        this.groupeTechnique = groupeTechnique;
    }

    public void setMappingUnique(boolean mappingUnique) {

        this.mappingUnique = mappingUnique;
    }

    @Override
    public String toString() {

        // Each null field is printed as -none-, so the output always lists all five entries in the
        // same order.
        StringBuilder buf = new StringBuilder(500);
        buf.append("mapping is unique=").append(this.mappingUnique);
        buf.append(" store address=").append(this.codeMagasin == null ? "-none-" : this.codeMagasin);
        buf.append(", long address=").append(this.adresseLongue == null ? "-none-" : this.adresseLongue);
        buf.append(", short address=").append(this.adresseCourte == null ? "-none-" : this.adresseCourte);
        buf.append(", technical group=").append(this.groupeTechnique == null ? "-none-" : this.groupeTechnique);
        return buf.toString();
    }

    // CHECKSTYLE:OFF
    // exclude this code from formatting
    @Override
    public int hashCode() {

        final int prime = 31;
        int result = 1;
        result = prime * result + ( ( adresseCourte == null ) ? 0 : adresseCourte.hashCode() );
        result = prime * result + ( ( adresseLongue == null ) ? 0 : adresseLongue.hashCode() );
        result = prime * result + ( ( codeMagasin == null ) ? 0 : codeMagasin.hashCode() );
        result = prime * result + ( ( groupeTechnique == null ) ? 0 : groupeTechnique.hashCode() );
        result = prime * result + ( mappingUnique ? 1231 : 1237 );
        return result;
    }

    @Override
    public boolean equals(Object obj) {

        if ( this == obj )
            return true;
        if ( obj == null )
            return false;
        if ( getClass() != obj.getClass() )
            return false;
        IdentiteEtatEtiquette other = (IdentiteEtatEtiquette) obj;
        if ( adresseCourte == null ) {
            if ( other.adresseCourte != null )
                return false;
        } else if ( !adresseCourte.equals(other.adresseCourte) )
            return false;
        if ( adresseLongue == null ) {
            if ( other.adresseLongue != null )
                return false;
        } else if ( !adresseLongue.equals(other.adresseLongue) )
            return false;
        if ( codeMagasin == null ) {
            if ( other.codeMagasin != null )
                return false;
        } else if ( !codeMagasin.equals(other.codeMagasin) )
            return false;
        if ( groupeTechnique == null ) {
            if ( other.groupeTechnique != null )
                return false;
        } else if ( !groupeTechnique.equals(other.groupeTechnique) )
            return false;
        if ( mappingUnique != other.mappingUnique )
            return false;
        return true;
    }

    // CHECKSTYLE:ON

    public boolean contains(IdentiteEtiquette identiteEtiquette) {

        // A null argument matches nothing. Every field checked below must be equal, with two nulls
        // counting as equal. mappingUnique is not part of this test, so two identities differing
        // only in that flag both contain the same core label.
        if ( identiteEtiquette == null ) {
            return false;
        }
        if ( adresseCourte == null ) {
            if ( identiteEtiquette.getAdresseCourte() != null )
                return false;
        } else if ( !adresseCourte.equals(identiteEtiquette.getAdresseCourte()) )
            return false;
        if ( adresseLongue == null ) {
            if ( identiteEtiquette.getAdresseLongue() != null )
                return false;
        } else if ( !adresseLongue.equals(identiteEtiquette.getAdresseLongue()) )
            return false;
        if ( codeMagasin == null ) {
            if ( identiteEtiquette.getCodeMagasin() != null )
                return false;
        } else if ( !codeMagasin.equals(identiteEtiquette.getCodeMagasin()) )
            return false;
        // The stored group is in V4 form, so it is converted back with fromGroupeTechniqueV4 and
        // compared with equals against the core group. A null stored group matches only a null
        // core group.
        if ( groupeTechnique == null ) {
            if ( identiteEtiquette.getGroupeTechnique() != null )
                return false;
        } else if ( !ShelfLabelHelper.fromGroupeTechniqueV4(this.groupeTechnique).equals(identiteEtiquette.getGroupeTechnique()) ) {
            return false;
        }
        return true;
    }
}
