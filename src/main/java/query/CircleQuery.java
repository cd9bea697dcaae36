package query;

import android.content.Context;

/**
 * A screen's helper for circle data, bound to its context.
 */
public class CircleQuery {
	protected final Context context;

	public CircleQuery(Context context) {
		this.context = context;
	}
}
