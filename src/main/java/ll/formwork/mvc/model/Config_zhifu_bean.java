/*
 * A serializable holder of strings for a payment step: a code image URL, a code URL, form field
 * and form URL, page form, order id, card id and type. It has only plain getters and setters and
 * does no validation.
 */
package ll.formwork.mvc.model;

import java.io.Serializable;

public class Config_zhifu_bean implements Serializable {
	private String codeImgUrl;
	private String codeUrl;
	private String formField;
	private String formUrl;
	private String pageForm;
	private String orderId;
	private String cardId;

	public String getCardId() {
		return cardId;
	}

	public void setCardId(String cardId) {
		this.cardId = cardId;
	}

	public String getCodeImgUrl() {
		return codeImgUrl;
	}

	public void setCodeImgUrl(String codeImgUrl) {
		this.codeImgUrl = codeImgUrl;
	}

	public String getCodeUrl() {
		return codeUrl;
	}

	public void setCodeUrl(String codeUrl) {
		this.codeUrl = codeUrl;
	}

	public String getFormField() {
		return formField;
	}

	public void setFormField(String formField) {
		this.formField = formField;
	}

	public String getFormUrl() {
		return formUrl;
	}

	public void setFormUrl(String formUrl) {
		this.formUrl = formUrl;
	}

	public String getOrderId() {
		return orderId;
	}

	public void setOrderId(String orderId) {
		this.orderId = orderId;
	}

	public String getPageForm() {
		return pageForm;
	}

	public void setPageForm(String pageForm) {
		this.pageForm = pageForm;
	}

	public String getType() {
		return type;
	}

	public void setType(String type) {
		this.type = type;
	}

	/**
	 * The type field is declared after its accessors. No type values are defined or checked here.
	 */
	private String type;

}
