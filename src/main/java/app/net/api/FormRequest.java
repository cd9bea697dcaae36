/*
 * Sends a parameter map to the URL as a UTF-8 url-encoded form body with a fixed User-Agent
 * header, and turns the reply text into T through a pluggable ResponseParser. Callers fill the map
 * with addParam, addAppParams and addDeviceParams, then must call setParser, and setRequest for
 * the ApiRequest the parser receives, before Volley parses the reply. Volley calls
 * parseNetworkResponse, and deliverResponse then passes the parsed value to the listener. The
 * cache key follows the URL unless setOverrideUrl supplied another.
 */
package app.net.api;

import com.android.volley.AuthFailureError;
import com.android.volley.NetworkResponse;
import com.android.volley.ParseError;
import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.HttpHeaderParser;
import com.wangluoyingxiao.R;

import java.io.IOException;
import java.io.InputStream;
import java.io.UnsupportedEncodingException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import com.veldania.souyue.net.NetConfig;
import config.AppConfig;
import org.apache.http.NameValuePair;
import org.apache.http.client.entity.UrlEncodedFormEntity;
import org.apache.http.message.BasicNameValuePair;

public final class FormRequest<T> extends Request<T> {
    private final Response.Listener<T> listener;
    /**
     * True when the constructor got a null map; getBody then returns null, so no body is sent even
     * if parameters are added later.
     */
    private boolean bodyNull;
    private Map<String, String> params;
    private String url;
    private ResponseParser<T> parser;
    private String overrideUrl;
    private ApiRequest request;
    private NetworkResponse response;

    public FormRequest(int method, String url, Map<String, String> params,
                       Response.Listener<T> listener, Response.ErrorListener errorListener) {
        super(method, url, errorListener);
        this.url = url;
        this.listener = listener;
        if (params == null) {
            bodyNull = true;
            this.params = new HashMap<>();
        } else {
            bodyNull = false;
            // The caller's map is stored as is, so later additions also change that map.
            this.params = params;
        }
    }

    /**
     * The first value for a key wins; a second addParam with the same key is ignored.
     */
    public final void addParam(String key, String value) {
        if (!params.containsKey(key)) {
            params.put(key, value);
        }
    }

    /**
     * 添加客户信息
     *
     * @param isSearch net/搜索的时候带 appName参数，其它功能都不带
     */
    public final void addAppParams(String sy_t, boolean isSearch) {
        // appName is only filled when absent, while pfAppName and sy_t are always overwritten; if
        // isSearch is false appName is then removed, including one the caller set, leaving only
        // pfAppName and sy_t from this call.
        if (!params.containsKey("appName")) {
            // 添加参数
            params.put("appName", sy_t);
        }
        params.put("pfAppName", sy_t);
        params.put("sy_t", sy_t);
        if (!isSearch) {
            params.remove("appName");
        }
    }

    /**
     * 添加版本信息
     */
    public final void addDeviceParams() {
        // Both values overwrite any earlier vc or pfvc entry.
        params.put("vc", AppConfig.getString(R.string.sy_vc));
        params.put("pfvc", NetConfig.getPfvc());
    }

    public final Map<String, String> getParamMap() {
        return params;
    }

    @Override
    public final String getUrl() {
        return url;
    }

    public final void setUrl(String url) {
        this.url = url;
    }

    public final void clearParams() {
        params.clear();
    }

    private byte[] encodeBody() throws IOException {

        List<NameValuePair> formparams = new ArrayList<>();
        for (Map.Entry<String, String> entry : params.entrySet()) {
            Object object = entry.getValue();
            // Entries with null values are left out of the form.
            if (null != object) {
                formparams.add(new BasicNameValuePair(entry.getKey(),
                        object.toString()));
            }
        }

        UrlEncodedFormEntity entity = null;
        try {
            entity = new UrlEncodedFormEntity(formparams, "UTF-8");
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }

        InputStream in = entity.getContent();

        byte[] text = new byte[in.available()];
        in.read(text);
        return text;
    }

    public final void setOverrideUrl(String url) {
        overrideUrl = url;
    }

    @Override
    public final String getCacheKey() {
        return overrideUrl == null ? url : overrideUrl;
    }

    @Override
    protected final Response<T> parseNetworkResponse(NetworkResponse response) {
        Response<T> result;

        try {
            this.response = response;
            // The charset comes from the Content-Type header, falling back to utf-8.
            String jsonString =
                    new String(response.data, HttpHeaderParser.parseCharset(response.headers, "utf-8"));
            // Without setParser this throws a NullPointerException, which the generic catch turns
            // into a ParseError.
            T parsedGSON = parser.parse(request, jsonString);
            result = Response.success(parsedGSON,
                    HttpHeaderParser.parseCacheHeaders(response));
        } catch (VolleyError volleyError) {
            result = Response.error(volleyError);
        } catch (Exception exception) {
            result = Response.error(new ParseError(exception));
        } catch (OutOfMemoryError error) {
            result = Response.error(new ParseError(error));
        }

        return result;
    }

    public final void setParser(ResponseParser<T> parser) {
        this.parser = parser;
    }

    public final void setRequest(ApiRequest request) {
        this.request = request;
    }

    @Override
    protected final void deliverResponse(T response) {
        listener.onResponse(response);
    }

    @Override
    public final Map<String, String> getHeaders() throws AuthFailureError {
        Map<String, String> headers = new HashMap<String, String>();

        headers.put("User-Agent", "Android");
        return headers;
    }

    @Override
    public final String getBodyContentType() {
        return "application/x-www-form-urlencoded";
    }

    @Override
    public final byte[] getBody() {
        byte[] bytes = null;
        try {
            if (!bodyNull)
                bytes = encodeBody();
        } catch (IOException e) {
            // An IOException while reading the encoded form is printed and null is returned, so
            // the request goes out without a body.
            e.printStackTrace();
        }
        return bytes;
    }

    /**
     * Turns the decoded reply text into T; it also receives the ApiRequest given to setRequest,
     * which is null if none was set.
     */
    public interface ResponseParser<T> {
        T parse(ApiRequest request, String json) throws Exception;
    }
}
