/*
 * Drives a menu button made of two bar rectangles, a text and an icon sprite, which createButton
 * attaches to one scene; createButton must run before any other method, since every other method
 * uses those four fields. animateIn and animateOut clear any running modifiers, reset the parts to
 * a start state and register delayed scale and fade modifiers, and animateOut hides the parts once
 * its fade ends. onPress stretches the bars and dims the text and icon, and onRelease restores
 * them. The disable flag, set only by disableButton, switches both animations to a quarter-alpha
 * look.
 */
package com.cyrevia.simplysudoku;

import org.andengine.entity.IEntity;
import org.andengine.entity.modifier.AlphaModifier;
import org.andengine.entity.modifier.DelayModifier;
import org.andengine.entity.modifier.IEntityModifier;
import org.andengine.entity.modifier.LoopEntityModifier;
import org.andengine.entity.modifier.ScaleModifier;
import org.andengine.entity.modifier.SequenceEntityModifier;
import org.andengine.entity.primitive.Rectangle;
import org.andengine.entity.scene.Scene;
import org.andengine.entity.sprite.Sprite;
import org.andengine.entity.text.Text;
import org.andengine.util.modifier.IModifier;
import org.andengine.util.modifier.ease.EaseStrongInOut;

public class InterfaceMenuButton {
	private ButtonAnimation buttonAnimator = new ButtonAnimation();
	/**
	 * Length in seconds of each in or out scale and fade; onPress runs for two thirds of it, 0.2
	 * s.
	 */
	private final float duration = 0.3f;
	private Rectangle leftBlue, rightBlue;
	private Text buttonText;
	private Sprite buttonIcon;
	/**
	 * Once true it stays true, since nothing here resets it; it selects the dimmed branches of
	 * animateIn and animateOut.
	 */
	private Boolean disable = false;
	
	public void createButton (Scene mScene, Rectangle lb, Rectangle rb, Text bt, Sprite bi) {
		leftBlue = lb;
		rightBlue = rb;
		buttonText = bt;
		buttonIcon = bi;
		
		mScene.attachChild(leftBlue);
		mScene.attachChild(rightBlue);
		mScene.attachChild(buttonText);
		mScene.attachChild(buttonIcon);
		
		// Sets the scale pivots: leftBlue scales from its left edge at local x 0 and rightBlue
		// around local x 30, so the bars collapse and grow from those points.
		leftBlue.setScaleCenterX(0f);
		rightBlue.setScaleCenterX(30f);
	}
	
	public void hideButton () {
		leftBlue.setVisible(false);
		rightBlue.setVisible(false);
		buttonText.setVisible(false);
		buttonIcon.setVisible(false);
	}
	
	public void showButton () {
		leftBlue.setVisible(true);
		rightBlue.setVisible(true);
		buttonText.setVisible(true);
		buttonIcon.setVisible(true);
	}
	
	public void setText(String text) {
		buttonText.setText(text);
	}

	public float getY () {
		return buttonIcon.getY();
	}
	
	public void onPress() {
		// Runs once, easing the X scale from 1 to 2 over 0.2 s while Y stays at 1; the template
		// itself is never registered, and each bar gets its own copy.
		LoopEntityModifier scalmod = (new LoopEntityModifier(new SequenceEntityModifier(new ScaleModifier(duration*2/3f, 1, 2, 1, 1, EaseStrongInOut.getInstance())), 1));
		leftBlue.registerEntityModifier(scalmod.deepCopy());
		rightBlue.registerEntityModifier(scalmod.deepCopy());

		buttonText.setAlpha(0.5f);
		buttonIcon.setAlpha(0.5f);
	}

	public void onRelease() {
		// Stops a press stretch that may still be running, then snaps the scale back, so a release
		// mid-animation leaves no partial stretch.
		leftBlue.clearEntityModifiers();
		rightBlue.clearEntityModifiers();
		leftBlue.setScale(1f);
		rightBlue.setScale(1f);


		buttonText.setAlpha(1.0f);
		buttonIcon.setAlpha(1.0f);
	}
	
