package com.daldetro.audit.entite;

/**
 * Entite auditHeader
 *
 * @see com.daldetro.audit.entite.AuditArticle
 */

public class AuditHeader {

	/**  Number of article for the audit */
	private int countItem;

	/**
	 * @return the countItem
	 * 
	 */
	public int getCountItem() {
		// Filled once per audit run, before the Groovy preTraitement and postTraitement calls
		// receive this header.
		return countItem;
	}

	/**
	 * 
	 * @param countItem Number of article for the audit
	 */
	public void setCountItem(int countItem) {
		this.countItem = countItem;
	}
	
}
