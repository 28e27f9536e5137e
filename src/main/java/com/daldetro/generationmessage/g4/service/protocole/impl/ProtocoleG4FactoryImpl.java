/*
 * Builds G4 gateway commands as hexadecimal ASCII text and returns the bytes. Fixed commands are
 * constant strings, and the others add an address, value or identifier in hex. Broadcast,
 * multicast-stop, restart and unicast frames end in a CRC4 character. Multicast payloads are split
 * into fragments, with wait commands placed between them, and the last fragment ends in a CRC16.
 * The wait overloads turn a duration into a count of "E" characters and all end in the count-based
 * overload. The class keeps no mutable state.
 */
package com.daldetro.generationmessage.g4.service.protocole.impl;

import com.daldetro.commun.technical.tools.helper.HelperString;
import com.daldetro.commun.technical.tools.util.MathUtil;
import com.daldetro.generationmessage.g4.assistant.ProtocoleG4Helper;
import com.daldetro.generationmessage.g4.entity.protocole.EnumBUMWaitCommandType;
import com.daldetro.generationmessage.g4.entity.protocole.EnumCommandBroadcastTypeG4;
import com.daldetro.generationmessage.g4.entity.protocole.EnumCommandMulticastTypeG4;
import com.daldetro.generationmessage.g4.entity.protocole.EnumLocalDataIndexG4;
import com.daldetro.generationmessage.g4.entity.protocole.EnumOtaEventIndexG4;
import com.daldetro.generationmessage.g4.service.protocole.IProtocoleG4Factory;
import com.daldetro.generationmessage.g4.service.protocole.ProtocoleG4FactoryException;
import com.daldetro.generationmessage.v4g4.service.protocole.impl.AbstractProtocoleX4G4FactoryImpl;

import java.util.ArrayList;
import java.util.List;

/**
 * To make the command byte code for the G4 gateway.
 */
public class ProtocoleG4FactoryImpl extends AbstractProtocoleX4G4FactoryImpl implements IProtocoleG4Factory {
	/**
	 * One character padding
	 */
	private static final String ONE_CHAR_PAD = "0";

	 
	/**
	 * {@inheritDoc}
	 */
	@Override
	public byte[]  makeCommandAffichageEAN() {		
		return "7220".getBytes();
		
	}
 
	
	 
	/**
	 * {@inheritDoc}
	 */
	@Override
	public byte[] makeCommandRestartStateMachine() {	
		return "C11".getBytes();		
	}
	
	 
	/**
	 * {@inheritDoc}
	 */
	@Override
	public byte[] makeCommandForceAndClear(long newStateAddress) {
		return ("C32" + MathUtil.toHexString(newStateAddress, 2)).getBytes();
	}
	
	 
	/**
	 * {@inheritDoc}
	 */
	@Override
	public byte[] makeCommandSetOtaEvents(EnumOtaEventIndexG4 otaEventIndexG4) {
		return ("C30" + MathUtil.toHexString(otaEventIndexG4.getAddress(), 2)).getBytes();
	 }
	
	 /**
	  * {@inheritDoc}
	  */
	@Override
	public byte[] makeCommandSetOtaEventsWithTimer(EnumOtaEventIndexG4 otaEventIndexG4) {
		return ("739" + MathUtil.toHexString(otaEventIndexG4.getAddress(), 2)).getBytes();
	}

	/**
	 * {@inheritDoc}
	 */
	@Override
	public byte[] makeCommandSetRegister(EnumLocalDataIndexG4 localDataIndexG4,	long newValue) {
		StringBuilder body = new StringBuilder();
		body.append("3");
		body.append(MathUtil.toHexString(localDataIndexG4.getAddress(), 2));
		body.append(MathUtil.toHexString(newValue, localDataIndexG4.getSize()));

		// The frame is "C", then the body length in hex, then the body. Example: address written
		// as "0A", size 4, value 0x1F gives body "30A001F", which is 7 characters, so the result
		// is "C730A001F".
		return ("C" + MathUtil.toHexString(body.length()) + body.toString()).getBytes();
	}

	 
	/**
	 * {@inheritDoc}
	 */
	@Override
	public byte[] makeCommandToggleRegister(EnumLocalDataIndexG4 localDataIndexG4) {
		return ("C4" + MathUtil.toHexString(localDataIndexG4.getAddress(), 2)).getBytes();
	}
	
	
	/**
	 * {@inheritDoc}
	 */
	@Override
	public byte[] makeCommandUplink() {			
		return "D14".getBytes();
	}
	
	
	/**
	 * {@inheritDoc}
	 */
	@Override
	public byte[] makeCommandExit() {
		return "A13".getBytes();
	}

