/*
 * Builds the ASCII byte commands of a label display protocol and frames them into messages with
 * checksum bytes and stop markers. Callers first build raw commands with the makeCommand* and
 * makeSousCommand* methods: memory writes, copies, flags, arrows, bitmap display and timed page
 * changes. getMessage or getListMessage then frames those commands. The framing path is individual
 * or collective, chosen only by whether the address is null or empty. Memory commands validate the
 * value for the memory type before formatting it, and rewrap any ProtocoleException with a message
 * naming the memory and the arguments. The class keeps no per-call state, only constants and a
 * logger.
 */
package com.daldetro.generationmessage.v2.service.protocole.impl;

import com.daldetro.commun.technical.tools.util.ArraysUtil;
import com.daldetro.commun.technical.tools.util.MathUtil;
import com.daldetro.generationmessage.service.protocole.ProtocoleException;
import com.daldetro.generationmessage.v2.assistant.HelperProtocoleV2;
import com.daldetro.generationmessage.v2.entite.deltaetat.CopieMemoireV2;
import com.daldetro.generationmessage.v2.entite.protocole.EnumAfficheurV2;
import com.daldetro.generationmessage.v2.entite.protocole.EnumMemoireV2;
import com.daldetro.generationmessage.v2.entite.protocole.EnumTemporisationV2;
import com.daldetro.generationmessage.v2.entite.protocole.EnumTypeAffichageBitmap;
import com.daldetro.generationmessage.v2.service.protocole.IProtocoleV2Factory;

import java.text.NumberFormat;
import java.text.ParseException;
import java.util.ArrayList;
import java.util.List;

import org.apache.log4j.Logger;

public class ProtocoleV2FactoryImpl implements IProtocoleV2Factory {

	private static final Logger LOGGER = Logger.getLogger(ProtocoleV2FactoryImpl.class);
	
	// Messages d'erreur
	private final static String UNKNOWN_STORE_CODE = "The store code is empty or null"; 
	private final static String MEMORY_TYPE_UNKNOWN = "This memory type is not managed by this implementation : ";
	private final static String MEMORY_VALUE_CANT_BE_NULL = "Value for a memory must be not null";
	private final static String PRICE_NOT_WELL_FORMATTED = "Price value must be not null or empty and not exceed 6 digits";
	private final static String PRICE_MUST_BE_NUMERIC = "Price value must be numeric";
	private final static String COEF_NOT_WELL_FORMATTED = "Coefficient value must not exceed 7 digits, and second digit can't be '0' (zero)";
	private final static String BITMAP_NOT_WELL_FORMATTED = "Bitmap value must be not null and not exceed 12 caracters";
	private final static String BITMAP_MEMORY_TYPE_ERROR = "Bitmap usage is not appropriate in this context";
	private final static String COMMAND_LIST_NULL_OR_EMPTY = "There is not command(s) to transform to message";
	private final static String ARGUMENT_HEXA_CAST_ERROR = "Argument doesn't support hexadecimal cast, integer values must be between 0 and 15";
	private final static String MULTIPLE_COPY_IS_LIMITED = "Multiple copy command can not exceed 4 copies";
	
	// Constantes
	public static final String INITIALIZATION_CODE = "7";
	/**
	 * Each frame starts with one of these single-digit codes. commandToMessage picks among the
	 * individual price codes 2, 4 and 5 from the prefix of the command.
	 */
	public static final String CARACTERIZATION_CODE = "1";
	private static final String INDIVIDUAL_OTHER_PRICE = "2";
	private static final String INDIVIDUAL_COMMAND_CODE = "3";
	private static final String INDIVIDUAL_PRINCIPAL_PRICE = "4";
	private static final String INDIVIDUAL_FIRST_SECONDARY_PRICE = "5";
	private static final String COLLECTIVE_COMMAND_CODE = "6";
	/**
	 * S closes the individual intro segment. M closes characterization frames and extended command
	 * segments.
	 */
	private static final String COMMAND_MEDIUM_STOP = "S";
	private static final String COMMAND_LONG_STOP = "M";
	public static final String COMMAND_REPAINT_ALL = "B43";
	
