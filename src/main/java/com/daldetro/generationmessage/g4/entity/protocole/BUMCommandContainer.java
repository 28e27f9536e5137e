/*
 * Holds the byte commands of one type bound for a shelf label, plus a wait subtype that is set
 * only by the wait constructor, which also forces the type to WAIT. The other constructors take a
 * list as given, start an empty list, or wrap a single command. gimeNumberOfMessage counts the
 * entries, while gimeGeneratedCommandSize adds up their byte lengths.
 */
package com.daldetro.generationmessage.g4.entity.protocole;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * This class contains the BUM commands which will be sent to a shelf label.
 * 
 */
public class BUMCommandContainer implements Serializable {
	private static final long serialVersionUID = 6018152051914254683L;
	/**
	 * The list passed to a constructor is stored as is.
	 */
	private final List<byte[]> commandList;
	private final EnumBUMCommandType type;
	private final EnumBUMWaitCommandType waitType;
	
	public BUMCommandContainer(EnumBUMCommandType type, List<byte[]> commandList) {
		this.type = type;
		this.commandList = commandList;
		// Non-wait containers leave this null, and toString relies on that to choose its format.
		waitType = null;
	}

	public BUMCommandContainer(EnumBUMCommandType type) {
		this.type = type;
		this.commandList = new ArrayList<byte[]>();
		waitType = null;
	}

	public BUMCommandContainer(EnumBUMCommandType type, byte[] command) {
		this.type = type;
		this.commandList = new ArrayList<byte[]>();
		commandList.add(command);
		waitType = null;
	}
	
	public BUMCommandContainer(EnumBUMWaitCommandType waitType, List<byte[]> commandList) {
		this.type = EnumBUMCommandType.WAIT;
		this.commandList = commandList;
		this.waitType = waitType;
	}
	
	/**
	 * @return the number of bum message contains in this class
	 */
	public int gimeNumberOfMessage() {
		return commandList.size();
	}
	
	public EnumBUMCommandType getType() {
		return type;
	}

	public List<byte[]> getCommandList() {
		return commandList;
	}
	
	public String getCommandAsString() {
		StringBuilder command = new StringBuilder();
		for (byte[] commandAsByte : getCommandList()) {
			// Each command is decoded with the platform default charset and appended in list
			// order.
			command.append(new String(commandAsByte));
		}
		return command.toString();
	}

	public EnumBUMWaitCommandType getWaitType() {
		return waitType;
	}
	
	@Override
	public String toString() {
		if (waitType == null) {
			return type + ": " + getCommandAsString();
		}
		else {
			return type + " - " + waitType + ": " + getCommandAsString();
		}
	}

	/**
	 * Example: commands of 3 and 5 bytes give a size of 8, while gimeNumberOfMessage gives 2.
	 */
	public int gimeGeneratedCommandSize() {
		int generatedScriptSize = 0;
		for (byte[] command : commandList) {
			generatedScriptSize = generatedScriptSize + command.length;
		}
		return generatedScriptSize;
	}
}
