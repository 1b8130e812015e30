/*
 * Marker type for per-table log settings; it declares no methods.
 */
package com.hc.core.orm.log;

public interface TableLogConfig {
	
}
