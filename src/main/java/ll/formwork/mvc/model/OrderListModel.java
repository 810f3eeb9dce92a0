/*
 * One reply shape for three lists. It holds a page of rows in content, the rating tags in tags, or
 * an order's saved invoice titles in invoiceInfos together with its orderNum and price. Lists
 * missing from a reply stay null, not empty.
 */
package ll.formwork.mvc.model;

import java.io.Serializable;
import java.util.List;

/**
 * One page of rows, the rating tags, or an order's saved invoice titles.
 */
public class OrderListModel implements Serializable {
	private List<OrderInfoList> content;
	/**
	 * Tags reuse OrderInfoList rows, normally using id and name.
	 */
	private List<OrderInfoList> tags;
	private List<FaPiaoInfoBean> invoiceInfos;
	private String orderNum;
	private String price;

	public List<OrderInfoList> getContent() {
		return content;
	}

	public void setContent(List<OrderInfoList> content) {
		this.content = content;
	}

	public List<OrderInfoList> getTags() {
		return tags;
	}

	public void setTags(List<OrderInfoList> tags) {
		this.tags = tags;
	}

	public List<FaPiaoInfoBean> getInvoiceInfos() {
		return invoiceInfos;
	}

	public void setInvoiceInfos(List<FaPiaoInfoBean> invoiceInfos) {
		this.invoiceInfos = invoiceInfos;
	}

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
}
