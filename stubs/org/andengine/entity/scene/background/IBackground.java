// Stand-in for AndEngine's org.andengine.entity.scene.background.IBackground.
package org.andengine.entity.scene.background;

public interface IBackground {
}
