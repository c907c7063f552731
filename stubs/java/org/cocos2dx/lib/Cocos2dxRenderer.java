/*
 * Stand-in for the cocos2d-x engine's Cocos2dxRenderer: only the screenshot request fields that the
 * Java side sets. The renderer that would read them is not rebuilt.
 */
package org.cocos2dx.lib;

public class Cocos2dxRenderer {
	public static String imageName;
	public static int width;
	public static int height;
	public static boolean takeScreenshot = false;
}
