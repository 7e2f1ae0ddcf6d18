/*
 * Shows a swipeable pager of bundled asset photos, with one PhotoViewerFragment per entry of the
 * photo file array, and lets the user share the visible photo or set it as wallpaper. Captions
 * follow one activity-wide flag, captionsVisible. It is pushed into fragments when pages are
 * created, scrolled, selected or toggled, and saved across recreation under "CaptionState".
 * Sharing copies the asset into internal storage and hands a provider URI to a chooser. Setting a
 * wallpaper first secures storage permission, then either streams the asset to WallpaperManager or
 * copies it to public Pictures storage and offers it through an ACTION_ATTACH_DATA chooser. A
 * wallpaper-changed receiver, registered for the activity's lifetime, confirms direct sets with a
 * toast.
 */
package com.mivorio.dev678369.app872420;

import android.Manifest;
import android.app.WallpaperManager;
import android.content.ActivityNotFoundException;
import android.content.BroadcastReceiver;
import android.content.ContentResolver;
import android.content.ContentValues;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.PackageManager;
import android.content.res.AssetFileDescriptor;
import android.content.res.AssetManager;
import android.content.res.Resources;
import android.database.Cursor;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore;
import android.support.v4.app.ActivityCompat;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentStatePagerAdapter;
import android.support.v4.content.ContextCompat;
import android.support.v4.view.ViewPager;
import android.support.v7.app.AlertDialog;
import android.util.TypedValue;
import android.view.ContextMenu;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.Toast;

import java.io.BufferedInputStream;
import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.lang.ref.WeakReference;
import java.util.HashMap;
import java.util.Map;

public class Gallery186378_Content extends MivorioActivity implements ViewPager.OnPageChangeListener
{
    /**
     * Created in onCreate; its fragmentRefs map lets the caption toggle reach pages that have
     * already been built.
     */
    PhotoPagerAdapter photoAdapter;
    PhotoViewPager pager;
    int currentPosition = -1;
    /**
     * Gates the jump in onCreate to the page named by the launching intent's "index_position"
     * extra.
     */
    private boolean scrollToIntentIndex = true;
    /**
     * Request code for the storage permission; setAsWallpaper sets it to 2, the only code
     * onRequestPermissionsResult handles itself.
     */
    private int pendingRequestCode;
    /**
     * Evaluated once per instance; when false, wallpaper entries are left out of both menus and
     * setWallpaper does nothing.
     */
    private boolean wallpaperSupported = !FeatureFlags.isWallpaperDisabled();
    private boolean shareEnabled = true;
    private boolean captionsEnabled = true;
    /**
     * Listens for wallpaper-changed broadcasts from onCreate until onDestroy; the register and
     * unregister calls must stay paired, since unregisterReceiver throws for a receiver that was
     * never registered.
     */
    private final BroadcastReceiver wallpaperReceiver = new WallpaperSetReceiver();
    /**
     * True from the start of a direct WallpaperManager set until its confirming broadcast or an
     * IOException, so the success toast appears only for sets made from this screen.
     */
    private boolean wallpaperPending = false;
    /**
     * Start value only; onCreate and onRestoreInstanceState replace it with the saved flag when
     * the activity is recreated.
     */
    private boolean captionsVisible = captionsEnabled;
    private ImageCache imageCache = null;

    /**
     * Static, so one store is shared by every instance of this activity.
     */
    private static FlagStore flagStore = new FlagStore();

    @Override
    protected final boolean isMenuEnabled()
    {
        return flagStore.isEnabled(this, "none");
    }

    @Override
    protected final int getThemeId()
    {
        // Maps each unpinned detail theme to its pinned counterpart. For example, UnpinnedNoImage
        // becomes PinnedNoImage, while any other theme id passes through unchanged.
        int themeId = super.getThemeId();
        if(themeId == R.style.DetailOverrides_UnpinnedWithBackgroundImage)
        {
            themeId = R.style.DetailOverrides_PinnedWithBackgroundImage;
        }else
        {
            if(themeId == R.style.DetailOverrides_UnpinnedNoImage)
            {
                themeId = R.style.DetailOverrides_PinnedNoImage;
            }
        }
        return themeId;
    }

