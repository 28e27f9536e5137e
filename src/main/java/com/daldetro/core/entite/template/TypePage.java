/*
 * Small copyable value that pairs a page display mode with a timed-display flag, defaulting to
 * modeAffichageSequence and false; equality and hashing use both fields.
 */
package com.daldetro.core.entite.template;

import com.daldetro.commun.mixte.referenciel.template.EnumModeAffichagePage;
import com.daldetro.commun.technical.io.IDeepCopyAble;

import java.io.Serializable;

public class TypePage implements IDeepCopyAble, Serializable {

	private EnumModeAffichagePage modeAffichagePage;

	private boolean afficherParTemporisation;

	private static final long serialVersionUID = 7830505080334519873L;

	/**
	 * Delegates to the full constructor so the defaults are set in one place.
	 */
	public TypePage() {
		this(false, EnumModeAffichagePage.modeAffichageSequence);
	}

	public TypePage(boolean afficherParTemporisation, EnumModeAffichagePage modeAffichagePage) {
		this.afficherParTemporisation = afficherParTemporisation;
		this.modeAffichagePage = modeAffichagePage;
	}

	/**
	 * One field is an enum and the other a primitive, so copying them directly gives a fully
	 * independent object.
	 */
	@Override
	public TypePage deepCopy() {
		TypePage ret = new TypePage();
		ret.modeAffichagePage = this.modeAffichagePage;
		ret.afficherParTemporisation = this.afficherParTemporisation;

		return ret;
	}

	@Override
	public String toString() {
		return "modeAffichagePage=" + modeAffichagePage + ", afficherParTemporisation=" + afficherParTemporisation;
	}

	public EnumModeAffichagePage getModeAffichagePage() {
		return modeAffichagePage;
	}

	public boolean getAfficherParTemporisation() {
		return afficherParTemporisation;
	}

	public void setModeAffichagePage(EnumModeAffichagePage modeAffichagePage) {
		this.modeAffichagePage = modeAffichagePage;
	}

	public void setAfficherParTemporisation(boolean afficherParTemporisation) {
		this.afficherParTemporisation = afficherParTemporisation;
	}

	/**
	 * Uses Boolean's usual 1231/1237 pair: for example, flag true and a null mode give 31*1+1231 =
	 * 1262, then 31*1262+0 = 39122.
	 */
	@Override
	public int hashCode() {
		final int prime = 31;
		int result = 1;
		result = prime * result + (afficherParTemporisation ? 1231 : 1237);
		result = prime * result + ((modeAffichagePage == null) ? 0 : modeAffichagePage.hashCode());
		return result;
	}

	/**
	 * Matches only an object of the exact same class with the same flag and the same mode, where a
	 * null mode equals only another null mode.
	 */
	@Override
	public boolean equals(Object obj) {
		if (this == obj)
			return true;
		if (obj == null)
			return false;
		if (getClass() != obj.getClass())
			return false;
		TypePage other = (TypePage) obj;
		if (afficherParTemporisation != other.afficherParTemporisation)
			return false;
		if (modeAffichagePage == null) {
			if (other.modeAffichagePage != null)
				return false;
		} else if (!modeAffichagePage.equals(other.modeAffichagePage))
			return false;
		return true;
	}

}
