/*
 * Declares the Sort class, which has no fields or methods.
 */
package com.sellevo.zengine.collection;

public class Sort {
}
