/*
 * Validates the operands of each control script command and forwards them to abstract output hooks
 * that subclasses implement to produce the binary form. Each command method first runs any range
 * checks its operands need, mostly through TestUtil.checkValue, then calls the matching protected
 * output hook with the same arguments. controlScriptDefinition records whether the script targets
 * RAM and a large screen. The RAM flag gates overrideGlyph and throwEvent, so the definition must
 * come before them. Time operands share one bit-width scale, computed by calculateTimeLength and
 * turned into a code by calculateTimeValue.
 */
package com.daldetro.generationmessage.g4.service.script.cs.writer.impl;

import com.daldetro.commun.technical.tools.util.TestUtil;
import com.daldetro.generationmessage.g4.entity.script.cs.GlyphROMRadio;
import com.daldetro.generationmessage.g4.entity.script.cs.enums.EnumControlScriptCompositeMode;
import com.daldetro.generationmessage.g4.service.script.ScriptException;
import com.daldetro.generationmessage.g4.service.script.cs.writer.IBinaryControlScriptWriter;

import java.util.List;

public abstract class AbstractBinaryControlScriptWriter implements IBinaryControlScriptWriter {

	/**
	 * Set by controlScriptDefinition; while it is false, as it is by default, overrideGlyph and
	 * throwEvent throw IllegalArgumentException.
	 */
	private boolean ram = false;

	/**
	 * Set by controlScriptDefinition and exposed through isBigScreen; no check in this class reads
	 * it.
	 */
	private boolean bigScreen = false;

	/*
	 * Calculate length in bits to store the 'time' value.
	 */
	protected int calculateTimeLength(long time) {

		// The range check runs before any width is chosen, so callers that only need validation,
		// such as checkTimeOutOffset, call this method and drop the result.
		TestUtil.checkValue("timeValue", time, 0, 536870912);

		// Each threshold below is 16 times the previous one, so each step adds 4 bits. For
		// example, 100 is not below 32 but is below 512, which gives 12, while 0 and 1 both give
		// 4.
		if (time <= 1) {
			return (4);
		} else if (time < 32) {
			return (8);
		} else if (time < 512) {
			return (12);
		} else if (time < 8192) {
			return (16);
		} else if (time < 131072) {
			return (20);
		} else if (time < 2097152) {
			return (24);
		} else if (time < 33554432) {
			return (28);
		} else {
			return (32);
		}
	}

	/*
	 * Calculate length value to store the 'time' value.
	 */
	protected int calculateTimeValue(int length) {
		// Maps a bit length from calculateTimeLength to a small code: 4 gives 0, 12 gives 2 and 32
		// gives 7, so the eight possible widths map to codes 0..7.
		return ((length / 4) - 1);
	}

	@Override
	public void controlScriptDefinition(boolean isRAMScript, boolean isLargeScreen) {
		// The flags are stored before the hook runs, so later commands, and the hook itself
		// through isRam and isBigScreen, see the new values.
		this.setRam(isRAMScript);
		this.setBigScreen(isLargeScreen);
		this.outputControlScriptDefinition(isRAMScript, isLargeScreen);
	}

	protected abstract void outputControlScriptDefinition(boolean isRAMScript, boolean isLargeScreen);

	@Override
	public void version(int version) {
		this.outputVersion(version);
	}

	protected abstract void outputVersion(int version);

	@Override
	public void overrideGlyph(List<GlyphROMRadio> glyphIdList) {
		// Glyph overrides are accepted only once a RAM script has been declared; otherwise nothing
		// is written and an IllegalArgumentException is thrown.
		if (this.isRam()) {
			int i = 0;
			for (GlyphROMRadio overrideData : glyphIdList) {
				// The entry index is appended to the field name, so a failing check identifies
				// which list entry has an ID outside 0..4095.
				TestUtil.checkValue("glyphIdRom" + ":" + i, overrideData.getGlyphIdROM(), 0, 4095);
				TestUtil.checkValue("glyphIdRadio" + ":" + i, overrideData.getGlyphIdRadio(), 0, 4095);
				i++;
			}
			this.outputOverrideGlyph(glyphIdList);
		} else {
			throw new IllegalArgumentException("Do not use overrideGlyph method in a ROM script.");
		}
	}

	protected abstract void outputOverrideGlyph(List<GlyphROMRadio> glyphIdList);

	@Override
	public void throwEvent(int[] listEvent) {
		// Follows the same RAM-only rule as overrideGlyph; each event number is checked against
		// 0..255, with its index in the field name.
		if (this.isRam()) {
			int i = 0;
			for (int eventIndex : listEvent) {
				TestUtil.checkValue("event" + ":" + i, eventIndex, 0, 255);
				i++;
			}
			this.outputThrowEvent(listEvent);
		} else {
			throw new IllegalArgumentException("Do not use throwEvent method in a ROM script.");
		}
	}

	protected abstract void outputThrowEvent(int[] listEvent);

	@Override
	public void globalLabel() {
		this.outputGlobalLabel();
	}

	protected abstract void outputGlobalLabel();

