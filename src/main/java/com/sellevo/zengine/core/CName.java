/*
 * Interns strings as integer indices in a process-wide table so names compare by index. Each
 * constructor hashes the text into one of 4096 chained buckets and reuses a matching entry's
 * index. Otherwise allocateName records a new entry at the chosen index, growing the table and
 * marking skipped slots free. next builds numbered variants of a base name from counters kept in a
 * second bucket table.
 */
package com.sellevo.zengine.core;

import com.sellevo.zengine.collection.IntArray;
import com.sellevo.zengine.collection.TArray;
import com.sellevo.zengine.core.exceptions.EngineInvalidStateException;

/**
 *
 * 	Class used to abstract the use of indexed Strings.
 *	
 */
public class CName {

	/**
	 * These tables must stay declared above the default names, because static initializers run in
	 * textual order and those constructors read them.
	 */
	private static final TArray<Entry>	names			= new TArray<CName.Entry>();
	private static final IntArray		available		= new IntArray();
	/**
	 * Both bucket tables have a power-of-two length, so hashCode & (length - 1) gives 0 to 4095
	 * even for negative hash codes.
	 */
	private static final Entry[]		nameHash		= new Entry[1 << 12];
	private static final Entry[]		nameCounters	= new Entry[1 << 12];

	// Default names declaration
	public static final CName			Class			= new CName("class");
	public static final CName			Extends			= new CName("extends");
	public static final CName			Within			= new CName("within");
	public static final CName			Native			= new CName("native");
	public static final CName			Abstract		= new CName("abstract");
	public static final CName			Function		= new CName("function");
	public static final CName			Config			= new CName("config");
	public static final CName			Import			= new CName("import");
	public static final CName			Vec				= new CName("Vec");
	public static final CName			Rot				= new CName("Rot");
	public static final CName			True			= new CName("true");
	public static final CName			False			= new CName("false");

	/**
	 * Initializes the CName system.
	 */
	static void init() {
		Logger.info("Names", "Initiliazing naming system.");

		Logger.info("Names", "Naming system initialized.");
	}

	/**
	 * Creates or looks up a name, using a free index for new names.
	 * @param name
	 */
	public CName(String name) {
		// Prefers a recycled gap index; with three entries and no gaps, a new name gets index 3.
		this(name, available.getNum() > 0 ? available.pop() : names.getNum());
	}

	/**
	 * Creates or looks up a name, using the given index for new names.
	 * @param name
	 */
	public CName(String name, int index) {
		int iHash = name.hashCode() & (nameHash.length - 1);
		for (Entry e = nameHash[iHash]; e != null; e = e.hashNext) {
			if (name.equals(e.name)) {
				this.index = e.index;
				return;
			}
		}
		allocateName(name, index, iHash);
	}

	private void allocateName(String name, int index, int iHash) {
		// A filled slot inside the table cannot take a second name.
		if (names.getNum() > index && names.get(index) != null)
			throw new EngineInvalidStateException("CName index " + index + " not available for: " + name);

		Entry e = new Entry();
		e.name = name;
		e.hashNext = nameHash[iHash];
		nameHash[iHash] = e;
		this.index = index;
		e.index = index;

		if (names.getNum() == index) {
			names.addItem(e);
		} else {
			// For a target past the end, each skipped index is pushed to available; with size 3
			// and index 6, indices 3, 4 and 5 become free.
			if (names.getNum() < index) {
				int olden = names.getNum();
				names.add(index - names.getNum() + 1);
				for (int i = olden; i < index; i++)
					available.addItem(i);
			}
			// An index inside a skipped gap is no longer free.
			available.removeItem(index);
			names.set(index, e);
		}
	}

	public int getIndex() {
		return index;
	}

	/**
	 * The first call for "enemy" yields enemy_0, later calls enemy_1, enemy_2 and so on; the
	 * result is interned, so an existing name with that text is reused.
	 */
	public static CName next(String name) {
		int i = -1;
		int iHash = name.hashCode() & (nameCounters.length - 1);
		for (Entry e = nameCounters[iHash]; e != null; e = e.hashNext) {
			if (name.equals(e.name)) {
				i = e.index + 1;
				e.index = i;
			}
		}
		StringBuilder nameBuilder = new StringBuilder(name);
		if (i == -1) {
			Entry e = new Entry();
			e.index = 0;
			e.name = name;
			e.hashNext = nameCounters[iHash];
			nameCounters[iHash] = e;
			nameBuilder.append("_0");
		} else {
			nameBuilder.append("_").append(i);
		}
		return new CName(nameBuilder.toString());
	}

	/**
	 * Valid only when the index is in range, its slot is filled and that entry records the same
	 * index.
	 */
	public boolean isValid() {
		return (index >= 0 && index < names.getNum() && names.get(index) != null && names.get(index).index == index);
	}

	/**
	 * Comparing indices matches comparing text, since lookup before allocation gives each text one
	 * index.
	 */
	public boolean equals(CName other) {
		return other != null && index == other.index;
	}

	public boolean equals(String other) {
		return other != null && other.equals(this.toString());
	}

	public boolean equals(Object other) {
		if (other instanceof CName)
			return equals((CName) other);
		if (other instanceof String)
			return equals((String) other);
		return false;
	}

	public String toString() {
		if (!isValid())
			Logger.debug("Names", "Invalid name: ");
		return names.get(index).name;
	}

	/**
	 * Built from the text, so CNames with equal indices hash alike.
	 */
	public int hashCode() {
		return toString().hashCode();
	}

	static class Entry {

		Entry	hashNext;
		int		index;
		String	name;
	}

	int	index;

	/**
	 * Checks for an interned name without creating one.
	 */
	static public boolean isName(String string) {
		int iHash = string.hashCode() & (nameHash.length - 1);
		for (Entry e = nameHash[iHash]; e != null; e = e.hashNext) {
			if (string.equals(e.name)) {
				return true;
			}
		}
		return false;
	}
}
