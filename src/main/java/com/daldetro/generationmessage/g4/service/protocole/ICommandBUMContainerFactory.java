/*
 * Declares the builders that turn each step of a batch broadcast into a BUMCommandContainer: mode
 * markers, display and control scripts, compact data for one label, glyph images and named waits.
 * Each call returns one container tagged with its step type, holding the encoded commands for that
 * step.
 */
package com.daldetro.generationmessage.g4.service.protocole;

import com.daldetro.generationmessage.g4.entity.protocole.BUMCommandContainer;
import com.daldetro.generationmessage.g4.entity.protocole.EnumBUMWaitCommandType;
import com.daldetro.glyphmanager.entite.G4Image;

public interface ICommandBUMContainerFactory {

    BUMCommandContainer startUnicastMulticastMode();

    BUMCommandContainer displayScript(byte[] displayScript, boolean isHighField);

    BUMCommandContainer controlScript(byte[] controlScript, boolean isHighField);

    BUMCommandContainer stopMulticastMode(int multicastBatchScriptId);

    BUMCommandContainer startGlyphMulticastMode();

    BUMCommandContainer stopBroadcastMode();

    /**
     * Fails when the unicast message cannot be encoded from the given address and data.
     */
    BUMCommandContainer compactData(byte[] address, long batchScriptIndex, int displayScriptCount, int controlScriptCount, boolean hasControlScript, byte[] compactData) throws ProtocoleG4FactoryException;

    BUMCommandContainer glyph(int glyhId, G4Image image, boolean isHighField) throws ProtocoleG4FactoryException;

    BUMCommandContainer newBumCommandContainer(EnumBUMWaitCommandType waitCommandType, boolean isHighField);

}
