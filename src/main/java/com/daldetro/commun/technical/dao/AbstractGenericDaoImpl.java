/*
 * Implements the generic data-access contract over Spring's Hibernate template for one entity
 * class. That class is found by reflection on the subclass's generic declaration when the DAO is
 * constructed. Identifier-based calls go straight to the template. String-based finders assemble
 * HQL text from select, from, where, group-by and order-by parts, using the entity's unqualified
 * class name both as the selected alias and as the alias declared in the from clause. Most methods
 * wrap failures in DAOException, while findByCriteria passes the template's results and errors
 * through.
 */
package com.daldetro.commun.technical.dao;

import com.daldetro.commun.technical.spring.hibernate.DAOException;
import com.daldetro.commun.technical.spring.hibernate.SesHibernateDaoSupport;
import com.daldetro.commun.technical.tools.util.StringUtil;

import java.io.Serializable;
import java.lang.reflect.ParameterizedType;
import java.lang.reflect.TypeVariable;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collection;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

import org.hibernate.Query;
import org.hibernate.criterion.DetachedCriteria;
import org.springframework.dao.OptimisticLockingFailureException;

public abstract class AbstractGenericDaoImpl<T, ID extends Serializable> extends SesHibernateDaoSupport implements GenericDao<T, ID> {

   /**
    * Entity class, resolved once in the constructor; getTableName and every default query depend
    * on it.
    */
   private Class<T> classUsed;

   @SuppressWarnings("unchecked")
   public AbstractGenericDaoImpl() {
      // First tries the generic superclass of the direct superclass, which fits a DAO subclassed
      // one level further: UserDaoImpl extends UserDao extends AbstractGenericDaoImpl<User, Long>
      // resolves to User. When that cast fails, or the argument found is not a class, it falls
      // back to the direct superclass's first type argument.
      try {
         classUsed = (Class<T>) ((ParameterizedType) this.getClass().getSuperclass().getGenericSuperclass()).getActualTypeArguments()[0];
      }
      catch (Exception e) {
         try {
            classUsed = (Class<T>) ((ParameterizedType) this.getClass().getGenericSuperclass()).getActualTypeArguments()[0];
         }
         catch (Exception executionException) {
            // Last resort for a subclass that passes on a type variable, such as BaseDao<E extends
            // Entity> extends AbstractGenericDaoImpl<E, Long>. It reads the first type parameter
            // of the class declaring that variable and uses its first bound, Entity.
            classUsed =
                  (Class<T>) ((TypeVariable) ((ParameterizedType) this.getClass().getGenericSuperclass()).getActualTypeArguments()[0])
                        .getGenericDeclaration().getTypeParameters()[0].getBounds()[0];
         }
      }
   }

   protected Class<T> getClassUsed() {
      return classUsed;
   }

   public void delete(final T object) throws DAOException {
      try {
         getHibernateTemplate().delete(object);
      }
      catch (Exception e) {
         throw new DAOException(e);
      }
   }

   /**
    * Looks the entity up with get first, so the template receives the loaded instance; an unknown
    * id passes null to delete.
    */
   public void delete(final ID ident) throws DAOException {
      try {
         delete(get(ident));
      }
      catch (Exception e) {
         throw new DAOException(e);
      }
   }

   public void save(final T objectToSave) throws DAOException {
      try {
         getHibernateTemplate().save(objectToSave);
      }
      catch (Exception e) {
         throw new DAOException(e);
      }
   }

   /**
    * Loads every row of the given mapped class into memory, then deletes them through the template
    * in one call. Any mapped class is accepted, not just this DAO's own.
    */
   protected void deleteAll(final Class<?> tableToDelete) throws DAOException {
      try {
         List<?> objectToDeleteList = getHibernateTemplate().loadAll(tableToDelete);
         getHibernateTemplate().deleteAll(objectToDeleteList);
      }
      catch (Exception e) {
         throw new DAOException(e);
      }
   }

