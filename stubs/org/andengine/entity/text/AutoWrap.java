// Stand-in for AndEngine's org.andengine.entity.text.AutoWrap.
package org.andengine.entity.text;

public enum AutoWrap {
	WORDS
}
