/*
 * Holds one batch script: a control script, a display script and a compact data container, each
 * created with this object as its parent. The constructor numbers the script by counting the batch
 * scripts already in the batch's lists. notifyChange, given a shelf label, adds that label to the
 * batch's display and/or control script counts, depending on which scripts are present. Equality
 * and hash depend only on the control and display scripts.
 */
package com.daldetro.generationmessage.g4.entity.protocole;

import java.util.HashSet;
import java.util.List;
import java.util.Set;

/**
 * Architecture BUMBatch: the images might be sent once to all the
 * bumShelfLabels of this Batch, after that the displayScript/controlScript can
 * be duplicate to each bumShelfLabel.
 * 
 */
public class BUMBatchScript extends AbstractBUMScript {
	
	/**
	 * Set by the constructor to the number of batch scripts already in the batch.
	 * setBatchScriptIndex can replace it, and toString prints it.
	 */
	private int batchScriptIndex = 0;
	/**
	 * Separate from batchScriptIndex; stays null until setIndex is called.
	 */
	private Integer index;
	private final BUMControlScript controlScript;
	private final BUMDisplayScript displayScript;
	private final BUMCompactDataScriptContainer compactDataContainer = new BUMCompactDataScriptContainer(this);
	private Set<Integer> imageIdSetForDisplayScript = new HashSet<Integer>();
	private final BUMBatch bumBatch;

	public BUMBatchScript(BUMBatch bumBatch, boolean displayScriptPresent, boolean controlScriptPresent) {
		// A null parent makes the batch script the top of the parent chain.
		super(null);
		this.bumBatch = bumBatch;
		controlScript = new BUMControlScript(this, controlScriptPresent);
		displayScript = new BUMDisplayScript(this, displayScriptPresent);
		// With no batch the index stays 0.
		if (bumBatch != null) {
			for (List<BUMBatchScript> batchScriptList : bumBatch.getBatchListContainer()) {
				// Example: existing lists of sizes 2 and 3 give this script index 5.
				batchScriptIndex = batchScriptIndex + batchScriptList.size();
			}
		}
	}
	
	public BUMControlScript getControlScript() {
		return controlScript;
	}

	public BUMDisplayScript getDisplayScript() {
		return displayScript;
	}
	
	public BUMCompactDataScriptContainer getCompactDataContainer() {
		return compactDataContainer;
	}
	
	@Override
	public boolean equals(Object obj) {
		// The compact data container and both indexes play no part in equality.
		BUMBatchScript batchScript = (BUMBatchScript)obj;
		return (controlScript.equals(batchScript.getControlScript())
				&& displayScript.equals(batchScript.getDisplayScript()));
	}

	@Override
	public int hashCode() {
		// Built from the same two scripts as equals, so equal batch scripts hash alike.
		return 31 * controlScript.hashCode() + displayScript.hashCode();
	}

	public boolean hasControlScript() {
		return controlScript.isPresent();
	}

	public boolean hasDisplayScript() {
		return displayScript.isPresent();
	}

	public Integer getIndex() {
		return index;
	}
	
	public int gimeBatchScriptIndex() {
		return batchScriptIndex;
	}
	
	public void setIndex(Integer index) {
		this.index = index;
	}

	@Override
	public String toString() {
		String message = "*********** Batch script index: " + gimeBatchScriptIndex() + "***********\n"; 
		// Reports whether a control command was generated, not whether the script is present.
		if (controlScript.isBumCommandGenerated()) {
			message = message + "Control script present\n";
		}
		else {
			message = message + "No control script\n";
		}
		message = message + "Display script:\n" + displayScript + "\n";
		message = message + compactDataContainer;
		return message;
	}

	@Override
	public void notifyChange(BUMShelfLabel shelfLabel) {
		// A null label leaves both counts unchanged.
		if (shelfLabel != null) {
			if (hasDisplayScript()) {
				bumBatch.addDisplayScriptCount(shelfLabel);
			}
			if (hasControlScript()) {
				bumBatch.addControlScriptCount(shelfLabel);
			}
		}
	}

	public Set<Integer> getImageIdSetForDisplayScript() {
		return imageIdSetForDisplayScript;
	}

	public void setImageIdSetForDisplayScript(Set<Integer> imageIdSetForDisplayScript) {
		this.imageIdSetForDisplayScript = imageIdSetForDisplayScript;
	}

	public void setBatchScriptIndex(int batchScriptIndex) {
		this.batchScriptIndex = batchScriptIndex;
	}

}
