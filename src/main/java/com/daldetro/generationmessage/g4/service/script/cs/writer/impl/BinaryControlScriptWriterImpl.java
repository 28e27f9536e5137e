package com.daldetro.generationmessage.g4.service.script.cs.writer.impl;

import com.daldetro.commun.technical.tools.util.Pair;
import com.daldetro.commun.technical.tools.util.bitstream.Binary;
import com.daldetro.commun.technical.tools.util.bitstream.BitOutputStream;
import com.daldetro.generationmessage.g4.entity.script.cs.GlyphROMRadio;
import com.daldetro.generationmessage.g4.entity.script.cs.enums.EnumControlScriptCompositeMode;
import com.daldetro.generationmessage.g4.entity.script.cs.enums.EnumControlScriptInstruction;
import com.daldetro.generationmessage.g4.service.script.ScriptException;
import com.daldetro.generationmessage.g4.service.script.cs.writer.IBinaryControlScriptWriter;
import com.daldetro.generationmessage.g4.service.script.ds.parser.impl.DisplayScriptParser;
import com.daldetro.generationmessage.g4.service.script.ds.writer.IBinaryDisplayScriptWriter;
import com.daldetro.generationmessage.g4.service.script.ds.writer.impl.BinaryDisplayScriptWriterImpl;

import java.io.ByteArrayInputStream;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * Binary writer for control scripts.
 */
public class BinaryControlScriptWriterImpl extends AbstractBinaryControlScriptWriter implements IBinaryControlScriptWriter {

    /**
     * The global label name
     */
    private static final String GLOBAL_LABEL_NAME = "GLOBAL_LABEL";

    /**
     * The time value size. i.e. 3 bits to encode the time size
     */
    private static final int TIME_VALUE_SIZE = 3;

    /**
     * The built binary output stream for the body of the binary
     */
    private final BitOutputStream outputBody;

    /**
     * The built binary output stream for the header of the binary
     */
    private final BitOutputStream outputHeader;


    /**
     * Map associating a bit address containing a label to be updated and a label name. At the end of the
     * parse, each address is filled with the number of the associated label.
     */
    private final Map<Integer, String> labelAddressToUpdate = new HashMap<>();

    /**
     * Map associating the label name with a Pair, Number of the label and Bit position of the label. Filled by
     * {@link #declareLabelAddress(String, boolean)}.
     */
    private final Map<String, Pair<Integer, Integer>> labelAddress = new LinkedHashMap<>();

    /**
     * Map associating labels in ROM to their number, from 0 in the order they are declared, as the ROM
     * script numbers its labels. Filled by {@link #outputDeclareRomLabel(String)}
     */
    private final Map<String, Integer> romLabelsMap = new HashMap<>();

    /**
     * The label ID. This ID will be increment for each newly created label
     */
    private int labelId;

    /**
     * List of overridden GlyphROMRadio
     * Only in RAM
     *
     * @see GlyphROMRadio
     */
    private List<GlyphROMRadio> glyphRomRadioList;

    /**
     * List of events to throw
     * Only in RAM
     */
    private int[] events;

    /**
     * Creates an empty control script writer.
     */
    public BinaryControlScriptWriterImpl() {

        this.outputBody = new BitOutputStream();
        this.outputHeader = new BitOutputStream();
        this.labelId = 0;
        this.glyphRomRadioList = new ArrayList<>();
        // Starting with an empty array lets the header loop and the size computation work when no
        // events are thrown.
        this.events = new int[0];
    }

    /**
     * Write instruction code.
     *
     * @param instruction the instruction
     */
    private void writeInstructionCode(EnumControlScriptInstruction instruction) {
        int code = instruction.getCodeValue();
        outputBody.write(code, 4);
    }

    /**
     * Write time.
     *
     * @param time the time
     */
    private void writeTime(long time) {
        // A 3-bit length selector comes first. The time value then fills the rest of the field,
        // whose computed length includes those 3 bits.
        outputBody.write(calculateTimeValue(calculateTimeLength(time)), TIME_VALUE_SIZE);
        outputBody.write(time, calculateTimeLength(time) - TIME_VALUE_SIZE);
    }

    /**
     * Declare label address.
     *
     * @param label       the label
     * @param globalLabel the global label
     */
    private void declareLabelAddress(String label, boolean globalLabel) {
        int labelIdForThisLabel;
        if(globalLabel) {
            labelIdForThisLabel = -1;
        }
        else {
            // Only non-global labels consume a number. The global label gets -1 and does not shift
            // later numbers.
            labelIdForThisLabel = this.labelId++;
        }

        this.labelAddress.put(label, new Pair<>(labelIdForThisLabel, outputBody.getBitCount()));
    }

