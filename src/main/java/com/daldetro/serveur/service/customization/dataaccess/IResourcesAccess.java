package com.daldetro.serveur.service.customization.dataaccess;

import java.util.List;

/**
 * Both methods use an untyped List<Object>, so element types are not checked at compile time.
 */
public interface IResourcesAccess {
	/**
	 * Export les resources d'un type donne.
	 * 
	 * @return une list d'objets de type ResourcesData
	 */
	@SuppressWarnings("unchecked")
	public List<Object> exportAllInstanceOf(Class instanceOf) throws ResourcesAccessException;

	public void importAll(List<Object> importedValues) throws ResourcesAccessException;

}
