/*
 * Builds each page from its arguments bundle, so the system can recreate it; only the image cache
 * is passed beside the bundle. onCreateView fills in the text and sets the caption panel from the
 * stored flag. It then shows the cached photo, or leaves a load running and marks it with the
 * view's tag. setCaptionsVisible writes the flag first and changes the panel only while a view
 * exists.
 */
package com.mivorio.dev678369.app872420;

import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

/**
 * One page of the photo viewer: the photo, with its title and caption over it. A long press on
 * the photo opens the activity's context menu.
 */
public class PhotoViewerFragment extends Fragment {

    private static final String ARG_ASSET_PATH = "assetPath";
    private static final String ARG_TITLE = "title";
    private static final String ARG_CAPTION = "caption";
    private static final String ARG_CAPTIONS_VISIBLE = "captionsVisible";

    private ImageCache imageCache;
    private View captionPanel;

    public static PhotoViewerFragment newInstance(String assetPath, String title, String caption, boolean captionsVisible, ImageCache imageCache) {
        Bundle args = new Bundle();
        args.putString(ARG_ASSET_PATH, assetPath);
        args.putString(ARG_TITLE, title);
        args.putString(ARG_CAPTION, caption);
        args.putBoolean(ARG_CAPTIONS_VISIBLE, captionsVisible);
        PhotoViewerFragment fragment = new PhotoViewerFragment();
        fragment.setArguments(args);
        // Kept in a field, not in the bundle, so it is lost when the fragment is recreated.
        fragment.imageCache = imageCache;
        return fragment;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        Bundle args = getArguments();
        View view = inflater.inflate(R.layout.photo_viewer_fragment, container, false);
        ((TextView) view.findViewById(R.id.title)).setText(args.getString(ARG_TITLE));
        ((TextView) view.findViewById(R.id.caption)).setText(args.getString(ARG_CAPTION));
        captionPanel = view.findViewById(R.id.caption_panel);
        captionPanel.setVisibility(args.getBoolean(ARG_CAPTIONS_VISIBLE) ? View.VISIBLE : View.GONE);

        // A fragment that the pager restored was not handed the cache.
        if (imageCache == null) {
            imageCache = ImageCache.getInstance(inflater.getContext());
        }
        String assetPath = args.getString(ARG_ASSET_PATH);
        ImageView photo = (ImageView) view.findViewById(R.id.photo);
        // The tag names the pending asset; ThumbnailLoadTask sets the image only while the tag
        // still matches.
        photo.setTag(assetPath);
        Drawable drawable = imageCache.get(assetPath, new ThumbnailLoadTask(photo, assetPath));
        if (drawable != null) {
            photo.setImageDrawable(drawable);
            // A cache hit starts no task, so nothing is left pending.
            photo.setTag(null);
        }
        registerForContextMenu(photo);
        return view;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Without this, a later setCaptionsVisible would animate a view that is gone.
        captionPanel = null;
    }

    /**
     * Shows or hides the title and caption, fading them when animate is set. The choice is kept
     * for when the page's view is made again.
     */
    public void setCaptionsVisible(final boolean visible, boolean animate) {
        // Stored before the null check, so the choice survives even while there is no view.
        getArguments().putBoolean(ARG_CAPTIONS_VISIBLE, visible);
        final View panel = captionPanel;
        if (panel == null) {
            return;
        }
        // Stops any running fade. A cancelled fade skips its end action, so an earlier fade-out
        // cannot hide the panel after this call.
        panel.animate().cancel();
        if (animate) {
            if (visible && panel.getVisibility() != View.VISIBLE) {
                // Fading in from hidden starts at transparent; a panel that is still showing keeps
                // its alpha and fades from there.
                panel.setAlpha(0f);
            }
            // Stays visible during a fade-out too, so the fade can be seen.
            panel.setVisibility(View.VISIBLE);
            panel.animate().alpha(visible ? 1f : 0f).withEndAction(new Runnable() {
                @Override
                public void run() {
                    panel.setVisibility(visible ? View.VISIBLE : View.GONE);
                }
            });
        } else {
            // Resets any alpha a fade left behind. After a finished fade-out the alpha is 0, and a
            // plain show would stay invisible.
            panel.setAlpha(1f);
            panel.setVisibility(visible ? View.VISIBLE : View.GONE);
        }
    }
}
