/*
 * Read-only item of a user's past answers list: id, title and date, all kept as strings.
 */
package com.dorledex.legislation.happylearn.model;

/**
 * 用户往期答题列表的一项
 */
public class OldQuestListItemModel {
	private String id;
	private String title;
	private String dateline;

	public String getId() {
		return id;
	}

	public String getTitle() {
		return title;
	}

	public String getDateline() {
		return dateline;
	}
}
