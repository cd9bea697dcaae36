/*
 * Holds one analytics event's fields for SdkReporter, which fills them through the setters and
 * serializes the fields with Gson. Every getter except getCountKey turns a null field into the
 * text "none", so code reading through the getters never sees null. Gson reads the fields
 * themselves, which keep their nulls.
 */
package com.zs.zssdk;

public final class SdkEvent
{
  /**
   * default: count
   */
  private String countKey = "count";
  
	private String sessionKey;
	private String eventType;
	private String eventName;
	private String eventValue;
	private String token;
	private String nonce;
	private String timestamp;
	private String signature;
	private String extraData;
	
	/**
	 * Unlike the other getters, this one returns null if null was set.
	 */
	public final String getCountKey() {
    return countKey;
  }
	
  public final void setCountKey(String countKey) {
    this.countKey = countKey;
  }
	public final String getEventName() {
		return (eventName == null)?"none":eventName;
	}
	public final void setEventName(String eventName) {
		this.eventName = eventName;
	}
	public final String getEventValue() {
		return (eventValue == null)?"none":eventValue;
	}
	public final void setEventValue(String eventValue) {
		this.eventValue = eventValue;
	}
	public final String getToken() {
		return (token == null)?"none":token;
	}
	public final void setToken(String token) {
		this.token = token;
	}
	public final String getNonce() {
		return (nonce == null)?"none":nonce;
	}
	public final void setNonce(String nonce) {
		this.nonce = nonce;
	}
	/**
	 * SdkReporter parses this text back into JSON, so an unset extraData reaches it as "none".
	 */
	public final String getExtraData() {
		return (extraData == null)?"none":extraData;
	}
	public final void setExtraData(String extraData) {
		this.extraData = extraData;
	}
	public final String getSessionKey() {
		return (sessionKey == null)?"none":sessionKey;
	}
	public final void setSessionKey(String sessionKey) {
		this.sessionKey = sessionKey;
	}
	public final String getTimestamp() {
		return (timestamp == null)?"none":timestamp;
	}
	public final void setTimestamp(String timestamp) {
		this.timestamp = timestamp;
	}
	public final String getSignature() {
		return (signature == null)?"none":signature;
	}
	public final void setSignature(String signature) {
		this.signature = signature;
	}
	public final String getEventType() {
		return (eventType == null)?"none":eventType;
	}
	public final void setEventType(String eventType) {
		this.eventType = eventType;
	}
	
}
