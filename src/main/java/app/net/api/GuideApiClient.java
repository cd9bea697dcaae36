/*
 * Client for onboarding calls: the guide image, recommended SRP subscriptions and the first-login
 * subscription request. Each method builds a POST ApiRequest, fills it from device, configuration
 * and user singletons, attaches the caller's listener and hands it to the shared client. The two
 * subscription methods reload AppConfigHelper before reading the module_uuid value.
 */
package app.net.api;

import android.content.Context;

import com.android.volley.Request;
import com.tuita.sdk.DeviceInfo;
import com.tuita.sdk.TuitaSdk;
import com.veldania.souyue.MainApplication;
import com.veldania.souyue.net.NetConfig;
import com.veldania.souyue.net.UrlConfig;
import com.veldania.souyue.utils.AppConfigHelper;
import com.veldania.souyue.utils.DeviceUtil;
import com.veldania.souyue.utils.UserManager;

public class GuideApiClient extends BaseApiClient {

    public GuideApiClient(Context context) {
        super(context, GuideApiClient.class.getName());
    }

    /**
     * 获取引导页图片
     */
    public final void requestGuideImage(final int requestId, final String token,
                                        final String installApps, RequestListener callback) {
        ApiRequest request = new ApiRequest();
        // Fixed id 112. Device values come from NetConfig and TuitaSdk, and the size is sent as
        // "479" by "852".
        request.setRequestId(112);
        request.addParam("vc", NetConfig.getVc());
        request.addParam("machineType", "1");
        request.addParam("appName", TuitaSdk.getAppName(MainApplication.getInstance()));
        request.addParam("imei", NetConfig.getImei());
        request.addParam("rwidth", "" + 479);
        request.addParam("rheight", "" + 852);

        // The package name is sent as a literal string rather than read from the context.
        request.addParam("sy_t", "com.veldania.souyue");
        request.setListener(callback);
        request.setUrl(UrlConfig.getGuideImage);
        request.setMethod(Request.Method.POST);
        client.execute(request);
    }


    /**
     * 获取推荐关注SRP
     */
    public final void requestGuideRecommend(int id, final String token,
                                            RequestListener listener) {
        ApiRequest request = new ApiRequest();
        // Unlike the other two methods, this one tags the request with the caller's id.
        request.setRequestId(id);
        // The token is read from UserManager at send time.
        request.addParam("token", UserManager.getInstance().getToken());
        request.addParam("osType", "2");
        request.addParam("channel", NetConfig.getChannel(MainApplication.getInstance()));
        request.addParam("imei", DeviceUtil.getImei(MainApplication.getInstance()));
        request.addParam("mac", DeviceInfo.getMac(MainApplication.getInstance()));
        request.setListener(listener);
        request.setUrl(UrlConfig.getGuideRecommandSRP);
        // load runs before getString so the module_uuid reflects the current stored config. "0" is
        // passed as the fallback value.
        AppConfigHelper.load();
        request.addParam("module_uuid", AppConfigHelper.getString("QIUQIU", "0"));
        request.setMethod(Request.Method.POST);
        client.execute(request);
    }

    /**
     * 首次登录成功后请求订阅数据
     */
    public final void requestFirstLoginSubscribe(int id, String token,
                                                 RequestListener listener) {

        ApiRequest request = new ApiRequest();
        // Fixed id 111. The token sent is the one passed in.
        request.setRequestId(111);
        request.addParam("token", token);
        request.setListener(listener);
        request.setUrl(UrlConfig.getFirstLoginSubscribe);
        AppConfigHelper.load();
        request.addParam("module_uuid", AppConfigHelper.getString("QIUQIU", "0"));
        request.setMethod(Request.Method.POST);
        client.execute(request);
    }
}