	@Override
	public void label(String labelName, boolean globalLabelRomScrolling, boolean globalLabelRamScrolling) {
		this.outputLabel(labelName, globalLabelRomScrolling, globalLabelRamScrolling);
	}

	protected abstract void outputLabel(String labelName, boolean globalLabelRomScrolling, boolean globalLabelRamScrolling);

	@Override
	public void function(String functionName) {
		this.outputFunction(functionName);
	}

	protected abstract void outputFunction(String functionName);

	@Override
	public void declareRomLabel(String labelName) {
		this.outputDeclareRomLabel(labelName);
	}

	protected abstract void outputDeclareRomLabel(String labelName);

	@Override
	public void showFrame(int frameIndex) {
		TestUtil.checkValue("frameIndex", frameIndex, 0, 15);
		this.outputShowFrame(frameIndex);
	}

	protected abstract void outputShowFrame(int frameIndex);

	@Override
	public void showSprite(int spriteIndex, EnumControlScriptCompositeMode compositeMode, boolean isLargeScreen,
			int posX, int posY) {
		TestUtil.checkValue("spriteIndex", spriteIndex, 0, 15);
		if (isLargeScreen) {
			TestUtil.checkValue("x", posX, 0, 1023);
			TestUtil.checkValue("y", posY, 0, 1023);
		} else {
			TestUtil.checkValue("x", posX, 0, 255);
			TestUtil.checkValue("y", posY, 0, 255);
		}
		this.outputShowSprite(spriteIndex, compositeMode, isLargeScreen, posX, posY);
	}

	protected abstract void outputShowSprite(int spriteIndex, EnumControlScriptCompositeMode compositeMode,
			boolean isLargeScreen, int posX, int posY);

	@Override
	public void showSprite(int spriteIndex, EnumControlScriptCompositeMode compositeMode) {
		// This variant checks only the sprite index, since it carries no position.
		TestUtil.checkValue("spriteIndex", spriteIndex, 0, 15);

		this.outputShowSprite(spriteIndex, compositeMode);
	}

	protected abstract void outputShowSprite(int spriteIndex, EnumControlScriptCompositeMode compositeMode);

	@Override
	public void showNoSprite() {
		this.outputShowNoSprite();
	}

	protected abstract void outputShowNoSprite();

	@Override
	public void animate(int[] animateFrameSettings, int[] animateSpriteSettings) {
		// Every frame and sprite setting must lie in 0..3. The counter is reset between the two
		// arrays, so the reported indices start at 0 for each array.
		int i = 0;
		for (int value : animateFrameSettings) {
			TestUtil.checkValue("frame" + ":" + i, value, 0, 3);
			i++;
		}
		i = 0;
		for (int value : animateSpriteSettings) {
			TestUtil.checkValue("sprite" + ":" + i, value, 0, 3);
			i++;
		}
		this.outputAnimate(animateFrameSettings, animateSpriteSettings);
	}

	protected abstract void outputAnimate(int[] animateFrameSettings, int[] animateSpriteSettings);

	@Override
	public void jumpEventWithCall(String labelName, int eventIndex) {
		this.checkEventOffset(eventIndex);
		this.outputJumpEventWithCall(labelName, eventIndex);
	}

	protected abstract void outputJumpEventWithCall(String labelName, int eventIndex);

	@Override
	public void jumpEvent(String labelName, int eventIndex) {
		this.checkEventOffset(eventIndex);
		this.outputJumpEvent(labelName, eventIndex);
	}

	protected abstract void outputJumpEvent(String labelName, int eventIndex);

	@Override
	public void callEvent(String labelName, int eventIndex) {
		this.checkEventOffset(eventIndex);
		this.outputCallEvent(labelName, eventIndex);
	}

	protected abstract void outputCallEvent(String labelName, int eventIndex);

	/**
	 * Shared by the three event commands: the event index must fit in 0..255.
	 */
	private void checkEventOffset(int eventOffset) {
		TestUtil.checkValue("eventIndex", eventOffset, 0, 255);
	}

	@Override
	public void jumpTimeOutWithCall(String stateName, long sixTimeOutMinutes) {
		// Both timeout forms share the same time range check; the unit in the parameter name does
		// not change the limit.
		this.checkTimeOutOffset(sixTimeOutMinutes);
		this.outputJumpTimeOutWithCall(stateName, sixTimeOutMinutes);
	}

	protected abstract void outputJumpTimeOutWithCall(String stateName, long sixTimeOutMinutes);

	@Override
	public void jumpTimeOut(String stateName, long mainTimeOutSeconds) {
		this.checkTimeOutOffset(mainTimeOutSeconds);
		this.outputJumpTimeOut(stateName, mainTimeOutSeconds);
	}

	/**
	 * Reuses calculateTimeLength only for its 0..536870912 range check; the computed width is
	 * discarded.
	 */
	private void checkTimeOutOffset(long timeOutOffset) {
		this.calculateTimeLength(timeOutOffset);
	}

	protected abstract void outputJumpTimeOut(String stateName, long mainTimeOutSeconds);

