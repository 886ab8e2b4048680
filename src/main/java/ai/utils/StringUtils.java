/*
 * Holds a string helper that never returns null.
 */
package ai.utils;

public class StringUtils {

	/**
	 * null返回空串，否则去掉首尾空白
	 */
	public static String trimToEmpty(String str) {
		return str == null ? "" : str.trim();
	}
}
