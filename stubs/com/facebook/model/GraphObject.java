package com.facebook.model;

import org.json.JSONObject;

/** Stand-in for the Facebook SDK's Graph object: the JSON object that the Graph answered. */
public interface GraphObject {
	JSONObject getInnerJSONObject();
}
