/*
 * Immutable route record that JsonParser.readStopRouteData builds from each referenced route; that
 * reader requires only the id, and the other three fields may be "".
 */
package com.models;

/**
 * A route named in the references of stops-for-route.
 */
public class StopsForRoutesModel {

	private final String id;
	private final String shortName;
	private final String longName;
	private final String description;

	public StopsForRoutesModel(String id, String shortName, String longName, String description) {
		this.id = id;
		this.shortName = shortName;
		this.longName = longName;
		this.description = description;
	}

	public String getId() {
		return id;
	}

	public String getShortName() {
		return shortName;
	}

	public String getLongName() {
		return longName;
	}

	public String getDescription() {
		return description;
	}
}