	/**
	 * The checksum covers "7", the store code, the long address and "1", but the emitted frame
	 * ends with "000M" instead of "1". For store "12" and address "AB", the checksum is taken over
	 * "712AB1" and the output is "7", the checksum byte, "12AB000M". A null argument fails with
	 * NullPointerException at getBytes.
	 */
	@Override
	public byte[] makeCommandInitEtiquette(String codeMagasin, String adresseLongue) throws ProtocoleException {
		
		// Calcul du checksum
		byte[] checksumArray = ArraysUtil.concat(INITIALIZATION_CODE.getBytes(), codeMagasin.getBytes(), adresseLongue.getBytes(), CARACTERIZATION_CODE.getBytes());
		byte checksum = MathUtil.checkSumHexa(checksumArray);
		
		// Calcul de la commande de démarrage
		String commandEnd = "000M";
		
		return ArraysUtil.concat(INITIALIZATION_CODE.getBytes(), new byte[]{checksum}, codeMagasin.getBytes(), adresseLongue.getBytes(), commandEnd.getBytes());
	}
	
	/**
	 * This is the only memory overload that accepts BITMAP, and it sends the value unpadded. If
	 * dest.getValue() is 1, price "1234" gives "A11234".
	 */
	@Override
	public byte[] makeCommandMemory(EnumMemoireV2 dest, String valeur) throws ProtocoleException {
		
		try {
			if( LOGGER.isDebugEnabled() ) LOGGER.debug("Memory:" + dest.getIdentifiant() + " value=" + valeur);
			
			switch( dest.getMemoryType() ) {
			case PRIX : checkPrice(valeur); break;
			case COEFF : checkCoef(valeur); break;
			case BITMAP : checkBitmap(valeur); break;
			default : throw new ProtocoleException(MEMORY_TYPE_UNKNOWN); 
			}
	
			StringBuilder builder = new StringBuilder();
			
			builder.append("A");
			builder.append(dest.getValue());
			builder.append(valeur);
			
			return builder.toString().getBytes();
		} catch( ProtocoleException pe ) {
			// Every ProtocoleException from validation is rewrapped, so the cause chain keeps the
			// specific check message.
			String warnMsg = gimeMemoryCommandErrorMessage(dest, "value '" + valeur + "'");
			throw new ProtocoleException(warnMsg, pe);
		}
	}
	
	/**
	 * After validation, prices are padded to 6 characters and coefficients to 7 through
	 * HelperProtocoleV2.addZeroDigit. A single hex digit for the comma position follows. An
	 * IllegalArgumentException from MathUtil.toHexString becomes ARGUMENT_HEXA_CAST_ERROR, then
	 * gets wrapped again by the outer catch.
	 */
	@Override
	public byte[] makeCommandMemory(EnumMemoireV2 dest, String valeur, int commaMonnaie) throws ProtocoleException {
		
		try {
			if( LOGGER.isDebugEnabled() ) LOGGER.debug("Memory:" + dest.getIdentifiant() + " value=" + valeur + " commaMoney=" + commaMonnaie);
			
			String value = valeur;
	
			switch( dest.getMemoryType() ) {
			case PRIX : checkPrice(value); value = HelperProtocoleV2.addZeroDigit(value, 6, true); break;
			case COEFF : checkCoef(value); value = HelperProtocoleV2.addZeroDigit(value, 7, false); break;
			case BITMAP : throw new ProtocoleException(BITMAP_MEMORY_TYPE_ERROR);
			default : throw new ProtocoleException(MEMORY_TYPE_UNKNOWN); 
			}
	
			StringBuilder builder = new StringBuilder();
			try {
				builder.append("A");
				builder.append(dest.getValue());
				builder.append(value);
				builder.append(MathUtil.toHexString(commaMonnaie));
			} catch( IllegalArgumentException iae ) {
				throw new ProtocoleException(ARGUMENT_HEXA_CAST_ERROR, iae);
			}
	
			return builder.toString().getBytes();
		} catch( ProtocoleException pe ) {
			String warnMsg = gimeMemoryCommandErrorMessage(dest, "value '" + valeur + "'", "commaMoney '" + commaMonnaie + "'");
			throw new ProtocoleException(warnMsg, pe);
		}
	}
	
