/*
 * Light-map sizes; the side is 2 << value, e.g. 2 << 5 = 64.
 */
package com.sellevo.zengine.lightning2d;

public enum LightMapSize {
    Size64(5), Size128(6), Size256(7), Size512(8), Size1024(9);

    int value;

    LightMapSize(int value) {
        this.value = value;
    }
}
