package auth;

import android.content.Intent;

/**
 * Stand-in for the Weibo SDK's single-sign-on relay, which cannot be had here: the screen that
 * started a Weibo share hands it the results it receives.
 */
public interface ActivityResultHandler {
	void onActivityResult(int requestCode, int resultCode, Intent data);
}
