/*
 * Gson target with getters only; field names bind to the reply keys.
 */
package com.veldania.souyue.ent.model;

/**
 * A branch of a merchant, read by Gson. A negative distance is unknown.
 */
public class MenDian {
	/**
	 * The id EntNavigator.showMenDian takes to build a branch page URL.
	 */
	private long mendian_id;
	private String name;
	private String phone;
	private double distance;
	private String img;
	/**
	 * lng comes before lat here, the same order in which EntNavigator.showMap takes them.
	 */
	private double lng;
	private double lat;
	private String address;

	public long getMendian_id() {
		return mendian_id;
	}

	public String getName() {
		return name;
	}

	public String getPhone() {
		return phone;
	}

	public double getDistance() {
		return distance;
	}

	public String getImg() {
		return img;
	}

	public double getLng() {
		return lng;
	}

	public double getLat() {
		return lat;
	}

	public String getAddress() {
		return address;
	}
}
