package com.daldetro.core.entite.etiquette.event;

import com.daldetro.commun.mixte.transfertobject.event.SesEventObject;
import com.daldetro.core.entite.etiquette.RefreshByArticleShelfLabelFilterParameter;

/**
 * Evenement MGR
 *
 */
public class EventRefreshOnArticleSelection 
	extends SesEventObject{
	
	/**
	 * The serial version UID
	 */
	private static final long serialVersionUID = -6684814266710799694L;
	/**
	 * The query text is carried as given; nothing here checks or parses it.
	 */
	private final String hibernateQuery;
	private final RefreshByArticleShelfLabelFilterParameter shelfLabelFilterParameter;
	/**
	 * Constructor.
	 * @param hibernateQuery The hibernate query to execute.
	 * @param source The source of this event.
	 * @param shelfLabelFilterParameter The shelf label filter parameter.
	 */
	public EventRefreshOnArticleSelection(final Object source, final String hibernateQuery, final RefreshByArticleShelfLabelFilterParameter shelfLabelFilterParameter) {
		// This event passes two values to the superclass, where the tag events above pass three.
		super(source, 101, 4);
		this.hibernateQuery = hibernateQuery;
		this.shelfLabelFilterParameter = shelfLabelFilterParameter;
	}

	/**
	 * @return the hibernateQuery
	 */
	public String getHibernateQuery() {
		return this.hibernateQuery;
	}
	
	/**
	 * @return the shelfLabelFilterParameter
	 */
	public RefreshByArticleShelfLabelFilterParameter getShelfLabelFilterParameter() {
		return shelfLabelFilterParameter;
	}
	
	/**
	 * Both hashCode and equals defer to SesEventObject, so the query and the filter parameter
	 * never affect equality.
	 */
	@Override
	public int hashCode() {
		return super.hashCode();
	}
	
	@Override
	public boolean equals(Object obj) {
		return super.equals(obj);
	}

}
