/*
 * Holds a list of frames cut from images and steps through them over time. addFrame or
 * loadFromConfig fills the list, tick advances a time stamp and derives the current frame from it,
 * and draw hands that frame's texture region to a viewport. The time stamp and current frame
 * number are shared state: in any mode other than None the frame is recomputed from the time stamp
 * on each tick, so setCurrentFrameNumber writes the time stamp instead. Until setFps is called
 * frameTime is zero and tick leaves the frame alone.
 */
package com.sellevo.zengine.graphics2d;

import com.sellevo.zengine.assets.Image;
import com.sellevo.zengine.collection.TArray;
import com.sellevo.zengine.config.Config;
import com.sellevo.zengine.core.ITickeable;
import com.sellevo.zengine.core.Z;
import com.sellevo.zengine.core.exceptions.EngineRuntimeException;
import com.sellevo.zengine.core.math.Color;
import com.sellevo.zengine.core.math.Rect;
import com.sellevo.zengine.core.math.Vector2;
import com.sellevo.zengine.graphics.AnimationMode;
import com.sellevo.zengine.graphics.Flip;

public class AnimatedSprite implements ITickeable {
	/**
	 * Seconds elapsed in the current cycle; in animated modes the frame index is derived from it.
	 */
	float timeStamp=0;
	Flip flipEffect=Flip.None;
	AnimationMode animMode=AnimationMode.None;
	int currentFrameNumber=0;
	/**
	 * frameTime is the reciprocal of fps, in seconds per frame.
	 */
	float frameTime=0,fps;
	boolean reverseAnimation=false;
	/**
	 * Set true only by reset, and set false when a PlayOnce animation reaches its end.
	 */
	boolean playing;
	
	TArray<Frame> frames;

	public AnimationMode getSpriteMode() {
		return animMode;
	}

	public int getCurrentFrameNumber() {
		return currentFrameNumber;
	}

	/**
	 * In an animated mode the frame is set through the time stamp: frame 3 at frameTime 0.25 gives
	 * timeStamp 0.75, and the next tick derives frame 3 from it.
	 */
	public void setCurrentFrameNumber(int frameNumber) {
		if(animMode==AnimationMode.None)
			this.currentFrameNumber=frameNumber;
		else
			timeStamp=frameNumber*frameTime;
	}

	public Flip getFlipEffect() {
		return flipEffect;
	}

	public void setFlipEffect(Flip value) {
		this.flipEffect = value;
	}

	public void setAnimationMode(AnimationMode animMode) {
		this.animMode = animMode;
	}

	public int getWidth() {
		return (int) (frames.getNum()==0?0:frames.get(currentFrameNumber).textureRegion.getAbsoluteWidth());
	}

	public int getHeight() {
		return (int)(frames.getNum()==0?0:frames.get(currentFrameNumber).textureRegion.getAbsoluteHeight());
	}

	public float getFps() {
		return fps;
	}

	public void setFps(float value) {
		fps=value;
		// At fps 0 this is infinite rather than an error, so timeStamp/frameTime stays 0 and the
		// first frame is always shown.
		frameTime=1.0f/(value);
	}

	public float getDurationCycle()
	{
		// Length of one full cycle in seconds, e.g. 8 frames at 0.125 s each gives 1 s.
		return frameTime*frames.getNum();
	}

	public boolean isPlaying()
	{
		return playing;
	}

	public boolean isReverseAnimation() {
		return reverseAnimation;
	}

	public void setReverseAnimation(boolean isReverseAnimation) {
		this.reverseAnimation = isReverseAnimation;
	}
	
	Frame getSpriteFrame(int index)
	{
		return frames.get(index);
	}
	

	public Vector2 getCurrentSize()
	{
		return frames.get(currentFrameNumber).size;
	}
	
	public int getNumFrames()
	{
		return frames.getNum();
	}

	public void reset()
	{
		// Only modes that animate restart; other modes keep their frame and playing flag.
		if ( animMode == AnimationMode.Repeat || animMode == AnimationMode.PlayOnce )
		{
			currentFrameNumber = 0;
			timeStamp = 0;
			playing = true;
		}
	}

	
	public AnimatedSprite()
	{
		frames=new TArray<Frame>();
	}
	
	public void addFrame( Image texture, float textureRegionX,float textureRegionY,float width,float hegiht, float centerX, float centerY) {
		Frame spriteFrame = new Frame();
		spriteFrame.textureRegion = new TextureRegion( texture, new Rect( textureRegionX,textureRegionY,width,hegiht ) );
		spriteFrame.size = new Vector2( width, hegiht );
		spriteFrame.sourceCenter = new Vector2( centerX, centerY );
		frames.addItem(spriteFrame);
	}

	
	public void draw(Viewport2D vp, float posX,float posY,Vector2 scale, float rotation, Color color, boolean useWorldTransform, float layer) {		
		if( frames.getNum() != 0){
			// The current frame's region and source center are passed together with the
			// sprite-wide flip effect.
			vp.drawTextureRegion( frames.get(currentFrameNumber).textureRegion, posX,posY, scale, rotation, frames.get(currentFrameNumber).sourceCenter, color, useWorldTransform, flipEffect, layer);
		}
	}
	
