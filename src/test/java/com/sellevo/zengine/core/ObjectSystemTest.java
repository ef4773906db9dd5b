/*
 * Robolectric tests of the engine's object and class system: registering native classes and
 * building objects from them, naming and lookup by name, typed and object properties, removal,
 * CName index allocation, and parsing and compiling class scripts. Before each test the device is
 * started with EngineActivity, so the engine's root classes already exist. The nested classes
 * serve as fixtures. Each fixture's parent links and constructor decide which registration or
 * script case it exercises.
 */
package com.sellevo.zengine.core;

import com.dradavex.device.Device;
import com.sellevo.zengine.EngineActivity;
import com.sellevo.zengine.config.Config;
import com.sellevo.zengine.config.ConfigTest;
import com.sellevo.zengine.core.exceptions.EngineClassNotFoundException;
import com.sellevo.zengine.core.exceptions.EngineRuntimeException;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

@RunWith(RobolectricTestRunner.class)
public class ObjectSystemTest {
	/** A game object set from its class's config section, with a typed property and an object property. */
	public static class Runner extends EngineObject {
		/**
		 * Holds the section handed to set(Config). The first test reads its id, "GameUI", to show
		 * that the registered ini section reached the object.
		 */
		Config config;
		final EngineObjectProperty speed;
		final EOP_Object<Gadget> gadget, empty;

		/**
		 * The only constructor takes a String. Calling newObject(Runner.class) with no extra
		 * argument therefore finds no match and throws "Cannot instanciate class: Runner".
		 */
		public Runner(String unused) {
			super(EngineObjectFlags.AUTOREGISTER | EngineObjectFlags.NEEDS_NAME);
			speed = newProperty(EOP_Float.class, new CName("speed"), 2f);
			gadget = newPropertyObject(Gadget.class, new CName("gadget"));
			empty = newPropertyObject(Gadget.class, new CName("empty"));
			// The Gadget made for this property is removed and the property is nulled. When the
			// Runner is later removed, it has to pass over an object property that holds null.
			removeObject(empty.get());
			empty.set((Gadget) null);
		}

		@Override
		public void set(Config config) {
			this.config = config;
		}
	}

	/**
	 * A no-argument constructor, so newPropertyObject can build one for each object property.
	 */
	public static class Gadget extends EngineObject {
		public Gadget() {
			super(EngineObjectFlags.AUTOREGISTER | EngineObjectFlags.NEEDS_NAME);
		}
	}

	/**
	 * Scripted, Unscripted and ScriptedChild form a chain in which only the ends get scripts. This
	 * shows a single compiler run reaching a subclass past an unscripted class.
	 */
	public static class Scripted extends EngineObject {
	}

	public static class Unscripted extends Scripted {
	}

	public static class ScriptedChild extends Unscripted {
	}

	/**
	 * Takes the failing scripts. UnderMisnamed is registered after those failures.
	 */
	public static class Misnamed extends EngineObject {
	}

	public static class UnderMisnamed extends Misnamed {
	}

	public static class Unregistered extends EngineObject {
	}

	/**
	 * Its parent, Unregistered, is never registered, so registering Orphan throws
	 * EngineClassNotFoundException.
	 */
	public static class Orphan extends Unregistered {
	}

	@Before
	public void boot() {
		Device.start(EngineActivity.class);
	}

	@Test
	public void registeredClassIsBuiltFromItsSectionFoundAndRemoved() {
		// Gadget has to be registered before a Runner is built, because Runner's constructor
		// creates a Gadget through newPropertyObject.
		EngineClass.registerNativeClass(Gadget.class);
		// Registered with an ini file and section. newObject then passes that section to
		// set(Config), which gives the id "GameUI" and the Label children checked below.
		EngineClass runnerClass = EngineClass.registerNativeClass(Runner.class, "ini/config.ini", "GameUI");
		Runner runner = (Runner) EngineObject.newObject(Runner.class, "x");

		assertEquals("GameUI", runner.config.getId());
		assertFalse(runner.config.getChildrenByName("Label").isEmpty());
		assertTrue(runner.isRegistered());
		assertSame(runner, EngineObject.getObjectByNameString(runner.getName().toString()));
		assertTrue(runner.getName().toString().startsWith("Runner_"));
		assertSame(runner.speed, runner.getPropertyByName(new CName("speed")));
		assertTrue(runner.isImplemnting(runnerClass));
		// isImplemnting is true for the class itself and for the root EngineObject class, and
		// false for the unrelated UI class.
		assertTrue(runner.isImplemnting(EngineClass.getClassByNameString("EngineObject")));
		assertFalse(runner.isImplemnting(EngineClass.getClassByNameString("UI")));

		// typed properties read their config: a colour in the engine's text form
		EOP_Color tint = (EOP_Color) runner.newProperty(EOP_Color.class, new CName("tint"));
		// A Config is built from a small internal file, and its "tint" child is passed to the
		// property. The text "1,2,3,4" fills r, g, b and a in that order.
		tint.set(new Config(ConfigTest.internal("tint.xml", "<Props><tint>1,2,3,4</tint></Props>")).getFirstChild("tint"));
		assertEquals("1,2,3,4", tint.get().r + "," + tint.get().g + "," + tint.get().b + "," + tint.get().a);

		Gadget gadget = runner.gadget.get();
		assertTrue(gadget.isRegistered());
		// the owner goes, with the object of its full EOP_Object; its empty one is skipped
		EngineObject.removeObject(runner);
		assertFalse(runner.isRegistered());
		assertFalse(gadget.isRegistered());
		assertNull(EngineObject.getObjectByNameString(runner.getName().toString()));

		try {
			EngineObject.newObject(Runner.class);
			fail("no constructor takes no arguments");
		} catch (EngineRuntimeException e) {
			assertEquals("Cannot instanciate class: Runner", e.getMessage());
		}
		try {
			EngineClass.registerNativeClass(Runner.class);
			fail("registered twice");
		} catch (EngineRuntimeException e) {
			assertTrue(e.getMessage().contains("already registered"));
		}
		try {
			EngineClass.registerNativeClass(Orphan.class);
			fail("its parent is not registered");
		} catch (EngineClassNotFoundException e) {
		}
	}

