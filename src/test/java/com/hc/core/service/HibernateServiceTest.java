/*
 * Takes a HibernateService from the test Spring context and runs saves, updates and deletes,
 * followed by HQL, criteria, SQL, paging and filter queries across separate transactions. The
 * first transaction saves n01 to n25 with sortNo equal to their number, plus one extra node. The
 * second renames n03 and deletes the extra node, and the third checks query results and session
 * eviction. A session opened outside any transaction then confirms that the SQL update was
 * committed.
 */
package com.hc.core.service;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import com.hc.core.Node;
import com.hc.core.TestSupport;
import com.hc.core.orm.hibernate.Page;

import java.io.Serializable;
import java.util.Map;

import org.hibernate.Session;
import org.hibernate.SessionFactory;
import org.hibernate.criterion.DetachedCriteria;
import org.hibernate.criterion.Restrictions;
import org.junit.Test;

public class HibernateServiceTest {

	@Test
	public void savesQueriesAndPages() throws Exception {
		SessionFactory sf = TestSupport.sessionFactory(true);
		HibernateService service = TestSupport.context(sf).getBean(HibernateService.class);
		TestSupport.tx(sf, s -> {
			for (int i = 1; i <= 25; i++) {
				service.save(new Node(String.format("n%02d", i), i, null));
			}
			service.insert(new Node("extra", 100, null));
		});
		TestSupport.tx(sf, s -> {
			Node node = (Node) service.findUnique("from com.hc.core.Node where name = ?", "n03");
			node.setName("three");
			service.update(node);
			service.delete(service.findUnique("from com.hc.core.Node where name = ?", "extra"));
		});
		TestSupport.tx(sf, s -> {
			assertEquals(1, service.findByQuery("from com.hc.core.Node where name = ?", "three").size());
			// 26 saved minus the deleted extra node gives 25.
			assertEquals(25, service.findByQuery("from com.hc.core.Node").size());
			Page<Serializable> page = new Page<Serializable>();
			page.setPage(2);
			page.setPageSize(10);
			// findByPage fills the given page in place; sortNo > 5 gives 20 nodes, and in
			// descending order page 2 starts at sortNo 15, which is n15.
			service.findByPage(page, "select t from com.hc.core.Node t where t.sortNo > ? order by t.sortNo desc", 5);
			assertEquals(20, page.getRecords());
			assertEquals(10, page.getRows().size());
			assertEquals("n15", ((Node) page.getRows().get(0)).getName());
			assertEquals(1, service.findByCriteria(DetachedCriteria.forClass(Node.class).add(Restrictions.eq("sortNo", 7))).size());
			assertEquals(25, ((Number) service.findBySql("select count(*) from node").get(0)).intValue());
			// The column key is the upper-case NAME returned by the database, not the lower-case
			// name written in the SQL.
			assertEquals("n04", ((Map) service.findBySql2Map("select name from node where sortNo = 4").get(0)).get("NAME"));
			// The return value is the number of updated rows, here the nodes with sortNo 1 to 5.
			assertEquals(5, service.executeBySql("update node set treeId = 'x' where sortNo <= 5"));
			service.enableFilter("nameFilter").setParameter("pattern", "n1%");
			// n1% matches n10 to n19, which gives 10.
			assertEquals(10, service.findByQuery("from com.hc.core.Node").size());
			service.disableFilter("nameFilter");
			assertEquals(25, service.findByQuery("from com.hc.core.Node").size());
			Node first = (Node) service.findUnique("from com.hc.core.Node where sortNo = 1");
			first.setName("changed");
			// The rename happens before the eviction, so the flush writes nothing and the re-query
			// after clear() still reads n01.
			service.evict(first);
			service.flush();
			service.clear();
			service.evict();
			assertEquals("n01", ((Node) service.findUnique("from com.hc.core.Node where sortNo = 1")).getName());
			assertNull(service.findUnique("from com.hc.core.Node where name = ?", "n03"));
		});
		// The opened session is separate from the transaction helper and has to be closed here.
		Session session = service.openSession();
		assertEquals(5, session.createQuery("from com.hc.core.Node where treeId = 'x'").list().size());
		session.close();
	}
}
