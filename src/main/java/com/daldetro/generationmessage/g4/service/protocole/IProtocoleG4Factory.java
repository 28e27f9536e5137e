package com.daldetro.generationmessage.g4.service.protocole;

import com.daldetro.generationmessage.g4.entity.protocole.EnumBUMWaitCommandType;
import com.daldetro.generationmessage.g4.entity.protocole.EnumCommandBroadcastTypeG4;
import com.daldetro.generationmessage.g4.entity.protocole.EnumCommandMulticastTypeG4;
import com.daldetro.generationmessage.g4.entity.protocole.EnumLocalDataIndexG4;
import com.daldetro.generationmessage.g4.entity.protocole.EnumOtaEventIndexG4;
import com.daldetro.generationmessage.v4g4.service.protocole.IProtocoleX4G4Factory;

import java.util.List;

/**
 * Builds encoded G4 commands. Methods that return a List can yield several byte arrays for one
 * logical command. MULTICAST_DATA_ADDRESS is the base for glyph addresses: the glyph index is
 * added to it.
 */
public interface IProtocoleG4Factory extends IProtocoleX4G4Factory {

	/** Adresse de Broadcast. */
	static final String BROADCAST_ADDRESS = "DFFFF";

	/** Adresse de Multicast. */
	static final String MULTICAST_ADDRESS = "DFFFE";
	/** Address pour les data de multicast */
	public static final long MULTICAST_DATA_ADDRESS = 909312;

	/** Blank Data (used to pad). */
	static final String BLANK_DATA = "E";

	/** NOP Address value. */
	static final String NOP_ADDRESS = "EEEEEEEE";

	/** Max size for a data. */
	static final int MAXIMUM_DATA_SIZE = 100;

	byte[] makeCommandAffichageEAN();

	byte[] makeCommandSetOtaEvents(EnumOtaEventIndexG4 ota);

	byte[] makeCommandSetOtaEventsWithTimer(EnumOtaEventIndexG4 ota);

	byte[] makeCommandRestartStateMachine();

	byte[] makeCommandForceAndClear(long shiftReg);

	byte[] makeCommandSetRegister(EnumLocalDataIndexG4 localDataIndexG4, long value);

	byte[] makeCommandToggleRegister(EnumLocalDataIndexG4 localDataIndexG4);

	byte[] makeCommandUplink();

	byte[] makeCommandExit();

	byte[] makeCommandBroadcastMessage(EnumCommandBroadcastTypeG4 broadcastType);

	/**
	 * From compactData, numberDisplayScript gets the display-script count and numberOfBatchScript
	 * gets display plus control. For example, 2 display and 1 control scripts give 2 and 3.
	 */
	byte[] makeCommandUnicastMessage(byte[] address, byte[] data, long multicastIndice, boolean hasControlScript, int numberDisplayScript, int numberOfBatchScript) throws ProtocoleG4FactoryException;

	List<byte[]> makeCommandMulticastMessage(byte[] address, EnumCommandMulticastTypeG4 multicastType, byte[] data, boolean isHighField);

	byte[] makeCommandMulticastStop(long multicastBatchScriptId);

	byte[] makeCommandRestartTLV();

	/**
	 * Wait overloads: by named wait step, by a count of quartets, by milliseconds, or by
	 * milliseconds divided by the transmission time of one white quartet.
	 */
	List<byte[]> makeCommandWait(EnumBUMWaitCommandType waitCommandType, boolean isHighField);

	List<byte[]> makeCommandWait(int quartetWaited);

	List<byte[]> makeCommandWait(long timeToWaitInMillisecond, boolean isHighField);

	List<byte[]> makeCommandWait(long timeToWaitInMillisecond, double whiteTransmissionTime);


}
