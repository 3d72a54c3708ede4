package app.json;

import org.json.JSONArray;
import org.json.JSONException;

import common.text.StringUtils;

public class JsonUtil
{
	/**
	 * Prints the parse failure and returns an empty array instead of null.
	 */
	public static JSONArray printAndEmpty(JSONException e)
	{
		e.printStackTrace();
		return new JSONArray();
	}

	public static StringBuilder newStringBuilder(String s)
	{
		return StringUtils.newBuilder(s);
	}

}
