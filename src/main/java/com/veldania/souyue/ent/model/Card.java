/*
 * Pairs Gson-filled card fields with two presentation helpers: a fixed rotation of CardColor
 * values and an industry icon lookup through IconMaps. CardColorList comes from Arrays.asList, so
 * it is fixed-size: add or remove throws. CardColor holds Android resource ids rather than colour
 * values, and EntNavigator.showMemberCard sends its four ids as Intent extras.
 */
package com.veldania.souyue.ent.model;

import com.wangluoyingxiao.R;

import java.util.Arrays;
import java.util.List;

import util.IconMaps;

/**
 * A member card of a merchant, read by Gson from the card.add and card.list replies.
 */
public class Card {
	/** The card colours, one per row in turn. */
	public static final List<CardColor> CardColorList = Arrays.asList(CardColor.RED, CardColor.ORANGE, CardColor.GREEN,
			CardColor.CYAN, CardColor.BLUE, CardColor.PURPLE);

	/**
	 * Gson binds these by field name, so renaming a field stops it being filled; a key missing
	 * from the reply leaves 0 or null.
	 */
	private long mall_id;
	private String card_sn;
	private String srp_word;
	private String company_logo;
	private int cate_id;

	public long getMall_id() {
		return mall_id;
	}

	public String getCard_sn() {
		return card_sn;
	}

	public String getSrp_word() {
		return srp_word;
	}

	public String getCompany_logo() {
		return company_logo;
	}

	public int getCate_id() {
		return cate_id;
	}

	/** The industry icon of a category id (1 to 30). */
	public static EnumIcons getIndustry(int cateId) {
		return IconMaps.getEnumIcon(cateId);
	}

	/** The four parts of a card's colouring: top band, centre, bottom and the circle. */
	public enum CardColor {
		RED(R.color.ent_card_red_top, R.color.ent_card_red_center, R.color.ent_card_red_bottom, R.drawable.ent_card_circle_red),
		ORANGE(R.color.ent_card_orange_top, R.color.ent_card_orange_center, R.color.ent_card_orange_bottom, R.drawable.ent_card_circle_orange),
		GREEN(R.color.ent_card_green_top, R.color.ent_card_green_center, R.color.ent_card_green_bottom, R.drawable.ent_card_circle_green),
		CYAN(R.color.ent_card_cyan_top, R.color.ent_card_cyan_center, R.color.ent_card_cyan_bottom, R.drawable.ent_card_circle_cyan),
		BLUE(R.color.ent_card_blue_top, R.color.ent_card_blue_center, R.color.ent_card_blue_bottom, R.drawable.ent_card_circle_blue),
		PURPLE(R.color.ent_card_purple_top, R.color.ent_card_purple_center, R.color.ent_card_purple_bottom, R.drawable.ent_card_circle_purple);

		/**
		 * The fallback colouring, also the first entry of CardColorList.
		 */
		public static final CardColor DEFAULT = RED;

		/**
		 * Top, centre and bottom are R.color ids and circle an R.drawable id; resolve them through
		 * Resources before use.
		 */
		private final int top;
		private final int center;
		private final int bottom;
		private final int circle;

		CardColor(int top, int center, int bottom, int circle) {
			this.top = top;
			this.center = center;
			this.bottom = bottom;
			this.circle = circle;
		}

		public int getTop() {
			return top;
		}

		public int getCenter() {
			return center;
		}

		public int getBottom() {
			return bottom;
		}

		public int getCircle() {
			return circle;
		}
	}
}