	/**
	 * Same layout as the comma overload, plus a picto hex digit. A comma value of -1 omits the
	 * comma digit entirely, so the picto digit follows the padded value directly.
	 */
	@Override
	public byte[] makeCommandMemory(EnumMemoireV2 dest, String valeur, int virguleMonnaie, int picto) throws ProtocoleException {
		
		try {
			if( LOGGER.isDebugEnabled() ) LOGGER.debug("Memory:" + dest.getIdentifiant() + " value=" + valeur + " commaMoney=" + virguleMonnaie + " picto=" + picto);
	
			String value = valeur;

			try {
				switch( dest.getMemoryType() ) {
				case PRIX : checkPrice(value); value = HelperProtocoleV2.addZeroDigit(value, 6, true); break;
				case COEFF : checkCoef(value); value = HelperProtocoleV2.addZeroDigit(value, 7, false); break;
				case BITMAP : throw new ProtocoleException(BITMAP_MEMORY_TYPE_ERROR);
				default : throw new ProtocoleException(MEMORY_TYPE_UNKNOWN);
				}
			} catch( ProtocoleException pe ) {
				String warnMsg = "Error during allocation of memory '" + dest.getMemoryType() + "' : " + pe.getMessage();
				throw new ProtocoleException(warnMsg, pe);
			}
	
			StringBuilder builder = new StringBuilder();
			try {
				builder.append("A");
				builder.append(dest.getValue());
				builder.append(value);
				// -1 : pas de virgule monnaie à transmettre
				if( -1 != virguleMonnaie ) {
					builder.append(MathUtil.toHexString(virguleMonnaie));
				}
				builder.append(MathUtil.toHexString(picto));
			} catch( IllegalArgumentException iae ) {
				throw new ProtocoleException(ARGUMENT_HEXA_CAST_ERROR, iae);
			}
	
			return builder.toString().getBytes();
		} catch( ProtocoleException pe ) {
			String warnMsg = gimeMemoryCommandErrorMessage(dest, "value '" + valeur + "'", "commaMoney '" + virguleMonnaie + "'", "picto '" + picto + "'");
			throw new ProtocoleException(warnMsg, pe);
		}
	}
	
	/**
	 * The flags are emitted in the order Dh, Cal, Generaux, Gb, which differs from the parameter
	 * order. makeCommandFlag uses the same output order.
	 */
	@Override
	public byte[] makeCommandMemory(EnumMemoireV2 dest, String valeur, int virguleMonnaie, int picto, int flagDh, int flagGeneraux, int flagCal, int flagGb) throws ProtocoleException {
		
		try {
			String value = valeur;
			
			if( LOGGER.isDebugEnabled() ) LOGGER.debug("Memory:" + dest.getIdentifiant() + " value=" + valeur + " commaMoney=" + virguleMonnaie + " picto=" + picto
					+ " flag=" + flagDh + "," + flagGeneraux + "," + flagCal + "," + flagGb);
			
			switch( dest.getMemoryType() ) {
			case PRIX : checkPrice(value); value = HelperProtocoleV2.addZeroDigit(value, 6, true); break;
			case COEFF : checkCoef(value); value = HelperProtocoleV2.addZeroDigit(value, 7, false); break;
			case BITMAP : throw new ProtocoleException(BITMAP_MEMORY_TYPE_ERROR);
			default : throw new ProtocoleException(MEMORY_TYPE_UNKNOWN); 
			}
	
			StringBuilder builder = new StringBuilder();
			try {
				builder.append("A");
				builder.append(dest.getValue());
				builder.append(value);
				builder.append(MathUtil.toHexString(virguleMonnaie));
				builder.append(MathUtil.toHexString(picto));
				builder.append(MathUtil.toHexString(flagDh));
				builder.append(MathUtil.toHexString(flagCal));
				builder.append(MathUtil.toHexString(flagGeneraux));
				builder.append(MathUtil.toHexString(flagGb));

			} catch( IllegalArgumentException iae ) {
				throw new ProtocoleException(ARGUMENT_HEXA_CAST_ERROR, iae);
			}
	
			return builder.toString().getBytes();
		} catch( ProtocoleException pe ) {
			// The flags are joined without separators in output order. For example, 1, 0, 2, 3
			// (Dh, Cal, Generaux, Gb) reads "flags '1023'".
			String warnMsg = gimeMemoryCommandErrorMessage(dest, "value '" + valeur + "'", "commaMoney '" + virguleMonnaie + "'", "picto '" + picto + "'",
					"flags '" + flagDh + flagCal + flagGeneraux + flagGb + "'");
			throw new ProtocoleException(warnMsg, pe);
		}
	}
	
