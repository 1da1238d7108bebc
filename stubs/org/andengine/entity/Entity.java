// Stand-in for AndEngine's org.andengine.entity.Entity: position (top-left), size, scale, rotation, colour and alpha,
// visibility, children and entity modifiers; nothing is drawn. Every entity can be a touch area.
package org.andengine.entity;

import java.util.ArrayList;
import java.util.List;

import org.andengine.entity.modifier.IEntityModifier;
import org.andengine.entity.scene.ITouchArea;
import org.andengine.input.touch.TouchEvent;
import org.andengine.util.color.Color;

public class Entity implements IEntity, ITouchArea {
	protected float mX, mY, mWidth, mHeight;
	private float mScaleX = 1, mScaleY = 1, mScaleCenterX, mScaleCenterY, mRotation;
	private float mRed = 1, mGreen = 1, mBlue = 1, mAlpha = 1;
	private boolean mVisible = true, mIgnoreUpdate, mDisposed;
	private Entity mParent;
	private final List<Entity> mChildren = new ArrayList<Entity>();
	private final List<IEntityModifier> mEntityModifiers = new ArrayList<IEntityModifier>();

	public Entity() {
	}

	public Entity(float pX, float pY, float pWidth, float pHeight) {
		mX = pX;
		mY = pY;
		mWidth = pWidth;
		mHeight = pHeight;
	}

	public float getX() { return mX; }
	public float getY() { return mY; }
	public void setX(float pX) { mX = pX; }
	public void setY(float pY) { mY = pY; }
	public float getWidth() { return mWidth; }
	public float getHeight() { return mHeight; }

	public float getScaleX() { return mScaleX; }
	public void setScaleX(float pScaleX) { mScaleX = pScaleX; }
	public void setScaleY(float pScaleY) { mScaleY = pScaleY; }
	public void setScale(float pScale) { mScaleX = pScale; mScaleY = pScale; }
	public void setScaleCenterX(float pScaleCenterX) { mScaleCenterX = pScaleCenterX; }
	public void setScaleCenter(float pScaleCenterX, float pScaleCenterY) { mScaleCenterX = pScaleCenterX; mScaleCenterY = pScaleCenterY; }
	public void setRotation(float pRotation) { mRotation = pRotation; }

	public float getRed() { return mRed; }
	public float getGreen() { return mGreen; }
	public float getBlue() { return mBlue; }
	public float getAlpha() { return mAlpha; }
	public void setAlpha(float pAlpha) { mAlpha = pAlpha; }
	public void setColor(float pRed, float pGreen, float pBlue) { mRed = pRed; mGreen = pGreen; mBlue = pBlue; }
	/** Copies the colour's red, green and blue; the entity keeps its alpha. */
	public void setColor(Color pColor) { setColor(pColor.getRed(), pColor.getGreen(), pColor.getBlue()); }

	public boolean isVisible() { return mVisible; }
	public void setVisible(boolean pVisible) { mVisible = pVisible; }
	public void setIgnoreUpdate(boolean pIgnoreUpdate) { mIgnoreUpdate = pIgnoreUpdate; }
	public void dispose() { mDisposed = true; }

	public Entity getParent() { return mParent; }
	public int getChildCount() { return mChildren.size(); }
	public Entity getChildByIndex(int pIndex) { return mChildren.get(pIndex); }

	public void attachChild(IEntity pEntity) {
		// Only an Entity can be attached, as any other IEntity fails this cast, while AndEngine
		// accepts any IEntity.
		Entity child = (Entity) pEntity;
		if (child.mParent != null) {
			throw new IllegalStateException("pEntity already has a parent!");
		}
		child.mParent = this;
		mChildren.add(child);
	}

	public boolean detachSelf() {
		if (mParent == null) {
			return false;
		}
		mParent.mChildren.remove(this);
		mParent = null;
		return true;
	}

	public void registerEntityModifier(IEntityModifier pEntityModifier) {
		mEntityModifiers.add(pEntityModifier);
	}

	/** Drops every modifier; no listener is called. */
	public void clearEntityModifiers() {
		mEntityModifiers.clear();
	}

	/** Modifiers, then children; nothing when updates are ignored. A finished modifier leaves the entity. */
	@Override
	public void onUpdate(float pSecondsElapsed) {
		if (mIgnoreUpdate) {
			return;
		}
		for (IEntityModifier m : new ArrayList<IEntityModifier>(mEntityModifiers)) {
			if (mEntityModifiers.contains(m)) {
				m.onUpdate(pSecondsElapsed, this);
				if (m.isFinished()) {
					mEntityModifiers.remove(m);
				}
			}
		}
		for (Entity c : new ArrayList<Entity>(mChildren)) {
			if (c.mParent == this) {
				c.onUpdate(pSecondsElapsed);
			}
		}
	}

	/** Scene coordinates of the top-left corner (parents' positions added; scale ignored). */
	private float[] getScenePosition() {
		float x = mX, y = mY;
		for (Entity p = mParent; p != null; p = p.mParent) {
			x += p.mX;
			y += p.mY;
		}
		return new float[] { x, y };
	}

	@Override
	public boolean contains(float pX, float pY) {
		// A plain box test with rotation ignored as well as scale, while AndEngine maps the point
		// through the entity's full transform first.
		float[] p = getScenePosition();
		return pX >= p[0] && pX <= p[0] + mWidth && pY >= p[1] && pY <= p[1] + mHeight;
	}

	@Override
	public float[] convertSceneToLocalCoordinates(float pX, float pY) {
		// Only parents' positions are taken off, with no inverse of rotation or scale as AndEngine
		// applies.
		float[] p = getScenePosition();
		return new float[] { pX - p[0], pY - p[1] };
	}

	@Override
	public boolean onAreaTouched(TouchEvent pSceneTouchEvent, float pTouchAreaLocalX, float pTouchAreaLocalY) {
		return false;
	}
}
