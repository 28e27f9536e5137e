/*
 * Holds entities of one class in an ArrayList and answers the generic DAO contract from it,
 * without a database or session. Subclasses supply primary-key handling through three hooks:
 * whether a bean has a key, how to give it one, and whether it matches an id. save, saveOrUpdate
 * and every id lookup depend on these hooks. Lookups by id are linear scans, and list membership
 * and removal rely on the entities' equals. Every operation that takes query text or criteria
 * throws DAOException, and a synchronized counter offers increasing ids to subclasses.
 */
package com.daldetro.commun.technical.dao;

import com.daldetro.commun.technical.spring.hibernate.DAOException;

import java.io.Serializable;
import java.lang.reflect.ParameterizedType;
import java.lang.reflect.TypeVariable;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collection;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

import org.hibernate.criterion.DetachedCriteria;

public abstract class AbstractGenericDaoImplMock<T, ID extends Serializable> implements GenericDao<T, ID> {

   /**
    * Resolved by reflection on the subclass's generic declaration; here only getTableName reads
    * it.
    */
   private Class<T> classUsed;
   /**
    * The whole table. Insertion order is kept, update moves a bean to the end, and duplicates are
    * possible because save does not check for an existing entry.
    */
   private final List<T> tableContent = new ArrayList<T>();
   /**
    * Last id handed out by nextId; it starts at 0, so the first id is 1.
    */
   private long currentId = 0;

   /**
    * Must give the bean its key; save calls it after adding the bean to the list.
    */
   protected abstract void populateBeanWithPK(final T bean);

   /**
    * Decides between save and update in saveOrUpdate.
    */
   protected abstract boolean isPkPresent(final T bean);

   /**
    * Used by get's linear scan; the first bean for which it returns true is the result.
    */
   protected abstract boolean isCorrespondingPk(final T beanToCheck, final ID tableId);

   @SuppressWarnings("unchecked")
   public AbstractGenericDaoImplMock() {
      // Tries the superclass's generic superclass first, then the direct generic superclass. When
      // a type variable is passed on, it uses the first bound of the declaring class's first type
      // parameter.
      try {
         classUsed = (Class<T>) ((ParameterizedType) this.getClass().getSuperclass().getGenericSuperclass()).getActualTypeArguments()[0];
      }
      catch (Exception e) {
         try {
            classUsed = (Class<T>) ((ParameterizedType) this.getClass().getGenericSuperclass()).getActualTypeArguments()[0];
         }
         catch (Exception executionException) {
            classUsed =
                  (Class<T>) ((TypeVariable) ((ParameterizedType) this.getClass().getGenericSuperclass()).getActualTypeArguments()[0])
                        .getGenericDeclaration().getTypeParameters()[0].getBounds()[0];
         }
      }
   }

   protected Class<T> getClassUsed() {
      return classUsed;
   }

   /**
    * Removes the first element equal to the argument and does nothing when none is equal.
    */
   public void delete(final T object) throws DAOException {
      try {
         tableContent.remove(object);
      }
      catch (Exception e) {
         throw new DAOException(e);
      }
   }

   /**
    * An id with no bean makes get return null, and removing null only removes a null element if
    * one is stored.
    */
   public void delete(final ID ident) throws DAOException {
      try {
         delete(get(ident));
      }
      catch (Exception e) {
         throw new DAOException(e);
      }
   }

   /**
    * The key is assigned after the add, so a failure in the hook leaves the bean in the list while
    * the caller receives DAOException.
    */
   public void save(final T objectToSave) throws DAOException {
      try {
         tableContent.add(objectToSave);
         populateBeanWithPK(objectToSave);
      }
      catch (Exception e) {
         throw new DAOException(e);
      }
   }

   /**
    * Removes every stored element equal to any element of the argument.
    */
   public void deleteAll(final Collection<T> listToDelete) throws DAOException {
      try {
         tableContent.removeAll(listToDelete);
      }
      catch (Exception e) {
         throw new DAOException(e);
      }
   }

   public void deleteAllById(final Collection<ID> idlistToDelete) throws DAOException {
      try {
         deleteAll(loadAll(idlistToDelete));
      }
      catch (Exception e) {
         throw new DAOException(e);
      }
   }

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
    * Beans without a key are saved and given one; beans with a key go through update.
    */
   public void saveOrUpdate(final T objectToSaveOrUpdate) throws DAOException {
      try {
         if (!isPkPresent(objectToSaveOrUpdate)) {
            save(objectToSaveOrUpdate);
         }
         else {
            update(objectToSaveOrUpdate);
         }
      }
      catch (Exception e) {
         throw new DAOException(e);
      }
   }

