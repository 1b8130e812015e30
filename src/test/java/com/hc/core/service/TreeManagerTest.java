/*
 * Checks how TreeManager renumbers treeIds into dotted five-digit paths that follow sibling order,
 * and how it moves a node up or down among its siblings. The fixture gives each node its own name
 * as a starting treeId. tree() reads every Treeable ordered by treeId in its own transaction, and
 * because a child's path extends its parent's, the output lists each subtree straight after its
 * root. node() reloads a node through the manager's session, so it is called inside a transaction.
 */
package com.hc.core.service;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import com.hc.core.Node;
import com.hc.core.TestSupport;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.hibernate.SessionFactory;
import org.junit.Before;
import org.junit.Test;

public class TreeManagerTest {
	private SessionFactory sf;
	private TreeManager manager;
	private Map<String, Long> ids = new HashMap<String, Long>();

	/** Roots B (sortNo 1) and A (2); A has A1 (3), A2 (1), A3 (2); A1 has A1a. */
	@Before
	public void saveTree() throws Exception {
		sf = TestSupport.sessionFactory(true);
		manager = TestSupport.context(sf).getBean(TreeManager.class);
		TestSupport.tx(sf, s -> {
			Node a = new Node("A", 2, null);
			Node a1 = new Node("A1", 3, a);
			for (Node node : new Node[] { new Node("B", 1, null), a, a1, new Node("A2", 1, a),
					new Node("A3", 2, a), new Node("A1a", 1, a1) }) {
				node.setTreeId(node.getName());
				ids.put(node.getName(), (Long) s.save(node));
			}
		});
	}

	private String tree() throws Exception {
		List<String> nodes = new ArrayList<String>();
		TestSupport.tx(sf, s -> {
			for (Object node : s.createQuery("from com.hc.core.entity.Treeable order by treeId").list()) {
				nodes.add(((Node) node).getName() + "=" + ((Node) node).getTreeId());
			}
		});
		return String.join(" ", nodes);
	}

	private Node node(String name) {
		// ids maps each name to the id returned by the fixture's save.
		return (Node) manager.treeService.getSession().get(Node.class, ids.get(name));
	}

	@Test
	public void reordersAndMovesATree() throws Exception {
		TestSupport.tx(sf, s -> manager.saveReorderTree(Node.class, "sortNo"));
		// Roots B (sortNo 1) and A (2) become 00001 and 00002, A's children by sortNo become A2,
		// A3, A1, and A1a takes A1's path as its prefix.
		assertEquals("B=00001 A=00002 A2=00002.00001 A3=00002.00002 A1=00002.00003 A1a=00002.00003.00001", tree());
		// Reordering only A's subtree by name puts A1, A2, A3 in sequence and leaves B unchanged.
		TestSupport.tx(sf, s -> manager.saveReorderTree(Node.class, ids.get("A"), "name"));
		assertEquals("B=00001 A=00002 A1=00002.00001 A1a=00002.00001.00001 A2=00002.00002 A3=00002.00003", tree());
		// Moving A1 down swaps it with its next sibling A2, and A1a follows its parent's new path.
		TestSupport.tx(sf, s -> manager.moveDownNode(node("A1")));
		assertEquals("B=00001 A=00002 A2=00002.00001 A1=00002.00002 A1a=00002.00002.00001 A3=00002.00003", tree());
		TestSupport.tx(sf, s -> manager.moveUpNode((Class) Node.class, ids.get("A3")));
		assertEquals("B=00001 A=00002 A2=00002.00001 A3=00002.00002 A1=00002.00003 A1a=00002.00003.00001", tree());
		// With no sort property the current treeId order is kept, so the numbering is unchanged.
		TestSupport.tx(sf, s -> manager.saveReorderTree(Node.class));
		assertEquals("B=00001 A=00002 A2=00002.00001 A3=00002.00002 A1=00002.00003 A1a=00002.00003.00001", tree());
		TestSupport.tx(sf, s -> {
			List<String> names = new ArrayList<String>();
			for (Object node : manager.findWithChildren((Class) Node.class, ids.get("A1"))) {
				names.add(((Node) node).getName());
			}
			assertEquals("[A1, A1a]", names.toString());
			assertEquals("A2", ((Node) manager.findPrevNode(node("A3"), "")).getName());
			assertEquals("A1", ((Node) manager.findNextNode(node("A3"), null)).getName());
		});
		// The extra condition limits the swap to roots, so B's sortNo 1 and A's 2 are exchanged,
		// as the two separate reads confirm.
		TestSupport.tx(sf, s -> manager.simpleMoveDown(Node.class, "sortNo", " and t.parent is null", ids.get("B")));
		TestSupport.tx(sf, s -> assertEquals(2, node("B").getSortNo().intValue()));
		TestSupport.tx(sf, s -> assertEquals(1, node("A").getSortNo().intValue()));
	}