   public void deleteAll(final Collection<T> listToDelete) throws DAOException {
      try {
         getHibernateTemplate().deleteAll(listToDelete);
      }
      catch (Exception e) {
         throw new DAOException(e);
      }
   }

   /**
    * Each id is resolved by its own get call through loadAll(Collection), so an id with no row
    * adds a null element to the list handed to the template.
    */
   public void deleteAllById(final Collection<ID> idlistToDelete) throws DAOException {
      try {
         getHibernateTemplate().deleteAll(loadAll(idlistToDelete));
      }
      catch (Exception e) {
         throw new DAOException(e);
      }
   }

   /**
    * Stops at the first element that fails; the elements before it have already been passed to the
    * template.
    */
   public void saveOrUpdateAll(final Collection<T> listToSave) throws DAOException {
      try {
         for (T elemToSave : listToSave) {
            saveOrUpdate(elemToSave);
         }
      }
      catch (Exception e) {
         throw new DAOException(e);
      }
   }

   /**
    * An optimistic locking failure gets a hint about ids on generated columns; every other failure
    * is wrapped as it is.
    */
   public void saveOrUpdate(final T objectToSaveOrUpdate) throws DAOException {
      try {
         getHibernateTemplate().saveOrUpdate(objectToSaveOrUpdate);
      }
      catch (OptimisticLockingFailureException optimisticLockingFailureException) {
         throw new DAOException("You might have assigned an id on a auto-generated column (see hbm.xml)",
               optimisticLockingFailureException);
      }
      catch (Exception e) {
         throw new DAOException(e);
      }
   }

   public void update(final T objectToSaveOrUpdate) throws DAOException {
      try {
         getHibernateTemplate().saveOrUpdate(objectToSaveOrUpdate);
      }
      catch (Exception e) {
         throw new DAOException(e);
      }
   }

   public void merge(final T objectToMerge) throws DAOException {
      try {
         getHibernateTemplate().merge(objectToMerge);
      }
      catch (Exception e) {
         throw new DAOException(e);
      }
   }

   /**
    * Hibernate's load may return a proxy without touching the database, so an absent row can
    * surface only when the proxy is used; get returns null instead.
    */
   public T load(final Serializable tableId) throws DAOException {
      try {
         return getHibernateTemplate().load(getClassUsed(), tableId);
      }
      catch (Exception e) {
         throw new DAOException(e);
      }
   }

   public T get(final ID tableId) throws DAOException {
      try {
         return getHibernateTemplate().get(getClassUsed(), tableId);
      }
      catch (Exception e) {
         throw new DAOException(e);
      }
   }

   /**
    * True when get finds a row, which costs a full fetch of the entity.
    */
   public boolean exists(final ID ident) throws DAOException {
      try {
         return null != get(ident);
      }
      catch (Exception e) {
         throw new DAOException(e);
      }
   }

   public List<T> loadAll() throws DAOException {
      return loadAll(getClassUsed());
   }

   /**
    * Substitutes an empty list when the template returns null, so callers can iterate without a
    * null check.
    */
   private <ENTITY> List<ENTITY> loadAll(final Class<ENTITY> entityClass) throws DAOException {
      try {
         List<ENTITY> listToReturn = getHibernateTemplate().loadAll(entityClass);
         if (null == listToReturn) {
            listToReturn = new ArrayList<ENTITY>();
         }
         return listToReturn;
      }
      catch (Exception e) {
         throw new DAOException(e);
      }
   }

   /**
    * Varargs form that delegates to the collection form: one get per id, with nulls kept for
    * missing ids.
    */
   public List<T> loadAll(final ID... idList) throws DAOException {
      return loadAll(Arrays.asList(idList));
   }

   /**
    * Unlike loadOne, several matches are accepted and the first in query order is returned.
    */
   public T getOne(final String whereClause) throws DAOException {
      List<T> resultList = loadAll(whereClause);
      if (resultList.isEmpty()) {
         return null;
      }
      return resultList.get(0);
   }

