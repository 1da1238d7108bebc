// Stand-in for the Batch SDK's FailReason (com.batch.android): why a code or restore failed.
package com.batch.android;

public enum FailReason {
	INVALID_CODE
}
