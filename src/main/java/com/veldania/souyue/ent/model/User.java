/*
 * Gson target with getters only; unlike the snake_case models here, its fields are camelCase.
 */
package com.veldania.souyue.ent.model;

/**
 * A commenter's profile, read by Gson from the profiles reply.
 */
public class User {
	private long id;
	private String userName;
	private String imageUrl;

	public long getId() {
		return id;
	}

	public String getUserName() {
		return userName;
	}

	public String getImageUrl() {
		return imageUrl;
	}
}
