/*
 * Wraps BaseApiClient for one target object: each request posts key/value params to the Souyue
 * host plus a path, then looks up a public method on the target by name and argument types through
 * reflection. A Reply decides what a finished reply becomes: the arguments of name + "Success", or
 * null, which sends it down the failure path. Failures and a missing network reach
 * ApiCallback.onRequestFailed when the target implements it, and are dropped otherwise. The
 * offline failure is always posted to the main looper, so it never arrives during the request call
 * itself.
 */
package com.veldania.souyue.net;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Handler;
import android.os.Looper;

import com.google.gson.Gson;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.google.gson.reflect.TypeToken;
import com.veldania.souyue.MainApplication;
import com.veldania.souyue.circle.model.CircleResponseResultItem;
import com.veldania.souyue.module.MyPoints;
import com.veldania.souyue.module.NewsDetail;
import com.veldania.souyue.module.SharePointInfo;
import com.veldania.souyue.module.SubscribeBack;
import com.veldania.souyue.module.SubscribeItem;
import com.veldania.souyue.module.User;
import com.veldania.souyue.utils.UserManager;

import java.io.File;
import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import app.net.api.ApiRequest;
import app.net.api.BaseApiClient;
import app.net.api.RequestListener;
import app.upload.UploadTask;
import http.RequestStatus;

/**
 * Sends the requests of one screen (its target) to the server. A reply, whatever its status, reaches
 * the target's public "<name>Success" method; a failed request reaches ApiCallback.onRequestFailed
 * when the target is one.
 */
public class CirclePresenter extends BaseApiClient {
	/**
	 * The object whose public methods receive replies; the presenter keeps it for its whole
	 * lifetime.
	 */
	private final Object target;

	public CirclePresenter(Object target) {
		// The base client is built from the application instance and this class's name, not from
		// the target.
		super(MainApplication.getInstance(), CirclePresenter.class.getName());
		this.target = target;
	}

	public static boolean isNetworkAvailable() {
		// Uses the application context, so it can be called from static code with no screen at
		// hand.
		return isNetworkAvailable(MainApplication.getInstance());
	}

	/** Asks for a code that binds the phone; checkUnbound refuses a phone another account holds. */
	public void sendBindPhoneCode(String phone, boolean checkUnbound) {
		// checkUnbound is posted as a boolean param; the reply goes to
		// validateCodeSuccess(NetResponse, RequestStatus).
		request("validateCode", "user/mobile.code.groovy", "mobile", phone, "type", "bind", "checkUnbound", checkUnbound);
	}

	/** Asks for a code that resets the password of the account the phone is bound to. */
	public void sendResetPasswordCode(String phone, int type) {
		// Shares the reply name validateCode with sendBindPhoneCode, so both land in the same
		// validateCodeSuccess; here type is the caller's number rather than "bind".
		request("validateCode", "user/mobile.code.groovy", "mobile", phone, "type", type);
	}

	/**
	 * Posts the params (key, value, key, value, ...) to the path on the server and hands the reply
	 * to the target as name + "Success".
	 */
	void request(final String name, String path, Object... keyValues) {
		// The default Reply passes the NetResponse and status for every status code, so success
		// methods fed by it must check the code themselves.
		request(name, new Reply() {
			@Override
			public Object[] args(NetResponse response, RequestStatus status) {
				return new Object[] { response, status };
			}
		}, path, keyValues);
	}

