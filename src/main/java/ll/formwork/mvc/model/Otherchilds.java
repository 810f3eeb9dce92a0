/*
 * A chosen surcharge item: its id, name and price plus number, the chosen count. All four are
 * strings, so any arithmetic on number or price needs parsing first.
 */
package ll.formwork.mvc.model;

import java.io.Serializable;

/**
 * A chosen surcharge item with its count.
 */
public class Otherchilds implements Serializable {
	private String id;
	private String name;
	private String number;
	private String price;

	public String getId() {
		return id;
	}

	public void setId(String id) {
		this.id = id;
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public String getNumber() {
		return number;
	}

	public void setNumber(String number) {
		this.number = number;
	}

	public String getPrice() {
		return price;
	}

	public void setPrice(String price) {
		this.price = price;
	}
}
