package com.daldetro.core.dao.etiquette.impl;

import com.daldetro.core.dao.etiquette.IPagedEtiquetteList;

/**
 * Holds one query string, fixed at construction; this class keeps no results and no paging state.
 */
public class PagedEtiquetteList implements IPagedEtiquetteList {
    /**
     * the hibernate query
     */
    private final String hibernateQuery;

    /**
     * construct a instance of the class
     * 
     * @param query
     *            hibernate query
     */
    public PagedEtiquetteList(final String query) {
        hibernateQuery = query;
    }

    /**
     * Return the hibernate query
     * 
     * @return the hibernate query
     */
    public String getHibernateQuery() {
        return this.hibernateQuery;
    }
}
