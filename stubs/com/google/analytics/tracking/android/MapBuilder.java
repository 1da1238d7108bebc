// Stand-in for Google Analytics v3's MapBuilder (com.google.analytics.tracking.android).
// Builds the event's fields into a plain map for EasyTracker.send to log.
package com.google.analytics.tracking.android;

import java.util.LinkedHashMap;
import java.util.Map;

public class MapBuilder {

	private final Map<String, String> map = new LinkedHashMap<String, String>();

	public static MapBuilder createEvent(String category, String action, String label, Long value) {
		MapBuilder builder = new MapBuilder();
		// Plain key names here; the real MapBuilder stores events under Analytics field keys such
		// as &ec.
		builder.map.put("category", category);
		builder.map.put("action", action);
		builder.map.put("label", label);
		builder.map.put("value", value == null ? null : value.toString());
		return builder;
	}

	public Map<String, String> build() {
		return new LinkedHashMap<String, String>(map);
	}
}
