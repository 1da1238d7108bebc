// Stand-in for AndEngine's org.andengine.entity.IEntity: what modifiers and the engine need from an entity.
package org.andengine.entity;

public interface IEntity {
	void setX(float pX);
	void setY(float pY);
	void setScaleX(float pScaleX);
	void setScaleY(float pScaleY);
	void setAlpha(float pAlpha);
	void setColor(float pRed, float pGreen, float pBlue);
	void onUpdate(float pSecondsElapsed);
}
