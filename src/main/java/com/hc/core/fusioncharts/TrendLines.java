/*
 * Gathers trend lines in the order added; JAXB writes each one as a line element inside the
 * chart's trendLines element.
 */
package com.hc.core.fusioncharts;

import java.util.ArrayList;
import java.util.List;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlElement;

@XmlAccessorType(XmlAccessType.FIELD)
public class TrendLines {
	@XmlElement(name = "line")
	private List<Line> lines = new ArrayList<Line>();

	public void addLine(Line line) {
		lines.add(line);
	}
}
