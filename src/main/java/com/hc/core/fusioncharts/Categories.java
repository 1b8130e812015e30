/*
 * Keeps a multi-series chart's category labels in the order added; JAXB writes them as a
 * categories element holding one category element each.
 */
package com.hc.core.fusioncharts;

import java.util.ArrayList;
import java.util.List;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlElement;

/**
 * The category labels of a multi-series chart.
 */
@XmlAccessorType(XmlAccessType.FIELD)
public class Categories {
	@XmlElement(name = "category")
	private List<Category> categories = new ArrayList<Category>();

	public void addCategory(Category category) {
		categories.add(category);
	}
}
