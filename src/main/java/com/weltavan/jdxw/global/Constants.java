/*
 * Shared screen size in pixels; both values are zero until UtilFuncs.getScreenInfo sets them.
 */
package com.weltavan.jdxw.global;

public class Constants {
	/** Screen width and height in pixels, set by UtilFuncs.getScreenInfo. */
	public static int WSCREEN;
	public static int HSCREEN;
}
