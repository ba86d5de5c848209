/*
 * Read-only option holding its id and display text.
 */
package com.dorledex.legislation.happylearn.model;

/**
 * 题目的一个选项：aid 为选项编号
 */
public class QuestAnswerModel {
	private String aid;
	private String name;

	public String getAid() {
		return aid;
	}

	public String getName() {
		return name;
	}
}
