package com.models;

/**
 * An agency of agencies-with-coverage, such as "MTA NYCT".
 */
public class AgencyModel {

	private final String id;

	public AgencyModel(String id) {
		this.id = id;
	}

	public String getId() {
		return id;
	}
}
