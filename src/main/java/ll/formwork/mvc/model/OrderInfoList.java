/*
 * A single row type shared by orders, messages and rating tags. Each reply fills only the fields
 * of its own kind and leaves the rest null, so code reading a row must know which list it came
 * from. Every value is a string, including price and flags.
 */
package ll.formwork.mvc.model;

import java.io.Serializable;

/**
 * A row: an order, a message or a rating tag.
 */
public class OrderInfoList implements Serializable {
	/**
	 * The only field that every kind of row can use to identify itself.
	 */
	private String id;
	private String orderNum;
	/**
	 * createTime and createDate are separate fields filled by different replies; neither is parsed
	 * into a date here.
	 */
	private String createTime;
	private String moveFromDetail;
	private String moveToDetail;
	/**
	 * The amount as text; totals or comparisons need parsing first, and plain text comparison
	 * orders "10" before "9".
	 */
	private String price;
	/**
	 * The server's order state as text; matching on it must use the exact strings the server
	 * sends.
	 */
	private String orderState;
	/**
	 * commentFlag and invoiceId are copied as sent. A null here means the reply lacked the field,
	 * which is not the same as an empty value.
	 */
	private String commentFlag;
	private String invoiceId;
	private String status;
	private String createDate;
	private String content;
	private String typebg;
	/**
	 * Filled for rating tags, which reuse this type.
	 */
	private String name;

	public String getId() {
		return id;
	}

	public void setId(String id) {
		this.id = id;
	}

	public String getOrderNum() {
		return orderNum;
	}

	public void setOrderNum(String orderNum) {
		this.orderNum = orderNum;
	}

	public String getCreateTime() {
		return createTime;
	}

	public void setCreateTime(String createTime) {
		this.createTime = createTime;
	}

	public String getMoveFromDetail() {
		return moveFromDetail;
	}

	public void setMoveFromDetail(String moveFromDetail) {
		this.moveFromDetail = moveFromDetail;
	}

	public String getMoveToDetail() {
		return moveToDetail;
	}

	public void setMoveToDetail(String moveToDetail) {
		this.moveToDetail = moveToDetail;
	}

	public String getPrice() {
		return price;
	}

	public void setPrice(String price) {
		this.price = price;
	}

	public String getOrderState() {
		return orderState;
	}

	public void setOrderState(String orderState) {
		this.orderState = orderState;
	}

	public String getCommentFlag() {
		return commentFlag;
	}

	public void setCommentFlag(String commentFlag) {
		this.commentFlag = commentFlag;
	}

	public String getInvoiceId() {
		return invoiceId;
	}

	public void setInvoiceId(String invoiceId) {
		this.invoiceId = invoiceId;
	}

	public String getStatus() {
		return status;
	}

	public void setStatus(String status) {
		this.status = status;
	}

	public String getCreateDate() {
		return createDate;
	}

	public void setCreateDate(String createDate) {
		this.createDate = createDate;
	}

	public String getContent() {
		return content;
	}

	public void setContent(String content) {
		this.content = content;
	}

	public String getTypebg() {
		return typebg;
	}

	public void setTypebg(String typebg) {
		this.typebg = typebg;
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}
}
