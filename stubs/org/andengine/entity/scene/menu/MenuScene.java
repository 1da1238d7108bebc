// Stand-in for AndEngine's org.andengine.entity.scene.menu.MenuScene: only used as a field type by the game.
package org.andengine.entity.scene.menu;

import org.andengine.entity.scene.Scene;

public class MenuScene extends Scene {
}
