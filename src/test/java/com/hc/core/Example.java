/*
 * Each database step runs in its own TestSupport.tx transaction, so each later step reads what the
 * earlier ones committed. The tree is saved, renumbered from sortNo, then one node is moved before
 * printing and export; the chart and money output need no database.
 */
package com.hc.core;

import com.hc.core.export.pdf.PdfExporter;
import com.hc.core.fusioncharts.FusionCharts;
import com.hc.core.orm.hibernate.EntityService;
import com.hc.core.service.TreeManager;
import com.hc.core.utils.MathHelper;

import org.hibernate.SessionFactory;

/**
 * A short example for callers: a Spring context over an in-memory HSQLDB SessionFactory, a small
 * tree reordered and moved with TreeManager, exported to target/nodes.pdf, a chart's XML and an
 * amount in Chinese upper-case money.
 */
public class Example {

	public static void main(String[] args) throws Exception {
		// true runs the getId.sql script on the new database before the factory is built.
		SessionFactory sf = TestSupport.sessionFactory(true);
		TreeManager trees = TestSupport.context(sf).getBean(TreeManager.class);
		EntityService<Node, Long> nodes = new EntityService<Node, Long>();
		nodes.initDao(sf, Node.class);
		TestSupport.tx(sf, s -> {
			Node root = new Node("总部", 1, null);
			// The Node constructor has already cleared root's isLeaf flag, since the other two
			// nodes name it as their parent.
			for (Node node : new Node[] { root, new Node("华北", 2, root), new Node("华东", 1, root) }) {
				nodes.save(node);
			}
		});
		TestSupport.tx(sf, s -> trees.saveReorderTree(Node.class, "sortNo"));
		// The lookup runs in the same transaction as the move, so the node handed to moveUpNode
		// belongs to that session.
		TestSupport.tx(sf, s -> trees.moveUpNode(nodes.findByQuery("from com.hc.core.Node where name = ?", "华北").get(0)));
		TestSupport.tx(sf, s -> {
			for (Node node : nodes.findByQuery("from com.hc.core.Node order by treeId")) {
				System.out.println(node.getTreeId() + " " + node.getName());
			}
			// The parent.name index follows the parent, as a Column index allows a nested
			// property.
			PdfExporter.export("[{\"label\":\"编号\",\"index\":\"treeId\"},{\"label\":\"名称\",\"index\":\"name\"},"
					+ "{\"label\":\"上级\",\"index\":\"parent.name\"}]", nodes, "target", "nodes.pdf",
					"from com.hc.core.Node order by treeId");
		});
		System.out.println("wrote target/nodes.pdf");
		FusionCharts chart = new FusionCharts();
		chart.setCaption("Sales");
		chart.setCategories(new String[] { "Jan", "Feb" });
		chart.setData(new double[][] { { 120, 95.5 } });
		// {category} in the pattern is filled in for each point, as in the chart test.
		chart.setLinks(new String[] { "detail.jsp?month={category}" });
		System.out.println(chart.getSingleSeriesChart());
		System.out.println(MathHelper.convertBigMoney(1005.3));
	}
}
