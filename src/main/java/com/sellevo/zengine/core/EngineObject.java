package com.sellevo.zengine.core;

import com.sellevo.zengine.collection.IntArray;
import com.sellevo.zengine.collection.TArray;
import com.sellevo.zengine.config.Config;
import com.sellevo.zengine.config.IConfigurable;
import com.sellevo.zengine.core.exceptions.EngineBadArgumentException;
import com.sellevo.zengine.core.exceptions.EngineRuntimeException;
import com.sellevo.zengine.core.io.FileHandle;
import com.sellevo.zengine.core.io.FileManager;
import com.sellevo.zengine.core.io.TextOutputDevice;
import com.sellevo.zengine.graphics2d.AnimatedSpriteDrawer;
import com.sellevo.zengine.graphics2d.Drawer2D;
import com.sellevo.zengine.graphics2d.ImageDrawer;
import com.sellevo.zengine.graphics2d.TextDrawer;
import com.sellevo.zengine.graphics2d.TiledTextureDrawer;
import com.sellevo.zengine.scene2d.Actor2;
import com.sellevo.zengine.scene2d.ParallaxBackground;
import com.sellevo.zengine.scene2d.Scene2;
import com.sellevo.zengine.scene2d.actors.A2Emitter;
import com.sellevo.zengine.scene2d.tmxmap.TmxMapActor2D;
import com.sellevo.zengine.scene2d.tmxmap.TmxMapScene;
import com.sellevo.zengine.ui.UI;
import com.sellevo.zengine.ui.UIButton;
import com.sellevo.zengine.ui.UIButtonSprite;
import com.sellevo.zengine.ui.UISlideButton;
import com.sellevo.zengine.ui.UIButtonText;
import com.sellevo.zengine.ui.UIElement;
import com.sellevo.zengine.ui.UIImage;
import com.sellevo.zengine.ui.UILabel;
import com.sellevo.zengine.ui.UILeaderboard;
import com.sellevo.zengine.ui.UIScreens;
import com.sellevo.zengine.ui.UISprite;
import com.sellevo.zengine.ui.UISwitch;
import com.sellevo.zengine.utils.Flags;

import java.lang.reflect.Constructor;
import java.lang.reflect.InvocationTargetException;

/**
 * Base of all engine objects. A registered object holds a slot in managedObjects (index, -1 when
 * not registered). A named one is also chained into a namedHash bucket through hashNext. Names are
 * unique among registered objects.
 */
public class EngineObject implements IEngineMessageHandler, IConfigurable {

	/** Total created EngineObject. */
	private static int totalCreated;
	/** Total finalized EngineObject. */
	private static int totalFinalized;
	/** Array of all registered EngineObject. */
	private static TArray<EngineObject> managedObjects = new TArray<EngineObject>();
	/** Array of named objects. */
	private static final EngineObject[] namedHash = new EngineObject[4096];
	/** Unused objects indexes. */
	private static final IntArray available = new IntArray();

	/** Link to next EngineObject in hash array. */
	private EngineObject hashNext;
	/** EngineObject optional name. */
	CName name;
	/** Optional array of properties. */
	private TArray<EngineObjectProperty> properties;
	/** EngineObject's index in managedObjects array. */
	private int index;
	/** Object flags, see: EngineObjectFlags. */
	private Flags objectFlags;
	/** EngineObject class. */
	private EngineClass engineClass;

	private static <T extends EngineObject> void registerNativeClasses(Class... classes) {
		for (Class<T> newCls : classes) {
			EngineClass.registerNativeClass(newCls);
		}
	}

	/**
	 * Initialize built-in EngineObject classes. This have to be done before creating any EngineObject.
	 */
	static void staticInit() {
		// Must run before any EngineObject is constructed. The constructor resolves its
		// EngineClass by simple class name, which only finds classes registered here.
		Logger.info("Object System", "Initializing object system.");

		registerNativeClasses(EngineObject.class, EngineObjectProperty.class, EngineObjectPropertyPrimitiveWrapper.class,
				EOP_Boolean.class, EOP_Float.class, EOP_Vector2.class, EOP_Color.class, EOP_Object.class,
				Drawer2D.class, ImageDrawer.class, AnimatedSpriteDrawer.class, A2Emitter.ParticleSetDrawer.class,
				TextDrawer.class, TiledTextureDrawer.class, Scene2.class, TmxMapScene.class, Actor2.class,
				TmxMapActor2D.class, A2Emitter.class, UI.class, UIScreens.class, UIElement.class, UIImage.class,
				UILabel.class, UISprite.class, UISwitch.class, UIButton.class, UIButtonText.class, UIButtonSprite.class, UISlideButton.class,
				UILeaderboard.class, ParallaxBackground.class);

		Logger.info("Object System", "Object system initialized.");
	}