    /**
     * Write jump (or call)
     *
     * @param label the label to jump
     */
    private void writeJump(String label) {
        // Records the placeholder's bit position before writing it. A label number must fit in 7
        // bits, 0 to 127.
        this.labelAddressToUpdate.put(outputBody.getBitCount(), label);
        outputBody.write(0, 7);
    }

    /**
     * Call once per writer: generateHeader appends to outputHeader, so a second call would repeat
     * the header fields.
     */
    @Override
    public Binary generateBinary() throws ScriptException {

        // Create a stream containing all the data
        BitOutputStream fullScript = new BitOutputStream();

        // The header must be built after the whole body, because it needs the final label count
        // and bit positions.
        fullScript.write(generateHeader());
        fullScript.write(generateBody());

        return fullScript.getBinary();
    }

    /**
     * Generate header.
     *
     * @return the bit output stream
     */
    private Binary generateHeader() {

        // The glyph override and event lists exist only in RAM scripts. The version nibble from
        // outputVersion already sits at the start of outputHeader.
        if (this.isRam()) {
            // Write glyphRomRadio list
            outputHeader.write(this.glyphRomRadioList.size(), 8);
            // Each override writes a 12-bit ROM glyph id and a 12-bit radio glyph id, after an
            // 8-bit count of overrides.
            for (GlyphROMRadio glyph : this.glyphRomRadioList) {
                outputHeader.write(glyph.getGlyphIdROM(), 12);
                outputHeader.write(glyph.getGlyphIdRadio(), 12);
            }

            // Write events list
            outputHeader.write(this.events.length, 8);
            for (int evt : this.events) {
                outputHeader.write(evt, 8);
            }
        }

        // Write other parts
        outputHeader.write(this.labelAddress.size() - 1, 8); // remove default global label in ROM.

        // gsPos is the header size without the RAM glyph and event lists, in 4-bit units. With two
        // labels it is (4 + 8 + 2 * 16) / 4 = 11.
        int gsPos = (getHeaderSize() - getTemporaryDatasSize()) / 4;
        // LinkedHashMap iteration keeps declaration order, so the address table follows the order
        // labels were declared.
        for (Pair<Integer, Integer> pairNumIdAdress : labelAddress.values()) {
            // Write label byte address.
            outputHeader.write(pairNumIdAdress.e2 / 4 + gsPos, 16);
        }

        return outputHeader.getBinary();
    }

    /**
     * Generate body. number + labelAddress
     *
     * @return the bit output stream
     */
    private Binary generateBody() throws ScriptException {

        // Each 7-bit placeholder left by writeJump is patched here. This lets a jump refer to a
        // label declared later in the script.
        Binary body = outputBody.getBinary();

        int labelNum = -1;
        for (Map.Entry<Integer, String> entry : labelAddressToUpdate.entrySet()) {
            String labelName = entry.getValue();
            // Labels of this script are looked up before ROM labels. A name found in neither map
            // fails the whole generation with a ScriptException.
            if (labelAddress.containsKey(labelName)) {
                labelNum = labelAddress.get(labelName).e1;
                body.writeAt(entry.getKey(), labelNum, 7);
            } else if (romLabelsMap.containsKey(labelName)) {
                labelNum = romLabelsMap.get(labelName);
                body.writeAt(entry.getKey(), labelNum, 7);

            }else {
                throw new ScriptException("Unknown label state " + labelName);
            }
        }

        return body;
    }

    private int getHeaderSize() {
        return getTemporaryDatasSize() + 4 + 8 + this.labelAddress.size() * 16;
    }

    private int getTemporaryDatasSize() {
        // Used only to subtract the RAM-only lists from the header size in the gsPos computation.
        return 8 + this.glyphRomRadioList.size() * 12 + 8 + this.events.length * 8;
    }

    @Override
    protected void outputControlScriptDefinition(boolean ram, boolean bigScreen) {
        // RAM label numbers start at 32
        if (ram) {
            // RAM label numbers start at 32. This must run before any label is declared, because
            // it resets the counter.
            this.labelId = 32;
        } else {
            this.labelId = 0;
        }
    }

    @Override
    protected void outputVersion(int versionNumber) {
        outputHeader.write(versionNumber, 4);
    }

    @Override
    protected void outputOverrideGlyph(List<GlyphROMRadio> list) {
        this.glyphRomRadioList = list;
    }

    @Override
    protected void outputThrowEvent(int[] events) {
        this.events = events;
    }

    @Override
    protected void outputGlobalLabel() {
        declareLabelAddress(GLOBAL_LABEL_NAME, true);
    }

    @Override
    protected void outputLabel(String labelName, boolean romGlobalEn, boolean ramGlobalEn) {

        // The stored address points at these four flag bits. A leading 0 marks a label, where
        // outputFunction writes 1.
        declareLabelAddress(labelName, false);
        outputBody.write(0);
        outputBody.write(romGlobalEn ? 1 : 0);
        outputBody.write(ramGlobalEn ? 1 : 0);
        outputBody.write(0);
    }

