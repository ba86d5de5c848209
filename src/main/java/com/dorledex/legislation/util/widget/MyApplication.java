package com.dorledex.legislation.util.widget;

import com.dorledex.tplayer.PlayerApp;

/** 应用入口（清单中的 application），同时完成播放器的初始化 */
public class MyApplication extends PlayerApp {
}
