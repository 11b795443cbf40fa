/*
 * Binds a list of saved entries to rows, each with a name and a delete button. Tapping the name
 * starts StopMonitoringFragment when the entry's id is all digits and StopListFragment otherwise.
 * Either one starts only when Common.isNetworkAvailable reports a connection. Delete removes the
 * entry from the tbl_saveRoute table and from the shared list, then refreshes the rows.
 */
package com.normelix;

import android.content.Context;
import android.content.Intent;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.TextView;
import android.widget.Toast;

import com.dalletia.DataBase;
import com.models.SavedRouteModel;
import com.sellevia.nycbustracker.R;
import com.sellevia.nycbustracker.StopListFragment;
import com.sellevia.nycbustracker.StopMonitoringFragment;
import com.util.Common;

import java.util.ArrayList;

public class SaveRouteAdapter extends BaseAdapter {

    private Context context;
    /**
     * This is the caller's own list, not a copy, so deletions made in getView also remove entries
     * from it.
     */
    private ArrayList<SavedRouteModel> values;
    private DataBase db;

        /**
         * models must be non-null, because its size is logged at once.
         */
        public SaveRouteAdapter(Context context, ArrayList<SavedRouteModel> models){
        this.context = context;
        this.values = models;
        Log.e("list size =", "" + values.size());
    }
    public int getCount() {
            return values.size();
    }

    /**
     * Returns the position rather than the model. Code that needs the model has to index values
     * itself.
     */
    public Object getItem(int position) {
            return position;
    }

    public long getItemId(int position) {
            return position;
    }


    @Override
    public View getView(final int pos, View view, ViewGroup arg2) {

        // Reuses a recycled row when one is given and inflates the layout only for new rows. Both
        // listeners are reattached on every call, so they refer to the pos of the current binding.
        if (view == null) {
            LayoutInflater inflater = (LayoutInflater)
                    this.context.getSystemService(
                            Context.LAYOUT_INFLATER_SERVICE);
            view = inflater.inflate(R.layout.dialog_save_list, null);
        }

     TextView tv = (TextView) view.findViewById(R.id.tv_saveRouteName) ;

        tv.setText(values.get(pos).getSaveRouteName());
        tv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Numeric ids are stop codes, everything else is a route id
                if(values.get(pos).getId().matches("[0-9]+")) {
                    // The match needs the whole id to be digits. "308214" takes this branch, while
                    // "M15" or "12A" fall to the stop-list branch below. The id is passed as
                    // "Code" here but as "Id" there.
                    Intent intentStopRouteFragment = new Intent(context, StopMonitoringFragment.class);
                    intentStopRouteFragment.putExtra("LongName", values.get(pos).getLongName());
                    intentStopRouteFragment.putExtra("ShortName", values.get(pos).getShortName());
                    intentStopRouteFragment.putExtra("Code", values.get(pos).getId());
                    intentStopRouteFragment.putExtra("Description", values.get(pos).getDescription());
                    intentStopRouteFragment.putExtra("Uri", values.get(pos).getUri());
                    intentStopRouteFragment.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                    // Without a connection nothing is started and only a toast is shown.
                    if (Common.isNetworkAvailable(context))
                        context.startActivity(intentStopRouteFragment);
                    else
                        Toast.makeText(context, "Unable to access server. Please check your Internet Connection.", Toast.LENGTH_LONG).show();
                }else{
                    Intent intentStopRouteFragment = new Intent(context, StopListFragment.class);
                    intentStopRouteFragment.putExtra("LongName", values.get(pos).getLongName());
                    intentStopRouteFragment.putExtra("ShortName", values.get(pos).getShortName());
                    intentStopRouteFragment.putExtra("Id", values.get(pos).getId());
                    intentStopRouteFragment.putExtra("Description", values.get(pos).getDescription());
                    intentStopRouteFragment.putExtra("Uri", values.get(pos).getUri());
                    intentStopRouteFragment.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);

                    Log.i("Uri", values.get(pos).getUri());
                    Log.i("Short", values.get(pos).getShortName());

                    if (Common.isNetworkAvailable(context))
                        context.startActivity(intentStopRouteFragment);
                    else
                        Toast.makeText(context, "Unable to access server. Please check your Internet Connection.", Toast.LENGTH_LONG).show();
                }
            }
        });

        Button btnDelete = (Button)view.findViewById(R.id.btnCancle);

        btnDelete.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                Log.i(">>>getIdno>>>>>>", values.get(pos).getSr_no().trim());
                db = new DataBase(context);
                db.open();
                // Deletes the rows whose sr_no equals this entry's trimmed sr_no. The database is
                // opened and closed around this single call.
                db.deleteAlert("tbl_saveRoute", 1, "sr_no='" + values.get(pos).getSr_no().trim() + "'");
                db.close();
                // Removing the entry from values and calling notifyDataSetChanged makes the list
                // rebind its visible rows. Each row's listeners then capture the shifted
                // positions.
                values.remove(values.get(pos));
                notifyDataSetChanged();
            }
        });



        return view;
    }

}
