package com.daldetro.commun.mixte.referenciel.option;

/**
 * Defines driver options.
 * 
 *
 */
public class SesOptionDriver extends AbstractSesOption {

    /**
     * @uml.property name="dayRepeat"
     */
    private boolean dayRepeat;

    /**
     * Retourne la valeur de l'attribut {@link #dayRepeat dayRepeat} <br/>
     * <br/>
     *
     * @return boolean Valeur courante de l'attribut {@link #dayRepeat dayRepeat}
     *
     * @uml.property name="dayRepeat"
     */
    public boolean isDayRepeat() {
        // This is false until setDayRepeat is called.
        return this.dayRepeat;
    }

    /**
     * Retourne la valeur de l'attribut {@link #typeStore typeStore} <br/>
     * <br/>
     *
     * @return String Valeur courante de l'attribut {@link #typeStore typeStore}
     *
     * @uml.property name="typeStore"
     */
    public String getTypeStore() {
        // The typeStore field is declared at the end of the class. It stays null until
        // setTypeStore is called.
        return typeStore;
    }

    /**
     * Définie la valeur de l'attribut {@link #dayRepeat dayRepeat} <br/>
     * <br/>
     *
     * @param dayRepeat
     *            Valeur de l'attribut {@link #dayRepeat dayRepeat}
     *
     * @uml.property name="dayRepeat"
     */
    public void setDayRepeat(boolean dayRepeat) {
        this.dayRepeat = dayRepeat;
    }

    /**
     * Définie la valeur de l'attribut {@link #typeStore typeStore} <br/>
     * <br/>
     *
     * @param typeStore
     *            Valeur de l'attribut {@link #typeStore typeStore}
     *
     * @uml.property name="typeStore"
     */
    public void setTypeStore(String typeStore) {
        // Any string is accepted, including null. SesOptionServer keeps its own typeStore, and
        // only that one is compared to "C4Italy".
        this.typeStore = typeStore;
    }

    /**
     * @uml.property name="typeStore"
     */
    private String typeStore;

}
