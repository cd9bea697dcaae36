/*
 * Only a namespace for MineInfo; the outer class holds no state.
 */
package com.veldania.souyue.module;

/** The rows of the "Me" menu. */
public class MineBean {

	/** One row: type 1 an entry (category "userinfo" is the profile entry), any other type a group gap. */
	public static class MineInfo {
		/**
		 * 0 when the JSON omits type, which makes the row a gap.
		 */
		private int type;
		private String category;
		private String title;
		private String subtitle;
		private String image;

		/**
		 * Compare with 1 to tell an entry from a gap.
		 */
		public int getType() {
			return type;
		}

		public String getCategory() {
			return category;
		}

		public String getTitle() {
			return title;
		}

		public String getSubtitle() {
			return subtitle;
		}

		public String getImage() {
			return image;
		}
	}
}
