/*
 * The title, link and image of one home-screen entry, all kept as strings. PhotoList wraps a list
 * of these as its data.
 */
package ll.formwork.mvc.model;

import java.io.Serializable;

/**
 * One banner or service entry of the home screen.
 */
public class HomeImageList implements Serializable {
	private String atitle;
	private String alink;
	private String img;

	public String getAtitle() {
		return atitle;
	}

	public void setAtitle(String atitle) {
		this.atitle = atitle;
	}

	public String getAlink() {
		return alink;
	}

	public void setAlink(String alink) {
		this.alink = alink;
	}

	public String getImg() {
		return img;
	}

	public void setImg(String img) {
		this.img = img;
	}
}
