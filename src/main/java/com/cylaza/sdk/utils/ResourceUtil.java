package com.cylaza.sdk.utils;

import android.content.Context;

/**
 * Resolves resource names such as "R.layout._activity_banner" to ids in the context's package.
 */
public class ResourceUtil {
	private static Context _context;

	public static void setContext(Context context) {
		_context = context;
	}

	public static int getResourceId(String name) {
		String[] parts = name.split("\\.");
		return _context.getResources().getIdentifier(parts[2], parts[1], _context.getPackageName());
	}
}