	@Override
	public void jumpAbsTimeWithCall(String nextStateLabel, long sixAbsnModMinutes, long absnSeconds) {
		// Both time values are validated with the same range check as the timeouts, and the
		// computed widths are not kept.
		this.calculateTimeLength(sixAbsnModMinutes);
		this.calculateTimeLength(absnSeconds);
		this.outputJumpAbsTimeWithCall(nextStateLabel, sixAbsnModMinutes, absnSeconds);
	}

	protected abstract void outputJumpAbsTimeWithCall(String nextStateLabel, long sixAbsnModMinutes, long absnSeconds);

	@Override
	public void jumpAbsTime(String nextStateLabel, long sixCurrentTimeMod, long currentTimeSeconds) {
		this.calculateTimeLength(sixCurrentTimeMod);
		this.calculateTimeLength(currentTimeSeconds);
		this.outputJumpAbsTime(nextStateLabel, sixCurrentTimeMod, currentTimeSeconds);
	}

	protected abstract void outputJumpAbsTime(String nextStateLabel, long sixAbsnModMinutes, long absnSeconds);

	@Override
	public void jumpDataWithCall(String nextStateLabel, int localDataIndex, int test, int valueLen, int compare) {
		this.checkDataOffset(localDataIndex, test, valueLen, compare);
		this.outputJumpDataWithCall(nextStateLabel, localDataIndex, test, valueLen, compare);
	}

	protected abstract void outputJumpDataWithCall(String nextStateLabel, int localDataIndex, int test, int valueLen,
			int compare);

	@Override
	public void jumpData(String nextStateLabel, int localsDataOffset, int dataByteValueOperand, int dataSizeReferenceByte,
			int testValue) {
		this.checkDataOffset(localsDataOffset, dataByteValueOperand, dataSizeReferenceByte, testValue);
		this.outputJumpData(nextStateLabel, localsDataOffset, dataByteValueOperand, dataSizeReferenceByte, testValue);
	}

	protected abstract void outputJumpData(String nextStateLabel, int localDataIndex, int test, int valueLen,
			int compare);

	@Override
	public void callData(String nextStateLabel, int localsDataOffset, int dataByteValueOperand, int dataSizeReferenceByte,
			int testValue) {
		this.checkDataOffset(localsDataOffset, dataByteValueOperand, dataSizeReferenceByte, testValue);
		this.outputCallData(nextStateLabel, localsDataOffset, dataByteValueOperand, dataSizeReferenceByte, testValue);
	}

	/**
	 * Shared by jumpDataWithCall, jumpData and callData: the local data index must lie in 0..255,
	 * test in 0..7 and valueLen in 0..1.
	 */
	private void checkDataOffset(int localDataIndex, int test, int valueLen, int compare) {
		TestUtil.checkValue("localDataIndex", localDataIndex, 0, 255);
		TestUtil.checkValue("test", test, 0, 7);
		TestUtil.checkValue("valueLen", valueLen, 0, 1);
		// The compare value is checked only when test is above 1, and its limit depends on
		// valueLen: 0 allows 0..15 and 1 allows 0..255. For example, test 3 with valueLen 0 and
		// compare 20 fails, while test 1 with the same compare is not checked.
		if (test > 1) {
			switch (valueLen) {
			case 0:
				TestUtil.checkValue("compareValue", compare, 0, 15);
				break;
			case 1:
				TestUtil.checkValue("compareValue", compare, 0, 255);
				break;
			default:
				throw new IllegalArgumentException("Bad valueLen value (=" + valueLen + ")");
			}
		}
	}

	protected abstract void outputCallData(String nextStateLabel, int localDataIndex, int test, int valueLen,
			int compare);

	@Override
	public void clear() {
		this.outputClear();
	}

	protected abstract void outputClear();

	@Override
	public void end() {
		this.outputEnd();
	}

	protected abstract void outputEnd();

	@Override
	public void returnCS() {
		this.outputReturnCS();
	}

	protected abstract void outputReturnCS();

	@Override
	public void onExit() {
		this.outputOnExit();
	}

	protected abstract void outputOnExit();

	@Override
	public void output(boolean resetTes, boolean resetTim, boolean resetDrw, boolean updTouch) {
		this.outputCmdOutput(resetTes, resetTim, resetDrw, updTouch);
	}

	protected abstract void outputCmdOutput(boolean resetTes, boolean resetTim, boolean resetDrw, boolean updTouch);

	@Override
	public void manageDisplayScript(String parameter) {
		// Converts the checked ScriptException from the hook into an unchecked
		// IllegalArgumentException that carries the parameter text and the original cause,
		// matching the interface signature.
		try {
			this.outputManageDisplayScript(parameter);
		} catch (ScriptException e) {
			throw new IllegalArgumentException("Error parsing: " + parameter, e);
		}
	}

	protected abstract void outputManageDisplayScript(String displayScript) throws ScriptException;

	public boolean isRam() {
		return ram;
	}

	/**
	 * This public setter lets the RAM flag change without sending a definition through the hook.
	 */
	public void setRam(boolean ram) {
		this.ram = ram;
	}

	public boolean isBigScreen() {
		return bigScreen;
	}

	public void setBigScreen(boolean bigScreen) {
		this.bigScreen = bigScreen;
	}

}
