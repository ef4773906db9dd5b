/*
 * Names the four mirroring choices: none, horizontal, vertical, or both.
 */
package com.sellevo.zengine.graphics;

/**
 * Flip flags
 */
public enum Flip {
    None,
    Horizontally,
    Vertically,
    VerticallyAndHorizontally
}
