/*
 * Adapter that binds service status lines to status_row views.
 */
package com.normelix;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import com.sellevia.nycbustracker.R;
import com.util.RssFeedStructure;

import java.util.List;

/**
 * Service status: a row per line with its name, status and text.
 */
public class RssReaderListAdapter_Status extends ArrayAdapter<RssFeedStructure> {

    public RssReaderListAdapter_Status(Activity activity, List<RssFeedStructure> lines) {
        // Naming tv_line as the text field lets ArrayAdapter inflate status_row with any root
        // view; it writes the item's toString there, which getView then overwrites.
        super(activity, R.layout.status_row, R.id.tv_line, lines);
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        View row = super.getView(position, convertView, parent);
        // status_row must hold tv_line, tv_status and tv_text; a field that was never set shows as
        // empty text.
        RssFeedStructure line = getItem(position);
        ((TextView) row.findViewById(R.id.tv_line)).setText(line.getName());
        ((TextView) row.findViewById(R.id.tv_status)).setText(line.getStatus());
        ((TextView) row.findViewById(R.id.tv_text)).setText(line.getText());
        return row;
    }
}
