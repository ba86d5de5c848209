/*
 * Read-only past-paper list item holding id, title and date strings.
 */
package com.dorledex.legislation.happylearn.model;

/**
 * 历年真题列表的一项（试卷）
 */
public class QuestListItemModel {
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
