package com.daldetro.data.dao.clean.impl;

import com.daldetro.commun.technical.spring.hibernate.DAOException;
import com.daldetro.commun.technical.spring.hibernate.SesHibernateDaoSupport;
import com.daldetro.data.dao.clean.IAutoCleanDAO;

import java.sql.SQLException;
import java.util.Date;
import java.util.List;

import org.apache.log4j.Logger;
import org.hibernate.HibernateException;
import org.hibernate.Query;
import org.hibernate.Session;
import org.springframework.orm.hibernate3.HibernateCallback;

/**
 * Implémentation du AutoCleanDAO à partir de Spring et Hibernate.
 */
public class SpringHibernateAutoCleanDaoImpl extends SesHibernateDaoSupport implements
		IAutoCleanDAO {

	/** The Constant LOGGER. */
	private static final Logger LOGGER = Logger.getLogger(SpringHibernateAutoCleanDaoImpl.class);

	/**
	 * Used only in log messages.
	 */
	private static final String AND_COLUMN = " and column ";
	private static final String WHERE = " where ";


	/**
	 * {@inheritDoc}
	 */
	@Override
	public void nettoyer(String table,
			String colonne,
			int minimumAGarder,
			int declenchementEffacement,
			long tempsMaximumPourConserver,
			int nombreElementRestantSiDeclenchement) throws DAOException {
		if (LOGGER.isDebugEnabled()) {
			LOGGER.debug("Launch dao clean data on table " + table + AND_COLUMN + colonne);
		}
		// Age cleaning runs first, and its deleted count is subtracted before the size rule runs.
		// Example: 500 rows with 120 deleted by age gives the size step 380.
		try {
			// Comptage du nombre initial.
			int nombreElementRestantEnBase = nombreElementEnBase(table, colonne);
			// Nettoyage par age.
			nombreElementRestantEnBase -= nettoyageParAge(nombreElementRestantEnBase,
					table,
					colonne,
					minimumAGarder,
					tempsMaximumPourConserver);
			// Nettoyage si trop.
			nombreElementRestantEnBase -= nettoyageSiTrop(nombreElementRestantEnBase,
					table,
					colonne,
					declenchementEffacement,
					nombreElementRestantSiDeclenchement);
			LOGGER.info("remaining elements after cleaning: " + nombreElementRestantEnBase);
		} catch (RuntimeException e) {
			// Hibernate and Spring failures surface as runtime exceptions and are wrapped into the
			// checked DAOException the interface declares.
			throw new DAOException(e);
		}
		if (LOGGER.isDebugEnabled()) {
			LOGGER.debug("Finish dao clean data on table " + table + AND_COLUMN + colonne);
		}
	}


	/**
	 * Nombre d'élements en Base avec une date non null.
	 * 
	 * @param table
	 *            Table à vérifier.
	 * @param colonne
	 *            Colonne de la table à vérifier.
	 * @return Nombre d'élements en Base avec une date non null.
	 */
	private int nombreElementEnBase(final String table, final String colonne) {
		// table and colonne are HQL entity and property names put into the query text, since names
		// cannot be bound as parameters. Only rows with a non-null colonne are counted or deleted.
		LOGGER.debug("Count clean data on table " + table + AND_COLUMN + colonne);
		return (Integer) getHibernateTemplate().execute(new HibernateCallback() {
			/**
			 * {@inheritDoc}
			 */
			@Override
			public Object doInHibernate(Session session) throws HibernateException, SQLException {
				Query compterLignes = session.createQuery("select count(*) from " + table + WHERE
						+ colonne + " is not null");
				if (null != compterLignes && null != compterLignes.list()
						&& !compterLignes.list().isEmpty()) {
					// count(*) comes back as a Long and is narrowed to int.
					return ((Long) compterLignes.list().get(0)).intValue();
				}
				return 0;
			}
		});
	}

	/**
	 * Si le nombre d'élement en base supérieur à declenchementEffacement, supprime les élements
	 * les moins récents. Ceci de manière à ne laisser que nombreConserverSiDeclenchement élements
	 * restants.
	 * <p>
	 * Exemple :
	 * <branch>
	 * declenchementEffacement : 100
	 * </branch>
	 * <branch>
	 * nombreConserverSiDeclenchement : 10
	 * </branch>
	 * <branch>
	 * nombreElementEnBase : 101
	 * </branch>
	 * <branch>
	 * nombreElement effacé : 101 - 10
	 * </branch>
	 * Il reste donc 10 éléments en base.
	 * 
	 * @param nombreElementEnBase
	 *            Nombre d'élements en Base.
	 * @param table
	 *            Table à nettoyer.
	 * @param colonne
	 *            Colonne à utiliser.
	 * @param declenchementEffacement
	 *            Nombre d'élements restants à partir du quel on va se mettre à supprimer.
	 * @param nombreConserverSiDeclenchement
	 *            Nombre d'elements que l'on va conserver si on dépasse le nombre
	 *            d'entité qui déclenche l'effacement.
	 * @return Nombre d'élements supprimés.
	 * @throws RuntimeException
	 *             Exception lévé si l'effacement s'est mal passé.
	 */
	private int nettoyageSiTrop(final int nombreElementEnBase,
			final String table,
			final String colonne,
			final int declenchementEffacement,
			final int nombreConserverSiDeclenchement) throws RuntimeException {
		LOGGER.debug("Launch dao clean data if to many on table " + table + AND_COLUMN + colonne);

		return (Integer) getHibernateTemplate().execute(new HibernateCallback() {
			@SuppressWarnings("unchecked")
			@Override
			public Object doInHibernate(Session session) throws HibernateException, SQLException {
				if (nombreElementEnBase > declenchementEffacement) {
					// On va supprimer un certain nombre d'éléments.
					int nombreMaximumSupprimer = nombreElementEnBase
							- nombreConserverSiDeclenchement;
					// Rows sorted oldest first. The row at offset (count - keep - 1) is the newest
					// one to remove. Example: 101 rows, keep 10 gives 91 to remove and offset 90.
					Query selectPlusJeuneDate = session.createQuery("select " + colonne
							+ " from " + table + WHERE + colonne + " is not null order by "
							+ colonne + " asc");
					selectPlusJeuneDate.setFirstResult(nombreMaximumSupprimer - 1);
					selectPlusJeuneDate.setMaxResults(1);

					List<Date> resultat = selectPlusJeuneDate.list();
					// On récupère la date de la plus jeune.
					Date plusJeuneDate = resultat.get(0);

					// Deletes by date, not by row. Every row sharing the cutoff date goes too, so
					// more than the computed number can be removed.
					Query suppression = session.createQuery("delete " + table + WHERE + colonne
							+ " <= ? and " + colonne + " is not null");
					suppression.setTimestamp(0, plusJeuneDate);
					return suppression.executeUpdate();
				}
				return 0;
			}
		});
	}

	/**
	 * Si le nombre d'élement en base supérieur à minimumAGarder et que le temps depuis qu'ils ont
	 * été exécuté et supérieur à tempsMaximumPourConserver, on supprime les éléments en question.
	 * <p>
	 * Exemple :
	 * <branch>
	 * minimumAGarder : 100
	 * </branch>
	 * <branch>
	 * tempsMaximumPourConserver : 20 semaines en milliseconde
	 * </branch>
	 * <branch>
	 * nombreElementEnBase : 80
	 * </branch>
	 * <branch>
	 * nombreElement effacé : 0
	 * </branch>
	 * Il reste donc 80 éléments conservés en base.
	 * 
	 * @param nombreElementEnBase
	 *            Nombre d'élements en Base.
	 * @param table
	 *            Table à nettoyer.
	 * @param colonne
	 *            Colonne à utiliser.
	 * @param minimumAGarder
	 *            Nombre minimum d'élements à conserver.
	 * @param tempsMaximumPourConserver
	 *            Temps (ms) maximum pour conserver un élement si le nombre est supérieur au
	 *            minimumAGarder.
	 * @return Nombre d'élements supprimés.
	 * @throws RuntimeException
	 *             Exception lévé si l'effacement s'est mal passé.
	 */
	private int nettoyageParAge(final int nombreElementEnBase,
			final String table,
			final String colonne,
			final int minimumAGarder,
			final long tempsMaximumPourConserver) throws RuntimeException {
		LOGGER.debug("Launch dao clean data if to old table " + table + AND_COLUMN + colonne);
		return (Integer) getHibernateTemplate().execute(new HibernateCallback() {
			@SuppressWarnings("unchecked")
			@Override
			public Object doInHibernate(Session session) throws HibernateException, SQLException {
				// Cutoff in milliseconds: rows whose date is older than now minus the retention
				// time are candidates.
				long dateEffacement = System.currentTimeMillis() - tempsMaximumPourConserver;
				if (nombreElementEnBase > minimumAGarder) {
					int nombreMaximumSupprimer = nombreElementEnBase - minimumAGarder;
					// Si on dépasse le nombre de d'élements à conserver.
					Query selectPlusJeuneDate = session.createQuery("select "
							+ colonne
							+ " from "
							+ table
							+ WHERE
							+ colonne
							+ "< ? AND "
							+ colonne
							+ " is not null order by "
							+ colonne
							+ " asc");
					selectPlusJeuneDate.setTimestamp(0, new Date(dateEffacement));
					// Offset among old rows only. Example: 150 rows, minimum 100 gives 50 to
					// remove and offset 49, so at least 50 rows must be older than the cutoff.
					selectPlusJeuneDate.setFirstResult(nombreMaximumSupprimer - 1);
					selectPlusJeuneDate.setMaxResults(1);
					List<Date> resultat = selectPlusJeuneDate.list();
					// An empty list means fewer old rows than the offset. In that case every row
					// older than the cutoff is deleted, which still keeps the minimum.
					if (null != resultat && !resultat.isEmpty()) {
						// On récupère la date de la plus jeune.
						Date plusJeuneDate = resultat.get(0);

						// Removes every row up to the chosen row's date, so the minimum stays kept
						// apart from rows sharing that date.
						Query suppression = session.createQuery("delete " + table + WHERE + colonne
								+ " <= ? and " + colonne + " is not null");
						suppression.setTimestamp(0, plusJeuneDate);
						return suppression.executeUpdate();
					}
					Query suppressionAnciens = session.createQuery("delete " + table + WHERE
							+ colonne + " < ? and " + colonne + " is not null");
					suppressionAnciens.setTimestamp(0, new Date(dateEffacement));
					return suppressionAnciens.executeUpdate();
				}
				return 0;
			}
		});
	}

}
