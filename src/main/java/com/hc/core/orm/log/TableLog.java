/*
 * Records one change to one entity as a name, a change type and a list of property changes, each
 * holding the old and new value as strings. Property logs stay in the order added. getPropertyLogs
 * returns the held list itself, so changes to it change the log.
 */
package com.hc.core.orm.log;

import java.util.ArrayList;
import java.util.List;

/**
 * One change of one entity: its name, the change type and the old and new value of each logged
 * property.
 */
public class TableLog {
	private String entityName;
	private String changeType;
	private List<PropertyLog> propertyLogs = new ArrayList<PropertyLog>();

	public String getEntityName() {
		return entityName;
	}

	public void setEntityName(String entityName) {
		this.entityName = entityName;
	}

	public String getChangeType() {
		return changeType;
	}

	public void setChangeType(String changeType) {
		this.changeType = changeType;
	}

	public List<PropertyLog> getPropertyLogs() {
		return propertyLogs;
	}

	/**
	 * Each call adds its own entry, even for a property already logged.
	 */
	public void addPropertyLog(String propertyName, String oldValue, String newValue) {
		propertyLogs.add(new PropertyLog(propertyName, oldValue, newValue));
	}

	public static class PropertyLog {
		private String propertyName;
		private String oldValue;
		private String newValue;

		/**
		 * The fields have getters only, so an entry keeps the values it was built with.
		 */
		public PropertyLog(String propertyName, String oldValue, String newValue) {
			this.propertyName = propertyName;
			this.oldValue = oldValue;
			this.newValue = newValue;
		}

		public String getPropertyName() {
			return propertyName;
		}

		public String getOldValue() {
			return oldValue;
		}

		public String getNewValue() {
			return newValue;
		}
	}
}
