/*
 * One type serves two replies. A surcharge group fills name and childs, while a car model fills
 * carModelId and its price fields; the unused ones stay null. Every amount is kept as the server's
 * text.
 */
package ll.formwork.mvc.model;

import java.io.Serializable;
import java.util.List;

/**
 * A surcharge group with its items, or a car model with its prices.
 */
public class FJFreeBean implements Serializable {
	private String name;
	/**
	 * Null for a car model, and for any group whose reply has no items.
	 */
	private List<childs> childs;
	private String carModelId;
	/**
	 * Per-kilometre fee as text, with no unit or format enforced here.
	 */
	private String kiloFee;
	private String discountPrice;
	private String floorFee;
	/**
	 * The model's base price as text; discountPrice and floorFee sit beside it and are never
	 * combined with it in this class.
	 */
	private String carModelPrice;

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public List<childs> getChilds() {
		return childs;
	}

	public void setChilds(List<childs> childs) {
		this.childs = childs;
	}

	public String getCarModelId() {
		return carModelId;
	}

	public void setCarModelId(String carModelId) {
		this.carModelId = carModelId;
	}

	public String getKiloFee() {
		return kiloFee;
	}

	public void setKiloFee(String kiloFee) {
		this.kiloFee = kiloFee;
	}

	public String getDiscountPrice() {
		return discountPrice;
	}

	public void setDiscountPrice(String discountPrice) {
		this.discountPrice = discountPrice;
	}

	public String getFloorFee() {
		return floorFee;
	}

	public void setFloorFee(String floorFee) {
		this.floorFee = floorFee;
	}

	public String getCarModelPrice() {
		return carModelPrice;
	}

	public void setCarModelPrice(String carModelPrice) {
		this.carModelPrice = carModelPrice;
	}

	/**
	 * One surcharge item.
	 */
	public class childs implements Serializable {
		private String id;
		private String name;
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

		public String getPrice() {
			return price;
		}

		public void setPrice(String price) {
			this.price = price;
		}
	}
}
