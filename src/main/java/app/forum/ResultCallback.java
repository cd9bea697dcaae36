package app.forum;

/**
 * The result's type depends on the operation, so receivers cast result themselves.
 */
public interface ResultCallback {

	void onResult( Object result );
	
}
