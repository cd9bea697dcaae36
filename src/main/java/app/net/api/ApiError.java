/*
 * Wraps a failed call in one of two forms: a Volley transport error, typed TIMEOUT_ERROR when its
 * cause is a TimeoutError and NETWORK_ERROR otherwise, or a server NetResponse, typed
 * BUSINESS_ERROR and carrying its status code.
 */
package app.net.api;

import com.android.volley.VolleyError;
import com.veldania.souyue.net.NetResponse;

import java.net.HttpURLConnection;

public final class ApiError extends VolleyError implements ApiErrorInfo {
    /** 网络错误 */
    public static final int NETWORK_ERROR = 1;
    /** 超时 */
    public static final int TIMEOUT_ERROR = 2;
    /** 业务错误 */
    public static final int BUSINESS_ERROR = 0;

    private NetResponse response;

    private int errorType = NETWORK_ERROR;
    private int statusCode;
    private VolleyError cause;
    private String message;

    public ApiError(VolleyError error) {
        this.cause = error;
        this.message = error.getMessage();
        if (cause instanceof com.android.volley.TimeoutError) {
            errorType = TIMEOUT_ERROR;
        }
    }

    public ApiError(NetResponse response) {
        this.response = response;
        statusCode = response.getStatusCode();
        // The server message is kept only for codes of 700 and above: status 701 copies it, while
        // status 500 leaves the message null.
        if(statusCode >= 700) {
            message = response.getMessage();
        }
        errorType = BUSINESS_ERROR;
    }

    @Override
    public int getErrorType() {
        return errorType;
    }

    public boolean isFailed() {
        // After the VolleyError constructor statusCode stays 0, so isFailed returns true.
        return statusCode != HttpURLConnection.HTTP_OK;
    }

    public int getStatusCode() {
        return statusCode;
    }

    @Override
    public NetResponse getResponse() {
        return response;
    }

    @Override
    public String getErrorMessage() {
        return message;
    }
}
