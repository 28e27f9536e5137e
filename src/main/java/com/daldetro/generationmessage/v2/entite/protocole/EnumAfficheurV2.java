/*
 * Lists the three display targets, each tied to one character code read with getValue.
 */
package com.daldetro.generationmessage.v2.entite.protocole;

public enum EnumAfficheurV2 {
    Affichage_Principal('1'),
    Affichage2('2'),
    Affichage3('3') ;

    private char value ;

    EnumAfficheurV2(char value) {
        this.value = value ;
    }

    public char getValue() {
        return this.value ;
    }
}
