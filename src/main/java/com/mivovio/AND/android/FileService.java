/*
 * Gives each install a lasting UUID kept in a file named "uuid" under the app's files directory,
 * and sends it to Unity as "GetUUID,<uuid>", or as "GetUUIDError,<exception>" when reading or
 * writing fails.
 */
package com.mivovio.AND.android;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileReader;
import java.io.FileWriter;
import java.io.IOException;
import java.util.UUID;

public class FileService {
	private MainActivity activity;

	public FileService(MainActivity activity) {
		this.activity = activity;
	}

	// The install's UUID, made on the first call and kept in the app's files folder
	public void GetUUID() {
		File file = new File(activity.getFilesDir(), "uuid");
		try {
			// The file is written only when absent, so later calls and later starts read back the
			// same value.
			if (!file.exists()) {
				FileWriter writer = new FileWriter(file);
				writer.write(UUID.randomUUID().toString());
				writer.close();
			}
			BufferedReader reader = new BufferedReader(new FileReader(file));
			// Only the first line is read; the written UUID contains no line break.
			String uuid = reader.readLine();
			reader.close();
			activity.SendToUnityMessage("GetUUID," + uuid);
		} catch (IOException e) {
			activity.SendToUnityMessage("GetUUIDError," + e);
		}
	}
}