	/**
	 * As request, with the reply handed to name + "Success" as the arguments reply makes of it; a
	 * reply it makes none of (null) reaches onRequestFailed.
	 */
	void request(final String name, final Reply reply, String path, Object... keyValues) {
		// Checked before anything is built, so an offline call never reaches the client.
		if (!isNetworkAvailable()) {
			// Posting to the main looper reports the failure after request has returned and on the
			// UI thread; status 0 stands for no reply.
			new Handler(Looper.getMainLooper()).post(new Runnable() {
				@Override
				public void run() {
					fail(name, new RequestStatus(name, 0));
				}
			});
			return;
		}
		ApiRequest request = new ApiRequest();
		// path is appended to the host, so callers pass only "dir/name.groovy", or a path with its
		// query as ApiRequestManager's URL-based calls do.
		request.setUrl(UrlConfig.getSouyueHost() + path);
		// Walks the array two items at a time, so a trailing key with no value is skipped: ("a",
		// 1, "b") posts only a=1. A key that is not a String throws ClassCastException.
		for (int i = 0; i + 1 < keyValues.length; i += 2) {
			request.addParam((String) keyValues[i], keyValues[i + 1]);
		}
		request.setListener(new RequestListener() {
			@Override
			public void onRequestStart(ApiRequest request) {
			}

			@Override
			public void onRequestSuccess(ApiRequest request) {
				NetResponse response = request.getResponse();
				// The status carries both the reply name and the server's code, so one target
				// method can tell several requests apart.
				RequestStatus status = new RequestStatus(name, response.getStatusCode());
				Object[] args = reply.args(response, status);
				// args is null exactly when the Reply rejects the reply: a 404 under OK_ONLY
				// becomes fail(name, status 404).
				if (args == null) {
					fail(name, status);
				} else {
					// Example: name "newsDetail" calls newsDetailSuccess with the arguments; if no
					// public method of that name fits them, nothing is called.
					callback(name + "Success", args);
				}
			}

			@Override
			public void onRequestFailed(ApiRequest request) {
				// A transport failure has no status code, so 0 is used, as in the offline case.
				fail(name, new RequestStatus(name, 0));
			}
		});
		client.execute(request);
	}

	/** Every reply, whatever its status, goes to the success callback, which reads the status. */
	@Override
	public Object parse(ApiRequest request, String json) throws Exception {
		// Parses every body the same way, whatever the status. The body must be a JSON object: the
		// cast throws for an array, and parseString throws for text that is not JSON.
		return new NetResponse((JsonObject) JsonParser.parseString(json));
	}

	private void fail(String name, RequestStatus status) {
		// Only targets that implement ApiCallback hear of failures.
		if (target instanceof ApiCallback) {
			((ApiCallback) target).onRequestFailed(name, status);
		}
	}

	/** Calls the target's public method of that name whose parameters take the arguments. */
	private void callback(String methodName, Object... args) {
		// getMethods covers public methods, inherited ones included, in no fixed order; the first
		// one that fits is called.
		for (Method method : target.getClass().getMethods()) {
			Class<?>[] types = method.getParameterTypes();
			// Name and parameter count must both match; overloads with another count are skipped.
			if (!method.getName().equals(methodName) || types.length != args.length) {
				continue;
			}
			boolean fits = true;
			for (int i = 0; i < types.length; i++) {
				// A null argument fits any parameter. isInstance is false for primitive classes,
				// so a success method needs boxed types such as Long to receive numbers.
				fits &= args[i] == null || types[i].isInstance(args[i]);
			}
			if (fits) {
				try {
					// Runs on whatever thread delivered the reply; only the offline path is pinned
					// to the main thread.
					method.invoke(target, args);
				} catch (ReflectiveOperationException e) {
					// Reflection errors, including an exception thrown inside the success method
					// and wrapped as InvocationTargetException, are rethrown unchecked.
					throw new RuntimeException(e);
				}
				// Stops at the first match, so at most one success method runs per reply.
				return;
			}
		}
	}

	/** What a reply hands to the target's success method. */
	interface Reply {
		/**
		 * Returns the success method's arguments, or null to send the reply to fail.
		 */
		Object[] args(NetResponse response, RequestStatus status);
	}

	/** The reply as the status alone, for a success method taking just it; only status 200 is a success. */
	private static final Reply STATUS_ONLY = new Reply() {
		@Override
		public Object[] args(NetResponse response, RequestStatus status) {
			// Used by updateProfile, whose target receives updateProfileSuccess(RequestStatus)
			// only on 200.
			return response.getStatusCode() == 200 ? new Object[] { status } : null;
		}
	};

