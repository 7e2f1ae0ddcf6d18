package com.mivorio.dev678369.app872420;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.os.AsyncTask;
import android.widget.ImageView;

import java.io.IOException;
import java.io.InputStream;
import java.lang.ref.WeakReference;

/**
 * Decodes an asset off the main thread and puts it in the ImageCache. The view shows it only while
 * its tag still names that asset, since a recycled view may have moved on to another one.
 */
public class ThumbnailLoadTask extends AsyncTask<Void, Void, Drawable> {

    private final WeakReference<ImageView> imageView;
    private final String asset;

    public ThumbnailLoadTask(ImageView imageView, String asset) {
        this.imageView = new WeakReference<ImageView>(imageView);
        this.asset = asset;
    }

    @Override
    protected Drawable doInBackground(Void... params) {
        ImageView view = imageView.get();
        if (view == null) {
            return null;
        }
        try {
            InputStream in = view.getContext().getAssets().open(asset);
            try {
                Bitmap bitmap = BitmapFactory.decodeStream(in);
                if (bitmap == null) {
                    return null;
                }
                Drawable drawable = new BitmapDrawable(view.getResources(), bitmap);
                ImageCache.getInstance(view.getContext()).put(asset, drawable);
                return drawable;
            } finally {
                in.close();
            }
        } catch (IOException e) {
            return null;
        }
    }

    @Override
    protected void onPostExecute(Drawable drawable) {
        ImageView view = imageView.get();
        if (drawable != null && view != null && asset.equals(view.getTag())) {
            view.setImageDrawable(drawable);
            view.setTag(null);
        }
    }
}
