/*
 * Holds a display script's source text, a normalized copy with comments and blank lines removed,
 * and the command containers generated from it, optionally linked to a parent script. notifyChange
 * discards the generated commands along the whole parent chain. gimeGeneratedCommandSize adds up
 * the sizes of the containers. Equality and hashing use only the container list and the normalized
 * text, so two scripts that differ only in comments or spacing compare equal when their commands
 * match.
 */
package com.daldetro.generationmessage.g4.entity.protocole;

import java.util.ArrayList;
import java.util.List;

public abstract class AbstractBUMScript {
	private List<BUMCommandContainer> bumCommandContainerList = new ArrayList<BUMCommandContainer>();

	private AbstractBUMScript parent;

	/*
	 * On conserve la chaîne originale et la version du script ne contenant
	 * aucunes lignes vides ou de commentaires qui servira de clef
	 */
	private String script;
	private String scriptWithoutComment;

	public AbstractBUMScript(AbstractBUMScript parent) {
		this.parent = parent;
	}

	/**
	 * Clears this script's commands, first recreating the list if it was set to null, then
	 * recurses into the parent. A change at a leaf therefore empties the command list of every
	 * ancestor too.
	 */
	public void notifyChange(BUMShelfLabel shelfLabel) {
		if (bumCommandContainerList == null) {
			bumCommandContainerList = new ArrayList<BUMCommandContainer>();
		}
		bumCommandContainerList.clear();

		if (parent != null) {
			parent.notifyChange(shelfLabel);
		}
	}

	public String getScript() {
		return script;
	}

	/**
	 * Rebuilds scriptWithoutComment on each call, and a null script throws from split. For
	 * example, "a // x\n\n  b  " gives "a\nb\n". A "//" anywhere in a line cuts the rest of that
	 * line.
	 */
	public void setScript(String script) {
		this.script = script;
		this.scriptWithoutComment = "";
		for (String dsLine : script.split("[\n]")) {
			String lineWithoutComment;
			// On isole les commentaires
			if (dsLine.contains("//")) {
				lineWithoutComment = dsLine.substring(0, dsLine.indexOf("//"));
			} else {
				lineWithoutComment = dsLine;
			}
			// On trim le reste
			String lineWithoutCommentTrim = lineWithoutComment.trim();
			// On ne garde que les lignes non vides
			if (!lineWithoutCommentTrim.isEmpty()) {
				scriptWithoutComment += lineWithoutCommentTrim + "\n";
			}
		}
	}

	public List<BUMCommandContainer> getBumCommandContainerList() {
		return bumCommandContainerList;
	}

	/**
	 * Returns only the first container and throws IndexOutOfBoundsException when none has been
	 * generated.
	 */
	public BUMCommandContainer getBumCommandContainer() {
		return bumCommandContainerList.get(0);
	}

	/**
	 * Stores the given list itself, so later clear and add calls change the caller's list.
	 */
	public void setBumCommandContainerList(
			List<BUMCommandContainer> bumCommandContainerList) {
		this.bumCommandContainerList = bumCommandContainerList;
	}

	public void setBumCommandContainer(BUMCommandContainer bumCommandContainer) {
		bumCommandContainerList.clear();
		addBumCommandContainer(bumCommandContainer);
	}

	public void addBumCommandContainer(BUMCommandContainer bumCommandContainer) {
		bumCommandContainerList.add(bumCommandContainer);
	}

	public void addBumCommandContainer(
			List<BUMCommandContainer> pBumCommandContainerList) {
		for (BUMCommandContainer commandContainer : pBumCommandContainerList) {
			addBumCommandContainer(commandContainer);
		}
	}

	public boolean isBumCommandGenerated() {
		return !bumCommandContainerList.isEmpty();
	}

	@Override
	public String toString() {
		if (getScript() == null) {
			return "No script";
		} else {
			return getScript();
		}
	}

	public int gimeGeneratedCommandSize() {
		int generatedByteCodeSize = 0;
		for (BUMCommandContainer bumCommandContainer : bumCommandContainerList) {
			generatedByteCodeSize += bumCommandContainer
					.gimeGeneratedCommandSize();
		}
		return generatedByteCodeSize;
	}

	public AbstractBUMScript getParent() {
		return parent;
	}

	public String getScriptWithoutComment() {
		return this.scriptWithoutComment;
	}

	public void setParent(AbstractBUMScript parent) {
		this.parent = parent;
	}

	@Override
	public int hashCode() {
		final int prime = 31;
		int result = 1;
		// Uses the same fields as equals, the container list and the normalized text, and never
		// the raw script or the parent.
		result = prime * result + bumCommandContainerList.hashCode();
		result = prime * result + ((scriptWithoutComment == null) ? 0 : scriptWithoutComment.hashCode());
		return result;
	}

	@Override
	public boolean equals(Object obj) {
		if (this == obj)
			return true;
		if (obj == null)
			return false;
		if (getClass() != obj.getClass())
			return false;
		AbstractBUMScript other = (AbstractBUMScript) obj;
		if (!bumCommandContainerList.equals(other.getBumCommandContainerList()))
			return false;
		if (scriptWithoutComment == null) {
			if (other.scriptWithoutComment != null)
				return false;
		} else if (!scriptWithoutComment.equals(other.scriptWithoutComment))
			return false;
		return true;
	}

}
