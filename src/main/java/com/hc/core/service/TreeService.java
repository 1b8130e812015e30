/*
 * Spring calls the setter on injection and hands the session factory to EntityService, which is
 * typed here for Treeable entities with Long ids.
 */
package com.hc.core.service;

import com.hc.core.entity.Treeable;
import com.hc.core.orm.hibernate.EntityService;

import org.hibernate.SessionFactory;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Service;

@Service
public class TreeService extends EntityService<Treeable,Long> {

	@Autowired
	public void setSessionFactory(SessionFactory sessionFactory) {
		super.initDao(sessionFactory,Treeable.class);
	}

}
