package com.hc.core.orm.hibernateForSqlServer;

import com.hc.core.orm.hibernate.Page;
import com.hc.core.orm.hibernate.SimpleHibernateTemplate;

import java.io.Serializable;
import java.util.List;

import org.hibernate.Criteria;
import org.hibernate.SQLQuery;
import org.hibernate.SessionFactory;
import org.hibernate.criterion.Criterion;
import org.hibernate.criterion.Projections;
import org.hibernate.criterion.Restrictions;
import org.hibernate.engine.SessionImplementor;

/**
 * SimpleHibernateTemplate with the criteria, property and native SQL queries, whose native count
 * query has the derived-table alias that SQL Server needs.
 */
public class SimpleHibernateTemplateForSqlServer<T, PK extends Serializable> extends
		SimpleHibernateTemplate<T, PK> {

	public SimpleHibernateTemplateForSqlServer(SessionFactory sessionFactory, Class<T> entityClass) {
		super(sessionFactory, entityClass);
	}

	/**
	 * Loads the entity at once, never a proxy.
	 */
	@SuppressWarnings("unchecked")
	public T immediateLoad(PK id) {
		return (T) ((SessionImplementor) getSession()).immediateLoad(entityClass.getName(), id);
	}

	public void delete(PK id) {
		delete(get(id));
	}

	@SuppressWarnings("unchecked")
	public List<T> findAll() {
		return createCriteria().list();
	}

	public Page<T> findAll(Page<T> page) {
		return findByCriteria(page);
	}

	public Criteria createCriteria(Criterion... criterions) {
		Criteria criteria = getSession().createCriteria(entityClass);
		for (Criterion criterion : criterions) {
			criteria.add(criterion);
		}
		return criteria;
	}

	@SuppressWarnings("unchecked")
	public Page<T> findByCriteria(Page<T> page, Criterion... criterions) {
		page.setRecords(((Number) createCriteria(criterions).setProjection(Projections.rowCount())
				.uniqueResult()).longValue());
		page.setRows(createCriteria(criterions).setFirstResult(page.getFirst())
				.setMaxResults(page.getPageSize()).list());
		return page;
	}

	@SuppressWarnings("unchecked")
	public List<T> findByProperty(String propertyName, Object value) {
		return createCriteria(Restrictions.eq(propertyName, value)).list();
	}

	public Page<T> findByProperty(Page<T> page, String propertyName, Object value) {
		return findByCriteria(page, Restrictions.eq(propertyName, value));
	}

	@SuppressWarnings("unchecked")
	public T findUniqueByProperty(String propertyName, Object value) {
		return (T) createCriteria(Restrictions.eq(propertyName, value)).uniqueResult();
	}

	/**
	 * A native query whose rows are mapped to the entity classes in entity (none: raw rows),
	 * counted by select count(*) from (the sql less its order by) with an alias.
	 */
	public Page findBySql(Page page, String sql, Object[] entity, Object[] values) {
		SQLQuery count = getSession().createSQLQuery(
				"select count(*) from (" + removeOrderBy(sql) + ") count_table");
		SQLQuery query = getSession().createSQLQuery(sql);
		for (int i = 0; values != null && i < values.length; i++) {
			count.setParameter(i, values[i]);
			query.setParameter(i, values[i]);
		}
		for (int i = 0; entity != null && i < entity.length; i++) {
			query.addEntity((Class) entity[i]);
		}
		return fill(page, count, query);
	}
}
