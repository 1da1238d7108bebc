/*
 * Manages an on/off option row made of a selector sprite over a background sprite, plus header and
 * description texts, which createButton attaches to a scene and which must exist before any other
 * call. The toggle flag is the shared state: on shows everything at full alpha, while off hides
 * the selector and dims the rest to 0.5, as showToggle and hideToggle set. animateIn and
 * animateOut fade the parts between 0 and the alpha that matches the current state, and animateOut
 * hides all four parts when its fade ends.
 */
package com.cyrevia.simplysudoku;

import org.andengine.entity.IEntity;
import org.andengine.entity.modifier.AlphaModifier;
import org.andengine.entity.modifier.DelayModifier;
import org.andengine.entity.modifier.IEntityModifier;
import org.andengine.entity.modifier.LoopEntityModifier;
import org.andengine.entity.modifier.SequenceEntityModifier;
import org.andengine.entity.scene.Scene;
import org.andengine.entity.sprite.Sprite;
import org.andengine.entity.text.Text;
import org.andengine.util.modifier.IModifier;

public class InterfaceToggleButton {
	private Sprite selector, selectorBg;
	private Text header, description;
	private final float duration = 0.3f;
	
	/**
	 * Starts on; only showToggle and hideToggle change it.
	 */
	private Boolean toggle = true;	// true = on, false = off
	
	public void createButton (Scene mScene, Sprite sel, Sprite sbg, Text head, Text desc) {
		selector = sel;
		selectorBg = sbg;
		header = head;
		description = desc;
		
		// The background is attached before the selector so that the selector draws on top of it.
		mScene.attachChild(selectorBg);
		mScene.attachChild(selector);
		mScene.attachChild(header);
		mScene.attachChild(description);
		
	}
	
	public void hideButton () {
		selector.setVisible(false);
		selectorBg.setVisible(false);
		header.setVisible(false);
		description.setVisible(false);
	}
	
	public void showButton () {
		selector.setVisible(true);
		selectorBg.setVisible(true);
		header.setVisible(true);
		description.setVisible(true);
	}
	public float getY () {
		return header.getY();
	}



	
	public void animateIn (float delay) {
		
		showButton();

		selector.clearEntityModifiers();
		selectorBg.clearEntityModifiers();
		header.clearEntityModifiers();
		description.clearEntityModifiers();


		selector.setAlpha(0f);
		selectorBg.setAlpha(0f);
		header.setAlpha(0f);
		description.setAlpha(0f);
		
		// The end alpha follows the state: 1 when on and 0.5 when off, the same values showToggle
		// and hideToggle use.
		float endAlpha = 0.5f;
		if (toggle == true)
			endAlpha = 1f;
		
		LoopEntityModifier fademod = (new LoopEntityModifier(new SequenceEntityModifier
				(new DelayModifier(delay), new AlphaModifier(duration, 0f, endAlpha)), 1));
		
		header.registerEntityModifier(fademod.deepCopy());
		description.registerEntityModifier(fademod.deepCopy());
		// When off, the selector is skipped and keeps alpha 0, so it stays unseen even though
		// showButton made it visible.
		if (toggle == true)
			selector.registerEntityModifier(fademod.deepCopy());
		selectorBg.registerEntityModifier(fademod.deepCopy());

	}
	
	public void animateOut (float delay) {
		
		selector.clearEntityModifiers();
		selectorBg.clearEntityModifiers();
		header.clearEntityModifiers();
		description.clearEntityModifiers();


		// Snaps to the state's resting alphas first, so the fade starts from a known value even if
		// animateIn was cut short.
		if (toggle == true) {
			selector.setAlpha(1.0f);
			selectorBg.setAlpha(1.0f);
			header.setAlpha(1.0f);
			description.setAlpha(1.0f);
		} else {
			selector.setAlpha(0f);
			selectorBg.setAlpha(0.5f);
			header.setAlpha(0.5f);
			description.setAlpha(0.5f);
		}
		
		
		float startAlpha = 0.5f;
		if (toggle == true)
			startAlpha = 1f;
		

		LoopEntityModifier fademod = (new LoopEntityModifier(new SequenceEntityModifier
				(new DelayModifier(delay), new AlphaModifier(duration, startAlpha, 0)), 1));
		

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
		header.registerEntityModifier(fademod.deepCopy());
		description.registerEntityModifier(fademod.deepCopy());
		if (toggle == true)
			selector.registerEntityModifier(fademod.deepCopy());
		// The original instance, which carries the listener, goes on selectorBg, so hideButton
		// runs when the background fade ends.
		selectorBg.registerEntityModifier(fademod);

	}
	
	public void showToggle () {
		selector.setVisible(true);
		selector.setAlpha(1.0f);
		selectorBg.setAlpha(1.0f);
		header.setAlpha(1.0f);
		description.setAlpha(1.0f);
		
		toggle = true;
	}
	
	public void hideToggle () {
		// Sets both the selector's visibility and its alpha to off; showToggle undoes both.
		selector.setVisible(false);
		
		selector.setAlpha(0f);
		selectorBg.setAlpha(0.5f);
		header.setAlpha(0.5f);
		description.setAlpha(0.5f);
		toggle = false;
	}
	
	public void changeDescriptionText (String desc) {
		description.setText(desc);
	}
	
	public Boolean getToggle() {
		return toggle;
	}
}
