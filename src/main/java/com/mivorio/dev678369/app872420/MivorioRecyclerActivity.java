/*
 * Builds the screen list on create. The base class applies the theme, then setUpActivity inflates
 * the layout, then the recycler gets a column grid and a ScreenAdapter. Each bind turns a relative
 * class name into a full one and reads that screen's label. Each click launches that class through
 * ActivityLauncher, which may show an interstitial first.
 */
package com.mivorio.dev678369.app872420;

import android.content.ComponentName;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

/**
 * A screen that shows the app's screens in a grid, one entry per name in getActivityClasses(),
 * each titled with that screen's label from the manifest.
 */
public abstract class MivorioRecyclerActivity extends MivorioActivity {

    private static final int SUGGESTED_COLUMNS = 2;

    protected RecyclerView recyclerView;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Must run before findViewById, since the layout that holds R.id.recycler is only inflated
        // here.
        setUpActivity();

        recyclerView = (RecyclerView) findViewById(R.id.recycler);
        recyclerView.setLayoutManager(new ColumnGridLayoutManager(this, SUGGESTED_COLUMNS));
        recyclerView.setAdapter(new ScreenAdapter());
    }

    final class ScreenAdapter extends RecyclerView.Adapter<ScreenHolder> {
        /**
         * Read once, when the adapter is made after the layout is set; a change to the array needs
         * a new adapter.
         */
        private final String[] screens = getActivityClasses();

        @Override
        public ScreenHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            View view = LayoutInflater.from(parent.getContext())
                    .inflate(android.R.layout.simple_list_item_1, parent, false);
            return new ScreenHolder(view);
        }

        @Override
        public void onBindViewHolder(ScreenHolder holder, int position) {
            // For example "Gallery186378" becomes "com.mivorio.dev678369.app872420.Gallery186378".
            // It is stored on the holder, so a click opens whatever entry the holder was last
            // bound to.
            holder.className = getPackageName() + "." + screens[position];
            CharSequence label = screens[position];
            try {
                PackageManager pm = getPackageManager();
                label = pm.getActivityInfo(new ComponentName(getPackageName(), holder.className), 0).loadLabel(pm);
            } catch (PackageManager.NameNotFoundException ignored) {
                // A screen missing from the manifest keeps its class name as its title.
            }
            ((TextView) holder.itemView).setText(label);
        }

        @Override
        public int getItemCount() {
            return screens.length;
        }
    }

    final class ScreenHolder extends RecyclerView.ViewHolder implements View.OnClickListener {
        String className;

        ScreenHolder(View itemView) {
            super(itemView);
            itemView.setOnClickListener(this);
        }

        @Override
        public void onClick(View view) {
            // The class is resolved in this app's own package.
            Intent intent = new Intent().setClassName(MivorioRecyclerActivity.this, className);
            ActivityLauncher.launch(MivorioRecyclerActivity.this, intent);
        }
    }
}