    @Override
    public final String[] getActivityClasses()
    {
        return getResources().getStringArray(R.array.activity_000_classes);
    }

    @Override
    protected final String getActivityName()
    {
        return "Photo";
    }

    @Override
    protected final String getActivityTitle()
    {
        return getString(R.string.Gallery186378_activity_title);
    }

    @Override
    protected final boolean shouldShowAds()
    {
        return true;
    }

    @Override
    protected final void inflateLayout()
    {
        setContentView(R.layout.photo_main);
    }

    @Override
    public void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);

        setUpActivity();

        // A saved bundle wins over the default, and a bundle without the key reads as true; a
        // fresh start takes captionsEnabled.
        if(savedInstanceState != null)
        {
            captionsVisible = savedInstanceState.getBoolean("CaptionState", true);
        }else
        {
            captionsVisible = captionsEnabled;
        }

        imageCache = ImageCache.getInstance(this);

        IntentFilter wallpaperIntentFilter = new IntentFilter(Intent.ACTION_WALLPAPER_CHANGED);
        registerReceiver(wallpaperReceiver, wallpaperIntentFilter);

        photoAdapter = new PhotoPagerAdapter(getSupportFragmentManager());
        pager = (PhotoViewPager)findViewById(R.id.pager);
        // 16 dp is converted to pixels for the current screen density, e.g. 32 px at a density of
        // 2.0.
        pager.setPageMargin((int)TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 16, getResources().getDisplayMetrics()));
        pager.setAdapter(photoAdapter);
        pager.setOnPageChangeListener(this);

        // With no extras, or an index of -1, the pager stays on page 0; a found index is shown at
        // once, without animation.
        if(scrollToIntentIndex)
        {
            int index = -1;
            Bundle bundle = getIntent().getExtras();
            if(bundle != null)
            {
                index = bundle.getInt("index_position", -1);
            }
            if(index != -1)
            {
                pager.setCurrentItem(index, false);
            }
        }

        // The content ad slot is set up here and again in refreshAdLayout.
        LinearLayout adLayout = (LinearLayout)findViewById(R.id.contentAdLayout);
        AdHelper.setUpAdLayout(this, adLayout, AdSettings.Placement.CONTENT);
    }

    @Override
    public void onDestroy()
    {
        super.onDestroy();
        unregisterReceiver(wallpaperReceiver);
    }

    @Override
    public final void refreshAdLayout()
    {
        // Repeats the content-slot setup from onCreate after the superclass has refreshed its own
        // ad layout.
        super.refreshAdLayout();

        LinearLayout contentAdLayout = (LinearLayout)findViewById(R.id.contentAdLayout);
        AdHelper.setUpAdLayout(this, contentAdLayout, AdSettings.Placement.CONTENT);
    }

    /**
     * Copies photo i from assets into the app's internal files directory and wraps it in an
     * ACTION_SEND intent with a read grant. Returns null when sharing is off, when the index has
     * no asset, or when the copy or URI lookup throws.
     */
    private Intent createShareIntent(int i)
    {
        if(shareEnabled)
        {
            Intent intent = new Intent(Intent.ACTION_SEND);
            intent.setType("image/*");

            String assetPath = getPhotoAssetPath(i);
            if(assetPath != "")
            {
                // The copy keeps the asset's extension after a timestamp, so each share writes a
                // fresh file; e.g. "sunset.jpg" copied at 12345 ms becomes "12345.jpg". The asset
                // name must contain a dot.
                String ext = assetPath.substring(assetPath.lastIndexOf("."));
                String filename = System.currentTimeMillis() + ext;

                File file = new File(getFilesDir(), filename);
                try
                {
                    InputStream is = this.getAssets().open(assetPath);
                    try
                    {
                        byte buffer[] = new byte[1024];
                        FileOutputStream fos = new FileOutputStream(file);
                        try
                        {
                            // Reads 1 KB at a time until read reports no more bytes; the nested
                            // finally blocks close the output, then the input, on every path.
                            while(true)
                            {
                                int len = is.read(buffer, 0, buffer.length);
                                if(len <= 0)
                                    break;
                                fos.write(buffer, 0, len);
                            }
                        }finally
                        {
                            fos.close();
                        }
                    }finally
                    {
                        is.close();
                    }

                    // The authority must match a provider declared as the package name plus
                    // ".provider"; otherwise the lookup throws and the catch returns null.
                    Uri uri = FileProviderWrapper.getUriForFile(getApplicationContext(), getPackageName() + ".provider", file);

                    // Lets the receiving app read the content URI without holding any storage
                    // permission itself.
                    intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
                    intent.putExtra(Intent.EXTRA_STREAM, uri);
                    return intent;
                }
                catch(Exception e)
                {
                    return null;
                }
            }
        }
        return null;
    }

    /**
     * Wraps the share intent in a system chooser titled share_using; a null share intent passes
     * through so that callers can skip startActivity.
     */
    private Intent createShareChooser(int i)
    {
        Intent intent = null;

        if(shareEnabled)
        {
            intent = createShareIntent(i);
            if(intent != null)
            {
                intent = Intent.createChooser(intent, getString(R.string.share_using));
            }
        }
        return intent;
    }

    /**
     * Maps page i to its asset path, returning an empty string when i is outside the photo file
     * array or the entry is empty. For example, entry "a.jpg" at i=0 gives
     * "Gallery186378/gallery_0/a.jpg".
     */
    private String getPhotoAssetPath(int i)
    {
        String assetPath = "";

        String[] fileNames = getResources().getStringArray(R.array.Gallery186378_photo_files);
        if(i >= 0 && i < fileNames.length)
        {
            String fileName = fileNames[i];
            if(fileName != "")
                assetPath = "Gallery186378/gallery_0/" + fileName;
        }

        return assetPath;
    }

    /**
     * Pushes the caption flag into the fragment for page i; out-of-range positions are ignored,
     * such as i+1 on the last page.
     */
    private void applyCaptionState(int i, boolean showCaptions, boolean animate)
    {
        if(i >= 0 && i < photoAdapter.getCount())
        {
            // instantiateItem returns the fragment already attached for i or builds a new one, and
            // it also refreshes the adapter's weak reference for that position.
            PhotoViewerFragment photoViewerFragment = (PhotoViewerFragment)photoAdapter.instantiateItem(pager, i);
            if(photoViewerFragment != null)
            {
                photoViewerFragment.setCaptionsVisible(showCaptions, animate);
            }
        }
    }

    @Override
    public final void onPageScrollStateChanged(int i)
    {
    }

    //page scrolled: apply the caption state to the current and the next page
    @Override
    public final void onPageScrolled(int i, float f, int pixels)
    {
        // During a drag, i is the leftmost visible page, so i+1 covers the page sliding in from
        // the right. Both are set without animation so that they already match when the scroll
        // settles.
        applyCaptionState(i, captionsVisible, false);
        applyCaptionState(i + 1, captionsVisible, false);
    }

    //page selected
    @Override
    public final void onPageSelected(int i)
    {
        pager.selectedView = null;
        applyCaptionState(i, captionsVisible, false);
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu)
    {
        // The captions and wallpaper entries come from the menu resource and are removed when
        // their feature is off; share is added in code and always shown in the action bar.
        getMenuInflater().inflate(R.menu.photo_viewer_options_menu, menu);
        if(menu != null)
        {
            if(!captionsEnabled)
            {
                menu.removeItem(R.id.captions);
            }
            if(!wallpaperSupported)
            {
                menu.removeItem(R.id.set_as_wallpaper);
            }
        }
        if(shareEnabled)
        {
            //share menu item
            MenuItem shareMenuItem = menu.add(0, R.id.share, 0, R.string.options_menu_share);
            if(shareMenuItem != null)
            {
                shareMenuItem.setShowAsAction(MenuItem.SHOW_AS_ACTION_ALWAYS);
                shareMenuItem.setIcon(R.drawable.ic_share_black_24dp);
            }
        }
        return super.onCreateOptionsMenu(menu);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem menuItem)
    {
        // Handled items return true; any other id goes to the superclass.
        switch(menuItem.getItemId())
        {
            case R.id.set_as_wallpaper:
            {
                setAsWallpaper();
            }
            break;

            case R.id.share:
            {
                int i = pager.getCurrentItem();
                Intent chooser = createShareChooser(i);
                if(chooser != null)
                {
                    startActivity(chooser);
                }
            }
            break;

            case R.id.captions:
            {
                //toggle captions
                captionsVisible = !captionsVisible;

                //show or hide captions for current page with animation
                int currentPage = pager.getCurrentItem();
                applyCaptionState(currentPage, captionsVisible, true);

                //show or hide captions for all other pages with no animation
                for(int i=0; i < photoAdapter.getCount(); i++)
                {
                    PhotoViewerFragment photoViewerFragment = null;
                    // Only pages with a live weak reference are updated here; pages built later
                    // pick up captionsVisible through getItem. The current page is skipped because
                    // it was already animated above.
                    WeakReference<Fragment> photoFragmentRef = photoAdapter.fragmentRefs.get(i);
                    if(photoFragmentRef != null)
                    {
                        photoViewerFragment = (PhotoViewerFragment)photoFragmentRef.get();
                    }
                    if(i != currentPage && photoViewerFragment != null)
                    {
                        photoViewerFragment.setCaptionsVisible(captionsVisible, false);
                    }
                }
            }
            break;

            default:
            {
                return super.onOptionsItemSelected(menuItem);
            }
        }
        return true;
    }

    private void setAsWallpaper()
    {
        // Stored so that the rationale dialog's listener requests with the same code 2 that
        // onRequestPermissionsResult checks.
        pendingRequestCode = 2;

        // check if we have permission to write to external storage
        if(ContextCompat.checkSelfPermission(this, Manifest.permission.WRITE_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED)
        {
            if(ActivityCompat.shouldShowRequestPermissionRationale(this, Manifest.permission.WRITE_EXTERNAL_STORAGE))
            {
                // Provide an additional rationale to the user. This would happen if the user denied the
                // request previously, but didn't check the "Don't ask again" checkbox.
                showPermissionRationale(
                    getString(R.string.file_save_permission_request),
                    new DialogInterface.OnClickListener()
                    {
                        @Override
                        public final void onClick(DialogInterface dialog, int which)
                        {
                            // One listener serves both buttons, so only OK goes on to the
                            // permission request.
                            if(which != DialogInterface.BUTTON_POSITIVE)
                            {
                                // user cancelled rationale dialog
                                return;
                            }

                            //request permission to write to external storage
                            ActivityCompat.requestPermissions(Gallery186378_Content.this,
                                new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE},
                                Gallery186378_Content.this.pendingRequestCode);
                        }
                    });
            }else
            {
                // Request permission to write to external storage
                ActivityCompat.requestPermissions(this,
                    new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE},
                    2);
            }
        }else
        {
            // Permission is already held, so the wallpaper for the visible page is set at once.
            int i = pager.getCurrentItem();
            setWallpaper(i);
        }
    }

    private void showPermissionRationale(String msg, DialogInterface.OnClickListener listener)
    {
        // OK and Cancel share one listener, which tells them apart by its which argument.
        new AlertDialog.Builder(this).setMessage(msg)
            .setPositiveButton(android.R.string.ok, listener)
            .setNegativeButton(android.R.string.cancel, listener)
            .create().show();
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults)
    {
        // The set as wallpaper permissions request is the only permission requested
        if(requestCode != 2)
        {
            // The request code doesn't match set as wallpaper permission request,
            // so defer to the default implementation to handle the result
            super.onRequestPermissionsResult(requestCode, permissions, grantResults);
            return;
        }
        // An interrupted request gives empty results; a denial or an empty result leaves the
        // wallpaper unchanged.
        if(grantResults.length > 0
            && grantResults[0] == PackageManager.PERMISSION_GRANTED)
        {
            //set as wallpaper permission granted
            int i = pager.getCurrentItem();
            setWallpaper(i);
        }
    }

    @Override
    public void onCreateContextMenu(ContextMenu contextMenu, View view, ContextMenu.ContextMenuInfo menuInfo)
    {
        super.onCreateContextMenu(contextMenu, view, menuInfo);
        // Entries are told apart by group id, 1 for wallpaper and 3 for share, because every item
        // id is 0.
        contextMenu.setHeaderTitle(R.string.photo_context_menu_title);
        if(wallpaperSupported)
        {
            contextMenu.add(1, 0, 0, R.string.photo_context_menu_wallpaper);
        }
        if(shareEnabled)
        {
            contextMenu.add(3, 0, 0, R.string.photo_context_menu_share);
        }
    }

    @Override
    public boolean onContextItemSelected(MenuItem menuItem)
    {
        int i = pager.getCurrentItem();
        if(i != -1)
        {
            Intent intent;
            // No entry is added with group 2, and that case does nothing; any other group falls
            // through to the superclass.
            switch(menuItem.getGroupId())
            {
            case 1:
                if(wallpaperSupported)
                {
                    setAsWallpaper();
                }
                break;

            case 2:
                break;

            case 3:
                if(shareEnabled)
                {
                    intent = createShareChooser(i);
                    if(intent != null)
                    {
                        startActivity(intent);
                    }
                }
                break;

            default:
                return super.onContextItemSelected(menuItem);
            }
            return true;
        }else
        {
            return super.onContextItemSelected(menuItem);
        }
    }

    private void setWallpaper(int i)
    {
        if(wallpaperSupported)
        {
            // The direct WallpaperManager path runs only below Gingerbread, and only when
            // WallpaperHelper does not ask for a chooser. Every other case goes through
            // setWallpaperViaChooser.
            if(Build.VERSION.SDK_INT < Build.VERSION_CODES.GINGERBREAD && !WallpaperHelper.usesSetAsChooser())
            {
                //set the wallpaper directly through the WallpaperManager
                String assetPath = getPhotoAssetPath(i);
                if(assetPath != "")
                {
                    try
                    {
                        // Set before the call so that the wallpaper-changed broadcast following
                        // setStream shows the success toast; it is reset on failure so no toast
                        // appears.
                        wallpaperPending = true;
                        InputStream inputStream = getResources().getAssets().open(assetPath);
                        WallpaperManager wallpaperManager = WallpaperManager.getInstance(this);
                        try
                        {
                            wallpaperManager.setStream(inputStream);
                        }finally
                        {
                            // The asset stream is closed whether or not setStream succeeds.
                            inputStream.close();
                        }

                    }catch(IOException e)
                    {
                        wallpaperPending = false;
                        Toast.makeText(this, R.string.failed_to_set_wallpaper, Toast.LENGTH_LONG).show();
                    }
                }

            }else
            {
                //let the user pick the app that sets the wallpaper
                setWallpaperViaChooser(i);
            }
        }
    }

    /**
     * Saves a public copy of photo i, resolves it to a MediaStore content URI and offers it to any
     * app that handles ACTION_ATTACH_DATA. A null media URI shows the failure toast instead.
     */
    private void setWallpaperViaChooser(int i)
    {
        if(wallpaperSupported)
        {
            String assetPath = getPhotoAssetPath(i);
            if(assetPath != "")
            {
                Uri imageUri = saveImageForWallpaper(i, wallpaperSupported);
                File file = new File(imageUri.getPath());
                Uri uri = getMediaUriForFile(this, file);
                if(uri != null)
                {
                    Intent wallpaperIntent = new Intent(Intent.ACTION_ATTACH_DATA);
                    wallpaperIntent.setDataAndType(uri, "image/*");
                    wallpaperIntent.putExtra("mimeType", "image/*");
                    wallpaperIntent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
                    wallpaperIntent.addFlags(Intent.FLAG_GRANT_WRITE_URI_PERMISSION);

                    Intent chooserIntent = Intent.createChooser(wallpaperIntent, getString(R.string.set_as_chooser_title));
                    chooserIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);

                    try
                    {
                        startActivity(chooserIntent);

                    }catch(ActivityNotFoundException e)
                    {
                        // When no app can take the image, a custom handler from WallpaperHelper is
                        // tried first; otherwise the asset is streamed straight to
                        // WallpaperManager, as in setWallpaper.
                        if(WallpaperHelper.hasCustomHandler())
                        {
                            WallpaperHelper.openCustomHandler(this);

                        }else
                        {
                            try
                            {
                                if(assetPath != "")
                                {
                                    try
                                    {
                                        // Uses the same pending flag as the direct path, so a
                                        // successful fallback also gets the success toast.
                                        wallpaperPending = true;

                                        InputStream inputStream = getResources().getAssets().open(assetPath);
                                        WallpaperManager wallpaperManager = WallpaperManager.getInstance(this);
                                        try
                                        {
                                            wallpaperManager.setStream(inputStream);
                                        }finally
                                        {
                                            inputStream.close();
                                        }

                                    }catch(IOException e2)
                                    {
                                        wallpaperPending = false;
                                        Toast.makeText(this, R.string.failed_to_set_wallpaper, Toast.LENGTH_LONG).show();
                                    }
                                }

                            }catch(NullPointerException npe)
                            {
                            }
                        }
                    }
                }else
                {
                    Toast.makeText(this, R.string.failed_to_set_wallpaper, Toast.LENGTH_LONG).show();
                }
            }
        }
    }

    /**
     * Looks up the image row whose _data column equals the file's absolute path and returns its
     * content URI; e.g. row id 42 gives the external Images URI with "/42" appended. With no
     * matching row, it inserts one if the file exists and otherwise returns null.
     */
    private static Uri getMediaUriForFile(Context context, File file)
    {
        String path = file.getAbsolutePath();
        ContentResolver contentResolver = context.getContentResolver();
        Cursor cursor = contentResolver.query(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, new String[]{"_id"}, "_data=? ", new String[] {path}, null);
        // The cursor is closed on both the found and the not-found paths.
        if(cursor != null && cursor.moveToFirst())
        {
            int ord = cursor.getColumnIndex("_id");
            int id = cursor.getInt(ord);
            cursor.close();
            return Uri.withAppendedPath(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, String.valueOf(id));
        }
        if(cursor != null)
        {
            cursor.close();
        }
        if(file.exists())
        {
            ContentValues values = new ContentValues();
            values.put("_data", path);
            return contentResolver.insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, values);
        }else
        {
            return null;
        }
    }

    private Uri saveImageForWallpaper(int i, boolean isWallpaper)
    {
        Uri imageUri = null;

        File file = null;
        String assetPath = getPhotoAssetPath(i);
        if(assetPath != "")
        {
            Uri assetUri = Uri.parse(assetPath);
            if(assetUri != null)
            {
                String fileName = assetUri.getLastPathSegment();
                String ext = fileName.substring(fileName.lastIndexOf("."));

                // Wallpaper copies are renamed "wallpaper" plus the asset's extension, e.g.
                // "lake.png" becomes "wallpaper.png"; other copies keep the asset's own name.
                if(isWallpaper)
                {
                    if(fileName == null || "".equals(fileName))
                    {
                        //missing or empty filename
                        fileName = "wallpaper";
                        ext = ".jpg";

                    }else
                    {
                        //keep the extension, name the copy "wallpaper"
                        ext = fileName.substring(fileName.lastIndexOf("."));
                        fileName = "wallpaper";
                    }
                }else
                {
                    if(fileName == null || "".equals(fileName))
                    {
                        //missing or empty filename
                        fileName = "image";
                        ext = ".jpg";
                    }
                }

                File dir;
                // From Froyo on, the public Pictures directory comes from Environment; earlier
                // versions build the same path from the storage root.
                if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.FROYO)
                {
                    dir = new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES), File.separator + "Water Drop Wallpaper");
                }else
                {
                    dir = new File(Environment.getExternalStorageDirectory() + File.separator + "Pictures" + File.separator + "Water Drop Wallpaper");
                }
                // mkdirs also creates any missing parent folders.
                if(!dir.exists())
                {
                    dir.mkdirs();
                }

                String savePath = dir.getAbsolutePath();
                if(savePath != null)
                {
                    // A counter is appended when a name is taken, so earlier copies are never
                    // overwritten.
                    String newImage = uniqueFileUri(savePath, fileName, ext);
                    if(newImage != null)
                    {
                        imageUri = Uri.parse(newImage);
                        if(imageUri != null)
                        {
                            file = new File(imageUri.getPath());
                        }
                    }
                }

                if(file != null)
                {
                    try
                    {
                        AssetManager assetManager = getResources().getAssets();
                        // openFd works only for assets stored uncompressed in the APK; for any
                        // other asset it throws, and the catch below runs.
                        copyAssetToFile(assetManager.openFd(assetPath), file);

                        //notify media scanner service
                        Intent intent = new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE, imageUri);
                        // Asks the media scanner to add the new file to MediaStore, which lets
                        // getMediaUriForFile usually find an existing row.
                        sendBroadcast(intent);

                    }catch(IOException e)
                    {
                        // A missing or partial copy is not offered to the chooser.
                        e.printStackTrace();
                        // The URI is still returned after the delete, but getMediaUriForFile then
                        // finds no file and returns null, so setWallpaperViaChooser shows the
                        // failure toast.
                        file.delete();
                    }
                }
            }
        }

        return imageUri;
    }

    private static String uniqueFileUri(String dir, String fileName, String ext)
    {
        int i = 0;
        String name = fileName + ext;
        for(File file = new File(dir, name); file.exists(); file = new File(dir, name))
        {
            i++;
            name = fileName + i + ext;
        }

        return "file://" + dir + File.separator + name;
    }

    /**
     * Streams the asset into file through an 8 KB buffer, logging and then rethrowing any
     * IOException so that the caller can clean up the partial file; the finally block closes both
     * streams.
     */
    private static void copyAssetToFile(AssetFileDescriptor afd, File file) throws IOException
    {
        InputStream in = null;
        OutputStream out = null;
        try
        {
            byte buffer[] = new byte[8192];
            in = new BufferedInputStream(afd.createInputStream());
            out = new BufferedOutputStream(new FileOutputStream(file));
            int len;
            // read returns -1 only at the end of the stream, and each chunk is written with its
            // exact length.
            while((len = in.read(buffer)) != -1)
                out.write(buffer, 0, len);
        }
        catch(IOException e)
        {
            e.printStackTrace();
            throw e;
        }
        finally
        {
            try
            {
                if(in != null)
                    in.close();
                if(out != null)
                    out.close();
            }
            catch(IOException e)
            {
                e.printStackTrace();
                throw e;
            }
        }
    }

    /////////////////////////////////////////////////////////////////////////////////
    //
    // PhotoPagerAdapter
    //
    /////////////////////////////////////////////////////////////////////////////////
    public final class PhotoPagerAdapter extends FragmentStatePagerAdapter
    {
        //store weak references to the fragments when they are sliding in or sliding out of view
        //FragmentStatePagerAdapter automatically saves Fragment.SavedState so we don't need to
        Map<Integer, WeakReference<Fragment> > fragmentRefs = new HashMap<Integer, WeakReference<Fragment> >();

        public PhotoPagerAdapter(FragmentManager fragmentManager)
        {
            super(fragmentManager);
        }

        @Override
        public final int getCount()
        {
            // The page count is the length of the photo file array; getItem indexes the title and
            // caption arrays at the same positions, so those arrays must be at least as long.
            String assets[] = getResources().getStringArray(R.array.Gallery186378_photo_files);
            return assets.length;
        }

        @Override
        public final Fragment getItem(int i)
        {
            Fragment fragment = null;

            Resources res = getResources();
            if(res != null)
            {
                String files[] = res.getStringArray(R.array.Gallery186378_photo_files);
                String titles[] = res.getStringArray(R.array.Gallery186378_photo_titles);
                String captions[] = res.getStringArray(R.array.Gallery186378_photo_captions);
                if(files != null && titles != null && captions != null)
                {
                    // captionsVisible is passed in at creation, so pages built after a toggle
                    // start in the current caption state.
                    String assetPath = "Gallery186378/gallery_0/" + files[i];
                    String title = titles[i];
                    String captionText = captions[i];

                    fragment = PhotoViewerFragment.newInstance(assetPath, title, captionText, captionsVisible, imageCache);
                }
            }
            return fragment;
        }

        @Override
        public final void destroyItem(ViewGroup container, int i, Object obj)
        {
            super.destroyItem(container, i, obj);

            //clear the weak reference to this fragment
            WeakReference<Fragment> photoFragmentRef = fragmentRefs.get(i);
            // The map entry stays, but its referent is cleared, so the caption toggle loop skips
            // pages that have been torn down.
            if(photoFragmentRef != null)
            {
                photoFragmentRef.clear();
            }
        }

        @Override
        public final Object instantiateItem(ViewGroup container, int i)
        {
            // Returns the fragment the manager already holds for i, or a new one from getItem;
            // either way the weak reference is replaced so that fragmentRefs tracks the live
            // instance.
            Object obj = super.instantiateItem(container, i);
            if(obj != null)
            {
                PhotoViewerFragment photoViewerFragment = (PhotoViewerFragment)obj;

                //clear existing weak reference
                WeakReference<Fragment> photoFragmentRef = fragmentRefs.get(i);
                if(photoFragmentRef != null)
                {
                    photoFragmentRef.clear();
                }

                //store a weak reference to this fragment
                fragmentRefs.put(i, new WeakReference<Fragment>(photoViewerFragment));
            }
            return obj;
        }
    }

    /////////////////////////////////////////////////////////////////////////////////
    //
    // WallpaperSetReceiver
    //
    /////////////////////////////////////////////////////////////////////////////////
    final class WallpaperSetReceiver extends BroadcastReceiver
    {
        @Override
        public final void onReceive(Context context, Intent intent)
        {
            // Wallpaper changes made by other apps or through the chooser arrive here too, but
            // only a pending direct set produces the toast.
            if(wallpaperPending)
            {
                Toast.makeText(context, R.string.wallpaper_set_successfully, Toast.LENGTH_LONG).show();
                wallpaperPending = false;
            }
        }
    }

    @Override
    public void onSaveInstanceState(Bundle bundle)
    {
        super.onSaveInstanceState(bundle);
        if(bundle != null)
        {
            // Read back under the same key in onCreate and in onRestoreInstanceState.
            bundle.putBoolean("CaptionState", captionsVisible);
        }
    }

    @Override
    protected void onRestoreInstanceState(Bundle bundle)
    {
        if(bundle != null)
        {
            // Restored before super is called, so the flag is already set while the superclass
            // restores its saved state.
            captionsVisible = bundle.getBoolean("CaptionState", true);
        }
        super.onRestoreInstanceState(bundle);
    }

    ///////////////////////////////////////////////////////
    // lifecycle methods
    ///////////////////////////////////////////////////////
    @Override
    public void onStart()
    {
        super.onStart();
    }

    @Override
    public void onStop()
    {
        super.onStop();
    }

    @Override
    public void onPause()
    {
        super.onPause();
    }

    @Override
    public void onResume()
    {
        super.onResume();
    }

    @Override
    public void onBackPressed()
    {
        super.onBackPressed();
    }
}
