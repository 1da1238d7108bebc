// Stand-in for the in-app billing sample's Purchase (com.cyrevia.simplysudoku.util): one bought product.
package com.cyrevia.simplysudoku.util;

public class Purchase {

	private final String sku;

	public Purchase(String sku) {
		this.sku = sku;
	}

	public String getSku() {
		return sku;
	}
}
