/*
 * Groups three TextView fields that a list row can keep together.
 */
package com.dorledex.legislation.personal.adapter;

import android.widget.TextView;

class ViewHolder
{
	public TextView tv_incomeMoney, tv_outComeMoney, tv_timeDate;
}
