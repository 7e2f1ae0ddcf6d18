package com.mivorio.dev678369.app872420;

import android.os.Bundle;
import android.support.v7.app.ActionBar;
import android.support.v7.app.AppCompatActivity;
import android.view.Menu;
import android.view.MenuItem;
import android.view.ViewGroup;

/**
 * Base of every screen: applies the theme, sets the layout and title, and shows the up arrow that
 * goes back to the screen above.
 */
public abstract class MivorioActivity extends AppCompatActivity {

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // The theme must be set before the window is created.
        setTheme(getThemeId());
        super.onCreate(savedInstanceState);
    }

    /**
     * Sets the layout, the title and the up arrow. Screens call it from onCreate before they look
     * up their views.
     */
    protected void setUpActivity() {
        inflateLayout();
        setTitle(getActivityTitle());
        ActionBar ab = getSupportActionBar();
        if (ab != null) {
            ab.setDisplayHomeAsUpEnabled(true);
        }
    }

    protected int getThemeId() {
        return R.style.DetailOverrides_UnpinnedNoImage;
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        super.onCreateOptionsMenu(menu);
        // Returning false keeps the options menu hidden.
        return isMenuEnabled();
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        return OptionsMenuHandler.onOptionsItemSelected(this, item) || super.onOptionsItemSelected(item);
    }

    /**
     * Drops the ad in the content ad slot; subclasses then set the slot up again.
     */
    public void refreshAdLayout() {
        ViewGroup adLayout = (ViewGroup) findViewById(R.id.contentAdLayout);
        if (adLayout != null) {
            adLayout.removeAllViews();
        }
    }

    /**
     * The app's screens, by class name relative to the package.
     */
    public String[] getActivityClasses() {
        return getResources().getStringArray(R.array.activity_000_classes);
    }

    protected abstract void inflateLayout();
    protected abstract String getActivityTitle();
    protected abstract String getActivityName();
    protected abstract boolean isMenuEnabled();
    protected abstract boolean shouldShowAds();
}
