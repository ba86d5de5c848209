package com.dorledex.legislation.common;

import android.app.Activity;

/** 不带标题栏的页面基类（启动页）。 */
public abstract class AbstractActivity extends Activity {
}
