/*
 * A mutable holder for one protocol memory slot: a text id, the EnumMemoireX4 constant and four
 * boolean flags, all filled through setters after no-argument construction. equals and hashCode
 * cover all six fields, handling a null id and a null enum, so two holders with identical settings
 * are equal. toString prints the id and the four flags but not the enum.
 */
package com.daldetro.generationmessage.v4.entite.protocole;

public class MemoireProcoleX4 {

	/**
	 * May be null, and equals, hashCode and toString (which prints "null") all accept that.
	 */
	private String idMemoire;

	private EnumMemoireX4 memoireX4;

	private boolean memoire;
	private boolean pictoVirgule;
	private boolean pictoAutresVirgules;
	private boolean zoneCompteur;

	public boolean isMemoire() {
		
		return memoire;
	}

	
	public String getIdMemoire() {
		
		return idMemoire;
	}

	
	public EnumMemoireX4 getMemoireX4() {
		
		return memoireX4;
	}

	
	public boolean isPictoVirgule() {
		
		return pictoVirgule;
	}

	
	public boolean isPictoAutresVirgules() {
		
		return pictoAutresVirgules;
	}

	
	public boolean isZoneCompteur() {

		return zoneCompteur;
	}

	
	public void setMemoire(boolean p_memoirePrincipal) {
		
		this.memoire = p_memoirePrincipal;
	}

	
	public void setIdMemoire(String p_idMemoire) {
		
		this.idMemoire = p_idMemoire;
	}

	
	public void setMemoireX4(EnumMemoireX4 p_memoireX4) {
		
		this.memoireX4 = p_memoireX4;
	}

	
	public void setPictoVirgule(boolean p_picto1) {
		
		this.pictoVirgule = p_picto1;
	}

	
	public void setPictoAutresVirgules(boolean p_picto2) {
		
		this.pictoAutresVirgules = p_picto2;
	}

	
	public void setZoneCompteur(boolean p_zoneCompteur) {
		
		this.zoneCompteur = p_zoneCompteur;
	}

	
	/**
	 * Uses 1231 and 1237 for true and false, as Boolean.hashCode does. Every hashed field has a
	 * setter, so changing one on an instance held in a HashSet or used as a HashMap key leaves it
	 * filed under its old hash.
	 */
	@Override
	public int hashCode() {
		
		final int prime = 31;
		int result = 1;

		result = prime * result + ((idMemoire == null) ? 0 : idMemoire.hashCode());
		result = prime * result + (memoire ? 1231 : 1237);
		result = prime * result + ((memoireX4 == null) ? 0 : memoireX4.hashCode());
		result = prime * result + (pictoVirgule ? 1231 : 1237);
		result = prime * result + (pictoAutresVirgules ? 1231 : 1237);
		result = prime * result + (zoneCompteur ? 1231 : 1237);

		return result;
	}

	
	@Override
	public boolean equals(Object p_obj) {
		
		if (this == p_obj) {
			
			return true;
		}
		
		if (p_obj == null) {
			
			return false;
		}

		// Compares exact classes, so an instance of a subclass is never equal to a plain
		// MemoireProcoleX4.
		if (getClass() != p_obj.getClass()) {
			
			return false;
		}

		MemoireProcoleX4 other = (MemoireProcoleX4) p_obj;

		if (idMemoire == null) {

			if (other.idMemoire != null) {
				
				return false;
			}

		} else if (! idMemoire.equals(other.idMemoire)) {
			
			return false;
		}

		if (memoire != other.memoire) {
			
			return false;
		}

		if (memoireX4 == null) {

			if (other.memoireX4 != null) {
				
				return false;
			}

		} else if (! memoireX4.equals(other.memoireX4)) {
			
			return false;
		}

		if (pictoVirgule != other.pictoVirgule) {
			
			return false;
		}

		if (pictoAutresVirgules != other.pictoAutresVirgules) {
			
			return false;
		}

		if (zoneCompteur != other.zoneCompteur) {
			
			return false;
		}

		return true;
	}

	
	/**
	 * memoireX4 is left out, so two unequal instances that differ only in it produce the same
	 * string.
	 */
	@Override
	public String toString() {
		
		StringBuilder builder = new StringBuilder();
		
		builder.append(idMemoire);
		builder.append(" memoire: ").append(memoire);
		builder.append(" pictoAutresVirgules: ").append(pictoAutresVirgules);
		builder.append(" pictoVirgule: ").append(pictoVirgule);
		builder.append(" zoneCompteur: ").append(zoneCompteur);

		return builder.toString();
	}

}
