/*
 * Hibernate identifier generator that keeps an id already set on the entity and otherwise asks the
 * stored procedure getId for the next number under a key. configure sets the key from the mapping
 * parameter "code"; when that is absent, generate derives it from the entity class name on first
 * use and keeps it. The procedure text in executeSql keeps one row per key in sys_sequence: the
 * first call for a key finds no row, inserts lastid 2 and returns 1, the next returns 2 and stores
 * 3.
 */
package com.hc.core.orm.hibernateForSqlServer;

import java.io.Serializable;
import java.sql.CallableStatement;
import java.sql.Connection;
import java.sql.SQLException;
import java.util.Properties;

import org.apache.commons.beanutils.PropertyUtils;
import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;
import org.hibernate.HibernateException;
import org.hibernate.MappingException;
import org.hibernate.dialect.Dialect;
import org.hibernate.engine.SessionImplementor;
import org.hibernate.id.Configurable;
import org.hibernate.id.IdentifierGenerator;
import org.hibernate.type.Type;
import org.hibernate.util.PropertiesHelper;

public class LongIdGeneratorForSqlServer implements IdentifierGenerator,
		Configurable {
	private static final Log log = LogFactory.getLog(LongIdGeneratorForSqlServer.class);
	/**
	 * Cached on the generator instance, so once derived it stays fixed for every later entity this
	 * instance serves.
	 */
	private String code = null;
	private static final String executeSql = "CREATE PROCEDURE getId\n"
		+ "	@key VARCHAR(50),\n"
        + "    @no INT output\n"
		+ "as\n"
		+ "begin\n"
		+ "	select @no=lastid from sys_sequence where code = @key;\n"
		+ "	if @@ROWCOUNT=0  \n"
		+ "		set @no=1\n"
		+ "	if @no>1 \n"
		+ "		update sys_sequence set lastid=@no+1 where code=@key;\n"
		+ "	else\n"
		+ "		begin\n"
		+ "			insert into sys_sequence (code,lastid) values(@key,2);\n"
		+ "		end;\n"
		+ "end ";

	@Override
	public Serializable generate(SessionImplementor session, Object object)
			throws HibernateException {
		//先看看对象是否已有id
		try {
			// A non-numeric id makes Long.valueOf throw inside this try, and it is reported as the
			// same "can't get id" HibernateException.
			Object id = PropertyUtils.getProperty(object, "id");
			//如果已有id则无需再请求数据库
			if(id!=null){
				return Long.valueOf(id.toString());
			}
		} catch (Exception e) {
			throw new HibernateException("can't get id property value for object:" + object);
		}
		
		if(code==null){
			code = object.getClass().getSimpleName().toUpperCase();
		}
		// Opened from the session's batcher and always released by the outer finally, whether the
		// call succeeds or fails.
		Connection conn = session.getBatcher().openConnection();
		try {
			CallableStatement qps = null;
			try {
				qps = conn.prepareCall("{call getId(?,?)}");
				qps.setString(1, code);
				qps.registerOutParameter(2, java.sql.Types.INTEGER);
				qps.execute();
				// The out parameter is registered as INTEGER but read with getLong; values beyond
				// the INTEGER range cannot come back.
				Long lastid = qps.getLong(2);
				log.debug("id for Object:"
						+ object.getClass().getSimpleName() + " is "
						+ lastid);
				return lastid;
			} catch (Exception e) {
				e.printStackTrace();
				throw new HibernateException("Get Id Exception fail:Code=" + code);
			} finally {
				try {
					if (qps != null) {
						qps.close();
					}
				} catch (SQLException e) {
					throw new HibernateException("Get Id Exception fail because qps.close fail:Code=" + code);
				}
			}
		} catch (Exception e) {
			// Rewraps everything from the inner block, including its own HibernateException,
			// keeping only the message.
			throw new HibernateException("gen :Get Id Exception fail because e" + e.getMessage());
		} finally {
			session.getBatcher().closeConnection(conn);
		}
	}
	public void configure(Type type, Properties params, Dialect dialect)
			throws MappingException {
		code = PropertiesHelper.getString("code", params, null);
	}
}
