package com.daldetro.data.dao.clean;

import com.daldetro.commun.technical.spring.hibernate.DAOException;

/**
 * Permet de nettoyer les données en Base avec Hibernate.
 * 
 */
public interface IAutoCleanDAO {

	/**
	 * Nettoie les élements de la base.
	 * <p>
	 * Ressource nécessaire : Spring.
	 * 
	 * @param table
	 *            Table à nettoyer
	 * @param colonne
	 *            Colonne à utiliser.
	 * @param minimumAGarder
	 *            Nombre d'élements à garder au minimum.
	 * @param declenchementEffacement
	 *            Nombre d'élements restants à partir du quel on va se mettre à
	 *            supprimer.
	 * @param tempsMaximumPourConserver
	 *            Temps (ms) maximum pour conserver un élement si le
	 *            nombre d'élements est supérieur à minimumAGarder
	 * @param nombreEntiteRestanteSiDeclenchement
	 *            si le nombre d'élement est > declenchementEffacement, on va
	 *            réduire le nombre d'entité à nombreEntiteRestanteSiDeclenchement
	 * @throws DAOException
	 *             Exception lévé si l'effacement s'est mal passé.
	 */
	void nettoyer(String table,
			String colonne,
			int minimumAGarder,
			int declenchementEffacement,
			long tempsMaximumPourConserver,
			int nombreEntiteRestanteSiDeclenchement) throws DAOException;

}
