/*
 * Serializable record of one legal service point with plain getters and setters for every field,
 * all stored as strings, including coordinates and the deletion flag.
 */
package com.dorledex.legislation.legalservice.model;

import java.io.Serializable;

/**
 * 法律服务点
 */
public class LegalServiceModel implements Serializable {
	private static final long serialVersionUID = 1L;

	private String id;
	private String type;
	private String name;
	private String phone;
	private String address;
	private String postcode;
	private String principal;
	private String desc;
	/**
	 * Two coordinate pairs are kept, lat/lng and lat_baidu/lng_baidu. Both are strings, so map
	 * code has to parse them before building points.
	 */
	private String lat;
	private String lng;
	private String lat_baidu;
	private String lng_baidu;
	/**
	 * isdelete and createtime are raw strings; this class interprets neither of them.
	 */
	private String isdelete;
	private String createtime;

	public String getId() {
		return id;
	}

	public void setId(String id) {
		this.id = id;
	}

	public String getType() {
		return type;
	}

	public void setType(String type) {
		this.type = type;
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public String getPhone() {
		return phone;
	}

	public void setPhone(String phone) {
		this.phone = phone;
	}

	public String getAddress() {
		return address;
	}

	public void setAddress(String address) {
		this.address = address;
	}

	public String getPostcode() {
		return postcode;
	}

	public void setPostcode(String postcode) {
		this.postcode = postcode;
	}

	public String getPrincipal() {
		return principal;
	}

	public void setPrincipal(String principal) {
		this.principal = principal;
	}

	public String getDesc() {
		return desc;
	}

	public void setDesc(String desc) {
		this.desc = desc;
	}

	public String getLat() {
		return lat;
	}

	public void setLat(String lat) {
		this.lat = lat;
	}

	public String getLng() {
		return lng;
	}

	public void setLng(String lng) {
		this.lng = lng;
	}

	public String getLat_baidu() {
		return lat_baidu;
	}

	public void setLat_baidu(String lat_baidu) {
		this.lat_baidu = lat_baidu;
	}

	public String getLng_baidu() {
		return lng_baidu;
	}

	public void setLng_baidu(String lng_baidu) {
		this.lng_baidu = lng_baidu;
	}

	public String getIsdelete() {
		return isdelete;
	}

	public void setIsdelete(String isdelete) {
		this.isdelete = isdelete;
	}

	public String getCreatetime() {
		return createtime;
	}

	public void setCreatetime(String createtime) {
		this.createtime = createtime;
	}
}
