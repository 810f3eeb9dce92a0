/*
 * A serializable holder with one string per value the server sends. Which fields are filled
 * depends on whether the entry is a day, a time period or a rating; the rest stay null, so readers
 * must know which kind they hold.
 */
package ll.formwork.mvc.model;

import java.io.Serializable;

/**
 * A moving day, a time period with its places left, or a rating.
 */
public class DateInfoList implements Serializable {
	private String dateinfo;
	private String time;
	/**
	 * The places left in a time period, kept as text, so any arithmetic on it needs parsing first.
	 */
	private String count;
	private String content;
	/**
	 * A rating's score as text.
	 */
	private String score;
	/**
	 * The tag ids and names of a rating, each held as a single string.
	 */
	private String tagIds;
	private String tagNames;

	public String getDateinfo() {
		return dateinfo;
	}

	public void setDateinfo(String dateinfo) {
		this.dateinfo = dateinfo;
	}

	public String getTime() {
		return time;
	}

	public void setTime(String time) {
		this.time = time;
	}

	public String getCount() {
		return count;
	}

	public void setCount(String count) {
		this.count = count;
	}

	public String getContent() {
		return content;
	}

	public void setContent(String content) {
		this.content = content;
	}

	public String getScore() {
		return score;
	}

	public void setScore(String score) {
		this.score = score;
	}

	public String getTagIds() {
		return tagIds;
	}

	public void setTagIds(String tagIds) {
		this.tagIds = tagIds;
	}

	public String getTagNames() {
		return tagNames;
	}

	public void setTagNames(String tagNames) {
		this.tagNames = tagNames;
	}
}
