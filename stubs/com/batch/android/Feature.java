// Stand-in for the Batch SDK's Feature (com.batch.android): one unlocked feature, a reference and a value.
package com.batch.android;

public class Feature {

	private final String reference;
	private final String value;

	public Feature(String reference, String value) {
		this.reference = reference;
		this.value = value;
	}

	public String getReference() {
		return reference;
	}

	public String getValue() {
		return value;
	}
}
