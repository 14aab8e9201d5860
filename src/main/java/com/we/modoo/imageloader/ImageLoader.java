/*
 * Fetching and decoding run on a pool of worker threads, and results are posted back to the main
 * thread. A request first checks the memory cache under a key of URI and target size; on a miss it
 * records that key as the one the view wants and queues a decode. The decode reads the whole
 * stream into memory, reads the bounds, picks a sample size for the target, and decodes again.
 * When the result arrives it is cached, and shown only if the view still wants that key, so a
 * newer request for the same view wins.
 */
package com.we.modoo.imageloader;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Handler;
import android.os.Looper;
import android.util.LruCache;
import android.widget.ImageView;

import com.we.modoo.cache.BitmapCache;
import com.we.modoo.display.Dimensions;
import com.we.modoo.display.ScaleType;
import com.we.modoo.fetch.UriStreamFetcher;
import com.we.modoo.util3.BitmapSampler;
import com.we.modoo.util3.CacheKeys;
import com.we.modoo.util3.IoUtils;
import com.we.modoo.util3.Logger;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.Map;
import java.util.WeakHashMap;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * Shows an image URI (http, file, content, assets, drawable) in an ImageView: the bytes are fetched by
 * {@link UriStreamFetcher} on a background thread, decoded down to the wanted size and kept in a memory cache.
 * A view shows the last image asked for it.
 */
public class ImageLoader {
    private static ImageLoader instance;

    /**
     * Three worker threads, so up to three images fetch and decode at once.
     */
    private final ExecutorService executor = Executors.newFixedThreadPool(3);
    private final Handler handler = new Handler(Looper.getMainLooper());
    /**
     * The budget is one eighth of the maximum heap in bytes, e.g. a 256 MB heap gives 32 MB of
     * bitmaps.
     */
    private final BitmapCache memoryCache = new MemoryCache((int) Math.min(Runtime.getRuntime().maxMemory() / 8, Integer.MAX_VALUE));
    /**
     * Weak keys let views be collected while a load is pending; each view maps to the key of its
     * latest request.
     */
    private final Map<ImageView, String> wanted = Collections.synchronizedMap(new WeakHashMap<ImageView, String>());

    public static synchronized ImageLoader getInstance() {
        if (instance == null) {
            instance = new ImageLoader();
        }
        return instance;
    }

    public void displayImage(String uri, ImageView imageView) {
        displayImageResized(uri, imageView, null);
    }

    public void displayImageResized(final String uri, final ImageView imageView, ImageLoadOptions.Dimensions size) {
        // No size means 0x0, which decode treats as no downsampling; the size is part of the key,
        // so one URI at two sizes is cached twice.
        final Dimensions target = size != null ? new Dimensions(size.width, size.height) : new Dimensions(0, 0);
        final String key = CacheKeys.buildCacheKey(uri, target);
        Bitmap cached = memoryCache.getBitmap(key);
        if (cached != null) {
            // Dropping the pending key stops an older load still running for this view from
            // replacing the cached image.
            wanted.remove(imageView);
            imageView.setImageBitmap(cached);
            return;
        }
        wanted.put(imageView, key);
        final Context context = imageView.getContext().getApplicationContext();
        executor.execute(new Runnable() {
            @Override
            public void run() {
                final Bitmap bitmap = decode(context, uri, target);
                if (bitmap != null) {
                    memoryCache.putBitmap(key, bitmap);
                }
                handler.post(new Runnable() {
                    @Override
                    public void run() {
                        // A view asked for another image since then is left alone; the bitmap
                        // stays cached for that other request.
                        if (key.equals(wanted.get(imageView))) {
                            wanted.remove(imageView);
                            // On a failed decode the view keeps what it showed, but its pending
                            // entry is still cleared.
                            if (bitmap != null) {
                                imageView.setImageBitmap(bitmap);
                            }
                        }
                    }
                });
            }
        });
    }

    private Bitmap decode(Context context, String uri, Dimensions target) {
        InputStream in = null;
        try {
            in = new UriStreamFetcher(context).loadData(uri, null);
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            // The whole stream is buffered because the bytes are decoded twice, once for bounds
            // and once for pixels.
            IoUtils.copyWithCancel(in, out, null, 32 * 1024);
            byte[] data = out.toByteArray();
            BitmapFactory.Options options = new BitmapFactory.Options();
            options.inJustDecodeBounds = true;
            BitmapFactory.decodeByteArray(data, 0, data.length, options);
            // Bounds of zero or less mean the bytes are not a readable image.
            if (options.outWidth <= 0 || options.outHeight <= 0) {
                return null;
            }
            // A sample size is chosen only when both target sides are positive; otherwise the
            // image decodes at full size.
            if (target.getWidth() > 0 && target.getHeight() > 0) {
                options.inSampleSize = BitmapSampler.computeSampleSizeFor(
                        new Dimensions(options.outWidth, options.outHeight), target, ScaleType.FIT, true);
            }
            options.inJustDecodeBounds = false;
            return BitmapFactory.decodeByteArray(data, 0, data.length, options);
        } catch (Exception | Error e) {
            Logger.logException(e);
            return null;
        } finally {
            // Runs on success and failure alike, closing the stream when one was opened.
            IoUtils.closeQuietly(in);
        }
    }

    private static class MemoryCache implements BitmapCache {
        private final LruCache<String, Bitmap> cache;

        MemoryCache(int maxBytes) {
            cache = new LruCache<String, Bitmap>(maxBytes) {
                @Override
                protected int sizeOf(String key, Bitmap value) {
                    // Measured in bytes, the same unit as the cache's maxBytes budget.
                    return value.getByteCount();
                }
            };
        }

        @Override
        public Bitmap getBitmap(String key) {
            return cache.get(key);
        }

        @Override
        public boolean putBitmap(String key, Bitmap bitmap) {
            cache.put(key, bitmap);
            // Always reports success; the LRU evicts older entries when the budget is exceeded.
            return true;
        }

        @Override
        public Collection<String> getKeys() {
            return new ArrayList<>(cache.snapshot().keySet());
        }

        @Override
        public Bitmap peekBitmap(String key) {
            // Reads through a snapshot, so a peek does not change the LRU order the way getBitmap
            // does.
            return cache.snapshot().get(key);
        }
    }
}
