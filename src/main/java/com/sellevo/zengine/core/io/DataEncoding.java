package com.sellevo.zengine.core.io;

/**
 * Define la codificacion de los datos
 */
public enum DataEncoding {
	/**
	 * Datos binarios
	 */
	Binary,
	/**
	 * Datos ascii
	 */
	Ascii
}
