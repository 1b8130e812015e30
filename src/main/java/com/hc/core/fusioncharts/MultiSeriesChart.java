/*
 * Is the root chart element for several series: JAXB writes the inherited attributes and trend
 * lines, then categories, then one dataset element for each Dataset in list order.
 */
package com.hc.core.fusioncharts;

import java.util.List;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlElement;
import javax.xml.bind.annotation.XmlRootElement;

/**
 * A chart of several series: the categories, then a dataset element a series.
 */
@XmlRootElement(name = "chart")
@XmlAccessorType(XmlAccessType.FIELD)
public class MultiSeriesChart extends Chart {
	@XmlElement
	private Categories categories;
	/**
	 * A null list writes no dataset elements; an empty list writes none either.
	 */
	@XmlElement(name = "dataset")
	private List<Dataset> datasets;

	public void setCategories(Categories categories) {
		this.categories = categories;
	}

	public void setDatasets(List<Dataset> datasets) {
		this.datasets = datasets;
	}
}
