package query;

import android.content.Context;

/**
 * A helper for loading images, made for a context; the adapters make one as they start.
 */
public class CircleQuery {
	private final Context context;

	public CircleQuery(Context context) {
		this.context = context;
	}
}
