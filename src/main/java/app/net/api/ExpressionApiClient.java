/*
 * Client for sticker-package endpoints. Each method fills an ApiRequest with the token and query
 * values, points it at a UrlConfig endpoint, attaches the caller's listener and hands it to the
 * shared client. Both methods use the base class's handler, created under the SubscribeRequester
 * class name as its tag.
 */
package app.net.api;

import android.content.Context;

import com.veldania.souyue.net.UrlConfig;

public final class ExpressionApiClient extends BaseApiClient {
	
	public ExpressionApiClient(Context context) {
		super(context, SubscribeRequester.class.getName());
	}
	
	/**
	 * 请求表情包列表
	 * @param pageSize  查询表情包数量
	 */
	public final void requestExpressionList(final int requestId, 
			final String token, final long minSortNo, final int pageSize, 
			RequestListener callback){
		ApiRequest request = new ApiRequest();
		// The list request is tagged id 1 and the detail request id 2.
		request.setRequestId(1);
		
		request.addParam("token", token);
		// Numbers go out as decimal strings; minSortNo 0 and pageSize 20 become "0" and "20".
		request.addParam("minSortNo", minSortNo + "");
		request.addParam("pageSize", pageSize+"");
		
		request.setUrl(UrlConfig.getExpressionListUrl);
		request.setListener(callback);
		client.execute(request);
	}
	
	/**
	 * 请求表情包详情
	 * @param packageId 表情包id
	 */
	public final void requestExpressionDetail(final int requestId, 
			final String token, final String vc, final String packageId, 
			RequestListener callback){
		ApiRequest request = new ApiRequest();
		request.setRequestId(2);
		
		request.addParam("token", token);
		request.addParam("vc", vc);
		request.addParam("id", packageId);
		
		request.setUrl(UrlConfig.getExpressionDetailUrl);
		request.setListener(callback);
		client.execute(request);
	}
}
