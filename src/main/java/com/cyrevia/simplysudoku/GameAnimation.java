/*
 * Runs short one-shot AndEngine tweens on an entity: a board scale between 1.0 and 0.8, and color
 * fades lasting 0.15 s or 1 s. colorFadeNote, colorFadeLong and alphaFade clear every running
 * modifier first, so they cancel any scale or fade already on that entity, while
 * gameBoardScaleAnimation and colorFade add to what is already running. Each tween is wrapped in a
 * single-pass LoopEntityModifier with a listener whose callbacks do nothing.
 */
package com.cyrevia.simplysudoku;

import org.andengine.entity.Entity;
import org.andengine.entity.IEntity;
import org.andengine.entity.modifier.ColorModifier;
import org.andengine.entity.modifier.IEntityModifier;
import org.andengine.entity.modifier.LoopEntityModifier;
import org.andengine.entity.modifier.ScaleModifier;
import org.andengine.entity.modifier.SequenceEntityModifier;
import org.andengine.util.modifier.IModifier;

public class GameAnimation{
	
	/**
	 * scaledDown true shrinks the entity from 1.0 to 0.8, and false grows it from 0.8 back to 1.0,
	 * both over 0.1 s; a null scaledDown throws a NullPointerException when it is unboxed for the
	 * test.
	 */
	public void gameBoardScaleAnimation( Entity rectangle, Boolean scaledDown) {
		float animSpeed = 0.1f;
		float fromScale = 1.0f;
		float toScale = 0.8f;
		if (!scaledDown) {
			fromScale = 0.8f;
			toScale = 1.0f;
		}
		LoopEntityModifier buttonGrow = new LoopEntityModifier(new SequenceEntityModifier(new ScaleModifier(animSpeed, fromScale, toScale)),1);
		
		 buttonGrow.addModifierListener(new IEntityModifier.IEntityModifierListener() {    
		        @Override
		       public void onModifierStarted(IModifier<IEntity> pModifier, IEntity pItem) {

		        }
		        @Override
		        public void onModifierFinished(IModifier<IEntity> pModifier, IEntity pItem) {

		        }        
		    });	
		rectangle.registerEntityModifier(buttonGrow);
	}
	/** fades the entity's color from the given color to the target color
	 * 
	 * @param rectangle
	 */
	public void colorFade( Entity rectangle ,float fromR,float fromG, float fromB,float toR,float toG,float toB) { 
		// ColorModifier takes each channel as a from/to pair, so the arguments are reordered from
		// all-from then all-to into fromR, toR, fromG, toG, fromB, toB.
		LoopEntityModifier colorChange = new LoopEntityModifier(new SequenceEntityModifier(new ColorModifier(0.15f, fromR, toR,fromG,toG,fromB,toB  )),1);
		colorChange.addModifierListener(new IEntityModifier.IEntityModifierListener() {    
	        @Override
	       public void onModifierStarted(IModifier<IEntity> pModifier, IEntity pItem) {

	        }
	        @Override
	        public void onModifierFinished(IModifier<IEntity> pModifier, IEntity pItem) {

	        }        
		});	
		rectangle.registerEntityModifier(colorChange);
	}
	/*clears running modifiers before fading the color*/
	public void colorFadeNote( Entity rectangle ,float fromR,float fromG, float fromB,float toR,float toG,float toB) { 
		// Removes any fade or scale still running on the entity, so from now on only this fade
		// sets its color.
		rectangle.clearEntityModifiers();
		LoopEntityModifier colorChange = new LoopEntityModifier(new SequenceEntityModifier(new ColorModifier(0.15f, fromR, toR,fromG,toG,fromB,toB  )),1);
		 colorChange.addModifierListener(new IEntityModifier.IEntityModifierListener() {    
		        @Override
		       public void onModifierStarted(IModifier<IEntity> pModifier, IEntity pItem) { 
		        }
		        @Override
		        public void onModifierFinished(IModifier<IEntity> pModifier, IEntity pItem) {

		        }        
		    });	
		rectangle.registerEntityModifier(colorChange);
	}
	/* same as colorFadeNote but over one second*/
	public void colorFadeLong( Entity rectangle ,float fromR,float fromG, float fromB,float toR,float toG,float toB) { 
		rectangle.clearEntityModifiers();
		// Same as colorFadeNote except the duration is 1 second instead of 0.15.
		LoopEntityModifier colorChange = new LoopEntityModifier(new SequenceEntityModifier(new ColorModifier(1f, fromR, toR,fromG,toG,fromB,toB  )),1);
		 colorChange.addModifierListener(new IEntityModifier.IEntityModifierListener() {    
		        @Override
		       public void onModifierStarted(IModifier<IEntity> pModifier, IEntity pItem) { 
		        }
		        @Override
		        public void onModifierFinished(IModifier<IEntity> pModifier, IEntity pItem) {
		        }        
		    });	
		rectangle.registerEntityModifier(colorChange);
	}
	/**
	 * Clears running modifiers and sets alpha straight to toA, with no tween in between.
	 */
	public void alphaFade(Entity rectangle, float fromA, float toA) {
		rectangle.clearEntityModifiers();
		rectangle.setAlpha(toA);
	}
}
