package com.daldetro.commun.technical.dao;

import java.io.Serializable;
import java.lang.reflect.ParameterizedType;
import java.lang.reflect.TypeVariable;
import java.util.List;

import org.apache.log4j.Logger;
import org.hibernate.HibernateException;
import org.hibernate.Query;
import org.hibernate.Transaction;
import org.hibernate.engine.SessionImplementor;
import org.hibernate.id.IdentifierGenerator;

/**
 * Abstract id generator used for hibernate.
 *
 * @param <PERSISTED> persisted object.
 *
 */
public abstract class AbstractIdGenerator<PERSISTED> implements IdentifierGenerator {

	/**
	 * Log4j logger.
	 */
	private final Logger logger = Logger.getLogger(getClass());

	/**
	 * Persisted class for id generation.
	 */
	private Class<PERSISTED> persistedClassType;

	/**
	 * Name of the id field name.
	 */
	private String idFieldName = "id";

	/**
	 * The current id.
	 */
	private int currentId = 0;

	/**
	 * {@inheritDoc}
	 */
	@Override
	public synchronized Serializable generate(final SessionImplementor session, final Object object) throws HibernateException {
		// Zero means the max id has not been read yet. Synchronized keeps the one-time load and
		// each increment atomic for this generator instance.
		if (this.currentId == 0) {
			// first loading : retrieve the existing max ID
			Transaction transaction = null;
			// A transaction is opened only when none is active, and only that one is committed in
			// the finally block.
			if (!session.getFactory().getCurrentSession().getTransaction().isActive()) {
				transaction = session.getFactory().getCurrentSession().beginTransaction();
			}
			try {
				final Query query = session.getFactory().getCurrentSession().createQuery(
						"select max(" + this.idFieldName + ") from " + this.persistedClassType.getName());
				final List<Integer> maxIdList = query.list();
				// On an empty table max() yields a null row, so the counter stays at zero and the
				// first id returned is 1.
				if (maxIdList != null && !maxIdList.isEmpty() && maxIdList.get(0) != null) {
					this.currentId = maxIdList.get(0);
				}
			} finally {
				if (transaction != null) {
					transaction.commit();
				}
			}
		}
		// With an existing max of 41, calls return 42, then 43, and so on.
		this.currentId++;
		if (this.logger.isInfoEnabled()) {
			this.logger.info("Generation of new id for class " + this.persistedClassType.getSimpleName()
					+ ": " + this.currentId);
		}
		return this.currentId;
	}

	/**
	 * Constructor.
	 */
	@SuppressWarnings("unchecked")
	public AbstractIdGenerator() {
		try {
			// For a generator extending a concrete subclass, the argument comes from the
			// superclass's generic superclass. A direct subclass fails the cast here and falls
			// through.
			this.persistedClassType = (Class) ((ParameterizedType) getClass().getSuperclass()
					.getGenericSuperclass()).getActualTypeArguments()[0];
		} catch (final Exception e) {
			try {
				this.persistedClassType = (Class) ((ParameterizedType) getClass().getGenericSuperclass()).getActualTypeArguments()[0];
			} catch (final Exception e2) {
				// last resort: the type argument is a type variable, use its first bound
				this.persistedClassType = (Class) ((TypeVariable) ((ParameterizedType) getClass().getGenericSuperclass())
						.getActualTypeArguments()[0]).getGenericDeclaration().getTypeParameters()[0].getBounds()[0];
			}
		}
	}

	/**
	 * set the id field Name.
	 * @param idFieldNameP
	 *            The value to set.
	 */
	public void setIdFieldName(final String idFieldNameP) {
		this.idFieldName = idFieldNameP;
	}

}