	public void animateOut (float delay) {
		
		// Clearing first keeps an unfinished animateIn or press animation from fighting the new
		// modifiers.
		leftBlue.clearEntityModifiers();
		rightBlue.clearEntityModifiers();
		buttonText.clearEntityModifiers();
		buttonIcon.clearEntityModifiers();

		if (disable == true) {	// disabled buttons fade out from a dimmed alpha
			leftBlue.setScale(1f);
			rightBlue.setScale(1f);
			buttonText.setAlpha(0.25f);
			buttonIcon.setAlpha(0.25f);
			// After delay seconds the bars' X scale eases from 1 to 0 over 0.3 s; for example, a
			// delay of 0.1 ends the collapse at 0.4 s.
			LoopEntityModifier scalmod = (new LoopEntityModifier(new SequenceEntityModifier
				(new DelayModifier(delay), new ScaleModifier(duration, 1, 0, 1, 1, EaseStrongInOut.getInstance())), 1));
			LoopEntityModifier fademod = (new LoopEntityModifier(new SequenceEntityModifier
					(new DelayModifier(delay), new AlphaModifier(duration, 0.25f, 0)), 1));
				
				// The listener sits on the instance registered on buttonText, so hideButton runs
				// when the text fade ends and leaves all four parts invisible rather than only
				// transparent.
				fademod.addModifierListener(new IEntityModifier.IEntityModifierListener () {
					@Override
					public void onModifierStarted(IModifier<IEntity> pModifier,
							IEntity pItem) {
					}

					@Override
					public void onModifierFinished(
							IModifier<IEntity> pEntityModifier, IEntity pEntity) {
						hideButton();
					}
				});
			leftBlue.registerEntityModifier(scalmod);
			// The right bar and the icon each get a deep copy, since one instance advances once
			// per entity per frame.
			rightBlue.registerEntityModifier(scalmod.deepCopy());
			buttonText.registerEntityModifier(fademod);
			buttonIcon.registerEntityModifier(fademod.deepCopy());
			
		} else {
			leftBlue.setScale(1f);
			rightBlue.setScale(1f);
			buttonText.setAlpha(1.0f);
			buttonIcon.setAlpha(1.0f);
			LoopEntityModifier scalmod = (new LoopEntityModifier(new SequenceEntityModifier
					(new DelayModifier(delay), new ScaleModifier(duration, 1, 0, 1, 1, EaseStrongInOut.getInstance())), 1));
			LoopEntityModifier fademod = (new LoopEntityModifier(new SequenceEntityModifier
					(new DelayModifier(delay), new AlphaModifier(duration, 1, 0)), 1));
			
			fademod.addModifierListener(new IEntityModifier.IEntityModifierListener () {
				@Override
				public void onModifierStarted(IModifier<IEntity> pModifier,
						IEntity pItem) {
				}
				@Override
				public void onModifierFinished(
						IModifier<IEntity> pEntityModifier, IEntity pEntity) {
					hideButton();
				}
			});
			leftBlue.registerEntityModifier(scalmod);
			rightBlue.registerEntityModifier(scalmod.deepCopy());
			buttonText.registerEntityModifier(fademod);
			buttonIcon.registerEntityModifier(fademod.deepCopy());
		}
	}
	
	public void animateIn (float delay) {
		
		// showButton comes first because a previous animateOut left every part invisible.
		showButton();
		leftBlue.clearEntityModifiers();
		rightBlue.clearEntityModifiers();
		buttonText.clearEntityModifiers();
		buttonIcon.clearEntityModifiers();


		if (disable == true) {	// disabled buttons fade in only to a dimmed alpha
			// The parts start collapsed and transparent so that nothing shows during the delay
			// before the modifiers begin.
			leftBlue.setScaleX(0f);
			rightBlue.setScale(0f);
			buttonText.setAlpha(0f);
			buttonIcon.setAlpha(0f);
			
			LoopEntityModifier scalmod = (new LoopEntityModifier(new SequenceEntityModifier
					(new DelayModifier(delay), new ScaleModifier(duration, 0, 1, 1, 1, EaseStrongInOut.getInstance())), 1));
			// Fades the text and icon from 0 up to only 0.25, the same alpha disableButton sets.
			LoopEntityModifier fademod = (new LoopEntityModifier(new SequenceEntityModifier
					(new DelayModifier(delay), new AlphaModifier(duration, 0, 0.25f)), 1));
			
			leftBlue.registerEntityModifier(scalmod);
			rightBlue.registerEntityModifier(scalmod.deepCopy());
			buttonText.registerEntityModifier(fademod.deepCopy());
			buttonIcon.registerEntityModifier(fademod.deepCopy());
		} else {
			leftBlue.setScaleX(0f);
			rightBlue.setScale(0f);
			buttonText.setAlpha(0f);
			buttonIcon.setAlpha(0f);
			
			LoopEntityModifier scalmod = (new LoopEntityModifier(new SequenceEntityModifier
					(new DelayModifier(delay), new ScaleModifier(duration, 0, 1, 1, 1, EaseStrongInOut.getInstance())), 1));
			LoopEntityModifier fademod = (new LoopEntityModifier(new SequenceEntityModifier
					(new DelayModifier(delay), new AlphaModifier(duration, 0, 1)), 1));
			
			leftBlue.registerEntityModifier(scalmod);
			rightBlue.registerEntityModifier(scalmod.deepCopy());
			buttonText.registerEntityModifier(fademod.deepCopy());
			buttonIcon.registerEntityModifier(fademod.deepCopy());
		}
	}
	
	/**
	 * Takes effect at once on the alpha and on every later animateIn or animateOut.
	 */
	public void disableButton () {
		disable = true;
		buttonText.setAlpha(0.25f);
		buttonIcon.setAlpha(0.25f);
	}
}
