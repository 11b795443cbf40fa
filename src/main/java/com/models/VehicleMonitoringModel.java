/*
 * Immutable alert record; both texts are read once with optString, so a situation missing either
 * key gives "" instead of failing.
 */
package com.models;

import org.json.JSONObject;

/**
 * One service alert (PtSituationElement) of vehicle monitoring.
 */
public class VehicleMonitoringModel {

	private final String summary;
	private final String description;

	public VehicleMonitoringModel(JSONObject situation) {
		summary = situation.optString("Summary");
		description = situation.optString("Description");
	}

	public String getSummary() {
		return summary;
	}

	public String getDescription() {
		return description;
	}
}
