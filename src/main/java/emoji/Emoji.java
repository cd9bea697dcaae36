/*
 * Immutable pairing of a drawable resource id and its text code, both fixed at construction.
 */
package emoji;

/**
 * One emoji of the picker: its picture and the code it stands for in text (such as "[smile]");
 * an emoji with no code is a blank cell.
 */
public class Emoji {
	private final int resId;
	private final String text;

	public Emoji(int resId, String text) {
		this.resId = resId;
		this.text = text;
	}

	public int getResId() {
		return resId;
	}

	public String getText() {
		return text;
	}
}
