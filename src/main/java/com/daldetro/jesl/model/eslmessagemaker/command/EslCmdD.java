/*
 * Builds the "D" command as a list of CmdDBlock parameters, adding one block through addParam, in
 * call order, for each call to copy, stopPromo, startPromo or modifyFlags. Each block holds an
 * action code and, depending on the action, two registers or a packed flag string, and
 * CmdDBlock.packBlock turns it into text. pack then rejects the whole command when the packed text
 * is longer than the size limit, so blocks can be queued only while their combined output stays
 * within it.
 */
package com.daldetro.jesl.model.eslmessagemaker.command;

import com.daldetro.jesl.model.eslmessagemaker.base.EslCmdSizeException;
import com.daldetro.jesl.model.eslmessagemaker.base.IEslAddress;
import com.daldetro.jesl.model.eslmessagemaker.base.V3;

public class EslCmdD extends EslCmdExtended implements IEslCmd {

	/**
	 * Action codes written as the first character of a block; copy does not use COPY but derives
	 * its own code from the digit count.
	 */
	public static class Action {
		public static final String COPY = "0";
		public static final String MODIFY_FLAGS = "4";
		public static final String STOP_FLASH_PROMO = "6";
		public static final String START_FLASH_PROMO = "7";
	}

	/**
	 * pack accepts at most SUB_COMMAND_MAXI_SIZE + 2 characters, which is 17, and an 18-character
	 * result throws EslCmdSizeException.
	 */
	private static final int SUB_COMMAND_MAXI_SIZE = 15;

	@Override
	public String pack() throws EslMessageMakerWrongParameterException, EslCmdSizeException {
		String command = super.pack();
		if (command.length() > SUB_COMMAND_MAXI_SIZE + 2) {
			throw new EslCmdSizeException("blocks size too long, size greater or equal " + command.length()
					+ " instead of  " + SUB_COMMAND_MAXI_SIZE);
		}
		return command;
	}

	public EslCmdD() {
		super("D");
	}

	public EslCmdD(IEslAddress addr) {
		super("D", addr);
	}

	/**
	 * Digit counts 6, 7, 8 and 9 give the action codes "8", "9", "A" and "B", and any other count
	 * falls back to "8", the same as 6. These codes are not promo or flag actions, so packBlock
	 * writes the action followed by the source and destination registers.
	 */
	public void copy(V3.Reg source, V3.Reg destination, int digitsNumber) {
		String value;
		switch (digitsNumber) {
		case 6:
			value = "8";
			break;
		case 7:
			value = "9";
			break;
		case 8:
			value = "A";
			break;
		case 9:
			value = "B";
			break;
		default:
			value = "8";
			break;
		}

		CmdDBlock block = new CmdDBlock();
		block.setAction(value);
		block.setMemorySource(source);
		block.setMemoryDestination(destination);
		addParam(block);

	}

	/**
	 * Uses the six-digit action "8".
	 */
	public void copy(V3.Reg source, V3.Reg destination) {
		copy(source, destination, 6);
	}

	/**
	 * The block holds only an action, so it packs to the single character "6".
	 */
	public void stopPromo() {
		CmdDBlock block = new CmdDBlock();
		block.setAction(Action.STOP_FLASH_PROMO);
		addParam(block);
	}

	/**
	 * Packs to the single character "7".
	 */
	public void startPromo() {
		CmdDBlock block = new CmdDBlock();
		block.setAction(Action.START_FLASH_PROMO);
		addParam(block);
	}

	/**
	 * All four flags must be set. The first unset one, checked in the order priceAff2,
	 * calculatedPrices, fgn, priceAff3, raises EslMessageMakerWrongParameterException carrying its
	 * toString, and then no block is added. On success the content is the four packed flags joined
	 * in that order, and it follows the action "4".
	 */
	public void modifyFlags(EslCmdParameter.AuthFlag priceAff2, EslCmdParameter.AuthFlag calculatedPrices,
			EslCmdParameter.GeneralFlag fgn, EslCmdParameter.AuthFlag priceAff3)
			throws EslMessageMakerWrongParameterException, EslCmdSizeException {
		CmdDBlock block = new CmdDBlock();
		block.setAction(Action.MODIFY_FLAGS);
		// Null arguments are replaced by fresh instances so that the isset checks below run on an
		// object rather than on null.
		if (priceAff2 == null) {
			priceAff2 = new EslCmdParameter.AuthFlag();
		}
		if (calculatedPrices == null) {
			calculatedPrices = new EslCmdParameter.AuthFlag();
		}
		if (fgn == null) {
			fgn = new EslCmdParameter.GeneralFlag();
		}
		if (priceAff3 == null) {
			priceAff3 = new EslCmdParameter.AuthFlag();
		}

		StringBuilder content;
		content = new StringBuilder("");
		if (priceAff2.isset()) {
			content.append(priceAff2.packBlock());
			if (calculatedPrices.isset()) {
				content.append(calculatedPrices.packBlock());
				if (fgn.isset()) {
					content.append(fgn.packBlock());
					if (priceAff3.isset()) {
						content.append(priceAff3.packBlock());
					} else {
						throw new EslMessageMakerWrongParameterException(priceAff3.toString());
					}
				} else {
					throw new EslMessageMakerWrongParameterException(fgn.toString());
				}
			} else {
				throw new EslMessageMakerWrongParameterException(calculatedPrices.toString());
			}
		} else {
			throw new EslMessageMakerWrongParameterException(priceAff2.toString());
		}

		block.setContent(content.toString());
		addParam(block);
	}

	/**
	 * Packs as its action followed by data chosen by that action; a block with no action is
	 * rejected at pack time with an exception.
	 */
	public static class CmdDBlock extends EslCmdParameterBlock implements IEslCmdParam {

		private V3.Reg memorySource = null;
		private V3.Reg memoryDestination = null;

		public void setMemoryDestination(V3.Reg memoryDestination) {
			this.memoryDestination = memoryDestination;
		}

		public void setMemorySource(V3.Reg memorySource) {
			this.memorySource = memorySource;
		}

		@Override
		public String packBlock() throws EslCmdSizeException, EslMessageMakerWrongParameterException {
			if (action == null) {
				throw new EslMessageMakerWrongParameterException("this");
			}

			StringBuilder res = new StringBuilder(action);

			// Stop and start promo blocks pack to the action alone, and the flag block adds its
			// content. Every other action is treated as a copy and appends whichever registers are
			// non-null, in their string form.
			if (action.equalsIgnoreCase(Action.STOP_FLASH_PROMO) || action.equalsIgnoreCase(Action.START_FLASH_PROMO)
					|| action.equalsIgnoreCase(Action.MODIFY_FLAGS)) {
				if (action.equalsIgnoreCase(Action.MODIFY_FLAGS)) {
					res.append(content);
				}
			} else {
				if (memorySource != null) {
					res.append(memorySource);
				}
				if (memoryDestination != null) {
					res.append(memoryDestination);
				}

			}
			return res.toString();
		}

		/**
		 * Also drops both registers, so a reused block does not carry over a previous copy's
		 * registers.
		 */
		@Override
		public void clear() {
			super.clear();
			memorySource = null;
			memoryDestination = null;
		}

		@Override
		public String getName() {
			return "Esl CmdD block";
		}
	}
}
