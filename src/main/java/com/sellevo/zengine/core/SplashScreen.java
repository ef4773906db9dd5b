/*
 * Declares a Drawer2D subclass that also implements ITickeable; its private constructor passes 0L
 * to the parent, and tick and draw do nothing.
 */
package com.sellevo.zengine.core;

import com.sellevo.zengine.graphics2d.Drawer2D;
import com.sellevo.zengine.graphics2d.Viewport2D;

public class SplashScreen extends Drawer2D implements ITickeable {

    private SplashScreen() { 
        super(0L); 
        
    }
    
    @Override
    public void tick ( float delta ) {
        
    }
    
    @Override 
    protected void protectedDraw ( Viewport2D viewport, float layer ) {
        
    }
    
}
