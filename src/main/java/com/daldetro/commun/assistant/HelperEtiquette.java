package com.daldetro.commun.assistant;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class HelperEtiquette {

   private static final String LONG_ADDRESS_CHARACTERS_REG_EXP = "([AB]{0,1}[0-9]{1,18}[\\s]{0,17})";

   private static final String SERIAL_NUMBER_CHARACTERS_REG_EXP = "([0-9]*)";

   private static final String SHORT_ADDRESS_CHARACTERS_X4G4_REG_EXP = "([0-9A-F]*)";

   /**
    * Regular expression for 13 characters
    */
   private static final String LONG_ADDRESS_LENGTH_X3_REG_EXP = "(.{13})";
   
   /**
    * char first prefix used for a universal adress
    */
   public static final String UNIVERSAL_ADRESS_PREFIX = "B";
   
   /**
    * char first suffix used to identify a universal technical dynamic group
    */
   public static final String UNIVERSAL_TECHNICAL_GROUP_SUFFIX = "F";

   public static boolean isUniversalAddress(String longAddress){
	   if (longAddress ==null || longAddress.isEmpty()){
		   return false;
	   }
	   // first char is B
	   if(UNIVERSAL_ADRESS_PREFIX.equals(longAddress.substring(0, 1))){
		   return true;
	   }
	   else{
		   return false;
	   }
   }
   
   /**
    * Check that all parameters are correct
    * 
    * @param longAddress
    * @param serialNumber
    * @throws IllegalArgumentException when a parameter is wrong
    */
   public static void checkIdentityEtiquetteParametersForX3(String longAddress, String serialNumber) throws IllegalArgumentException {
      checkLongAdressForX3(longAddress);
      checkSerialNumberCharacters(serialNumber);
   }

   public static void checkLongAdressForX3(String longAddress) {
      checkLongAddressCharacters(longAddress);
      checkLongAddressLengthForX3(longAddress);
   }

   /**
    * Check that all parameters are correct
    * 
    * @param longAddress
    * @param serialNumber can be null for universal etiquette 
    * @param shortAddress
    * @throws IllegalArgumentException when a parameter is invalid
    */
   public static void checkIdentityEtiquetteParametersForX4G4(String longAddress, String serialNumber, String shortAddress) throws IllegalArgumentException {
      checkLongAddressCharacters(longAddress);
      checkSerialNumberCharacters(serialNumber);
      checkShortAddressCharactersForX4(shortAddress);
   }

   /**
    * The ESL address should only contain numerical character or start with a B for universal address
    * 
    * @param adresseLongue
    * @throws IllegalArgumentException
    */
   public static void checkLongAddressCharacters(String adresseLongue) throws IllegalArgumentException {
      try {
         checkMatchWithRegularExpression(LONG_ADDRESS_CHARACTERS_REG_EXP, adresseLongue);
      }
      catch (IllegalArgumentException e) {
         throw new IllegalArgumentException("The ESL long address=\"" + adresseLongue +
            "\" must only contain numeric characters or start with B for universal address", e);
      }
   }

   /**
    * The ESL serial number should only contain numerical character
    * 
    * @param serialNumber
    * @throws IllegalArgumentException
    */
   public static void checkSerialNumberCharacters(String serialNumber) throws IllegalArgumentException {
      if (serialNumber != null) {
         try {
            checkMatchWithRegularExpression(SERIAL_NUMBER_CHARACTERS_REG_EXP, serialNumber);
         }
         catch (IllegalArgumentException e) {
            throw new IllegalArgumentException("The ESL Serial number=\"" + serialNumber +
               "\" must only contain numeric characters");
         }
      }
   }

   /**
    * The ESL address must be 13 characters
    * 
    * @param adresseLongue
    * @throws IllegalArgumentException
    */
   public static void checkLongAddressLengthForX3(String adresseLongue) throws IllegalArgumentException {
      try {
         checkMatchWithRegularExpression(LONG_ADDRESS_LENGTH_X3_REG_EXP, adresseLongue);
      }
      catch (IllegalArgumentException e) {
         throw new IllegalArgumentException("The X3 ESL long address=\"" + adresseLongue +
            "\" must exactly have 13 characters");
      }
   }

   /**
    * The short address must be between 0-F, uppercase only
    * 
    * @param adresseCourte
    *           can be null for universal etiquette
    * @throws IllegalArgumentException
    */
   public static void checkShortAddressCharactersForX4(String adresseCourte) throws IllegalArgumentException {
      if (adresseCourte != null) {
         try {
            checkMatchWithRegularExpression(SHORT_ADDRESS_CHARACTERS_X4G4_REG_EXP, adresseCourte);
         }
         catch (IllegalArgumentException e) {
            throw new IllegalArgumentException("The X4/G4 short address=\"" + adresseCourte +
               "\" must contain only the alphanumeric characters 0-F");
         }
      }
   }

   /**
    * Utility method to help to check a String with a regular expression
    * 
    * @param regularExpression
    * @param stringToCheck
    * @throws IllegalArgumentException
    */
   private static void checkMatchWithRegularExpression(String regularExpression, String stringToCheck) {
      if (null == stringToCheck) {
         throw new IllegalArgumentException("invalid argument=" + stringToCheck);
      }

      Pattern patern = Pattern.compile(regularExpression);
      Matcher matcher = patern.matcher(stringToCheck);

      // The group(1) is used because there is only one pair of parenthesis in the regular expression
      if (!matcher.find() || !matcher.group(1).equals(stringToCheck)) {
         throw new IllegalArgumentException("invalid argument=" + stringToCheck);
      }
   }
}
