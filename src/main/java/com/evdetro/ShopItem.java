/*
 * Plain holder for a store item's id, consumable flag and owned count; the flag has a setter but
 * no getter, and the count starts at 0.
 */
package com.evdetro;

/**
 * One line of skuitems.txt: the store id, whether it can be consumed, and how often it is owned.
 */
public class ShopItem {
	private String id;
	private boolean consumable = false;
	private int purchased = 0;

	public String getId() {
		return id;
	}

	public void setId(String id) {
		this.id = id;
	}

	public void setConsumable(boolean consumable) {
		this.consumable = consumable;
	}

	public int getPurchased() {
		return purchased;
	}

	public void setPurchased(int purchased) {
		this.purchased = purchased;
	}
}
