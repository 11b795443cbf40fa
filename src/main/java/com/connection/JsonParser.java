/*
 * Turns Bus Time JSON response bodies into model lists. Each reader walks a fixed path of nested
 * objects down to one array and builds one model per element. A missing key on that path, or a
 * body that is not JSON, throws inside the try and is logged through Logger.
 * RoutesForLocation.GetRoutes hands over the raw body it got from HttpProcess.
 */
package com.connection;

import com.logs.Logger;
import com.models.AgencyModel;
import com.models.RoutesData;
import com.models.StopMonitoringModel;
import com.models.StopsForRoutesModel;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Reads the Bus Time API's JSON bodies. A body that is "-1" (a failed download) or not the expected
 * JSON gives null, except readRoutesData, which gives an empty list.
 */
public class JsonParser {

	/**
	 * data.list[].agencyId of agencies-with-coverage.
	 */
	public static ArrayList<AgencyModel> readAgencyData(String json) {
		try {
			// agencyId is read with getString, so one element without it throws and the whole call
			// yields null, not the agencies read before it.
			JSONArray list = new JSONObject(json).getJSONObject("data").getJSONArray("list");
			ArrayList<AgencyModel> agencies = new ArrayList<AgencyModel>();
			for (int i = 0; i < list.length(); i++) {
				agencies.add(new AgencyModel(list.getJSONObject(i).getString("agencyId")));
			}
			return agencies;
		} catch (Exception e) {
			Logger.errorLog("readAgencyData: " + e);
			return null;
		}
	}

	/**
	 * data.list[] of routes-for-agency and routes-for-location.
	 */
	public static ArrayList<RoutesData> readRoutesData(String json) {
		// The list is created outside the try, so a failure part way through returns the routes
		// read so far; for example, a bad third element gives a list of two.
		ArrayList<RoutesData> routes = new ArrayList<RoutesData>();
		try {
			JSONArray list = new JSONObject(json).getJSONObject("data").getJSONArray("list");
			for (int i = 0; i < list.length(); i++) {
				JSONObject route = list.getJSONObject(i);
				// Only id is required (getString); the names and description fall back to "" when
				// absent.
				routes.add(new RoutesData(route.getString("id"), route.optString("shortName"),
						route.optString("longName"), route.optString("description")));
			}
		} catch (Exception e) {
			Logger.errorLog("readRoutesData: " + e);
		}
		return routes;
	}

	/**
	 * data.references.routes[] of stops-for-route.
	 */
	public static ArrayList<StopsForRoutesModel> readStopRouteData(String json) {
		try {
			JSONArray list = new JSONObject(json).getJSONObject("data").getJSONObject("references")
					.getJSONArray("routes");
			ArrayList<StopsForRoutesModel> routes = new ArrayList<StopsForRoutesModel>();
			for (int i = 0; i < list.length(); i++) {
				JSONObject route = list.getJSONObject(i);
				routes.add(new StopsForRoutesModel(route.getString("id"), route.optString("shortName"),
						route.optString("longName"), route.optString("description")));
			}
			return routes;
		} catch (Exception e) {
			Logger.errorLog("readStopRouteData: " + e);
			return null;
		}
	}

	/**
	 * One model per Siri.ServiceDelivery.StopMonitoringDelivery[0].MonitoredStopVisit[].
	 */
	public static ArrayList<StopMonitoringModel> readStopMoniteringData(String json) {
		try {
			// Only the first StopMonitoringDelivery is read; an empty delivery array makes
			// getJSONObject(0) throw, which gives null.
			JSONArray visits = new JSONObject(json).getJSONObject("Siri").getJSONObject("ServiceDelivery")
					.getJSONArray("StopMonitoringDelivery").getJSONObject(0).getJSONArray("MonitoredStopVisit");
			ArrayList<StopMonitoringModel> buses = new ArrayList<StopMonitoringModel>();
			for (int i = 0; i < visits.length(); i++) {
				// The model's constructor reads with opt methods only, so a journey that lacks
				// fields still adds an entry with "" values.
				buses.add(new StopMonitoringModel(visits.getJSONObject(i).getJSONObject("MonitoredVehicleJourney")));
			}
			return buses;
		} catch (Exception e) {
			Logger.errorLog("readStopMoniteringData: " + e);
			return null;
		}
	}
}
