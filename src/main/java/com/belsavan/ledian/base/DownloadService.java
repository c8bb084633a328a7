/*
 * Downloads a file from a given URL and offers it to the package installer, reporting progress in
 * one notification. A bound client calls startDownload on the DownloadBinder returned by onBind;
 * that posts a 0% notification and starts a new thread running download. The thread streams the
 * response into an APK file and posts each change of whole percent back to the main thread. When
 * the stream ends, the main thread shows a done notification and opens the installer; an
 * IOException shows a failure notification instead. All three notifications share one id, so each
 * replaces the previous.
 */
package com.belsavan.ledian.base;

import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Binder;
import android.os.Build;
import android.os.Environment;
import android.os.Handler;
import android.os.IBinder;
import android.os.Looper;
import android.support.v4.app.NotificationCompat;
import android.support.v4.content.FileProvider;

import com.belsavan.ledian.R;
import com.vise.log.ViseLog;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;
import okhttp3.ResponseBody;

/**
 * 下载升级包：通知栏显示进度，下载完成后打开安装界面
 */
public class DownloadService extends Service {

    private static final String CHANNEL_ID = "ledian_download";
    /**
     * One id for progress, done and failure, so the same notification entry is updated in place.
     */
    private static final int NOTIFICATION_ID = 1001;
    /**
     * Must match the authority of a FileProvider the app declares, or getUriForFile throws
     * IllegalArgumentException.
     */
    private static final String FILE_PROVIDER_AUTHORITY = "com.belsavan.ledian.fileprovider";

    private final DownloadBinder binder = new DownloadBinder();
    /**
     * Lets the download thread post notification work and the installer launch to the main thread.
     */
    private final Handler mainHandler = new Handler(Looper.getMainLooper());
    private NotificationManager notificationManager;

    public class DownloadBinder extends Binder {

        public void startDownload(final String url, final String notificationText) {
            // Runs on the caller's thread, so the notification appears before any data arrives.
            notifyProgress(notificationText, 0);
            new Thread(new Runnable() {
                @Override
                public void run() {
                    download(url, notificationText);
                }
            }).start();
        }
    }

    @Override
    public void onCreate() {
        super.onCreate();
        notificationManager = (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);
        // Notification channels exist only from Android O; older versions ignore the channel id
        // passed to the builders.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            NotificationChannel channel = new NotificationChannel(CHANNEL_ID,
                    getString(R.string.base_download_channel), NotificationManager.IMPORTANCE_LOW);
            notificationManager.createNotificationChannel(channel);
        }
    }

    @Override
    public IBinder onBind(Intent intent) {
        return binder;
    }

    /**
     * Runs on the download thread: writes the body to Downloads in the app's external files dir,
     * reporting each new whole percent.
     */
    private void download(String url, final String notificationText) {
        File dir = getExternalFilesDir(Environment.DIRECTORY_DOWNLOADS);
        // Named after the package, so each download overwrites the previous file in the same
        // folder.
        final File apk = new File(dir, getPackageName() + ".apk");
        Request request = new Request.Builder().url(url).build();
        try {
            Response response = new OkHttpClient().newCall(request).execute();
            // A non-2xx reply closes the response and is turned into an IOException, which ends in
            // the failure path below.
            if (!response.isSuccessful()) {
                response.close();
                throw new IOException("HTTP " + response.code());
            }
            ResponseBody body = response.body();
            // contentLength is -1 when the server sends no length; the total > 0 check then skips
            // progress updates, and the bar stays at 0% until the end.
            long total = body.contentLength();
            InputStream in = body.byteStream();
            OutputStream out = new FileOutputStream(apk);
            try {
                byte[] buffer = new byte[8192];
                long done = 0;
                int lastPercent = 0;
                int len;
                while ((len = in.read(buffer)) != -1) {
                    out.write(buffer, 0, len);
                    done += len;
                    if (total > 0) {
                        // Computed in long to avoid overflow; with a total of 2,000,000 bytes,
                        // 8192 bytes done gives 0 and 24,576 gives 1.
                        final int percent = (int) (done * 100 / total);
                        // lastPercent starts at 0, so only percents 1 to 100 are posted, at most
                        // 100 updates instead of one per buffer.
                        if (percent != lastPercent) {
                            lastPercent = percent;
                            mainHandler.post(new Runnable() {
                                @Override
                                public void run() {
                                    notifyProgress(notificationText, percent);
                                }
                            });
                        }
                    }
                }
            } finally {
                // Closing in finally releases the file and the connection even when a read or
                // write throws; the error still reaches the catch.
                out.close();
                response.close();
            }
            // Posted only after the file is closed, so the installer sees the whole file.
            mainHandler.post(new Runnable() {
                @Override
                public void run() {
                    downloadFinished(apk);
                }
            });
        } catch (IOException e) {
            ViseLog.e(e);
            mainHandler.post(new Runnable() {
                @Override
                public void run() {
                    downloadFailed();
                }
            });
        }
    }

    /**
     * Ongoing keeps the progress notification from being swiped away, and onlyAlertOnce keeps
     * repeated updates silent after the first.
     */
    private void notifyProgress(String notificationText, int percent) {
        NotificationCompat.Builder builder = new NotificationCompat.Builder(this, CHANNEL_ID)
                .setSmallIcon(android.R.drawable.stat_sys_download)
                .setContentTitle(getString(R.string.app_name))
                .setContentText(notificationText)
                .setProgress(100, percent, false)
                .setOngoing(true)
                .setOnlyAlertOnce(true);
        notificationManager.notify(NOTIFICATION_ID, builder.build());
    }

    /**
     * Offers the downloaded APK to the package installer, and leaves a notification that opens it
     * again.
     */
    private void downloadFinished(File apk) {
        // Hands out a content URI instead of a file path; the read-grant flag below lets the
        // installer open it.
        Uri uri = FileProvider.getUriForFile(this, FILE_PROVIDER_AUTHORITY, apk);
        Intent install = new Intent(Intent.ACTION_VIEW);
        install.setDataAndType(uri, "application/vnd.android.package-archive");
        // NEW_TASK is needed to start an activity from a service, which has no task of its own.
        install.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION | Intent.FLAG_ACTIVITY_NEW_TASK);

        // Request code 0 with FLAG_UPDATE_CURRENT reuses one PendingIntent and refreshes its
        // intent on each finished download.
        PendingIntent pendingIntent = PendingIntent.getActivity(this, 0, install,
                PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE);
        NotificationCompat.Builder builder = new NotificationCompat.Builder(this, CHANNEL_ID)
                .setSmallIcon(android.R.drawable.stat_sys_download_done)
                .setContentTitle(getString(R.string.app_name))
                .setContentText(getString(R.string.base_download_done))
                .setContentIntent(pendingIntent)
                .setAutoCancel(true);
        notificationManager.notify(NOTIFICATION_ID, builder.build());

        // The installer opens at once; the auto-cancelling notification lets the user reopen it
        // and disappears when tapped.
        startActivity(install);
    }

    /**
     * Replaces the progress notification with a dismissible error one; nothing is retried.
     */
    private void downloadFailed() {
        NotificationCompat.Builder builder = new NotificationCompat.Builder(this, CHANNEL_ID)
                .setSmallIcon(android.R.drawable.stat_notify_error)
                .setContentTitle(getString(R.string.app_name))
                .setContentText(getString(R.string.base_download_fail))
                .setAutoCancel(true);
        notificationManager.notify(NOTIFICATION_ID, builder.build());
    }
}
