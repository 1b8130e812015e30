/*
 * Gives a service typed access to one entity class by forwarding each call to the
 * SimpleHibernateTemplate built in initDao, so every method works on the session factory's current
 * session.
 */
package com.hc.core.orm.hibernate;

import java.io.Serializable;
import java.util.List;

import org.hibernate.Session;
import org.hibernate.SessionFactory;
import org.hibernate.criterion.DetachedCriteria;

/**
 * Service base that hands each call on to a SimpleHibernateTemplate. initDao must run first.
 */
public class EntityService<T, PK extends Serializable> {
	private SimpleHibernateTemplate<T, PK> entityDao;

	/**
	 * A later call replaces the template, switching the factory or entity class for all calls
	 * after it.
	 */
	public void initDao(SessionFactory sessionFactory, Class<T> entityClass) {
		entityDao = new SimpleHibernateTemplate<T, PK>(sessionFactory, entityClass);
	}

	public SimpleHibernateTemplate<T, PK> entityDao() {
		return entityDao;
	}

	/**
	 * Before initDao the template is null, so this and every other forwarding method throws
	 * NullPointerException.
	 */
	public Session getSession() {
		return entityDao().getSession();
	}

	public void flush() {
		entityDao().flush();
	}

	public T get(final PK id) {
		return entityDao().get(id);
	}

	public void save(final T entity) {
		entityDao().save(entity);
	}

	public List<T> findByQuery(String hql, Object... values) {
		return entityDao().find(hql, values);
	}

	/**
	 * Returns a raw List, since the criteria's projection decides the element type.
	 */
	public List findByCriteria(DetachedCriteria criteria) {
		return entityDao().findByDetachedCriteria(criteria);
	}

	/**
	 * The count query is derived from hql itself by SimpleHibernateTemplate.find(Page, String,
	 * Object...).
	 */
	public Page<T> findByPage(Page<T> page, String hql, Object... values) {
		return entityDao().find(page, hql, values);
	}
}
