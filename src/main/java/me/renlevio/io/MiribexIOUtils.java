/*
 * Deletes a file or directory through Commons IO, reporting success as a boolean and logging
 * failures instead of throwing them.
 */
package me.renlevio.io;

import java.io.File;
import java.io.IOException;

import me.renlevio.log.MiribexLogUtils;

import org.apache.commons.io.FileUtils;

public class MiribexIOUtils {
	private MiribexIOUtils() {

	}

	public static boolean forceDelete(File file) {
		try {
			if (null != file && file.exists()) {
				FileUtils.forceDelete(file);
				return true;
			}
		} catch (IOException e) {
			e.printStackTrace();
			MiribexLogUtils.e(MiribexIOUtils.class, e.getMessage());
		}

		// Reached for a null file, a missing file, or a delete that threw.
		return false;
	}
}