	@Test
	public void gapModeMovesTheSmallerNodeIntoTheGapAfterTheLarger() throws Exception {
		// With an increase of 10, siblings are numbered 10, 20, 30 rather than 1, 2, 3.
		manager.setTreeIdIncrease(10);
		TestSupport.tx(sf, s -> manager.saveReorderTree(Node.class, "name"));
		assertEquals("A=00010 A1=00010.00010 A1a=00010.00010.00010 A2=00010.00020 A3=00010.00030 B=00020", tree());
		// Moving A3 (30) up moves the smaller A2 behind it, and since A3 has no later sibling A2
		// gets 30 + 10 = 40.
		TestSupport.tx(sf, s -> manager.moveUpNode(node("A3")));
		assertEquals("A=00010 A1=00010.00010 A1a=00010.00010.00010 A3=00010.00030 A2=00010.00040 B=00020", tree());
		// A1 (10) moves behind A3 (30), halfway to the following sibling A2 (40), which gives 35.
		TestSupport.tx(sf, s -> manager.moveDownNode((Class) Node.class, ids.get("A1")));
		assertEquals("A=00010 A3=00010.00030 A1=00010.00035 A1a=00010.00035.00010 A2=00010.00040 B=00020", tree());
		// The condition skips A1 (35), so A3's next sibling is A2 (40), and A3 goes behind it at
		// 40 + 10 = 50.
		TestSupport.tx(sf, s -> manager.moveDownNode(node("A3"), "name <> 'A1'"));
		assertEquals("A=00010 A1=00010.00035 A1a=00010.00035.00010 A2=00010.00040 A3=00010.00050 B=00020", tree());
	}

	@Test
	public void theEndsOfASiblingListStayInPlace() throws Exception {
		TestSupport.tx(sf, s -> manager.saveReorderTree(Node.class, "sortNo"));
		String sorted = tree();
		TestSupport.tx(sf, s -> {
			manager.moveUpNode(node("B"));
			manager.moveDownNode(node("A"));
			manager.moveUpNode(node("A2"));
			manager.moveDownNode(node("A1"));
			manager.simpleMoveUp(Node.class, "sortNo", "", ids.get("A2"));
			manager.simpleMoveDown(Node.class, "sortNo", "", ids.get("A1"));
			assertNull(manager.findPrevNode(node("B"), null));
			// A1a is A1's only child, so it has no next sibling.
			assertNull(manager.findNextNode(node("A1a"), null));
		});
		assertEquals(sorted, tree());
		// A1 holds the largest sortNo, 3, and simpleMoveDown leaves it at 3.
		TestSupport.tx(sf, s -> assertEquals(3, node("A1").getSortNo().intValue()));
	}

	@Test
	public void unsetTreeIdsAndSortValuesSortFirst() throws Exception {
		TestSupport.tx(sf, s -> {
			node("A2").setTreeId(null);
			node("A3").setSortNo(null);
		});
		// A2's null treeId sorts first, so A's children become A2, A1, A3, while the roots keep
		// their name order A, B.
		TestSupport.tx(sf, s -> manager.saveReorderTree(Node.class));
		assertEquals("A=00001 A2=00001.00001 A1=00001.00002 A1a=00001.00002.00001 A3=00001.00003 B=00002", tree());
		TestSupport.tx(sf, s -> manager.saveReorderTree(Node.class, "sortNo"));
		// A3's null sortNo sorts before A2 (1) and A1 (3).
		assertEquals("B=00001 A=00002 A3=00002.00001 A2=00002.00002 A1=00002.00003 A1a=00002.00003.00001", tree());
	}
}
