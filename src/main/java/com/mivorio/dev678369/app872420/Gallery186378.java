/*
 * Shows a scrollable grid or list of photos bundled as app assets, and lets the user open, share
 * or set one as the wallpaper. onCreate sizes square thumbnail columns from the display and gives
 * them to PhotoAdapter. Its ThumbnailHolder reports taps to openPhoto and builds a long-press menu
 * whose group and item ids carry the action and adapter position back to onContextItemSelected.
 * Wallpaper requests go through a storage-permission check. They then either stream the asset
 * straight to WallpaperManager, or copy it to a public pictures file, register it with MediaStore
 * and offer an ACTION_ATTACH_DATA chooser. The wallpaperPending flag is shared between the direct
 * path and WallpaperReceiver, which reports success only after a wallpaper-change broadcast.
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
import android.content.res.Resources;
import android.database.Cursor;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.ContextMenu;
import android.view.Display;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.Toast;

import java.io.BufferedInputStream;
import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

public class Gallery186378 extends MivorioActivity implements PhotoClickListener
{
	/**
	 * Used both to ask for the permission and to match its result in onRequestPermissionsResult;
	 * it is copied into pendingRequestCode before asking.
	 */
	private static final int		REQ_WALLPAPER_WRITE_PERMISSION	= 2;

	/**
	 * Read once when the class loads; when false, the wallpaper menu entry is never added and
	 * applyWallpaper and showSetAsChooser do nothing.
	 */
	private final static boolean	wallpaperEnabled	= !(FeatureFlags.isWallpaperDisabled());
	private final static boolean	shareEnabled		= true;

	/**
	 * Static, so it is shared by every instance; only isMenuEnabled queries it.
	 */
	private final static FlagStore	flagStore			= new FlagStore();

	PhotoAdapter	photoAdapter;
	protected RecyclerView			recyclerView;
	protected RecyclerView.LayoutManager	layoutManager;

	/**
	 * -1 means no start index has been chosen yet, so onCreate asks OptionsMenuHandler for one.
	 */
	int								photoIndex			= -1;

	/**
	 * Position of the photo a wallpaper was requested for, kept so the permission result can apply
	 * the same photo after the system dialog returns.
	 */
	private int						pendingPosition;

	private int						selectedIndex		= -1;

	/**
	 * True only while a direct WallpaperManager write is pending; the receiver shows the success
	 * toast and clears it, and a failed write clears it at once. The chooser path never sets it.
	 */
	private boolean					wallpaperPending	= false;
	private final BroadcastReceiver	wallpaperReceiver	= new WallpaperReceiver();

	/**
	 * Thumbnail edge in pixels, computed in onCreate and zero until then.
	 */
	private int						columnWidth			= 0;
	private int						columnCount			= 0;
	private int						layoutMode			= 1;	// 0 == linear, 1 == grid

	@Override
	public void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);

		// Registered here and unregistered in onDestroy, so the two calls must stay paired.
		IntentFilter filter = new IntentFilter(Intent.ACTION_WALLPAPER_CHANGED);
		registerReceiver(wallpaperReceiver, filter);

		if (photoIndex == -1)
			photoIndex = OptionsMenuHandler.getStartIndex(this);

		// Runs before the views are looked up, because findViewById returns null until a layout is
		// set.
		setUpActivity();

		recyclerView = (RecyclerView) findViewById(R.id.recycler);
		// A layout without the recycler view skips all grid setup and leaves photoAdapter null.
		if (recyclerView != null)
		{
			Display display = ((WindowManager) getSystemService(Context.WINDOW_SERVICE)).getDefaultDisplay();

			// The width starts at a third of the shorter screen side, so at least three columns
			// fit. The count is then rounded up and the width shrunk to fill the screen width. For
			// 1000x1800: min(333, 600) = 333, 1000/333 = 3, and since 3 < 3.003 there are 4
			// columns, each 1000/4 = 250 wide.
			columnWidth = Math.min(display.getWidth() / 3, display.getHeight() / 3);
			columnCount = display.getWidth() / columnWidth;

			if (columnCount < ((double) display.getWidth() / columnWidth))
				++columnCount;

			columnWidth = display.getWidth() / columnCount;

			recyclerView.setHasFixedSize(true);
			// Mode 0 gives a single list, and any value other than 1 also falls back to a list.
			switch (layoutMode)
			{
				case 0 :
					layoutManager = new LinearLayoutManager(this);
					break;
				case 1 :
					layoutManager = new GridLayoutManager(this, columnCount);
					break;
				default :
					layoutManager = new LinearLayoutManager(this);
					break;
			}
			recyclerView.setLayoutManager(layoutManager);
			// The adapter gets the final column width as its square thumbnail size and this
			// activity as the listener that receives openPhoto.
			photoAdapter = new PhotoAdapter(this, columnWidth, this);
			if (layoutMode == 1)
				recyclerView.addItemDecoration(new GridSpacingDecoration(this, 4f));
			recyclerView.setAdapter(photoAdapter);
		}

		AdHelper.setUpAdLayout(this, (LinearLayout) findViewById(R.id.contentAdLayout), AdSettings.Placement.CONTENT);
	}

	final class WallpaperReceiver extends BroadcastReceiver
	{
		@Override
		public void onReceive(Context context, Intent intent)
		{
			// A wallpaper-change broadcast that arrives while no direct write is pending is
			// ignored, including one caused by the chooser path.
			if (wallpaperPending)
			{
				Toast.makeText(context, R.string.wallpaper_set_successfully, Toast.LENGTH_LONG).show();
				wallpaperPending = false;
			}
		}
	}

	@Override
	public void onDestroy()
	{
		super.onDestroy();

		unregisterReceiver(wallpaperReceiver);
	}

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

	@Override
	public final void refreshAdLayout()
	{
		super.refreshAdLayout();

		AdHelper.setUpAdLayout(this, (LinearLayout) findViewById(R.id.contentAdLayout), AdSettings.Placement.CONTENT);
	}

	@SuppressWarnings("deprecation")
	@Override
	public boolean onContextItemSelected(MenuItem item)
	{
		Intent intent = null;

		// Item ids are adapter positions set in ThumbnailHolder.onCreateContextMenu, and group ids
		// pick the action: 1 is wallpaper, 3 is share. A position of -1, which getAdapterPosition
		// gives for an unbound holder, goes to the base class.
		final int position = item.getItemId();

		if (position != -1)
		{
			switch (item.getGroupId())
			{
				case 1 : {
					if (wallpaperEnabled)
					{
						// Both fields are saved before any request so that the dialog listener and
						// onRequestPermissionsResult can finish the same request later.
						pendingRequestCode = REQ_WALLPAPER_WRITE_PERMISSION;
						pendingPosition = position;

						int hasWallPermission = ContextCompat.checkSelfPermission(this, Manifest.permission.WRITE_EXTERNAL_STORAGE);
						if (hasWallPermission == PackageManager.PERMISSION_GRANTED)
						{
							applyWallpaper(pendingPosition);
						}
						else if (ActivityCompat.shouldShowRequestPermissionRationale(this, Manifest.permission.WRITE_EXTERNAL_STORAGE))
						{
							// Shown when the user has refused before; only the positive button
							// asks again, and the negative one drops the request.
							String msg = getString(R.string.file_save_permission_request);
							DialogInterface.OnClickListener listener = new DialogInterface.OnClickListener()
							{
								@Override
								public void onClick(DialogInterface dialog, int which)
								{
									if (which == DialogInterface.BUTTON_POSITIVE)
									{
										ActivityCompat.requestPermissions(Gallery186378.this, new String[] { Manifest.permission.WRITE_EXTERNAL_STORAGE },
												pendingRequestCode);
									}
								}
							};
							new AlertDialog.Builder(this).setMessage(msg).setPositiveButton(android.R.string.ok, listener).setNegativeButton(android.R.string.cancel, listener).create().show();
						}
						else
						{
							// First request, or the user chose not to be asked again; in that case
							// the system reports a denial without showing a dialog.
							ActivityCompat.requestPermissions(this, new String[] { Manifest.permission.WRITE_EXTERNAL_STORAGE }, REQ_WALLPAPER_WRITE_PERMISSION);
						}
					}
					break;
				}
				// Consumed without action; the holder never adds a menu entry in this group.
				case 2 : {
					break;
				}
				case 3 : {
					if (shareEnabled)
						intent = createShareIntent(position);
					// createShareIntent returns null when the photo has no asset path, and then
					// nothing starts.
					if (intent != null)
					{
						startActivity(intent);
					}
					break;
				}
				default :
					return super.onContextItemSelected(item);
			}
			return true;
		}

		return super.onContextItemSelected(item);
	}

	int	pendingRequestCode;

	@Override
	public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults)
	{
		switch (requestCode)
		{
			case REQ_WALLPAPER_WRITE_PERMISSION : {
				// The result array is empty when the request is interrupted; only a grant applies
				// the wallpaper, and a denial does nothing.
				if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED)
					applyWallpaper(pendingPosition);
				break;
			}
			default :
				super.onRequestPermissionsResult(requestCode, permissions, grantResults);
		}
	}

	@Override
	public boolean onCreateOptionsMenu(Menu menu)
	{
		return super.onCreateOptionsMenu(menu);
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item)
	{
		return super.onOptionsItemSelected(item);
	}

	/**
	 * Gets the asset path of a photo.
	 * @param index the index of the photo
	 * @return the asset path, or an empty string
	 */
	private String getPhotoPath(int index)
	{
		// Indexes photo_files while the adapter lists photo_index_files, and grid positions arrive
		// here. Both arrays must therefore keep the same order, and this one must be at least as
		// long, or an index past its end throws.
		String[] photoFiles = getResources().getStringArray(R.array.Gallery186378_photo_files);
		if (photoFiles[index] != "")
		{
			// For an entry "a.jpg" the result is "Gallery186378/gallery_0/a.jpg", the same prefix
			// the adapter uses for thumbnails.
			return "Gallery186378/gallery_0/" + photoFiles[index];
		}
		else
			return "";
	}

	/**
	 * Apply the image content for the given photo as the wallpaper
	 */
	private void applyWallpaper(final int index)
	{
		if (wallpaperEnabled)
		{
			// The asset is streamed directly only below API 9 and only when the helper does not
			// force the chooser; every other case goes through showSetAsChooser.
			if ((Build.VERSION.SDK_INT < Build.VERSION_CODES.GINGERBREAD) && (!WallpaperHelper.usesSetAsChooser()))
			{
				String assetPath = getPhotoPath(index);
				if (assetPath != "")
				{
					try
					{
						// Set before the write because the change broadcast can arrive once
						// setStream finishes; the catch resets it so that no success toast follows
						// a failure.
						wallpaperPending = true;
						InputStream stream = getResources().getAssets().open(assetPath);

						try
						{
							WallpaperManager.getInstance(this).setStream(stream);
						}
						finally
						{
							// The stream is closed whether or not setStream succeeds, and an
							// IOException from close also lands in the catch below.
							stream.close();
						}
					}
					catch (IOException e)
					{
						wallpaperPending = false;
						Toast.makeText(this, R.string.failed_to_set_wallpaper, Toast.LENGTH_LONG).show();
					}
				}
			}
			else
			{
				showSetAsChooser(index);
			}
		}
	}

	/**
	 * Show the "set as" chooser to allow the user to apply the image as wallpaper.
	 */
	private void showSetAsChooser(final int index)
	{

		if (wallpaperEnabled)
		{
			String assetPath = getPhotoPath(index);
			if (assetPath != "")
			{
				Uri wallpaperUri = getPhotoUri(index, wallpaperEnabled);
				File wallpaperFile = new File(wallpaperUri.getPath());
				// The chooser gets a MediaStore content uri rather than the file uri. A null
				// result, when the file is neither indexed nor on disk, leads to the failure
				// toast.
				Uri mediaUri = getOrInsertMediaUri(this, wallpaperFile);
				if (mediaUri != null)
				{
					final Intent intent = new Intent(Intent.ACTION_ATTACH_DATA);
					intent.setDataAndType(mediaUri, "image/*");
					intent.putExtra("mimeType", "image/*");
					// Lets the chosen target read and write the image through the granted uri.
					intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION | Intent.FLAG_GRANT_WRITE_URI_PERMISSION);

					final Intent chooser = Intent.createChooser(intent, getString(R.string.set_as_chooser_title));
					chooser.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);

					try
					{
						startActivity(chooser);
					}
					catch (ActivityNotFoundException e)
					{
						// When no app can handle the chooser, WallpaperHelper's handler is tried
						// next. As a last step the asset is set directly, as in applyWallpaper.
						if (WallpaperHelper.hasCustomHandler())
						{
							WallpaperHelper.openCustomHandler(this);
						}
						else
						{
							try
							{
								if (assetPath != "")
								{
									try
									{
										wallpaperPending = true;
										InputStream stream = getResources().getAssets().open(assetPath);

										try
										{
											WallpaperManager.getInstance(this).setStream(stream);
										}
										finally
										{
											stream.close();
										}
									}
									catch (IOException f)
									{
										wallpaperPending = false;
										Toast.makeText(this, R.string.failed_to_set_wallpaper, Toast.LENGTH_LONG).show();
									}
								}
							}
							catch (NullPointerException npe)
							{
							}
						}
					}
				}
				else
				{
					Toast.makeText(this, R.string.failed_to_set_wallpaper, Toast.LENGTH_LONG).show();
				}
			}
		}
	}

	private static Uri getOrInsertMediaUri(Context context, File file)
	{
		String fileName = file.getAbsolutePath();
		ContentResolver resolver = context.getContentResolver();
		// Matches a MediaStore row whose DATA column equals the absolute path, so a repeated
		// request for the same path reuses that row.
		Cursor cursor = resolver.query(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, new String[] { MediaStore.Images.Media._ID }, MediaStore.Images.Media.DATA
				+ "=? ", new String[] { fileName }, null);
		if (cursor != null && cursor.moveToFirst())
		{
			final int index = cursor.getColumnIndex(MediaStore.Images.Media._ID);
			int id = cursor.getInt(index);
			cursor.close();
			// For id 42 the result is the external images content uri with "/42" appended.
			return Uri.withAppendedPath(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, String.valueOf(id));
		}
		if (cursor != null)
			cursor.close();
		// Only a file present on disk is inserted, as a new row holding just its path; otherwise
		// null is returned.
		if (file.exists())
		{
			ContentValues values = new ContentValues();
			values.put(MediaStore.Images.Media.DATA, fileName);
			return context.getContentResolver().insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, values);
		}
		return null;
	}

	/**
	 * Copies the photo to a unique file in the public pictures directory and returns its Uri.
	 *
	 * @param index The index of the photo in the resources.
	 * @param forWallpaper if true, the copy is named "wallpaper". Otherwise it is named after the asset.
	 * @return a destination uri for the photo
	 */
	private Uri getPhotoUri(int index, boolean forWallpaper)
	{
		String assetPath = getPhotoPath(index);
		File wallpaperFile = null;
		if (assetPath != "")
		{
			Uri assetUri = Uri.parse(assetPath);
			String fileName;
			String ext;

			if (assetUri != null)
			{
				// For "Gallery186378/gallery_0/a.jpg" the last segment is "a.jpg" and ext becomes
				// ".jpg".
				final String assetLastPathSegment = assetUri.getLastPathSegment();
				ext = assetLastPathSegment.substring(assetLastPathSegment.lastIndexOf("."));
				if (forWallpaper)
				{
					fileName = "wallpaper";
					if (assetLastPathSegment == null || "".equals(assetLastPathSegment))
					{
						fileName = "wallpaper";
						ext = ".jpg";
					}
					else
					{
						ext = assetLastPathSegment.substring(assetLastPathSegment.lastIndexOf("."));
					}
				}
				else
				{
					fileName = "image";
					if (assetLastPathSegment == null || "".equals(assetLastPathSegment))
					{
						fileName = "image";
						ext = ".jpg";
					}
					else
					{
						fileName = assetLastPathSegment;
					}
				}

				File wallpaperDir;
				// API 8 and above ask the platform for the public pictures directory, while older
				// versions build the Pictures folder from the storage root.
				if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.FROYO)
					wallpaperDir = new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES), File.separator + "Water Drop Wallpaper");
				else
					wallpaperDir = new File(Environment.getExternalStorageDirectory() + File.separator + "Pictures" + File.separator + "Water Drop Wallpaper");

				if (!wallpaperDir.exists())
				{
					// If the folder cannot be created, the copy below fails with an IOException
					// and is handled there.
					wallpaperDir.mkdirs();
				}

				String path = wallpaperDir.getAbsolutePath();
				if (path != null)
				{
					path = buildUniqueFileUri(path, fileName, ext);
				}

				Uri result = null;
				if (path != null)
				{
					result = Uri.parse(path);
					if (result != null)
					{
						wallpaperFile = new File(result.getPath());
					}
				}
				if (wallpaperFile != null)
				{
					try
					{
						final AssetFileDescriptor fd = getResources().getAssets().openFd(assetPath);
						copyAssetToFile(fd, wallpaperFile);
						// Asks the media scanner to index the new file so that other apps can list
						// it.
						Intent scanIntent = new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE, result);
						sendBroadcast(scanIntent);
					}
					catch (IOException e)
					{
						// A failed copy is logged and its partial file deleted, so the uri that is
						// still returned names no file and is not offered to the chooser.
						e.printStackTrace();
						wallpaperFile.delete();
					}
				}

				return result;
			}
		}
		return null;

	}

	/**
	 * Builds a file uri for a file name that is not yet taken in the given directory,
	 * appending a number to the name if needed.
	 */
	private static String buildUniqueFileUri(String suggestedFilePrefix, String fileName, String ext)
	{
		// With "wallpaper" and ".jpg", the names tried are wallpaper.jpg, then wallpaper1.jpg,
		// wallpaper2.jpg and so on until one does not exist; the file itself is not created here.
		String filename = fileName + ext;

		File file = new File(suggestedFilePrefix, filename);

		int index = 0;
		while (file.exists())
		{
			index++;
			filename = fileName + index + ext;
			file = new File(suggestedFilePrefix, filename);
		}
		// Returns a string, which getPhotoUri parses with Uri.parse.
		return "file://" + suggestedFilePrefix + File.separator + filename;
	}

	/**
	 * Copies the given asset to a backing file on disk.
	 */
	private static void copyAssetToFile(final AssetFileDescriptor afd, final File dest) throws IOException
	{
		InputStream in = null;
		OutputStream out = null;

		try
		{
			// Copies in 8 KiB chunks until read returns -1 at the end of the stream.
			byte[] buffer = new byte[8192];
			int read;
			in = new BufferedInputStream(afd.createInputStream());
			out = new BufferedOutputStream(new FileOutputStream(dest));
			while ((read = in.read(buffer)) != -1)
			{
				out.write(buffer, 0, read);
			}
		}
		catch (IOException e)
		{
			// Logged and rethrown so that getPhotoUri can delete the partial file.
			e.printStackTrace();
			throw e;
		}
		finally
		{
			// Closing the buffered output flushes its last chunk, so an error there is logged and
			// rethrown too.
			try
			{
				if (in != null)
					in.close();
				if (out != null)
					out.close();
			}
			catch (IOException e)
			{
				e.printStackTrace();
				throw e;
			}
		}
	}

	/**
	 * Creates a new intent to share an image.
	 *
	 * @param index the index of the photo to include with the intent.
	 * @return a chooser for an ACTION_SEND intent with EXTRA_STREAM data and mimeType of image/jpeg, or null
	 */
	private Intent createShareIntent(int index)
	{
		if (shareEnabled)
		{
			Intent shareIntent = new Intent(Intent.ACTION_SEND);

			shareIntent.setType("image/jpeg");
			String assetPath = getPhotoPath(index);
			if (assetPath != "")
			{
				// The shared uri names the app's content provider with the asset path appended, so
				// the receiving app reads the image through that provider.
				final Uri shareUri = Uri.parse("content://com.mivorio.dev678369.app872420.provider.FileAssetProvider/" + assetPath);
				shareIntent.putExtra(Intent.EXTRA_STREAM, shareUri);
				return Intent.createChooser(shareIntent, getString(R.string.share_using));
			}
		}
		return null;
	}

	@SuppressWarnings("deprecation")
	public static final class PhotoAdapter extends RecyclerView.Adapter
	{
		private ImageCache			imageCache	= null;
		private final LayoutInflater	inflater;

		/**
		 * Resource id of the names the grid lists; the array's length is the item count.
		 */
		int								photoArrayRes	= R.array.Gallery186378_photo_index_files;

		String[]						photoFiles;

		private PhotoClickListener clickListener;

		Resources						resources;

		private int						thumbnailSize;

		public PhotoAdapter(Context context, int columnWidth, PhotoClickListener clickListener)
		{
			inflater = LayoutInflater.from(context);
			imageCache = ImageCache.getInstance(context);
			resources = context.getResources();
			// Loaded once when the adapter is built, so a changed array needs a new adapter.
			photoFiles = resources.getStringArray(photoArrayRes);
			this.thumbnailSize = columnWidth;
			this.clickListener = clickListener;
		}

		@Override
		public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType)
		{
			View itemView = LayoutInflater.from(parent.getContext()).inflate(R.layout.index_grid_entry, parent, false);
			return new ThumbnailHolder(itemView, thumbnailSize, clickListener);
		}

		@Override
		public void onBindViewHolder(RecyclerView.ViewHolder holder, int position)
		{
			ThumbnailHolder viewHolder = (ThumbnailHolder) holder;
			if (viewHolder != null && viewHolder.thumbnail != null)
			{
				Drawable drawable = null;
				// The full asset path serves as both the cache key and the view tag.
				String thumbSource = "Gallery186378/gallery_0/" + photoFiles[position];
				ThumbnailLoadTask task = new ThumbnailLoadTask(viewHolder.thumbnail, thumbSource);
				// The tag is cleared only when the cache returns a drawable at once; on a miss it
				// stays set and the view keeps the image it had.
				viewHolder.thumbnail.setTag(thumbSource);

				drawable = imageCache.get(thumbSource, task);
				if (drawable != null)
				{
					viewHolder.thumbnail.setImageDrawable(drawable);
					viewHolder.thumbnail.setTag(null);
				}
			}
		}

		@Override
		public int getItemCount()
		{
			return photoFiles.length;
		}

		public static final class ThumbnailHolder extends RecyclerView.ViewHolder implements View.OnClickListener, View.OnCreateContextMenuListener
		{
			ImageView							thumbnail	= null;
			private PhotoClickListener	clickListener;

			public ThumbnailHolder(View itemView, int size, PhotoClickListener clickListener)
			{
				super(itemView);
				this.clickListener = clickListener;
				itemView.setOnClickListener(this);

				// shareEnabled is a constant true, so every item gets a context menu.
				if (wallpaperEnabled || shareEnabled)
					itemView.setOnCreateContextMenuListener(this);

				thumbnail = (ImageView) itemView.findViewById(R.id.thumbnail);
				if (thumbnail != null)
					thumbnail.setLayoutParams(new LinearLayout.LayoutParams(size, size));
			}

			@Override
			public void onClick(View view)
			{

				if (clickListener != null)
				{
					// getAdapterPosition gives -1 if the holder was unbound before the click, and
					// that value is passed on unchanged.
					int index = getAdapterPosition();
					clickListener.openPhoto(index);
				}
			}

			@Override
			public void onCreateContextMenu(ContextMenu menu, View v, ContextMenu.ContextMenuInfo menuInfo)
			{
				// The position becomes the menu item id, which onContextItemSelected reads back as
				// the photo index.
				final int itemId = getAdapterPosition();

				menu.setHeaderTitle(R.string.photo_context_menu_title);

				if (wallpaperEnabled)
					menu.add(1, itemId, 0, R.string.photo_context_menu_wallpaper);

				if (shareEnabled)
					menu.add(3, itemId, 0, R.string.photo_context_menu_share);
			}
		}
	}

	@Override
	public final void openPhoto(int index)
	{
		Intent intent = null;
		try
		{
			// The detail activity is looked up by name at run time; if the class is absent,
			// tapping a photo does nothing.
			Class<?> actClass = Class.forName("com.mivorio.dev678369.app872420.Gallery186378_Content");
			intent = new Intent(this, actClass);
			// If the detail activity is already in the task, the activities above it are closed
			// and it comes forward instead of a second one being stacked.
			intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
		}
		catch (ClassNotFoundException e)
		{
			return;
		}
		intent.putExtra("index_position", index);
		ActivityLauncher.launch(this, intent);

	}

    @Override
    protected final String getActivityName()
    {
        return "Photo Index";
    }

    @Override
    protected final String getActivityTitle()
    {
        return getString(R.string.Gallery186378_activity_title);
    }

	@Override
	public final String[] getActivityClasses()
	{
		return getResources().getStringArray(R.array.activity_000_classes);
	}

	@Override
	protected final boolean isMenuEnabled()
	{
		// Whether the menu is shown is left to the shared flag store, under the "none" key.
		return flagStore.isEnabled(this, "none");
	}

	@Override
	protected final void inflateLayout()
	{
		setContentView(R.layout.photo_index_main);
	}

	@Override
	protected final boolean shouldShowAds()
	{
		return false;
	}

}
