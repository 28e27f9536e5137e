package com.daldetro.peripherique.dp.assistant;

import com.daldetro.commun.assistant.HelperEtiquette;

public class HelperDispositifPortable {

    /**
     * attendu pour une @ele en lecture
     */
    private static final int FORMAT1_ESL_ADDRESS_LENGTH = 18;
    
    /**
     * préfixe @A à @J
     */
    private static final String FORMAT1_ESL_ADDRESS_X3_PREFIX_REG_EXP = "^([A-J]).*";
    
    /**
     * verifie la conformité des caracteres pour une étiquette sur une fréquence sélectionné
     * et universel
     * @param dpEslAddress
     * @throws IllegalArgumentException
     */
    public static void checkEslAddressForFormat1(String dpEslAddress) throws IllegalArgumentException {
        // Length is checked before the prefix test, so a null address throws NullPointerException
        // here and any address not exactly 18 characters long fails before its characters are
        // checked.
        checkFormat1AddressLength(dpEslAddress);
        if(hasV2Prefix(dpEslAddress)){
            // A leading A to J is dropped, and the other 17 characters are trimmed and checked as
            // an X3 address.
            String x3Address = dpEslAddress.substring(1).trim();
            HelperEtiquette.checkLongAdressForX3(x3Address);
        } else {
            // Without that prefix the whole address, first character included, is trimmed and
            // checked.
            String x4OrG4Adress = dpEslAddress.trim();
            HelperEtiquette.checkLongAddressCharacters(x4OrG4Adress);
        }
    }
    
    /**
     * seuil de longueur pour une @ele en lecture
     * @param dpEslAddress
     * @throws IllegalArgumentException 
     */
    private static void checkFormat1AddressLength(String dpEslAddress) throws IllegalArgumentException{
        if(dpEslAddress.length() != FORMAT1_ESL_ADDRESS_LENGTH){
            throw new IllegalArgumentException("the read ESL address from the DP="+dpEslAddress+". Hasn't the correct length="+FORMAT1_ESL_ADDRESS_LENGTH);
        }
    }
    
    /**
     * @A à @J
     * @param dpEslAddress
     * @return 
     */
    private static boolean hasV2Prefix(String dpEslAddress){
        // matches() must cover the whole string, but ".*" lets anything follow, so only the first
        // character decides, and it must be an uppercase A to J.
        return dpEslAddress.matches(FORMAT1_ESL_ADDRESS_X3_PREFIX_REG_EXP);
    }
    
    /**
     * @param dpEslAddress
     * @throws IllegalArgumentException 
     */
    public static void checkEslAddressForFormat0WithRadioMode(String dpEslAddress) throws IllegalArgumentException {
        // Unlike format 1, the length is not checked here.
        HelperEtiquette.checkLongAddressCharacters(dpEslAddress);
    }
    
    /**
     * verifie les caracteres d'un numero de série
     * @param serialNumber
     */
    public static void checkSerialNumberForFormat0WithUniversalMode(String serialNumber){
        HelperEtiquette.checkSerialNumberCharacters(serialNumber);
    }
}
