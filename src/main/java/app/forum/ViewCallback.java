/*
 * A single-method listener through which a view click is handed to a receiver.
 */
package app.forum;

import android.view.View;

public interface ViewCallback {
	
	void onViewClick( View view );
	
	
}
