/* Stand-in for the host's Java API (the modeling repository program provides the real one). */
package com.pribenia.modeling.api;

/** The host's installation: its version, company, folder and language. */
public class MegaSite {

	private final String sCompanyName;
	private final String sPath;
	private final Language language;

	/** sLanguage may be null: the site then has no language. */
	public MegaSite(String sCompanyName, String sPath, String sLanguage) {
		this.sCompanyName = sCompanyName;
		this.sPath = sPath;
		this.language = sLanguage == null ? null : new Language(sLanguage);
	}

	public VersionInformation getVersionInformation() {
		return new VersionInformation();
	}

	public String getCompanyName() {
		return this.sCompanyName;
	}

	public String getPath() {
		return this.sPath;
	}

	public Language getLanguage() {
		return this.language;
	}

	public Toolkit toolkit() {
		return new Toolkit();
	}

	/** The version of this stand-in. */
	public static class VersionInformation {
		public String getName() {
			return "API stand-in";
		}

		public int getReleaseNumber() {
			return 1;
		}

		public int getPatchNumber() {
			return 0;
		}
	}

	public static class Language {
		private final String sName;

		Language(String sName) {
			this.sName = sName;
		}

		public String getName() {
			return this.sName;
		}
	}

	public static class Toolkit {
		/** The ID's string form. */
		public String getStringFromID(Object id) {
			return String.valueOf(id);
		}
	}
}
