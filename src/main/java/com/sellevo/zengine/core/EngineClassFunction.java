/*
 * Empty class with no fields or methods of its own.
 */
package com.sellevo.zengine.core;

public class EngineClassFunction {
}
