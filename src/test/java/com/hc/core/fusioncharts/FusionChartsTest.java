/*
 * Checks the XML that FusionCharts builds for single-series, multi-series and combination charts
 * by comparing whole marshalled strings. One fixture sets most options and two trend lines; the
 * expected head shows booleans written as 0 or 1, defaults that appear without being set
 * (rotateYAxisName, thousandSeparator, baseFont, baseFontSize, formatNumberScale, imageSave) and
 * no valueOnRight for a line added with false.
 */
package com.hc.core.fusioncharts;

import static org.junit.Assert.assertEquals;

import org.junit.Test;

public class FusionChartsTest {

	private static FusionCharts chart() {
		FusionCharts charts = new FusionCharts();
		charts.setCaption("销售");
		charts.setXAxisName("月");
		charts.setYAxisName("元");
		charts.setNumberPrefix("$");
		charts.setDecimalPrecision("2");
		charts.setClickURL("detail.jsp");
		charts.setImageSaveURL("save.jsp");
		charts.setShowValues(false);
		charts.setCategories(new String[] { "Jan", "Feb" });
		// Two rows of data, one per series; the single-series chart uses only the first row, as
		// its expected sets show.
		charts.setData(new double[][] { { 1, 2.5 }, { 3, 4 } });
		charts.addLine("2", "target", true);
		charts.addLine("3", "top", false);
		return charts;
	}

	private static final String HEAD = "<?xml version=\"1.0\" encoding=\"UTF-8\" standalone=\"yes\"?><chart caption=\"销售\" xAxisName=\"月\" yAxisName=\"元\""
			+ " rotateYAxisName=\"0\" numberPrefix=\"$\" decimalPrecision=\"2\" thousandSeparator=\",\" clickURL=\"detail.jsp\""
			+ " baseFont=\"宋体\" baseFontSize=\"12\" formatNumberScale=\"0\" imageSave=\"1\" imageSaveURL=\"save.jsp\" showValues=\"0\">"
			+ "<trendLines><line startValue=\"2\" displayValue=\"target\" color=\"009933\" valueOnRight=\"1\"/>"
			+ "<line startValue=\"3\" displayValue=\"top\" color=\"009933\"/></trendLines>";

	@Test
	public void writesSingleMultiAndCombinationCharts() throws Exception {
		FusionCharts charts = chart();
		// One pattern with {category} and {value} filled in per point; JAXB escapes each & as
		// &amp; in the attribute.
		charts.setLinks(new String[] { "go?c={category}&v={value}" });
		assertEquals(HEAD + "<set label=\"Jan\" value=\"1.0\" link=\"go?c=Jan&amp;v=1.0\"/>"
				+ "<set label=\"Feb\" value=\"2.5\" link=\"go?c=Feb&amp;v=2.5\"/></chart>", charts.getSingleSeriesChart());
		charts.setSeries(new String[] { "A", "B" });
		// One pattern per series, matched by index: series B takes the second pattern, so its
		// links carry values, not categories.
		charts.setLinks(new String[] { "a?s={series}&c={category}", "b?s={series}&v={value}" });
		String datasets = "<categories><category label=\"Jan\"/><category label=\"Feb\"/></categories>"
				+ "<dataset seriesName=\"A\"%s><set value=\"1.0\" link=\"a?s=A&amp;c=Jan\"/><set value=\"2.5\" link=\"a?s=A&amp;c=Feb\"/></dataset>"
				+ "<dataset seriesName=\"B\"%s><set value=\"3.0\" link=\"b?s=B&amp;v=3.0\"/><set value=\"4.0\" link=\"b?s=B&amp;v=4.0\"/></dataset></chart>";
		// The %s slots hold each dataset's renderAs attribute, empty here since no renders are
		// set.
		assertEquals(HEAD + String.format(datasets, "", ""), charts.getMultiSeriesChart());
		// The blank render for series B gives it no renderAs attribute, as the expected XML shows.
		charts.setDatasetRenders(new String[] { "Line", " " });
		assertEquals(HEAD + String.format(datasets, " renderAs=\"Line\"", ""), charts.getCombinationChart());
	}

	@Test
	public void unsetAttributesAndOptionsAreLeftOut() throws Exception {
		FusionCharts charts = new FusionCharts();
		charts.setImageSave(false);
		charts.setFormatNumberScale(true);
		charts.setCategories(new String[] { "X" });
		charts.setData(new double[][] { { 5 } });
		// With nothing else set only the defaults remain: imageSave false and formatNumberScale
		// true both drop their attributes, and with no links the set has no link attribute.
		assertEquals("<?xml version=\"1.0\" encoding=\"UTF-8\" standalone=\"yes\"?><chart rotateYAxisName=\"0\" thousandSeparator=\",\""
				+ " baseFont=\"宋体\" baseFontSize=\"12\"><set label=\"X\" value=\"5.0\"/></chart>", charts.getSingleSeriesChart());
	}
}
