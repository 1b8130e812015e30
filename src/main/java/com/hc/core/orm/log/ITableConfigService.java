/*
 * Supplies all table-logging configuration as one map keyed by name.
 */
package com.hc.core.orm.log;

import java.util.Map;

public interface ITableConfigService {

	Map<String,TableLogConfig> getAllConfig();
}