	/** The user's level and balances: integralSuccess(MyPoints). */
	public void getIntegral(String userName) {
		request("integral", new Reply() {
			@Override
			public Object[] args(NetResponse response, RequestStatus status) {
				// Passes only the parsed MyPoints, without the status, so integralSuccess takes a
				// single parameter.
				return response.getStatusCode() == 200
						? new Object[] { new Gson().fromJson(response.getBody(), MyPoints.class) } : null;
			}
		}, "user/integral.groovy", "username", userName);
	}

	/** Changes the fields given (null ones stay): updateProfileSuccess(RequestStatus). */
	public void updateProfile(String token, String image, String nickname, String signature, String sex) {
		// All five fields are posted on every call; a non-200 reply reaches onRequestFailed
		// because STATUS_ONLY returns null for it.
		request("updateProfile", STATUS_ONLY, "user/profile.update.groovy", "token", token, "image", image,
				"nickname", nickname, "signature", signature, "sex", sex);
	}

	/** Uploads the picture to the photo bucket; its address reaches target.uploadSuccess(String). */
	public static void uploadPhoto(Object target, Long userId, File file) {
		// Static and independent of any presenter: UploadTask gets the target directly, and
		// execute receives an empty Void array as its input.
		new UploadTask(target, userId, file).execute(new Void[0]);
	}

	/** A reply of status 200 as the NetResponse and the status; any other reaches onRequestFailed. */
	static final Reply OK_ONLY = new Reply() {
		@Override
		public Object[] args(NetResponse response, RequestStatus status) {
			return response.getStatusCode() == 200 ? new Object[] { response, status } : null;
		}
	};

	/** The menu of the interest circle of the srp: getCircleMenuSuccess(NetResponse, RequestStatus). */
	public void getCircleMenu(String token, String srpId) {
		// srpId is posted under the key srp_id; only a 200 reply reaches the success method.
		request("getCircleMenu", OK_ONLY, "interest/menu.groovy", "token", token, "srp_id", srpId);
	}

	/** The apply-status counts of the user's interest circle applications. */
	public void getApplyTips(String token) {
		// Default reply: getApplyTipsSuccess(NetResponse, RequestStatus) runs for every status.
		request("getApplyTips", "interest/apply.tips.groovy", "token", token);
	}

	/** The user's subscriptions of one kind: 1 srp, 2 rss, 4 merchants. */
	public void subscribeList(String token, int type) {
		request("subscribeList", new Reply() {
			@Override
			public Object[] args(NetResponse response, RequestStatus status) {
				// The body is parsed whatever the status, so subscribeListSuccess must check the
				// status before trusting the list.
				List<SubscribeItem> items = new Gson().fromJson(response.getBody(), new TypeToken<List<SubscribeItem>>() {
				}.getType());
				return new Object[] { items, status };
			}
		}, "subscribe/subscribe.list.groovy", "token", token, "type", type);
	}

	/** Saves the order of the user's subscriptions of the category (ids "a,b,c"). */
	public void subscribeModify(String category, String token, String ids, int type) {
		// The reply name differs from the method name: the target receives
		// publicSubscribeMoveSuccess(RequestStatus) for every status.
		request("publicSubscribeMove", new Reply() {
			@Override
			public Object[] args(NetResponse response, RequestStatus status) {
				return new Object[] { status };
			}
		}, "subscribe/subscribe.modify.groovy", "category", category, "token", token, "ids", ids, "type", type);
	}

	/** Deletes one of the user's subscriptions; the reply reaches subscribeDeleteSuccess(id). */
	public void subscribeDelete(String token, final Long id, String keyword) {
		request("subscribeDelete", new Reply() {
			@Override
			public Object[] args(NetResponse response, RequestStatus status) {
				// Passes only the id captured from the call, so subscribeDeleteSuccess(Long)
				// learns which item it was but not the server's status.
				return new Object[] { id };
			}
		}, "subscribe/subscribe.delete.groovy", "token", token, "id", id, "keyword", keyword);
	}

