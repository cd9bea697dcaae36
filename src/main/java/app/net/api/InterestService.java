/*
 * Issues interest and subscription calls to the server. Each public method builds a fresh
 * ApiRequest with a request id, form parameters, the caller's listener and a fixed URL, then hands
 * it to the client inherited from BaseApiClient. All endpoint URLs are joined once, at class load,
 * from the two hosts that UrlConfig returns.
 */
package app.net.api;

import android.content.Context;

import com.veldania.souyue.net.UrlConfig;

public class InterestService extends BaseApiClient
{
    /**
     * Read once when the class is initialised; every URL below is built from these two values at
     * that time.
     */
    public static final String souyueHost = UrlConfig.getSouyueHost();
    public static final String cloudingHost = UrlConfig.getCloudingHost();

    /** 订阅兴趣 */
    private static final String subscribeUrl = souyueHost
            + "interest/interest.subscriber.groovy";

    /** 退订兴趣 */
    private static final String exitInterestUrl = souyueHost
            + "interest/member.exitinterest.groovy";

    /** 兴趣分组列表 */
    private static final String groupListUrl = cloudingHost + "mcp/interest/group.list.groovy";

    /** 兴趣分组下的兴趣列表 */
    private static final String groupInterestUrl = cloudingHost + "mcp/interest/group.interest.groovy";
    
    /** 订阅分类列表 */
    private static final String rssCateListUrl = souyueHost
            + "subscribe/rss.cate.list.groovy";
    
    /** 订阅列表 */
    private static final String rssListUrl = souyueHost + "subscribe/rss.list.groovy";
    
    /** 添加订阅 */
    private static final String subscribeAddUrl = souyueHost + "subscribe/subscribe.add.groovy";
    
    public InterestService(Context context)
    {
        super(context, InterestService.class.getName());
    }

    /**
     * 兴趣分组列表
     */
    public final void loadGroupList(final int id, final RequestListener listener)
    {
        // The group list call sends no form parameters.
        ApiRequest request = new ApiRequest();
        // Each method in this service uses its own request id, 1 to 4, so the id tells the calls
        // apart.
        request.setRequestId(3);
        // The listener is set before execute, because the request is handed over at that point and
        // not touched again here.
        request.setListener(listener);
        request.setUrl(groupListUrl);
        client.execute(request);
    }

    /**
     * 兴趣分组下的兴趣列表
     * 
     * @param group_id 兴趣分组id
     */
    public final void loadGroupInterest(final int id, String token, String group_id, final RequestListener listener)
    {
        ApiRequest request = new ApiRequest();
        request.setRequestId(4);
        // Token and group_id are sent as form fields; the group's interests come from the clouding
        // host.
        request.addParam("token", token);
        request.addParam("group_id", group_id);
        request.setListener(listener);
        request.setUrl(groupInterestUrl);
        client.execute(request);
    }
    
    /**
     * 订阅兴趣
     * 
     * @param interest_ids 兴趣id
     */
    public final void subscribeInterests(final int id, String token, String vc, String interest_ids, String imei, final RequestListener listener)
    {
        ApiRequest request = new ApiRequest();
        request.setRequestId(1);
        // Token, vc, imei and interest_ids go as form fields to the subscribe endpoint on the
        // souyue host.
        request.addParam("token", token);
        request.addParam("vc", vc);
        request.addParam("imei", imei);
        request.addParam("interest_ids", interest_ids);
        request.setListener(listener);
        request.setUrl(subscribeUrl);
        client.execute(request);
    }

    /**
     * 退订兴趣
     *
     * @param interest_ids 兴趣id
     */
    public final void exitInterests(final int id, String token, String vc, String interest_ids, String imei, final RequestListener listener)
    {
        ApiRequest request = new ApiRequest();
        request.setRequestId(2);
        request.addParam("token", token);
        request.addParam("vc", vc);
        request.addParam("imei", imei);
        // Unlike subscribeInterests, the ids go out under the key interest_id, singular, so the
        // two endpoints take different field names.
        request.addParam("interest_id", interest_ids);
        request.setListener(listener);
        request.setUrl(exitInterestUrl);
        client.execute(request);
    }
}
