package com.hc.core.fusioncharts;

import javax.xml.bind.annotation.XmlRegistry;

/**
 * JAXB工厂类 This object contains factory methods for each Java content interface
 * and Java element interface generated in the fusioncharts package.
 * <p>
 * An ObjectFactory allows you to programatically construct new instances of the
 * Java representation for XML content. The Java representation of XML content
 * can consist of schema derived interfaces and classes representing the binding
 * of schema type definitions, element declarations and model groups. Factory
 * methods for each of these are provided in this class.
 * 
 */
@XmlRegistry
public class ObjectFactory {

	/**
	 * Create a new ObjectFactory that can be used to create new instances of
	 * schema derived classes for package: com.hc.core.fusioncharts
	 * 
	 */
	public ObjectFactory() {
	}

	/**
	 * Create an instance of {@link Line }
	 * 
	 */
	public Line createLine() {
		// JAXB reads this @XmlRegistry class to learn the chart element types of this package.
		// Every create method returns a new instance with no fields set.
		return new Line();
	}

	/**
	 * Create an instance of {@link TrendLines }
	 * 
	 */
	public TrendLines createTrendLines() {
		return new TrendLines();
	}

	/**
	 * Create an instance of {@link Set }
	 * 
	 */
	public Set createSet() {
		return new Set();
	}

	/**
	 * Create an instance of {@link Dataset }
	 * 
	 */
	public Dataset createDataset() {
		return new Dataset();
	}

	/**
	 * Create an instance of {@link Category }
	 * 
	 */
	public Category createCategory() {
		return new Category();
	}

	/**
	 * Create an instance of {@link Categories }
	 * 
	 */
	public Categories createCategories() {
		return new Categories();
	}

	/**
	 * Create an instance of {@link SingleSeriesChart }
	 * 
	 */
	public SingleSeriesChart createSingleSeriesChart() {
		// SingleSeriesChart, MultiSeriesChart and CombinationChart are the root elements that
		// FusionCharts marshals to XML. The other types here appear only nested inside them.
		return new SingleSeriesChart();
	}

	/**
	 * Create an instance of {@link MultiSeriesChart }
	 * 
	 */
	public MultiSeriesChart createMultiSeriesChart() {
		return new MultiSeriesChart();
	}

	/**
	 * Create an instance of {@link CombinationChart }
	 * 
	 */
	public CombinationChart createCombinationChart() {
		return new CombinationChart();
	}

}