	/** Quits the interest circle: body.result 200, or 501 for the circle's owner. */
	public void interestDelete(long interestId, String token) {
		// The reply name is updateQuitCricle, so the target needs
		// updateQuitCricleSuccess(NetResponse, RequestStatus) to read the result.
		request("updateQuitCricle", "interest/member.exitinterest.groovy", "interest_id", interestId, "token", token);
	}

	public static boolean isWifi(Context context) {
		// getActiveNetworkInfo is null when no network is active, which counts as not Wi-Fi.
		NetworkInfo info = ((ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE)).getActiveNetworkInfo();
		return info != null && info.getType() == ConnectivityManager.TYPE_WIFI;
	}

	/** The user's home tabs. */
	public void homeBalls(String userId) {
		// Default reply: homeBallsSuccess(NetResponse, RequestStatus) for every status.
		request("homeBalls", "home/balls.groovy", "userId", userId);
	}

	// interest circles: manage, member card, choose circles, post list

	/** The params (key, value, ...) of the map, for request. */
	static Object[] pairs(Map<String, Object> params) {
		// Flattens the map into the key/value array request expects: {"token":"t","pno":1} gives
		// ["token","t","pno",1], in the map's iteration order.
		List<Object> pairs = new ArrayList<Object>();
		for (Map.Entry<String, Object> param : params.entrySet()) {
			pairs.add(param.getKey());
			pairs.add(param.getValue());
		}
		return pairs.toArray();
	}

	/** Shows the circle-only profile (1) or the account's (0) in the circle: updatePrivateInfoSettingSuccess. */
	public void updatePrivateSetting(long interestId, int isPrivate, String token) {
		// Posts interest_id, is_private and token, with the default reply.
		request("updatePrivateInfoSetting", "interest/member.private.groovy", "interest_id", interestId, "is_private", isPrivate,
				"token", token);
	}

	/** Sets the member's circle-only image (oper_type 1; 2 nickname, 3 signature): uploadCricleManagePhotoSuccess. */
	public void updateMemberImage(long interestId, int operType, String content, String token) {
		// operType chooses which member field content replaces; the reply name keeps the spelling
		// uploadCricleManagePhoto.
		request("uploadCricleManagePhoto", "interest/member.update.groovy", "interest_id", interestId, "oper_type", operType,
				"content", content, "token", token);
	}

	/** A page (from 1) of the user's posts in the circle: getMemberPostListSuccess, the body an array of posts. */
	public void getMemberPostList(long userId, long interestId, int pageIndex, int pageSize) {
		// pageIndex is posted as pno and pageSize as psize.
		request("getMemberPostList", "interest/member.blog.list.groovy", "user_id", userId, "interest_id", interestId, "pno",
				pageIndex, "psize", pageSize);
	}

	/** A guest account for the signed-out user of the screen: tokenSuccess(User). */
	public void requestToken(Context context) {
		// No params are posted; only a 200 reply becomes a User, and anything else reaches
		// onRequestFailed.
		request("token", new Reply() {
			@Override
			public Object[] args(NetResponse response, RequestStatus status) {
				return response.getStatusCode() == 200 ? new Object[] { new Gson().fromJson(response.getBody(), User.class) } : null;
			}
		}, "user/guest.token.groovy");
	}

	/** Joins the circles of interest_ids ("a,b") for the token: saveRecomentCirclesSuccess, body state 1 when saved. */
	public void saveRecomentCircles(Map<String, Object> params) {
		// Same path and params as joinCircle; only the reply name differs, and it picks which
		// success method runs.
		request("saveRecomentCircles", "interest/interest.subscriber.groovy", pairs(params));
	}

