/*
 * Restyles every tab whenever the selection changes. All titles get size 11, the current tab gets
 * a white background with blue text, and the others get the tab colors.
 */
package com.sylerel.android.air.drive;

import android.widget.TabHost;
import android.widget.TextView;

class TabHighlightListener implements TabHost.OnTabChangeListener {
	final S_PlusActivity activity;

	TabHighlightListener(S_PlusActivity sPlusActivity) {
		activity = sPlusActivity;
	}

	@Override
	public void onTabChanged(String tabId) {
		TextView title;
		for (int i = 0; i < S_PlusActivity.tabHost.getTabWidget()
				.getChildCount(); i++) {
			// Each tab view must contain a TextView with the id title, because the cast and
			// setTextSize depend on it.
			title = (TextView) S_PlusActivity.tabHost.getTabWidget()
					.getChildAt(i).findViewById(R.id.title);
			title.setTextSize(11);
			if (S_PlusActivity.tabHost.getCurrentTab() == i) {
				S_PlusActivity.tabHost.getTabWidget().getChildAt(i)
						.setBackgroundColor(activity.getResources().getColor(
								R.drawable.white));
				title.setTextColor(activity.getResources().getColor(
						R.drawable.blue));
			} else {
				S_PlusActivity.tabHost.getTabWidget().getChildAt(i)
						.setBackgroundColor(activity.getResources().getColor(
								R.drawable.tabs_color));
				title.setTextColor(activity.getResources().getColor(
						R.drawable.tab_text_color));
			}
		}
	}

}