	/**
	 * Creates a new EngineObject. Use this constructor if you are creating a primitive EngineObject.
	 */
	public EngineObject() {
		this(null, 0);
	}

	/**
	 * Creates a new EngineObject. Use this constructor if you are creating a primitive EngineObject.
	 * 
	 * @param flags
	 *            Initial object flags.
	 */
	public EngineObject(long flags) {
		this(null, flags);
	}

	/**
	 * Creates a new EngineObject. Use this constructor if you are creating a custom EngineObject.
	 * 
	 * @param thisClass
	 *            EngineClass of this object. If null, it is looked up by this object's simple class name.
	 * @param flags
	 *            Initial object flags.
	 */
	public EngineObject(EngineClass thisClass, long flags) {
		totalCreated++;

		// -1 marks "not registered"; register rejects any other value and isRegistered tests for
		// it.
		index = -1;
		objectFlags = new Flags(flags);
		engineClass = thisClass;
		// Objects flagged IS_CLASS skip the lookup, so with a null thisClass they keep a null
		// engineClass.
		if (thisClass == null && !objectFlags.isUp(EngineObjectFlags.IS_CLASS)) {
			// Lookup is by simple name only, so classes with the same simple name in different
			// packages resolve to the same EngineClass.
			engineClass = EngineClass.getClassByNameString(getClass().getSimpleName());
		}
	}

	@Override
	protected void finalize() throws Throwable {
		// Only feeds the counters printed by dump.
		totalFinalized++;
		super.finalize();
	}

	/**
	 * Instanciate a new EngineObject of specified class.
	 * 
	 * @param <T>
	 *            Class extending EngineObject.
	 * @param engineNativeClass
	 *            Class of object to create.
	 * @return New built-in EngineObject.
	 */
	public static <T extends EngineObject> EngineObject newObject(Class<T> engineNativeClass) {
		// A null argument array makes Constructor.newInstance accept only no-argument
		// constructors.
		return newObject(EngineClass.getClassByNameString(engineNativeClass.getSimpleName()), null);
	}

	/**
	 * Instanciate a new EngineObject of specified class.
	 * 
	 * @param <T>
	 *            Class extending EngineObject.
	 * @param engineNativeClass
	 *            Class of object to create.
	 * @param args
	 *            Constructor's arguments.
	 * @return New built-in EngineObject.
	 */
	public static <T extends EngineObject> EngineObject newObject(Class<T> engineNativeClass, Object... args) {
		return newObject(EngineClass.getClassByNameString(engineNativeClass.getSimpleName()), args);
	}

	/**
	 * Instanciate a new EngineObject of class referenced by given EngineClass.
	 * 
	 * @param engineClass
	 *            EngineClass to instanciate.
	 * @return New EngineObject.
	 */
	public static EngineObject newObject(EngineClass engineClass) {
		return newObject(engineClass, null);
	}

	/**
	 * Instanciate a new EngineObject of class referenced by given engineClass.
	 * 
	 * @param engineClass
	 *            EngineClass to instanciate.
	 * @param args
	 *            Constructor's arguments.
	 * @return New EngineObject.
	 */
	public synchronized static EngineObject newObject(EngineClass engineClass, Object... args) {
		// Constructors are tried in nativeConstructors order and the first that succeeds wins, so
		// when several accept the same arguments the order decides. Argument mismatches are
		// ignored. Exceptions thrown inside a constructor are logged at debug level and the next
		// constructor is tried. If none succeeds, or there is no native class, this ends in
		// EngineRuntimeException.
		EngineObject object = null;
		if (engineClass.nativeClass != null) {
			Constructor[] cons = engineClass.nativeConstructors;
			for (Constructor c : cons) {
				// Try each native constructor until one accepts the arguments.
				try {
					object = (EngineObject) c.newInstance(args);
				}

				catch (InvocationTargetException invocationException) {
					StringBuilder sb = new StringBuilder();
					for (StackTraceElement element : invocationException.getTargetException().getStackTrace()) {
						sb.append(element.toString()).append("\n");
					}
					Logger.debug("Object System", sb.toString());
				} catch (Exception e) {
				}

				if (object != null) {
					break;
				}
			}
		}
		if (object == null) {
			throw new EngineRuntimeException("Cannot instanciate class: " + engineClass.name);
		}
		// Registration happens before the class config is applied, so onRegister sees the object
		// before set(config) runs.
		if (object.objectFlags.isUp(EngineObjectFlags.AUTOREGISTER)) {
			EngineObject.register(object);
		}
		// Reset to default values.
		if (object.engineClass.classConfigFile != null) {
			Config config = new Config();
			config.load(new FileHandle(object.engineClass.classConfigFile, FileManager.ASSETS_STORAGE));
			if (object.engineClass.classConfigName != null) {
				config = config.getNodeByPath(object.engineClass.classConfigName);
			}
			object.set(config);
		}
		return object;
	}

