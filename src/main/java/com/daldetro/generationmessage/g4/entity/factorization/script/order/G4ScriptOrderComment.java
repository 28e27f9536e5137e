/*
 * A COMMENT order that passes its text to the script writer's comment call and adds no compact
 * data.
 */
package com.daldetro.generationmessage.g4.entity.factorization.script.order;

import com.daldetro.generationmessage.g4.entity.protocole.BUMCompactData;
import com.daldetro.generationmessage.g4.entity.script.ds.enums.EnumDisplayScriptInstruction;
import com.daldetro.generationmessage.g4.service.script.ds.writer.IDisplayScriptAPI;

/**
 * <b>Description :</b> A Comment display script order
 * 
 *
 */
public class G4ScriptOrderComment extends AbstractG4ScriptOrder {
	/** The comment string */
	private String comment = "";

	/**
	 * Constructor
	 *
	 * @param comment to set
	 */
	public G4ScriptOrderComment(String comment) {
		super(EnumDisplayScriptInstruction.COMMENT);
		// Leading newlines are copied one by one up to the first other character, then every
		// newline is stripped from the text. For example "\n\nab\ncd" becomes "\n\nabcd", and an
		// empty string stays empty.
		for (int i = 0; i <= comment.length() - 1; i++) {
			if (comment.charAt(i) == '\n') {
				this.comment += "\n";			
			} else {
				break;
			}
		}
		this.comment += comment.replaceAll("[\n]", "");
	}

	@Override
	public void addToScript(IDisplayScriptAPI displayScriptAPI) {
		displayScriptAPI.comment(comment);
	}
	
	@Override
	public void addToBUMCompactData(BUMCompactData compactData) {
	}
}
