/*
 * Generic service facade for one entity type that hands each call to a single
 * SimpleHibernateTemplateForSqlServer. initDao must run before any other method; until then the
 * template is null and every call fails with a NullPointerException. Queries, paging, criteria and
 * native SQL all run on the template and its session, so they share its entity class and session
 * factory.
 */
package com.hc.core.orm.hibernateForSqlServer;

import com.hc.core.orm.hibernate.Page;

import java.io.Serializable;
import java.util.List;

import org.hibernate.Filter;
import org.hibernate.Session;
import org.hibernate.SessionFactory;
import org.hibernate.criterion.Criterion;
import org.hibernate.criterion.DetachedCriteria;

public class EntityServiceForSqlServer<T, PK extends Serializable> {
	/**
	 * Set only by initDao; there is no other way to assign it, and the service holds no state
	 * besides it.
	 */
	private SimpleHibernateTemplateForSqlServer<T, PK> entityDao;

	/**
	 * Each call builds a new template, so calling it again rebinds the service to another session
	 * factory or entity class.
	 */
	public void initDao(SessionFactory sessionFactory, Class<T> entityClass) {
		entityDao = new SimpleHibernateTemplateForSqlServer<T, PK>(sessionFactory, entityClass);
	}

	public SimpleHibernateTemplateForSqlServer<T, PK> entityDao() {
		return entityDao;
	}

	public Filter enableFilter(final String filterName) {
		return entityDao.enableFilter(filterName);
	}

	/**
	 * 解除过滤器设置.
	 */
	public void disableFilter(final String filterName) {
		entityDao.disableFilter(filterName);
	}

	public Session getSession() {
		return entityDao().getSession();
	}

	public void flush() {
		entityDao().flush();
	}

	public void clear() {
		entityDao().clear();
	}

	public void evict(final T entity) {
		entityDao().evict(entity);
	}

	public void evict() {
		entityDao().evict();
	}

	public T get(final PK id) {
		return entityDao().get(id);
	}

	public T immediateLoad(final PK id) {
		return entityDao().immediateLoad(id);
	}

	public void save(final T entity) {
		entityDao().save(entity);
	}

	public void insert(final T entity) {
		entityDao().insert(entity);
	}

	public void update(final T entity) {
		entityDao().update(entity);
	}

	public void delete(final T entity) {
		entityDao().delete(entity);
	}

	public void delete(PK id) {
		entityDao().delete(id);
	}
	public List<T> findAll() {
		return entityDao().findAll();
	}
	public Page<T> findAll(final Page<T> page) {
		return entityDao().findAll(page);
	}

	public List<T> findByQuery(String hql, Object[] values) {
		return entityDao().find(hql, values);
	}

	public Page<T> findByPage(Page<T> page, final String hql, final Object[] values) {
		return entityDao().find(page, hql, values);
	}

	public Page<T> findByPage(Page<T> page, final String countHql, final String hql,
			final Object[] values) {
		return entityDao().find(page, countHql, hql, values);
	}

	public T findUnique(final String hql, final Object[] values) {
		// The cast to T is unchecked, so a query that returns another type fails only where the
		// caller uses the result.
		return (T) entityDao().findUnique(hql, values);

	}
	
	/**
	 * 根据Criterion条件查询.
	 */
	public List<T> findByCriteria(Criterion[] criterion) {
		// Runs list() on the criteria built by the template itself, while the paged overload
		// leaves paging and counting to the template.
		return entityDao().createCriteria(criterion).list();
	}

	/**
	 * 根据Criterion条件分页查询.
	 */
	public Page<T> findByCriteria(Page<T> page,Criterion[] criterions) {
		return entityDao().findByCriteria(page, criterions);
	}
	public List<T> findByProperty(String propertyName, Object value) {
		
		return entityDao().findByProperty(propertyName, value);
	}
	
	public Page<T> findByProperty(Page<T> page, String propertyName, Object value) {
		
		return entityDao().findByProperty(page,propertyName, value);
	}
	/**
	 * 按属性查询唯一对象.
	 */
	public T findUniqueByProperty(final String propertyName, final Object value) {
		return entityDao().findUniqueByProperty(propertyName, value);
	}
	/**
	 * 根据DetachedCriteria查询.
	 */
	public List findByCriteria(DetachedCriteria criteria) {
		return entityDao().findByDetachedCriteria(criteria);
	}
	/**
	 * sql查询
	 */
	public List findBySql(final String sql) {
		// Native SQL on the template's session; rows are not mapped to T, and Hibernate returns
		// Object[] per row when several columns are selected.
		return entityDao().getSession().createSQLQuery(sql).list();
	}
	
	public Page findBySql(Page page,String sql,Object[] entity,Object[] values){
		return entityDao().findBySql(page, sql, entity, values);
	}
	
	public List<T> find(final String hql,Object[] value){
		// Same call as findByQuery.
		return entityDao().find(hql, value);
	}
}
