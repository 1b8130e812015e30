/*
 * Generic persistence helper that wraps one SimpleHibernateTemplate, typed for Serializable
 * entities with Long ids, and passes each call through to it or to its session. The template is
 * built when Spring injects the session factory into initDao, so every other method needs that to
 * have happened first. Queries come in three forms: HQL with positional values, Hibernate
 * criteria, and native SQL run on the current session.
 */
package com.hc.core.service;

import com.hc.core.orm.hibernate.Page;
import com.hc.core.orm.hibernate.SimpleHibernateTemplate;

import java.io.Serializable;
import java.util.List;

import org.hibernate.Criteria;
import org.hibernate.Filter;
import org.hibernate.Session;
import org.hibernate.SessionFactory;
import org.hibernate.criterion.DetachedCriteria;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Service;

@Service
public class HibernateService {

	/**
	 * Set in initDao and null until Spring has injected the session factory.
	 */
	private SimpleHibernateTemplate<Serializable, Long> entityDao;

	@Autowired
	public void initDao(SessionFactory sessionFactory) {
		entityDao = new SimpleHibernateTemplate<Serializable, Long>(sessionFactory, Serializable.class);
	}

	private SimpleHibernateTemplate<Serializable, Long> entityDao() {
		return entityDao;
	}

	public Session getSession() {
		return entityDao().getSession();
	}

	/**
	 * 打开一个新的Session.spring管理的session用完会被自动关掉 有时候需要自己打开一个新的session
	 * 
	 * @return
	 */
	public Session openSession() {
		// The returned session is new and not the contextual one from getSession, so the caller
		// has to close it.
		return entityDao().getSessionFactory().openSession();
	}

	public void flush() {
		entityDao().flush();
	}

	public void clear() {
		entityDao().clear();
	}

	public void evict(Serializable entity) {
		entityDao().evict(entity);
	}

	public void evict() {
		entityDao().evict();

	}

	/**
	 * 开启过滤器
	 * 
	 * @param filterName
	 *            过滤器名字
	 */
	public Filter enableFilter(String filterName) {
		return entityDao().enableFilter(filterName);
	}

	/**
	 * 关闭过滤器
	 * 
	 * @param filterName
	 *            过滤器名字
	 */
	public void disableFilter(String filterName) {
		entityDao().disableFilter(filterName);
	}

	public void save(Serializable entity) {
		entityDao().save(entity);
	}

	public void insert(Serializable entity) {
		entityDao().insert(entity);
	}

	public void update(Serializable entity) {
		entityDao().update(entity);
	}

	public void delete(Serializable entity) {
		entityDao().delete(entity);
	}

	public List<Serializable> findByQuery(String hql, Object... values) {
		return entityDao().find(hql, values);
	}

	/**
	 * 使用sql2Map的方式,每行结果为列别名到值的Map
	 * 
	 * @param sql
	 * @return
	 */
	public List findBySql2Map(String sql) {
		return entityDao()
				.getSession()
				.createSQLQuery(sql)
				.setResultTransformer(Criteria.ALIAS_TO_ENTITY_MAP).list();
	}

	public Page<Serializable> findByPage(Page<Serializable> page, String hql,
			Object... values) {
		return entityDao().find(page, hql, values);
	}

	public Serializable findUnique(String hql, Object... values) {
		return (Serializable) entityDao().findUnique(hql, values);
	}

	public List findByCriteria(DetachedCriteria criteria) {
		return entityDao().findByDetachedCriteria(criteria);
	}

	/**
	 * 根据本地语句
	 * 
	 * @param sql
	 * @return
	 */
	public List findBySql(String sql) {
		// With several selected columns each row comes back as an Object[]; with a single column
		// each row is the bare value.
		return entityDao().getSession().createSQLQuery(sql).list();
	}

	/**
	 * 根据本地语句操作数据
	 * 
	 * @param sql
	 * @return 返回结果笔数
	 */
	public int executeBySql(String sql) {
		// Runs on the current session, so the change takes part in whatever transaction that
		// session is in.
		return entityDao().getSession().createSQLQuery(sql).executeUpdate();
	}
}
