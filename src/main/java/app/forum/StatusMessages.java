/*
 * Maps server status codes from post moderation actions (top, essence, delete and their
 * cancellations) and from message pushes to Chinese text for the user, with one lookup table and
 * one getter per action.
 */
package app.forum;

import java.util.HashMap;
import java.util.Map;

public final class StatusMessages {

	/**
	 * The maps are public, static and mutable, filled once when the class loads, so any change to
	 * them affects every later lookup.
	 */
	public static Map<Integer, String> topMessages = new HashMap<Integer, String>();
	public static Map<Integer, String> essenceMessages = new HashMap<Integer, String>();
	public static Map<Integer, String> deleteMessages = new HashMap<Integer, String>(); 
	public static Map<Integer, String> cancelEssenceMessages = new HashMap<Integer, String>();
	public static Map<Integer, String> cancelTopMessages = new HashMap<Integer, String>();
	public static Map<Integer, String> pushMessages = new HashMap<Integer, String>();
	
	static {
		topMessages.put(0, "置顶失败");
		topMessages.put(1, "置顶成功");
		topMessages.put(2, "您没有权限");
		topMessages.put(3, "帖子不存在");
		// Code 5, the limit on topped posts, exists only in this table, and code 4 has no entry in
		// any table.
		topMessages.put(5, "最多置顶3篇");

		essenceMessages.put(0, "加精失败");
		essenceMessages.put(1, "加精成功");
		essenceMessages.put(2, "您没有权限");
		essenceMessages.put(3, "帖子不存在");
		
		deleteMessages.put(0, "删除失败");
		deleteMessages.put(1, "删除成功");
		deleteMessages.put(2, "您没有权限");
		deleteMessages.put(3, "帖子不存在");
		
		cancelEssenceMessages.put(0, "取消加精失败");
		cancelEssenceMessages.put(1, "取消加精成功");
		cancelEssenceMessages.put(2, "您没有权限");
		cancelEssenceMessages.put(3, "帖子不存在");
		
		cancelTopMessages.put(0, "取消置顶失败");
		cancelTopMessages.put(1, "取消置顶成功");
		cancelTopMessages.put(2, "您没有权限");
		cancelTopMessages.put(3, "帖子不存在");
		
		// Push results use a different scheme: 200 is success and 501 to 503 are refusals, with
		// 502 and 503 sharing one text.
		pushMessages.put(502, "您已超过每日推送最大条数限制");
		pushMessages.put(503, "您已超过每日推送最大条数限制");
		pushMessages.put(200, "消息推送成功");
		pushMessages.put(501, "非圈主操作");

	}
	
	
	/**
	 * Each getter returns null for a code without an entry, including a null status, so callers
	 * must handle a missing message.
	 */
	public static String getTopStatusMessage(Integer status) {
		return topMessages.get( status );
	}
	
	public static String getEssenceStatusMessage(Integer status) {
		return essenceMessages.get( status );
	}
	
	public static String getDeleteStatusMessage(Integer status) {
		return deleteMessages.get( status );
	}
	
	public static String getCancelEssenceStatusMessage(Integer status) {
		return cancelEssenceMessages.get( status );
	}
	
	public static String getCancelTopStatusMessage(Integer status) {
		return cancelTopMessages.get( status );
	}
	
	public static String getPushStatusMessage(Integer status) {
		return pushMessages.get( status );
	}
	
}
