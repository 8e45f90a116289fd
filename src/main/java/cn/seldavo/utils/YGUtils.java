/*
 * Looks up one manifest meta-data value for the running package and returns it as text, or null
 * when it is absent.
 */
package cn.seldavo.utils;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.os.Bundle;

public class YGUtils {

	/** 读取 AndroidManifest.xml 中 application 下的 meta-data 值，没有时返回 null */
	public static String getMetaDataValue(Context context, String name) {
		try {
			ApplicationInfo appInfo = context.getPackageManager().getApplicationInfo(
					context.getPackageName(), PackageManager.GET_META_DATA);
			Bundle metaData = appInfo.metaData;
			// metaData is null when no meta-data is declared; toString also turns number or
			// boolean entries into text.
			Object value = metaData == null ? null : metaData.get(name);
			return value == null ? null : value.toString();
		} catch (PackageManager.NameNotFoundException e) {
			return null;
		}
	}
}
