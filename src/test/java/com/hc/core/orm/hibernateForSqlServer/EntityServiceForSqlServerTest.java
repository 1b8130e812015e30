/*
 * Drives the generic entity facade against 25 saved nodes and checks each write, query, paging,
 * filter and eviction call by the counts it returns. The @Before fixture opens a fresh session
 * factory, binds the service to Node and saves the nodes, so every test starts from the same rows.
 * Each test runs its calls inside TestSupport.tx transactions and builds 10-row pages with page().
 * The first test changes the data before it counts, so most of its expected numbers account for
 * one inserted and two deleted nodes.
 */
package com.hc.core.orm.hibernateForSqlServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;

import com.hc.core.Node;
import com.hc.core.TestSupport;
import com.hc.core.orm.hibernate.Page;

import org.hibernate.SessionFactory;
import org.hibernate.criterion.Criterion;
import org.hibernate.criterion.DetachedCriteria;
import org.hibernate.criterion.Restrictions;
import org.hibernate.proxy.HibernateProxy;
import org.junit.Before;
import org.junit.Test;

public class EntityServiceForSqlServerTest {
	private SessionFactory sf;
	private EntityServiceForSqlServer<Node, Long> service = new EntityServiceForSqlServer<Node, Long>();

	/** Nodes 1 to 25, named n01 to n25, sortNo 1 to 5 each five times. */
	@Before
	public void saveNodes() throws Exception {
		sf = TestSupport.sessionFactory(true);
		// The service must be bound to the factory and entity class before any save or query, so
		// this precedes the saving transaction.
		service.initDao(sf, Node.class);
		TestSupport.tx(sf, s -> {
			for (int i = 1; i <= 25; i++) {
				// (i - 1) % 5 + 1 cycles the sort numbers 1 to 5, for example i = 6 gives 5 % 5 +
				// 1 = 1, so each sortNo value belongs to five nodes.
				service.save(new Node(String.format("n%02d", i), (i - 1) % 5 + 1, null));
			}
		});
	}

	/**
	 * Page number is one-based and the size is fixed at 10, so for 24 rows page 3 holds rows 21 to
	 * 24.
	 */
	private static Page<Node> page(int number) {
		Page<Node> page = new Page<Node>();
		page.setPage(number);
		page.setPageSize(10);
		return page;
	}

	@Test
	public void everyQueryOfTheFacade() throws Exception {
		TestSupport.tx(sf, s -> {
			service.insert(new Node("n26", 9, null));
			Node node = service.get(2L);
			node.setName("two");
			service.update(node);
			service.delete(service.get(3L));
			service.delete(4L);
			service.flush();
			service.clear();
			// After clear() the session holds nothing, so immediateLoad has to return a real
			// loaded Node rather than a lazy proxy.
			assertFalse(service.immediateLoad(6L) instanceof HibernateProxy);
			// 25 saved, plus n26, minus nodes 3 and 4, gives 24.
			assertEquals(24, service.findAll().size());
			assertEquals(4, service.findAll(page(3)).getRows().size());
			assertEquals("two", service.findUnique("from com.hc.core.Node where id = ?", new Object[] { 2L }).getName());
			assertEquals(5, service.findByQuery("from com.hc.core.Node where sortNo = ?", new Object[] { 1 }).size());
			assertEquals(5, service.find("from com.hc.core.Node where sortNo = ?", new Object[] { 1 }).size());
			// sortNo > 4 matches the five nodes with sortNo 5 plus n26 with 9, which gives 6
			// records even though page 2 of 10 is empty.
			assertEquals(6, service.findByPage(page(2), "from com.hc.core.Node where sortNo > ?", new Object[] { 4 }).getRecords());
			assertEquals(10, service.findByCriteria(new Criterion[] { Restrictions.le("sortNo", 2) }).size());
			Page<Node> found = service.findByCriteria(page(1), new Criterion[] { Restrictions.ge("sortNo", 2) });
			// sortNo >= 2 excludes the five nodes with sortNo 1, leaving 19 of 24, and the first
			// page is full with 10.
			assertEquals("19 10", found.getRecords() + " " + found.getRows().size());
			// Four, because node 3, one of the five with sortNo 3, was deleted.
			assertEquals(4, service.findByProperty("sortNo", 3).size());
			assertEquals(5, service.findByProperty(page(1), "sortNo", 5).getRecords());
			assertEquals("n26", service.findUniqueByProperty("sortNo", 9).getName());
			assertEquals(1, service.findByCriteria(DetachedCriteria.forClass(Node.class).add(Restrictions.eq("name", "n07"))).size());
			assertEquals(24, ((Number) service.findBySql("select count(*) from node").get(0)).intValue());
			// The array of entity classes maps the selected columns back onto Node objects, and
			// descending name order puts n25 first among n05, n10, n15, n20 and n25.
			Page sqlPage = service.findBySql(page(1), "select * from node where sortNo = ? order by name desc",
					new Object[] { Node.class }, new Object[] { 5 });
			assertEquals("n25", ((Node) sqlPage.getRows().get(0)).getName());
			service.enableFilter("nameFilter").setParameter("pattern", "n2%");
			// The filter pattern n2% matches n20 to n25 and n26, which gives 7.
			assertEquals(7, service.findAll().size());
			service.disableFilter("nameFilter");
			Node first = service.get(1L);
			first.setName("changed");
			// Evicting before the commit detaches the renamed node, so the rename is never written
			// and the next transaction finds no node named "changed".
			service.evict(first);
			service.evict();
		});
		TestSupport.tx(sf, s -> assertNull(service.findUniqueByProperty("name", "changed")));
	}

	@Test
	public void pagingCountsAndTheLastPartialPage() throws Exception {
		TestSupport.tx(sf, s -> {
			// Page 3 of 25 name-ordered rows holds rows 21 to 25, starting with n21.
			Page<Node> last = service.findByPage(page(3), "select t from com.hc.core.Node t order by t.name", new Object[0]);
			assertEquals("25 5 n21", last.getRecords() + " " + last.getRows().size() + " " + last.getRows().get(0).getName());
			// The explicit count query counts sortNo = 3, giving 5, while the row query selects
			// sortNo < 3, giving 10 rows, which shows that the records figure comes from the count
			// query alone.
			Page<Node> given = service.findByPage(page(1), "select count(*) from com.hc.core.Node where sortNo = ?",
					"from com.hc.core.Node where sortNo < ?", new Object[] { 3 });
			assertEquals("5 10", given.getRecords() + " " + given.getRows().size());
			// A null entity class array returns plain column values, and sortNo >= 2 leaves 20
			// names, of which page 2 holds the second ten once n01, n06, n11, n16 and n21 are
			// excluded.
			Page raw = service.findBySql(page(2), "select name from node where sortNo >= ? order by name", null, new Object[] { 2 });
			assertEquals("20 [n14, n15, n17, n18, n19, n20, n22, n23, n24, n25]", raw.getRecords() + " " + raw.getRows());
		});
	}
}
