package com.daldetro.peripherique.emetteur.bfsk.entite;

import com.daldetro.commun.technical.exception.core.EnumError;
import com.daldetro.commun.technical.exception.dto.EnumMeaningLevel;
import com.daldetro.peripherique.emetteur.service.EmetteurException;

import java.util.Arrays;

import org.apache.log4j.Logger;

/**
 * Gestion du telegram d'emission.
 *
 * @category Gestionnaire GEST_GESTIONNAIRE <br>
 */
public class Telegramme {

    /** The Constant allowedCharacter. */
    //-------- Constants ----------------------------------------
    private static final byte allowedCharacter[] = ("0123456789" + "ABCDEF" + "SM").getBytes();

    /** The Constant TOLERENCE_SIZE. */
    private static final int TOLERENCE_SIZE = 1024;

    /** The Constant ERROR_BUFFER_OVERSIZED. */
    private static final String ERROR_BUFFER_OVERSIZED = "message refused, because it oversizes buffer size";

    /** The Constant ERROR_KNOWN_ADDRESS. */
    private static final String ERROR_KNOWN_ADDRESS = "message refused, because shelf label address is already known";

    /** The Constant ERROR_MIX_INDIVIDUAL_AND_COLLECTIVE. */
    private static final String ERROR_MIX_INDIVIDUAL_AND_COLLECTIVE = "message refused, because you can't mix collective and "
            + "individual messages";

    /** The Constant ERROR_CARACTERIZATION_NOT_FIRST_COMMAND. */
    private static final String ERROR_CARACTERIZATION_NOT_FIRST_COMMAND = "Caracterization command must be the first command "
            + "added";

    /** The Constant ERROR_MESSAGE_WITHOUT_CARACTERIZATION. */
    private static final String ERROR_MESSAGE_WITHOUT_CARACTERIZATION = "To add a shelf label command, you must add a "
            + "caracterization command before";

    /** The Constant ERROR_INITIALIZATION_NOT_FIRST_COMMAND. */
    private static final String ERROR_INITIALIZATION_NOT_FIRST_COMMAND = "Initialization command must be the first command "
            + "added";

    /** The logger. */
    protected final transient Logger logger = Logger.getLogger(Telegramme.class);

    //-------- Attributs ----------------------------------------
    /** Le message. */
    private transient byte[] listDataTelegram = null;

    /** The list data telegram pos. */
    private transient int listDataTelegramPos = 0;

    /** La taille actuelle du buffer. */
    private transient int size = 0;

    /** La taille maximale du buffer. */
    private final transient int maxSize;

    /**
     * Instantiates a new telegramme.
     *
     * @param p_maxSize the max size
     */
    public Telegramme(int p_maxSize) {
        maxSize = p_maxSize;
        // The buffer exceeds maxSize by TOLERENCE_SIZE so a block that pushes size past maxSize is
        // still stored; addData then returns false instead of throwing. Example: maxSize 32000
        // gives 33024 bytes.
        listDataTelegram = new byte[p_maxSize + TOLERENCE_SIZE];
    }

    /**
     * Adds the data.
     *
     * @param p_data données à ajouter
     * @return boolean
     * @throws EmetteurException déclenchée si le buffer est plein ou si les données contiennent un caractère non autorisé
     */
    public boolean addData(byte[] p_data) throws EmetteurException {
        boolean notExceeded = true;        
        // Only overflowing the physical buffer throws; null data throws NullPointerException here.
        if (listDataTelegramPos + p_data.length > listDataTelegram.length ) {
        	String message = "too much data, maximum is " + listDataTelegram.length;
        	throw new EmetteurException(message, null, EnumError.EMETTEUR_RUNTIME, EnumMeaningLevel.VERY_HIGH, false);
        } else {
        	// Checked before copying, so a rejected block leaves the buffer, size and position
        	// unchanged.
        	checkAllowedCharacters(p_data);
        	
        	System.arraycopy(p_data, 0, listDataTelegram, listDataTelegramPos, p_data.length);
        	logger.info("Data added to telegram : " + new String(p_data));
        	
        	size += p_data.length;
        	listDataTelegramPos += p_data.length;
        	if (size <= maxSize) {
        		notExceeded = true;
        		logger.info("buffer size=" + size + " + message size=" + p_data.length + " < buffer max size=" + maxSize);
        	} else {
        		// The data stays in the buffer; the caller decides whether to send or clear.
        		notExceeded = false;
        		logger.info(ERROR_BUFFER_OVERSIZED + " : buffer size=" + size + " + message size=" + p_data.length
        				+ " > buffer max size=" + maxSize);
        	}
        }
        return notExceeded;
    }

    /**
     * Vérifie que les données ne contiennent que des caractères autorisés.
     *
     * @param p_data données à vérifier
     */
    private void checkAllowedCharacters(final byte[] p_data) throws EmetteurException {
        int i;
        final int allowedLength = allowedCharacter.length;
        for (byte element : p_data) {
            // Linear scan over the 18 allowed bytes, so lowercase hex letters are rejected. An
            // empty array passes.
            for (i = 0; (i < allowedLength) && (element != allowedCharacter[i]); ++i) {
                // nothing to do
            }
            if (i == allowedLength) {
            	// The cast binds before & 0xFF, so the message shows the byte's unsigned code; for
            	// example, byte -1 prints 255.
            	String message ="forbiden character " + ((char) element & 0xFF);
            	throw new EmetteurException(message, null, EnumError.EMETTEUR_RUNTIME, EnumMeaningLevel.VERY_HIGH, false);
            }        	
        }
    }

    /**
     * Obtenir donnees.
     *
     * @return byte[]
     */
    public byte[] obtenirDonnees() {
        // Returns a copy trimmed to size, so callers cannot change the internal buffer.
        return Arrays.copyOf(listDataTelegram, size);
    }

    /**
     * Efface les données ajoutées.
     *
     * @return byte[]
     */
    public byte[] clear() {
        // Returns the previous buffer itself at full length, not trimmed to size; bytes past the
        // written data are zero.
        final byte[] listDataSending = listDataTelegram;
        listDataTelegram = new byte[maxSize + TOLERENCE_SIZE];
        size = 0;
        listDataTelegramPos =0;
        return listDataSending;
    }

}
