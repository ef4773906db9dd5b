/*
 * Keeps named animated sprites, ticks all of them, and draws only the selected one at the drawer's
 * position, scale, rotation and color. Sprites come from setSprite or loadFromConfig, which can
 * also select a default by name.
 */
package com.sellevo.zengine.graphics2d;

import com.sellevo.zengine.collection.TMap;
import com.sellevo.zengine.config.Config;
import com.sellevo.zengine.core.ITickeable;
import com.sellevo.zengine.core.exceptions.EngineRuntimeException;
import com.sellevo.zengine.graphics.AnimationMode;

public class AnimatedSpriteDrawer extends Drawer2D implements ITickeable {
	protected AnimatedSprite currentSprite;
	protected TMap<String, AnimatedSprite> sprites;	

	public AnimatedSpriteDrawer()
	{
		useWorldTransform=true;
		sprites = new TMap<String, AnimatedSprite>();
	}
	
	public AnimatedSprite getCurrentSprite() {
		return currentSprite;
	}

	/**
	 * Throws for unknown names. Reselecting the current sprite changes nothing, while switching to
	 * a PlayOnce sprite restarts it from frame 0.
	 */
	public void setCurrentSpriteByName(String spriteName)
	{
		AnimatedSprite newCurrent = sprites.get(spriteName);
		if ( newCurrent == null ){
			throw new EngineRuntimeException( "Sprite name not found: "+spriteName);
		}
		
		if (newCurrent != currentSprite){
			currentSprite = newCurrent;
			if(currentSprite.getSpriteMode() == AnimationMode.PlayOnce)
				currentSprite.reset();
		}
	}

	public void setSprite(String name,AnimatedSprite sprite2D) {
		sprites.set(name, sprite2D);		
	}

	public AnimatedSprite getSpriteByName(String name) {
		return sprites.get(name);
	}
	


	@Override
	protected void protectedDraw(Viewport2D camera, float layer) {
		if(currentSprite!=null)
			currentSprite.draw(camera, getX(),getY(), scale.get(), rotation.get(), colorFilter.get(), useWorldTransform,layer);
	}

	@Override
	public void tick(float deltaSeconds) {
		// Every sprite advances, not just the current one, so a Repeat sprite that is switched to
		// resumes at its own time.
		for (AnimatedSprite sprite : sprites.values()) {
			sprite.tick( deltaSeconds );
		}
	}
	
	public void loadFromConfig(Config node) {	
		if(node==null)return;
		
		Config spritesNode=node.getFirstChild("Sprites");
		if(spritesNode!=null){
			for (Config spriteNode : spritesNode.getChildrenByName("Sprite")) {	
				spriteNode.assertParamsExists("name");
				String name=spriteNode.readString("name", null);
				String schema=spriteNode.readString("schema", null);
				// A schema attribute builds the sprite through the factory and skips inline frame
				// data.
				if(schema!=null){
					setSprite(name, AnimatedSpriteFactory.buildSprite(schema));
					continue;
				}
				AnimatedSprite sprite=new AnimatedSprite();
				sprite.loadFromConfig(spriteNode);				
				setSprite(name, sprite);
			}
		}
		
		// The default is selected after all sprites are added so its name can be found.
		if(spritesNode!=null && spritesNode.getParam("default")!=null)
			setCurrentSpriteByName(spritesNode.getParam("default").asString());
	}	

}
