package com.dorledex.legislation.news.model;

/**
 * 新闻广告（只作类型参数）
 */
public class NewsAdModel {
}