	@Test
	public void aNameGivenAnIndexInASkippedGapKeepsItFromLaterNames() {
		// Trace: next is the index after gap.first. gap.far claims next+2 explicitly, which leaves
		// next and next+1 skipped. gap.inside claims next. gap.second receives the remaining gap
		// index, next+1. gap.third receives next+3, because next+2 is taken.
		int next = new CName("gap.first").getIndex() + 1;
		new CName("gap.far", next + 2);
		assertEquals(next, new CName("gap.inside", next).getIndex());
		// of the two skipped indices only the one still free is handed out, then the end
		assertEquals(next + 1, new CName("gap.second").getIndex());
		assertEquals(next + 3, new CName("gap.third").getIndex());
	}

	@Test
	public void classScriptsAreParsedAndCompiled() {
		// at engine init EngineObject's script "class EngineObject { }" went through the compiler
		EngineClass root = EngineClass.getClassByNameString("EngineObject");
		// The root class is compiled at engine start, and a class with no within clause has
		// classWithin pointing to itself.
		assertTrue(root.classFlags.isUp(EngineClassFlags.COMPILED));
		assertSame(root, root.classWithin);

		EngineClass scripted = EngineClass.registerNativeClass(Scripted.class);
		EngineClass.registerNativeClass(Unscripted.class);
		EngineClass child = EngineClass.registerNativeClass(ScriptedChild.class);
		// The header comment and the "{" inside a block comment must not count as code.
		// config(Hero) and within EngineObject are read into the class fields checked below.
		scripted.scriptText = "// a header\nclass Scripted extends EngineObject within EngineObject config(Hero) /* { */ {\n}\n";
		child.scriptText = "class ScriptedChild extends Unscripted within Scripted{}";
		// one compiler for the class and its subclasses, the unscripted one between them skipped
		ScriptCompiler compiler = new ScriptCompiler();
		assertTrue(ScriptCompiler.parseScripts(EngineClass.classes, compiler, scripted, false, false, true));
		assertTrue(ScriptCompiler.compileScripts(EngineClass.classes, compiler, scripted, true));
		// config(Hero) becomes classConfigName, and within EngineObject sets classWithin to the
		// root class.
		assertEquals("Hero", scripted.classConfigName);
		assertSame(root, scripted.classWithin);
		assertTrue(child.classFlags.isUp(EngineClassFlags.COMPILED));
		assertSame(scripted, child.classWithin);

		// a function body in a class takes commands, return and if
		ScriptNestControl nest = new ScriptNestControl();
		nest.enter(ScriptNestControl.NEST_CLASS, new CName("Scripted"));
		nest.enter(ScriptNestControl.NEST_FUNCTION, new CName("run"));
		// checkAllow accepts commands, return and if inside a function nested in a class, so this
		// call completes.
		nest.checkAllow("statement", ScriptNestControl.ALLOW_COMMAND | ScriptNestControl.ALLOW_RETURN
				| ScriptNestControl.ALLOW_IF);

		// errors fail the class, keep it native, and leave the compiler usable
		EngineClass misnamed = EngineClass.registerNativeClass(Misnamed.class);
		// Cases: a class name that differs from the registered class, a missing closing brace, an
		// extra closing brace, and a var with no name.
		for (String script : new String[] { "class Other extends EngineObject { }",
				"class Misnamed extends EngineObject {", "class Misnamed extends EngineObject { } }",
				"class Misnamed extends EngineObject { var }" }) {
			misnamed.scriptText = script;
			assertFalse(script, ScriptCompiler.parseScripts(EngineClass.classes, compiler, misnamed, false, false, false));
			// After each failure PARSED stays down, so the class keeps its native form.
			assertFalse(misnamed.classFlags.isUp(EngineClassFlags.PARSED));
		}
		// After the failed runs a subclass can still register, and a correct script parses with
		// the same compiler.
		EngineClass.registerNativeClass(UnderMisnamed.class);
		misnamed.scriptText = "class Misnamed extends EngineObject { }";
		assertTrue(ScriptCompiler.parseScripts(EngineClass.classes, compiler, misnamed, false, false, false));
	}
}
