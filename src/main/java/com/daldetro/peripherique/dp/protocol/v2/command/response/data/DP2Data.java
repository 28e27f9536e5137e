/*
 * Immutable record of one data block from the portable device. It holds the operation type, label
 * mode, store code and pictogram flags, plus either an ESL address or an item code with serial
 * number. The constructor chosen decides which identifier is filled, and the other stays null.
 * toString relies on those nulls to print only the fields that were set. A pictogram value of -1
 * means none was given, and toString leaves it out.
 */
package com.daldetro.peripherique.dp.protocol.v2.command.response.data;

public class DP2Data {
    
    private final char typeOperation;
    private final char modeEtiquette;
    private final String address;
    private final String codeMagasin;
    private final int pictogrammes;
    private final String codeArticle;
    private final String serialNumber;
    private final char initializationMode;
    
    // adresse, sans pictogrammes
    public DP2Data(char initializationMode, char typeOperation, final char modeEtiquette, final String address, final String codeMagasin) {
        // Delegates with -1 as the pictogram value, which toString treats as absent.
        this(initializationMode, typeOperation, modeEtiquette, address, codeMagasin, -1);
    }
    
    // adresse, pictogrammes
    public DP2Data(char initializationMode, char typeOperation, final char modeEtiquette, final String address, final String codeMagasin, final int pictogrammes) {
        this.initializationMode = initializationMode;
        this.typeOperation = typeOperation;
        this.modeEtiquette = modeEtiquette;
        this.address = address;
        this.codeMagasin = codeMagasin;
        this.pictogrammes = pictogrammes;
        // Address form: item code and serial number stay null, so toString skips them.
        this.codeArticle = null;
        this.serialNumber = null;
    }
    
    // code article et numero de serie, pictogrammes
    public DP2Data(char initializationMode, char typeOperation, char modeEtiquette, String codeArticle, final String serialNumber, final String codeMagasin, final int pictogrammes) {
        this.initializationMode = initializationMode;
        this.typeOperation = typeOperation;
        this.modeEtiquette = modeEtiquette;
        this.codeArticle = codeArticle;
        this.serialNumber = serialNumber;
        this.codeMagasin = codeMagasin;
        this.pictogrammes = pictogrammes;
        // Item form: the address stays null, so toString skips it.
        this.address = null;
    }
    
    public String getAddress() {
        return address;
    }

    public char getModeEtiquette() {
        return modeEtiquette;
    }

    public char getTypeOperation() {
        return typeOperation;
    }

    /**
     * Returns the same field as getCodeMagasin.
     */
    public String getcodeMagasin() {
		return codeMagasin;
	}

    public int getPictogrammes() {
        return pictogrammes;
    }
    
    public String getCodeMagasin() {
        return codeMagasin;
    }

    public String getCodeArticle() {
        return codeArticle;
    }

    public String getSerialNumber() {
        return serialNumber;
    }

    public char getInitializationMode() {
        return initializationMode;
    }

    @Override
    public String toString() {
        StringBuilder stringBuilder = new StringBuilder();
        stringBuilder.append("init mode: ");
        stringBuilder.append(initializationMode);
        stringBuilder.append(", type op: ");
        stringBuilder.append(typeOperation);
        stringBuilder.append(", esl mode: ");
        stringBuilder.append(modeEtiquette);
        if (address != null) {
            stringBuilder.append(", address: ");
            stringBuilder.append(address);
        }
        if (codeArticle != null) {
            stringBuilder.append(", item code: ");
            stringBuilder.append(codeArticle);
        }
        if (serialNumber != null) {
            stringBuilder.append(", serial number: ");
            stringBuilder.append(serialNumber);
        }
        // The store code is always printed, and shows as null when none was given.
        stringBuilder.append(", store code: ");
        stringBuilder.append(codeMagasin);
        if (pictogrammes != -1) {
            stringBuilder.append(", picto: ");
            // Printed as at least two uppercase hex digits, e.g. 10 gives 0A hex and 255 gives FF
            // hex.
            stringBuilder.append(String.format("%02X hex",pictogrammes));
        }
        return stringBuilder.toString();
    }

}
