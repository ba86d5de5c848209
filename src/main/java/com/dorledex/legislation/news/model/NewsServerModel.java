package com.dorledex.legislation.news.model;

/**
 * 服务器端收藏的新闻（只作类型参数）
 */
public class NewsServerModel {
}
