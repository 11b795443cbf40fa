/*
 * Immutable route record built by JsonParser.readRoutesData and shown by ArrayListAdapter, with a
 * comparator that sorts routes by short name.
 */
package com.models;

import java.util.Comparator;

/**
 * A route of routes-for-agency or routes-for-location.
 */
public class RoutesData {

	private final String id;
	private final String shortname;
	private final String longname;
	private final String description;

	public RoutesData(String id, String shortname, String longname, String description) {
		this.id = id;
		this.shortname = shortname;
		this.longname = longname;
		this.description = description;
	}

	public String getId() {
		return id;
	}

	public String getShortname() {
		return shortname;
	}

	public String getLongname() {
		return longname;
	}

	public String getDescription() {
		return description;
	}

	/**
	 * Orders by String.compareTo of the short names, so the order is case-sensitive and goes
	 * character by character: "B44" sorts before "B6" because '4' is less than '6'.
	 */
	public static final Comparator<RoutesData> ShortNameComparator = new Comparator<RoutesData>() {
		@Override
		public int compare(RoutesData first, RoutesData second) {
			return first.getShortname().compareTo(second.getShortname());
		}
	};
}
