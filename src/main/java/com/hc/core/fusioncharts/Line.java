/*
 * Holds one trend line, written by JAXB as a line element with the four strings set here as
 * attributes; any left null is omitted, as the chart test expects of a line without valueOnRight.
 */
package com.hc.core.fusioncharts;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlAttribute;

/**
 * A trend line across the chart at startValue.
 */
@XmlAccessorType(XmlAccessType.FIELD)
public class Line {
	@XmlAttribute
	private String startValue;
	@XmlAttribute
	private String displayValue;
	@XmlAttribute
	private String color;
	@XmlAttribute
	private String valueOnRight;

	public void setStartValue(String startValue) {
		this.startValue = startValue;
	}

	public void setDisplayValue(String displayValue) {
		this.displayValue = displayValue;
	}

	public void setColor(String color) {
		this.color = color;
	}

	public void setValueOnRight(String valueOnRight) {
		this.valueOnRight = valueOnRight;
	}
}
