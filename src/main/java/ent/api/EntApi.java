/*
 * Wraps the ent backend calls. Most methods build a parameter map and pass it to
 * EntNetwork.callRestApi with a method name such as "card.add". A few build page URLs or a GET URL
 * directly. Typed calls wrap a JsonResponseHandler for the model class and forward the
 * single-model, list and failure callbacks unchanged to the caller's ResultListener. Other calls
 * pass the raw ResponseHandler through. Several calls read the current mall id from EntNavigator
 * at call time, so it must be set before they run.
 */
package ent.api;

import static ent.api.EntNetwork.callRestApi;
import static ent.api.EntNetwork.getRequest;

import android.util.Log;

import com.veldania.souyue.ent.model.Card;
import com.veldania.souyue.ent.model.News;
import com.veldania.souyue.ent.model.PastEvent;
import com.veldania.souyue.ent.ui.EntNavigator;
import com.veldania.souyue.module.User;

import http.JsonResponseHandler;
import http.ResponseHandler;
import http.ResultListener;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public final class EntApi {

    /**
     * Only the current mall id is sent, and the response goes straight to the given handler.
     */
    public static void getEntInfo(ResponseHandler resultHandler) {
        Map<String, Object> params = new HashMap<String, Object>();
        params.put("mall_id", EntNavigator.getMallId());
        callRestApi("entinfo.get", params, resultHandler);
    }

    /**
     * Builds the entinfo page URL for the current mall and logs the same string at debug level
     * before returning it.
     */
    public static String entInfoUrl() {
        Log.d("ent_net", EntNetwork.entInfoUrl + "?id=" + EntNavigator.getMallId());
        return EntNetwork.entInfoUrl + "?id=" + EntNavigator.getMallId();
    }

    /**
     * For example, news_id 42 gives newsUrl + "?id=42".
     */
    public static String newsUrl(long news_id) {
        Log.d("ent_net", EntNetwork.newsUrl + "?id=" + news_id);
        return EntNetwork.newsUrl + "?id=" + news_id;
    }

    public static String bulletinUrl(long push_id) {
        Log.d("ent_net", EntNetwork.bulletinUrl + "?id=" + push_id);
        return EntNetwork.bulletinUrl + "?id=" + push_id;
    }

    /**
     * Adds a card for the given user and mall. Both success callbacks are forwarded, so the
     * listener receives whichever shape the response parses into, a single Card or a list.
     */
    public static void addCard(long sy_user_id, long mall_id, ResultListener<Card> listener) {
        Map<String, Object> params = new HashMap<String, Object>();
        params.put("mall_id", mall_id);
        params.put("sy_user_id", sy_user_id);
        callRestApi("card.add", params, new JsonResponseHandler<Card>(Card.class) {

            @Override
            public void onSuccess(Card model) {
                listener.onSuccess(model);
            }

            @Override
            public void onSuccess(List<Card> models) {
                listener.onSuccess(models);
            }

            @Override
            public void onFailure(Throwable error, String content) {
                listener.onFailure(error, content);
            }
        });
    }

    /**
     * Sends the requested page number with a fixed page size of 10, passed as a long.
     */
    public static void listCards(long sy_user_id, long pno, ResultListener<Card> listener) {
        Map<String, Object> params = new HashMap<String, Object>();
        params.put("sy_user_id", sy_user_id);
        params.put("pno", pno);
        params.put("psize", 10L);
        callRestApi("card.list", params, new JsonResponseHandler<Card>(Card.class) {
            @Override
            public void onSuccess(Card model) {
                listener.onSuccess(model);
            }

            @Override
            public void onSuccess(List<Card> models) {
                listener.onSuccess(models);
            }

            @Override
            public void onFailure(Throwable error, String content) {
                listener.onFailure(error, content);
            }
        });
    }

    public static void getNews(long news_id, ResultListener<News> listener) {
        Map<String, Object> params = new HashMap<String, Object>();
        params.put("mall_id", EntNavigator.getMallId());
        params.put("news_id", news_id);
        callRestApi("news.get", params, new JsonResponseHandler<News>(News.class) {
            @Override
            public void onSuccess(News model) {
                listener.onSuccess(model);
            }

            @Override
            public void onSuccess(List<News> models) {
                listener.onSuccess(models);
            }

            @Override
            public void onFailure(Throwable error, String content) {
                listener.onFailure(error, content);
            }
        });
    }

    /**
     * history, state and type are all fixed to 1, so this always lists the current mall's entries
     * under that filter. pno selects the page of 10.
     */
    public static void listPastEvents(int pno, ResultListener<PastEvent> listener) {
        Map<String, Object> params = new HashMap<String, Object>();
        params.put("mall_id", EntNavigator.getMallId());
        params.put("pno", pno);
        params.put("psize", 10L);
        params.put("history", 1);
        params.put("state", 1);
        params.put("type", 1);
        callRestApi("sypush.list", params, new JsonResponseHandler<PastEvent>(PastEvent.class) {
            @Override
            public void onSuccess(PastEvent model) {
                listener.onSuccess(model);
            }

            @Override
            public void onSuccess(List<PastEvent> models) {
                listener.onSuccess(models);
            }

            @Override
            public void onFailure(Throwable error, String content) {
                listener.onFailure(error, content);
            }
        });
    }

    /**
     * ids goes into the query string exactly as given, without URL encoding. getRequest sends
     * nothing besides the URL.
     */
    public static void getGoodsByIds(String ids, ResponseHandler resultHandler) {
        getRequest(EntNetwork.profilesUrl + "?ids="+ids, null, resultHandler);
    }

    /**
     * Uses the same paging as listPastEvents, but the list is keyed by user_id instead of the
     * current mall.
     */
    public static void listUserPushes(long user_id, int pno, ResultListener<PastEvent> listener) {
        Map<String, Object> params = new HashMap<String, Object>();
        params.put("user_id", user_id);
        params.put("pno", pno);
        params.put("psize", 10L);
        callRestApi("sypush.userPushList", params, new JsonResponseHandler<PastEvent>(PastEvent.class) {
            @Override
            public void onSuccess(PastEvent model) {
                listener.onSuccess(model);
            }

            @Override
            public void onSuccess(List<PastEvent> models) {
                listener.onSuccess(models);
            }

            @Override
            public void onFailure(Throwable error, String content) {
                listener.onFailure(error, content);
            }
        });
    }

    /**
     * The params map is an anonymous HashMap subclass filled in an instance initializer. city is
     * captured from the argument, so it must stay effectively final.
     */
    public static void listShopCategories(String city, ResponseHandler resultHandler) {
        Map<String, Object> params = new HashMap<String, Object>() {
            {
                put("city", city);
            }
        };
        callRestApi("shopCategory.all", params, resultHandler);
    }
    
    public static void listAreas(String city, ResponseHandler resultHandler) {
        Map<String, Object> params = new HashMap<String, Object>() {
            {
                put("city", city);
            }
        };
        callRestApi("area.all", params, resultHandler);
    }

    /**
     * sid is sent under the key mall_id. The page size is chosen by the caller here, unlike the
     * fixed 10 used elsewhere.
     */
    public static void listDianping(String city, long sid, int pno, int psize, int type, ResponseHandler resultHandler) {
        Map<String, Object> params = new HashMap<String, Object>();
        params.put("city", city);
        params.put("mall_id", sid);
        params.put("type", type);
        params.put("pno", pno);
        params.put("psize", psize);
        callRestApi("comment.dianpingList", params, resultHandler);
    }

    /**
     * The shop id is sent under the key sid, together with the city.
     */
    public static void getShopInfo(String city, long shopId, ResponseHandler resultHandler) {
        Map<String, Object> params = new HashMap<String, Object>();
        params.put("city", city);
        params.put("sid", shopId);
        callRestApi("dpShop.getShopInfo", params, resultHandler);
    }
    
    /**
     * The user id and name come from the User object. money and orderId go under the short keys t
     * and b.
     */
    public static void pay(User user, int money, int orderId, int type ,JsonResponseHandler jsonResponseHandler) {
        Map<String, Object> params = new HashMap<String, Object>();
        params.put("sy_user_id", user.userId());
        params.put("sy_user_name", user.userName());
        params.put("t", money);
        params.put("b", orderId);
        // 按支付方式选择接口方法
        String method = "";
        if (type == 1) {
            method = "zsb.pay";
        }
        
        if (type == 2) {
            method = "zsb.upmpPay";
        }
        
        if (type == 3) {
            method = "zsb.zzpay";
        }
        
        callRestApi(method, params, jsonResponseHandler);
    }
    
    public static void getMobile(long userId, ResponseHandler resultHandler) {
        Map<String, Object> params = new HashMap<String, Object>();
        params.put("id", userId);
        callRestApi("user.getMobile", params, resultHandler);
    }
    
    /**
     * Only the order id is sent, and the raw response goes to the given handler.
     */
    public static void getLotteryInfo(long order_id, ResponseHandler resultHandler) {
        Map<String, Object> params = new HashMap<String, Object>();
        params.put("order_id", order_id);
        callRestApi("souyuePay.getLotteryInfo", params, resultHandler);
    }
}
