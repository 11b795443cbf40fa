/*
 * Adapter over StopMonitoringModel alerts, shown in item_list_alert rows.
 */
package com.normelix;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import com.models.StopMonitoringModel;
import com.sellevia.nycbustracker.R;

import java.util.ArrayList;

/**
 * Service alerts at a stop: a row per alert.
 */
public class CustomStopAlertAdapter extends ArrayAdapter<StopMonitoringModel> {

    public CustomStopAlertAdapter(Context context, ArrayList<StopMonitoringModel> alerts) {
        super(context, R.layout.item_list_alert, alerts);
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // Relies on item_list_alert having a TextView as its root; ArrayAdapter reuses convertView
        // when it is given one.
        TextView row = (TextView) super.getView(position, convertView, parent);
        StopMonitoringModel alert = getItem(position);
        // Summary and description go on two lines; a missing field is "", which leaves that line
        // blank.
        row.setText(alert.getSummary() + "\n" + alert.getDescription());
        return row;
    }
}
