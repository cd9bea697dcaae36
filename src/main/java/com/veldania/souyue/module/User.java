/*
 * Serializable account record with Scala-style readers and x_$eq writers;
 * CirclePresenter.requestToken parses a guest account into one with Gson and passes it to
 * tokenSuccess.
 */
package com.veldania.souyue.module;

import java.io.Serializable;

/**
 * The signed-in account. userType "1" is a registered user and "0" a guest.
 */
public class User implements Serializable {
	private long userId;
	private String userName;
	private String name;
	/**
	 * The value the CirclePresenter calls post under the key "token".
	 */
	private String token;
	/**
	 * Kept as text, so "1" and "0" are compared as strings.
	 */
	private String userType;
	private String signature;
	private String image;
	/**
	 * 0 when absent, which reads as male.
	 */
	private int sex;

	public long userId() {
		return userId;
	}

	public void userId_$eq(long userId) {
		this.userId = userId;
	}

	public String userName() {
		return userName;
	}

	public void userName_$eq(String userName) {
		this.userName = userName;
	}

	public String name() {
		return name;
	}

	public void name_$eq(String name) {
		this.name = name;
	}

	public String token() {
		return token;
	}

	public void token_$eq(String token) {
		this.token = token;
	}

	public String userType() {
		return userType;
	}

	public void userType_$eq(String userType) {
		this.userType = userType;
	}

	public String signature() {
		return signature;
	}

	public void signature_$eq(String signature) {
		this.signature = signature;
	}

	/** The avatar's address. */
	public String image() {
		return image;
	}

	public void image_$eq(String image) {
		this.image = image;
	}

	/** 1 female, 0 male. */
	public int getSex() {
		return sex;
	}

	public void sex_$eq(int sex) {
		this.sex = sex;
	}

	/** A user on a free trial, who is told what sharing to web friends means first. */
	private boolean freeTrial;

	/**
	 * Has no setter here; the value comes only from the parsed account.
	 */
	public boolean freeTrial() {
		return freeTrial;
	}
}
