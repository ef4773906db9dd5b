/*
 * Empty class with no fields or methods, usable as a base type.
 */
package com.sellevo.zengine.core;

public class PropertyBase {
}
