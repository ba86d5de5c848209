package com.dorledex.legislation.mainPage;

import com.dorledex.legislation.common.BaseAdWeb;

/** 广告、链接页：URL 的网页，标题为 NAME */
public class ShowAdvWebAcitivity extends BaseAdWeb {
}
