/*
 * A Gson target that also travels as a Serializable Intent extra through
 * EntNavigator.showSearchShop, so every field type must serialize: Bulletin and Coordinate
 * implement Serializable, and Gson builds ncid1 as an ArrayList.
 */
package com.veldania.souyue.ent.model;

import java.io.Serializable;
import java.util.List;

/**
 * A shop of the shop search, read by Gson. t == 1 marks a contracted merchant.
 */
public class SearchShop implements Serializable {
	private long sid;
	private int t;
	private String name;
	private String logo;
	private int subscribeCount;
	private int goodCmt;
	private int badCmt;
	/**
	 * Boxed, unlike the other numbers, so a missing score stays null, and unboxing it into a
	 * double then throws.
	 */
	private Double score;
	private int couponEnabled;
	private double dis;
	private List<Long> ncid1;
	private int capi;
	/**
	 * tast through serv are plain doubles and read 0 when their keys are absent.
	 */
	private double tast;
	private double effe;
	private double prod;
	private double room;
	private double cond;
	private double serv;
	private String addr;
	private String card;
	private Bulletin bulletin;
	private boolean showSubscribeCount;
	private Coordinate coordinate;

	public long getSid() {
		return sid;
	}

	public int getT() {
		return t;
	}

	public String getName() {
		return name;
	}

	public String getLogo() {
		return logo;
	}

	public int getSubscribeCount() {
		return subscribeCount;
	}

	public int getGoodCmt() {
		return goodCmt;
	}

	public int getBadCmt() {
		return badCmt;
	}

	public Double getScore() {
		return score;
	}

	public int getCouponEnabled() {
		return couponEnabled;
	}

	public double getDis() {
		return dis;
	}

	public List<Long> getNcid1() {
		return ncid1;
	}

	public int getCapi() {
		return capi;
	}

	public double getTast() {
		return tast;
	}

	public double getEffe() {
		return effe;
	}

	public double getProd() {
		return prod;
	}

	public double getRoom() {
		return room;
	}

	public double getCond() {
		return cond;
	}

	public double getServ() {
		return serv;
	}

	public String getAddr() {
		return addr;
	}

	public String getCard() {
		return card;
	}

	public Bulletin getBulletin() {
		return bulletin;
	}

	public boolean isShowSubscribeCount() {
		return showSubscribeCount;
	}

	public Coordinate getCoordinate() {
		return coordinate;
	}

	/**
	 * These are the only setters, so a shop built by hand carries just sid and name, with every
	 * other field left 0, false or null.
	 */
	public void setSid(long sid) {
		this.sid = sid;
	}

	public void setName(String name) {
		this.name = name;
	}
}
