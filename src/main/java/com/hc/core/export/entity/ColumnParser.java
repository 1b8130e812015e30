package com.hc.core.export.entity;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public class ColumnParser {

	/**
	 * The grid's default width, for a column that has none.
	 */
	private static final int DEFAULT_WIDTH = 150;

	/**
	 * The grid's column model, a JSON array of objects with label, index, width and align.
	 */
	public static List<Column> parseColumn(String colModel) {
		JSONArray array = new JSONArray(colModel);
		List<Column> columns = new ArrayList<Column>();
		for (int i = 0; i < array.length(); i++) {
			JSONObject json = array.getJSONObject(i);
			Column column = new Column();
			column.setColumnName(json.optString("label", null));
			column.setIndex(json.optString("index", null));
			if (json.has("width")) {
				column.setWidth(json.getInt("width"));
			}
			column.setAlign(json.optString("align", null));
			columns.add(column);
		}
		return columns;
	}

	/**
	 * The relative widths of the columns, one a column.
	 */
	public static int[] getWidths(List<Column> columns) {
		int[] widths = new int[columns.size()];
		for (int i = 0; i < widths.length; i++) {
			Integer width = columns.get(i).getWidth();
			widths[i] = width == null ? DEFAULT_WIDTH : width;
		}
		return widths;
	}
}
