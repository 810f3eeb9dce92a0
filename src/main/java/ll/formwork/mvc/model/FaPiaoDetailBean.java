/*
 * An order's invoice reply. orderNum and price describe the order, and the nested orderInvoice
 * carries the invoice. Because orderInvoice extends FaPiaoInfoBean, it holds the saved-title
 * fields (id, invoiceTitle, taxCode, email, invoiceAddr, phoneNum) as well as its own state
 * fields.
 */
package ll.formwork.mvc.model;

import java.io.Serializable;

/**
 * An order's invoice as the invoice page shows it.
 */
public class FaPiaoDetailBean implements Serializable {
	private String orderNum;
	private String price;
	/**
	 * The field shares its name with the inner type; Java tells them apart by context, so both are
	 * used as written.
	 */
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
	 * The invoice itself: its title fields as a saved title has them, and its state.
	 */
	public class orderInvoice extends FaPiaoInfoBean {
		private String invoiceUrl;
		/**
		 * applyStatus, status, invoiceType and invoiceKind are kept exactly as the server's text.
		 * This class gives them no meaning, so any comparison must match that text.
		 */
		private String applyStatus;
		private String goodsName;
		private String invoiceType;
		private String invoiceUser;
		private String status;
		private String invoiceKind;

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
