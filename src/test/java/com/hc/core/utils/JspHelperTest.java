/*
 * Checks the static JSP helpers that build select and option HTML, indent tree levels, escape text
 * for output, and convert loose values into numbers and dates with fallbacks. Each assertion calls
 * one helper on a small input and compares the exact string or value returned.
 */
package com.hc.core.utils;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.junit.Test;

public class JspHelperTest {

	@Test
	public void buildsHtmlAndConvertsValues() {
		// The arguments give the name, extra attributes, first and last option, and selected
		// value, so options 1 to 2 are built with 2 marked selected.
		assertEquals("<select name=\"y\" onchange=\"go()\"><option value=\"1\">1</option><option value=\"2\" selected>2</option></select>",
				JspHelper.getSelectArea("y", "onchange=\"go()\"", 1, 2, 2));
		// A selected value of 5 falls outside 1 to 1, so no option is marked.
		assertEquals("<select name=\"y\"><option value=\"1\">1</option></select>", JspHelper.getSelectArea("y", "", 1, 1, 5));
		String options = "<option value=\"1\">A</option>\n<option value=\"2\" selected>B</option>\n";
		assertEquals(options, JspHelper.getOptionString(new String[] { "A", "B" }, new String[] { "1", "2" }, "2"));
		// The comma-separated form gives the same options as the arrays.
		assertEquals(options, JspHelper.getOptionString("A,B", "1,2", "2"));
		assertEquals("", JspHelper.getOptionString(new String[0], new String[0], "2"));
		assertEquals("B", JspHelper.getOptionName(new String[] { "A", "B" }, new String[] { "1", "2" }, "2"));
		assertEquals("", JspHelper.getOptionName(new String[] { "A" }, new String[] { "1" }, "9"));
		// Three levels in 1.2.3 give two spacers, because the first level adds none.
		assertEquals("-|-|", JspHelper.getLevelStr("1.2.3", "-|"));
		// Markup characters become entities, spaces become &nbsp; and a newline becomes <br/>.
		assertEquals("&lt;a&nbsp;href=&quot;x&quot;&gt;&amp;<br/>&nbsp;b", JspHelper.FormatOutPutString("<a href=\"x\">&\n b"));
		assertEquals("", JspHelper.getString(null));
		assertEquals(1.5, JspHelper.getDouble("1.5"), 0);
		assertEquals(0, JspHelper.getDouble(Double.MIN_VALUE), 0);
		assertEquals("2024-01-02", JspHelper.getDate("2024-01-02").toString());
		assertNull(JspHelper.getDate(""));
		assertEquals(0, JspHelper.getInteger(Integer.MIN_VALUE));
		assertEquals("7 0 7 2.5", JspHelper.getInteger("7") + " " + JspHelper.getLong(null) + " " + JspHelper.getLong(7L) + " " + JspHelper.getFloat("2.5"));
	}

	@Test
	public void levelStringAddsOneSpacerBelowTheFirstLevel() {
		assertEquals("", JspHelper.getLevelStr("", "-"));
		assertEquals("", JspHelper.getLevelStr("1", "-"));
		// A null spacer gives &nbsp;&nbsp; for the one level below the first.
		assertEquals("&nbsp;&nbsp;", JspHelper.getLevelStr("1.2", null));
	}

	@Test
	public void selectedOptionIgnoresCaseButNeverAnEmptyValue() {
		// The lower-case value a matches the selected A, so the comparison ignores case.
		assertEquals("<option value=\"a\" selected>A</option>\n", JspHelper.getOptionSelectedString("A", "a", "A"));
		// An empty value is not marked selected, even when it equals the selected value.
		assertEquals("<option value=\"\">None</option>\n", JspHelper.getOptionSelectedString("None", "", ""));
		assertEquals("<option value=\"b\">B</option>\n", JspHelper.getOptionSelectedString("B", "b", "a"));
	}

	/**
	 * The keys match the field names passed to sumTreeData: id, parent id, then the columns to
	 * total.
	 */
	private static Map<String, Object> row(Object id, Object parent, double amount, double count) {
		Map<String, Object> row = new HashMap<String, Object>();
		row.put("id", id);
		row.put("pid", parent);
		row.put("amount", amount);
		row.put("count", count);
		return row;
	}

	@Test
	public void sumTreeDataTotalsTheRootsChildrenIntoTheRoot() {
		List<Map> rows = new ArrayList<Map>();
		rows.add(row(1, null, 0, 0));
		rows.add(row(2, 1, 10, 1));
		rows.add(row(3, 1, 5, 2));
		rows.add(row(4, 2, 7, 3));
		assertEquals(rows, JspHelper.sumTreeData(rows, new String[] { "id", "pid", "amount", "count" }));
		// The root totals its direct children, 10 + 5 = 15 and 1 + 2 = 3; row 4 under row 2 is not
		// added, or the amount would be 22.
		assertEquals("15.0 3.0", rows.get(0).get("amount") + " " + rows.get(0).get("count"));
		// Row 2 stays at 10 rather than 17, so only the root gets totals.
		assertEquals(10.0, rows.get(1).get("amount"));
		rows = new ArrayList<Map>();
		rows.add(row(2, 1, 10, 1));
		rows.add(row(1, null, 0, 0));
		JspHelper.sumTreeData(rows, new String[] { "id", "pid", "amount" });
		// The root is found even when it comes after its child, and it collects the child's 10.
		assertEquals(10.0, rows.get(1).get("amount"));
		assertEquals(0, JspHelper.sumTreeData(new ArrayList<Map>(), new String[] { "id", "pid", "amount" }).size());
	}
}
