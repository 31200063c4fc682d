/*
 * getInstance keeps one shared object, refreshes its application context and recomputes the static
 * DOWNLOAD_URL folder on each call, so it must run before any method that builds paths from that
 * folder. An apk download claims its path in the running set, streams the body on an OkHttp thread
 * into a ".tmp" file, posts throttled progress to the main thread and renames the file once it is
 * complete. finish then releases the path and reports the result, also on the main thread. Images
 * are written straight to their final name and then added to the system gallery, and clearFileApk
 * deletes the ".apk" files in the folder.
 */
package com.qh.profit.utils;

import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.os.Environment;
import android.os.Handler;
import android.os.Looper;
import android.provider.MediaStore;
import android.support.v4.content.FileProvider;
import android.widget.Toast;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.HashSet;
import java.util.Set;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;
import okhttp3.ResponseBody;

/**
 * Downloads task apks and images into the app's download folder (DOWNLOAD_URL) and opens the
 * installer. Callbacks come on the main thread.
 */
public class FileDownloadUtils {
    /** The download folder, ending with "/"; set by getInstance. */
    public static String DOWNLOAD_URL = "";

    /**
     * The MIME type that makes ACTION_VIEW pick the package installer.
     */
    private static final String APK_TYPE = "application/vnd.android.package-archive";
    /**
     * A single client for all requests, so its connection pool and threads are reused.
     */
    private static final OkHttpClient CLIENT = new OkHttpClient();
    private static FileDownloadUtils instance;

    /**
     * Posts work to the main thread; OkHttp callbacks run on background threads, so toasts and
     * callbacks go through this handler.
     */
    private final Handler handler = new Handler(Looper.getMainLooper());
    /** Files being downloaded, so one file is fetched once at a time. */
    private final Set<String> running = new HashSet<>();
    /**
     * Holds the application context, not an activity, so the shared object keeps no screen alive.
     */
    private Context context;

    public interface DownloadCallBack {
        /** progress in percent (-1 when the size is unknown), speed in KB/s. */
        void DownloadLoading(int progress, int speed);

        void DownloadSuc();

        void DownloadErr();
    }

    public interface imagCallBack {
        void imagSuc();

        void imagFail();
    }

    public static synchronized FileDownloadUtils getInstance(Context context) {
        if (instance == null) {
            instance = new FileDownloadUtils();
        }
        instance.context = context.getApplicationContext();
        // getExternalFilesDir gives null when shared storage is unavailable; the app's internal
        // "download" folder is used then.
        File dir = instance.context.getExternalFilesDir(Environment.DIRECTORY_DOWNLOADS);
        if (dir == null) {
            dir = new File(instance.context.getFilesDir(), "download");
        }
        if (!dir.exists()) {
            dir.mkdirs();
        }
        // The trailing separator lets callers append a file name directly.
        DOWNLOAD_URL = dir.getAbsolutePath() + File.separator;
        return instance;
    }

    public boolean getFileExist(String path) {
        File file = new File(path);
        // An empty file counts as missing, and the ".tmp" name used while downloading means an
        // unfinished apk is never found here.
        return file.isFile() && file.length() > 0;
    }

