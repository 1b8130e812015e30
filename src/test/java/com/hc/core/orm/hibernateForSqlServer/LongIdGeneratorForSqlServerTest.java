/*
 * Saves nodes through a session factory and checks the ids that the sequence generator hands out,
 * which come from a separate counter for each entity code kept in the sys_sequence table. Plain
 * Node saves use the code NODE and saves under the entity name CodedNode use CODED, so the two
 * series advance independently. A preset id bypasses the table, and the test named for a missing
 * procedure uses the factory built with false and expects the save to fail.
 */
package com.hc.core.orm.hibernateForSqlServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.fail;

import com.hc.core.Node;
import com.hc.core.TestSupport;

import java.util.ArrayList;
import java.util.List;

import org.hibernate.HibernateException;
import org.hibernate.SessionFactory;
import org.junit.Test;

public class LongIdGeneratorForSqlServerTest {

	@Test
	public void eachCodeCountsOnItsOwnFromOne() throws Exception {
		SessionFactory sf = TestSupport.sessionFactory(true);
		List<Object> ids = new ArrayList<Object>();
		for (int i = 0; i < 3; i++) {
			TestSupport.tx(sf, s -> ids.add(s.save(new Node("n", 1, null))));
		}
		// Saving under the CodedNode entity name starts its own series at 1, while NODE resumes at
		// 4 on the next save.
		TestSupport.tx(sf, s -> ids.add(s.save("CodedNode", new Node("c", 1, null))));
		TestSupport.tx(sf, s -> ids.add(s.save(new Node("n", 1, null))));
		assertEquals("[1, 2, 3, 1, 4]", ids.toString());
		// lastid stores one more than the last id issued: NODE issued 1 to 4 and stores 5, and
		// CODED issued 1 and stores 2.
		TestSupport.tx(sf, s -> assertEquals("[[CODED, 2], [NODE, 5]]", rows(s.createSQLQuery(
				"select code, lastid from sys_sequence order by code").list())));
	}

	@Test
	public void aPresetIdIsKept() throws Exception {
		SessionFactory sf = TestSupport.sessionFactory(true);
		Node node = new Node("n", 1, null);
		node.setId(42L);
		// An id already set on the entity is returned unchanged, and the following query shows no
		// sequence row was created.
		TestSupport.tx(sf, s -> assertEquals(42L, s.save(node)));
		TestSupport.tx(sf, s -> assertEquals(0, s.createSQLQuery("select * from sys_sequence").list().size()));
	}

	@Test
	public void withoutTheProcedureSavingFails() throws Exception {
		SessionFactory sf = TestSupport.sessionFactory(false);
		try {
			TestSupport.tx(sf, s -> s.save(new Node("n", 1, null)));
			fail();
		} catch (HibernateException e) {
			assertEquals("gen :Get Id Exception fail because eGet Id Exception fail:Code=NODE", e.getMessage());
		}
	}

	/**
	 * Joins each Object[] row with Arrays.toString so the rows can be compared as one string.
	 */
	private static String rows(List<?> rows) {
		StringBuilder text = new StringBuilder();
		for (Object row : rows) {
			text.append(text.length() == 0 ? "" : ", ").append(java.util.Arrays.toString((Object[]) row));
		}
		return "[" + text + "]";
	}
}