   /**
    * The where clause must refer to the entity through its simple-name alias. For com.x.User,
    * "User.name = 'a'" yields a query selecting User from com.x.User User with that condition. A
    * null clause fails on trim and is reported as DAOException.
    */
   public List<T> loadAll(final String whereClause) throws DAOException {
      try {
         final String query = getQuery(defaultSelectClause(), defaultFromClause(), whereClause, "", "");
         return getHibernateTemplate().find(query);
      }
      catch (Exception e) {
         throw new DAOException(e);
      }
   }

   /**
    * Sorting happens in memory on the list the query returned, so the database does no ordering.
    */
   public List<T> loadAllOrderBy(final String whereClause, final Comparator<T> comparator) throws DAOException {
      try {
         final List<T> resultList = loadAll(whereClause);
         Collections.sort(resultList, comparator);
         return resultList;
      }
      catch (Exception e) {
         throw new DAOException(e);
      }
   }

   /**
    * The comparator class needs an accessible no-argument constructor, and a fresh instance is
    * made on each call. Query failures propagate as the DAOException from loadAll, because that
    * call sits outside this try.
    */
   public List<T> loadAllOrderBy(final String whereClause, final Class<Comparator<T>> comparatorClass) throws DAOException {
      final List<T> resultList = loadAll(whereClause);
      try {
         Collections.sort(resultList, comparatorClass.newInstance());
         return resultList;
      }
      catch (Exception e) {
         throw new DAOException(e);
      }
   }

   /**
    * The where clause is empty, so getQuery adds no Where part and every row comes back in the
    * given order.
    */
   public List<T> loadAllOrderBy(final String orderByClause) throws DAOException {
      try {
         final String query = getQuery(defaultSelectClause(), defaultFromClause(), "", "", orderByClause);
         return getHibernateTemplate().find(query);
      }
      catch (Exception e) {
         throw new DAOException(e);
      }
   }

   /**
    * Zero matches give null, one match gives that entity, and more than one throws DAOException
    * naming the table and the clause.
    */
   public T loadOne(final String whereClause) throws DAOException {
      List<T> list;
      try {
         list = loadAll(whereClause);
      }
      catch (Exception e) {
         throw new DAOException(e);
      }
      if (list.isEmpty()) {
         return null;
      }
      else if (list.size() == 1) {
         return list.get(0);
      }
      else {
         throw new DAOException("More than one result returned. Table: " + getTableName() + " . Where clause: " + whereClause
               + ". If normal, use method loadFirst(final String whereClause) instead");
      }
   }

   public T loadFirst(final String whereClause) throws DAOException {
      try {
         String queryAsString = "from " + this.getTableName() + " where " + whereClause;
         Query query = getHibernateTemplate().getSessionFactory().getCurrentSession().createQuery(queryAsString);
         query.setMaxResults(1);
         // Returns the first element of the loadAll result, or null when nothing matches.
         List<T> list = loadAll(whereClause);
         if (list.isEmpty()) {
            return null;
         }
         else {
            return list.get(0);
         }
      }
      catch (Exception e) {
         throw new DAOException(e);
      }
   }

   public List<T> loadAllOrderBy(final String whereClause, final String orderByClause) throws DAOException {
      try {
         final String query = getQuery(defaultSelectClause(), defaultFromClause(), whereClause, "", orderByClause);
         return getHibernateTemplate().find(query);
      }
      catch (Exception e) {
         throw new DAOException(e);
      }
   }

   /**
    * Uses the caller's from clause as given but still selects the default alias, so that clause
    * must declare the entity's simple name as an alias.
    */
   public List<T> loadAll(final String fromClause, final String whereClause) throws DAOException {
      try {
         final String query = getQuery(defaultSelectClause(), fromClause, whereClause, "", "");
         return getHibernateTemplate().find(query);
      }
      catch (Exception e) {
         throw new DAOException(e);
      }
   }

