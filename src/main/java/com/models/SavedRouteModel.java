/*
 * Mutable holder for a saved entry, created with the default constructor and then filled field by
 * field through setters; every field stays null until it is set.
 */
package com.models;

/**
 * One row of tbl_saveRoute: a saved route, or a saved stop when id is a stop code.
 */
public class SavedRouteModel {

	private String saveRouteName;
	/**
	 * The row number is kept as text here, though tbl_saveRoute stores sr_no as an integer key, so
	 * it has to be parsed before it can be used as a number.
	 */
	private String sr_no;
	private String description;
	private String longName;
	private String shortName;
	private String uri;
	private String id;

	public String getSaveRouteName() {
		return saveRouteName;
	}

	public void setSaveRouteName(String saveRouteName) {
		this.saveRouteName = saveRouteName;
	}

	public String getSr_no() {
		return sr_no;
	}

	public void setSr_no(String sr_no) {
		this.sr_no = sr_no;
	}

	public String getDescription() {
		return description;
	}

	public void setDescription(String description) {
		this.description = description;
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

	public String getUri() {
		return uri;
	}

	public void setUri(String uri) {
		this.uri = uri;
	}

	public String getId() {
		return id;
	}

	public void setId(String id) {
		this.id = id;
	}
}
