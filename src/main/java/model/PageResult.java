/*
 * Holds one page of query results together with the total count, page number, page size, a
 * last-page flag, a success flag with a message, and an extra data object. A new instance reports
 * success with the message "success" and is not yet loaded.
 */
package model;

import java.util.List;

public final class PageResult {

	/**
	 * 查询结果
	 */
	private List<BaseItem> list;
	/**
	 * 总记录数
	 */
	private int total;
	/**
	 * 当前页号
	 */
	private int page;
	/**
	 * 每页记录数
	 */
	private int pageSize;
	/**
	 * 是否为最后一页
	 */
	private boolean lastPage;
	/**
	 * 是否成功
	 */
	private boolean success = true;
	/**
	 * 返回提示信息
	 */
	private String message = "success";
	/**
	 * 是否已被加载
	 */
	private boolean loaded = false;
	/**
	 * Extra payload of any type, returned exactly as it was set.
	 */
	private Object data;

	public final boolean isLoaded() {
		return loaded;
	}

	public final void setLastPage(boolean isLastPage) {
		lastPage = isLastPage;
	}

	public final Object getData() {
		return data;
	}

	public final void setData(Object dataObj) {
		data = dataObj;
	}

	public final void setTotal(int totalSize) {
		total = totalSize;
	}

	public final void setPage(int page) {
		this.page = page;
	}

	public final void setPageSize(int pageSize) {
		this.pageSize = pageSize;
	}

	public final boolean isSuccess() {
		return success;
	}

	public final void setSuccess(boolean isSuccess) {
		success = isSuccess;
	}

	public final String getMessage() {
		return message;
	}

	public final void setMessage(String error_message) {
		message = error_message;
	}

	public final void setList(List<BaseItem> objects) {
		list = objects;
	}

}
