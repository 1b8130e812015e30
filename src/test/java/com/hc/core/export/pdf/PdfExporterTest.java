/*
 * Checks the PDF export by reading the written file back with iText, each page's text followed by
 * a line break. The first test saves a root and 1204 children, exports them ordered by sortNo and
 * expects the header and every row in order with nested parent names. The second runs the
 * exporter's main and checks its header cells.
 */
package com.hc.core.export.pdf;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.hc.core.Node;
import com.hc.core.TestSupport;
import com.hc.core.orm.hibernate.EntityService;
import com.itextpdf.text.pdf.PdfReader;
import com.itextpdf.text.pdf.parser.PdfTextExtractor;

import java.io.File;

import org.hibernate.SessionFactory;
import org.junit.Test;

public class PdfExporterTest {

	static String text(String file) throws Exception {
		PdfReader reader = new PdfReader(file);
		StringBuilder text = new StringBuilder();
		for (int page = 1; page <= reader.getNumberOfPages(); page++) {
			text.append(PdfTextExtractor.getTextFromPage(reader, page)).append("\n");
		}
		reader.close();
		return text.toString();
	}

	@Test
	public void exportsEveryRowOfTheQueryWithNestedColumns() throws Exception {
		SessionFactory sf = TestSupport.sessionFactory(true);
		EntityService<Node, Long> service = new EntityService<Node, Long>();
		service.initDao(sf, Node.class);
		TestSupport.tx(sf, s -> {
			Node root = new Node("根节点", 0, null);
			service.save(root);
			// 1204 children take the export past row 1000; the assertions check rows 1000 and 1001
			// and the last row.
			for (int i = 1; i <= 1204; i++) {
				service.save(new Node("子" + i, i, root));
			}
		});
		String colModel = "[{\"label\":\"名称\",\"index\":\"name\",\"width\":200},"
				+ "{\"label\":\"上级\",\"index\":\"parent.name\",\"align\":\"center\"},"
				+ "{\"label\":\"序号\",\"index\":\"sortNo\",\"width\":80,\"align\":\"right\"}]";
		new File("pdf").mkdirs();
		TestSupport.tx(sf, s -> assertEquals("nodes.pdf", PdfExporter.export(colModel, service, "pdf", "nodes.pdf",
				"from com.hc.core.Node order by sortNo")));
		String text = text("pdf/nodes.pdf");
		// The root has no parent, so its middle cell is empty and only one space separates its
		// name from its sortNo.
		assertTrue(text, text.startsWith("名称 上级 序号\n根节点 0\n子1 根节点 1\n子2 根节点 2\n"));
		assertTrue(text.contains("\n子1000 根节点 1000\n子1001 根节点 1001\n"));
		assertTrue(text.endsWith("\n子1204 根节点 1204\n"));
		// 1206 lines: the header, the root and 1204 children; split drops the trailing empty
		// string, so page ends must add no blank lines.
		assertEquals(1206, text.split("\n").length);
	}

	@Test
	public void mainWritesTheHeaderCells() throws Exception {
		new File("D:/temp").mkdirs();
		// main takes no arguments here and writes its own fixed file, read back below.
		PdfExporter.main(new String[0]);
		assertEquals("中文名1 中文名2 中文名3\n", text("D:/temp/text.pdf"));
	}
}
