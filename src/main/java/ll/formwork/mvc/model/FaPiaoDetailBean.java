package ll.formwork.mvc.model;

import java.io.Serializable;

/**
 * An order's invoice as the invoice page shows it.
 */
public class FaPiaoDetailBean implements Serializable {
	private String orderNum;
	private String price;
	private orderInvoice orderInvoice;

	public String getOrderNum() {
		return orderNum;
	}

	public void setOrderNum(String orderNum) {
		this.orderNum = orderNum;
	}

	public String getPrice() {
		return price;
	}

	public void setPrice(String price) {
		this.price = price;
	}

	public orderInvoice getOrderInvoice() {
		return orderInvoice;
	}

	public void setOrderInvoice(orderInvoice orderInvoice) {
		this.orderInvoice = orderInvoice;
	}

	/**
	 * The invoice itself.
	 */
	public class orderInvoice implements Serializable {
		private String id;
		private String invoiceUrl;
		private String applyStatus;
		private String goodsName;
		private String invoiceType;
		private String invoiceTitle;
		private String taxCode;
		private String email;
		private String invoiceAddr;
		private String phoneNum;
		private String invoiceUser;
		private String status;
		private String invoiceKind;

		public String getId() {
			return id;
		}

		public void setId(String id) {
			this.id = id;
		}

		public String getInvoiceUrl() {
			return invoiceUrl;
		}

		public void setInvoiceUrl(String invoiceUrl) {
			this.invoiceUrl = invoiceUrl;
		}

		public String getApplyStatus() {
			return applyStatus;
		}

		public void setApplyStatus(String applyStatus) {
			this.applyStatus = applyStatus;
		}

		public String getGoodsName() {
			return goodsName;
		}

		public void setGoodsName(String goodsName) {
			this.goodsName = goodsName;
		}

		public String getInvoiceType() {
			return invoiceType;
		}

		public void setInvoiceType(String invoiceType) {
			this.invoiceType = invoiceType;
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

		public String getInvoiceUser() {
			return invoiceUser;
		}

		public void setInvoiceUser(String invoiceUser) {
			this.invoiceUser = invoiceUser;
		}

		public String getStatus() {
			return status;
		}

		public void setStatus(String status) {
			this.status = status;
		}

		public String getInvoiceKind() {
			return invoiceKind;
		}

		public void setInvoiceKind(String invoiceKind) {
			this.invoiceKind = invoiceKind;
		}
	}
}
