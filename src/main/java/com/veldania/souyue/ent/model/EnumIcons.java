/*
 * Maps thirty constants one-to-one onto drawable resources, with getIcon returning the id;
 * Card.getIndustry returns one of them through IconMaps.
 */
package com.veldania.souyue.ent.model;

import com.wangluoyingxiao.R;

/**
 * The industry icons of the member cards, by category id (util.IconMaps).
 */
public enum EnumIcons {
	/**
	 * ICON_n holds ent_industry_n, so ordinal() is n - 1 (ICON_12 has ordinal 11); reordering the
	 * constants changes every ordinal.
	 */
	ICON_1(R.drawable.ent_industry_1),
	ICON_2(R.drawable.ent_industry_2),
	ICON_3(R.drawable.ent_industry_3),
	ICON_4(R.drawable.ent_industry_4),
	ICON_5(R.drawable.ent_industry_5),
	ICON_6(R.drawable.ent_industry_6),
	ICON_7(R.drawable.ent_industry_7),
	ICON_8(R.drawable.ent_industry_8),
	ICON_9(R.drawable.ent_industry_9),
	ICON_10(R.drawable.ent_industry_10),
	ICON_11(R.drawable.ent_industry_11),
	ICON_12(R.drawable.ent_industry_12),
	ICON_13(R.drawable.ent_industry_13),
	ICON_14(R.drawable.ent_industry_14),
	ICON_15(R.drawable.ent_industry_15),
	ICON_16(R.drawable.ent_industry_16),
	ICON_17(R.drawable.ent_industry_17),
	ICON_18(R.drawable.ent_industry_18),
	ICON_19(R.drawable.ent_industry_19),
	ICON_20(R.drawable.ent_industry_20),
	ICON_21(R.drawable.ent_industry_21),
	ICON_22(R.drawable.ent_industry_22),
	ICON_23(R.drawable.ent_industry_23),
	ICON_24(R.drawable.ent_industry_24),
	ICON_25(R.drawable.ent_industry_25),
	ICON_26(R.drawable.ent_industry_26),
	ICON_27(R.drawable.ent_industry_27),
	ICON_28(R.drawable.ent_industry_28),
	ICON_29(R.drawable.ent_industry_29),
	ICON_30(R.drawable.ent_industry_30);

	/**
	 * An R.drawable id, not a Drawable; resolve it through Resources or pass it to
	 * setImageResource.
	 */
	private final int icon;

	EnumIcons(int icon) {
		this.icon = icon;
	}

	public int getIcon() {
		return icon;
	}
}
