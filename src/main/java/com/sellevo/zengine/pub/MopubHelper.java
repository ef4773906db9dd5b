/*
 * An empty public class with no fields or methods.
 */
package com.sellevo.zengine.pub;

public class MopubHelper
{
}
