/*
 * Adapter for the route grid of RoutesForLocation, backed by the list it is given.
 */
package com.normelix;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import com.models.RoutesData;
import com.sellevia.nycbustracker.R;

import java.util.ArrayList;

/**
 * Route grid: a cell per route with its short and long name.
 */
public class ArrayListAdapter extends ArrayAdapter<RoutesData> {

    public ArrayListAdapter(Context context, ArrayList<RoutesData> routes) {
        super(context, R.layout.route_cell, routes);
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // ArrayAdapter inflates or reuses route_cell, and this cast needs its root to be a
        // TextView; the default text it sets is replaced by the two names below.
        TextView cell = (TextView) super.getView(position, convertView, parent);
        RoutesData route = getItem(position);
        cell.setText(route.getShortname() + "\n" + route.getLongname());
        return cell;
    }
}