    @Override
    protected void outputFunction(String functionName) {
        declareLabelAddress(functionName, false);
        outputBody.write(1);
        outputBody.write(0);
        outputBody.write(0);
        outputBody.write(0);
    }

    @Override
    protected void outputDeclareRomLabel(String labelName) {
        // Records the next ROM label number under the ROM label name, which generateBody then
        // writes into jumps that target it.
        this.romLabelsMap.put(labelName, this.romLabelsMap.size());
    }

    @Override
    protected void outputShowFrame(int frameIndex) {
        writeInstructionCode(EnumControlScriptInstruction.SHOW_FRAME);
        outputBody.write(frameIndex, 4);

    }

    @Override
    protected void outputShowSprite(int spriteIndex, EnumControlScriptCompositeMode compositeMode, boolean largeScreenEnabled, int positionX, int positionY) {
        // Body
        writeInstructionCode(EnumControlScriptInstruction.SHOW_SPRITE);
        outputBody.write(spriteIndex, 4);
        outputBody.write(compositeMode.getModeValue(), 2);
        // The manual-position bit is followed by the screen-size bit, which selects 10-bit or
        // 8-bit coordinates.
        outputBody.write(1);             // manual position

        if (largeScreenEnabled) {
            outputBody.write(1);
            outputBody.write(positionX, 10);
            outputBody.write(positionY, 10);
        } else {
            outputBody.write(0);
            outputBody.write(positionX, 8);
            outputBody.write(positionY, 8);
        }
    }

    @Override
    protected void outputShowSprite(int spriteIndex, EnumControlScriptCompositeMode compositeMode) {
        // Body
        writeInstructionCode(EnumControlScriptInstruction.SHOW_SPRITE);
        outputBody.write(spriteIndex, 4);
        outputBody.write(compositeMode.getModeValue(), 2);
        // These two zero bits take the place of the manual-position and screen-size flags, and no
        // coordinates follow.
        outputBody.write(0, 2);  // auto position
    }

    @Override
    protected void outputShowNoSprite() {
        writeInstructionCode(EnumControlScriptInstruction.SHOW_SPRITE);
        // Sprite index 0 with no mode or position bits means no sprite is shown.
        outputBody.write(0, 4);
    }

    @Override
    protected void outputAnimate(int[] repeatFrames, int[] repeatSprites) {
        writeInstructionCode(EnumControlScriptInstruction.ANIMATE);
        // No count is written, so the reader must already know how many 2-bit frame and sprite
        // entries follow.
        for (int frame : repeatFrames) {
            outputBody.write(frame, 2);
        }
        for (int sprite : repeatSprites) {
            outputBody.write(sprite, 2);
        }
    }

    @Override
    protected void outputJumpEventWithCall(String labelName, int eventIndex) {

        writeInstructionCode(EnumControlScriptInstruction.JUMP_OR_CALL_EVENT);
        outputBody.write(1); // enable_call
        outputEvent(labelName, eventIndex);
    }

    @Override
    protected void outputJumpEvent(String labelName, int eventIndex) {

        writeInstructionCode(EnumControlScriptInstruction.JUMP_OR_CALL_EVENT);
        outputBody.write(0); // enable_call
        outputEvent(labelName, eventIndex);
    }

    @Override
    protected void outputCallEvent(String functionName, int eventIndex) {

        writeInstructionCode(EnumControlScriptInstruction.JUMP_OR_CALL_EVENT);
        outputBody.write(0); // enable_call
        outputEvent(functionName, eventIndex);
    }

    /**
     * Output event.
     *
     * @param labelName  the label name
     * @param eventIndex the event index
     */
    private void outputEvent(String labelName, int eventIndex) {

        writeJump(labelName);
        outputBody.write(eventIndex, 8);
    }

    @Override
    protected void outputJumpTimeOutWithCall(String stateName, long timeOut) {
        writeInstructionCode(EnumControlScriptInstruction.JUMP_TIMEOUT);
        outputBody.write(1); // enable_call

        outputTimeOut(stateName, timeOut);
    }

    @Override
    protected void outputJumpTimeOut(String stateName, long timeOut) {

        writeInstructionCode(EnumControlScriptInstruction.JUMP_TIMEOUT);
        outputBody.write(0); // enable_call

        outputTimeOut(stateName, timeOut);
    }

    /**
     * Output time out.
     *
     * @param stateName the state name
     * @param timeOut   the time out
     */
    protected void outputTimeOut(String stateName, long timeOut) {

        writeJump(stateName);
        writeTime(timeOut);
    }

