/*
 * One named line of an order's price changes, with the amount kept as text.
 */
package ll.formwork.mvc.model;

import java.io.Serializable;

/**
 * One line of an order's price changes.
 */
public class PriceChangeBean implements Serializable {
	private String name;
	private String price;

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public String getPrice() {
		return price;
	}

	public void setPrice(String price) {
		this.price = price;
	}
}
