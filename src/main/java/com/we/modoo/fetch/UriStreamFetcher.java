/*
 * Opens an InputStream for a URI string according to its scheme: HTTP or HTTPS downloads, local
 * files, content-provider URIs, app assets and raw resources. loadData picks the opener from
 * StreamFetcher.Scheme. HTTP and plain file streams come wrapped in a 32 KB buffer and a
 * SizedInputStream carrying the expected length, while video files and video content URIs are
 * replaced by a PNG thumbnail held in memory. Any other scheme throws
 * UnsupportedOperationException. The extra argument is passed to each opener, but none of the
 * openers here read it.
 */
package com.we.modoo.fetch;

import android.annotation.TargetApi;
import android.content.ContentResolver;
import android.content.Context;
import android.graphics.Bitmap;
import android.media.ThumbnailUtils;
import android.net.Uri;
import android.os.Build;
import android.provider.ContactsContract;
import android.provider.MediaStore;
import android.webkit.MimeTypeMap;

import com.we.modoo.stream.SizedInputStream;
import com.we.modoo.util.StringDecoder;
import com.we.modoo.util3.IoUtils;

import java.io.BufferedInputStream;
import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;

public class UriStreamFetcher implements StreamFetcher {

    public static final String SAFE_ENCODE_CHARS = StringDecoder.decode("");

    public static final String CONTENT_CONTACTS_PREFIX = StringDecoder.decode("");

    public static final String UNSUPPORTED_FORMAT = StringDecoder.decode("");

    public final Context appContext;
    /**
     * Both timeouts are in milliseconds; the one-argument constructor uses 5000 for connecting and
     * 20000 for reading.
     */
    public final int connectTimeout;
    public final int readTimeout;

    public UriStreamFetcher(Context context) {
        this(context, 5000, 20000);
    }

    public UriStreamFetcher(Context context, int connectTimeout, int readTimeout) {
        // Keeping only the application context means the fetcher holds no reference to the
        // Activity or Service passed in.
        this.appContext = context.getApplicationContext();
        this.connectTimeout = connectTimeout;
        this.readTimeout = readTimeout;
    }

    @Override
    public InputStream loadData(String imageUri, Object extra) throws IOException {
        switch (StreamFetcher.Scheme.ofUri(imageUri)) {
            case HTTP:
            case HTTPS:
                return openHttpStream(imageUri, extra);
            case FILE:
                return openFileStream(imageUri, extra);
            case CONTENT:
                return openContentStream(imageUri, extra);
            case ASSETS:
                return openAssetStream(imageUri, extra);
            case RESOURCE:
                return openRawResourceStream(imageUri, extra);
            default:
                return unsupported(imageUri, extra);
        }
    }

    @TargetApi(14)
    public InputStream openContactPhotoStream(Uri contactUri) {
        ContentResolver contentResolver = appContext.getContentResolver();
        int devVersion = Build.VERSION.SDK_INT;
        if (devVersion >= Build.VERSION_CODES.ICE_CREAM_SANDWICH) {
            // The three-argument form with true asks for the high-resolution photo when one
            // exists, while older releases only offer the two-argument form that returns the
            // thumbnail.
            return ContactsContract.Contacts.openContactPhotoInputStream(contentResolver, contactUri, true);
        } else {
            return ContactsContract.Contacts.openContactPhotoInputStream(contentResolver, contactUri);
        }
    }

    @TargetApi(8)
    public final InputStream createVideoThumbnailStream(String filePath) {
        int devVersion = Build.VERSION.SDK_INT;
        if (devVersion >= Build.VERSION_CODES.FROYO) {
            // Returns null below API 8 or when no frame can be extracted, so openFileStream can
            // hand a null stream to its caller.
            Bitmap bitmap = ThumbnailUtils.createVideoThumbnail(filePath, MediaStore.Images.Thumbnails.FULL_SCREEN_KIND);
            if (bitmap != null) {
                ByteArrayOutputStream baos = new ByteArrayOutputStream();
                // PNG is lossless, so the quality argument 0 has no effect.
                bitmap.compress(Bitmap.CompressFormat.PNG, 0, baos);
                return new ByteArrayInputStream(baos.toByteArray());
            }
        }
        return null;
    }

    public boolean isSuccessful(HttpURLConnection connection) throws IOException {
        return connection.getResponseCode() == HttpURLConnection.HTTP_OK;
    }

