package com.hc.core.utils;

import org.json.JSONObject;

public class FormatUtils {

	/**
	 * Replaces each {key} in the template by that key's value in the JSON object.
	 */
	public static String format(String template, String json) {
		JSONObject values = new JSONObject(json);
		for (String key : values.keySet()) {
			template = StringHelper.findAndReplace(template, "{" + key + "}", values.getString(key));
		}
		return template;
	}
}
