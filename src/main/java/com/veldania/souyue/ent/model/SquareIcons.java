/*
 * Twelve categories, each with three drawable resource ids; the list and category icons differ per
 * constant, while the disabled icon is ent_square_cate_disable for all of them.
 */
package com.veldania.souyue.ent.model;

import com.wangluoyingxiao.R;

/**
 * The icons of a shop category: on the shop list, in the category list, and disabled in it.
 */
public enum SquareIcons {
	/**
	 * Constant order fixes ordinal(): ICON_INDUSTRY_HOT is 0 and ICON_INDUSTRY_HOUSEDECORATE is
	 * 11, so inserting a constant shifts those after it.
	 */
	ICON_INDUSTRY_HOT(R.drawable.ent_square_hot, R.drawable.ent_square_cate_hot, R.drawable.ent_square_cate_disable),
	ICON_INDUSTRY_CART(R.drawable.ent_square_cart, R.drawable.ent_square_cate_cart, R.drawable.ent_square_cate_disable),
	ICON_INDUSTRY_FOOD(R.drawable.ent_square_food, R.drawable.ent_square_cate_food, R.drawable.ent_square_cate_disable),
	ICON_INDUSTRY_SHOPPING(R.drawable.ent_square_shopping, R.drawable.ent_square_cate_shopping, R.drawable.ent_square_cate_disable),
	ICON_INDUSTRY_SPORTS(R.drawable.ent_square_sports, R.drawable.ent_square_cate_sports, R.drawable.ent_square_cate_disable),
	ICON_INDUSTRY_WEDDING(R.drawable.ent_square_wedding, R.drawable.ent_square_cate_wedding, R.drawable.ent_square_cate_disable),
	ICON_INDUSTRY_HOTEL(R.drawable.ent_square_hotel, R.drawable.ent_square_cate_hotel, R.drawable.ent_square_cate_disable),
	ICON_INDUSTRY_BEAUTY(R.drawable.ent_square_beauty, R.drawable.ent_square_cate_beauty, R.drawable.ent_square_cate_disable),
	ICON_INDUSTRY_BABY(R.drawable.ent_square_baby, R.drawable.ent_square_cate_baby, R.drawable.ent_square_cate_disable),
	ICON_INDUSTRY_LIFE(R.drawable.ent_square_life, R.drawable.ent_square_cate_life, R.drawable.ent_square_cate_disable),
	ICON_INDUSTRY_RELAXATION(R.drawable.ent_square_relaxation, R.drawable.ent_square_cate_relaxation, R.drawable.ent_square_cate_disable),
	ICON_INDUSTRY_HOUSEDECORATE(R.drawable.ent_square_housedecorate, R.drawable.ent_square_cate_housedecorate, R.drawable.ent_square_cate_disable);

	/**
	 * All three hold R.drawable ids to pass to setImageResource or resolve through Resources; the
	 * getters return them unchanged.
	 */
	private final int squareHomeId;
	private final int squareCateId;
	private final int disableCateId;

	SquareIcons(int squareHomeId, int squareCateId, int disableCateId) {
		this.squareHomeId = squareHomeId;
		this.squareCateId = squareCateId;
		this.disableCateId = disableCateId;
	}

	public int getSquareHomeId() {
		return squareHomeId;
	}

	public int getSquareCateId() {
		return squareCateId;
	}

	/**
	 * Every constant returns the same id, so this value cannot tell categories apart.
	 */
	public int getDisableCateId() {
		return disableCateId;
	}
}
