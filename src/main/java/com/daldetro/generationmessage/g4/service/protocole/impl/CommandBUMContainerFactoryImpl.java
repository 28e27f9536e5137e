/*
 * Builds one BUMCommandContainer per broadcast step, hands the byte encoding to a
 * ProtocoleG4FactoryImpl, and tags the result with the matching EnumBUMCommandType. Mode markers
 * become broadcast messages, scripts and glyphs become multicast messages, compact data becomes a
 * unicast message, and waits become the wait commands for the chosen step. Glyphs take the longest
 * path: the image fields are packed into a bit header, header and image bits are turned into hex
 * text, and that text is multicast to an address derived from the glyph index.
 */
package com.daldetro.generationmessage.g4.service.protocole.impl;

import com.daldetro.commun.technical.tools.util.MathUtil;
import com.daldetro.commun.technical.tools.util.bitstream.Binary;
import com.daldetro.commun.technical.tools.util.bitstream.BitOutputStream;
import com.daldetro.compression.entite.EnumCompressionType;
import com.daldetro.generationmessage.g4.entity.protocole.BUMCommandContainer;
import com.daldetro.generationmessage.g4.entity.protocole.EnumBUMCommandType;
import com.daldetro.generationmessage.g4.entity.protocole.EnumBUMWaitCommandType;
import com.daldetro.generationmessage.g4.entity.protocole.EnumCommandBroadcastTypeG4;
import com.daldetro.generationmessage.g4.entity.protocole.EnumCommandMulticastTypeG4;
import com.daldetro.generationmessage.g4.service.protocole.ICommandBUMContainerFactory;
import com.daldetro.generationmessage.g4.service.protocole.IProtocoleG4Factory;
import com.daldetro.generationmessage.g4.service.protocole.ProtocoleG4FactoryException;
import com.daldetro.glyphmanager.entite.G4Image;

public class CommandBUMContainerFactoryImpl implements ICommandBUMContainerFactory {

	/**
	 * Created directly rather than looked up, so each instance of this factory encodes through its
	 * own protocol object.
	 */
	private final IProtocoleG4Factory protocol = new ProtocoleG4FactoryImpl();

	@Override
	public BUMCommandContainer startUnicastMulticastMode() {
		return new BUMCommandContainer(EnumBUMCommandType.START_UNICAST, protocol.makeCommandBroadcastMessage(EnumCommandBroadcastTypeG4.START_UNICAST));
	}
	
	@Override
	public BUMCommandContainer displayScript(byte[] displayScript, boolean isHighField) {
		BUMCommandContainer command;
		// A null or empty script yields a container built from the type alone.
		// CommandBUMFactoryImpl skips a script whose container has an empty command list, together
		// with that script's wait. Any other script is multicast to MULTICAST_ADDRESS.
		if (displayScript == null || displayScript.length == 0) {
			command = new BUMCommandContainer(EnumBUMCommandType.DISPLAY_SCRIPT);
		}else{
			command = new BUMCommandContainer(EnumBUMCommandType.DISPLAY_SCRIPT, protocol.makeCommandMulticastMessage(IProtocoleG4Factory.MULTICAST_ADDRESS.getBytes(), EnumCommandMulticastTypeG4.DISPLAY_SCRIPT, displayScript, isHighField));
		}
		return command;
	}

	@Override
	public BUMCommandContainer controlScript(byte[] controlScript, boolean isHighField) {
		BUMCommandContainer command;
		// Same rule as displayScript: null or empty input gives a container built from the type
		// alone.
		if (controlScript == null || controlScript.length == 0) {
			command = new BUMCommandContainer(EnumBUMCommandType.CONTROL_SCRIPT);
		}else{
			command = new BUMCommandContainer(EnumBUMCommandType.CONTROL_SCRIPT, protocol.makeCommandMulticastMessage(IProtocoleG4Factory.MULTICAST_ADDRESS.getBytes(), EnumCommandMulticastTypeG4.CONTROL_SCRIPT, controlScript, isHighField));
		}
		return command;
	}
	
	@Override
    public BUMCommandContainer stopMulticastMode(int multicastBatchScriptId){
		return new BUMCommandContainer(EnumBUMCommandType.STOP_MULTICAST, protocol.makeCommandMulticastStop(multicastBatchScriptId));
	}
	
	@Override
	public BUMCommandContainer startGlyphMulticastMode() {
		return new BUMCommandContainer(EnumBUMCommandType.START_GLYPH_MULTICAST, protocol.makeCommandBroadcastMessage(EnumCommandBroadcastTypeG4.MULTICAST_MODE));
	}

	@Override
	public BUMCommandContainer stopBroadcastMode() {
		return new BUMCommandContainer(EnumBUMCommandType.STOP_BROADCAST, protocol.makeCommandBroadcastMessage(EnumCommandBroadcastTypeG4.END_SESSION));
	}
	
