/*
 * Enumerates memory slots, each with a character code, a category from EnumMemoireV2Type and a
 * text identifiant. A slot can be resolved from either its code or its identifiant, and unknown
 * input resolves to NON_DEFINI.
 */
package com.daldetro.generationmessage.v2.entite.protocole;

import java.util.HashMap;
import java.util.Map;

public enum EnumMemoireV2 {
    PRIX_PP('1', EnumMemoireV2Type.PRIX, "PP"),
    PRIX_PS0('2', EnumMemoireV2Type.PRIX, "PS0"),
    COEFF_0('A', EnumMemoireV2Type.COEFF, "CF0"),
    PRIX_PS1('3', EnumMemoireV2Type.PRIX, "PS1"),
    COEFF_1('B', EnumMemoireV2Type.COEFF, "CF1"),
    PRIX_PS2('4', EnumMemoireV2Type.PRIX, "PS2"),
    COEFF_2('C', EnumMemoireV2Type.COEFF, "CF2"),
    PRIX_PS3('5', EnumMemoireV2Type.PRIX, "PS3"),
    COEFF_3('D', EnumMemoireV2Type.COEFF, "CF3"),
    PRIX_Mem6('6', EnumMemoireV2Type.PRIX, "Mem6"),
    PRIX_Mem7('7', EnumMemoireV2Type.BITMAP, "Mem7"),
    PRIX_Mem8('8', EnumMemoireV2Type.BITMAP, "Mem8"),
    COEFF_Mem14('E', EnumMemoireV2Type.COEFF, "Mem14"),
    COEFF_Mem15('F', EnumMemoireV2Type.COEFF, "Mem15"),
    COEFF_Mem16('0', EnumMemoireV2Type.COEFF, "Mem16"),
    FLAG_GENERAUX('0', EnumMemoireV2Type.FLAG, "FGN"),
    NON_DEFINI('I', EnumMemoireV2Type.RIEN, null)
    ;

    public enum EnumMemoireV2Type {
        PRIX,
        COEFF,
        BITMAP,
        FLAG,
        RIEN
    }

    private char value ;
    private EnumMemoireV2Type memoryType ;
    private String identifiant ;

    /**
     * Built once when the enum class loads and keyed by identifiant; NON_DEFINI goes in under a
     * null key, which getMemoireParId never looks up.
     */
    private static Map<String, EnumMemoireV2> mapMemoires ;
    static {
        mapMemoires = new HashMap<String, EnumMemoireV2>() ;
        for(EnumMemoireV2 mem : EnumMemoireV2.values()) {
            mapMemoires.put(mem.identifiant, mem) ;
        }
    }

    EnumMemoireV2(char value, EnumMemoireV2Type memoryType, String identifiant) {
        this.value = value ;
        this.memoryType = memoryType ;
        this.identifiant = identifiant ;
    }

    public char getValue() {
        return this.value ;
    }

    public EnumMemoireV2Type getMemoryType() {
        return this.memoryType ;
    }

    public String getIdentifiant() {
        return identifiant ;
    }

    /**
     * Scans the constants in declaration order and returns the first match, else NON_DEFINI.
     * COEFF_Mem16 and FLAG_GENERAUX both use '0', so '0' always yields COEFF_Mem16.
     */
    public static EnumMemoireV2 getMemoireParValeur(char value) {
        EnumMemoireV2 enumMemoireV2 = EnumMemoireV2.NON_DEFINI ;

        for(EnumMemoireV2 mem : EnumMemoireV2.values()) {
            if(mem.getValue() == value) {
                enumMemoireV2 = mem ;
                break ;
            }
        }

        return enumMemoireV2 ;
    }

    public static EnumMemoireV2 getMemoireParId(String pId) {
        // Null, empty and one-character ids go straight to NON_DEFINI; every declared identifiant
        // has at least two characters, so none is excluded by this check.
        if(null != pId && !"".equals(pId) && pId.length()>=2) {
            EnumMemoireV2 mem = mapMemoires.get(pId) ;

            if(null != mem) {
                return mem ;
            }
        }

        return EnumMemoireV2.NON_DEFINI ;
    }

    /**
     * These setters change the shared enum constant for the whole program. mapMemoires is not
     * rebuilt, so after setIdentifiant the constant is still found under its old identifiant.
     */
    public void setMemoryType(EnumMemoireV2Type memoryType) {
        this.memoryType = memoryType ;
    }

    public void setValue(char value) {
        this.value = value ;
    }

    public void setIdentifiant(String identifiant) {
        this.identifiant = identifiant ;
    }
}