	/**
	 * Register an EngineObject to the engine managed objects array.
	 * 
	 * @param object
	 *            Object to register.
	 */
	synchronized static void register(EngineObject object) {
		// Preconditions: the object is non-null and not yet registered (index -1).
		if (object == null)
			throw new EngineBadArgumentException("object:null");
		if (object.index != -1)
			throw new EngineBadArgumentException(object + ":registered");

		// Recover or generate a object name.
		if (object.objectFlags.isUp(EngineObjectFlags.NEEDS_NAME) && object.name == null) {
			object.name = CName.next(object.getClass().getSimpleName());
		}
		if (object.name != null) {
			// The mask works only because namedHash.length (4096) is a power of two. It also maps
			// negative hash codes into range, e.g. -1 & 4095 = 4095.
			int iHash = object.name.hashCode() & (namedHash.length - 1);
			EngineObject hash = namedHash[iHash];
			// The duplicate check runs before any slot is taken, so a rejected object keeps index
			// -1.
			while (hash != null) {
				if (object.name.equals(hash.name))
					throw new EngineRuntimeException("Object name already registered: " + object.name);
				hash = hash.hashNext;
			}
			// New entries go to the head of the bucket chain.
			object.hashNext = namedHash[iHash];
			namedHash[iHash] = object;
		}

		// Add to objectList object.
		if (available.getNum() > 0) {
			object.index = available.pop();
			managedObjects.set(object.index, object);
		} else {
			object.index = managedObjects.addItem(object);
		}

		// Runs after index is set, so onRegister can rely on isRegistered().
		object.onRegister();
	}

	public synchronized static void removeObject(EngineObject object) {
		// An object that is not registered skips unregistering but still has its properties
		// detached.
		if (object.index != -1) {
			unregister(object);
		}
		if (object.properties != null) {
			// Each property loses its owner link and gets its onUnregister callback; the property
			// list is then dropped.
			for (EngineObjectProperty p : object.properties) {
				p.objectWithin = null;
				p.onUnregister();
			}
			object.properties = null;
		}
	}

	/**
	 * Unregister an EngineObject from the engine managed objects array.
	 * 
	 * @param object
	 *            Object to unregister.
	 */
	synchronized static void unregister(EngineObject object) {
		if (object == null) {
			throw new EngineBadArgumentException("object:null");
		}
		// A stale or foreign index is only logged, not thrown, so a second unregister returns
		// without changing anything.
		if (object.index == -1 || managedObjects.get(object.index) != object) {
			Logger.debug("Object System", "Trying to unregister object not properly registered: " + object);
			return;
		}

		// Un register object
		if (object.name != null) {
			int iHash = object.name.hashCode() & (namedHash.length - 1);
			if (namedHash[iHash] != null) {
				// Names are unique among registered objects, so matching by name alone finds this
				// object. Only named objects are ever chained, so the names compared in the walk
				// are non-null.
				if (object.name.equals(namedHash[iHash].name)) {
					namedHash[iHash] = namedHash[iHash].hashNext;
				} else {
					EngineObject hash = namedHash[iHash];
					while (hash != null && hash.hashNext != null) {
						if (hash.hashNext.name.equals(object.name))
							break;
						hash = hash.hashNext;
					}
					if (hash != null && hash.hashNext != null) {
						hash.hashNext = hash.hashNext.hashNext;
					}
				}
			}
		}

		managedObjects.set(object.index, null);

		available.addItem(object.index);

		// Called before index is reset, so onUnregister still sees the old slot.
		object.onUnregister();

		object.index = -1;

	}

	/**
	 * Called when this object is unregistered from the engine.
	 */
	protected void onUnregister() {
	}

	/**
	 * Called when this object is registered to the engine.
	 */
	protected void onRegister() {
	}

	/**
	 * Create new property bound to this object.
	 * 
	 * @param <T>
	 *            Class extending EngineObjectPropertyPrimitiveWrapper to instantiate.
	 * @param propertyClass
	 *            Class extending EngineObjectPropertyPrimitiveWrapper to instantiate.
	 * @param propertyName
	 *            Name of new property.
	 * @param ctorArgs
	 *            New property constructor arguments.
	 * @return New EngineObjectPropertyPrimitiveWrapper.
	 */
	protected <T extends EngineObjectPropertyPrimitiveWrapper> EngineObjectProperty newProperty(Class<T> propertyClass,
			CName propertyName, Object... ctorArgs) {
		if (properties == null)
			properties = new TArray<EngineObjectProperty>();
		// Arguments are laid out as (owner, propertyName, ctorArgs...), e.g. one ctorArg gives an
		// array of length 3. The property class needs a constructor of that shape.
		Object[] args = new Object[(ctorArgs != null) ? ctorArgs.length + 2 : 2];
		args[0] = this;
		args[1] = propertyName;
		if (ctorArgs != null)
			System.arraycopy(ctorArgs, 0, args, 2, ctorArgs.length);
		// args is an Object[], so it is passed as the varargs array, not as a single argument.
		EngineObjectProperty property = (EngineObjectProperty) newObject(propertyClass, args);
		properties.addItem(property);
		return property;
	}

