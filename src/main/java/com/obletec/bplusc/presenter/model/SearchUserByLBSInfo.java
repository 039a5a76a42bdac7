package com.obletec.bplusc.presenter.model;

/**
 * Location search parameters, all kept as strings. Text fields default to empty, and numeric ones
 * default to the string "-1".
 */
public class SearchUserByLBSInfo {

	/**
	 * 说明：地址
	 */
	private String address = "";

	/**
	 * 说明：区域
	 */
	private String district = "";

	/**
	 * 说明：距离
	 * 默认值为-1
	 */
	private String radius = "-1";
	
	/**
	 * 说明：城市编码
	 */
	private String cityCode = "";

	/**
	 * 说明：定位精度
	 * 默认值为-1
	 */
	private String accuracy = "-1";

	/**
	 * 说明：经度
	 */
	private String longitude = "";

	/**
	 * 说明：纬度
	 */
	private String latitude = "";

	/**
	 * 说明：排序规则
	 * 默认值为-1
	 */
	private String sortType = "-1";

	/**
	 * 说明：页码
	 * 默认值为-1
	 */
	private String pageNum = "-1";

	/**
	 * 说明：每页数量
	 * 默认值为-1
	 */
	private String pageSize = "-1";

	/**
	 * 说明：用户类型
	 * 默认值为-1
	 */
	private String userType = "-1";
}
