/*
 * Keeps a global list of engine class descriptors, themselves engine objects, each linked to a
 * superclass found by name. registerClass rejects duplicate names, and a superclass must be
 * registered first or its lookup throws. registerNativeClass derives both names by reflection and
 * requires a native superclass. It also opens constructors for reflective use, marks the class
 * MANAGED unless it descends from EngineObjectProperty, and stores an optional config file and
 * name.
 */
package com.sellevo.zengine.core;

import com.sellevo.zengine.collection.ByteArray;
import com.sellevo.zengine.collection.TArray;
import com.sellevo.zengine.core.exceptions.EngineClassNotFoundException;
import com.sellevo.zengine.core.exceptions.EngineRuntimeException;
import com.sellevo.zengine.utils.Flags;

import java.lang.reflect.Constructor;

public class EngineClass extends EngineObject {

	/**
	 * Kept in registration order; every lookup scans it linearly.
	 */
	static final TArray<EngineClass>	classes			= new TArray<EngineClass>();

	public String						classHeaderFilename;
	String								classConfigFile;
	String								classConfigName;
	public EngineClass					classWithin;
	EngineClass							superClass;
	Class								nativeClass;
	Constructor[]						nativeConstructors;
	Flags								classFlags;
	ByteArray							script;

	public EngineClass					superField;

	String								scriptText;

	private EngineClass(String name, EngineClass superClass) {
		super(null, EngineClassFlags.NATIVE);
		// Interning the class name lets getClassByName match by index.
		this.name = new CName(name);

		this.superClass = superClass;
		classFlags = new Flags();
		script = new ByteArray();
	}

	/**
	 * Registers an engine class with the appropriate info. NOTE: this should be used to register native game classes
	 * 
	 * @param nativeClass
	 * @param args optional config file and config name
	 */
	public static <T extends EngineObject> EngineClass registerNativeClass(Class<T> nativeClass, Object... args) {
		String className = nativeClass.getSimpleName();
		String superClassName = nativeClass.getSuperclass().getSimpleName();
		// For EngineObject itself no superclass is passed, making it the root of the hierarchy.
		final EngineClass engineClass = registerClass(className, nativeClass.equals(EngineObject.class) ? null : superClassName, EngineClassFlags.NATIVE);

		if (engineClass.superClass != null && !engineClass.superClass.classFlags.isUp(EngineClassFlags.NATIVE))
			throw new EngineRuntimeException("Superclass for native class should be native: " + nativeClass);

		engineClass.nativeClass = nativeClass;
		engineClass.nativeConstructors = nativeClass.getDeclaredConstructors();
		// Lets private constructors be invoked reflectively.
		for (Constructor c : engineClass.nativeConstructors)
			c.setAccessible(true);

		// Classes derived from EngineObjectProperty are not managed
		boolean engineObjectClass = true;
		// The walk starts at the superclass and stops at EngineObject, so EngineObjectProperty
		// itself still gets MANAGED and only its descendants do not.
		for (EngineClass ec = engineClass.superClass; ec != null && !ec.nativeClass.equals(EngineObject.class); ec = ec.superClass) {
			if (ec.nativeClass.equals(EngineObjectProperty.class)) {
				engineObjectClass = false;
				break;
			}
		}
		if (engineObjectClass)
			engineClass.classFlags.up(EngineClassFlags.MANAGED);

		// args[0] is the config file and args[1] the config name; a non-String argument throws
		// ClassCastException.
		if (args.length > 0) {
			engineClass.classConfigFile = (String) args[0];
			if (args.length > 1) {
				engineClass.classConfigName = (String) args[1];
			}
		}
		return engineClass;
	}

	public static EngineClass registerClass(String className, String superClassName, long aditionalFlags) {
		Logger.info("Object System", "Registering class " + className);

		EngineClass superClass = null;
		if (superClassName != null)
			superClass = getClassByNameString(superClassName);

		// Runs after the superclass lookup, so an unknown superclass throws before any duplicate
		// is detected.
		for (EngineClass c : classes)
			if (className.equals(c.name.toString()))
				throw new EngineRuntimeException("EngineClass already registered: " + className);

		EngineClass newClass = new EngineClass(className, superClass);
		newClass.classFlags.up(aditionalFlags);

		classes.addItem(newClass);
		return newClass;
	}

	public static EngineClass getClassByName(CName name) {
		for (EngineClass c : classes) {
			if (name.index == c.name.index)
				return c;
		}
		throw new EngineClassNotFoundException(name.toString());
	}

	public static EngineClass getClassByNameString(String name) {
		for (EngineClass c : classes) {
			if (name.equals(c.name.toString()))
				return c;
		}
		throw new EngineClassNotFoundException(name);
	}

	/**
	 * Strict: walks only ancestors, so a class is never its own subclass.
	 */
	public boolean isSubclassOf(EngineClass otherClass) {
		for (EngineClass c = this.superClass; c != null; c = c.superClass)
			if (c == otherClass)
				return true;
		return false;
	}

	/**
	 * True for this class itself or any of its subclasses.
	 */
	@Override
	public boolean isImplemnting(EngineClass otherClass) {
		return this == otherClass || isSubclassOf(otherClass);
	}

	public String getScriptText() {
		return scriptText;
	}

	public void bind() {
		
	}
}
