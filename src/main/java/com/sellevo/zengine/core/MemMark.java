/*
 * Token type passed between MemStack.createMark and restoreMark; it has no members.
 */
package com.sellevo.zengine.core;

public class MemMark {
}
