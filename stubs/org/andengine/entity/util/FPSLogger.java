// Stand-in for AndEngine's org.andengine.entity.util.FPSLogger: nothing is drawn, so there is nothing to log.
package org.andengine.entity.util;

import org.andengine.engine.handler.IUpdateHandler;

public class FPSLogger implements IUpdateHandler {
	@Override
	public void onUpdate(float pSecondsElapsed) {
	}
}
