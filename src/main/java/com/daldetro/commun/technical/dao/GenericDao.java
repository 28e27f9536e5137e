package com.daldetro.commun.technical.dao;

import com.daldetro.commun.technical.spring.hibernate.DAOException;

import java.io.Serializable;
import java.util.Collection;
import java.util.Comparator;
import java.util.List;

import org.hibernate.criterion.DetachedCriteria;

/**
 * Interface modèle de tous les DAO.
 *
 * @param <T>
 *            L'objet métier sur qui le DAO travaille.
 * @param <ID>
 *            Le type de la clé de l'objet métier.
 *
 */
public interface GenericDao<T, ID extends Serializable> {

	/**
	 * Permet de sauver un object.
	 *
	 * @param object
	 *            L'object à sauver.
	 * @throws DAOException
	 *             L'exception levée lors de l'insertion
	 */
	void save(T object) throws DAOException;

	/**
	 * Permet de sauver une collection d'objets.
	 *
	 * @param objects
	 *            La collection des objets à sauver.
	 * @throws DAOException
	 *             L'exception levée lors de l'insertion des objets.
	 */
	void saveOrUpdateAll(Collection<T> objects) throws DAOException;

	/**
	 * Permet de sauver ou mettre à jour la derniere version d'un objet.
	 *
	 * @param object
	 *            L'objet à sauver ou mettre à jour.
	 * @throws DAOException
	 *             L'exception levée lors de l'insertion/mise à jour de l'objet.
	 */
	void saveOrUpdate(T object) throws DAOException;

	/**
	 * Permet de mettre un object à jour.
	 *
	 * @param object
	 *            L'object à mettre à jour.
	 * @throws DAOException
	 *             L'exception levée lors de la mise à jour.
	 */
	void update(T object) throws DAOException;

	/**
	 * methode de fusion o1 <-serialise- > o2.
	 *
	 * @param object
	 *            L'objet à fusionné.
	 * @throws DAOException
	 *             L'exception levée lors de la mise à jour de l'objet.
	 */
	void merge(T object) throws DAOException;

	/**
	 * Permet d'obtenir un objet à partir de sa clé.
	 *
	 * @param id
	 *            La clé de l'objet.
	 * @return L'objet correspondant à la clé.
	 * @throws DAOException
	 *             L'exception levée lors de la selection de l'objet.
	 */
	T get(ID id) throws DAOException;

	/**
	 * permet de vérifier l'existence de l'object.
	 *
	 * @param id
	 *            la clé de l'objet.
	 * @return true si l'objet existe sinon false.
	 * @throws DAOException
	 *             l'exception levée lors de la recherche.
	 */
	boolean exists(ID id) throws DAOException;

	/**
	 * Permet de charger tous les objets.
	 *
	 * @return Tous les objets.
	 * @throws DAOException
	 *             L'exception levée lors de la selection de tous les objets.
	 */
	List<T> loadAll() throws DAOException;

	/**
	 * Permet de charger tous les objets correspondant à une collection de clés.
	 *
	 * @param listId
	 *            collection d'id
	 * @return Liste d'objet
	 * @throws DAOException
	 *             L'exception levée lors de la selection des objets.
	 */
	List<T> loadAll(Collection<ID> listId) throws DAOException;

	/**
	 * Permet de charger tous les objets à partir d'une clé simple et pas d'une IdObject.
	 *
	 * @param ids
	 *            Tableau des clés d'objets.
	 * @return Tous les objets correspondants à la clé simple donnée.
	 * @throws DAOException
	 *             L'exception levée lors de la selection des objets.
	 */
	List<T> loadAll(ID... ids) throws DAOException;

	/**
	 * Permet de charger un objet à partir de sa clé.
	 *
	 * @param id
	 *            La clé de l'objet.
	 * @return L'objet correspondant à la clé.
	 * @throws DAOException
	 *             L'exception levée lors de la selection de l'objet.
	 */
	T load(Serializable id) throws DAOException;

	/**
	 * Supprime un objet.
	 *
	 * @param object
	 *            L'object à supprimer.
	 * @throws DAOException
	 *             L'exception levée lors de la suppression de l'objet.
	 */
	void delete(T object) throws DAOException;

	/**
	 * Supprime un objet à partir de sa clé unique.
	 *
	 * @param id
	 *            La clé de l'objet à supprimer.
	 * @throws DAOException
	 *             L'exception levée lors de la suppression de l'objet.
	 */
	void delete(ID id) throws DAOException;

	/**
	 * Supprime une collection d'objets.
	 *
	 * @param objects
	 *            La collection d'objets à supprimer.
	 * @throws DAOException
	 *             L'exception levée lors de la suppression des objets.
	 */
	void deleteAll(Collection<T> objects) throws DAOException;

	/**
	 * Supprime une collection d'objets à partir de cle de l'objet.
	 *
	 * @param pks
	 *            La Liste des cles d'objets à supprimer.
	 * @throws DAOException
	 *             L'exception levée lors de la suppression des objets.
	 */
	void deleteAllById(Collection<ID> pks) throws DAOException;

