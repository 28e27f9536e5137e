package com.daldetro.surveillant.entite.surveilleur;

/**
 * Surveilleur gérant uniquement un type d'event spécifié dans la méthode {@link #getSupportedType()}
 *
 */
public interface ISurveilleurSupportOneType extends ISurveilleur {

    /**
     * Adaptateur
     *
     * Le type supporté par la classe concrète
     *
     * @return
     */
    public int getSupportedType();
}
