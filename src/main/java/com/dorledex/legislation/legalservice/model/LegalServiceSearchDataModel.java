/*
 * One page of service point search results: a string end flag plus LegalServiceModel entries.
 */
package com.dorledex.legislation.legalservice.model;

import java.util.List;

/**
 * 法律服务点查询的一页：isend 为 "0" 时还有下一页
 */
public class LegalServiceSearchDataModel {
	private String isend;
	private List<LegalServiceModel> list;

	public String getIsend() {
		return isend;
	}

	public List<LegalServiceModel> getList() {
		return list;
	}
}