	/**
	 * Builds a message such as "Error during allocation of memory 'X' of type PRIX with, value
	 * '12', commaMoney '2'". A null memory leaves out the name and type.
	 */
	private String gimeMemoryCommandErrorMessage(EnumMemoireV2 memory, String ... data) {
		
		StringBuilder builder = new StringBuilder();
		builder.append("Error during allocation of memory");
		if( null != memory ) {
			builder.append(" '").append(memory).append("'");
			builder.append(" of type ").append(memory.getMemoryType());
		}
		builder.append(" with");
		for( String datum : data ) {
			builder.append(", ").append(datum);
		}
		return builder.toString();
	}
	
	@Override
	public byte[] makeCommandCaracterisation(String codeMagasin) throws ProtocoleException {
		// Only the emptiness test uses the trimmed string. The untrimmed bytes go into the frame.
		if( null == codeMagasin || "".equals(codeMagasin.trim()) ) {
			throw new ProtocoleException(UNKNOWN_STORE_CODE);
		}
		
		return finalizeCaracterization(codeMagasin.getBytes());
	}
	
	/**
	 * A single copy is "D" followed by one copy block.
	 */
	@Override
	public byte[] makeCommandCopy(EnumMemoireV2 source, EnumMemoireV2 dest) throws ProtocoleException {
		
		StringBuilder builder = new StringBuilder();
		builder.append("D");
		builder.append(getBlockCommandCopy(source, dest));
				
		return builder.toString().getBytes();
	}
	
	/**
	 * One "D" precedes up to four concatenated copy blocks. A null or empty list returns an empty
	 * array rather than throwing, and five or more copies throw.
	 */
	@Override
	public byte[] makeCommandCopy(List<CopieMemoireV2> copies) throws ProtocoleException {
		
		StringBuilder builder = new StringBuilder();
		if( null != copies && !copies.isEmpty() ) {
			if( copies.size() > 4 ) {
				throw new ProtocoleException(MULTIPLE_COPY_IS_LIMITED);
			}
			builder.append("D");
			
			for( CopieMemoireV2 copie : copies ) {
				builder.append(getBlockCommandCopy(copie.getSource(), copie.getDestination()));
			}
		}
		return builder.toString().getBytes();
	}
	
	/**
	 * A block is "9" when both memories are COEFF and "8" otherwise, followed by the source and
	 * destination values. For example, a coefficient copy from value 3 to 4 gives "934".
	 */
	private String getBlockCommandCopy(EnumMemoireV2 source, EnumMemoireV2 dest) throws ProtocoleException {
		
		// A null memory is reported as ProtocoleException naming both ends, rather than failing
		// later on getMemoryType.
		if( null == source || null == dest ) {
			throw new ProtocoleException("Incorrect data to make copy command, source=" + source + ", destination=" + dest);
		}
		
		StringBuilder builder = new StringBuilder();
		if( source.getMemoryType() == EnumMemoireV2.EnumMemoireV2Type.COEFF && dest.getMemoryType() == EnumMemoireV2.EnumMemoireV2Type.COEFF ) {
			builder.append("9");
		} else {
			builder.append("8");
		}
		builder.append(source.getValue());
		builder.append(dest.getValue());
		return builder.toString();
	}
	
