package com.daldetro.inputmanager.entite.process.parser;

/**
 * Structure d'un champ : position et longueur.
 */
public class Champ {

    /**
     * Transient, so serialization skips position and taille and carries only valeur.
     */
    private final transient int position;

    private final transient int taille;

    private String valeur;

    public Champ(final int position, final int taille) {
        super();
        this.position = position;
        this.taille = taille;
    }

    /**
     * taille is 0 when only a position is known.
     */
    public Champ(final int position) {
        super();
        this.position = position;
        this.taille = 0;
    }

    /**
     * @return the position
     */
    public int getPosition() {
        return this.position;
    }

    /**
     * @return the taille
     */
    public int getTaille() {
        return this.taille;
    }

    /**
     * @param valeur the valeur to set
     */
    public void setValeur(final String valeur) {
        this.valeur = valeur;
    }

    /**
     * @return the valeur
     */
    public String getValeur() {
        return this.valeur;
    }

}
