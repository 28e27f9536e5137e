/*
 * Stand-in for the joafip object file persistence library (net.sf.joafip), which no registry serves:
 * the members that this project calls.
 */
package net.sf.joafip.service;

/**
 * A store of named objects kept in files under one directory.
 */
public interface IFilePersistence {
	IDataAccessSession createDataAccessSession() throws FilePersistenceException;

	/**
	 * Closes the store; a session still open is closed without saving.
	 */
	void close() throws FilePersistenceException;

	void setSubstitutionOfJavaUtilCollection(boolean substitute);

	void storedImmutableEnum(Class<? extends Enum>[] enumClasses);

	void setNoLazyLoad(Class<?> objectClass);

	void setChangeLogEnabled(boolean enabled, int maxNumberOfChangeLog);
}
