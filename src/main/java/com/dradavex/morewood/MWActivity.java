/*
 * Android entry activity that starts the engine at an 800x480 virtual resolution and connects the
 * game through listener callbacks. onInit registers native classes, loads locale strings, picks a
 * Spanish or English default language, creates the PlayContext and makes it the active context
 * under the key "GAME". Assets are loaded from XML on the first GL-created callback only. After
 * startup, an ad creation command is sent through exec.
 */
package com.dradavex.morewood;

import android.os.Bundle;

import com.sellevo.zengine.core.AppListener;
import com.sellevo.zengine.core.EngineClass;
import com.sellevo.zengine.core.GooglePlayApplication;
import com.sellevo.zengine.core.Locales;
import com.sellevo.zengine.core.ResolutionFix;
import com.sellevo.zengine.core.Z;
import com.sellevo.zengine.core.io.FileHandle;
import com.sellevo.zengine.core.io.FileManager;
import com.sellevo.zengine.graphics.Renderer;

import java.util.Locale;

public class MWActivity extends GooglePlayApplication {

    private PlayContext playContext;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        init(800, 480, Renderer.GLMode.GL1xPreferred, ResolutionFix.FitToScreen, new AppListener() {
            @Override
            public void onInit() {
                EngineClass.registerNativeClass(MoreWoodGame.class);
                // These two registrations bind their classes to sections of ini/config.ini named
                // after them.
                EngineClass.registerNativeClass(PlayContext.GameUI.class, "ini/config.ini", "GameUI");
                EngineClass.registerNativeClass(MoreWoodGame.GameParallax.class, "ini/config.ini", "GameParallax");
                Z.locales.populateFromFile(new FileHandle("xml/locales.xml", FileManager.ASSETS_STORAGE));
                // Any device language other than "es" falls back to English.
                Z.locales.setDefaultLang(Locale.getDefault().getLanguage().equals("es") ? Locales.Lang.ES : Locales.Lang.EN);
                playContext = new PlayContext();
                Z.engine.registerGameContext("GAME", playContext);
                // The context is registered first and then selected by the same "GAME" key.
                Z.engine.setGameContext("GAME");
            }

            @Override
            public void onPause() {
            }

            @Override
            public void onResume() {
            }

            @Override
            public void onShutdown() {
            }

            @Override
            public void onViewChanged() {
            }

            // The flag lives on the listener instance, so assets are populated once per listener
            // even if the GL surface is created again.
            boolean firstGl = false;

            @Override
            public void onGlCreated() {
                if (!firstGl) {
                    Z.assets.populateFromXmlFile(new FileHandle("xml/assets.xml", FileManager.ASSETS_STORAGE));
                    firstGl = true;
                }
            }
        });
        // The listener is passed to init before the superclass onCreate runs.
        super.onCreate(savedInstanceState);

        exec("createAd ca-app-pub-0000000000000000/0000000000");
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }
}