	/**
	 * {@inheritDoc}
	 */
	@Override
	public byte[] makeCommandBroadcastMessage(EnumCommandBroadcastTypeG4 broadcastType) {
 		String command = "DFFFF" + ":" + broadcastType.getBroascastTypeAsHexString() + ONE_CHAR_PAD; 
		// The CRC4 is computed over the command plus one more "0", but only the command and the
		// CRC character are returned. The same pattern is used in the stop and restart builders.
		String crc4 = ProtocoleG4Helper.computeCRC4(command+ONE_CHAR_PAD);
		return (command + crc4).getBytes();
	}
	
	
	/**
	 * {@inheritDoc}
	 */
	@Override
	public byte[] makeCommandMulticastStop(long multicastBatchScriptId) {
		// Only the low nibble of the script id is sent, so id 21 becomes "5".
		String command = "DFFFE" + ":" + MathUtil.toHexString(multicastBatchScriptId %16) + ONE_CHAR_PAD; 
		String crc4 = ProtocoleG4Helper.computeCRC4(command+ONE_CHAR_PAD);
		return (command + crc4).getBytes();
	}
	
	

	/**
	 * {@inheritDoc}
	 */
	@Override
	public byte[] makeCommandRestartTLV() {
		String command = "DFFFF:00"; 
		String crc4 = ProtocoleG4Helper.computeCRC4(command+ONE_CHAR_PAD);
		return (command + crc4).getBytes();
	}
 
	/**
	 * {@inheritDoc}
	 */
	@Override
	public byte[] makeCommandUnicastMessage(byte[] address,  byte[] compactData, long multicastScriptId, boolean hasControlScript, int numberDisplayScript, int numberOfBatchScript) throws ProtocoleG4FactoryException {
 		String addressAsString = new String(address)+":";
		logger.debug("Start of makeCommandUnicastMessage(). Parameters: " +
				"\naddress: "  +new String(address) +
				"\ncompactData: "+new String(compactData) + 
				"\nmulticastScriptId: "  +multicastScriptId  );

		String commandAsString = addressAsString + new String(compactData);
		commandAsString =  ProtocoleG4Helper.padWithZero(commandAsString,ONE_CHAR_PAD);
 		// The limit counts the padded text with colons removed and the address length subtracted.
 		// In effect, it limits the compact data plus its padding to 100 characters.
 		if((commandAsString.replaceAll("[:]", "").length() - address.length) > 100) {
			throw new ProtocoleG4FactoryException("CompactData + padding + CRC4 lenght must not exceed 100 nibbles");
		}
		// Drops the last padded character, so the single CRC4 character appended below keeps the
		// frame at its padded length.
		commandAsString = commandAsString.substring(0, commandAsString.length()-1);
 		// The high bit of this nibble marks a control script, and the low three bits carry the
 		// batch count mod 8. Example: with a control script and 10 batch scripts, 8 + 2 = 10,
 		// which gives "A".
 		int finalCrc4Char = (hasControlScript?8:0) + numberOfBatchScript%8;
  		// The three extra nibbles (multicast id, display count and flag nibble) go into the CRC
  		// only and are not in the returned frame.
  		String crc4 = ProtocoleG4Helper.computeCRC4(commandAsString + MathUtil.toHexString(multicastScriptId %16) + MathUtil.toHexString(numberDisplayScript %16) + MathUtil.toHexString(finalCrc4Char));
 		if(logger.isDebugEnabled()) {
			logger.debug("End of of makeCommandUnicastMessage()");
		}
		return (commandAsString + crc4).getBytes();
	}
	
 	

 	/**
	 * {@inheritDoc}
	 */
	@Override
	public List<byte[]> makeCommandMulticastMessage(byte[] address, EnumCommandMulticastTypeG4 multicastType, byte[] command, boolean isHighField) {
  		if(logger.isDebugEnabled()) {
			logger.debug("Start of makeCommandMulticastMessage(). Parameters: " +
					"\naddress: "  +new String(address) +
					"\nmulticastType: "  +multicastType  +
					"\ncommandes: "  +new String(command));
		}
		List<byte[]> commandResult = new ArrayList<byte[]>();
		
		String commandAsString = new String(command);
 		String addressAsString = new String(address);
 		String commandHeaderAsString = addressAsString + ":" +  multicastType.getMulticastTypeAsHexString() ;
		
		int maxLastMsgDataSize = MathUtil.computeNextModulo8(100)-multicastType.getMulticastTypeAsHexString().length()-addressAsString.length()-4;
  		int maxNotLastMsgDataSize= MathUtil.computeNextModulo8(100)-multicastType.getMulticastTypeAsHexString().length()-addressAsString.length();
 		boolean lastMessageDone = false;
 		int padCharCount = 0;
 		while(lastMessageDone== false) {
 			String currentMessage =  commandHeaderAsString;
			// The remaining data, with colons not counted, is compared with the last-fragment
			// limit. Each earlier pass shortens commandAsString, so the loop ends once the rest
			// fits.
			if(commandAsString.replaceAll("[:]", "").length() <= maxLastMsgDataSize) {
  				int currentMessageSizeBeforePad = (currentMessage + commandAsString).length();
 				currentMessage = ProtocoleG4Helper.padWithZero(currentMessage + commandAsString,ONE_CHAR_PAD+ONE_CHAR_PAD+ONE_CHAR_PAD+ONE_CHAR_PAD);
  				padCharCount =padCharCount+ (currentMessage.length()- currentMessageSizeBeforePad-4);
 				currentMessage = currentMessage.substring(0,currentMessage.length()-4);
 				// The CRC16 covers the header and the whole original command, not just this
 				// fragment. It is followed by as many zeros as were padded across all fragments.
 				String crc16 = ProtocoleG4Helper.computeCRC16(addressAsString +  multicastType.getMulticastTypeAsHexString()+ new String(command)+ HelperString.copyString(ONE_CHAR_PAD, padCharCount));
 				currentMessage = currentMessage + crc16;
 				lastMessageDone = true;
 			} else {
 				// A non-last fragment takes at most maxNotLastMsgDataSize characters, and the rest
 				// stays in commandAsString for the next pass.
 				currentMessage = currentMessage + commandAsString.substring(0, Math.min(maxNotLastMsgDataSize, commandAsString.length()));
				commandAsString = commandAsString.substring(Math.min(maxNotLastMsgDataSize, commandAsString.length()));
  				int currentMessageSizeBeforePad = (currentMessage).length(); 
 				currentMessage = ProtocoleG4Helper.padWithZero(currentMessage);
 				padCharCount =padCharCount+ (currentMessage.length()- currentMessageSizeBeforePad);
 			}
  			commandResult.add(currentMessage.getBytes());
			// A wait sequence for the multicast type is inserted after each fragment except the
			// last.
			if(lastMessageDone==false) {
				commandResult.addAll(this.makeCommandWait(multicastType.getWaitCommandType(),isHighField));
			}
		}
	  	if(logger.isDebugEnabled()) {
			logger.debug("End of of makeCommandMulticastMessage()");
		}
		return commandResult;
	}
	

