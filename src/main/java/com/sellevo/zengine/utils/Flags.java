/*
 * A bit set held in one long. Instance methods change or test it, and static helpers do the
 * bitwise math on raw longs or on a Flags.
 */
package com.sellevo.zengine.utils;

public class Flags {

	long flags;
	
	public Flags(){
	}
	
	public Flags(long flags){
		this.flags=flags;
	}

	public void set(long flags) {
		this.flags = flags;
	}

	public void up(long value) {
		flags = add(flags, value);
	}
	
	public void down(long value) {
		flags = remove(flags, value);
	}

	/**
	 * True only when every bit of value is set, so a value of 0 always gives true.
	 */
	public boolean isUp(long value) {
		return has(flags, value);
	}
	
	/**
	 * True when any bit of values is set, because it uses hasAny. For example, flags 0b0101 with
	 * values 0b0110 gives true.
	 */
	public boolean isUpAll(long values) {
		return hasAny(flags, values);
	}
	
	public static boolean hasAny(long flags, long values) {
		return (flags & values) != 0L;
	}

	public static boolean has(long flags, long value) {
		return (flags & value) == value;
	}

	public static long mask(long flags, long value) {
		return flags & value;
	}

	public static long mask(Flags flags, long value) {
		return flags.flags & value;
	}

	public static long add(long flags, long value) {
		return (flags | value);
	}

	public static long add(Flags flags, long value) {
		return (flags.flags | value);
	}
	
	/**
	 * XOR with all ones inverts value, so the AND clears exactly its bits. For example, flags
	 * 0b0111 with value 0b0010 gives 0b0101.
	 */
	public static long remove(long flags, long value) {
		return (flags & (0xFFFFFFFFFFFFFFFFL ^ value));
	}
	
	public static long remove(Flags flags, long value) {
		return (flags.flags & (0xFFFFFFFFFFFFFFFFL ^ value));
	}
	


}
