/*
 * Holds the ent backend endpoints and sends requests to them through one shared ApiClient. A
 * static block picks every host once, at class load, from UrlConfig.SOUYUE_SERVICE, and the page
 * URLs are built from those hosts. callRestApi sends to restUrl with the method name under m and
 * the parameter map, as Base64-encoded JSON, under p. getRequest sends a bare URL. Both check
 * connectivity first, and when offline they show a toast and call onFailure instead of sending.
 */
package ent.api;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.util.Base64;
import android.util.Log;
import android.widget.Toast;

import com.wangluoyingxiao.R;
import com.veldania.souyue.MainApplication;
import com.veldania.souyue.net.UrlConfig;

import http.ApiClient;
import http.RequestParams;
import http.ResponseHandler;

import java.io.UnsupportedEncodingException;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public final class EntNetwork {
    public static final String             entInfoUrl;
    public static final String             newsUrl;
    public static final String             bulletinUrl;
    public static final String             goodsUrl;
    public final static String              imageHost;
    public static final String             profilesUrl;
    public static String                   companyIndexUrl;
    public final static String             openHost;
    public static final String             homepageUrl;
    public static final String             mendianUrl;
    public static final String             couponUrl;
    public static final String             topicUrl;
    public static final String             orderMealUrl;
    private static final String            serviceHost;
    public static final String            restUrl;
    /**
     * One client instance serves every request made through this class.
     */
    private static ApiClient              httpClient = new ApiClient();

    static {
        // The same expression also assigns serviceHost, which the page URLs below are built from,
        // so those lines must come after this one. LOCAL selects UrlConfig.HOST, and the other
        // values select fixed hosts, with 2 and the fallback giving the same result.
        restUrl = (serviceHost = UrlConfig.SOUYUE_SERVICE == UrlConfig.LOCAL ? UrlConfig.HOST : UrlConfig.SOUYUE_SERVICE == 0 ? "http://203.0.113.10:8280"
                : UrlConfig.SOUYUE_SERVICE == 1 ? "http://203.0.113.11:8280" : UrlConfig.SOUYUE_SERVICE == 2 ? "http://service.example"
                        : "http://service.example") + "/ent/rest";
        imageHost = UrlConfig.SOUYUE_SERVICE == UrlConfig.LOCAL ? UrlConfig.HOST : UrlConfig.SOUYUE_SERVICE == 0 ? "http://203.0.113.10" : UrlConfig.SOUYUE_SERVICE == 1 ? "http://203.0.113.11" : UrlConfig.SOUYUE_SERVICE == 2 ? "http://img.example"
                : "http://img.example";
        companyIndexUrl = UrlConfig.SOUYUE_SERVICE == UrlConfig.LOCAL ? UrlConfig.HOST + "/company/index.aspx" : UrlConfig.SOUYUE_SERVICE == 0 ? "http://203.0.113.12:8122/index.aspx" : UrlConfig.SOUYUE_SERVICE == 1 ? "http://m.company.example/company/index.aspx"
                : UrlConfig.SOUYUE_SERVICE == 2 ? "http://n.company.example/company/index.aspx" : "http://n.company.example/company/index.aspx";
        openHost = UrlConfig.SOUYUE_SERVICE == UrlConfig.LOCAL ? UrlConfig.HOST : UrlConfig.SOUYUE_SERVICE == 0 ? "http://203.0.113.13" : UrlConfig.SOUYUE_SERVICE == 1 ? "http://open.example" : UrlConfig.SOUYUE_SERVICE == 2 ? "http://open.example"
                : "http://open.example";
        // profilesUrl always uses UrlConfig.HOST, whatever service value is chosen.
        profilesUrl = UrlConfig.HOST + "/user/profiles.groovy";
        
        entInfoUrl = serviceHost + "/ent/desc/entinfo";
        goodsUrl = serviceHost + "/ent/desc/goods";
        newsUrl = serviceHost + "/ent/desc/news";
        homepageUrl = serviceHost + "/ent/homepage/index";
        mendianUrl = serviceHost + "/ent/desc/mendian";
        bulletinUrl = serviceHost + "/ent/desc/bulletin";
        topicUrl = serviceHost + "/ent/desc/topic";
        couponUrl = serviceHost + "/ent/desc/coupon";

        // Holds two %s slots for String.format, filled with the shop name and the shop id in that
        // order.
        orderMealUrl = openHost + "/ordermeal.html?sname=%s&sid=%s";
    }
    
    /**
     * The params argument is ignored, and only the URL reaches the client.
     */
    public static void getRequest(String url, RequestParams params, ResponseHandler resultHandler) {
        if (!isNetworkAvailable(MainApplication.getInstance())) {
            Toast.makeText(MainApplication.getInstance(), MainApplication.getInstance().getString(R.string.nonetworkerror), Toast.LENGTH_SHORT).show();
            // The failure gets an empty Throwable and a fixed message, so handlers receive being
            // offline like any other failure.
            resultHandler.onFailure(new Throwable(), "create network failure");
        } else {
            // 参数不随请求发送，直接请求url
            httpClient.request(url, null, resultHandler);
        }
    }

    /**
     * resultHandler must be non-null, because it is called on the offline path as well.
     */
    public static void callRestApi(String method, Map<String, Object> params, ResponseHandler resultHandler) {
        if (!isNetworkAvailable(MainApplication.getInstance())) {
            Toast.makeText(MainApplication.getInstance(), MainApplication.getInstance().getString(R.string.nonetworkerror), Toast.LENGTH_SHORT).show();
            resultHandler.onFailure(new Throwable(),"create network failure" );
        } else {
            RequestParams requestParams = new RequestParams();
            // "m" carries the method name and "p" carries the encoded parameters.
            requestParams.put("m", method);
            requestParams.put("p", encodeParams(params));
            httpClient.request(restUrl, requestParams, resultHandler);
        }
    }

    /**
     * Any exception during the lookup is logged and reported as offline, because isAvailable is
     * still false at that point.
     */
    public static boolean isNetworkAvailable(Context context) {
        boolean isAvailable = false;
        try {
            ConnectivityManager connectivityManager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
            NetworkInfo networkInfo = connectivityManager.getActiveNetworkInfo();
            // All three checks must pass. A null NetworkInfo means there is no active network at
            // all.
            if (networkInfo == null || !networkInfo.isAvailable() || !networkInfo.isConnected()) {
                isAvailable = false;
            } else {
                isAvailable = true;
            }
        } catch (Exception e) {
            Log.v("Connectivity", e.getMessage());
        }
        return isAvailable;
    }

    // 参数转成JSON后做Base64编码
    private static String encodeParams(Map<String, Object> params) {
        // With null params, or when encoding fails, the literal "{}" is returned without Base64
        // encoding.
        String jsonParams = "{}";
        if (params != null) {
            JSONObject jsonObject = new JSONObject();
            try {
                for (String key : params.keySet()) {
                    jsonObject.put(key, params.get(key));
                }
                Log.i("ent_net_params", jsonObject.toString());
                // Base64.DEFAULT inserts line breaks into longer output, and those breaks are sent
                // as part of p.
                jsonParams = Base64.encodeToString(jsonObject.toString().getBytes("UTF-8"), Base64.DEFAULT);
            } catch (UnsupportedEncodingException e) {
                e.printStackTrace();
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
        return jsonParams;
    }

    /**
     * Returns "" for null or empty text. If the charset is unsupported, the text is returned
     * unencoded. For example, "a b" with UTF-8 becomes "a+b".
     */
    public static String urlEncode(String text, String charsetName) {
        if (text == null || text.length() == 0) {
            return "";
        }
        String result = text;
        try {
            result = java.net.URLEncoder.encode(text, charsetName);
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }
        return result;
    }

    public static String toImageUrl(String path) {
        if (path != null && !path.startsWith("http://") && !path.startsWith("https://")) {
            path = imageHost + path;
        }
        return path;
    }

}
