/*
 * Mutable holder for one search match, filled through setters; AutocompleteCustomArrayAdapter
 * shows its short and long names and tags each row with its dataId, which the search boxes read
 * back.
 */
package com.models;

/**
 * One row of the search database: a route (type "1") or a stop (type "2").
 */
public class SearchObject {

	private int id;
	private String dataId;
	private String longName;
	private String shortName;
	private String type;

	public void setId(int id) {
		this.id = id;
	}

	public String getDataId() {
		return dataId;
	}

	public void setDataId(String dataId) {
		this.dataId = dataId;
	}

	public String getLongName() {
		return longName;
	}

	public void setLongName(String longName) {
		this.longName = longName;
	}

	public String getShortName() {
		return shortName;
	}

	public void setShortName(String shortName) {
		this.shortName = shortName;
	}

	public void setType(String type) {
		this.type = type;
	}
}
