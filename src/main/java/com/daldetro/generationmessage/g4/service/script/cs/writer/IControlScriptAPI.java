/*
 * Lists one callback per control script command, each taking that command's operands as plain
 * numbers, flags, strings, arrays or lists. The abstract binary writer implements each one the
 * same way: it range-checks the operands where there are limits, then hands them to a matching
 * protected output hook.
 */
package com.daldetro.generationmessage.g4.service.script.cs.writer;

import com.daldetro.generationmessage.g4.entity.script.cs.GlyphROMRadio;
import com.daldetro.generationmessage.g4.entity.script.cs.enums.EnumControlScriptCompositeMode;

import java.util.List;

public interface IControlScriptAPI {

	/**
	 * The abstract binary writer stores both flags; overrideGlyph and throwEvent are refused
	 * unless a RAM script was declared here first.
	 */
	public void controlScriptDefinition(boolean isRAMScript, boolean isLargeScreen);

	public void version(int version);

	public void overrideGlyph(List<GlyphROMRadio> glyphIdList);

	public void throwEvent(int[] listEvent);

	public void label(String labelName, boolean globalLabelRomScrolling, boolean globalLabelRamScrolling);

	public void globalLabel();

	public void declareRomLabel(String labelName);

	public void function(String functionName);

	public void showFrame(int frameIndex);

	/**
	 * Sprite coordinates are checked against 0..1023 when isLargeScreen is true and 0..255
	 * otherwise, using this argument rather than the flag given to controlScriptDefinition.
	 */
	public void showSprite(int spriteIndex, EnumControlScriptCompositeMode compositeMode, boolean isLargeScreen, int posX, int posY);

	public void showSprite(int spriteIndex, EnumControlScriptCompositeMode compositeMode);

	public void showNoSprite();

	public void animate(int[] animateFrameSettings, int[] animateSpriteSettings);

	public void jumpEventWithCall(String labelName, int eventIndex);

	public void jumpEvent(String labelName, int eventIndex);

	public void callEvent(String labelName, int eventIndex);

	public void jumpTimeOutWithCall(String stateName, long sixTimeOutMinutes);

	public void jumpTimeOut(String stateName, long mainTimeOutSeconds);

	public void jumpAbsTimeWithCall(String nextStateLabel, long sixAbsnModMinutes, long absnSeconds);

	public void jumpAbsTime(String nextStateLabel, long sixAbsnModMinutes, long absnSeconds);

	public void jumpDataWithCall(String nextStateLabel, int localDataOffset, int dataByteValueOperand, int dataSizeReferenceByte, int testValue);

	public void jumpData(String nextStateLabel, int localsDataOffset, int dataByteValueOperand, int dataSizeReferenceByte, int testValue);

	public void callData(String nextStateLabel, int localDataOffset, int dataByteValueOperand, int dataSizeReferenceByte, int testValue);

	public void clear();

	public void end();

	public void returnCS();

	public void onExit();

	public void output(boolean resetTes, boolean resetTim, boolean resetDrw, boolean updTouch);

	/**
	 * The abstract writer turns a ScriptException raised while handling the parameter into this
	 * IllegalArgumentException, keeping it as the cause.
	 */
	public void manageDisplayScript(String parameter) throws IllegalArgumentException;

}
