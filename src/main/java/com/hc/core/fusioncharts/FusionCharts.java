/*
 * Builds FusionCharts XML strings from labels, series names, a value matrix, links and trend lines
 * held in fields. Callers set the fields, may call addLine any number of times, and then call one
 * of the three chart getters. Each getter creates a fresh chart object, copies the shared settings
 * through initChart, fills it with set, category or dataset elements built from the fields, and
 * marshals it with JaxbUtils. Rows of data are series and columns line up with categories, so each
 * category label must have a column in every row used. Trend lines accumulate in one shared
 * TrendLines object and appear in every chart built afterwards.
 */
package com.hc.core.fusioncharts;

import com.hc.core.utils.FormatUtils;
import com.hc.core.utils.JaxbUtils;

import java.util.ArrayList;
import java.util.List;

import javax.xml.bind.JAXBException;

import org.apache.commons.lang.StringUtils;

/**
 * FusionCharts对外接口类
 */
@SuppressWarnings("unused")
public class FusionCharts {
	// 图表标题
	private String caption;
	// X轴标题
	private String xAxisName;
	// Y轴标题
	private String yAxisName;
	// 值前缀
	private String numberPrefix;
	// 值精度
	private String decimalPrecision;
	// 千位分割符
	private String thousandSeparator = ",";
	// 值格式化
	private boolean formatNumberScale = false;
	// 图像保存
	private boolean imageSave = true;
	// 图像保存URL
	private String imageSaveURL;
	// 显示图标值
	private boolean showValues = true;
	// 超链接
	private String clickURL;
	// 点击块超链接
	private String[] links;
	// 所有节点信息
	private String[] categories;
	// 二维图表系列信息
	private String[] series;
	// 图表点值，第一维表示系列，第二维表示取值
	private double[][] data;
	// 多序列Type
	private String[] datasetRenders;
	// 参考线
	private TrendLines trendLines;
	// 基本字体
	private String baseFont;
	// 基本字体大小
	private String baseFontSize;

	/**
	 * 初始化图表相关属性值
	 */
	private void initChart(Chart chart) {
		chart.setCaption(caption);
		chart.setXAxisName(xAxisName);
		chart.setYAxisName(yAxisName);
		chart.setRotateYAxisName("0");
		chart.setNumberPrefix(numberPrefix);
		chart.setDecimalPrecision(decimalPrecision);
		chart.setThousandSeparator(thousandSeparator);
		chart.setClickURL(clickURL);
		// Base font and size are fixed values written on every chart.
		chart.setBaseFont("宋体");
		chart.setBaseFontSize("12");
		// 关闭值格式化
		if (!formatNumberScale) {
			chart.setFormatNumberScale("0");
		}
		// 开启图像导出
		if (imageSave) {
			chart.setImageSave("1");
			chart.setImageSaveURL(imageSaveURL);
		}
		// 隐藏图表值
		if (!showValues) {
			chart.setShowValues("0");
		}
		// 设置参考线
		chart.setTrendLines(trendLines);
	}

	/**
	 * 添加参考线
	 */
	public void addLine(String startValue, String displayValue,
			boolean valueOnRight) {
		// Created on the first call only, so later calls append to the same list of lines.
		if (trendLines == null) {
			trendLines = new TrendLines();
		}
		Line line = new Line();
		line.setStartValue(startValue);
		line.setDisplayValue(displayValue);
		line.setColor("009933");
		// When false the attribute is left unset rather than written as "0".
		if (valueOnRight) {
			line.setValueOnRight("1");
		}
		trendLines.addLine(line);
	}

	/**
	 * 单数据序列
	 */
	public String getSingleSeriesChart() throws JAXBException {
		// Uses only row 0 of data; series is not required, but when it is set getParam adds
		// series[0] to each link.
		SingleSeriesChart singleSeriesChart = new SingleSeriesChart();
		initChart(singleSeriesChart);
		singleSeriesChart.setSets(getSetElements());
		return JaxbUtils.marshall(singleSeriesChart);
	}

	/**
	 * 多数据系列
	 */
	public String getMultiSeriesChart() throws JAXBException {
		MultiSeriesChart multiSeriesChart = new MultiSeriesChart();
		initChart(multiSeriesChart);
		// Needs series and data set, with data holding at least series.length rows.
		multiSeriesChart.setCategories(getCategoriesElement());
		multiSeriesChart.setDatasets(getDatasetElements());
		return JaxbUtils.marshall(multiSeriesChart);
	}

	public String getCombinationChart() throws JAXBException {
		CombinationChart combinationChart = new CombinationChart();
		initChart(combinationChart);
		combinationChart.setCategories(getCategoriesElement());
		List<Dataset> datasets = getDatasetElements();
		// Renders are matched to datasets by index, so datasetRenders needs at least one entry per
		// series; a blank entry leaves that dataset's render type unset.
		if (datasetRenders != null) {
			for (int i = 0; i < datasets.size(); i++) {
				Dataset dataset = datasets.get(i);
				if (StringUtils.isNotBlank(datasetRenders[i]))
					dataset.setRenderAs(datasetRenders[i]);
			}
		}
		combinationChart.setDatasets(datasets);
		return JaxbUtils.marshall(combinationChart);
	}

