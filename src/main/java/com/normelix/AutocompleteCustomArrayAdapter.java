package com.normelix;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.models.SearchObject;

/**
 * Search suggestions. Each row's first child is a TextView with the short and long name, tagged with
 * the data id that the search boxes' item click listeners read.
 */
public class AutocompleteCustomArrayAdapter extends ArrayAdapter<SearchObject> {

    private final int layoutResourceId;

    public AutocompleteCustomArrayAdapter(Context context, int layoutResourceId, SearchObject[] data) {
        super(context, layoutResourceId, data);
        this.layoutResourceId = layoutResourceId;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            convertView = LayoutInflater.from(getContext()).inflate(layoutResourceId, parent, false);
        }
        SearchObject item = getItem(position);
        TextView label = (TextView) ((RelativeLayout) convertView).getChildAt(0);
        label.setText(item.getShortName() + "  " + item.getLongName());
        label.setTag(item.getDataId());
        return convertView;
    }
}
