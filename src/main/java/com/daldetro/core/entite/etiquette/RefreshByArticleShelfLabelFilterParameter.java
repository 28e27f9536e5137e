package com.daldetro.core.entite.etiquette;

import java.io.Serializable;
import java.util.List;

/**
 * Filter information to refresh some shelf label.
 */
public class RefreshByArticleShelfLabelFilterParameter implements Serializable {

	/**
	 * Serial version UID
	 */
	private static final long serialVersionUID = -4530139811608668860L;

	/**
	 * List of shelf label identifier
	 */
	private final List<String> shelfLabelIdentifierList;

	/**
	 * List of LCD mode
	 */
	private final List<Integer> shelfLabelModeList;

	/**
	 * List of field keys
	 */
	private final List<String> listKeyChamp;

	/**
	 * Constructor
	 * 
	 * @param shelfLabelIdentifierList
	 * @param shelfLabelModeList
	 * @param listKeyChamp
	 */
	public RefreshByArticleShelfLabelFilterParameter(
			List<String> shelfLabelIdentifierList,
			List<Integer> shelfLabelModeList,
			List<String> listKeyChamp) {
		
		// The lists are stored as given and not copied, so later changes the caller makes to them
		// show through the getters.
		this.shelfLabelIdentifierList = shelfLabelIdentifierList;
		this.shelfLabelModeList = shelfLabelModeList;
		this.listKeyChamp = listKeyChamp;
	}

	/**
	 * Empty filter.
	 * This constructor initializes all fields to null.
	 */
	public RefreshByArticleShelfLabelFilterParameter() {
	
		// With this constructor every getter returns null, so callers have to handle null lists as
		// well as empty ones.
		this.shelfLabelIdentifierList = null;
		this.shelfLabelModeList = null;
		this.listKeyChamp = null;
	}

	/**
	 * getShelfLabelIdentifierList
	 * 
	 * @return
	 */
	public List<String> getShelfLabelIdentifierList() {
		return shelfLabelIdentifierList;
	}

	/**
	 * getShelfLabelModeList
	 * 
	 * @return
	 */
	public List<Integer> getShelfLabelModeList() {
		return shelfLabelModeList;
	}

	/**
	 * getListKeyChamp
	 * 
	 * @return
	 */
	public List<String> getListKeyChamp() {
		return listKeyChamp;
	}

}
