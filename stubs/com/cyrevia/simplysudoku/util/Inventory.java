// Stand-in for the in-app billing sample's Inventory (com.cyrevia.simplysudoku.util): the products owned.
package com.cyrevia.simplysudoku.util;

import java.util.HashSet;
import java.util.Set;

public class Inventory {

	private final Set<String> owned;

	Inventory(Set<String> owned) {
		this.owned = new HashSet<String>(owned);
	}

	public boolean hasPurchase(String sku) {
		return owned.contains(sku);
	}
}
