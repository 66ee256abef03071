/*
 * Saves one media item to external storage on a background thread, then posts a notification that
 * opens the saved file and asks the system to rescan so the gallery shows it. download first
 * checks for writable storage; without it, it only toasts. The worker creates the storage
 * directory, names the file from the URL's hash, fetches the whole URL into memory and then writes
 * it out. Afterwards it builds a view intent for the notification, toasts the path and triggers
 * the rescan. The file name and the notification id both come from the URL's hashCode, so saving
 * the same URL again reuses that file and replaces its notification.
 */
package com.dallalin.android.topimages;

import android.app.Activity;
import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.media.MediaScannerConnection;
import android.net.Uri;
import android.os.Environment;
import android.support.v4.app.NotificationCompat;
import android.widget.Toast;

import com.dallalin.android.act.Prefs;
import com.whoblockedme.R;

import java.io.BufferedInputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.net.URL;
import java.net.URLConnection;

import net.londatiga.android.instagram.util.Media;

import org.apache.http.util.ByteArrayBuffer;

public class DownloadMediaHelper {

	/**
	 * Returns at once; the result is reported only through toasts and the notification.
	 * media.getUrl() must be non-null, because its hashCode is taken on the worker thread.
	 */
	public void download(final Activity activity, final Media media) {
		if (Prefs.hasWriteableSdcard()) {
			final Thread thread = new Thread(new Runnable() {

				@Override
				public void run() {
					// Any exception ends the remaining steps and toasts the failure.
					File instaFile = null;
					try {
						Prefs prefs = new Prefs(activity);
						File dir = new File(prefs.getStorageDir(media));
						if (!dir.exists()) {
							dir.mkdirs();
						}

						instaFile = new File(prefs.getStorageDir(media), filename(media));
						// If the file already exists this returns false and the old file is kept;
						// downloadFile then truncates and overwrites it.
						instaFile.createNewFile();

						downloadFile(media.getUrl(), instaFile);
						
						Intent intent = new Intent();
						intent.setAction(android.content.Intent.ACTION_VIEW);
						
						String type = "image/*";
						// Any media that is not an image is treated as video for the viewer
						// intent.
						if (!media.isImage()){
							type = "video/*";
						}
						
						intent.setDataAndType(Uri.fromFile(instaFile), type);
						
						PendingIntent pIntent = PendingIntent.getActivity(activity, 0, intent, 0);
						
						NotificationCompat.Builder builder = new NotificationCompat.Builder(activity);
						Notification notification = builder.setContentTitle(activity.getString(R.string.download_completed))
								.setContentText(instaFile.getAbsolutePath())
								.setSmallIcon(R.drawable.ic_launcher).setContentIntent(pIntent).build();
						
						// Tapping the notification also removes it.
						notification.flags |= Notification.FLAG_AUTO_CANCEL;

						NotificationManager notificationManager = (NotificationManager)activity.getSystemService(Context.NOTIFICATION_SERVICE);
						// Two URLs with the same hashCode would share one notification id, so the
						// second replaces the first.
						notificationManager.notify(media.getUrl().hashCode(), notification);

						toast(activity, activity.getString(R.string.saved_to) + " " + instaFile.getAbsolutePath());
						updateGallery(instaFile);
					} catch (Exception e) {
						// An earlier download stays.
						if (instaFile != null && instaFile.length() == 0) {
							instaFile.delete();
						}
						toast(activity, activity.getString(R.string.download_failed));
					}
				}

				// Each step has its own try, so a failing broadcast does not stop the single-file
				// scan; all errors are ignored.
				private void updateGallery(File instaFile) {

					try {
						activity.sendBroadcast(new Intent(Intent.ACTION_MEDIA_MOUNTED, Uri.parse("file://"
								+ Environment.getExternalStorageDirectory())));
					} catch (Exception e) {
					}

					try {
						activity.sendStickyBroadcast(new Intent(Intent.ACTION_MEDIA_MOUNTED, Uri.parse("file://"
								+ Environment.getExternalStorageDirectory())));
					} catch (Exception e) {
					}

					// scan the new file so it shows up in the gallery
					if (!media.isImage()) {
						try {
							String[] paths = { instaFile.getPath() };
							String[] mimeType = { "video/mp4" };
							// Scans only the new file, with a fixed MIME type that does not depend
							// on the file's real extension.
							MediaScannerConnection.scanFile(activity, paths, mimeType, null);
						} catch (Exception e) {
						}
					} else {
						try {
							String[] imgPaths = { instaFile.getPath() };
							String[] imgMimeType = { "image/jpeg" };
							MediaScannerConnection.scanFile(activity, imgPaths, imgMimeType, null);
						} catch (Exception e) {
						}
					}
				}
			});

			// download returns before the file is fetched.
			thread.start();

		} else {
			toast(activity, activity.getString(R.string.sorry_you_have_no_memory_card_please_use_phone_with_memory_card));
		}
	}

	/**
	 * Shows toast.
	 * @param activity activity.
	 * @param text text.
	 */
	public void toast(final Activity activity, final String text) {
		// Toasts must be shown on the UI thread, and download calls this from its worker thread.
		activity.runOnUiThread(new Runnable() {
			@Override
			public void run() {
				Toast.makeText(activity, text, Toast.LENGTH_LONG).show();
			}
		});
	}

	/**
	 * Takes the absolute value of the URL's hash and appends getFileExt(); for example, a hash of
	 * -4521 gives "4521" followed by the extension.
	 */
	private String filename(final Media media) {
		int hash = media.getUrl().hashCode();
		if (hash < 0) {
			hash = -hash;
		}
		return hash + media.getFileExt();
	}

	/**
	 * Downloads url into file.
	 * @param fileUrl url.
	 * @param file file.
	 * @throws Exception exception.
	 */
	public static void downloadFile(final String fileUrl, final File file) throws Exception {
		// The whole response is read into memory before the file is opened for writing. A network
		// failure therefore leaves the file as it was: either empty from createNewFile, or holding
		// the earlier download.
		URL url = new URL(fileUrl);

		// create the new connection

		URLConnection urlConnection = url.openConnection();

		// Stream used for reading the data from the internet
		InputStream inputStream = urlConnection.getInputStream();

		// create a buffer...

		BufferedInputStream bufferedInputStream = new BufferedInputStream(inputStream);

		// 10 KB is only the starting capacity; append grows the buffer as needed.
		ByteArrayBuffer byteArrayBuffer = new ByteArrayBuffer(10 * 1024);

		int current = 0;

		// read() returns 0 to 255 for each byte and -1 at the end of the stream.
		while ((current = bufferedInputStream.read()) != -1) {

			byteArrayBuffer.append((byte) current);

		}
		bufferedInputStream.close();

		// write the downloaded bytes into the file

		FileOutputStream fos = new FileOutputStream(file);

		try {
			fos.write(byteArrayBuffer.toByteArray());

			fos.flush();
		} catch (Exception e) {
			// A failed write removes the partial file, then rethrows so the caller reports the
			// failure.
			file.delete();
			throw e;
		} finally {
			fos.close();
		}

	}
}
