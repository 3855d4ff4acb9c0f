/*
 * Lets the user pick an image and copies it to a given path. selectPhoto stores the message type
 * and target path, then launches the picker; the activity has to pass its onActivityResult here,
 * which copies the bytes and tells Unity "<type>,<path>" or "<type>Error,<reason>".
 */
package com.mivovio.AND.android;

import android.app.Activity;
import android.content.Intent;

import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;

public class TakePhotoActivity {
	/**
	 * Request code that marks the picker's result among the activity's results.
	 */
	static final int RC_SELECT_PHOTO = 30000;
	private MainActivity activity;
	private String type = "";
	private String path = "";

	public TakePhotoActivity(MainActivity activity) {
		this.activity = activity;
	}

	/**
	 * type and path are kept in fields because the result arrives later; a second call before that
	 * result overwrites them.
	 */
	public void selectPhoto(String type, String path) {
		this.type = type;
		this.path = path;
		Intent intent = new Intent(Intent.ACTION_GET_CONTENT);
		intent.setType("image/*");
		activity.startActivityForResult(intent, RC_SELECT_PHOTO);
	}

	// Saves the picked image to path and tells Unity
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		// Results for other request codes are ignored, so the activity can pass every result here.
		if (requestCode != RC_SELECT_PHOTO) {
			return;
		}
		// A cancelled pick or a result without a content URI is reported as
		// "<type>Error,cancelled".
		if (resultCode != Activity.RESULT_OK || data == null || data.getData() == null) {
			activity.SendToUnityMessage(type + "Error,cancelled");
			return;
		}
		try (InputStream in = activity.getContentResolver().openInputStream(data.getData());
				OutputStream out = new FileOutputStream(path)) {
			byte[] buffer = new byte[8192];
			// read returns -1 at the end of the stream, which ends the loop; the image is copied
			// in 8 KB chunks.
			for (int n; (n = in.read(buffer)) > 0; ) {
				out.write(buffer, 0, n);
			}
			activity.SendToUnityMessage(type + "," + path);
		} catch (Exception e) {
			activity.SendToUnityMessage(type + "Error," + e);
		}
	}
}
