/*
 * Activity subclass with no overrides, so it runs purely on base Activity behavior.
 */
package com.dorledex.legislation.news.service;

import android.app.Activity;

public class EmptyActivity extends Activity {

}