	/**
	 * Récupérer un objet selon une condition.
	 *
	 * @param condition
	 *            Une condition.
	 * @return L'objet correspondant à la condition.
	 * @throws DAOException
	 *             L'exception levée lors de la récupération de l'objet.
	 */
	T getOne(final String condition) throws DAOException;

	/**
	 * Récupérer une liste d'objets selon une condition.
	 *
	 * @param condition
	 *            Une condition.
	 * @return La liste des objets correspondant à la condition.
	 * @throws DAOException
	 *             L'exception levée lors de la récupération des objets.
	 */
	List<T> loadAll(final String condition) throws DAOException;

	/**
	 * Récupère toutes les pojos triées par la clause passée en paramètre.
	 *
	 * @param order
	 *            La clause.
	 * @return La liste des pojos triées.
	 * @throws DAOException
	 *             L'exception levée lors de la récupération des pojos.
	 */
	List<T> loadAllOrderBy(final String order) throws DAOException;

	/**
	 * Récupère les pojos correspondant à la clause passée en paramètre, triées par le comparateur.
	 *
	 * @param whereClause
	 *            La clause (sql where condition).
	 * @param comparator
	 *            Un comparateur
	 * @return La liste des pojos triées.
	 * @throws DAOException
	 *             L'exception levée lors de la récupération des pojos.
	 */
	List<T> loadAllOrderBy(final String whereClause, final Comparator<T> comparator) throws DAOException;

	/**
	 * Récupère les pojos correspondant à la clause passée en paramètre, triées par le comparateur.
	 *
	 * @param whereClause
	 *            La clause (sql where condition).
	 * @param comp
	 *            Le comparateur
	 * @return La liste des pojos triées.
	 * @throws DAOException
	 *             L'exception levée lors de la récupération des pojos.
	 */
	List<T> loadAllOrderBy(final String whereClause, final Class<Comparator<T>> comp) throws DAOException;

	/**
	 * Retourne les objets dont les ids correspondent aux IDs fournis.
	 *
	 * @param ids
	 *            Les ids des objets.
	 * @return La liste des objets correspondant aux ids.
	 * @throws DAOException
	 *             L'exception levée lors de la récupération des objets.
	 */
	List<T> loadAllById(final ID... ids) throws DAOException;


	/**
	 * Charge un unique objet par rapport à une condition.
	 *
	 * @param condition
	 *            La condition sur l'objet
	 * @return L'objet correspondant à la condition.
	 * @throws DAOException
	 *             L'exception levée lors de la récupération de l'objet.
	 */
	T loadOne(final String condition) throws DAOException;

	/**
	 * Charge un unique objet par rapport à une condition. Si plusieurs résultats correspondent à la condition le premier sera renvoyé.
	 *
	 * @param condition
	 *            La condition sur l'objet
	 * @return L'objet correspondant à la condition.
	 * @throws DAOException
	 *             L'exception levée lors de la récupération de l'objet.
	 */
	T loadFirst(final String condition) throws DAOException;

	/**
	 * Récupère les objets correspondant à la condition, ordonnés par l'ordre voulu.
	 *
	 * @param selectClause
	 *            La clause select
	 * @param fromClause
	 *            La clause from (vide pour la table du pojo)
	 * @param whereClause
	 *            La condition (sql where condition)
	 * @param groupByClause
	 *            La clause group by
	 * @param orderByClause
	 *            La clause order by
	 * @return Liste des objets correspondant à la condition.
	 * @throws DAOException
	 *             L'exception levée lors de la récupération des objets.
	 */
	List<?> loadAll(final String selectClause, final String fromClause, final String whereClause, final String groupByClause, final String orderByClause) throws DAOException;

	/**
	 * Optention du nom de la table associée au pojo sous-jacent.
	 *
	 * @return le nom de la table associée au pojo sous-jacent.
	 */
	String getTableName();

	/**
	 * Effacer tous les objets.
	 *
	 * @throws DAOException
	 *             L'exception levée lors de la suppression des objets.
	 */
	void deleteAll() throws DAOException;

	/**
	 * Evict un object de la session.
	 *
	 * @param object
	 *            L'objet à evict.
	 * @throws DAOException
	 *             L'exception levée lors de l'eviction.
	 */
	void evict(T object) throws DAOException;

	/**
	 * Recherche paginée selon un critère détaché.
	 *
	 * @param detachedCriteria
	 *            Le critère de recherche.
	 * @param firstResult
	 *            index du premier élément désiré
	 * @param maxResults
	 *            nombre d'éléments maximum
	 * @return La liste des objets trouvés.
	 * @throws DAOException
	 *             L'exception levée lors de la recherche.
	 */
	List<T> findByCriteria(DetachedCriteria detachedCriteria, int firstResult, int maxResults) throws DAOException;

}
