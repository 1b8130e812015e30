package com.hc.core.fusioncharts;

import java.util.List;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlElement;
import javax.xml.bind.annotation.XmlRootElement;

/**
 * A chart of one series: a set element a point.
 */
@XmlRootElement(name = "chart")
@XmlAccessorType(XmlAccessType.FIELD)
public class SingleSeriesChart extends Chart {
	@XmlElement(name = "set")
	private List<Set> sets;

	public void setSets(List<Set> sets) {
		this.sets = sets;
	}
}
