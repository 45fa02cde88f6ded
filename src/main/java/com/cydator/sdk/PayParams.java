/*
 * Carries one purchase from the game to a channel adapter: the game fills the fields through the
 * setters, and the adapter reads them back through the getters. Nothing is checked or derived
 * here, so a field that is never set keeps its Java default: null for the strings and 0 for the
 * numbers.
 */
package com.cydator.sdk;

/**
 * What the game asks to buy. The price is in yuan.
 */
public class PayParams {

	private int buyNum;
	private int coinNum;
	/**
	 * Held as a double in yuan with no rounding, so a price of 6 is stored and returned as 6.0.
	 */
	private double price;
	private double origPrice;
	private String productId;
	private String productName;
	private String productDesc;
	private String roleId;
	private String roleName;
	/**
	 * An int here, while UserExtraData keeps its role level as a String.
	 */
	private int roleLevel;
	/**
	 * A String here, while UserExtraData keeps its server id as an int.
	 */
	private String serverId;
	private String serverName;
	private String vip;
	private String extension;
	private String orderID;

	public void setBuyNum(int buyNum) {
		this.buyNum = buyNum;
	}

	public void setCoinNum(int coinNum) {
		this.coinNum = coinNum;
	}

	public double getPrice() {
		return price;
	}

	public void setPrice(double price) {
		this.price = price;
	}

	public double getOrigPrice() {
		return origPrice;
	}

	public String getProductId() {
		return productId;
	}

	public void setProductId(String productId) {
		this.productId = productId;
	}

	public String getProductName() {
		return productName;
	}

	public void setProductName(String productName) {
		this.productName = productName;
	}

	public void setProductDesc(String productDesc) {
		this.productDesc = productDesc;
	}

	public String getRoleId() {
		return roleId;
	}

	public void setRoleId(String roleId) {
		this.roleId = roleId;
	}

	public String getRoleName() {
		return roleName;
	}

	public void setRoleName(String roleName) {
		this.roleName = roleName;
	}

	public void setRoleLevel(int roleLevel) {
		this.roleLevel = roleLevel;
	}

	public String getServerId() {
		return serverId;
	}

	public void setServerId(String serverId) {
		this.serverId = serverId;
	}

	public String getServerName() {
		return serverName;
	}

	public void setServerName(String serverName) {
		this.serverName = serverName;
	}

	public void setVip(String vip) {
		this.vip = vip;
	}

	public String getExtension() {
		return extension;
	}

	public void setExtension(String extension) {
		this.extension = extension;
	}

	public String getOrderID() {
		return orderID;
	}
}
