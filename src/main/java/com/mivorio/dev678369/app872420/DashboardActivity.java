/*
 * Base activity for dashboard screens that sets up the action bar, ads and an options menu with a
 * share action. onCreate hides the up arrow on root screens and, on other screens, finds this
 * class's position in getActivityClasses(). Subclasses choose root status and ad use through the
 * two abstract methods.
 */
package com.mivorio.dev678369.app872420;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.ActionBar;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.widget.ImageView;
import android.widget.LinearLayout;

public abstract class DashboardActivity extends MivorioRecyclerActivity {

    private ImageView headerImage;

    int screenIndex = -1;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        if (isRootScreen()) {
            ActionBar ab = getSupportActionBar();
            if (ab != null) {
                ab.setDisplayHomeAsUpEnabled(false);
            }
        } else if (screenIndex == -1) {
            String[] myScreens = getActivityClasses();
            String thisActivityName = this.getClass().getName();
            String prefix = getPackageName() + ".";
            final int N = myScreens.length;
            int i;
            for (i=0; i<N; i++) {
                if (thisActivityName.equals(prefix + myScreens[i])) {
                    break;
                }
            }
            // The loop ending at N means no entry matched, which keeps -1.
            screenIndex = i==N ? -1 : i;
        }
        if (isAdEnabled()) {
            AdHelper.setUpAdLayout(
                    this,
                    (LinearLayout) findViewById(R.id.contentAdLayout),
                    AdSettings.Placement.CONTENT
            );
        }
        // Runs whether or not ads are enabled for this screen.
        AdHelper.onActivityCreated();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        if (headerImage != null) {
            headerImage.setImageDrawable(null);
            //noinspection deprecation
            headerImage.setBackgroundDrawable(null);
            headerImage = null;
        }
    }

    @Override
    public void onStart() {
        super.onStart();
    }

    @Override
    public void onStop() {
        super.onStop();
    }

    @Override
    public void onPause() {
        super.onPause();
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {

        MenuInflater inflater = getMenuInflater();
        if (inflater!=null) {
            inflater.inflate(R.menu.dashboard_options_menu, menu);
        }

        MenuItem mi;

        // The share item is added in code after the menu resource is inflated and shows as an
        // action only when there is room.
        mi = menu.add(Menu.NONE, R.id.share, 0, R.string.options_menu_share);
        if (mi!=null) {
            mi.setShowAsAction(MenuItem.SHOW_AS_ACTION_IF_ROOM);
            mi.setIcon(R.drawable.ic_share_black_24dp);
        }

        return super.onCreateOptionsMenu(menu);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int itemId = item.getItemId();
        if (itemId == R.id.share) {
            Intent intent = FeatureFlags.createShareIntent(this);
            startActivity(intent);

            return true;

        } else if (! OptionsMenuHandler.onOptionsItemSelected(this, item)) {
            return super.onOptionsItemSelected(item);
        }

        return true;
    }

    protected abstract boolean isRootScreen();
    protected abstract boolean isAdEnabled();
}
