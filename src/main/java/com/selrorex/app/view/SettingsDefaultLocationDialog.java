/*
 * Shows a single-choice dialog for picking the default location, or none. The list holds a null
 * entry for "not selected" followed by the config's full locations. onShow fills the ListView from
 * the AppCompat select-dialog layout, marks the current setting and scrolls to it. A click stores
 * the picked entry in the settings use case and dismisses the dialog.
 */
package com.selrorex.app.view;

import android.app.Dialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v7.app.AlertDialog;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.CheckedTextView;
import android.widget.ListView;

import com.selrorex.app.Countries;
import com.selrorex.app.R;
import com.selrorex.model.application.Location;
import com.selrorex.model.settings.Settings;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public final class SettingsDefaultLocationDialog extends BaseDialog implements DialogInterface.OnShowListener, AdapterView.OnItemClickListener {
    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setCancelable(true);
    }

    @Override
    @NonNull
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        AlertDialog.Builder builder = new AlertDialog.Builder(getContext());
        builder.setCancelable(isCancelable());
        builder.setTitle(R.string.default_location);
        // AppCompat's select-dialog layout is reused so onShow can find its ListView by id.
        builder.setView(R.layout.abc_select_dialog_material);
        builder.setNegativeButton(android.R.string.cancel, null);

        AlertDialog dialog = builder.create();
        dialog.setOnShowListener(this);
        return dialog;
    }

    @Override
    public void onShow(DialogInterface dialog) {
        ListView listView = (ListView) ((AlertDialog) dialog).findViewById(R.id.select_dialog_listview);

        List<Location> locations = new ArrayList<>();
        // Index 0 is a null placeholder for "not selected", so every config location sits one
        // position later than in the config array.
        locations.add(null);
        Location[] fullLocations = getApplicationComponent().getConfigUseCase().getConfig().getFullLocations();
        // A null or empty config array leaves only the placeholder in the list.
        if (fullLocations != null && fullLocations.length > 0) {
            locations.addAll(Arrays.asList(fullLocations));
        }
        Location selected = getApplicationComponent()
                .getSettingsUseCase().getDefaultLocationProperty().get().getValue();
        listView.setAdapter(new LocationAdapter(locations, selected));

        // The search starts at 1 to skip the placeholder; if the saved location is not among the
        // config locations, no selection is made and the list stays at the top.
        if (selected != null) {
            for (int i = 1; i < locations.size(); i++) {
                if (selected.equals(locations.get(i))) {
                    listView.setSelection(i);
                    break;
                }
            }
        } else {
            listView.setSelection(0);
        }

        listView.setOnItemClickListener(this);
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // Position 0 stores a null location, which clears the default; any other position stores
        // that location, wrapped in a Settings with true as its second argument.
        getApplicationComponent()
                .getSettingsUseCase().getDefaultLocationProperty()
                .set(new Settings<Location>((Location) parent.getAdapter().getItem(position), true));
        dismiss();
    }

    /**
     * Check marks come from the selection passed in at construction, not from the ListView's
     * choice mode, so they do not move until the dialog is rebuilt.
     */
    private static final class LocationAdapter extends BaseAdapter {
        private List<Location> locations;
        private Location selected;

        LocationAdapter(List<Location> locations, Location selected) {
            this.locations = locations;
            this.selected = selected;
        }

        @Override
        public int getCount() {
            // A null list reports zero rows instead of failing.
            return locations != null ? locations.size() : 0;
        }

        @Override
        public Location getItem(int position) {
            return locations.get(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            // Recycled rows are reused; the inflated layout's root must be a CheckedTextView for
            // the cast below.
            if (convertView == null) {
                convertView = LayoutInflater.from(parent.getContext())
                        .inflate(R.layout.select_dialog_singlechoice_material, parent, false);
            }

            CheckedTextView tv = (CheckedTextView) convertView;
            if (position == 0) {
                tv.setText(R.string.not_selected);
                tv.setChecked(selected == null);
            } else {
                Location location = getItem(position);
                tv.setText(Countries.getName(parent.getResources(), location.getCode()));
                // For example, if the saved location equals the third config location, only
                // position 3 is checked, and the placeholder at position 0 is not.
                tv.setChecked(selected != null && selected.equals(location));
            }

            return convertView;
        }
    }
}