	/**
	 * The circle's posts, pinned first, then those older than the post lastId (0: from the newest):
	 * getCirclePostListSuccess(List<CircleResponseResultItem>, RequestStatus).
	 */
	public void getCirclePostList(long interestId, long lastId, int pageSize) {
		request("getCirclePostList", new Reply() {
			@Override
			public Object[] args(NetResponse response, RequestStatus status) {
				// The TypeToken keeps the element type, so Gson builds CircleResponseResultItem
				// objects.
				return response.getStatusCode() == 200 ? new Object[] { new Gson().fromJson(response.getBody(),
						new TypeToken<List<CircleResponseResultItem>>() {
						}.getType()), status } : null;
			}
		}, "interest/blog.list.groovy", "interest_id", interestId, "last_id", lastId, "psize", pageSize);
	}

	// news detail page

	/** A reply of status 200 as its body, or the body's field, read into the type; any other reaches onRequestFailed. */
	private static Reply body(final String field, final Class<?> type) {
		return new Reply() {
			@Override
			public Object[] args(NetResponse response, RequestStatus status) {
				// With field null the whole body is read; otherwise only that member of the
				// reply's JSON, so body("id", Long.class) turns {"id":42} into Long 42 for
				// subscribeCheckSuccess.
				return response.getStatusCode() == 200
						? new Object[] { new Gson().fromJson(field == null ? response.getBody() : response.getJson().get(field), type) }
						: null;
			}
		};
	}

	/** The news page of a push (no address): newsDetailSuccess(NewsDetail). */
	public void newsDetail(String keyword, String srpId, long pushId) {
		// The two newsDetail overloads differ by argument types, (String, String, long) here and
		// (String, String, String) below; both report to newsDetailSuccess.
		request("newsDetail", body(null, NewsDetail.class), "webdata/news.detail.groovy", "keyword", keyword, "srpId", srpId,
				"pushId", pushId);
	}

	/** The news page of the address: newsDetailSuccess(NewsDetail). */
	public void newsDetail(String url, String keyword, String srpId) {
		request("newsDetail", body(null, NewsDetail.class), "webdata/news.detail.groovy", "url", url, "keyword", keyword,
				"srpId", srpId);
	}

	/** The user's subscription of the keyword (type "srp" or "special"): subscribeCheckSuccess(Long id, 0 for none). */
	public void subscribeCheck(String token, String keyword, String srpId, String type) {
		// type is posted under the key category.
		request("subscribeCheck", body("id", Long.class), "subscribe/subscribe.check.groovy", "token", token, "keyword",
				keyword, "srpId", srpId, "category", type);
	}

	/** Subscribes to the keyword (type "srp" or "special"): subscribeAddSrpSuccess(SubscribeBack). */
	public void subscribeKeyword(String token, String keyword, String srpId, Integer id, String sourceKey, String type) {
		// id is posted as given, and actionType is always "add".
		request("subscribeAddSrp", body(null, SubscribeBack.class), "subscribe/subscribe.action.groovy", "token", token,
				"keyword", keyword, "srpId", srpId, "id", id, "sourceKey", sourceKey, "category", type, "actionType", "add");
	}

	/** A short address for the long one: shortURLSuccess(String). */
	public void shortUrl(String longUrl) {
		// Gson reads the url member into a String.
		request("shortURL", body("url", String.class), "webdata/shorturl.groovy", "url", longUrl);
	}

	/** Shares the news already in the digest again: shareSuccess(Long newsId). */
	public void subscribeNews(String token, Long newsId) {
		// Both share calls report to shareSuccess, so one method handles a first share and a
		// repeat one.
		request("share", body("newsId", Long.class), "share/share.news.groovy", "token", token, "newsId", newsId);
	}

