/*
 * Plain data holder whose getters and setters Lombok generates from the fields, so the field names
 * fix the accessor names, for example isAdmin and getAtCount.
 */
package com.veldania.souyue.circle.model;

import lombok.Getter;
import lombok.Setter;

/**
 * The menu of an interest circle: who may manage it, its counts, and its id, name, logo and
 * description.
 */
@Getter
@Setter
public class CircleIndexMenuInfo {
	private boolean admin;
	private long atCount;
	private long memberCount;
	private String interestDesc;
	private String interestLogo;
	private String interestName;
	private int interestType;
	private long interestId;
	private boolean gotoHtml;
}
