/*
 * The user fields of a login or registration reply, all strings. OrderInfoBean extends this class,
 * so any field added here also appears in order replies.
 */
package ll.formwork.mvc.model;

import java.io.Serializable;

/**
 * The user that a login or registration returns.
 */
public class LoginReturn implements Serializable {
	/**
	 * The user's id, kept as the server's text rather than as a number.
	 */
	private String id;
	private String phoneNum;
	private String name;
	private String email;

	public String getId() {
		return id;
	}

	public void setId(String id) {
		this.id = id;
	}

	public String getPhoneNum() {
		return phoneNum;
	}

	public void setPhoneNum(String phoneNum) {
		this.phoneNum = phoneNum;
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public String getEmail() {
		return email;
	}

	public void setEmail(String email) {
		this.email = email;
	}
}
