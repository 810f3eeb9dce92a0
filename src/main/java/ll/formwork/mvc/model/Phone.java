/*
 * A serializable notice record with an id, title, content, read state and picture path, all kept
 * as strings. Its getters and setters only store and return values.
 */
package ll.formwork.mvc.model;

import java.io.Serializable;

/**
 * 实体类
 * 
 * 
 */
public class Phone implements Serializable {
	// 公告Id
	private String phId;
	// 公告标题
	private String phTitle;
	// 公告内容
	private String phContent;
	// 公告是否已阅读
	private String phState;
	//公告图片地址
	private String phphotoPath;
	/**
	 * The path is returned exactly as set. Nothing here checks that it is a valid location or that
	 * a file exists there.
	 */
	public String getPhphotoPath() {
		return phphotoPath;
	}
	public void setPhphotoPath(String phphotoPath) {
		this.phphotoPath = phphotoPath;
	}
	public String getPhId() {
		return phId;
	}
	public void setPhId(String phId) {
		this.phId = phId;
	}
	public String getPhTitle() {
		return phTitle;
	}
	public void setPhTitle(String phTitle) {
		this.phTitle = phTitle;
	}
	public String getPhContent() {
		return phContent;
	}
	public void setPhContent(String phContent) {
		this.phContent = phContent;
	}
	/**
	 * The read state is a string, and no read or unread values are defined or checked here.
	 */
	public String getPhState() {
		return phState;
	}
	public void setPhState(String phState) {
		this.phState = phState;
	}

}