	/** Shares the page to the user's digest: shareSuccess(Long newsId), the id the page has there. */
	public void subscribeUrl(String token, String url, String title, String comments, String md5, String pubDate,
			String source, String keyword, String srpId) {
		request("share", body("newsId", Long.class), "share/share.url.groovy", "token", token, "url", url, "title", title,
				"comments", comments, "md5", md5, "pubDate", pubDate, "source", source, "keyword", keyword, "srpId", srpId);
	}

	/** Rewards the signed-in user's share with points. */
	public void sharePoints(SharePointInfo info) {
		// The token comes from UserManager at call time rather than from a parameter.
		request("sharePoints", "share/share.points.groovy", "token", UserManager.getInstance().getToken(), "url",
				info.getUrl(), "keyword", info.getKeyWord(), "srpId", info.getSrpId(), "platform", info.getPlatform());
	}

	// circle post detail: the post, its comments, replies, the admins' post operations, joining

	/** The post, its circle, the user's role there (0 none, 1 member, 2 admin) and its page's address: getPostDetailSuccess. */
	public void getPostDetail(long blogId, String token) {
		// Default reply: getPostDetailSuccess(NetResponse, RequestStatus) for every status.
		request("getPostDetail", "interest/blog.detail.groovy", "blog_id", blogId, "token", token);
	}

	/** A page of the post's comments, newest first: getCommentsSuccess; those older than the comment lastId: getMoreCommentsSuccess. */
	public void getComments(long blogId, long lastId, int pageSize, String token) {
		// lastId 0 picks the first-page reply name; any other value, e.g. 57, picks
		// getMoreComments, so the target tells the two pages apart by method.
		request(lastId == 0 ? "getComments" : "getMoreComments", "interest/comment.list.groovy", "blog_id", blogId, "last_id",
				lastId, "psize", pageSize, "token", token);
	}

	/** Replies to the post: addCommentSuccess. */
	public void addComment(String blogId, String content, String token) {
		// blogId is a String here, while the other post calls take a long.
		request("addComment", "interest/comment.add.groovy", "blog_id", blogId, "content", content, "token", token);
	}

	/** Deletes the comment: deleteCommentSuccess, body comment_id. */
	public void deleteComment(long commentId, String token) {
		request("deleteComment", "interest/comment.delete.groovy", "comment_id", commentId, "token", token);
	}

	public void setEssence(long blogId, String token) {
		// Operations with no type or circle post 0 for both.
		managePost("essence", blogId, token, 0, 0);
	}

	public void setTop(long blogId, String token) {
		managePost("top", blogId, token, 0, 0);
	}

	public void cancelTop(long blogId, String token) {
		managePost("canceltop", blogId, token, 0, 0);
	}

	/** Moves the post to the circle. */
	public void movePost(long interestId, long blogId, String token, int type) {
		// interestId is the circle the post moves to; type is passed through unchanged.
		managePost("move", blogId, token, type, interestId);
	}

	public void deletePost(long blogId, String token, int type) {
		managePost("delete", blogId, token, type, 0);
	}

	/** Pushes the post to the circle's members: type 1000 all, 1 the active, 2 the new ones. */
	public void pushPost(long blogId, String token, int type) {
		// type is posted as given; the values are the ones listed above.
		managePost("push", blogId, token, type, 0);
	}

	/** An admin's operation on the post: managePostSuccess, body op and state (as StatusMessages reads it). */
	private void managePost(String op, long blogId, String token, int type, long interestId) {
		// Every operation posts all five params under one reply name, so managePostSuccess tells
		// them apart only by the body.
		request("managePost", "interest/blog.manage.groovy", "op", op, "blog_id", blogId, "token", token, "type", type,
				"interest_id", interestId);
	}

	/** Joins the circles of interest_ids for the token: joinCircleSuccess, body state 1 when joined. */
	public void joinCircle(Map<String, Object> params) {
		// Same path and params as saveRecomentCircles; the reply name joinCircle routes the answer
		// to joinCircleSuccess.
		request("joinCircle", "interest/interest.subscriber.groovy", pairs(params));
	}
}
