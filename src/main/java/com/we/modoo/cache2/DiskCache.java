/*
 * Keeps strings as files in one directory under the app's private files directory, one file per
 * cached string. cacheAsync writes each string on a pooled background thread under a name that
 * generateFileName builds from a persistent or temporary prefix, the string's hash and the current
 * time. listEntries reads the matching files back into CacheEntry objects, and delete removes one.
 * The writer task, delete and listEntries all lock on the same instance, so a listing never
 * overlaps a write or a delete. fileCount starts as the number of matching files found at
 * construction.
 */
package com.we.modoo.cache2;

import android.content.Context;
import android.text.TextUtils;

import com.welsalin.ads.core.api.WelsaLinAds;
import com.we.modoo.util.StringDecoder;
import com.we.modoo.util2.FileUtils;

import java.io.File;
import java.io.FilenameFilter;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.atomic.AtomicInteger;

public class DiskCache {
	public static DiskCache instance;
	public ExecutorService executor;
	public final String cacheDirName = StringDecoder.decode("");
	public final String tempPrefix = StringDecoder.decode("");
	public final String persistentPrefix = StringDecoder.decode("");
	public File cacheDir;
	public Context appContext;
	public AtomicInteger fileCount;
	public DiskCache() {
		// The ads library's default instance must already hold a context here, because the cache
		// directory path is derived from its application context.
		appContext = WelsaLinAds.getDefault().getContext().getApplicationContext();
		String cacheDirPath = getCacheDirPath();
		cacheDir = new File(cacheDirPath);
		if (!cacheDir.exists()) {
			cacheDir.mkdirs();
		}
		// Cached pool: each cacheAsync call reuses an idle thread or starts a new one, yet writes
		// still run one at a time because each task locks on this cache.
		executor = Executors.newCachedThreadPool();
		// Seeded from files already on disk, so the count survives process restarts instead of
		// starting at zero.
		fileCount = new AtomicInteger(countFiles());
	}
	public static DiskCache getInstance() {
		if (instance == null) {
			synchronized (DiskCache.class) {
				if (instance == null) {
					instance = new DiskCache();
				}
			}
		}
		return instance;
	}
	public synchronized void delete(CacheEntry entry) {
		try {
			log(StringDecoder.decode("").concat(entry.fileName));
			File file = new File(cacheDir, entry.fileName);
			if (file.exists()) {
				boolean res = file.delete();

				log(StringDecoder.decode("") + res);

				// Only entries not read from disk decrement the counter, so entries returned by
				// listEntries leave it unchanged; a file that no longer exists changes nothing,
				// and any exception or error is printed rather than thrown.
				if (!entry.fromDisk) {
					int count = fileCount.decrementAndGet();
					log(StringDecoder.decode("") + count);
				}
			}
		} catch (Exception | Error e) {
			e.printStackTrace();
		}
	}
	public void cacheAsync(final String key, final boolean persistent) {
		// Null or empty keys are dropped before any work is queued; otherwise the method returns
		// at once and the write happens later on the pool.
		if (TextUtils.isEmpty(key)) {
			return;
		}
		executor.execute(new Runnable() {
			@Override
			public void run() {
				synchronized (DiskCache.this) {
					try {
						log(StringDecoder.decode("") + key);
						String fileName = generateFileName(key, persistent);
						// The key is handed to FileUtils.writeString together with the cache
						// directory and the generated name, and listEntries later reads that
						// file's text back as the entry content.
						FileUtils.writeString(key, cacheDir, fileName, false);
					} catch (Exception | Error e) {
						e.printStackTrace();
					}
				}
			}
		});
	}
	public final String generateFileName(String content, boolean persistent) {
		String prefix = persistent ? persistentPrefix : tempPrefix;
		// The name is the prefix, the decimal hashCode of the content, a separator string and the
		// millisecond time, so the same content written twice within one millisecond maps to the
		// same file name.
		String filename = prefix + content.hashCode() + StringDecoder.decode("") + System.currentTimeMillis();
		log(StringDecoder.decode("") + filename);
		return filename;
	}
	/**
	 * Files whose text is empty are skipped, so the list can be shorter than the directory
	 * listing; each returned entry is marked fromDisk and gets its persistence from its name
	 * prefix.
	 */
	public synchronized List<CacheEntry> listEntries() {
		FilenameFilter filenameFilter = new FilenameFilter() {
			@Override
			public boolean accept(File dir, String filename) {
				return filename.startsWith(StringDecoder.decode("")) || filename.startsWith(StringDecoder.decode(""));
			}
		};
		File[] files = cacheDir.listFiles(filenameFilter);
		List<CacheEntry> list = new ArrayList<>();
		for (File file : files) {
			String text = FileUtils.readFile(file);
			if (TextUtils.isEmpty(text)) {
				continue;
			}
			CacheEntry entry = new CacheEntry();
			entry.fileName = file.getName();
			entry.content = text;
			entry.fromDisk = true;
			entry.persistent = isPersistent(entry.fileName);
			list.add(entry);
		}
		return list;
	}
	public final boolean isPersistent(String filename) {
		return filename.startsWith(persistentPrefix);
	}
	public final String getCacheDirPath() {
		File filesDir = appContext.getFilesDir();
		String path = filesDir.getAbsolutePath();
		StringBuilder sb = new StringBuilder(path);
		sb.append(File.separator).append(cacheDirName);
		return sb.toString();
	}
	public final int countFiles() {
		FilenameFilter filenameFilter = new FilenameFilter() {
			@Override
			public boolean accept(File dir, String name) {
				return name.startsWith(StringDecoder.decode(""));
			}
		};
		File[] files = cacheDir.listFiles(filenameFilter);
		// listFiles returns null when the directory cannot be read, and that case counts as zero
		// files.
		return files != null ? files.length : 0;
	}
	// No-op: messages are discarded.
	public final void log(String msg) {
	}

	/**
	 * delete uses fileName to find the file and fromDisk to decide whether fileCount is adjusted.
	 */
	public static class CacheEntry {
		public boolean persistent;
		public String fileName;
		public String content;
		public boolean fromDisk;
	}
}
