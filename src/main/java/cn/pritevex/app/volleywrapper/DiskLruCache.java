/*
 * Keeps bitmaps as files named by the hash of their key; entries maps those names to file sizes in
 * access order, and size is their running total. initDiskCache must run before use so that files
 * from earlier runs are counted. put writes the file, then evicts from the least recently used end
 * until size fits maxBytes; get decodes the file again on each call.
 */
package cn.pritevex.app.volleywrapper;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.Map;

/**
 * Second-level image cache: one file per key in a cache folder, the least recently used files
 * dropped once the total passes maxBytes.
 */
public class DiskLruCache {
	private final File cacheDir;
	private final long maxBytes;
	/**
	 * Running byte total of all entries; only initDiskCache and put change it.
	 */
	private long size = 0;
	private Bitmap.CompressFormat compressFormat;
	private int compressQuality;
	/** File names in access order, with their sizes. */
	private final Map<String, Long> entries = Collections.synchronizedMap(new LinkedHashMap<String, Long>(32, 0.75f, true));

	private DiskLruCache(File cacheDir, long maxBytes) {
		this.cacheDir = cacheDir;
		this.maxBytes = maxBytes;
	}

	/**
	 * The folder uniqueName under the app's cache directory.
	 */
	public static File getDiskCacheDir(Context context, String uniqueName) {
		return new File(context.getCacheDir(), uniqueName);
	}

	/**
	 * context is not used, and maxBytes widens from int to long.
	 */
	public static DiskLruCache openCache(Context context, File cacheDir, int maxBytes) {
		return new DiskLruCache(cacheDir, maxBytes);
	}

	public void setCompressParams(Bitmap.CompressFormat compressFormat, int quality) {
		this.compressFormat = compressFormat;
		this.compressQuality = quality;
	}

	/**
	 * Creates the folder and takes in the files already there.
	 */
	public void initDiskCache() {
		cacheDir.mkdirs();
		File[] files = cacheDir.listFiles();
		if (files != null) {
			for (File file : files) {
				entries.put(file.getName(), file.length());
				size += file.length();
			}
		}
	}

	private static String fileName(String key) {
		return String.valueOf(key.hashCode());
	}

	public boolean containsKey(String key) {
		return entries.containsKey(fileName(key));
	}

	public synchronized void put(String key, Bitmap bitmap) {
		String name = fileName(key);
		File file = new File(cacheDir, name);
		try {
			OutputStream out = new FileOutputStream(file);
			try {
				// Uses the format and quality from setCompressParams, so call it before the first
				// put.
				bitmap.compress(compressFormat, compressQuality, out);
			} finally {
				out.close();
			}
		} catch (IOException e) {
			e.printStackTrace();
			return;
		}
		// Example: with maxBytes 100 and size 90, a 30-byte file replacing a 10-byte one gives
		// size 90 + 30 - 10 = 110, so the eldest entries are deleted until size is at most 100.
		Long old = entries.put(name, file.length());
		size += file.length() - (old != null ? old : 0L);
		while (size > maxBytes && !entries.isEmpty()) {
			// The access-ordered map yields the least recently used name first; get and put move a
			// name to the end, while containsKey leaves the order as it is.
			String eldest = entries.keySet().iterator().next();
			size -= entries.remove(eldest);
			new File(cacheDir, eldest).delete();
		}
	}

	public Bitmap get(String key) {
		String name = fileName(key);
		if (entries.get(name) == null) {
			return null;
		}
		return BitmapFactory.decodeFile(new File(cacheDir, name).getAbsolutePath());
	}
}
