// Stand-in for the in-app billing sample's IabResult (com.cyrevia.simplysudoku.util): response 0 is success.
package com.cyrevia.simplysudoku.util;

public class IabResult {

	private final int response;

	public IabResult(int response) {
		this.response = response;
	}

	public boolean isSuccess() {
		return response == 0;
	}

	public boolean isFailure() {
		return !isSuccess();
	}
}
