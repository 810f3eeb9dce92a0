/*
 * The server's newest version number and its link, both as strings. Comparing the number with the
 * installed version is left to the caller.
 */
package ll.formwork.mvc.model;

import java.io.Serializable;

/**
 * The newest version on the server.
 */
public class Versions implements Serializable {
	private String versionNumber;
	private String link;

	public String getVersionNumber() {
		return versionNumber;
	}

	public void setVersionNumber(String versionNumber) {
		this.versionNumber = versionNumber;
	}

	public String getLink() {
		return link;
	}

	public void setLink(String link) {
		this.link = link;
	}
}
