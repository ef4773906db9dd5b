/*
 * Three public static string constants naming the application, engine and assets-manager
 * categories.
 */
package com.sellevo.zengine.core;

public class EngineLog {

	public static String	APPLICATION		= "Application";
	public static String	ENGINE			= "Engine";
	public static String	ASSETSMANAGER	= "AssetsManager";
}
