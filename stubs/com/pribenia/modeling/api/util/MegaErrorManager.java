/* Stand-in for the host's Java API (the modeling repository program provides the real one). */
package com.pribenia.modeling.api.util;

import com.pribenia.modeling.api.MegaCOMObject;
import com.pribenia.modeling.api.MegaSite;

import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.StandardOpenOption;

/** Writes to the session error log, a file in the site's folder. */
public class MegaErrorManager {

	public static final String LOG_FILE_NAME = "session-errors.log";

	/** The log object; once released it takes no more text. */
	public final MegaCOMObject basedObj;

	public MegaErrorManager(MegaSite site) {
		this.basedObj = new SessionLog(Path.of(site.getPath(), LOG_FILE_NAME));
	}

	public void errWrite(String sText) {
		this.basedObj.invokeMethod("append", sText);
	}

	public static class SessionLog extends MegaCOMObject {
		private final Path logFile;

		SessionLog(Path logFile) {
			this.logFile = logFile;
		}

		public void append(String sText) throws IOException {
			Files.writeString(this.logFile, sText, StandardCharsets.UTF_8, StandardOpenOption.CREATE, StandardOpenOption.APPEND);
		}
	}
}
