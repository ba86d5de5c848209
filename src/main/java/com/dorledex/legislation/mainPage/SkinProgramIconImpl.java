package com.dorledex.legislation.mainPage;

/**
 * 皮肤中的栏目图标
 */
public class SkinProgramIconImpl {
}
