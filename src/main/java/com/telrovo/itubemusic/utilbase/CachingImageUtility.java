/*
 * Builds three fixed option sets once, inside a process-wide singleton, and sends every image
 * request to the shared library loader with one of them; the library does the downloading, caching
 * and decoding. The album loader reads currentOptions, which setAlbumOption resets, while the
 * play-now and avatar loaders always use their own sets.
 */
package com.telrovo.itubemusic.utilbase;

import android.content.Context;
import android.graphics.Bitmap;
import android.widget.ImageView;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;
import com.telrovo.itubemusic.R;

/**
 * Loads remote images into views through universal-image-loader, with memory and disk caching.
 * The first getInstance sets up the shared ImageLoader.getInstance().
 */
public class CachingImageUtility {

	private static CachingImageUtility instance;

	private final ImageLoader imageLoader;
	// artwork in lists and headers; placeholder while loading and for an empty or failed uri
	private final DisplayImageOptions albumOptions;
	// artwork in the now-playing list: keeps the current picture until the new one is ready
	private final DisplayImageOptions albumPlayNowOptions;
	// commenter avatars
	private final DisplayImageOptions avatarOptions;
	private DisplayImageOptions currentOptions;

	private CachingImageUtility(Context context) {
		// RGB_565 takes two bytes per pixel instead of the four of ARGB_8888 and drops
		// transparency.
		albumOptions = new DisplayImageOptions.Builder()
				.showImageOnLoading(R.drawable.default_stream_emptyart)
				.showImageForEmptyUri(R.drawable.default_stream_emptyart)
				.showImageOnFail(R.drawable.default_stream_emptyart)
				.cacheInMemory(true).cacheOnDisk(true)
				.bitmapConfig(Bitmap.Config.RGB_565).build();
		albumPlayNowOptions = new DisplayImageOptions.Builder()
				.showImageForEmptyUri(R.drawable.default_stream_emptyart)
				.showImageOnFail(R.drawable.default_stream_emptyart)
				.resetViewBeforeLoading(false)
				.cacheInMemory(true).cacheOnDisk(true)
				.bitmapConfig(Bitmap.Config.RGB_565).build();
		// No bitmapConfig here, so avatars decode with the library default rather than RGB_565.
		avatarOptions = new DisplayImageOptions.Builder()
				.showImageForEmptyUri(R.drawable.default_stream_emptyart)
				.showImageOnFail(R.drawable.default_stream_emptyart)
				.cacheInMemory(true).cacheOnDisk(true).build();
		currentOptions = albumOptions;

		imageLoader = ImageLoader.getInstance();
		// The loader is shared by the whole process; init runs only when nothing has configured it
		// yet, so an earlier configuration wins and these settings are skipped.
		if (!imageLoader.isInited()) {
			ImageLoaderConfiguration config = new ImageLoaderConfiguration.Builder(context.getApplicationContext())
					.defaultDisplayImageOptions(albumOptions)
					.diskCacheSize(50 * 1024 * 1024)
					.build();
			imageLoader.init(config);
		}
	}

	/**
	 * Synchronized so that two threads cannot build two instances; the context matters only on the
	 * first call, and later calls get the existing instance whatever context they pass.
	 */
	public static synchronized CachingImageUtility getInstance(Context context) {
		if (instance == null) {
			instance = new CachingImageUtility(context);
		}
		return instance;
	}

	/**
	 * Album-art options for loadAlbumStreamProfileImage.
	 */
	public void setAlbumOption() {
		currentOptions = albumOptions;
	}

	public void loadAlbumStreamProfileImage(String url, ImageView imageView) {
		imageLoader.displayImage(url, imageView, currentOptions);
	}

	public void loadAlbumPlayNowStreamProfileImage(String url, ImageView imageView) {
		imageLoader.displayImage(url, imageView, albumPlayNowOptions);
	}

	public void loadAvatarStreamProfileImage(String url, ImageView imageView) {
		imageLoader.displayImage(url, imageView, avatarOptions);
	}
}
