/*
 * Exercises four view-layer pieces under Robolectric: the Glide setup, the title binding of
 * CustomCheckboxPreference, how AspectRatioImageView measures, and the span count of
 * ColumnGridLayoutManager. Each test builds its own activity or reads the application, checks one
 * outcome and shares no state with the others, so the tests can run in any order.
 */
package com.mivorio.dev678369.app872420;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.support.v7.preference.PreferenceViewHolder;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.DecodeFormat;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.lang.reflect.Method;

@RunWith(RobolectricTestRunner.class)
public class PartsTest {

    @Test
    public void glideStartsWithTheAppsModuleAndDecodesArgb8888() throws Exception {
        Glide glide = Glide.get(RuntimeEnvironment.getApplication());
        // getDecodeFormat is not public on Glide, so it is read by reflection; Glide.get first
        // builds the singleton for this application, so the format checked is the one chosen when
        // that instance was configured.
        Method decodeFormat = Glide.class.getDeclaredMethod("getDecodeFormat");
        decodeFormat.setAccessible(true);
        assertEquals(DecodeFormat.PREFER_ARGB_8888, decodeFormat.invoke(glide));
    }

    @Test
    public void aLongPreferenceTitleWraps() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        TextView title = new TextView(activity);
        title.setId(android.R.id.title);
        // The title starts limited to a single line, so the assertion below only passes if binding
        // raises that limit.
        title.setSingleLine(true);
        FrameLayout item = new FrameLayout(activity);
        item.addView(title);
        // createInstanceForTests wraps the hand-built layout, so the preference finds the TextView
        // through android.R.id.title, the id set above.
        new CustomCheckboxPreference(activity).onBindViewHolder(PreferenceViewHolder.createInstanceForTests(item));
        assertTrue(title.getMaxLines() > 1);
    }

    @Test
    public void aspectRatioImageViewFitsTheDrawableInsideTheSpec() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        AspectRatioImageView view = (AspectRatioImageView) activity.getLayoutInflater().inflate(R.layout.photo_viewer_fragment, null).findViewById(R.id.photo);
        // A 200 x 100 bitmap gives the drawable a 2:1 ratio, and every expected size below follows
        // from it.
        view.setImageDrawable(new BitmapDrawable(activity.getResources(), Bitmap.createBitmap(200, 100, Bitmap.Config.ARGB_8888)));
        view.setPadding(10, 0, 10, 0);
        view.measure(View.MeasureSpec.makeMeasureSpec(320, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(300, View.MeasureSpec.EXACTLY));
        // 300 wide inside the padding scales by 1.5 to 300 x 150; the padding is added back.
        assertEquals(320, view.getMeasuredWidth());
        assertEquals(150, view.getMeasuredHeight());
        // In a vertically scrolling parent the height is unspecified: the width alone bounds it.
        view.measure(View.MeasureSpec.makeMeasureSpec(320, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED));
        assertEquals(320, view.getMeasuredWidth());
        assertEquals(150, view.getMeasuredHeight());

        // A capping ancestor id that no ancestor carries leaves the size uncapped.
        AspectRatioImageView capped = new AspectRatioImageView(activity, Robolectric.buildAttributeSet()
                .addAttribute(R.attr.adjust, "height|width").addAttribute(R.attr.parentView, "@id/share").addAttribute(R.attr.widthRatio, "0.5").build());
        // The same 2:1 drawable is reused, so only the attributes differ from the first view.
        capped.setImageDrawable(view.getDrawable());
        // Making the view the activity's content gives it a real chain of ancestors to search for
        // the parentView id.
        activity.setContentView(capped);
        capped.measure(View.MeasureSpec.makeMeasureSpec(300, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(300, View.MeasureSpec.EXACTLY));
        assertEquals(300, capped.getMeasuredWidth());
        // With no cap applied, the result is the plain 2:1 fit inside 300 x 300: 300 wide by 150
        // high.
        assertEquals(150, capped.getMeasuredHeight());
    }

    /**
     * At mdpi one dp is one pixel, so the sw600dp-w600dp qualifiers give a screen exactly 600 px
     * wide for the arithmetic below.
     */
    @Test
    @Config(qualifiers = "sw600dp-w600dp-mdpi")
    public void onLargeScreensAWiderGridGetsMoreColumns() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        RecyclerView recycler = new RecyclerView(activity);
        // The recycler is laid out at 1200 px before the manager attaches, so its width is already
        // known when the span count is worked out.
        recycler.layout(0, 0, 1200, 800);
        ColumnGridLayoutManager manager = new ColumnGridLayoutManager(activity, 3);
        recycler.setLayoutManager(manager);
        // onAttachedToWindow is called directly because no window attaches the recycler here; the
        // span count is read only after this call.
        manager.onAttachedToWindow(recycler);
        // 600 px of screen over 3 columns is 200 px a cell: 1200 px fits 6 of them.
        assertEquals(6, manager.getSpanCount());
    }
}
