/*
 * Immutable record read from one JSON object of the stop monitoring reply. The constructor copies
 * every field at once with opt reads, so a missing key never throws, and the getters return the
 * stored text unchanged. JsonParser.readStopMoniteringData builds one per MonitoredStopVisit, and
 * the comparator orders buses by line name.
 */
package com.models;

import org.json.JSONObject;

import java.util.Comparator;

/**
 * One bus coming to a stop (a MonitoredVehicleJourney), or one service alert (a PtSituationElement).
 * A field the JSON lacks reads as "".
 */
public class StopMonitoringModel {

	private final String publishedLineName;
	private final String destinationName;
	private final String progressRate;
	private final String progressStatus;
	private final String originAimedDepartureTime;
	private final String stopPointName;
	private final String expectedArrivalTime;
	private final String presentableDistance;
	private final String summary;
	private final String description;

	public StopMonitoringModel(JSONObject json) {
		publishedLineName = json.optString("PublishedLineName");
		destinationName = json.optString("DestinationName");
		progressRate = json.optString("ProgressRate");
		progressStatus = json.optString("ProgressStatus");
		originAimedDepartureTime = json.optString("OriginAimedDepartureTime");
		summary = json.optString("Summary");
		description = json.optString("Description");
		// A journey without MonitoredCall gets an empty object, so the call-level reads below
		// still give "".
		JSONObject call = json.optJSONObject("MonitoredCall");
		if (call == null) {
			call = new JSONObject();
		}
		stopPointName = call.optString("StopPointName");
		expectedArrivalTime = call.optString("ExpectedArrivalTime");
		JSONObject extensions = call.optJSONObject("Extensions");
		// Extensions and Distances are each optional; if either is absent, the distance is ""
		// rather than null.
		JSONObject distances = extensions == null ? null : extensions.optJSONObject("Distances");
		presentableDistance = distances == null ? "" : distances.optString("PresentableDistance");
	}

	public String getPublishedLineName() {
		return publishedLineName;
	}

	public String getDestinationName() {
		return destinationName;
	}

	public String getProgressRate() {
		return progressRate;
	}

	public String getProgressStatus() {
		return progressStatus;
	}

	public String getOriginAimedDepartureTime() {
		return originAimedDepartureTime;
	}

	public String getStopPointName() {
		return stopPointName;
	}

	public String getExpectedArrivalTime() {
		return expectedArrivalTime;
	}

	public String getPresentableDistance() {
		return presentableDistance;
	}

	public String getSummary() {
		return summary;
	}

	public String getDescription() {
		return description;
	}

	/**
	 * Sorts by String.compareTo on line names, which is case-sensitive: "M15" comes before "M34"
	 * because '1' is less than '3'.
	 */
	public static final Comparator<StopMonitoringModel> ShortNameComparator = new Comparator<StopMonitoringModel>() {
		@Override
		public int compare(StopMonitoringModel first, StopMonitoringModel second) {
			return first.getPublishedLineName().compareTo(second.getPublishedLineName());
		}
	};
}
