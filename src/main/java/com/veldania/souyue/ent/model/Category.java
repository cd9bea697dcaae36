/*
 * Gson fills the one private field by name; there is no setter.
 */
package com.veldania.souyue.ent.model;

/**
 * An industry category, read by Gson.
 */
public class Category {
	private String cate_name;

	public String getCate_name() {
		return cate_name;
	}
}
