/*
 * Holds one series of a multi-series or combination chart. JAXB writes it as a dataset element
 * with seriesName and, when set, renderAs attributes, then a set element for each point in the
 * order added.
 */
package com.hc.core.fusioncharts;

import java.util.ArrayList;
import java.util.List;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlAttribute;
import javax.xml.bind.annotation.XmlElement;

/**
 * One series of a multi-series chart.
 */
@XmlAccessorType(XmlAccessType.FIELD)
public class Dataset {
	@XmlAttribute
	private String seriesName;
	@XmlAttribute
	private String renderAs;
	@XmlElement(name = "set")
	private List<Set> sets = new ArrayList<Set>();

	public void setSeriesName(String seriesName) {
		this.seriesName = seriesName;
	}

	public void setRenderAs(String renderAs) {
		this.renderAs = renderAs;
	}

	public void addSet(Set set) {
		sets.add(set);
	}
}
