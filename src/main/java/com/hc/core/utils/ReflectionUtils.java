package com.hc.core.utils;

import java.lang.reflect.Field;

import org.hibernate.proxy.HibernateProxy;

public class ReflectionUtils {

	/**
	 * Reads the named field, found up the class hierarchy, whatever its visibility. A Hibernate
	 * proxy is read through the object that it stands for; a null object gives null.
	 */
	public static Object getFieldValue(Object object, String fieldName) {
		if (object instanceof HibernateProxy) {
			object = ((HibernateProxy) object).getHibernateLazyInitializer().getImplementation();
		}
		if (object == null) {
			return null;
		}
		for (Class<?> c = object.getClass(); c != null; c = c.getSuperclass()) {
			try {
				Field field = c.getDeclaredField(fieldName);
				field.setAccessible(true);
				return field.get(object);
			} catch (NoSuchFieldException e) {
				// look in the superclass
			} catch (IllegalAccessException e) {
				throw new IllegalStateException(e);
			}
		}
		throw new IllegalArgumentException("No field " + fieldName + " in " + object.getClass());
	}
}
