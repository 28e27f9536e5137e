/*
 * Declares a contract that reads a list of untyped objects from a character reader and writes such
 * a list to a writer, both failing with DataAccessException.
 */
package com.daldetro.serveur.service.customization.dataaccess;

import java.io.InputStreamReader;
import java.io.OutputStreamWriter;
import java.util.List;

public interface IListDataMgr{
	public List<Object> importAll(InputStreamReader inputR) throws DataAccessException;
	public void export(OutputStreamWriter outputW, List<Object> list) throws DataAccessException;
}
