/*
 * Adapter over VehicleMonitoringModel alerts, using the same item_list_alert row as the stop
 * alerts.
 */
package com.normelix;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import com.models.VehicleMonitoringModel;
import com.sellevia.nycbustracker.R;

import java.util.ArrayList;

/**
 * Service alerts of a route: a row per alert.
 */
public class CustomVehicleAlertAdapter extends ArrayAdapter<VehicleMonitoringModel> {

    public CustomVehicleAlertAdapter(Context context, ArrayList<VehicleMonitoringModel> alerts) {
        super(context, R.layout.item_list_alert, alerts);
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // The cast needs item_list_alert's root to be a TextView; ArrayAdapter inflates a new row
        // or reuses convertView.
        TextView row = (TextView) super.getView(position, convertView, parent);
        VehicleMonitoringModel alert = getItem(position);
        // Summary comes first and the description on the next line; fields absent from the JSON
        // show as empty lines.
        row.setText(alert.getSummary() + "\n" + alert.getDescription());
        return row;
    }
}