    @Override
    protected void outputJumpAbsTimeWithCall(String stateName, long timeMod, long timeAbs) {

        writeInstructionCode(EnumControlScriptInstruction.JUMP_ABSTIME);
        outputBody.write(1); // enable_call

        outputAbsTime(stateName, timeMod, timeAbs);
    }

    @Override
    protected void outputJumpAbsTime(String stateName, long timeMod, long timeAbs) {

        writeInstructionCode(EnumControlScriptInstruction.JUMP_ABSTIME);
        outputBody.write(0); // enable_call

        outputAbsTime(stateName, timeMod, timeAbs);
    }

    /**
     * Output abs time.
     *
     * @param stateName the state name
     * @param timeMod   the time mod
     * @param timeAbs   the time abs
     */
    private void outputAbsTime(String stateName, long timeMod, long timeAbs) {

        writeJump(stateName);
        writeTime(timeMod);
        writeTime(timeAbs);
    }

    @Override
    protected void outputJumpDataWithCall(String stateName, int localDataIndex, int test, int valueLen, int compareValue) {

        writeInstructionCode(EnumControlScriptInstruction.JUMP_OR_CALL_DATA);
        outputBody.write(1); // enable_call
        outputData(stateName, localDataIndex, test, valueLen, compareValue);

    }

    @Override
    protected void outputJumpData(String stateName, int localDataIndex, int test, int valueLen, int compareValue) {

        writeInstructionCode(EnumControlScriptInstruction.JUMP_OR_CALL_DATA);
        outputBody.write(0); // enable_call

        outputData(stateName, localDataIndex, test, valueLen, compareValue);
    }

    @Override
    protected void outputCallData(String stateName, int localDataIndex, int test, int valueLen, int compareValue) {

        writeInstructionCode(EnumControlScriptInstruction.JUMP_OR_CALL_DATA);
        outputBody.write(0); // enable_call

        outputData(stateName, localDataIndex, test, valueLen, compareValue);
    }

    /**
     * Output data.
     *
     * @param stateName      the state name
     * @param localDataIndex the local data index
     * @param test           the test
     * @param valueLen       the value len
     * @param compareValue   the compare value
     */
    private void outputData(String stateName, int localDataIndex, int test, int valueLen, int compareValue) {

        writeJump(stateName);
        outputBody.write(localDataIndex, 8);
        outputBody.write(test, 3);
        outputBody.write(valueLen, 1);

        // The compare value is written only when test is above 1. Otherwise valueLen is written
        // but never checked.
        if (test > 1) {
            // valueLen 0 selects a 4-bit compare value and 1 selects an 8-bit one. Any other value
            // throws IllegalArgumentException.
            switch (valueLen) {
                case 0:
                    outputBody.write(compareValue, 4);
                    break;
                case 1:
                    outputBody.write(compareValue, 8);
                    break;
                default:
                    throw new IllegalArgumentException("Bad valueLen value (=" + valueLen + ")");
            }
        }
    }

    @Override
    protected void outputClear() {
        writeInstructionCode(EnumControlScriptInstruction.CLEAR);
    }

    @Override
    protected void outputEnd() {
        writeInstructionCode(EnumControlScriptInstruction.END);
    }

    @Override
    protected void outputReturnCS() {
        writeInstructionCode(EnumControlScriptInstruction.RETURN);
    }

    @Override
    protected void outputOnExit() {
        writeInstructionCode(EnumControlScriptInstruction.ON_EXIT);
    }

    @Override
    protected void outputCmdOutput(boolean displayEnable, boolean testBatteryNow, boolean manageOutput, boolean orAndOperator) {
        writeInstructionCode(EnumControlScriptInstruction.OUTPUT);


        // Bits 0, 1, 2 and 7 carry the flags and bits 3 to 6 stay 0. With all flags true the byte
        // is 1 + 2 + 4 + 128 = 135.
        int value = ((displayEnable ? 1 : 0) + (testBatteryNow ? 1 << 1 : 0)
                + (manageOutput ? 1 << 2 : 0) + (orAndOperator ? 1 << 7 : 0));
        outputBody.write(value, 8);
    }

    @Override
    protected void outputManageDisplayScript(String displayScript) throws ScriptException {

        writeInstructionCode(EnumControlScriptInstruction.GRAPHICS);

        IBinaryDisplayScriptWriter dsWriter = new BinaryDisplayScriptWriterImpl();

        // getBytes() uses the platform default charset to encode the display script source.
        InputStream inputStream = new ByteArrayInputStream(displayScript.getBytes());
        DisplayScriptParser dsParser = new DisplayScriptParser(inputStream);
        dsParser.parse(dsWriter);

        // The nested display script binary is appended inline right after the GRAPHICS code, with
        // no length written here.
        outputBody.write(dsWriter.generateBinary());
    }

}
