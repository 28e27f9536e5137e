/*
 * Runs the database clean for each table and column pair of a process, passing the same thresholds
 * from the process to the injected DAO for every pair. A failure is collected instead of stopping
 * the loop, so one failing pair does not prevent the others from being cleaned, and all failures
 * are thrown together at the end.
 */
package com.daldetro.data.entite.clean;

import com.daldetro.commun.mixte.service.data.CleanDataException;
import com.daldetro.commun.mixte.transfertobject.configuration.data.clean.process.db.DBCleanProcessTO;
import com.daldetro.commun.technical.spring.hibernate.DAOException;
import com.daldetro.commun.technical.tools.util.Pair;
import com.daldetro.data.dao.clean.IAutoCleanDAO;

import org.apache.log4j.Logger;
import org.springframework.beans.factory.InitializingBean;
import org.springframework.util.Assert;

public class DBAutoClean implements InitializingBean {

	/** The Constant LOGGER. */
	private static final Logger LOGGER = Logger.getLogger(DBAutoClean.class);

	private IAutoCleanDAO autoCleanDAO;


	/**
	 * Nettoie chaque couple table/colonne du processus.
	 * 
	 * @param dbProcessTO Données sur le nettoyage à faire.
	 * @throws CleanDataException Exception levée si au moins un nettoyage a échoué.
	 */
	public void executer(DBCleanProcessTO dbProcessTO) throws CleanDataException {
		LOGGER.info("Execute data base clean data " +dbProcessTO);
		
		CleanDataException cleanException = new CleanDataException();
		 
		for (Pair<String, String> tableColonne : dbProcessTO.getListeTableColonne()) {
			try {
			autoCleanDAO.nettoyer(tableColonne.e1,
					tableColonne.e2,
					dbProcessTO.getMinimumAGarder(),
					dbProcessTO.getDeclenchementEffacement(),
					dbProcessTO.getTempsMaximumPourConserver(),
					dbProcessTO.getNombreEntiteRestanteSiDeclenchement());
			} catch (DAOException e) {
				// Only DAOException is collected, so any other exception leaves the loop at once
				// and skips the remaining pairs.
				cleanException.addException(e);
			}
		}
		
		
		LOGGER.info("Finish to execute data nase clean data.");
		
		// Thrown only after every pair has been tried, and it carries each collected failure.
		if(!cleanException.isEmpty()) {
			throw cleanException;
		}
	}


	/**
	 * @return the autoCleanDAO
	 */
	public IAutoCleanDAO getAutoCleanDAO() {
		return autoCleanDAO;
	}




	/**
	 * @param autoCleanDAO the autoCleanDAO to set
	 */
	public void setAutoCleanDAO(IAutoCleanDAO autoCleanDAO) {
		this.autoCleanDAO = autoCleanDAO;
	}


	/**
	 * {@inheritDoc}
	 */
	@Override
	public void afterPropertiesSet() throws Exception {
		// Checked once Spring has set the properties, because executer calls the DAO without a
		// null check.
		Assert.notNull(autoCleanDAO,"AutoCleanDAO not initialized.");
	}


}
