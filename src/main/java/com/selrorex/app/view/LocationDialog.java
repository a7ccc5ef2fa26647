/*
 * Cancelable dialog that lists VPN locations from a LocationPresenter and lets the user pick one
 * or ask for more. The presenter is created in onCreate. onShow binds the views against the shown
 * dialog and installs the adapter, and only then subscribes, since onLocations casts the list's
 * adapter. Presenter callbacks switch between a progress bar and the list. Picking an item passes
 * it to the presenter and closes the dialog, and the presenter is unsubscribed on dismiss.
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
import android.widget.Button;
import android.widget.CheckedTextView;
import android.widget.ListView;
import android.widget.ProgressBar;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.selrorex.app.Countries;
import com.selrorex.app.R;
import com.selrorex.arch.ModelProvider;
import com.selrorex.model.application.Location;
import com.selrorex.presenter.LocationPresenter;
import com.selrorex.presenter.LocationView;
import com.selrorex.view.IRateView;

public final class LocationDialog extends BaseDialog implements
        DialogInterface.OnShowListener,
        AdapterView.OnItemClickListener,
        LocationView {

    private static final boolean CANCELABLE = true;

    @BindView(R.id.lv_locations)
    protected ListView lvLocations;
    @BindView(R.id.pb_location)
    protected ProgressBar progress;
    @BindView(R.id.btn_add_more_locations)
    protected Button btnAddMoreLocations;

    private LocationPresenter presenter;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setCancelable(CANCELABLE);
        presenter = ModelProvider.create(LocationPresenter.class);
    }

    @Override
    @NonNull
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        final AlertDialog.Builder builder = new AlertDialog.Builder(getContext(), R.style.Theme_FreeVpn_Dialog_Location);

        builder.setCancelable(CANCELABLE);
        builder.setTitle(R.string.select_location);
        builder.setView(R.layout.view_location);
        // A null listener still closes the dialog on cancel, which is the default for AlertDialog
        // buttons.
        builder.setNegativeButton(android.R.string.cancel, null);

        final AlertDialog alert = builder.create();
        alert.setOnShowListener(this);
        return alert;
    }

    @Override
    public void onShow(DialogInterface dialog) {
        // Views from the dialog's layout exist only once the dialog is shown, so binding waits for
        // onShow rather than onCreateDialog.
        ButterKnife.bind(this, getDialog());

        lvLocations.setAdapter(new LocationAdapter());
        lvLocations.setOnItemClickListener(this);

        presenter.subscribe(this);
    }

    @Override
    public void onDismiss(DialogInterface dialog) {
        super.onDismiss(dialog);
        presenter.unsubscribe(this);
    }

    @Override
    public void onItemClick(AdapterView<?> adapterView, View view, int position, long id) {
        // Reads the item from the adapter, so the position indexes the latest array passed to
        // setLocations.
        presenter.setLocation((Location) adapterView.getAdapter().getItem(position));
        dismiss();
    }

    @OnClick(R.id.btn_add_more_locations)
    public void onAddMoreLocations() {
        // When the presenter returns true, the rate view is requested. BaseDialog routes it to the
        // activity, where BaseMainActivity shows RateDialog.
        if (presenter.addMoreLocations()) {
            onShowView(IRateView.class);
        }

    }

    @Override
    public void onLocationsLoading() {
        progress.setVisibility(View.VISIBLE);
        lvLocations.setVisibility(View.GONE);
        btnAddMoreLocations.setVisibility(View.GONE);
    }

    @Override
    public void onLocations(@NonNull Location[] locations, @Nullable Location selected) {
        progress.setVisibility(View.GONE);
        lvLocations.setVisibility(View.VISIBLE);
        ((LocationAdapter) lvLocations.getAdapter()).setLocations(locations, selected);
        // Scrolls to the first location equal to the selected one. With no match, including a null
        // selected, the list is not scrolled.
        for (int i = 0; i < locations.length; i++) {
            if (locations[i].equals(selected)) {
                lvLocations.smoothScrollToPositionFromTop(i, 0);
                break;
            }
        }
    }

    @Override
    public void onShowAddMoreLocations(boolean show) {
        btnAddMoreLocations.setVisibility(show ? View.VISIBLE : View.GONE);
    }

    /**
     * Adapter over a plain array with one selected entry; it holds no data until setLocations is
     * called.
     */
    private static final class LocationAdapter extends BaseAdapter {

        private Location selected;
        private Location[] locations;

        @Override
        public int getCount() {
            // An unset array counts as empty, so the list shows no rows before the first
            // onLocations.
            return null != locations ? locations.length : 0;
        }

        @Override
        public Location getItem(int position) {
            return locations[position];
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            if (null == convertView) {
                // Rows are recycled through convertView, and the layout's root must be a
                // CheckedTextView for the casts below.
                convertView = LayoutInflater.from(parent.getContext()).inflate(R.layout.select_dialog_singlechoice_material, parent, false);
            }

            // The checked state is recomputed for every row, so a recycled view never keeps an old
            // check. Matching uses equals against the selected location.
            Location location = getItem(position);

            ((CheckedTextView) convertView).setText(Countries.getName(parent.getResources(), location.getCode()));
            ((CheckedTextView) convertView).setChecked(null != selected && selected.equals(location));

            return convertView;
        }

        public void setLocations(@Nullable Location[] locations, @Nullable Location selected) {
            this.locations = locations;
            this.selected = selected;
            // Makes the list rebuild its rows with the new array and selection.
            notifyDataSetChanged();
        }
    }
}
