package com.dorledex.legislation.mainPage;

/**
 * 皮肤
 */
public class SkinImpl {
}