	/**
	 * Create new property object bound to this object.
	 * 
	 * @param <T>
	 *            Class extending EngineObject to instantiate
	 * @param objectClass
	 *            Class extending EngineObject to create.
	 * @param propertyName
	 *            Name of property.
	 * @param objectCtorArgs
	 *            New object's constructor arguments.
	 * @return New EOP_Object.
	 */
	protected <T extends EngineObject> EOP_Object<T> newPropertyObject(Class<T> objectClass, CName propertyName,
			Object... objectCtorArgs) {
		if (properties == null)
			properties = new TArray<EngineObjectProperty>();
		EOP_Object<T> property = new EOP_Object<T>(this, propertyName, objectClass, objectCtorArgs);
		properties.addItem(property);
		return property;
	}

	/**
	 * Returns this object property with specified name.
	 * 
	 * @param name
	 *            Property name.
	 * @return EngineObjectProperty or null.
	 */
	protected EngineObjectProperty getPropertyByName(CName name) {
		if (properties != null) {
			for (EngineObjectProperty p : properties) {
				// Requires a non-null name once any property exists. Compares against the name the
				// property was created with.
				if (name.equals(p.propertyName)) {
					return p;
				}
			}
		}
		return null;
	}

	/**
	 * Check if this object extend from specified EngineClass.
	 * 
	 * @param otherClass
	 *            EngineClass to compare to.
	 * @return true if this object extend from specified EngineClass.
	 */
	public boolean isImplemnting(EngineClass otherClass) {
		return engineClass.isImplemnting(otherClass);
	}

	/**
	 * Retrieve this EngineObject CName.
	 * 
	 * @return This EngineObject CName.
	 */
	public CName getName() {
		return name;
	}

	/**
	 * Retrieve true if this EngineObject is registered.
	 * 
	 * @return true if this EngineObject is registered.
	 */
	public boolean isRegistered() {
		return index != -1;
	}

	/**
	 * Retrieve true if this EngineObject is native.
	 * 
	 * @return true if this EngineObject is native.
	 */
	public boolean isNative() {
		// False for objects without an EngineClass.
		return engineClass != null && engineClass.classFlags.isUp(EngineClassFlags.NATIVE);
	}

	/**
	 * Throws if this object's class requires registration and this object is not properly registered.
	 */
	public void verify() {
		if (engineClass.classFlags.isUp(EngineClassFlags.MANAGED))
			if (index == -1 || managedObjects.get(index) != this) {
				throw new EngineRuntimeException("EngineObject is not properly registered: " + this);
			}
	}

	@Override
	public void set(Config config) {
	}

	/**
	 * Execute specified command string and return a value.
	 * 
	 * @param cmdString
	 *            Command string to execute.
	 * @return Value returned.
	 */
	public Object exec(String cmdString) {
		return null;
	}

	@Override
	public boolean processMessage(EngineMessage message) {
		return false;
	}

	/**
	 * Dumps registered EngineObject counters.
	 * 
	 * @param output
	 *            Output device.
	 */
	public static void dump(TextOutputDevice output) {
		StringBuilder dumpText = new StringBuilder();
		// Slots in use minus freed slots, e.g. 10 slots with 3 free gives 7.
		int totalObjectsRegistereds = (managedObjects.getNum() - available.getNum());
		dumpText.append("Total objects registereds: ").append(totalObjectsRegistereds).append("(+")
				.append(totalCreated).append(", -").append(totalFinalized).append(")\n");
		output.write(dumpText.toString());
	}

	/**
	 * Returns a EngineObject from the registered one with the given name.
	 * 
	 * @param name
	 *            Name a EngineObject to retrieve.
	 * @return EngineObject or null.
	 */
	public static EngineObject getObjectByName(CName name) {
		EngineObject it = null;
		// Same bucket mask as register; name must be non-null.
		int iHash = name.hashCode() & (namedHash.length - 1);
		it = namedHash[iHash];
		while (it != null && !name.equals(it.name)) {
			it = it.hashNext;
		}
		return it;
	}

	/**
	 * Returns a EngineObject from the registered one with the given name.
	 * 
	 * @param name
	 *            Name a EngineObject to retrieve.
	 * @return EngineObject or null.
	 */
	public static EngineObject getObjectByNameString(String name) {
		return getObjectByName(new CName(name));
	}

	@Override
	public String toString() {
		return name == null ? super.toString() : name.toString();
	}

}
