package com.hc.core.export.entity;

/**
 * One column of a grid's column model: its header, the property read from each row (a.b for a
 * nested one), its width and alignment.
 */
public class Column {
	private String columnName;
	private String index;
	private Integer width;
	private String align;

	public String getColumnName() {
		return columnName;
	}

	public void setColumnName(String columnName) {
		this.columnName = columnName;
	}

	public String getIndex() {
		return index;
	}

	public void setIndex(String index) {
		this.index = index;
	}

	public Integer getWidth() {
		return width;
	}

	public void setWidth(Integer width) {
		this.width = width;
	}

	public String getAlign() {
		return align;
	}

	public void setAlign(String align) {
		this.align = align;
	}
}
