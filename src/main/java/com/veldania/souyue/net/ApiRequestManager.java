/*
 * Singleton whose methods each turn a few arguments into one CirclePresenter.request call: a reply
 * name, a server path and key/value params. The presenter passed in decides which screen object
 * gets the reply, so the same manager serves any screen. Methods that pass their own Reply parse
 * the body with Gson and send non-200 replies to onRequestFailed; the others hand the raw
 * NetResponse and status to name + "Success" whatever the status.
 */
package com.veldania.souyue.net;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.veldania.souyue.module.RssBean;
import com.veldania.souyue.module.SearchResult;

import java.util.List;
import java.util.Map;

import http.RequestStatus;

/**
 * Requests that are sent through a screen's CirclePresenter.
 */
public final class ApiRequestManager {
	/**
	 * Holds no state; one instance is made on first use and kept.
	 */
	private static ApiRequestManager instance;

	/**
	 * synchronized, so two first calls cannot create two instances.
	 */
	public static synchronized ApiRequestManager getInstance() {
		if (instance == null) {
			instance = new ApiRequestManager();
		}
		return instance;
	}

	/** Binds the phone to the user with the code sent to it. */
	public void bindMobile(CirclePresenter presenter, String uid, String phone, String code, int type) {
		// Default reply: bindMobileSuccess(NetResponse, RequestStatus) runs whatever the status,
		// so it must check the status code itself.
		presenter.request("bindMobile", "user/mobile.bind.groovy", "uid", uid, "mobile", phone, "code", code, "type", type);
	}

	/**
	 * The navigation bars of the list at url (its path and query on the server):
	 * getInterestGroupItemsSuccess(SearchResult, RequestStatus) on status 200.
	 */
	public void getInterestGroupItems(CirclePresenter presenter, String url) {
		// url is passed as the path with no extra params; returning null for a non-200 reply makes
		// CirclePresenter call onRequestFailed instead of the success method.
		presenter.request("getInterestGroupItems", new CirclePresenter.Reply() {
			@Override
			public Object[] args(NetResponse response, RequestStatus status) {
				return response.getStatusCode() == 200
						? new Object[] { new Gson().fromJson(response.getBody(), SearchResult.class), status } : null;
			}
		}, url);
	}

	/** The RSS groups at url (path and query): getRssGroupSuccess(List<RssBean>, RequestStatus) on status 200. */
	public void requestRssGroup(CirclePresenter presenter, String url, String token) {
		presenter.request("getRssGroup", new CirclePresenter.Reply() {
			@Override
			public Object[] args(NetResponse response, RequestStatus status) {
				// The TypeToken keeps the element type, so Gson builds RssBean objects rather than
				// maps.
				return response.getStatusCode() == 200 ? new Object[] { new Gson().fromJson(response.getBody(),
						new TypeToken<List<RssBean>>() {
						}.getType()), status } : null;
			}
		}, url, "token", token);
	}

	/** The user's interest circles (params: token). */
	public void interestMy(CirclePresenter presenter, java.util.Map<String, Object> params) {
		// Only the token entry of params is posted; other keys are ignored.
		presenter.request("interestMy", "interest/interest.my.groovy", "token", params.get("token"));
	}

	// interest circles: manage, member card, choose circles

	/** The member's settings of the circle: getCricleManageInfoSuccess, the body a CircleManageInfo. */
	public void getCircleManageInfo(CirclePresenter presenter, long interestId, String token) {
		// The reply name keeps the spelling "getCricleManageInfo", so the target must define
		// getCricleManageInfoSuccess.
		presenter.request("getCricleManageInfo", "interest/member.setting.groovy", "interest_id", interestId, "token", token);
	}

	/** The card of the member (member_id, interest_id, token): getMemberInfoSuccess. */
	public void getMemberInfo(CirclePresenter presenter, Map<String, Object> params) {
		// Every map entry becomes a posted param, in the map's iteration order.
		presenter.request("getMemberInfo", "interest/member.info.groovy", CirclePresenter.pairs(params));
	}

	/** Sets the background (bg_img) of the member's card (member_id): setbgimgSuccess, "result" true when set. */
	public void setBgImg(CirclePresenter presenter, Map<String, Object> params) {
		// The reply name is lower case, so the target method is setbgimgSuccess, with the default
		// (NetResponse, RequestStatus) arguments.
		presenter.request("setbgimg", "interest/member.bgimg.groovy", CirclePresenter.pairs(params));
	}

	/** A page (pno from 1, psize) of the recommended circles: getRecommendCirclesSuccess, body totalNum and interestList. */
	public void getRecommendCircles(CirclePresenter presenter, Map<String, Object> params) {
		// Default reply: the body arrives as the raw NetResponse, and paging is up to the caller's
		// pno and psize.
		presenter.request("getRecommendCircles", "interest/recommend.list.groovy", CirclePresenter.pairs(params));
	}

	/** Turns the push of the group's messages to the user on ("1") or off ("0"): setPushMsgSuccess(NetResponse, RequestStatus). */
	public void setPushMsg(CirclePresenter presenter, String userId, String groupId, String isPushMsg) {
		// All three values are posted as the strings given.
		presenter.request("setPushMsg", "im/group.pushmsg.groovy", "userId", userId, "groupId", groupId, "isPushMsg", isPushMsg);
	}
}
