/*
 * Builds simple views: it toggles the enabled state of many views, wraps text in a TextView, and
 * fills a LinearLayout with indicator dots. createDot clears the layout, adds dotCount square dots
 * in order with the first shown as focused, and returns them so the caller can restyle them later.
 */
package me.renlevio.view;

import android.content.Context;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.obbefen.arleague.arshow.R;

import java.util.ArrayList;
import java.util.List;

import me.renlevio.context.MiribexContextUtils;

public class MiribexViewUtils {
	public static void setViewEnable(boolean enabled, View... views) {
		for (View v : views) {
			v.setEnabled(enabled);
		}
	}

	public static TextView createTextView(Context context, String text) {
		TextView tv = new TextView(context);
		tv.setText(text);
		return tv;
	}

	public static List<View> createDot(Context context, LinearLayout ll_dots,
			int dotCount, int dotSize) {

		// Non-positive sizes become 5 dp; a dotCount of 0 or less leaves the layout empty and
		// returns an empty list.
		if (dotSize <= 0)
			dotSize = 5;
		// 移除原有小点
		ll_dots.removeAllViews();
		// 创建一个容器用于放置小点
		List<View> viewList = new ArrayList<>();
		for (int i = 0; i < dotCount; i++) {
			// 动态创建小点
			View view = new View(context);
			// 设置布局参数
			LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
					MiribexContextUtils.dp2px(context, dotSize),
					MiribexContextUtils.dp2px(context, dotSize));
			// 设置左右外边距
			params.setMargins(5, 0, 5, 0);
			// 设置布局参数
			view.setLayoutParams(params);
			// 设置小点背景，第一个为选中状态
			if (i == 0)
				view.setBackgroundResource(R.drawable.shape_dot_focused);
			else
				view.setBackgroundResource(R.drawable.shape_dot_normal);

			// The list keeps layout order, so index i matches the i-th dot.
			viewList.add(view);
			ll_dots.addView(view);
		}
		return viewList;

	}
}
