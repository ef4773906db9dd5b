/*
 * Holds the tag strings passed to Logger calls to label messages by engine area; the compiler and
 * the nest control log under Compiler.
 */
package com.sellevo.zengine.core;

public class Tags {
    public static final String Compiler = "Compiler";
    public static final String Engine   = "Engine";
    public static final String Names    = "Names";
    public static final String Assets   = "Assets";
    public static final String ObjectSystem = "Object System";
    public static final String Input    = "InputManager";
    public static final String Renderer = "Renderer";
    public static final String Physics  = "Physics";
    public static final String Audio    = "Audio";
    public static final String Core     = "Core";
    public static final String AI       = "AI";
    public static final String GamingServices = "GamingServices";
    public static final String Configs  = "Configs";
}
