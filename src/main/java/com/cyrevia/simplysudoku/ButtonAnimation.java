/*
 * Gives buttons touch feedback with AndEngine modifiers: onDown starts a one-shot fade, onUp
 * cancels it and restores full opacity, and scaleMenuButtonEdgesUp stretches an entity once.
 */
package com.cyrevia.simplysudoku;

import org.andengine.entity.Entity;
import org.andengine.entity.modifier.AlphaModifier;
import org.andengine.entity.modifier.LoopEntityModifier;
import org.andengine.entity.modifier.ScaleModifier;
import org.andengine.entity.modifier.SequenceEntityModifier;
import org.andengine.util.modifier.ease.EaseStrongInOut;

public class ButtonAnimation {
	/**
	 * fades the pressed entity from full alpha to half alpha
	 * @param rectangle
	 */
	public void onDown( Entity rectangle) {
		// Lets the entity update so the fade registered below can advance; onUp turns updates off
		// again.
		rectangle.setIgnoreUpdate(false);
	
		LoopEntityModifier buttonInvisible = new LoopEntityModifier(new SequenceEntityModifier(new AlphaModifier(0.15f, 1.0f, 0.5f)),1);
		rectangle.registerEntityModifier(buttonInvisible);
		
	}
	public void onUp(Entity rectangle) {
		rectangle.clearEntityModifiers();
		rectangle.setAlpha(1.0f);
		rectangle.setIgnoreUpdate(true);
		
	}
	
	public void scaleMenuButtonEdgesUp(Entity rectangle) {
		// Scales only horizontally, from 1.0 to 2.0 over 0.2 s with strong ease in-out, while the
		// height stays at 1.0.
		LoopEntityModifier buttonGrow = new LoopEntityModifier(new SequenceEntityModifier(new ScaleModifier(0.2f, 1.0f, 2.0f,1.0f,1.0f,EaseStrongInOut.getInstance())),1);
		
		rectangle.registerEntityModifier(buttonGrow);
	}
	

}
