package app.net.api;

/**
 * Values kept from the replies a client received.
 */
public interface RequestStore {
	int getIntValue(String key);

	void clear();

	void remove(String key);
}