	/**
	 * Loops over data[0], so categories needs at least data[0].length entries.
	 */
	private List<Set> getSetElements() {
		List<Set> elements = new ArrayList<Set>();
		for (int i = 0; i < data[0].length; i++) {
			Set set = new Set();
			set.setLabel(categories[i]);
			set.setValue(String.valueOf(data[0][i]));
			// Called even when links is null; getLink then returns null and the set carries no
			// link.
			set.setLink(getLink(0, i));
			elements.add(set);
		}
		return elements;
	}

	private Categories getCategoriesElement() {
		Categories element = new Categories();
		for (String label : categories) {
			Category category = new Category();
			category.setLabel(label);
			element.addCategory(category);
		}
		return element;
	}

	private List<Dataset> getDatasetElements() {
		List<Dataset> elements = new ArrayList<Dataset>();
		for (int i = 0; i < series.length; i++) {
			Dataset dataset = new Dataset();
			dataset.setSeriesName(series[i]);
			for (int j = 0; j < data[i].length; j++) {
				Set set = new Set();
				set.setValue(String.valueOf(data[i][j]));
				// The null check skips building the parameter string when no link template is
				// configured.
				if (links != null)
					set.setLink(getLink(i, j));
				dataset.addSet(set);
			}
			elements.add(dataset);
		}
		return elements;
	}

	private String getLink(int i, int j) {
		String link = null;
		if (links != null) {
			// A single template is shared by all series; otherwise links is indexed by series, so
			// it needs at least one entry per series.
			if (links.length == 1)
				link = links[0];
			else
				link = links[i];
			String param = getParam(i, j);
			// The template and the parameter string for this point are handed to
			// FormatUtils.format to produce the final link.
			link = FormatUtils.format(link, param);
		}
		return link;
	}

	private String getParam(int i, int j) {
		// 生成链接格式化参数：{"category":"...","value":"...","series":"..."} 格式
		StringBuffer param = new StringBuffer("{");
		param.append("\"category\":").append("\"").append(categories[j])
				.append("\"");
		param.append(",\"value\":").append("\"").append(data[i][j]).append("\"");
		// Without series names, as in many single-series charts, the series key is omitted.
		if (series != null)
			param.append(",\"series\":").append("\"").append(series[i])
					.append("\"");
		param.append("}");
		return param.toString();
	}

	public String getCaption() {
		return caption;
	}

	public void setCaption(String caption) {
		this.caption = caption;
	}

	public String getXAxisName() {
		return xAxisName;
	}

	public void setXAxisName(String xAxisName) {
		this.xAxisName = xAxisName;
	}

	public String getYAxisName() {
		return yAxisName;
	}

	public void setYAxisName(String yAxisName) {
		this.yAxisName = yAxisName;
	}

	public String getNumberPrefix() {
		return numberPrefix;
	}

	public void setNumberPrefix(String numberPrefix) {
		this.numberPrefix = numberPrefix;
	}

	public String getDecimalPrecision() {
		return decimalPrecision;
	}

	public void setDecimalPrecision(String decimalPrecision) {
		this.decimalPrecision = decimalPrecision;
	}

	public String getThousandSeparator() {
		return thousandSeparator;
	}

	public void setThousandSeparator(String thousandSeparator) {
		this.thousandSeparator = thousandSeparator;
	}

	public boolean isFormatNumberScale() {
		return formatNumberScale;
	}

	public void setFormatNumberScale(boolean formatNumberScale) {
		this.formatNumberScale = formatNumberScale;
	}

	public boolean isImageSave() {
		return imageSave;
	}

	public void setImageSave(boolean imageSave) {
		this.imageSave = imageSave;
	}

	public String getImageSaveURL() {
		return imageSaveURL;
	}

	public void setImageSaveURL(String imageSaveURL) {
		this.imageSaveURL = imageSaveURL;
	}

	public boolean isShowValues() {
		return showValues;
	}

	public void setShowValues(boolean showValues) {
		this.showValues = showValues;
	}

	public String getClickURL() {
		return clickURL;
	}

	/*
	 * 图表点击超链接
	 */
	public void setClickURL(String clickURL) {
		this.clickURL = clickURL;
	}

	/*
	 * 点击块超链接 例子：
	 * 所有系列统一超链接：links= "http://www.site.example/category={category}&value={value}"
	 * 不同系列有不同的超链接：links={ "http://www.site.example/category={series}", //第一系列
	 * "http://www.other.example/series={series}", //第二系列
	 * "http://more.example/series={series}" //第三系列
	 * }
	 */
	public void setLinks(String[] links) {
		this.links = links;
	}

	public String[] getLinks() {
		return links;
	}

	public String[] getCategories() {
		return categories;
	}

	public void setCategories(String[] categories) {
		this.categories = categories;
	}

	public String[] getSeries() {
		return series;
	}

	public void setSeries(String[] series) {
		this.series = series;
	}

	public double[][] getData() {
		return data;
	}

	public void setData(double[][] data) {
		this.data = data;
	}

	public String[] getDatasetRenders() {
		return datasetRenders;
	}

	public void setDatasetRenders(String[] datasetRenders) {
		this.datasetRenders = datasetRenders;
	}
}
