/*
 * Pairs a translation key with parameters for that text, and defines equality and hashing over
 * both fields so messages can be compared and kept in hash-based sets; the class also holds fixed
 * keys for backup status texts.
 */
package com.daldetro.commun.mixte.transfertobject.surveillant.message;

import java.io.Serializable;
import java.util.Arrays;

/**
 * Classe utilisé pour transféré des informations
 * Cela associé une clef de traduction et des paramètres pour le texte par exemple
 * clef = "information.plop" et paramètres = "pp", "xx"
 */
public class InformationMessageTO implements Serializable
{
    private static final long serialVersionUID             = 1L;

    public static final String TAB_MONITORING_BACKUP_STATUS_SUCCESS = "TabMonitoring.BackupStatus.success";

    public static final String TAB_MONITORING_BACKUP_STATUS_WORKING = "TabMonitoring.BackupStatus.working";

    public static final String TAB_MONITORING_BACKUP_STATUS_FAILED  = "TabMonitoring.BackupStatus.failed";

    public static final String TAB_MONITORING_BACKUP_STATUS_NEVER_DO  = "TabMonitoring.BackupStatus.neverDo";
    
    /**
     * May be null; equals and hashCode treat two null keys as equal.
     */
    private String             translationKeyText;

    private Object[]           parameters;

    /*
     * (non-Javadoc)
     * 
     * @see java.lang.Object#hashCode()
     */
    @Override
    public int hashCode()
    {
        final int prime = 31;
        int result = 1;
        // Arrays.hashCode gives 0 for a null array and mixes element hashes otherwise, matching
        // the element-wise Arrays.equals in equals. With both fields null: 31*1+0 = 31, then
        // 31*31+0 = 961.
        result = prime * result + Arrays.hashCode(this.parameters);
        result = prime * result + ((this.translationKeyText == null) ? 0 : this.translationKeyText.hashCode());
        return result;
    }

    /*
     * (non-Javadoc)
     * 
     * @see java.lang.Object#equals(java.lang.Object)
     */
    @Override
    public boolean equals(final Object obj)
    {
        if (this == obj)
        {
            return true;
        }
        if (obj == null)
        {
            return false;
        }
        // Exact class match, so an instance of a subclass is never equal to a plain
        // InformationMessageTO, which keeps equals symmetric.
        if (getClass() != obj.getClass())
        {
            return false;
        }
        final InformationMessageTO other = (InformationMessageTO) obj;
        // Element-wise comparison; two null arrays are equal, a null and an empty array are not.
        if (!Arrays.equals(this.parameters, other.parameters))
        {
            return false;
        }
        if (this.translationKeyText == null)
        {
            if (other.translationKeyText != null)
            {
                return false;
            }
        }
        else if (!this.translationKeyText.equals(other.translationKeyText))
        {
            return false;
        }
        return true;
    }

    /**
     * @return the translationKeyText
     */
    public String getTranslationKeyText()
    {
        return this.translationKeyText;
    }

    /**
     * @return the parameters
     */
    public Object[] getParameters()
    {
        return this.parameters;
    }

    /**
     * @param translationKeyText the translationKeyText to set
     */
    public void setTranslationKeyText(final String translationKeyText)
    {
        this.translationKeyText = translationKeyText;
    }

    /**
     * @param parameters the parameters to set
     */
    public void setParameters(final Object[] parameters)
    {
        // The array is stored as given, not copied; changing its elements afterwards changes
        // equals and hashCode, so a message already in a hash set may no longer be found.
        this.parameters = parameters;
    }
}
