/*
 * Contract for something with a readable, settable 2D x,y position and two ways to move it.
 */
package com.sellevo.zengine.core.math;

public interface IPositionable2D {

	public float getX();

	public float getY();

	void setX(float x);

	void setY(float y);

	void move(float x, float y);

	void moveTo(float x, float y);

}