    public InputStream openHttpStream(String imageUri, Object extra) throws IOException {
        HttpURLConnection connection = openHttpConnection(imageUri, extra);

        // Follows at most 5 redirects: each 3xx status opens a new connection, with the same
        // timeouts, to the URL named in a response header. If the fifth hop still answers 3xx,
        // that connection is used as is and the status check below rejects it.
        for (int redirectCount = 0;
             connection.getResponseCode() / 100 == 3 && redirectCount < 5;
             redirectCount++) {
            connection = openHttpConnection(connection.getHeaderField(StringDecoder.decode("")), extra);
        }

        InputStream imageStream;
        try {
            // getInputStream throws for error statuses such as 404, and the error stream is
            // drained before the exception is rethrown.
            imageStream = connection.getInputStream();
        } catch (IOException e) {
            IoUtils.drain(connection.getErrorStream());
            throw e;
        }
        // Only 200 counts as success, so other 2xx codes such as 204 are also rejected with an
        // IOException that carries the status code.
        if (!isSuccessful(connection)) {
            IoUtils.closeQuietly(imageStream);
            throw new IOException(StringDecoder.decode("") + connection.getResponseCode());
        }
        // getContentLength is -1 when the server sends no length, and that value is passed on to
        // SizedInputStream unchanged.
        return new SizedInputStream(new BufferedInputStream(imageStream, 32 * 1024), connection.getContentLength());
    }

    public final boolean isVideoUri(Uri uri) {
        String mimeType = appContext.getContentResolver().getType(uri);
        if (mimeType == null) {
            return false;
        }
        return mimeType.startsWith(StringDecoder.decode(""));
    }

    public final boolean isVideoUrl(String url) {
        String extension = MimeTypeMap.getFileExtensionFromUrl(url);
        String mimeType = MimeTypeMap.getSingleton().getMimeTypeFromExtension(extension);
        if (mimeType == null) {
            return false;
        }
        return mimeType.startsWith(StringDecoder.decode(""));
    }

    public HttpURLConnection openHttpConnection(String imageUri, Object extra) throws IOException {
        // Uri.encode percent-escapes every character except letters, digits, a few unreserved
        // marks and those listed in SAFE_ENCODE_CHARS.
        String encodedUrl = Uri.encode(imageUri, SAFE_ENCODE_CHARS);
        HttpURLConnection conn = (HttpURLConnection) new URL(encodedUrl).openConnection();
        conn.setConnectTimeout(connectTimeout);
        conn.setReadTimeout(readTimeout);
        return conn;
    }

    public InputStream openFileStream(String imageUri, Object extra) throws IOException {
        String filePath = StreamFetcher.Scheme.FILE.stripScheme(imageUri);
        // Video detection looks only at the extension in the URI string; for a video the
        // thumbnail, which may be null, is returned instead of the file bytes.
        if (isVideoUrl(imageUri)) {
            return createVideoThumbnailStream(filePath);
        }
        BufferedInputStream imageStream = new BufferedInputStream(new FileInputStream(filePath), 32 * 1024);
        // A missing file never reaches this length call, because the FileInputStream above has
        // already thrown FileNotFoundException.
        return new SizedInputStream(imageStream, (int) new File(filePath).length());
    }

    public InputStream openContentStream(String imageUri, Object extra) throws FileNotFoundException {
        ContentResolver res = appContext.getContentResolver();
        Uri uri = Uri.parse(imageUri);
        if (isVideoUri(uri)) {
            // For video content the last path segment must be the numeric media id, and a
            // non-numeric segment throws NumberFormatException; when no thumbnail comes back,
            // control falls through to opening the URI itself.
            Bitmap bitmap = MediaStore.Video.Thumbnails.getThumbnail(res, Long.valueOf(uri.getLastPathSegment()), MediaStore.Video.Thumbnails.MINI_KIND, null);
            if (bitmap != null) {
                ByteArrayOutputStream baos = new ByteArrayOutputStream();
                bitmap.compress(Bitmap.CompressFormat.PNG, 0, baos);
                return new ByteArrayInputStream(baos.toByteArray());
            }
        } else if (imageUri.startsWith(CONTENT_CONTACTS_PREFIX)) {
            // Contact URIs return the contact's photo stream, which is null when the contact has
            // no photo.
            return openContactPhotoStream(uri);
        }

        return res.openInputStream(uri);
    }

    public InputStream openAssetStream(String imageUri, Object extra) throws IOException {
        String filePath = StreamFetcher.Scheme.ASSETS.stripScheme(imageUri);
        // AssetManager.open throws IOException when no asset exists at that path.
        return appContext.getAssets().open(filePath);
    }

    public InputStream openRawResourceStream(String imageUri, Object extra) {
        // The part after the scheme must be a decimal resource id; anything else throws
        // NumberFormatException, and an id with no resource throws Resources.NotFoundException.
        int id = Integer.parseInt(StreamFetcher.Scheme.RESOURCE.stripScheme(imageUri));
        return appContext.getResources().openRawResource(id);
    }

    public InputStream unsupported(String imageUri, Object extra) throws IOException {
        // UNSUPPORTED_FORMAT is a String.format pattern that receives the URI as its one argument.
        throw new UnsupportedOperationException(String.format(UNSUPPORTED_FORMAT, imageUri));
    }
}
