/*
 * Decides whether an entity name is logged and records TableLog entries.
 */
package com.hc.core.orm.log;

public interface ITableLogger {

	Boolean isLog(String entityName);
	void log(TableLog entityEntry);
}
