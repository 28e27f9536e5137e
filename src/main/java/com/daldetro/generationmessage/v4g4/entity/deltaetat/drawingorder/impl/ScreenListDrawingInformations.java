/*
 * Holds, for one shelf label family id, a map from screen number to lists of
 * ScreenDrawingInformations, and compares and hashes by both fields. The family id is fixed at
 * construction. The map is either a fresh empty HashMap or the caller's map stored as given, and
 * the setter can replace it later. The getter returns that same map, so lists added through it
 * change this object's equals and hashCode results.
 */
package com.daldetro.generationmessage.v4g4.entity.deltaetat.drawingorder.impl;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class ScreenListDrawingInformations {

	/**
	 * Shelf Label Family Id
	 */
	private final String shelfLabelFamilyId;

	/**
	 * Liste for each screen of informations for this screen id.<br/>
	 * The key is the num of the screen
	 */
	private Map<Integer , List<ScreenDrawingInformations>> screenDrawingInformationsMap;



	public ScreenListDrawingInformations(final String shelfLabelFamilyId){
		this.shelfLabelFamilyId = shelfLabelFamilyId;
		this.screenDrawingInformationsMap = new HashMap<Integer , List<ScreenDrawingInformations>>();
	}

	/**
	 * The map is kept by reference, not copied, so changes the caller makes to it afterwards show
	 * up here.
	 */
	public ScreenListDrawingInformations(final String shelfLabelFamilyId , final Map<Integer , List<ScreenDrawingInformations>> screenDrawingInformationsMap){
		this.shelfLabelFamilyId = shelfLabelFamilyId;
		this.screenDrawingInformationsMap = screenDrawingInformationsMap;
	}


	public String getShelfLabelFamilyId() {
		return shelfLabelFamilyId;
	}



	public Map<Integer, List<ScreenDrawingInformations>> getScreenDrawingInformationsMap() {
		return screenDrawingInformationsMap;
	}


	public void setScreenDrawingInformationsMap(Map<Integer, List<ScreenDrawingInformations>> screenDrawingInformationsMap) {
		this.screenDrawingInformationsMap = screenDrawingInformationsMap;
	}

	@Override
	public String toString() {
		final StringBuilder screenListDrawingInformationsDescription = new StringBuilder();

		// Appends each list's toString with no separator and no screen number, in HashMap
		// iteration order rather than by screen number.
		for (List<ScreenDrawingInformations> screenDrawingInformations : screenDrawingInformationsMap.values()) {
			screenListDrawingInformationsDescription.append(screenDrawingInformations.toString());
		}
		return String.valueOf(screenListDrawingInformationsDescription);
	}

	@Override
	public int hashCode() {
		final int prime = 31;
		int result = 1;
		// Hashes the same two fields that equals compares, counting a null as 0, so equal objects
		// always get equal hash codes.
		result = prime * result + ((screenDrawingInformationsMap == null) ? 0 : screenDrawingInformationsMap.hashCode());
		result = prime * result + ((shelfLabelFamilyId == null) ? 0 : shelfLabelFamilyId.hashCode());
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
		ScreenListDrawingInformations other = (ScreenListDrawingInformations) obj;
		if (screenDrawingInformationsMap == null) {
			if (other.screenDrawingInformationsMap != null)
				return false;
		} else if (!screenDrawingInformationsMap.equals(other.screenDrawingInformationsMap))
			return false;
		if (shelfLabelFamilyId == null) {
			if (other.shelfLabelFamilyId != null)
				return false;
		} else if (!shelfLabelFamilyId.equals(other.shelfLabelFamilyId))
			return false;
		return true;
	}


}
