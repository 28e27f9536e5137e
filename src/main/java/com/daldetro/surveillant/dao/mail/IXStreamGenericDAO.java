package com.daldetro.surveillant.dao.mail;

import com.daldetro.commun.technical.spring.hibernate.DAOException;

import java.util.List;

/**
 * <p>
 * Generic DAO dealing directly with Java object. Each object is stored in its own XML file.<br>
 */
public interface IXStreamGenericDAO<T extends IIdGetterAndSetter> {

	/**
	 * Objects need an id because it forms their file name.
	 */
	public void save(T objectToSave) throws DAOException;

	public void delete(T objectToDelete) throws DAOException;

	public T load(Long pIdentifiant) throws DAOException;

	/**
	 * Unlike load, the implementation returns null when the id's file is not found.
	 */
	public T get(Long pIdentifiant) throws DAOException;

	public boolean exists(Long pIdentifiant) throws DAOException;

	public List<T> loadAll() throws DAOException;

	public void deleteAll(List<T> listToDelete) throws DAOException;

	public void deleteAll() throws DAOException;

}
