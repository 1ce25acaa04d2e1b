/*
 * Checks the text the log formatter appends to the session log in the site folder: a header
 * written once before the first entry, the messages, errors with aligned stack traces and causes,
 * and a footer on close. Every line ends in CRLF, and nothing is written unless something is
 * logged in an open session.
 */
package com.pribenia.toolkit.errmngt;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;

import com.pribenia.modeling.api.MegaCurrentEnvironment;
import com.pribenia.modeling.api.MegaRoot;
import com.pribenia.modeling.api.MegaSite;
import com.pribenia.modeling.api.util.MegaErrorManager;

import java.nio.file.Files;
import java.nio.file.Path;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

class ErrorLogFormaterTest {

	private static final String SEPARATOR = "-------------------------------------------------------------------\r\n";

	@TempDir
	Path sitePath;

	/**
	 * The current user object gets the short name that the header's User line prints after its ID.
	 */
	private MegaRoot newRoot(String sLanguage) {
		MegaSite site = new MegaSite("Company", sitePath.toString(), sLanguage);
		MegaRoot root = new MegaRoot("Repository", new MegaCurrentEnvironment(site, "EnvPath", "u1"));
		root.addObject("~T20000000s10[User]", "u1").setProp("~Z20000000D60[Short Name]", "ANN");
		return root;
	}

	private String readLog() throws Exception {
		return Files.readString(sitePath.resolve(MegaErrorManager.LOG_FILE_NAME));
	}

	@Test
	void sessionWritesHeaderOnceBeforeMessagesAndFooterOnClose() throws Exception {
		ErrorLogFormater formater = new ErrorLogFormater();
		formater.openSession(newRoot("English"));
		formater.addSessionInfo("Build", "42");
		formater.logMessage("first");
		formater.logMessage("second");
		formater.closeSession();
		// Session info added before the first write is printed last in the header, after the user
		// line.
		assertEquals(SEPARATOR
				+ "- Version : API stand-in 1.0\r\n"
				+ "- Site : Company  (" + sitePath + ")  English\r\n"
				+ "- Environment : EnvPath\r\n"
				+ "- Database : Repository\r\n"
				+ "- User : [u1] ANN\r\n"
				+ "- Build : 42\r\n"
				+ SEPARATOR + "\r\n"
				+ "first\r\nsecond\r\n"
				+ SEPARATOR + "- End\r\n" + SEPARATOR + "\r\n", readLog());
	}

	@Test
	void nothingWrittenWithoutWritesOrWithoutSession() throws Exception {
		ErrorLogFormater neverOpened = new ErrorLogFormater();
		neverOpened.logMessage("lost");
		neverOpened.logError(new IllegalStateException());
		neverOpened.closeSession();
		ErrorLogFormater unused = new ErrorLogFormater();
		unused.openSession(newRoot("English"));
		unused.closeSession();
		// Opening and closing with nothing logged leaves no file, so header and footer are written
		// only around actual entries.
		assertFalse(Files.exists(sitePath.resolve(MegaErrorManager.LOG_FILE_NAME)));
	}

	@Test
	void siteWithoutLanguageShowsUnknownLanguage() throws Exception {
		ErrorLogFormater formater = new ErrorLogFormater();
		formater.openSession(newRoot(null));
		formater.logMessage("first");
		// The first two log lines are the separator and the version, so element 2 is the site
		// line; it is already on disk before any close.
		assertEquals("- Site : Company  (" + sitePath + ")  Unknown Language", readLog().split("\r\n")[2]);
	}

	@Test
	void errorIsWrittenWithAlignedStackTraceAndCauses() throws Exception {
		RuntimeException cause = new RuntimeException();
		cause.setStackTrace(new StackTraceElement[] { new StackTraceElement("c.C", "m", "C.java", 1) });
		IllegalStateException error = new IllegalStateException("outer", cause);
		error.setStackTrace(new StackTraceElement[] { new StackTraceElement("a.B", "run", "B.java", 12),
				new StackTraceElement("a.LongerName", "go", null, -1) });
		ErrorLogFormater formater = new ErrorLogFormater();
		formater.openSession(newRoot("English"));
		formater.logError(error);
		// Each column is padded to its longest entry: the null file name and negative line number
		// print as the missing-debug-info marker, which sets the file column's width, and a cause
		// without message shows its class alone.
		String expected = "Error : java.lang.IllegalStateException : outer\r\n\r\n"
				+ "in file B.java               in class a.B          in method run at line 12\r\n"
				+ "in file <missing debug info> in class a.LongerName in method go  at line <missing debug info>\r\n\r\n"
				+ "Caused by :\r\n"
				+ "Error : java.lang.RuntimeException\r\n\r\n"
				+ "in file C.java in class c.C in method m at line 1\r\n\r\n";
		String log = readLog();
		// Only the tail is compared because the session header comes first.
		assertEquals(expected, log.substring(log.length() - expected.length()));
	}

	@Test
	void paddingJustifiesText() {
		// Width 4 on two characters adds two spaces, after the text or before it.
		assertEquals("ab  ", ErrorLogFormater.padRight("ab", 4));
		assertEquals("  ab", ErrorLogFormater.padLeft("ab", 4));
	}
}