	/**
	 * The frame is "B8", four hex digits in the order Dh, Cal, Generaux, Gb, then "43". Any flag
	 * that toHexString rejects becomes ARGUMENT_HEXA_CAST_ERROR.
	 */
	@Override
	public byte[] makeCommandFlag(int flagDh, int flagGeneraux, int flagCal, int flagGb) throws ProtocoleException {
		
		StringBuilder builder = new StringBuilder();
		
		try {
			builder.append("B8");
			builder.append(MathUtil.toHexString(flagDh));
			builder.append(MathUtil.toHexString(flagCal));
			builder.append(MathUtil.toHexString(flagGeneraux));
			builder.append(MathUtil.toHexString(flagGb));
			builder.append("43");
		} catch( IllegalArgumentException iae ) {
			throw new ProtocoleException(ARGUMENT_HEXA_CAST_ERROR, iae);
		}

		return builder.toString().getBytes();
	}
	
	/**
	 * The arrows value is appended as decimal with no range check, so 12 gives "B112" and -1 gives
	 * "B1-1".
	 */
	@Override
	public byte[] makeCommandArrows(int arrows) throws ProtocoleException {
		StringBuilder builder = new StringBuilder();
		builder.append("B1");
		builder.append(arrows);
		return builder.toString().getBytes();
	}
	
	/**
	 * The enum value is wrapped between "B7" and "43". A null type fails with
	 * NullPointerException.
	 */
	@Override
	public byte[] makeCommandTypeAffichageBitmap(EnumTypeAffichageBitmap typeAffichageBitmap) {
		StringBuilder builder = new StringBuilder();
		builder.append("B7");
		builder.append(typeAffichageBitmap.getValue());
		builder.append("43");
		return builder.toString().getBytes();
	}
	
	/**
	 * The display digit is the afficheur value read as an integer, plus 4 when no comma is wanted.
	 * Value 1 without a comma gives 5, written as one hex digit. A non-numeric afficheur value
	 * throws NumberFormatException. The bitmap bytes are appended as given, decoded with the
	 * default charset.
	 */
	@Override
	public byte[] makeCommandAffichageBitmap(EnumAfficheurV2 afficheur, byte[] valeur, boolean virguleMonnaie) {
		StringBuilder builder = new StringBuilder();
		builder.append("8");
		builder.append(EnumTemporisationV2.TempoForever.getValue());
		int erase = virguleMonnaie ? 0 : 4;
		int display = Integer.valueOf(String.valueOf(afficheur.getValue())).intValue() + erase;
		builder.append(MathUtil.toHexString(display));
		builder.append("0");
		builder.append(new String(valeur));
		return builder.toString().getBytes();
	}
	
	/**
	 * Returns four fixed commands that differ only in the hex block after the tempo. The list
	 * order is the order they are meant to be sent.
	 */
	@Override
	public List<byte[]> makeCommandAffichageLCDEntier(EnumTemporisationV2 tempo) {
		List<byte[]> commandList = new ArrayList<byte[]>(4);
		commandList.add(("8" + tempo.getValue() + "F4FFFFFFFFFFFF").getBytes());
		commandList.add(("8" + tempo.getValue() + "E8FFFFFFFFFFFF").getBytes());
		commandList.add(("8" + tempo.getValue() + "D0FFFFFFFFFFFF").getBytes());
		commandList.add(("8" + tempo.getValue() + "1CFFFFFFFFFFFF").getBytes());
		return commandList;
	}
	
	/**
	 * The characterization frame comes first, then the timed command framed for the address. The
	 * timed command always contains at least "9" and the tempo, so getMessage never rejects it as
	 * empty.
	 */
	@Override
	public byte[] makeCommandChangementPage(String codeMagasin, byte[] adresse, EnumTemporisationV2 tempo, byte[] sousCommand1, byte[] sousCommand2, byte[] sousCommand3) throws ProtocoleException {
		byte[] caracterisation = makeCommandCaracterisation(codeMagasin);
		byte[] commandeTemporisee = makeCommandTemporise(tempo, sousCommand1, sousCommand2, sousCommand3);
		byte[] commandeFinalisee = getMessage(adresse, commandeTemporisee);
		return ArraysUtil.concat(caracterisation, commandeFinalisee);
	}
	
