/*
 * Looks up resource ids by name and type through getIdentifier, which gives 0 when no such
 * resource exists.
 */
package cc.sylerel.framework.util;

import android.content.Context;

/** Finds the app's resources by name, in the package of the given context. */
public class ResourcesUtil {
	private static int getId(Context context, String name, String type) {
		return context.getResources().getIdentifier(name, type, context.getPackageName());
	}

	public static int getLayoutId(Context context, String name) {
		return getId(context, name, "layout");
	}

	public static int getViewID(Context context, String name) {
		return getId(context, name, "id");
	}

	public static int getDrawableId(Context context, String name) {
		return getId(context, name, "drawable");
	}

	public static String getStringFormResouse(Context context, String name) {
		// An unknown name gives id 0 here, and getString then throws Resources.NotFoundException
		// instead of returning 0.
		return context.getString(getId(context, name, "string"));
	}
}
