package com.hc.core.orm.hibernate;

import java.io.Serializable;
import java.util.List;

import org.hibernate.EntityMode;
import org.hibernate.Filter;
import org.hibernate.Query;
import org.hibernate.Session;
import org.hibernate.SessionFactory;
import org.hibernate.criterion.DetachedCriteria;
import org.hibernate.metadata.ClassMetadata;

/**
 * Hibernate data access for one entity class, on the session factory's current session.
 */
public class SimpleHibernateTemplate<T, PK extends Serializable> {
	protected SessionFactory sessionFactory;
	protected Class<T> entityClass;

	public SimpleHibernateTemplate(SessionFactory sessionFactory, Class<T> entityClass) {
		this.sessionFactory = sessionFactory;
		this.entityClass = entityClass;
	}

	public SessionFactory getSessionFactory() {
		return sessionFactory;
	}

	public Session getSession() {
		return sessionFactory.getCurrentSession();
	}

	public void flush() {
		getSession().flush();
	}

	public void clear() {
		getSession().clear();
	}

	public void evict(T entity) {
		getSession().evict(entity);
	}

	/**
	 * Drops every mapped class assignable to the entity class from the second-level cache.
	 */
	public void evict() {
		for (Object metadata : sessionFactory.getAllClassMetadata().values()) {
			Class<?> mapped = ((ClassMetadata) metadata).getMappedClass(EntityMode.POJO);
			if (entityClass.isAssignableFrom(mapped)) {
				sessionFactory.getCache().evictEntityRegion(mapped);
			}
		}
	}

	public Filter enableFilter(String filterName) {
		return getSession().enableFilter(filterName);
	}

	public void disableFilter(String filterName) {
		getSession().disableFilter(filterName);
	}

	@SuppressWarnings("unchecked")
	public T get(PK id) {
		return (T) getSession().get(entityClass, id);
	}

	public void save(T entity) {
		getSession().saveOrUpdate(entity);
	}

	public void insert(T entity) {
		getSession().save(entity);
	}

	public void update(T entity) {
		getSession().update(entity);
	}

	public void delete(T entity) {
		getSession().delete(entity);
	}

	/**
	 * Binds values to the positional ? parameters in their order.
	 */
	public Query createQuery(String hql, Object... values) {
		Query query = getSession().createQuery(hql);
		for (int i = 0; i < values.length; i++) {
			query.setParameter(i, values[i]);
		}
		return query;
	}

	@SuppressWarnings("unchecked")
	public List<T> find(String hql, Object... values) {
		return createQuery(hql, values).list();
	}

	/**
	 * Sets the page's record count, counted on the HQL less its select and order by, and its rows.
	 */
	public Page<T> find(Page<T> page, String hql, Object... values) {
		String fromHql = hql.substring(hql.toLowerCase().indexOf("from"));
		return find(page, "select count(*) " + removeOrderBy(fromHql), hql, values);
	}

	/**
	 * Sets the page's record count, from countHql with the same values, and its rows.
	 */
	@SuppressWarnings("unchecked")
	public Page<T> find(Page<T> page, String countHql, String hql, Object... values) {
		return fill(page, createQuery(countHql, values), createQuery(hql, values));
	}

	/**
	 * Sets the page's record count from the count query and its rows from the rows query.
	 */
	@SuppressWarnings("unchecked")
	protected static Page fill(Page page, Query count, Query rows) {
		page.setRecords(((Number) count.uniqueResult()).longValue());
		page.setRows(rows.setFirstResult(page.getFirst()).setMaxResults(page.getPageSize()).list());
		return page;
	}

	public Object findUnique(String hql, Object... values) {
		return createQuery(hql, values).uniqueResult();
	}

	public List findByDetachedCriteria(DetachedCriteria criteria) {
		return criteria.getExecutableCriteria(getSession()).list();
	}

	protected static String removeOrderBy(String query) {
		int orderBy = query.toLowerCase().indexOf("order by");
		return orderBy < 0 ? query : query.substring(0, orderBy);
	}
}
