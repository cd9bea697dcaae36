/*
 * Keeps a plaza row's title view in a single public field.
 */
package adapters;

import android.widget.TextView;

/** The views of a plaza row: its title. */
class BasePlazaHolder {
	public TextView descriptionText;
}