	/**
	 * {@inheritDoc}
	 */
	@Override
	public List<byte[]> makeCommandWait(EnumBUMWaitCommandType waitCommandType, boolean isHighField) {
		
		if(isHighField) {
			// The high-field time value is 8 times the other one, so the same duration gives about
			// 8 times fewer "E" characters.
			return this.makeCommandWait(waitCommandType.getCommandTimeInMillisec(), 11.25); 
		} else {
			return this.makeCommandWait(waitCommandType.getCommandTimeInMillisec(), 1.40625); 
		}
	}
	
	/**
	 * {@inheritDoc}
	 */
	@Override
	public List<byte[]> makeCommandWait(int quartetWaited) {
  		int numberOfEEEEEEE = quartetWaited;
		List<byte[]> commandList = new ArrayList<byte[]>();	
 		// This is 100 - (92 % 8) = 96, the largest block of "E"s one command may carry.
 		int maximumDataSizeModulo8 = 100 - (100 - "EEEEEEEE".length())%8;
  		while(numberOfEEEEEEE>0) {
 			// Each command starts with 8 "E"s, which count toward the total. A count of zero or
 			// less returns an empty list, and a count of 1 to 8 gives one "EEEEEEEE:" with nothing
 			// after it.
 			numberOfEEEEEEE = numberOfEEEEEEE - "EEEEEEEE".length();
 			String whiteString ;
			if(numberOfEEEEEEE >0) {
 				if(numberOfEEEEEEE>= maximumDataSizeModulo8) {
					whiteString = HelperString.copyString("E", maximumDataSizeModulo8);				
				} else {
					int dataLength ;
					// A block smaller than 96 is rounded up to a multiple of 8, so the total may
					// exceed the count asked for. Example: a count of 20 leaves 12 after the
					// header, which is rounded to 16, giving one command with 16 "E"s.
					if(0 == numberOfEEEEEEE%8) {
						dataLength = numberOfEEEEEEE;
					} else {
						dataLength = (numberOfEEEEEEE + (8 - (numberOfEEEEEEE%8)));
					}
					whiteString = HelperString.copyString("E", dataLength);
				}
 				numberOfEEEEEEE = numberOfEEEEEEE - whiteString.length();
			} else {
				whiteString = "";
			}
			// Each list entry is one command: the 8-"E" header, a colon, then the block of "E"s.
			commandList.add(("EEEEEEEE"+":"+whiteString).getBytes());
		}
		return commandList;
	}
	
	/**
	 * {@inheritDoc}
	 */
	@Override
	public List<byte[]> makeCommandWait(long timeToWaitInMillisecond, boolean isHighField) {
		if(isHighField) {
			return this.makeCommandWait(timeToWaitInMillisecond, 11.25); 
		} else {
			return this.makeCommandWait(timeToWaitInMillisecond, 1.40625); 
		}
	}

	/**
	 * {@inheritDoc}
	 */
	@Override
	public List<byte[]> makeCommandWait(long timeToWaitInMillisecond, double whiteTransmissionTime) {
		// Divides the time by the per-unit time and adds 1, and the int cast truncates the result.
		// Example: 100 / 11.25 + 1 = 9.89, which becomes 9.
		int numberOfEEEEEEE = (int)( timeToWaitInMillisecond/whiteTransmissionTime +1);
		return this.makeCommandWait(numberOfEEEEEEE);
	}

 
	
}
