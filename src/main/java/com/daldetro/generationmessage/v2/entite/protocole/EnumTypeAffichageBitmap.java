/*
 * Lists the bitmap display modes with their one-character codes; AffichageNonDefini uses 'I', the
 * same code as EnumMemoireV2.NON_DEFINI.
 */
package com.daldetro.generationmessage.v2.entite.protocole;

public enum EnumTypeAffichageBitmap {
    AffichageNormal('0'),
    AffichageMem7('1'),
    AffichageMem8('2'),
    AffichageMem7Mem8('3'),
    AffichageMem8Pp4('4'),
    AffichageNonDefini('I') ;

    private char value ;

    EnumTypeAffichageBitmap(char value) {
        this.value = value ;
    }

    public char getValue() {
        return this.value ;
    }
}
