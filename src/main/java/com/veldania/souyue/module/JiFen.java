/*
 * Tells its kind by comparing type with two literals; any other type makes both checks false.
 */
package com.veldania.souyue.module;

/**
 * One balance of the user: coins ("zsb") or points ("jf").
 */
public class JiFen {
	private String type;
	/**
	 * 0 when the JSON omits num.
	 */
	private long num;

	public boolean isZSB() {
		return "zsb".equals(type);
	}

	public boolean isJF() {
		return "jf".equals(type);
	}

	public long getNum() {
		return num;
	}
}
