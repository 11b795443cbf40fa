/*
 * Screen that loads routes in the background and shows them in a grid. onCreate starts GetRoutes
 * with the request address, and the task fetches and parses the body off the main thread.
 * onPostExecute then fills the grid and sends a tapped route to StopListFragment.
 */
package com.sellevia.nycbustracker;

import android.app.Activity;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.GridView;

import com.connection.HttpProcess;
import com.connection.JsonParser;
import com.models.RoutesData;
import com.normelix.ArrayListAdapter;

import java.io.IOException;
import java.util.ArrayList;

/**
 * Lists the routes of the routes-for-location request given as "Uri"; a tap opens the route's stops.
 */
public class RoutesForLocation extends Activity {

	GridView gridview;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.routes_for_location);
		// The grid has to be found before the task runs, because onPostExecute uses it.
		gridview = (GridView) findViewById(R.id.RoutesName);
		new GetRoutes().execute(getIntent().getStringExtra("Uri"));
	}

	public class GetRoutes extends AsyncTask<String, Integer, ArrayList<RoutesData>> {

		@Override
		protected ArrayList<RoutesData> doInBackground(String... uri) {
			// An IOException leaves "-1", which readRoutesData turns into an empty list, so
			// onPostExecute never receives null.
			String response = "-1";
			try {
				response = HttpProcess.postDataOnServer(uri[0]);
			} catch (IOException e) {
				e.printStackTrace();
			}
			return JsonParser.readRoutesData(response);
		}

		@Override
		protected void onPostExecute(final ArrayList<RoutesData> routes) {
			gridview.setAdapter(new ArrayListAdapter(RoutesForLocation.this, routes));
			gridview.setOnItemClickListener(new AdapterView.OnItemClickListener() {
				@Override
				public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
					// The listener indexes the same list the adapter shows, so a grid position
					// maps straight to its route.
					RoutesData route = routes.get(position);
					Intent intent = new Intent(RoutesForLocation.this, StopListFragment.class);
					intent.putExtra("Uri", "http://bustime.mta.info/api/where/stops-for-route/" + route.getId()
							+ ".json?key=YOUR_API_KEY&includePolylines=false&version=2");
					// The route id is sent as StopID and as Id, as well as inside the
					// stops-for-route address.
					intent.putExtra("StopID", route.getId());
					intent.putExtra("Description", route.getDescription());
					intent.putExtra("Id", route.getId());
					intent.putExtra("LongName", route.getLongname());
					intent.putExtra("ShortName", route.getShortname());
					startActivity(intent);
				}
			});
		}
	}
}
