package com.dorledex.legislation.mainPage;

/**
 * 皮肤中的栏目背景
 */
public class SkinProgrambackgroundImpl {
}
