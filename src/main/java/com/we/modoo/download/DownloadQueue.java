/*
 * Each added request gets a rising id and is wrapped in a Task, which the executor's priority
 * queue orders. A worker runs Task.run, which loops over attempts: download connects with the
 * policy's timeout for that attempt, streams into the destination file and reports progress. A
 * DownloadError either ends in a failure report or, when it is retriable and allowed, starts the
 * next attempt. deliver posts every listener call to the main looper.
 */
package com.we.modoo.download;

import android.os.Handler;
import android.os.Looper;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.concurrent.PriorityBlockingQueue;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicInteger;

/**
 * Downloads requests over HTTP on a fixed number of threads, the highest priority first, then in the order
 * added. A failure with no answer or a server error (5xx) is tried again as the request's retry policy allows;
 * a failed download leaves no file. Reports reach the request's listener on the main thread.
 */
public class DownloadQueue {
    /**
     * The code for I/O failures that have no HTTP status; it matches the -1 that onDownloadFailed
     * documents and is always retriable.
     */
    private static final int NO_ANSWER = -1;

    private final AtomicInteger lastId = new AtomicInteger();
    private final ThreadPoolExecutor executor;
    private final Handler handler = new Handler(Looper.getMainLooper());

    public DownloadQueue(int threads) {
        // Core and max sizes are equal, so at most threads run and the rest wait in the priority
        // queue, which needs Comparable tasks (Task is one); idle threads end after 30 s because
        // core timeout is allowed.
        executor = new ThreadPoolExecutor(threads, threads, 30, TimeUnit.SECONDS, new PriorityBlockingQueue<Runnable>());
        executor.allowCoreThreadTimeOut(true);
    }

    /** Queues the request; returns its download id. */
    public int add(DownloadRequest request) {
        int id = lastId.incrementAndGet();
        // The id is set before execute so that compareTo can use it as the tie break once the task
        // is queued.
        request.setDownloadId(id);
        executor.execute(new Task(request));
        return id;
    }

    private static class DownloadError extends Exception {
        final int code;

        DownloadError(int code, String message) {
            super(message);
            this.code = code;
        }
    }

    private class Task implements Runnable, Comparable<Task> {
        private final DownloadRequest request;
        private int lastPercent = -1;

        Task(DownloadRequest request) {
            this.request = request;
        }

        @Override
        public int compareTo(Task other) {
            // Reversed compare: HIGH (ordinal 2) sorts before NORMAL and LOW; equal priorities
            // fall back to the smaller, earlier id.
            int byPriority = other.request.getPriority().compareTo(request.getPriority());
            return byPriority != 0 ? byPriority : Integer.compare(request.getDownloadId(), other.request.getDownloadId());
        }

        @Override
        public void run() {
            // With DefaultRetryPolicy, attempt 0 waits 5000 ms; after a 503, canRetry(1) is true
            // and attempt 1 waits 10000 ms; after a second failure, canRetry(2) is false and the
            // failure is reported. A 404 is reported at once.
            for (int attempt = 0; ; attempt++) {
                try {
                    download(request.getRetryPolicy().getTimeout(attempt));
                    deliver(new Runnable() {
                        @Override
                        public void run() {
                            request.getStatusListener().onDownloadComplete(request);
                        }
                    });
                    return;
                } catch (final DownloadError e) {
                    boolean retriable = e.code == NO_ANSWER || e.code >= 500;
                    if (!retriable || !request.getRetryPolicy().canRetry(attempt + 1)) {
                        deliver(new Runnable() {
                            @Override
                            public void run() {
                                request.getStatusListener().onDownloadFailed(request, e.code, e.getMessage());
                            }
                        });
                        return;
                    }
                }
            }
        }

        private void download(int timeout) throws DownloadError {
            File file = new File(request.getDestinationUri().getPath());
            HttpURLConnection connection = null;
            try {
                connection = (HttpURLConnection) new URL(request.getUri().toString()).openConnection();
                connection.setConnectTimeout(timeout);
                connection.setReadTimeout(timeout);
                // Any status but 200 becomes a DownloadError that carries that code; of those,
                // only 5xx is retried.
                int status = connection.getResponseCode();
                if (status != HttpURLConnection.HTTP_OK) {
                    throw new DownloadError(status, connection.getResponseMessage());
                }
                // -1 when the server sends no length; then percent stays 0 and the length check
                // below is skipped.
                final long total = connection.getContentLengthLong();
                long done = 0;
                byte[] buffer = new byte[8192];
                try (InputStream in = connection.getInputStream(); OutputStream out = new FileOutputStream(file)) {
                    for (int count; (count = in.read(buffer)) != -1; ) {
                        out.write(buffer, 0, count);
                        done += count;
                        progress(done, total);
                    }
                }
                // A stream that ends early is turned into an IOException, so it is handled like a
                // lost connection: the file is deleted and the error is retriable.
                if (total > 0 && done != total) {
                    throw new IOException("got " + done + " of " + total + " bytes");
                }
            } catch (IOException e) {
                file.delete();
                throw new DownloadError(NO_ANSWER, e.toString());
            } catch (DownloadError e) {
                file.delete();
                throw e;
            } finally {
                if (connection != null) {
                    connection.disconnect();
                }
            }
        }

        private void progress(final long done, final long total) {
            // 3,000 of 8,000 bytes gives 300,000 / 8,000 = 37. A report is posted only when the
            // whole percent changes, so a file with a known length sends at most 101, not one per
            // 8 KB buffer.
            final int percent = total > 0 ? (int) (done * 100 / total) : 0;
            if (percent != lastPercent) {
                lastPercent = percent;
                deliver(new Runnable() {
                    @Override
                    public void run() {
                        request.getStatusListener().onProgress(request, done, total, percent);
                    }
                });
            }
        }

        private void deliver(Runnable report) {
            if (request.getStatusListener() != null) {
                handler.post(report);
            }
        }
    }
}
