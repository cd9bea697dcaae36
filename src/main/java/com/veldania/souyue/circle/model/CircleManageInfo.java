/*
 * Lombok generates accessors from the snake_case fields, giving names like getMember_count and
 * setIs_private. isIs_admin is written out by hand, so Lombok does not generate that getter.
 */
package com.veldania.souyue.circle.model;

import lombok.Getter;
import lombok.Setter;

/**
 * One member's settings of one interest circle: the circle's name, logo and member count, whether
 * the member is its admin, and the member's circle-only profile (is_private 1) with its background.
 */
@Getter
@Setter
public class CircleManageInfo {
	private int member_count;
	private int is_private;
	private String interest_name;
	private String interest_logo;
	private String image;
	private String nickname;
	private String signature;
	private boolean is_admin;
	private long member_id;
	private String bg_image;

	public boolean isIs_admin() {
		return is_admin;
	}
}
