/*
 * Holds device and app descriptors as strings. Every getter returns the text "none" in place of
 * null, so callers never receive null. Setting a field to null brings that fallback back, which
 * means an unset field and one set to the literal "none" look the same to callers. sdkType starts
 * as "base" and has no setter, so getSdkType always returns "base".
 */
package com.zs.zssdk;

public final class ClientInfo
{
	/**
	 * All fields start as null and read as "none" until their setter is called, except sdkType.
	 */
	private String networkType;//网络类型
	private String carrier;				 //服务商
	private String deviceId;       //设备ID
	private String model;					 //设备型号
	private String country;				 //国家
	private String userAgent;      //用户代理
	private String sdkType = "base";			 //SDK类型
	private String language;			 //语言
	private String channel;      	 //渠道
	private String appId;          //应用ID
	private String screenSize;			 //屏幕尺寸
	private String imei;					//IMEI
	private String osVersion;			//OS版本号
	private String appVersion;		//应用版本号
	
	public final String getUserAgent() {
		// This null check recurs in every getter below; any new field should follow it so callers
		// can keep skipping null checks.
		return (userAgent == null)?"none":userAgent;
	}
	public final void setUserAgent(String userAgent) {
		this.userAgent = userAgent;
	}
	public final String getSdkType() {
		return (sdkType == null)?"none":sdkType;
	}
	public final void setScreenSize(String screenSize) {
		this.screenSize = screenSize;
	}
	public final String getScreenSize() {
		return (screenSize == null)?"none":screenSize;
	}
	public final void setAppId(String appId) {
		this.appId = appId;
	}
	public final String getAppId() {
		return (appId == null)?"none":appId;
	}
	public final void setNetworkType(String networkType) {
		this.networkType = networkType;
	}
	public final String getNetworkType() {
		return (networkType == null)?"none":networkType;
	}
	public final void setCarrier(String carrier) {
		this.carrier = carrier;
	}
	public final String getCarrier() {
		return (carrier == null)?"none":carrier;
	}
	public final void setLanguage(String language) {
		this.language = language;
	}
	public final String getLanguage() {
		return (language == null)?"none":language;
	}
	public final void setChannel(String channel) {
		this.channel = channel;
	}
	public final String getChannel() {
		return (channel == null)?"none":channel;
	}
	public final void setDeviceId(String deviceId) {
		this.deviceId = deviceId;
	}
	public final String getDeviceId() {
		return (deviceId == null)?"none":deviceId;
	}
	public final void setCountry(String country) {
		this.country = country;
	}
	public final String getCountry() {
		return (country == null)?"none":country;
	}
	public final void setAppVersion(String appVersion) {
		this.appVersion = appVersion;
	}
	public final String getAppVersion() {
		return (appVersion == null)?"none":appVersion;
	}
	public final void setModel(String model) {
		this.model = model;
	}
	public final String getModel() {
		return (model == null)?"none":model;
	}
	public final void setImei(String imei) {
		this.imei = imei;
	}
	public final String getImei() {
		return (imei == null)?"none":imei;
	}	
	public final void setOsVersion(String osVersion) {
		this.osVersion = osVersion;
	}
	public final String getOsVersion() {
		return (osVersion == null)?"none":osVersion;
	}
}
