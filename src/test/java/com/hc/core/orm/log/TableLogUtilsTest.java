/*
 * Builds change logs for a Node from the Hibernate property state arrays and checks which
 * properties appear, with their old and new values, for insert, update and delete. It also checks
 * the XML round trip of a log and the shortening of long string values. The last test shows that a
 * Spring-refreshed InitTableConfigBean places the map from its config service into TableLogUtils'
 * static config map. The metadata is loaded once for the class, and state() turns a Node into
 * values in the same order as getPropertyNames().
 */
package com.hc.core.orm.log;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;

import com.hc.core.Node;
import com.hc.core.TestSupport;

import java.util.Collections;
import java.util.Map;

import org.hibernate.EntityMode;
import org.hibernate.metadata.ClassMetadata;
import org.junit.BeforeClass;
import org.junit.Test;
import org.springframework.context.annotation.AnnotationConfigApplicationContext;

public class TableLogUtilsTest {
	private static ClassMetadata metadata;

	@BeforeClass
	public static void mapping() throws Exception {
		metadata = TestSupport.sessionFactory(true).getClassMetadata(Node.class);
	}

	/**
	 * The child gets id 7 and a parent with id 3, and the logs show the parent property as 3, the
	 * parent's id.
	 */
	private static Node child(String name) {
		Node parent = new Node("parent", 1, null);
		parent.setId(3L);
		Node node = new Node(name, 2, parent);
		node.setId(7L);
		return node;
	}

	private static Object[] state(Node node) {
		return metadata.getPropertyValues(node, EntityMode.POJO);
	}

	private static String text(TableLog log) {
		StringBuilder text = new StringBuilder(log.getEntityName() + " " + log.getChangeType());
		for (TableLog.PropertyLog p : log.getPropertyLogs()) {
			text.append(" ").append(p.getPropertyName()).append(":").append(p.getOldValue()).append(">").append(p.getNewValue());
		}
		return text.toString();
	}

	@Test
	public void logsInsertUpdateAndDeleteAndReadsThemBackFromXml() {
		Node node = child("a");
		String[] names = metadata.getPropertyNames();
		TableLog insert = TableLogUtils.makeInsertTableLog(node, 7L, state(node), names, metadata.getPropertyTypes());
		// An insert logs every property, even those that stay null such as treeId, with null as
		// the old value.
		assertEquals("com.hc.core.Node INSERT id:null>7 treeId:null>null name:null>a sortNo:null>2 isLeaf:null>true parent:null>3", text(insert));
		Node changed = child("b");
		// The new state comes before the old one, and only id plus the properties that differ are
		// logged, so here that is name a to b.
		TableLog update = TableLogUtils.makeUpdateTableLog(node, 7L, state(changed), state(node), names, metadata.getPropertyTypes());
		assertEquals("com.hc.core.Node UPDATE id:7>7 name:a>b", text(update));
		TableLog delete = TableLogUtils.makeDeleteTableLog(node, 7L, state(node), names, metadata.getPropertyTypes());
		assertEquals("com.hc.core.Node DELETE id:7>null treeId:null>null name:a>null sortNo:2>null isLeaf:true>null parent:3>null", text(delete));
		String xml = TableLogUtils.toXml(update);
		// The XML uses short attribute names, en for the entity, ct for the change type, and pn,
		// ov and nv for each property's name, old value and new value, and fromXml reads them back
		// into the same log.
		assertEquals("<el en=\"com.hc.core.Node\" ct=\"UPDATE\"><pls><pl pn=\"id\" ov=\"7\" nv=\"7\"/><pl pn=\"name\" ov=\"a\" nv=\"b\"/></pls></el>", xml);
		assertEquals(text(update), text(TableLogUtils.fromXml(xml)));
	}

	@Test
	public void longStringsAreShortenedAndAChangeAfterTheCutStillShows() {
		// 61 characters, longer than the 50 that the logs keep.
		String longName = "0123456789012345678901234567890123456789012345678901234567890";
		String[] names = metadata.getPropertyNames();
		Node node = child(longName);
		TableLog update = TableLogUtils.makeUpdateTableLog(node, 7L, state(child(longName + "x")), state(node), names, metadata.getPropertyTypes());
		// Each value is cut to its first 50 characters and followed by its length and hashCode, so
		// the 61- and 62-character names still differ even though their prefixes are the same.
		assertEquals("com.hc.core.Node UPDATE id:7>7 name:" + longName.substring(0, 50) + "... length=61 hashCode=" + longName.hashCode()
				+ ">" + longName.substring(0, 50) + "... length=62 hashCode=" + (longName + "x").hashCode(), text(update));
		TableLog same = TableLogUtils.makeUpdateTableLog(node, 7L, state(child(longName)), state(node), names, metadata.getPropertyTypes());
		// Equal long strings produce no name entry, which leaves only id.
		assertEquals("com.hc.core.Node UPDATE id:7>7", text(same));
	}

	@Test
	public void initTableConfigBeanLoadsTheConfigAtStartUp() {
		Map<String, TableLogConfig> config = Collections.singletonMap("node", (TableLogConfig) new TableLogConfig() {});
		AnnotationConfigApplicationContext context = new AnnotationConfigApplicationContext();
		// The config service is a lambda returning the prepared map, and refresh() triggers the
		// bean's start-up loading.
		context.registerBean(InitTableConfigBean.class, bean -> bean.getPropertyValues()
				.add("tableConfigService", (ITableConfigService) () -> config));
		context.refresh();
		// assertSame shows that the very map the service returned is stored, and this static state
		// persists for any later test.
		assertSame(config, TableLogUtils.getTableConfigMap());
	}
}
