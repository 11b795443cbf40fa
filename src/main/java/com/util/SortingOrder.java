package com.util;

import java.util.Comparator;

/**
 * Orders the status lines by name.
 */
public class SortingOrder implements Comparator<RssFeedStructure> {

	@Override
	public int compare(RssFeedStructure first, RssFeedStructure second) {
		return first.getName().compareToIgnoreCase(second.getName());
	}
}
