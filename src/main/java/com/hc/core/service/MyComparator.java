/*
 * Orders TreeNode wrappers by a named bean property of the Treeable each one wraps, read through
 * PropertyUtils; the two values must be Comparable with each other.
 */
package com.hc.core.service;

import com.hc.core.entity.Treeable;

import java.util.Comparator;

import org.apache.commons.beanutils.PropertyUtils;

public class MyComparator implements Comparator {
	private String column;

	public MyComparator(String column) {
		super();
		this.column = column;
	}

	@Override
	public int compare(Object o1, Object o2) {
		Treeable node1 = ((TreeNode) o1).getInnerObject();
		Treeable node2 = ((TreeNode) o2).getInnerObject();
		try {
			Comparable v1 = (Comparable) PropertyUtils.getProperty(node1, column);
			Comparable v2 = (Comparable) PropertyUtils.getProperty(node2, column);
			// An unset value sorts first.
			if (v1 == null || v2 == null) {
				return v1 == v2 ? 0 : v1 == null ? -1 : 1;
			}
			return v1.compareTo(v2);
		} catch (Exception e) {
			e.printStackTrace();
			throw new RuntimeException(e.getMessage(), e);
		}
	}
}
