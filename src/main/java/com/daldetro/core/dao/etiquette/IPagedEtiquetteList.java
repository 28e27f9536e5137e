package com.daldetro.core.dao.etiquette;

/**
 * Marker interface for a paged list of labels
 */
public interface IPagedEtiquetteList
{
}
