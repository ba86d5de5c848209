/*
 * One question with its text, its options, the correct option id and an explanation, all
 * read-only. The three reply fields have setters, so the user's answer state can be changed after
 * loading.
 */
package com.dorledex.legislation.happylearn.model;

import java.util.ArrayList;

/**
 * 一道题目：answer 为正确选项的 aid；is_reply、reply、reply_true 为当前用户的作答情况
 */
public class QuestModel {
	private String id;
	private String name;
	private ArrayList<QuestAnswerModel> answers;
	private String answer;
	private String answer_intro;
	private String is_reply;
	private String reply;
	private String reply_true;

	public String getId() {
		return id;
	}

	public String getName() {
		return name;
	}

	public ArrayList<QuestAnswerModel> getAnswers() {
		return answers;
	}

	public String getAnswer() {
		return answer;
	}

	public String getAnswer_intro() {
		return answer_intro;
	}

	public String getIs_reply() {
		return is_reply;
	}

	public void setIs_reply(String is_reply) {
		this.is_reply = is_reply;
	}

	public String getReply() {
		return reply;
	}

	public void setReply(String reply) {
		this.reply = reply;
	}

	public String getReply_true() {
		return reply_true;
	}

	public void setReply_true(String reply_true) {
		this.reply_true = reply_true;
	}
}
