/*
 * Receives either one parsed model or a list of them, or a failure with its content.
 */
package http;

import java.util.List;

/**
 * Receives a reply parsed into one model or a list of them.
 */
public interface ResultListener<T> {
	void onSuccess(T model);

	void onSuccess(List<T> models);

	void onFailure(Throwable error, String content);
}