	/**
	 * Starts with "9" and the tempo value, then appends the sub-commands in argument order. Null
	 * or empty ones are skipped, so passing none yields just the prefix.
	 */
	@Override
	public byte[] makeCommandTemporise(EnumTemporisationV2 tempo, byte[] sousCommand1, byte[] sousCommand2, byte[] sousCommand3) {
		String command = "9" + tempo.getValue();
		byte[] result = command.getBytes();
		if( null != sousCommand1 && sousCommand1.length > 0 ) {
			result = ArraysUtil.concat(result, sousCommand1);
		}
		if( null != sousCommand2 && sousCommand2.length > 0 ) {
			result = ArraysUtil.concat(result, sousCommand2);
		}
		if( null != sousCommand3 && sousCommand3.length > 0 ) {
			result = ArraysUtil.concat(result, sousCommand3);
		}
		return result;
	}
	
	/**
	 * The sub-command is "1" followed by the display value.
	 */
	@Override
	public byte[] makeSousCommandTemporiseAffichageEAN(EnumAfficheurV2 afficheur) {
		String value = "1" + afficheur.getValue();
		return value.getBytes();
	}
	
	/**
	 * The sub-command is "6", the display digit, then the memory value. With a picto, the display
	 * value is raised by 8 and written in hex, so display 3 becomes "B".
	 */
	@Override
	public byte[] makeSousCommandTemporiseAffichageMemoire(EnumMemoireV2 memoire, EnumAfficheurV2 afficheur, boolean affichagePicto) throws ProtocoleException {
		StringBuilder builder = new StringBuilder();
		try {
			builder.append("6");
			if( affichagePicto ) {
				int aff = Integer.valueOf(String.valueOf(afficheur.getValue())).intValue() + 8;
				builder.append(MathUtil.toHexString(aff));
			} else {
				builder.append(afficheur.getValue());
			}
			builder.append(memoire.getValue());
		} catch( IllegalArgumentException iae ) {
			throw new ProtocoleException(ARGUMENT_HEXA_CAST_ERROR, iae);
		}

		return builder.toString().getBytes();
	}
	
	/**
	 * The sub-command is "0" followed by the display value.
	 */
	@Override
	public byte[] makeSousCommandTemporiseAffichageBatterie(EnumAfficheurV2 afficheur) {
		String value = "0" + afficheur.getValue();
		return value.getBytes();
	}
	
	/**
	 * Fonction globale de contrôle du prix
	 */
	private void checkPrice(String value) throws ProtocoleException {
		// A null value is reported with ProtocoleException before the length check.
		if( null == value ) {
			throw new ProtocoleException(MEMORY_VALUE_CANT_BE_NULL);
		}
		// The length must be 1 to 6 characters, matching the 6-character padding applied
		// afterwards.
		if( value.length() == 0 || value.length() > 6 ) {
			throw new ProtocoleException(PRICE_NOT_WELL_FORMATTED);
		}
		
		try {
			// Uses the default-locale NumberFormat. parse throws only when no number can be read
			// at the start of the string, so "x12" fails.
			NumberFormat format = NumberFormat.getInstance();
			format.parse(value);
		} catch( ParseException nfe ) {
			throw new ProtocoleException(PRICE_MUST_BE_NUMERIC, nfe);
		} 
	}
	
	/**
	 * Fonctions de contrôle de bitmap
	 */
	private void checkBitmap(String value) throws ProtocoleException {
		checkBitmap(value.getBytes());
	}
	
	/**
	 * The length must be even and between 2 and 12. Each byte must be accepted by
	 * MathUtil.fromHex, otherwise ARGUMENT_HEXA_CAST_ERROR is raised.
	 */
	private void checkBitmap(byte[] value) throws ProtocoleException {
		if( null == value ) {
			throw new ProtocoleException(MEMORY_VALUE_CANT_BE_NULL);
		}
		
		if( value.length == 0 || value.length > 12 || value.length%2 != 0 ) {
			throw new ProtocoleException(BITMAP_NOT_WELL_FORMATTED);
		}
		
		try {
			for( byte digit : value ) {
				MathUtil.fromHex(digit);
			}
		} catch( IllegalArgumentException iae ) {
			throw new ProtocoleException(ARGUMENT_HEXA_CAST_ERROR, iae);
		}
	}
	