	@Override
	public BUMCommandContainer compactData(byte[]address,long multicastBatchScriptId, int displayScriptCount, int controlScriptCount, boolean batchScriptHasControlScript, byte[] compactData) throws ProtocoleG4FactoryException {
		// Arguments are reordered for the protocol: data comes before the index, and the last
		// value is the total script count, so 4 display and 0 control scripts pass 4 and 4.
		return new BUMCommandContainer(EnumBUMCommandType.COMPACT_DATA, protocol.makeCommandUnicastMessage(address, compactData, multicastBatchScriptId, batchScriptHasControlScript, displayScriptCount, displayScriptCount + controlScriptCount));
	}
	
	@Override
	public BUMCommandContainer glyph(int glyphIndex, G4Image glyph, boolean isHighField) throws ProtocoleG4FactoryException {
		// Unpacks every field the header needs from the G4Image; a null image fails here with a
		// NullPointerException before anything is encoded.
		return glyphMulticast(glyphIndex,glyph.getWidth(),glyph.getHeight(),
							glyph.getCompressionType(),glyph.getLineStep(),
							glyph.getHorizontalFactor(),glyph.getVerticalFactor(),
							glyph.getImage(),isHighField);
	}

	private BUMCommandContainer glyphMulticast(int glyphIndex, int glyphWidth, int glyphHeight, EnumCompressionType compressionType, int lineStep, int horizontalFactor, int verticalFactor, Binary glyphDataBinary, boolean isHighField) throws ProtocoleG4FactoryException {
		// Each glyph gets its own address: MULTICAST_DATA_ADDRESS plus the glyph index, written as
		// hex text, so glyph 3 goes to the constant plus 3.
		String address = MathUtil.toHexString(IProtocoleG4Factory.MULTICAST_DATA_ADDRESS + glyphIndex);
		BitOutputStream glyphHeader = glyphMulticastHeader(glyphWidth,glyphHeight,compressionType,lineStep,horizontalFactor,verticalFactor,glyphDataBinary);
		// The header bits become hex text first and the image bits are appended after them, so the
		// header always comes before the image data in the payload.
		StringBuilder command = new StringBuilder(MathUtil.toHexString(glyphHeader.getBinary().getData(),glyphHeader.getBinary().getBitCount()));
		String glyphData = MathUtil.toHexString(glyphDataBinary.getData(), glyphDataBinary.getBitCount());
		command.append(glyphData);
		// The hex text is sent as the bytes of the string in the platform default charset, not as
		// raw binary.
		return new BUMCommandContainer(EnumBUMCommandType.GLYPH, protocol.makeCommandMulticastMessage(address.getBytes(), EnumCommandMulticastTypeG4.GLYPH, command.toString().getBytes(), isHighField));
	}
	
	/**
	 * Packs the header in this order: width minus one and height minus one in 10 bits each, so
	 * sizes run from 1 to 1024; the compression number in 2 bits; the line step; a zero colour
	 * value; horizontal and vertical factors minus one in 2 bits each, so 1 to 4; then the size of
	 * the image bit count.
	 */
	public BitOutputStream glyphMulticastHeader(int glyphWidth, int glyphHeight, EnumCompressionType compressionType, int lineStep, int horizontalFactor, int verticalFactor, Binary glyphDataBinary) throws ProtocoleG4FactoryException {
	    BitOutputStream bitOutputStream = new BitOutputStream();
        bitOutputStream.write(glyphWidth-1, 10);
        bitOutputStream.write(glyphHeight-1, 10);
        bitOutputStream.write(compressionType.getCompressionNum(),2);
        bitOutputStream.write(lineStep);	//One hexadecimal
        bitOutputStream.write(0);			//No colour(red)
        bitOutputStream.write(horizontalFactor -1,2);
        bitOutputStream.write(verticalFactor -1,2);
        int glyphLengthInBit = glyphDataBinary.getBitCount();
        // Limit the image size
        int hexaCountToStoreData = Math.max(1, MathUtil.hexaSize(glyphLengthInBit/4));
        // The digit count is written as count minus one in 2 bits, so counts 1 to 4 fit. It is
        // written before the range check, but a failing check throws and this local stream is
        // never returned.
        bitOutputStream.write(hexaCountToStoreData - 1,2); //Nb of hexa char storing image size
        // The length field takes 2 bits plus 4 bits per digit and may not exceed 18, so only
        // counts up to 4 pass: 3 digits give a 14-bit field, while 5 would need 22 and throw.
        if (2 + hexaCountToStoreData * 4 > 18 ) {
            throw new ProtocoleG4FactoryException("Image size too huge to be sended: " +hexaCountToStoreData);
        }
        bitOutputStream.write(glyphLengthInBit, 2 + hexaCountToStoreData * 4); // Nb of bits storing the image
        return bitOutputStream;
	}

	@Override
	public BUMCommandContainer newBumCommandContainer(EnumBUMWaitCommandType waitCommandType, boolean isHighField) {
		// The wait type is also the container's type, and the protocol picks the wait commands for
		// that step and field mode.
		return new BUMCommandContainer(waitCommandType, protocol.makeCommandWait(waitCommandType, isHighField));
	}

}
