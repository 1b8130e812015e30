/*
 * Holds one category label, written by JAXB as the label attribute of a category element; a null
 * label is left out.
 */
package com.hc.core.fusioncharts;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlAttribute;

@XmlAccessorType(XmlAccessType.FIELD)
public class Category {
	@XmlAttribute
	private String label;

	public void setLabel(String label) {
		this.label = label;
	}
}
