// Stand-in for AndEngine's org.andengine.engine.options.resolutionpolicy.IResolutionPolicy.
package org.andengine.engine.options.resolutionpolicy;

public interface IResolutionPolicy {
}