   /**
    * Remove then add: the bean replaces the first equal element, if there was one, and is appended
    * at the end of the list.
    */
   public void update(final T objectToSaveOrUpdate) throws DAOException {
      try {
         tableContent.remove(objectToSaveOrUpdate);
         tableContent.add(objectToSaveOrUpdate);
      }
      catch (Exception e) {
         throw new DAOException(e);
      }
   }

   /**
    * Same as update; no copy is made, so the stored object is the caller's instance.
    */
   public void merge(final T objectToMerge) throws DAOException {
      try {
         update(objectToMerge);
      }
      catch (Exception e) {
         throw new DAOException(e);
      }
   }

   @SuppressWarnings("unchecked")
   public T load(final Serializable tableId) throws DAOException {
      try {
         return get((ID) tableId);
      }
      catch (Exception e) {
         throw new DAOException(e);
      }
   }

   /**
    * Scans in list order and returns null when no bean matches.
    */
   public T get(final ID tableId) throws DAOException {
      try {
         for (T beanToCheck : tableContent) {
            if (isCorrespondingPk(beanToCheck, tableId)) {
               return beanToCheck;
            }
         }
         return null;
      }
      catch (Exception e) {
         throw new DAOException(e);
      }
   }

   public boolean exists(final ID ident) throws DAOException {
      try {
         return null != get(ident);
      }
      catch (Exception e) {
         throw new DAOException(e);
      }
   }

   /**
    * Returns the backing list itself, so changes made by callers act on the stored table.
    */
   public List<T> loadAll() throws DAOException {
      return tableContent;
   }

   /**
    * Calls get once per id; ids with no bean give null entries.
    */
   public List<T> loadAll(final ID... idList) throws DAOException {
      return loadAll(Arrays.asList(idList));
   }

   /**
    * Calls loadAll(String), which throws, so this always ends in DAOException; the same holds for
    * loadOne and both comparator forms of loadAllOrderBy.
    */
   public T getOne(final String whereClause) throws DAOException {
      List<T> resultList = loadAll(whereClause);
      if (resultList.isEmpty()) {
         return null;
      }
      return resultList.get(0);
   }

   public List<T> loadAll(final String whereClause) throws DAOException {
      throw new DAOException("loadAll(final String whereClause) not implemented");
   }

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
    * The loadAll call sits outside the try, so its DAOException passes through unchanged.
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

   public List<T> loadAllOrderBy(final String orderByClause) throws DAOException {
      throw new DAOException("List<T> loadAllOrderBy(final String orderByClause) not implemented");
   }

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
      throw new DAOException("T loadFirst(final String whereClause) not implemented");
   }

   public List<T> loadAllOrderBy(final String whereClause, final String orderByClause) throws DAOException {
      throw new DAOException("List<T> loadAllOrderBy(final String whereClause, final String orderByClause) not implemented");
   }

   public List<T> loadAll(final String fromClause, final String whereClause) throws DAOException {
      throw new DAOException("List<T> loadAll(final String fromClause, final String whereClause) not implemented");
   }

   /**
    * Unqualified class name, used here only in loadOne's error text.
    */
   public String getTableName() {
      String[] tableNameTable = classUsed.getName().split("[.]");
      return tableNameTable[tableNameTable.length - 1];
   }

   public List<T> loadAllById(final ID... idList) throws DAOException {
      final List<T> resultList = new ArrayList<T>();
      for (ID id : idList) {
         resultList.add(get(id));
      }
      return resultList;
   }

   /**
    * Hands the backing list from loadAll() to deleteAll(Collection), so removeAll runs with the
    * list against itself.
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

   public List<?> loadAll(final String selectClause, final String fromClause, final String whereClause, final String groupByClause,
         final String orderByClause) throws DAOException {
      throw new DAOException(
            "List<?> loadAll(final String selectClause, final String fromClause, final String whereClause, final String groupByClause, final String orderByClause) not implemented");
   }

   public void evict(final T objectToEvict) throws DAOException {
      // EN MEMOIRE PAS DE PROBLEME !!
   }

   public List<T> findByCriteria(final DetachedCriteria criteria, final int firstElement, final int maxElementReturned)
         throws DAOException {
      throw new DAOException(
            "List<T> findByCriteria(final DetachedCriteria criteria, final int firstElement, final int maxElementReturned) not implemented");
   }

   /**
    * Synchronized so concurrent callers never receive the same value. Each call returns the
    * previous value plus one, which is 1 on the first call.
    */
   protected synchronized long nextId() {
      currentId++;
      return currentId;
   }
}
