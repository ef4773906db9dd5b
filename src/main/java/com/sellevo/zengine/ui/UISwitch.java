/*
 * A radio-style group of buttons. On each tick, the button at index selected is forced to Pressed
 * and every other added button to Released, overriding their own state. The group has no size or
 * drawing of its own. selected starts at 0, and an index outside 0..count-1 leaves every button
 * Released.
 */
package com.sellevo.zengine.ui;

import com.sellevo.zengine.collection.TArray;
import com.sellevo.zengine.graphics2d.Viewport2D;
import com.sellevo.zengine.input.Controller;

public class UISwitch extends UIElement {
	
	TArray<UIButton> buttons;
	int selected;
	
	public UISwitch(UI ui) {
		super(ui);
		buttons = new TArray<UIButton>();
	}
	
	public void addButton(UIButton button){
		buttons.addItem(button);
	}
	
	public int getSelected() {
		return selected;
	}

	public void setSelected(int selected) {
		this.selected = selected;
	}

	@Override
	protected void updateSize() {
	}

	@Override
	public void draw(Viewport2D vp, float layer) {
	}

	@Override
	public void tick(float deltaSeconds) {
		int i=0;
		for(UIButton button:buttons){
			if(i==selected)
				button.buttonState=Controller.ButtonState.Pressed;
			else 
				button.buttonState=Controller.ButtonState.Released;
			i++;
		}
	}
}
