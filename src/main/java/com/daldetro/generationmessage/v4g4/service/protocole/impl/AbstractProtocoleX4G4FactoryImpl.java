/*
 * Builds protocol commands as ASCII text and packs lists of them into framed byte messages. Fixed
 * commands are short code strings, optionally followed by hex digits. Addressed commands start
 * with 'D', then the body length as two hex digits, then a body whose address carries its own hex
 * length prefix from getAddressWithLength. getListMessage splits the commands, in order, into
 * messages of at most 92 command bytes; each message is the address, a ':' separator, the commands
 * and a checksum byte. getMessage wraps it and requires exactly one resulting message.
 */
package com.daldetro.generationmessage.v4g4.service.protocole.impl;

import com.daldetro.commun.technical.tools.util.ArraysUtil;
import com.daldetro.commun.technical.tools.util.MathUtil;
import com.daldetro.generationmessage.service.protocole.ProtocoleException;
import com.daldetro.generationmessage.v4g4.service.protocole.IProtocoleX4G4Factory;

import java.util.ArrayList;
import java.util.Deque;
import java.util.LinkedList;
import java.util.List;

import org.apache.log4j.Logger;

public abstract class AbstractProtocoleX4G4FactoryImpl implements
        IProtocoleX4G4Factory {

	/**
	 * Uses getClass(), so log output is filed under the concrete subclass rather than this
	 * abstract class.
	 */
	protected final Logger logger = Logger.getLogger(getClass());

	@Override
    public byte[] makeCommandModeGestion() {
        // Fixed commands are encoded with getBytes(), which uses the platform default charset.
        return "710".getBytes();
    }

	@Override
    public byte[] makeCommandTestPile() {
        return "715".getBytes();
    }

    @Override
    public byte[] makeCommandAdresseCourte(final String adresse) {
        // Frame: 'D', then two hex digits for the body length, then the body. The body is type '1'
        // followed by the length-prefixed address. For example, address "12345678" gives the body
        // "12012345678", which is 11 characters long.
        final StringBuilder message = new StringBuilder(30);
        message.append('D');
        final StringBuilder messageBody = new StringBuilder(30);
        messageBody.append('1');
        messageBody.append(getAddressWithLength(adresse));
        message.append(MathUtil.toHexString(messageBody.length(), 2));
        message.append(messageBody);
        return message.toString().getBytes();
    }

    @Override
    public byte[] makeCommandIncBoucle1() {
        return "911".getBytes();
    }

    @Override
    public byte[] makeCommandIncBoucle2() {
        return "912".getBytes();
    }

    @Override
    public byte[] makeCommandAffichageTousSegmentsLCD() {
        return "717".getBytes();
    }

    @Override
    public byte[] makeCommandAffichageCompteurDeMessages() {
        return "718".getBytes();
    }

    @Override
    public byte[] makeCommandResetCounter() {
        return "910".getBytes();
    }

    @Override
    public byte[] makeCommandRetourAffichageStandard() {
        return "917".getBytes();
    }

    @Override
    public byte[] makeCommandTemporisation(final int temporisation) throws ProtocoleException {
        // The accepted range 0 to 15 is exactly the values that fit in one hex digit (0 to F). For
        // example, 5 gives "92A5".
        if (temporisation < 0 || temporisation > 15) {
            throw new ProtocoleException(
                    "temporisation value must be between 0 and 15");
        }
        final StringBuilder message = new StringBuilder("92A");
        message.append(MathUtil.toHexString(temporisation));
        return message.toString().getBytes();
    }

    @Override
    public byte[] makeCommandGroupeTechnique(final int comportement, final int variante) {
        return ("A30" + MathUtil.toHexString(comportement) + MathUtil
                .toHexString(variante)).getBytes();
    }

    @Override
    public byte[] makeCommandGroupeTechniqueSeul() {
        return "A10".getBytes();
    }

    @Override
    public byte[] makeCommandArretSarabande() {
        return "A11".getBytes();
    }

    @Override
    public byte[] makeCommandCodeMagasin(final String codeMagasin) throws ProtocoleException {
    	// The store code is appended as-is after "B3", so it must be exactly three characters.
    	checkCodeMagasin(codeMagasin);
        return ("B3" + codeMagasin).getBytes();
    }

    @Override
    public byte[] makeCommandCompteARebours(final int timer) {
        final StringBuilder message = new StringBuilder("A32");
        // The timer is written as two hex digits after "A32".
        final String hexa = MathUtil.toHexString(timer, 2, false);
        message.append(hexa);
        return message.toString().getBytes();
    }

    @Override
    public byte[] makeCommandTestPileSansAffichageBattOuYes() {
        return "919".getBytes();
    }

    @Override
    public byte[] makeCommandAdresseGroupe1(final String adresse) {
        final StringBuilder message = new StringBuilder(30);
        message.append('D');
        final StringBuilder messageBody = new StringBuilder(30);
        // Same layout as makeCommandAdresseCourte, except the body type is '2' instead of '1'.
        messageBody.append('2');
        messageBody.append(getAddressWithLength(adresse));
        message.append(MathUtil.toHexString(messageBody.length(), 2));
        message.append(messageBody);
        return message.toString().getBytes();
    }

    /**
     * @param address une adresse. pas controlé
     * @return adresse préfixée par sa longueur (2 caractères hexadécimaux)
     */
    public CharSequence getAddressWithLength(final String address) {
        final StringBuilder command = new StringBuilder(30);
        // The prefix is the address character count multiplied by four, written as two hex digits.
        // For example, "12345678" gives 32, written "20", so the result is "2012345678". A null
        // address throws NullPointerException here.
        final String addressLength = MathUtil.toHexString(address.length() * 4, 2, true);
        command.append(addressLength);
        command.append(address);
        return command;
    }

    /**
     * Throws if the code is not exactly three characters long. A null code fails with
     * NullPointerException on length().
     */
    public void checkCodeMagasin(final String codeMagasin) throws ProtocoleException {
        if (3 != codeMagasin.length()) {
            throw new ProtocoleException("store code length must be equal to 3. Store code parameter is " + codeMagasin);
        }
    }

    @Override
    public List<byte[]> getListMessage(final byte[] adresse,
            final List<byte[]> commandes) throws ProtocoleException {
        // Delegates with an empty extra-first-command list, so every message contains only the
        // given commands.
        return getListMessage(adresse, ArraysUtil.EMPTY_ARRAY, commandes);
    }

    @Override
    public byte[] getMessage(final byte[] adresse, final List<byte[]> commandes) throws ProtocoleException {
        return getMessage(adresse, ArraysUtil.EMPTY_ARRAY, commandes);
    }

    @Override
    public byte[] getMessage(final byte[] adresse, List<byte[]> extraFirstCommand,
            final List<byte[]> commandes) throws ProtocoleException {
        final List<byte[]> messages = getListMessage(adresse, extraFirstCommand, commandes);
        // An empty commandes list yields zero messages because the packing loop never runs. More
        // than 92 bytes of commands yields several messages. Both cases are rejected.
        switch (messages.size()) {
        case 0:
            throw new ProtocoleException("command result length is 0");
        case 1:
            return messages.get(0);
        default:
            throw new ProtocoleException("command result is too long: " + messages);
        }
    }

    @Override
    public List<byte[]> getListMessage(final byte[] adresse, final List<byte[]> extraFirstCommand,
            final List<byte[]> commandes) throws ProtocoleException {
        if (logger.isDebugEnabled()) {
            logger.debug("Start of getListMessage(). Parameters: \naddress: "
                    + new String(adresse) + "\nextraFirstCommand: "
                    + extraFirstCommand + "\ncommandes: " + commandes);
        }
        final int maxMessageLength = 92;
        // Room left for ordinary commands, because extraFirstCommand is repeated at the head of
        // every message.
        final int maxMessageLengthMinuxExtraFirstCommand = 92
                - ArraysUtil.size(extraFirstCommand);
        final List<byte[]> messagesResultat = new ArrayList<byte[]>();
        // Works on a copy, so removing commands from the front leaves the caller's list untouched.
        final Deque<byte[]> commandesCopy = new LinkedList<byte[]>(commandes);

        final List<byte[]> currentCommande = new ArrayList<byte[]>();
        byte[] concatCommandes;
        int lengthOfNewMessageAvecAdresse;
        int currentCommandLength;
        final int adresseLength = adresse.length;
        byte[] message;
        byte checkSum;
        byte[] nextCommande;
        // Each pass builds one message, starting again from extraFirstCommand.
        while (!commandesCopy.isEmpty()) {
            currentCommande.clear();
            currentCommande.addAll(extraFirstCommand);
            currentCommandLength = ArraysUtil.size(extraFirstCommand);
            // Greedy packing in order. A command that would push the total past 92 is counted but
            // not removed, which ends this pass; it then opens the next message. For example,
            // commands of 40, 40 and 20 bytes with no extra give messages of 80 and 20 command
            // bytes.
            while (currentCommandLength <= maxMessageLength && !commandesCopy.isEmpty()) {
                nextCommande = commandesCopy.getFirst();
                // This check guarantees that any command fits in a fresh message after the extra
                // commands. Every pass therefore removes at least one command, and the outer loop
                // always terminates.
                if (nextCommande.length > maxMessageLengthMinuxExtraFirstCommand) {
                    throw new ProtocoleException("one command is greater than max message length (" + maxMessageLength + ") ! Command is "
                            + new String(nextCommande));
                }
                currentCommandLength += nextCommande.length;
                if (currentCommandLength <= maxMessageLength) {
                    currentCommande.add(commandesCopy.removeFirst());
                }
            }
            concatCommandes = ArraysUtil.concat(currentCommande.toArray(new byte[0][0]));
            currentCommandLength = concatCommandes.length;
            // The two extra bytes are the separator and the trailing checksum.
            lengthOfNewMessageAvecAdresse = currentCommandLength + adresseLength
                    + 1 + 1;
            message = new byte[lengthOfNewMessageAvecAdresse];// adresse, séparateur, commandes, checksum
            System.arraycopy(adresse, 0, message, 0, adresseLength);
            // The commands start one byte past the address, leaving the separator slot free.
            System.arraycopy(concatCommandes, 0, message, adresseLength + 1, concatCommandes.length);// +1
                                                                                // pour
                                                                                // laisser
                                                                                // la place
                                                              // du
                                                              // séparateur
            message[adresseLength] = '0';
            // The separator slot and the checksum slot both hold '0' while the checksum is
            // computed. The checksum therefore covers the address, a '0', the commands and a
            // trailing '0'.
            message[message.length - 1] = '0';
            checkSum = MathUtil.checkSumHexa(message);
            message[message.length - 1] = checkSum;
            // The ':' is written only after the checksum has been computed, so it is not part of
            // the checksummed bytes.
            message[adresseLength] = ':';
            if (logger.isInfoEnabled()) {
                logger.info("message: " + new String(message));
            }
            messagesResultat.add(message);
        }
        if (logger.isDebugEnabled()) {
            logger.debug("End of getListMessage(). Result: " + messagesResultat);
        }
        return messagesResultat;
    }

    @Override
    public byte[] makeCommandInitialisationEtiquette(final int variante, final int comportement,
            final String codeMagasin, final String adresse) throws ProtocoleException {
    	// Body layout: '0', then variante and comportement as hex digits (in that order, the
    	// reverse of makeCommandGroupeTechnique), then the three-character store code, then the
    	// length-prefixed address. For example, variante 1, comportement 2, code "ABC" and address
    	// "12345678" give the body "012ABC2012345678". That body has 16 characters, so the result
    	// is "D10012ABC2012345678".
    	checkCodeMagasin(codeMagasin);
        final StringBuilder message = new StringBuilder(30);
        message.append('D');
        final StringBuilder messageBody = new StringBuilder(30);
        messageBody.append('0').append(MathUtil.toHexString(variante)).append(
                MathUtil.toHexString(comportement)).append(codeMagasin);
        messageBody.append(getAddressWithLength(adresse));
        message.append(MathUtil.toHexString(messageBody.length(), 2));
        message.append(messageBody);
        return message.toString().getBytes();
    }

}
