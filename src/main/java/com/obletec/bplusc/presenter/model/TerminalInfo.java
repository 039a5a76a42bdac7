package com.obletec.bplusc.presenter.model;

/**
 * Device description. The clone is shallow, but every field is an immutable String, so the copy
 * shares nothing mutable.
 */
public class TerminalInfo implements Cloneable {

	/**
	 * 说明：设备标识
	 */
	private String deviceId;

	/**
	 * 说明：国际移动用户识别码
	 */
	private String imsi;

	/**
	 * 说明：设备型号
	 */
	private String model;

	/**
	 * 说明：设备品牌
	 */
	private String brand;

	/**
	 * 说明：操作系统版本
	 */
	private String osVersion;

	/**
	 * 说明：分辨率
	 */
	private String resolution;

	/**
	 * 说明：屏幕尺寸
	 */
	private String screenSize;

	/**
	 * 说明：网络类型
	 */
	private String networkType;

	/**
	 * 说明：MAC地址
	 */
	private String macAddress;

	/**
	 * 说明：IP地址
	 */
	private String ipAddress;

	/**
	 * 说明：CPU型号
	 */
	private String cpuModel;

	/**
	 * 说明：客户端版本号
	 */
	private String clientVersion;

	/**
	 * 说明：厂商
	 */
	private String manufacturer;

	/**
	 * 说明：渠道
	 */
	private String channel;
	
	/**
	 * 说明：APP版本
	 */
	private String appVersion;

	public String getDeviceId() {
		return deviceId;
	}

	public void setDeviceId(String deviceId) {
		this.deviceId = deviceId;
	}

	public String getImsi() {
		return imsi;
	}

	public void setImsi(String imsi) {
		this.imsi = imsi;
	}

	/**
	 * @return the model
	 */
	public String getModel() {
		return model;
	}

	/**
	 * @param model the model to set
	 */
	public void setModel(String model) {
		this.model = model;
	}

	/**
	 * @return the brand
	 */
	public String getBrand() {
		return brand;
	}

	/**
	 * @param brand the brand to set
	 */
	public void setBrand(String brand) {
		this.brand = brand;
	}

	/**
	 * @return the osVersion
	 */
	public String getOsVersion() {
		return osVersion;
	}

	/**
	 * @param osVersion the osVersion to set
	 */
	public void setOsVersion(String osVersion) {
		this.osVersion = osVersion;
	}

	/**
	 * @return the resolution
	 */
	public String getResolution() {
		return resolution;
	}

	/**
	 * @param resolution the resolution to set
	 */
	public void setResolution(String resolution) {
		this.resolution = resolution;
	}

	/**
	 * @return the screenSize
	 */
	public String getScreenSize() {
		return screenSize;
	}

	/**
	 * @param screenSize the screenSize to set
	 */
	public void setScreenSize(String screenSize) {
		this.screenSize = screenSize;
	}

	/**
	 * @return the networkType
	 */
	public String getNetworkType() {
		return networkType;
	}

	/**
	 * @param networkType the networkType to set
	 */
	public void setNetworkType(String networkType) {
		this.networkType = networkType;
	}

	/**
	 * @return the macAddress
	 */
	public String getMacAddress() {
		return macAddress;
	}

	/**
	 * @param macAddress the macAddress to set
	 */
	public void setMacAddress(String macAddress) {
		this.macAddress = macAddress;
	}

	/**
	 * @return the ipAddress
	 */
	public String getIpAddress() {
		// There is no setter for ipAddress, cpuModel or manufacturer, so these stay null unless
		// assigned inside this class.
		return ipAddress;
	}

	/**
	 * @return the cpuModel
	 */
	public String getCpuModel() {
		return cpuModel;
	}

	/**
	 * @return the clientVersion
	 */
	public String getClientVersion() {
		return clientVersion;
	}

	/**
	 * @param clientVersion the clientVersion to set
	 */
	public void setClientVersion(String clientVersion) {
		this.clientVersion = clientVersion;
	}

	/**
	 * @return the manufacturer
	 */
	public String getManufacturer() {
		return manufacturer;
	}

	/**
	 * @return the channel
	 */
	public String getChannel() {
		return channel;
	}

	/**
	 * @param channel the channel to set
	 */
	public void setChannel(String channel) {
		this.channel = channel;
	}

	/**
	 * @return the appVersion
	 */
	public String getAppVersion() {
		return appVersion;
	}

	/**
	 * @param appVersion the appVersion to set
	 */
	public void setAppVersion(String appVersion) {
		this.appVersion = appVersion;
	}
	
	@Override
	public Object clone() throws CloneNotSupportedException {
	    // Object.clone copies all fields. This class implements Cloneable, so the exception is not
	    // raised here.
	    return super.clone();
	}
}
