/*
 * A saved invoice title, with every field a string. The same fields appear in
 * FaPiaoDetailBean.orderInvoice, which extends this class, and in the invoiceInfos list of
 * OrderListModel.
 */
package ll.formwork.mvc.model;

import java.io.Serializable;

/**
 * A saved invoice title.
 */
public class FaPiaoInfoBean implements Serializable {
	/**
	 * Identifies the saved title; null until the server assigns one.
	 */
	private String id;
	private String invoiceTitle;
	private String taxCode;
	private String email;
	private String invoiceAddr;
	private String phoneNum;

	public String getId() {
		return id;
	}

	public void setId(String id) {
		this.id = id;
	}

	public String getInvoiceTitle() {
		return invoiceTitle;
	}

	public void setInvoiceTitle(String invoiceTitle) {
		this.invoiceTitle = invoiceTitle;
	}

	public String getTaxCode() {
		return taxCode;
	}

	public void setTaxCode(String taxCode) {
		this.taxCode = taxCode;
	}

	public String getEmail() {
		return email;
	}

	public void setEmail(String email) {
		this.email = email;
	}

	public String getInvoiceAddr() {
		return invoiceAddr;
	}

	public void setInvoiceAddr(String invoiceAddr) {
		this.invoiceAddr = invoiceAddr;
	}

	public String getPhoneNum() {
		return phoneNum;
	}

	public void setPhoneNum(String phoneNum) {
		this.phoneNum = phoneNum;
	}
}
