package com.daldetro.commun.mixte.transfertobject.configuration;

/**
 * Returns false for an ordinary difference; implementations throw
 * ConfigurationDifferenceCritiqueException for a critical one.
 */
public interface IConfigurationComparable
{
    /**
     * Methode de comparaison d'une configuration.
     * @param configurationATesting configurationAtester
     * @return boolean comparaison
     * @throws ConfigurationDifferenceCritiqueException quand une difference critique est remontee
     */
    public boolean compareConfiguration(IConfigurationComparable configurationATesting) throws ConfigurationDifferenceCritiqueException;
}
