package com.daldetro.commun.mixte.transfertobject.configuration.dp;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

/**
 * TO containing configuration of pictogram menu settings into the shelf label.
 */
public class MenuPictogrammeConfigurationTO implements Serializable{

	private static final long serialVersionUID = -7244428267716360523L;

	private String texteMenu;

	/**
	 * This translation key is used when none is set.
	 */
	private String cleTraductionPourTexteMenu="Menu Pictos";
	
	/**
	 * The list starts empty, but setListeDesConfigMode can replace it with null.
	 */
	private List<PictoModeConfigTO> listeDesConfigMode = new ArrayList<PictoModeConfigTO>();
	
	
	/**
	 * @return the cleTraductionPourTexteMenu
	 */
	public String getCleTraductionPourTexteMenu() {
		return cleTraductionPourTexteMenu;
	}

	/**
	 * @param cleTraductionPourTexteMenu the cleTraductionPourTexteMenu to set
	 */
	public void setCleTraductionPourTexteMenu(
			final String cleTraductionPourTexteMenu) {
		this.cleTraductionPourTexteMenu = cleTraductionPourTexteMenu;
	}

	/**
	 * @return the nombreDeMode
	 */
	public int getNombreDeMode() {
		// Throws NullPointerException if the list was set to null.
		return this.listeDesConfigMode.size();
	}

	/**
	 * @return the listeDesConfigMode
	 */
	public List<PictoModeConfigTO> getListeDesConfigMode() {
		return listeDesConfigMode;
	}

	/**
	 * @param listeDesConfigMode the listeDesConfigMode to set
	 */
	public void setListeDesConfigMode(
			final List<PictoModeConfigTO> listeDesConfigMode) {
		this.listeDesConfigMode = listeDesConfigMode;
	}
	
	/**
	 * Adds a mode configuration; null is ignored.
	 * @param configMode
	 */
	public void addConfigMode(final PictoModeConfigTO configMode)
	{
		// Recreates the list after setListeDesConfigMode(null), so adding always succeeds.
		if(null==this.listeDesConfigMode)
		{
			this.listeDesConfigMode=new ArrayList<PictoModeConfigTO>();
		}
		if(null!=configMode)
		{
			this.listeDesConfigMode.add(configMode);
		}
	}
	
	/**
	 * Finds the first mode configuration with the given mode number.
	 * @param numeroDeMode
	 * @return the matching configuration, or null if none
	 */
	public PictoModeConfigTO pictoModePourNumeroDeMode(final int numeroDeMode)
	{
		PictoModeConfigTO pictoModeConfig=null;
		// The list must be non-null. An entry with a null mode number throws NullPointerException
		// at intValue().
		final Iterator<PictoModeConfigTO> iterator = this.listeDesConfigMode.iterator();
		// The loop stops at the first match, so later entries with the same mode number are never
		// returned.
		while(pictoModeConfig==null && iterator.hasNext())
		{
			final PictoModeConfigTO pictoModeConfigPossible=iterator.next();
			if (pictoModeConfigPossible.getNumeroModeEtiquette().intValue()==numeroDeMode)
			{
				pictoModeConfig=pictoModeConfigPossible;
			}
		}
		return pictoModeConfig;
	}

	/**
	 * @return the texteMenu
	 */
	public String getTexteMenu() {
		return texteMenu;
	}

	/**
	 * @param texteMenu the texteMenu to set
	 */
	public void setTexteMenu(final String texteMenu) {
		this.texteMenu = texteMenu;
	}
	
	 /* (non-Javadoc)
	  * @see java.lang.Object#toString()
	  */
	 @Override
	public String toString()
	 {
		 final StringBuilder stringBuilder = new StringBuilder();
		 stringBuilder.append("\npictogram menu text ( and key):");
		 stringBuilder.append(this.texteMenu);
		 stringBuilder.append(" (");
		 stringBuilder.append(this.cleTraductionPourTexteMenu);
		 stringBuilder.append(") ");
		 // 0x00A is the line feed character.
		 stringBuilder.append((char)0x00A);
		 int index=0;
		 for(PictoModeConfigTO pictoModeConfig: this.listeDesConfigMode)
		 {
			 stringBuilder.append("mode #");
			 // The index counts list positions from 0, not mode numbers.
			 stringBuilder.append(index++);
			 stringBuilder.append(pictoModeConfig.toString());
			 stringBuilder.append((char)0x00A);
		 }
		 return stringBuilder.toString();
	 }

	 /* (non-Javadoc)
	  * @see java.lang.Object#hashCode()
	  */
	 @Override
	public int hashCode() {
		 final int prime = 31;
		 int result = 1;
		 result = prime
				 * result
				 + ((cleTraductionPourTexteMenu == null) ? 0
						 : cleTraductionPourTexteMenu.hashCode());
		 result = prime
				 * result
				 + ((listeDesConfigMode == null) ? 0
						 : listeDesConfigMode.hashCode());
		 result = prime * result
				 + ((texteMenu == null) ? 0 : texteMenu.hashCode());
		 return result;
	 }

	 /* (non-Javadoc)
	  * @see java.lang.Object#equals(java.lang.Object)
	  */
	 @Override
	public boolean equals(final Object obj) {
		 if (this == obj) {
			 return true;
		 }
		 if (obj == null) {
			 return false;
		 }
		 if (getClass() != obj.getClass()) {
			 return false;
		 }
		 final MenuPictogrammeConfigurationTO other = (MenuPictogrammeConfigurationTO) obj;
		 if (cleTraductionPourTexteMenu == null) {
			 if (other.cleTraductionPourTexteMenu != null) {
				 return false;
			 }
		 } else if (!cleTraductionPourTexteMenu
				 .equals(other.cleTraductionPourTexteMenu)) {
			 return false;
		 }
		 if (listeDesConfigMode == null) {
			 if (other.listeDesConfigMode != null) {
				 return false;
			 }
		 } else if (!listeDesConfigMode.equals(other.listeDesConfigMode)) {
			 // Both lists must hold equal modes in the same order, as hashCode assumes.
			 return false;
		 }
		 if (texteMenu == null) {
			 if (other.texteMenu != null) {
				 return false;
			 }
		 } else if (!texteMenu.equals(other.texteMenu)) {
			 return false;
		 }
		 return true;
	 }
	
}
