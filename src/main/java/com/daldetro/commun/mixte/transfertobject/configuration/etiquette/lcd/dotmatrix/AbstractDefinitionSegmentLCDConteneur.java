package com.daldetro.commun.mixte.transfertobject.configuration.etiquette.lcd.dotmatrix;

/**
 * TODO concept à revoir
 *
 */
@Deprecated
public abstract class AbstractDefinitionSegmentLCDConteneur extends AbstractDefinitionSegmentLCDZone {

    /** attributs **/
    private final EnumTypeConteneur typeConteneur;


    /**
     * Constructeur
     *
     * @param pTypeConteneur pTypeConteneur
     */
    public AbstractDefinitionSegmentLCDConteneur(EnumTypeConteneur pTypeConteneur) {
        // The container type is fixed at construction. A null argument is stored as is.
        typeConteneur = pTypeConteneur;
    }

    public EnumTypeConteneur getTypeConteneur() {
        return typeConteneur;
    }


    /**
     * @throws UnsupportedOperationException le conteneur n'accepte pas d'affichage en mode alpha num.
     */
    @Override
    public boolean valeurAccepteMapEnModeAlphaNumerique(String valeur) {
        // A container holds other segments rather than a value, so both value checks throw instead
        // of answering false.
        throw new UnsupportedOperationException("do not display value");
    }


    /**
     * @throws UnsupportedOperationException le conteneur n'accepte pas d'affichage en mode num.
     */
    @Override
    public boolean valeurAccepteMapEnModeNumerique(String valeur) {
        throw new UnsupportedOperationException("do not display value");
    }

}
