/*
 * Parsing helpers shared by the config classes: a flag reader and two converters from JSON arrays
 * to Java lists.
 */
package com.dranotor.omegleclientcommon.config;

import com.google.android.gms.tagmanager.Container;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;

public abstract class ConfigBase {
	/**
	 * A case-insensitive "y" or "true" gives true, and null or anything else gives false. The
	 * container must not be null.
	 */
	public static boolean getBoolean(final Container tmContainer, final String key) {
		final String valueStr = tmContainer.getString(key);
		return valueStr != null && (valueStr.compareToIgnoreCase("y") == 0 || valueStr.compareToIgnoreCase("true") == 0);
	}
	
    public static List<String> parseStringList(final JSONArray json) throws JSONException {
        // Stays null until a non-null element arrives, so a null or empty array yields null rather
        // than an empty list.
        List<String> result = null;
        if (json != null) { 
            for (int i = 0; i < json.length(); i++) {
                String el = json.getString(i);
                if(el != null) {
                    if(result == null) { result = new ArrayList<String>(); }
                    result.add(el);
                }
            }
        }
        return result;
    }
    
    /**
     * Unlike parseStringList, json must not be null.
     */
    public static List<JSONArray> parseArrayList(final JSONArray json) throws JSONException {
        List<JSONArray> result = null;
        for (int i = 0; i < json.length(); i++) {
            JSONArray el = json.getJSONArray(i);
            if(el != null) {
                if(result == null) { result = new ArrayList<JSONArray>(); }
                result.add(el);
            }
        }
        return result;
    }
}
