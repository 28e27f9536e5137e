package com.daldetro.commun.technical.spring.hibernate;

import javax.sql.DataSource;

import org.springframework.context.support.ClassPathXmlApplicationContext;
import org.springframework.jdbc.core.JdbcTemplate;
import org.springframework.transaction.PlatformTransactionManager;
import org.springframework.transaction.TransactionStatus;
import org.springframework.transaction.support.TransactionCallbackWithoutResult;
import org.springframework.transaction.support.TransactionTemplate;

/**
 * The server's settings, datasource and Hibernate contexts, loaded as the server loads them, on the
 * database that cfg/SesServeur.properties names (tests run in run/). One context serves every test
 * of a run; the database is created by db/create-database.sql and db/schema.sql.
 */
public final class DatabaseTestContext {

	private static ClassPathXmlApplicationContext context;

	private DatabaseTestContext() {
	}

	@SuppressWarnings("unchecked")
	public static synchronized <T> T bean(final String name) {
		if (null == context) {
			context = new ClassPathXmlApplicationContext("ctx/serveur/spring-configuration.xml",
					"ctx/serveur/serverDatasource.xml", "ctx/serveur/hibernate/serverHibernateContext.xml");
		}
		return (T) context.getBean(name);
	}

	/** DAO calls that run together in one transaction, as the server's managers make them. */
	public interface Work {
		void run() throws Exception;
	}

	/** Runs the work in one transaction of the server's transaction manager, committed at its end. */
	public static void inTransaction(final Work work) {
		new TransactionTemplate(DatabaseTestContext.<PlatformTransactionManager> bean("transactionManager"))
				.execute(new TransactionCallbackWithoutResult() {
					@Override
					protected void doInTransactionWithoutResult(final TransactionStatus status) {
						try {
							work.run();
						} catch (final Exception e) {
							throw new IllegalStateException(e);
						}
					}
				});
	}

	/** Plain SQL, for the clean-up of the rows a test leaves. */
	public static JdbcTemplate jdbc() {
		return new JdbcTemplate(DatabaseTestContext.<DataSource> bean("dataSource"));
	}
}
