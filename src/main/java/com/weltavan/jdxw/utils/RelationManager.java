/*
 * Maps views to string tags and reports whether a view's stored tag matches a given string;
 * calling buildRelation again for the same view replaces its tag.
 */
package com.weltavan.jdxw.utils;

import android.util.Log;
import android.view.View;

import java.util.HashMap;
import java.util.Map;

public class RelationManager {
	private Map<View, String> mRelation = new HashMap<View, String>();
	public void buildRelation(View v, String name) {
		mRelation.put(v, name);
	}
	
	/**
	 * Returns false for a null view, an unregistered view or a blank stored tag; otherwise true
	 * only on an exact, case-sensitive match.
	 */
	public boolean checkRelation(View v, String name)
	{
		if(v == null)
			return false;
		String target = mRelation.get(v);
		if (target == null) {
			return false;
		}
		if (target.trim().equals("")) {
			return false;
		}
		else{
			Log.i("RelationManager","target:"+target+" value:"+name);
		}
		return target.equals(name);
	}
}
