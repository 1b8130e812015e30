package com.hc.core.fusioncharts;

import javax.xml.bind.annotation.XmlRootElement;

/**
 * A multi-series chart whose datasets may each name their render type.
 */
@XmlRootElement(name = "chart")
public class CombinationChart extends MultiSeriesChart {
}
