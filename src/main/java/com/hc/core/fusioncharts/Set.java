/*
 * Holds one point of a chart, written as a set element; in the chart test a dataset's sets carry
 * only value and link, so label stays null there and is omitted.
 */
package com.hc.core.fusioncharts;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlAttribute;

/**
 * One point of a chart.
 */
@XmlAccessorType(XmlAccessType.FIELD)
public class Set {
	@XmlAttribute
	private String label;
	@XmlAttribute
	private String value;
	@XmlAttribute
	private String link;

	public void setLabel(String label) {
		this.label = label;
	}

	public void setValue(String value) {
		this.value = value;
	}

	public void setLink(String link) {
		this.link = link;
	}
}
