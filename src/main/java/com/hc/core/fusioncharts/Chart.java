/*
 * Holds the attributes and trend lines that every chart type writes on its chart element. Being
 * XmlTransient, it has no element of its own: JAXB writes its fields into each subclass's chart
 * root element, ahead of the subclass's own elements, as the chart test expects with trendLines
 * before the sets. Each value is a string written as-is, so flags go in as the text the chart
 * reads, such as 0 or 1, and a null field writes no attribute.
 */
package com.hc.core.fusioncharts;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlAttribute;
import javax.xml.bind.annotation.XmlElement;
import javax.xml.bind.annotation.XmlTransient;

/**
 * The chart element's attributes and trend lines, shared by every chart type; an unset attribute
 * is left out.
 */
@XmlTransient
@XmlAccessorType(XmlAccessType.FIELD)
public abstract class Chart {
	/**
	 * Access is by field, so JAXB reads these fields directly and the setters below are only for
	 * callers; a field's name is its attribute's name unless one is given.
	 */
	@XmlAttribute
	private String caption;
	@XmlAttribute(name = "xAxisName")
	private String xAxisName;
	@XmlAttribute(name = "yAxisName")
	private String yAxisName;
	@XmlAttribute
	private String rotateYAxisName;
	@XmlAttribute
	private String numberPrefix;
	@XmlAttribute
	private String decimalPrecision;
	@XmlAttribute
	private String thousandSeparator;
	@XmlAttribute
	private String clickURL;
	@XmlAttribute
	private String baseFont;
	@XmlAttribute
	private String baseFontSize;
	@XmlAttribute
	private String formatNumberScale;
	@XmlAttribute
	private String imageSave;
	@XmlAttribute
	private String imageSaveURL;
	@XmlAttribute
	private String showValues;
	/**
	 * Written as one trendLines element with a line element for each Line; left out while null.
	 */
	@XmlElement
	private TrendLines trendLines;

	public void setCaption(String caption) {
		this.caption = caption;
	}

	public void setXAxisName(String xAxisName) {
		this.xAxisName = xAxisName;
	}

	public void setYAxisName(String yAxisName) {
		this.yAxisName = yAxisName;
	}

	public void setRotateYAxisName(String rotateYAxisName) {
		this.rotateYAxisName = rotateYAxisName;
	}

	public void setNumberPrefix(String numberPrefix) {
		this.numberPrefix = numberPrefix;
	}

	public void setDecimalPrecision(String decimalPrecision) {
		this.decimalPrecision = decimalPrecision;
	}

	public void setThousandSeparator(String thousandSeparator) {
		this.thousandSeparator = thousandSeparator;
	}

	public void setClickURL(String clickURL) {
		this.clickURL = clickURL;
	}

	public void setBaseFont(String baseFont) {
		this.baseFont = baseFont;
	}

	public void setBaseFontSize(String baseFontSize) {
		this.baseFontSize = baseFontSize;
	}

	public void setFormatNumberScale(String formatNumberScale) {
		this.formatNumberScale = formatNumberScale;
	}

	public void setImageSave(String imageSave) {
		this.imageSave = imageSave;
	}

	public void setImageSaveURL(String imageSaveURL) {
		this.imageSaveURL = imageSaveURL;
	}

	public void setShowValues(String showValues) {
		this.showValues = showValues;
	}

	/**
	 * Replaces any trend lines set before; null drops the trendLines element from the XML.
	 */
	public void setTrendLines(TrendLines trendLines) {
		this.trendLines = trendLines;
	}
}
