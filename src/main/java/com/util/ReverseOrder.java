package com.util;

/**
 * Orders the status lines by name, last first.
 */
public class ReverseOrder extends SortingOrder {

	@Override
	public int compare(RssFeedStructure first, RssFeedStructure second) {
		return super.compare(second, first);
	}
}
