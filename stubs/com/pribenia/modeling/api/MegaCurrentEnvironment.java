/* Stand-in for the host's Java API (the modeling repository program provides the real one). */
package com.pribenia.modeling.api;

/** The environment the host is connected to, with its site and current user. */
public class MegaCurrentEnvironment {

	private final MegaSite site;
	private final String sEnvironmentPath;
	private final Object currentUserId;

	public MegaCurrentEnvironment(MegaSite site, String sEnvironmentPath, Object currentUserId) {
		this.site = site;
		this.sEnvironmentPath = sEnvironmentPath;
		this.currentUserId = currentUserId;
	}

	public MegaSite site() {
		return this.site;
	}

	public String getEnvironmentPath() {
		return this.sEnvironmentPath;
	}

	public Object getCurrentUserID() {
		return this.currentUserId;
	}
}