	/**
	 * Fonction de contrôle du coefficient
	 */
	private void checkCoef(String value) throws ProtocoleException {
		if( null == value ) {
			throw new ProtocoleException(MEMORY_VALUE_CANT_BE_NULL);
		}
		checkCoef(value.getBytes());
	}
	
	/**
	 * The length must be 1 to 7 bytes, matching the 7-character padding. Each byte must pass
	 * MathUtil.fromHex.
	 */
	private void checkCoef(byte[] value) throws ProtocoleException {
		if( null == value ) {
			throw new ProtocoleException(MEMORY_VALUE_CANT_BE_NULL);
		}
		
		if( value.length == 0 || value.length > 7 ) {
			throw new ProtocoleException(COEF_NOT_WELL_FORMATTED);
		}
		
		try {
			for( byte digit : value ) {
				MathUtil.fromHex(digit);
			}
		} catch( IllegalArgumentException iae ) {
			throw new ProtocoleException(ARGUMENT_HEXA_CAST_ERROR, iae);
		}
	}
	
	/**
	 * The frame is "1", the checksum of "1" plus the store code, the store code, then "M".
	 */
	private byte[] finalizeCaracterization(byte[] codeMagasin) {
		
		// Calcul du checksum
		byte[] checksumArray = ArraysUtil.concat(CARACTERIZATION_CODE.getBytes(), codeMagasin);
		byte checksum = MathUtil.checkSumHexa(checksumArray);
		
		return ArraysUtil.concat(CARACTERIZATION_CODE.getBytes(), new byte[]{checksum}, codeMagasin, COMMAND_LONG_STOP.getBytes());
	}
	
	/**
	 * The checksum covers the intro code, the address and a byte from MathUtil.toHex of the
	 * address length. That length byte is not emitted. For a 4-byte address, toHex(4) enters the
	 * checksum only. The output is code, checksum, address, "S".
	 */
	private byte[] finalizeIndividualCommandIntro(String introCommand, byte[] adresse) {
		
		byte[] checksumArray = ArraysUtil.concat(introCommand.getBytes(), adresse, new byte[] { MathUtil.toHex(adresse.length) });
		byte checksum = MathUtil.checkSumHexa(checksumArray);
		
		return ArraysUtil.concat(introCommand.getBytes(), new byte[] { checksum }, adresse, COMMAND_MEDIUM_STOP.getBytes());
	}
	
	/**
	 * The checksum covers the command plus a byte from toHex(length - 1 + addChecksum). The output
	 * is checksum, command, "M". For a price whose stripped body "0012342" has 7 bytes, with
	 * addChecksum 1, the length byte is toHex(7).
	 */
	private byte[] finalizeIndividualExtendedCommand(byte[] command, int addChecksum) {
		
		byte[] checksumArray = ArraysUtil.concat(command, new byte[] { MathUtil.toHex((command.length - 1) + addChecksum) });
		byte checksum = MathUtil.checkSumHexa(checksumArray);
		
		return ArraysUtil.concat(new byte[] { checksum }, command, COMMAND_LONG_STOP.getBytes());
	}
	
	private byte[] finalizeCollectiveExtendedCommand(byte[] command) {
		
		// The checksum covers "6", the command, "0" and a length byte. The length byte is toHex of
		// the array length minus 3, which equals command length minus 1. For a 5-byte command this
		// is toHex(4). Only the checksum, the command and "M" are emitted; the "6" intro is
		// prepended by commandToMessage.
		byte[] checksumArray = ArraysUtil.concat(COLLECTIVE_COMMAND_CODE.getBytes(), command, "0".getBytes());
		checksumArray = ArraysUtil.concat(checksumArray, new byte[] { MathUtil.toHex(checksumArray.length - 3) });
		byte checksum = MathUtil.checkSumHexa(checksumArray);
		
		return ArraysUtil.concat(new byte[] { checksum }, command, COMMAND_LONG_STOP.getBytes());
	}
	
