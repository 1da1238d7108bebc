/*
 * Checks that InterfaceMenuButton and InterfaceToggleButton fade their entities out and back in as
 * the shared scene is stepped, built from real asset images and a real font under Robolectric.
 * Each test hands its entities to createButton, starts animateOut or animateIn, advances engine
 * time with run and then checks visibility, alpha and bar scale at chosen moments. A last phase
 * puts each button in its dimmed or off state and checks that a full out-and-in cycle returns it
 * to that state's alpha and not to full.
 */
package com.cyrevia.simplysudoku;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Context;
import android.graphics.Color;

import org.andengine.entity.Entity;
import org.andengine.entity.primitive.Rectangle;
import org.andengine.entity.scene.Scene;
import org.andengine.entity.sprite.Sprite;
import org.andengine.entity.text.Text;
import org.andengine.opengl.font.Font;
import org.andengine.opengl.font.FontFactory;
import org.andengine.opengl.texture.TextureOptions;
import org.andengine.opengl.texture.atlas.bitmap.BitmapTextureAtlas;
import org.andengine.opengl.texture.atlas.bitmap.BitmapTextureAtlasTextureRegionFactory;
import org.andengine.opengl.texture.region.ITextureRegion;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** The menu's button rows, built as InterfacePhone.createMenuButton/createSettingsToggleButton build them, fading on engine time. */
@RunWith(RobolectricTestRunner.class)
public class MenuButtonTest {
	/**
	 * The only clock the buttons see is this scene's onUpdate, so their fades move only while run
	 * is called.
	 */
	private final Scene scene = new Scene();
	private Context context;
	private Font font;

	@Before
	public void setUp() {
		context = RuntimeEnvironment.getApplication();
		BitmapTextureAtlasTextureRegionFactory.setAssetBasePath("gfx/");
		FontFactory.setAssetBasePath("font/");
		font = FontFactory.createFromAsset(null, new BitmapTextureAtlas(null, 256, 256, TextureOptions.BILINEAR), context.getAssets(), "roboto_con_reg.ttf", 34, true, Color.WHITE);
	}

	/**
	 * Gives each image its own atlas sized exactly to it, so a region cut at (0, 0) covers the
	 * whole image.
	 */
	private ITextureRegion region(String name, int w, int h) {
		return BitmapTextureAtlasTextureRegionFactory.createFromAsset(new BitmapTextureAtlas(null, w, h, TextureOptions.BILINEAR), context, name, 0, 0);
	}

	/**
	 * Steps in 0.01 s ticks; the 0.001 slack stops rounding in the float sum from adding a tick,
	 * e.g. 0.15 stops after 15 ticks once t passes 0.149.
	 */
	private void run(float seconds) {
		for (float t = 0; t < seconds - 0.001f; t += 0.01f) {
			scene.onUpdate(0.01f);
		}
	}

	/**
	 * Every entity passed must match; with no entities nothing is checked.
	 */
	private static void assertShown(boolean shown, Entity... entities) {
		for (Entity e : entities) {
			assertEquals(shown, e.isVisible());
		}
	}

	@Test
	public void menuButtonHidesAfterItsFadeAndShowsAgain() {
		Sprite icon = new Sprite(100, 300, region("new_game.png", 68, 69), null);
		Text text = new Text(icon.getX() + 100, icon.getY() + 2, font, "New game", 100, null);
		// Each bar is 30 by 102 and starts 17 above the icon, one at the left edge and one at x
		// 690.
		Rectangle left = new Rectangle(0, icon.getY() - 17, 30, 102, null), right = new Rectangle(690, icon.getY() - 17, 30, 102, null);
		InterfaceMenuButton button = new InterfaceMenuButton();
		button.createButton(scene, left, right, text, icon);

		// Time below adds up: 0.15 s is still inside the 0.2 s delay, 0.40 s is mid-fade and 0.55
		// s is past it.
		button.animateOut(0.2f);
		run(0.15f);
		assertEquals("both bars wait out the delay", 1f, right.getScaleX(), 0);
		run(0.25f);
		assertShown(true, left, right, text, icon);
		assertTrue(text.getAlpha() < 1);
		run(0.15f);
		assertShown(false, left, right, text, icon);
		assertEquals(0f, text.getAlpha(), 0);

		// Showing happens at the call itself, before any tick, so a row is never hidden while it
		// fades in.
		button.animateIn(0.1f);
		assertShown(true, left, right, text, icon);
		run(0.5f);
		assertEquals(1f, left.getScaleX(), 0);
		assertEquals(1f, right.getScaleX(), 0);
		assertEquals(1f, text.getAlpha(), 0);
		assertEquals(1f, icon.getAlpha(), 0);

		// Disabling does not block the out-and-in cycle; it only changes the text's resting alpha.
		button.disableButton();
		button.animateOut(0);
		run(0.35f);
		assertShown(false, left, right, text, icon);
		button.animateIn(0);
		run(0.35f);
		assertShown(true, left, right, text, icon);
		assertEquals(1f, left.getScaleX(), 0);
		assertEquals(1f, right.getScaleX(), 0);
		assertEquals("a disabled button stays dimmed", 0.25f, text.getAlpha(), 0);
	}

	@Test
	public void toggleButtonHidesAfterItsFadeAndShowsAgain() {
		Sprite bg = new Sprite(60, 400, region("selector_bg.png", 43, 43), null);
		// The 21 px selector sits 11 px inside the 43 px background on each axis: (43 - 21) / 2 =
		// 11.
		Sprite selector = new Sprite(71, 411, region("selector.png", 21, 21), null);
		Text header = new Text(125, 379, font, "Smart keyboard", 100, null), description = new Text(125, 420, font, "On", 100, null);
		InterfaceToggleButton toggle = new InterfaceToggleButton();
		toggle.createButton(scene, selector, bg, header, description);

		// With a 0.1 s delay the row is still shown at 0.30 s and hidden by 0.45 s.
		toggle.animateOut(0.1f);
		run(0.3f);
		assertShown(true, selector, bg, header, description);
		run(0.15f);
		assertShown(false, selector, bg, header, description);

		toggle.animateIn(0);
		assertShown(true, selector, bg, header, description);
		run(0.35f);
		assertEquals(1f, header.getAlpha(), 0);
		assertEquals(1f, selector.getAlpha(), 0);

		// An off toggle still cycles fully but returns at half alpha with its selector left
		// invisible.
		toggle.hideToggle();
		assertFalse(toggle.getToggle());
		toggle.animateOut(0);
		run(0.35f);
		assertShown(false, selector, bg, header, description);
		toggle.animateIn(0);
		run(0.35f);
		assertEquals("an off row shows at half alpha", 0.5f, header.getAlpha(), 0);
		assertEquals(0f, selector.getAlpha(), 0);
	}
}