   private String defaultSelectClause() {
      return getTableName();
   }

   private String defaultFromClause() {
      // Yields "\t<fully qualified name> <simple name> \n", for example "\tcom.x.User User \n", so
      // the simple name works as the query alias.
      return "\t" + getClassUsed().getName() + " " + getTableName() + " \n";
   }

   /**
    * Appends each optional part only when it holds more than whitespace. The where part must not
    * be null, while group by and order by may be null. Example: select "User", the default from
    * clause, where "User.id > 3", an empty group and order "User.id" give Select User From
    * com.x.User User Where User.id > 3 Order By User.id, with line breaks and tabs between the
    * parts.
    */
   private String getQuery(final String selectClause, final String staticFromClause, final String staticWhereClause,
         final String groupByClause, final String orderByClause) {
      String query = "";

      query = "\n\nSelect " + selectClause + "\n From ";
      query += staticFromClause;

      if (!(staticWhereClause.trim().isEmpty())) {
         query += "\n Where \n";
         query += staticWhereClause;
      }
      if (null != groupByClause && !(groupByClause.trim().isEmpty())) {
         query += " \n\tGroup By \n" + groupByClause;
      }
      if (null != orderByClause && !(orderByClause.trim().isEmpty())) {
         query += " \n\tOrder By \n" + orderByClause;
      }

      query += "\n\n";
      return query;
   }

   public String getTableName() {
      // Splits on literal dots, so "com.x.User" gives "User"; a nested class keeps its "$" form,
      // such as "Outer$Inner".
      String[] tableNameTable = classUsed.getName().split("[.]");
      return tableNameTable[tableNameTable.length - 1];
   }

   /**
    * Calls get once per id in argument order, with a null entry for each missing id.
    */
   public List<T> loadAllById(final ID... idList) throws DAOException {
      final List<T> resultList = new ArrayList<T>();
      for (ID id : idList) {
         resultList.add(get(id));
      }
      return resultList;
   }

   /**
    * Loads every entity of the managed class, then deletes them through the collection form.
    */
   public void deleteAll() throws DAOException {
      deleteAll(loadAll());
   }

   public List<T> loadAll(final Collection<ID> idList) throws DAOException {
      final List<T> listToReturn = new ArrayList<T>();
      for (ID id : idList) {
         listToReturn.add(get(id));
      }
      return listToReturn;
   }

   /**
    * Projection query whose select clause is used as given, so elements may be entities, scalar
    * values or Object arrays. A from clause that StringUtil.isEmpty judges empty falls back to the
    * default alias form.
    */
   public List<?> loadAll(final String selectClause, final String fromClause, final String whereClause, final String groupByClause,
         final String orderByClause) throws DAOException {
      try {
         String localFromClause = fromClause;
         if (StringUtil.isEmpty(fromClause)) {
            localFromClause = defaultFromClause();
         }
         return getHibernateTemplate().find(getQuery(selectClause, localFromClause, whereClause, groupByClause, orderByClause));
      }
      catch (Exception e) {
         throw new DAOException(e);
      }
   }

   /**
    * Detaches the instance from the current Hibernate session, so later changes to it are not
    * flushed.
    */
   public void evict(final T objectToEvict) throws DAOException {
      try {
         getHibernateTemplate().evict(objectToEvict);
      }
      catch (Exception e) {
         throw new DAOException(e);
      }
   }

   /**
    * Recherche une liste grace a un detachedCriteria et le maximum de resultat
    * en fournissant le premier résultat (le firstElement doit être donné par
    * rapport à 0)
    */
   public List<T> findByCriteria(final DetachedCriteria criteria, final int firstElement, final int maxElementReturned) {
      // Exceptions from the template reach the caller unchanged rather than as DAOException.
      return getHibernateTemplate().findByCriteria(criteria, firstElement, maxElementReturned);
   }

}
