/*
 * Builds TableLog change records from Hibernate state arrays and converts them to and from compact
 * XML. The insert, update and delete helpers differ only in which state array is null, and
 * makeTableLog uses that to decide which old and new values exist. Values become short strings:
 * simple and LOB columns through getStringValue, many-to-one references as the referenced id. The
 * static configuration map is filled by InitTableConfigBean and is null until then.
 */
package com.hc.core.orm.log;

import com.hc.core.utils.ReflectionUtils;
import com.thoughtworks.xstream.XStream;
import com.thoughtworks.xstream.io.xml.CompactWriter;

import java.io.Serializable;
import java.io.StringWriter;
import java.sql.Blob;
import java.sql.Clob;
import java.util.Arrays;
import java.util.Map;

import org.apache.commons.lang.StringUtils;
import org.hibernate.type.BlobType;
import org.hibernate.type.ClobType;
import org.hibernate.type.ManyToOneType;
import org.hibernate.type.NullableType;
import org.hibernate.type.Type;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class TableLogUtils {

	private static Logger log = LoggerFactory.getLogger(TableLogUtils.class);
	private static final int MAX_STR_LEN = 50;
	private static Map<String,TableLogConfig> tableConfigMap;


	public static Map<String, TableLogConfig> getTableConfigMap() {
		return tableConfigMap;
	}

	public static void setTableConfigMap(Map<String, TableLogConfig> tableConfigMap) {
		TableLogUtils.tableConfigMap = tableConfigMap;
	}

	/**
	 * The alias set must match fromXml exactly, or output from here can no longer be read back
	 * there.
	 */
	public static String toXml(TableLog tableLog) {
		XStream xstream = new XStream();
		xstream.alias("el", TableLog.class);
		xstream.aliasAttribute(TableLog.class, "entityName", "en");
		xstream.aliasAttribute(TableLog.class, "changeType", "ct");
		xstream.aliasAttribute(TableLog.class, "propertyLogs", "pls");
		xstream.alias("pl", TableLog.PropertyLog.class);
		xstream.aliasAttribute(TableLog.PropertyLog.class, "propertyName", "pn");
		xstream.aliasAttribute(TableLog.PropertyLog.class, "oldValue", "ov");
		xstream.aliasAttribute(TableLog.PropertyLog.class, "newValue", "nv");
		StringWriter writer = new StringWriter();
		xstream.marshal(tableLog, new CompactWriter(writer));
		return writer.toString();
	}

	public static TableLog fromXml(String xml) {
		XStream xstream = new XStream();
		xstream.alias("el", TableLog.class);
		xstream.aliasAttribute(TableLog.class, "entityName", "en");
		xstream.aliasAttribute(TableLog.class, "changeType", "ct");
		xstream.aliasAttribute(TableLog.class, "propertyLogs", "pls");
		xstream.alias("pl", TableLog.PropertyLog.class);
		xstream.aliasAttribute(TableLog.PropertyLog.class, "propertyName", "pn");
		xstream.aliasAttribute(TableLog.PropertyLog.class, "oldValue", "ov");
		xstream.aliasAttribute(TableLog.PropertyLog.class, "newValue", "nv");
		return (TableLog)xstream.fromXML(xml);
	}

	public static TableLog makeUpdateTableLog(Object entity, Serializable id, Object[] currentState,
			Object[] previousState, String[] propertyNames, Type[] types) {
		return makeTableLog(entity, id, currentState, previousState, propertyNames, types, "UPDATE");
	}

	public static TableLog makeDeleteTableLog(Object entity, Serializable id, Object[] state, String[] propertyNames,
			Type[] types) {
		// Delete passes the state as previous with no current, insert the reverse, update both.
		return makeTableLog(entity, id, null, state, propertyNames, types, "DELETE");
	}
	
	public static TableLog makeInsertTableLog(Object entity, Serializable id, Object[] state, String[] propertyNames,
			Type[] types) {
		return makeTableLog(entity, id, state, null, propertyNames, types, "INSERT");
	}

	public static TableLog makeTableLog(Object entity, Serializable id, Object[] currentState, Object[] previousState,
			String[] propertyNames, Type[] types, String changeType) {

		TableLog tableLog = new TableLog();
		tableLog.setEntityName(entity.getClass().getName());
		tableLog.setChangeType(changeType);
		// The id entry gets an old value only when previous state exists and a new one only when
		// current state exists: insert yields (null, id), delete (id, null). id must be non-null.
		tableLog.addPropertyLog("id", previousState == null ? null : id.toString(), currentState == null ? null : id.toString());

		// 其他属性
		String oldValue;
		String newValue;
		// propertyNames, types and both state arrays are read with the same index, so they must
		// have equal length.
		for (int i = 0; i < propertyNames.length; i++) {
			String propertyName = propertyNames[i];
			Type type = types[i];
			// Collections, components and any other type match neither branch and are skipped
			// entirely.
			if (type instanceof NullableType || type instanceof ClobType || type instanceof BlobType) {
				oldValue = previousState == null ? null : getStringValue(previousState[i]);
				newValue = currentState == null ? null : getStringValue(currentState[i]);
			} else if (type instanceof ManyToOneType) {
				oldValue = previousState == null ? null : getIdValue(previousState[i]);
				newValue = currentState == null ? null : getIdValue(currentState[i]);
			} else {
				continue;
			}
			// 新增一般不判断变更前后的区别，只要相等, 都不记录
			if (currentState == null || previousState == null || !StringUtils.equals(oldValue, newValue)) {
				tableLog.addPropertyLog(propertyName, oldValue, newValue);
			}
		}

		return tableLog;
	}

	private static String getIdValue(Object obj) {
		// A null reference, or a referenced object whose id is null, gives null.
		if (obj != null) {
			Object val = ReflectionUtils.getFieldValue(obj, "id");
			if (val != null) {
				return val.toString();
			}
		}
		return null;
	}

	private static String getStringValue(Object obj) {
		if (obj == null) {
			return null;
		} else if (obj instanceof String) {
			String str = (String) obj;
			// A 120-character string becomes its first 50 characters plus "... length=120
			// hashCode=" and its hash; blank strings stay whole at any length.
			if (StringUtils.isNotBlank(str) && str.length() > MAX_STR_LEN) {
				str = str.substring(0, MAX_STR_LEN) + "... length=" + str.length() + " hashCode=" + str.hashCode();
			}
			return str;
		} else if (obj instanceof byte[]) {
			// Byte arrays are summarised by length and content hash, never written out.
			return "byte[] length=" + ((byte[]) obj).length + " hashCode=" + Arrays.hashCode((byte[]) obj);
		} else if (obj instanceof Blob) {
			try {
				return "[Blob]length=" + ((Blob) obj).length() + " hashCode=" + obj.hashCode();
			} catch (Exception e) {
				// A failing length read is logged and replaced by a fixed message, so the log
				// entry is still built.
				log.error("error", e);
				return "Error occured when parse the Blob data.";
			}
		} else if (obj instanceof Clob) {
			try {
				return "[Clob]length=" + ((Clob) obj).length() + " hashCode=" + obj.hashCode();
			} catch (Exception e) {
				log.error("error", e);
				return "Error occured when parse the Clob data.";
			}
		} else {
			return obj.toString();
		}
	}
}
