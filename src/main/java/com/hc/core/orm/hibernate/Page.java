package com.hc.core.orm.hibernate;

import java.util.List;

/**
 * One page of a paged query: the page number (from 1), its size, its rows and the count of all
 * records that the query finds.
 */
public class Page<T> {
	private int page = 1;
	private int pageSize;
	private long records;
	private List<T> rows;

	public int getPage() {
		return page;
	}

	public void setPage(int page) {
		this.page = page;
	}

	public int getPageSize() {
		return pageSize;
	}

	public void setPageSize(int pageSize) {
		this.pageSize = pageSize;
	}

	public long getRecords() {
		return records;
	}

	public void setRecords(long records) {
		this.records = records;
	}

	public List<T> getRows() {
		return rows;
	}

	public void setRows(List<T> rows) {
		this.rows = rows;
	}

	public int getFirst() {
		return (page - 1) * pageSize;
	}
}