	@Override
	public List<byte[]> getListMessage(byte[] adresse, List<byte[]> commands) throws ProtocoleException {
		// Null or empty command entries inside a non-empty list are skipped silently. Only a
		// missing or empty list throws.
		if( null == commands || commands.isEmpty() ) {
			throw new ProtocoleException(COMMAND_LIST_NULL_OR_EMPTY);
		}
		List<byte[]> messages = new ArrayList<byte[]>();
		// The intro is built once and reused for every non-price command in the list.
		byte[] intro = makeIntroCommand(adresse);
		for( byte[] command : commands ) {
			if( null != command && command.length > 0 ) {
				messages.add(commandToMessage(adresse, intro, command));
			}
		}
 		return messages;
	}
	
	@Override
	public byte[] getMessage(byte[] adresse, byte[] command) throws ProtocoleException {
		if( null == command || command.length == 0 ) {
			throw new ProtocoleException(COMMAND_LIST_NULL_OR_EMPTY);
		}
		byte[] intro = makeIntroCommand(adresse);
		return commandToMessage(adresse, intro, command);
	}
	
	/**
	 * A collective intro is the bare "6" with no checksum. An individual intro uses code "3" with
	 * the address checksum.
	 */
	private byte[] makeIntroCommand(byte[] adresse) {
		
		boolean collectif = isCollective(adresse);
		
		if( collectif ) {
			return COLLECTIVE_COMMAND_CODE.getBytes();
		}
		
		// Finalisation de la commande
		return finalizeIndividualCommandIntro(INDIVIDUAL_COMMAND_CODE, adresse);
	}
	
	/**
	 * For individual addresses, commands longer than 2 bytes are routed by prefix. "A1" uses intro
	 * code 4 and "A2" uses code 5, each with the two-character prefix stripped. Any other "A"
	 * command uses code 2 with only the "A" removed, so the memory digit stays in the body. A
	 * command of exactly "A1" falls to the last branch, which uses the supplied intro with code 3.
	 */
	private byte[] commandToMessage(byte[] adresse, byte[] introCommand, byte[] command) throws ProtocoleException {
		
		boolean collectif = isCollective(adresse);
		
		// Collective messages skip the price routing, so memory writes keep their "A" prefix.
		if( collectif ) {
			return ArraysUtil.concat(introCommand, finalizeCollectiveExtendedCommand(command));
		}
		
		String commandString = new String(command);
		if( commandString.length() > 2 && "A1".equals(commandString.substring(0, 2)) ) {
			return ArraysUtil.concat(finalizeIndividualCommandIntro(INDIVIDUAL_PRINCIPAL_PRICE, adresse), finalizeIndividualExtendedCommand(commandString.substring(2).getBytes(), 1));
		} else if( commandString.length() > 2 && "A2".equals(commandString.substring(0, 2)) ) {
			return ArraysUtil.concat(finalizeIndividualCommandIntro(INDIVIDUAL_FIRST_SECONDARY_PRICE, adresse), finalizeIndividualExtendedCommand(commandString.substring(2).getBytes(), 1));
		} else if( commandString.length() > 2 && "A".equals(commandString.substring(0, 1)) ) {
			return ArraysUtil.concat(finalizeIndividualCommandIntro(INDIVIDUAL_OTHER_PRICE, adresse), finalizeIndividualExtendedCommand(commandString.substring(1).getBytes(), 1));
		} else {
			return ArraysUtil.concat(introCommand, finalizeIndividualExtendedCommand(command, 0));
		}
	}
	
	/**
	 * Always builds a collective frame, because the address is empty. It uses the two-argument
	 * memory command, which sends the value unpadded. Memory validation runs before the store code
	 * check, and the characterization frame is prepended to the framed command.
	 */
	@Override
	public byte[] commandToExchangeRate(String codeMagasin, EnumMemoireV2 memoryV2, String value) throws ProtocoleException {
		byte[] intro = makeIntroCommand("".getBytes());
		byte[] command = makeCommandMemory(memoryV2, value);
		byte[] caracterisation = makeCommandCaracterisation(codeMagasin);
		
		return ArraysUtil.concat(caracterisation, commandToMessage("".getBytes(), intro, command));
	}
	
	/**
	 * A null or zero-length address selects collective framing everywhere in this class.
	 */
	private boolean isCollective(byte[] adresse) {
		return null == adresse || adresse.length == 0;
	}
}
