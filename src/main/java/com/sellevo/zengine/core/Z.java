/*
 * Holds the engine's shared services in static fields and drives the per-frame clock. init must
 * run once, first, on the thread that will count as main: it records that thread and sets osType
 * from JVM system properties. update turns the nanosecond gap since the previous call into
 * seconds, can cap it, and passes it to engine.tick, so engine has to be set before the first
 * update. loadLibrary chooses how to load a native library from the osType that init set.
 */
package com.sellevo.zengine.core;

import com.sellevo.zengine.ai.AI;
import com.sellevo.zengine.assets.AssetsManager;
import com.sellevo.zengine.assets.AudioManager;
import com.sellevo.zengine.core.exceptions.EngineRuntimeException;
import com.sellevo.zengine.core.io.FileManager;
import com.sellevo.zengine.gamingservices.IGameServices;
import com.sellevo.zengine.graphics.GL10;
import com.sellevo.zengine.graphics.GL11;
import com.sellevo.zengine.graphics.GL11FBOExt;
import com.sellevo.zengine.graphics.GL20;
import com.sellevo.zengine.graphics.GLCommon;
import com.sellevo.zengine.graphics.Renderer;
import com.sellevo.zengine.input.InputManager;
import com.sellevo.zengine.utils.TimeUtils;

import java.io.File;

public class Z {
    public static Application app;
    public static GL10 gl10;
    public static GL11 gl11;
    public static GL11FBOExt gl11fboEXT;
    public static GL20 gl20;
    public static GLCommon gl;
    public static FileManager io;
    public static Locales locales;
    public static InputManager input;
    public static MemStack memStack;
    public static OSType osType;
    public static GameEngine engine;
    public static AssetsManager assets;
    public static AudioManager sound;
    public static Renderer renderer;
    public static FPSCounter fps;
    public static AppListener appListener;
    public static AI ai;
    public static IGameServices gameServices;

    public static boolean engineLoaded = false;
    /**
     * Set only at the end of init, so a second call throws; nothing here resets it.
     */
    private static boolean initialized = false;
    private static Thread mainThread;

    public static float minFps = 0;
    /**
     * Set when the class loads, so the first update measures the time since then rather than since
     * an earlier frame.
     */
    private static long lastFrameTime = TimeUtils.nanoTime();
    private static float deltaSeconds = 0;

    // 初始化
    public static void init() {
        if (initialized)
            throw new EngineRuntimeException("Z System already initialized.");

        // Before init this is null, so isMainThread returns false on every thread.
        mainThread = Thread.currentThread();

        // 判断当前平台
        boolean is64Bit = System.getProperty("os.arch").equals("amd64");
        String runtimeName = System.getProperty("java.vm.name");

        // The Dalvik check runs before the os.name tests because an Android VM reports a Linux
        // os.name and would otherwise be classed as Linux.
        if (runtimeName != null && runtimeName.contains("Dalvik"))
            osType = OSType.Android;
        else {
            String osName = System.getProperty("os.name");

            if (osName.contains("Windows"))
                osType = is64Bit ? OSType.Windows64 : OSType.Windows;
            else if (osName.contains("Linux"))
                osType = is64Bit ? OSType.Linux64 : OSType.Linux;
            else if (osName.contains("Mac"))
                osType = is64Bit ? OSType.Mac64 : OSType.Mac;
            else
                osType = OSType.Unknown;
        }

        initialized = true;
    }

    // 是否是主线程
    public static boolean isMainThread() {
        return Thread.currentThread() == mainThread;
    }

    public static void update() {
        long currentTime = TimeUtils.nanoTime();

        // Converts nanoseconds to seconds: a gap of 16,666,667 ns gives about 0.0167 s.
        deltaSeconds = (currentTime - lastFrameTime) / 1000000000.0f;
        lastFrameTime = currentTime;

        // check 最小帧率
        if (minFps > 0)
            deltaSeconds = Math.min(deltaSeconds, 1f / minFps);

        engine.tick(deltaSeconds);
    }

    public static void loadLibrary(String name) {
        // Only Windows, Windows64 and Android are handled, so Linux, Mac and Unknown all throw,
        // and a null osType before init makes the switch throw a NullPointerException. The Windows
        // paths resolve libs/ against the working directory, and the 64-bit case appends 64, so
        // the name foo loads libs/foo64.dll.
        switch (osType) {
            case Windows:
                File wLibFile = new File("libs/", name + ".dll");
                System.load(wLibFile.getAbsolutePath());
                break;
            case Windows64:
                File w64LibFile = new File("libs/", name + "64.dll");
                System.load(w64LibFile.getAbsolutePath());
                break;
            case Android:
                System.loadLibrary(name);
                break;
            default:
                throw new EngineRuntimeException("Unable to load library: " + name);
        }
    }
}
