/*
 * Read-only shape of a comment page. The page carries an end flag and a list of top-level
 * comments, and each comment has its replies in the same type.
 */
package com.dorledex.legislation.news.model;

import java.util.ArrayList;

/**
 * 评论列表：{"data":{"isend":0,"list":[{userName,createdDate,comment,orderid,child:[...]}]}}
 */
public class NewsCommentModel {
	private NewsCommentList data;

	public NewsCommentList getData() {
		return data;
	}

	public static class NewsCommentList {
		/** 1 表示最后一页 */
		private int isend;
		private ArrayList<CommentFirstItem> list;

		public int getIsend() {
			return isend;
		}

		public ArrayList<CommentFirstItem> getList() {
			return list;
		}

		/** 一条评论，child 是对它的回复 */
		public static class CommentFirstItem {
			private String userName;
			private String createdDate;
			private String comment;
			private String orderid;
			/**
			 * Replies reuse CommentFirstItem, so a reply can itself hold replies to any depth the
			 * reply contains.
			 */
			private ArrayList<CommentFirstItem> child;

			public String getUserName() {
				return userName;
			}

			public String getCreatedDate() {
				return createdDate;
			}

			public String getComment() {
				return comment;
			}

			public String getOrderid() {
				return orderid;
			}

			public ArrayList<CommentFirstItem> getChild() {
				return child;
			}
		}
	}
}
