/*
 * Builds a fresh in-memory HSQLDB database and Hibernate session factory per call, a Spring
 * context around that factory, and a helper that wraps work in a transaction. The sys_sequence
 * table and, when asked, the getId.sql script are set up over plain JDBC before Hibernate starts,
 * and hbm2ddl then builds the Node mapping's tables. Sessions are bound to the thread, so tx and
 * the work inside it share one current session.
 */
package com.hc.core;

import java.io.InputStream;
import java.sql.Connection;
import java.sql.DriverManager;
import java.util.Scanner;

import org.hibernate.Session;
import org.hibernate.SessionFactory;
import org.hibernate.Transaction;
import org.hibernate.cfg.Configuration;
import org.springframework.context.annotation.AnnotationConfigApplicationContext;

/** One in-memory HSQLDB database a factory, with sys_sequence and the getId stand-in. */
public class TestSupport {
	/**
	 * Counts the factories made, so each gets its own database name: test1, test2 and so on.
	 */
	private static int databases;

	public interface Work {
		void run(Session session) throws Exception;
	}

	public static SessionFactory sessionFactory(boolean withGetId) throws Exception {
		String url = "jdbc:hsqldb:mem:test" + (++databases);
		// This connection only sets up the schema and is closed before the factory opens its own.
		try (Connection c = DriverManager.getConnection(url, "sa", "")) {
			c.createStatement().execute("create table sys_sequence (code varchar(50), lastid int)");
			if (withGetId) {
				InputStream sql = TestSupport.class.getResourceAsStream("/getId.sql");
				// The \A delimiter makes next() return the whole script as one string, run as one
				// statement.
				c.createStatement().execute(new Scanner(sql, "UTF-8").useDelimiter("\\A").next());
			}
		}
		// hbm2ddl create builds only the mapped tables, so sys_sequence and the script's objects
		// stay; with autocommit on, writes made outside tx are not rolled back.
		return new Configuration().addResource("com/hc/core/Node.hbm.xml")
				.setProperty("hibernate.dialect", "org.hibernate.dialect.HSQLDialect")
				.setProperty("hibernate.connection.url", url)
				.setProperty("hibernate.connection.username", "sa")
				.setProperty("hibernate.connection.autocommit", "true")
				.setProperty("hibernate.current_session_context_class", "thread")
				.setProperty("hibernate.hbm2ddl.auto", "create")
				.buildSessionFactory();
	}

	/** A Spring context as a web application makes it: a scan of com.hc.core.service. */
	public static AnnotationConfigApplicationContext context(SessionFactory sessionFactory) {
		AnnotationConfigApplicationContext context = new AnnotationConfigApplicationContext();
		// Registering the factory before the scan lets the scanned services have it injected at
		// refresh.
		context.registerBean(SessionFactory.class, () -> sessionFactory);
		context.scan("com.hc.core.service");
		context.refresh();
		return context;
	}

	/** Runs the work in a transaction of the factory's current session. */
	public static void tx(SessionFactory sessionFactory, Work work) throws Exception {
		// Under the thread context, commit or rollback closes this session, so the next tx starts
		// with a new one.
		Transaction transaction = sessionFactory.getCurrentSession().beginTransaction();
		try {
			work.run(sessionFactory.getCurrentSession());
			transaction.commit();
		} catch (Exception e) {
			transaction.rollback();
			// Rethrown after the rollback so the caller sees the original exception.
			throw e;
		}
	}
}
