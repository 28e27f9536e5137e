package com.daldetro.configuration.entite.configuration;

import com.daldetro.commun.technical.spring.hibernate.SesPersistentObject;

import java.io.Serializable;

/**
 * Informtion d'une configuration stockée dnas sa version XML
 */
public class XmlConfiguration extends SesPersistentObject implements Serializable {

    @SuppressWarnings("unused")
    private static final long serialVersionUID = 1L;
    /**
     * The configuration content as XML text.
     */
    private String valeurXml;

    /**
     * @return la valeur
     */
    public String getValeurXml() {
        return valeurXml;
    }

    /**
     * @param valeurXml la valeur à enregistrer
     */
    public void setValeurXml(String valeurXml) {
        this.valeurXml = valeurXml;
    }

    /**
     * @return la représentation textuelle
     * @see java.lang.Object#toString()
     */
    @Override
    public String toString() {
    	return super.toString() + " ; xml: " + valeurXml;
    }

    /**
     * @return le code de hachage
     * @see java.lang.Object#hashCode()
     */
    @Override
    public int hashCode() {
        // Uses the same fields as equals. With id 5 and a null value: 31*2+5 = 67, then 31*67 =
        // 2077. Changing id or valeurXml changes the hash, so neither should change while the
        // object is in a hash-based collection.
        int hash = 2;
        hash = 31 * hash + (null == getId() ? 0 : getId().hashCode());
        hash = 31 * hash + (null == valeurXml ? 0 : valeurXml.hashCode());
        return hash;
    }

    /**
     * Méthode de comparaison
     * @param obj L'objet à comparer
     * @return oui ou non
     */
    @Override
    public boolean equals(Object obj) {
		if (null == obj) {
			return false;
		}
        if (this == obj) {
            return true;
        }
        // An exact class match is required, so an instance of a subclass is never equal to this
        // one.
        if (!getClass().equals(obj.getClass())) {
            return false;
        }
        XmlConfiguration other = (XmlConfiguration) obj;
        // The != test covers two nulls or the same instance; equals is called only when this id is
        // not null.
        if (getId() != other.getId() && (getId() == null || !getId().equals(other.getId()))) {
			return false;
		}
        if (valeurXml != other.valeurXml && (valeurXml == null || !valeurXml.equals(other.valeurXml))) {
			return false;
		}
        return true;
    }

}
