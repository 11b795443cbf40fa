package com.models;

/**
 * A stop of a route's direction, with the distance of the bus coming to it.
 */
public class StopModel {

	private String id;
	private String code;
	private String name;
	private String presentableDistance;

	public void setId(String id) {
		this.id = id;
	}

	public String getCode() {
		return code;
	}

	public void setCode(String code) {
		this.code = code;
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public String getPresentableDistance() {
		return presentableDistance;
	}

	public void setPresentableDistance(String presentableDistance) {
		this.presentableDistance = presentableDistance;
	}
}