	@Override
	public void tick(float deltaSeconds) {
		if(frames.getNum() != 0) {
			if(animMode!=AnimationMode.None){
				if( frameTime>0.0f ){
					if( reverseAnimation==false )
					{							
						currentFrameNumber = (int)(timeStamp/frameTime);
						if( currentFrameNumber >= (frames.getNum() ) ){
							if ( animMode == AnimationMode.PlayOnce ){
								currentFrameNumber = (frames.getNum() - 1);
								playing = false;
							} else{								
								currentFrameNumber = 0;
								timeStamp = 0;
							}
						} else{
							timeStamp += deltaSeconds;
						}							
					} else{				
						// Reverse play counts down from the last frame: with 4 frames, an index of
						// 1 from the time stamp shows frame 2.
						currentFrameNumber = (frames.getNum() - 1 - (int)(timeStamp/frameTime));
						if( currentFrameNumber < 0 ){
							if ( animMode == AnimationMode.PlayOnce ){
								currentFrameNumber = 0;
								playing = false;
							} else{
								currentFrameNumber = (frames.getNum() - 1);
								timeStamp = 0;
							}
						} else{
							timeStamp += deltaSeconds;
						}
					}
				}
			}
		}
	}
	
	/**
	 * Reads fps and mode, clears the frames, then builds frames from a FrameGrid child if one
	 * exists, otherwise from a FrameList; the grid returns early so both are never combined. The
	 * mode string must match an AnimationMode constant name exactly, since valueOf throws
	 * otherwise.
	 */
	public void loadFromConfig(Config node)
	{
		float fps=node.readFloat("fps", 0f);
		this.setFps(fps);
		String mode=node.readString("mode", "None");
		this.animMode=AnimationMode.valueOf(mode);
		frames.empty();

		Config frameGridNode=node.getFirstChild("FrameGrid");
		if(frameGridNode!=null){
			frameGridNode.assertParamsExists("width","height","textureName");
			String textureName=frameGridNode.readString("textureName", null);
			Image texture=Z.assets.getAsset(Image.class,textureName);
			if(texture==null)
				throw new EngineRuntimeException("Invalid texture name: "+textureName);
			
			int gridWidth=frameGridNode.readInt("width", 0);
			int gridHeight=frameGridNode.readInt("height", 0);
			// Cell size uses integer division, e.g. an image 256 wide over 4 columns gives frames
			// 64 wide.
			int frameWidth=texture.getWidth()/gridWidth;
			int frameHeight=texture.getHeight()/gridHeight;
			int initFrame=frameGridNode.readInt("initFrame", 0);
			int endFrame=frameGridNode.readInt("endFrame", 0);
			// An endFrame of 0 means the whole grid.
			if(endFrame==0)
				endFrame=gridWidth*gridHeight;
			Vector2 center=frameGridNode.readVector2("Center",new Vector2(frameWidth/2, frameHeight/2));
			
			for (int j = 0; j < gridHeight; ++j)
			{
				for (int i= 0; i< gridWidth; ++i) {
					// Cells are numbered from 1 row by row: in a 4-wide grid, cell i=1 in row j=2
					// is 2*4+1+1 = 10, kept only if initFrame ≤ 10 ≤ endFrame.
					if ((j*gridWidth+i+1>= initFrame) && (j*gridWidth+i+1<=endFrame))
					{
						this.addFrame(texture,i*frameWidth, j*frameHeight, frameWidth, frameHeight,center.x,center.y);
					}
				}
			}
			return;
		}
		
		Config frameListNode=node.getFirstChild("FrameList");
		if(frameListNode!=null){
			for (Config singleFrame : frameListNode.getChildrenByName("Frame")) {
				String textureName=singleFrame.readString("textureName", null);
				Image texture=Z.assets.getAsset(Image.class,textureName);
				if(texture==null)
					throw new EngineRuntimeException("invalid texture name: "+textureName);
				
				float x=singleFrame.readFloat("x", 0f);
				float y=singleFrame.readFloat("y", 0f);
				// Width and height default to the whole image, and the center defaults to the
				// middle of the frame.
				float width=singleFrame.readFloat("width", texture.getWidth());
				float height=singleFrame.readFloat("height", texture.getHeight());
				float centerX=singleFrame.readFloat("centerX", width/2);
				float centerY=singleFrame.readFloat("centerY", height/2);
				
				addFrame(texture, x, y, width, height, centerX, centerY);
			}
		}
		
	}


}