    /**
     * Opens the system installer for the apk at path.
     */
    public void openFile(String path) {
        File file = new File(path);
        if (!file.isFile()) {
            Toast.makeText(context, "安装包不存在", Toast.LENGTH_SHORT).show();
            return;
        }
        Intent intent = new Intent(Intent.ACTION_VIEW);
        // NEW_TASK is required because the stored context is the application context, not an
        // activity.
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        Uri uri = Uri.fromFile(file);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            try {
                uri = FileProvider.getUriForFile(context, context.getPackageName() + ".fileprovider", file);
                // The installer needs this grant to read the content uri.
                intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
            } catch (RuntimeException e) {
                // no provider declared: keep the file uri
            }
        }
        intent.setDataAndType(uri, APK_TYPE);
        try {
            context.startActivity(intent);
        } catch (ActivityNotFoundException e) {
            Toast.makeText(context, "无法打开安装包", Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * Downloads url to DOWNLOAD_URL + name + ".apk". The data goes to a ".tmp" file first, so
     * getFileExist is true only for a finished download.
     */
    public void startDownLoadFileSingle(Context context, String name, String url, final DownloadCallBack callBack) {
        final File file = new File(DOWNLOAD_URL + name + ".apk");
        // The absolute path is the key, so two calls with the same name share one slot in running.
        final String key = file.getAbsolutePath();
        // The set is checked and filled here and cleared in finish, so access is locked.
        synchronized (running) {
            if (running.contains(key)) {
                Toast.makeText(context, "正在下载中，请稍候", Toast.LENGTH_SHORT).show();
                return;
            }
            running.add(key);
        }
        Request request;
        try {
            // Request.Builder.url throws for a malformed or non-http address; this is reported as
            // a failure, and finish also frees the key.
            request = new Request.Builder().url(url).build();
        } catch (RuntimeException e) {
            finish(key, callBack, false);
            return;
        }
        Toast.makeText(context, "开始下载", Toast.LENGTH_SHORT).show();
        CLIENT.newCall(request).enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                finish(key, callBack, false);
            }

            @Override
            public void onResponse(Call call, Response response) {
                File tmp = new File(key + ".tmp");
                boolean ok = false;
                try (ResponseBody body = response.body()) {
                    if (response.isSuccessful() && body != null) {
                        // contentLength is -1 when the server sends no length, which makes
                        // progress -1 below.
                        final long total = body.contentLength();
                        long done = 0;
                        long start = System.currentTimeMillis();
                        long lastReport = 0;
                        try (InputStream in = body.byteStream(); OutputStream out = new FileOutputStream(tmp)) {
                            byte[] buf = new byte[8192];
                            int n;
                            while ((n = in.read(buf)) != -1) {
                                out.write(buf, 0, n);
                                done += n;
                                long now = System.currentTimeMillis();
                                // Reports at most every 300 ms; lastReport starts at 0, so the
                                // first chunk reports at once.
                                if (now - lastReport >= 300) {
                                    lastReport = now;
                                    // Example: 3,000,000 of 12,000,000 bytes gives 25.
                                    final int progress = total > 0 ? (int) (done * 100 / total) : -1;
                                    // Example: 1,024,000 bytes after 2,000 ms gives 512. Math.max
                                    // keeps the divisor at least 1 when the first chunk arrives in
                                    // the same millisecond.
                                    final int speed = (int) (done / Math.max(1, now - start)); // bytes/ms ≈ KB/s
                                    handler.post(new Runnable() {
                                        @Override
                                        public void run() {
                                            if (callBack != null) {
                                                callBack.DownloadLoading(progress, speed);
                                            }
                                        }
                                    });
                                }
                            }
                        }
                        // An empty body leaves ok false. The older apk is deleted only once a new
                        // one is complete, so the rename never has to depend on how the platform
                        // treats an existing target.
                        if (done > 0) {
                            file.delete();
                            ok = tmp.renameTo(file);
                        }
                    }
                } catch (IOException e) {
                    ok = false;
                }
                if (!ok) {
                    // On any failure the partial ".tmp" file is removed.
                    tmp.delete();
                }
                // finish runs for both outcomes, so the key is released and the caller hears back.
                finish(key, callBack, ok);
            }
        });
    }

    /**
     * Runs on the main thread; the key is freed before the callback, so a retry started from
     * DownloadErr is accepted.
     */
    private void finish(final String key, final DownloadCallBack callBack, final boolean ok) {
        handler.post(new Runnable() {
            @Override
            public void run() {
                synchronized (running) {
                    running.remove(key);
                }
                if (ok) {
                    Toast.makeText(context, "下载完成", Toast.LENGTH_SHORT).show();
                    if (callBack != null) {
                        callBack.DownloadSuc();
                    }
                } else {
                    Toast.makeText(context, "下载失败，请重试", Toast.LENGTH_SHORT).show();
                    if (callBack != null) {
                        callBack.DownloadErr();
                    }
                }
            }
        });
    }

    /**
     * Saves the image at url as DOWNLOAD_URL + name + ".jpg" and adds it to the gallery, so it can
     * be picked in another app.
     */
    public void donwloadImg(String url, final String name, final imagCallBack callBack) {
        Request request;
        try {
            // Same as for apks: a bad address fails through imageDone without a request.
            request = new Request.Builder().url(url).build();
        } catch (RuntimeException e) {
            imageDone(callBack, false);
            return;
        }
        CLIENT.newCall(request).enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                imageDone(callBack, false);
            }

            @Override
            public void onResponse(Call call, Response response) {
                // The image is written straight to its final name, without a temp file.
                File file = new File(DOWNLOAD_URL + name + ".jpg");
                boolean ok = false;
                try (ResponseBody body = response.body()) {
                    if (response.isSuccessful() && body != null) {
                        try (InputStream in = body.byteStream(); OutputStream out = new FileOutputStream(file)) {
                            byte[] buf = new byte[8192];
                            int n;
                            while ((n = in.read(buf)) != -1) {
                                out.write(buf, 0, n);
                            }
                        }
                        // Success means a non-empty file was written.
                        ok = file.length() > 0;
                    }
                } catch (IOException e) {
                    ok = false;
                }
                if (ok) {
                    try {
                        // insertImage copies the file into the system gallery under the title
                        // name; if it fails, ok stays true and only the folder copy remains.
                        MediaStore.Images.Media.insertImage(context.getContentResolver(), file.getAbsolutePath(), name, null);
                    } catch (Exception e) {
                        // the file stays in the download folder
                    }
                }
                imageDone(callBack, ok);
            }
        });
    }

    private void imageDone(final imagCallBack callBack, final boolean ok) {
        handler.post(new Runnable() {
            @Override
            public void run() {
                // The toast and the callback both run on the main thread.
                Toast.makeText(context, ok ? "图片已保存" : "图片保存失败", Toast.LENGTH_SHORT).show();
                if (callBack != null) {
                    if (ok) {
                        callBack.imagSuc();
                    } else {
                        callBack.imagFail();
                    }
                }
            }
        });
    }

    /**
     * Deletes the downloaded apks. silent = false tells the user how many were deleted.
     */
    public void clearFileApk(boolean silent) {
        int count = 0;
        // listFiles gives null when the folder is missing or cannot be read; count then stays 0.
        File[] files = new File(DOWNLOAD_URL).listFiles();
        if (files != null) {
            for (File f : files) {
                // Only ".apk" files go, so images and ".tmp" files stay; count includes only files
                // whose delete succeeded.
                if (f.isFile() && f.getName().endsWith(".apk") && f.delete()) {
                    count++;
                }
            }
        }
        if (!silent) {
            Toast.makeText(context, count > 0 ? "已清理" + count + "个安装包" : "没有可清理的安装包", Toast.LENGTH_SHORT).show();
        }
    }
}
