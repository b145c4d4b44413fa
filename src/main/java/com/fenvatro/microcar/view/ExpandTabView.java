/*
 * Tab bar that builds one equal-width toggle per filter panel and shows the matching panel in a
 * full-screen popup just below the bar. Only one popup exists at a time. Showing a tab first
 * dismisses the current popup, and that popup's dismiss listener unchecks its tab and resets
 * selected to -1. onPressBack lets the host close the popup from its own back handling.
 */
package com.fenvatro.microcar.view;

import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.ToggleButton;

import com.fenvatro.microcar.R;

import java.util.ArrayList;

/**
 * 筛选标签栏：每个标签一个按钮，点击后在标签栏下方展开对应的筛选面板，再点一次或按返回键收起
 */
public class ExpandTabView extends LinearLayout implements View.OnClickListener {

	private ArrayList<ToggleButton> tabs = new ArrayList<ToggleButton>();
	private ArrayList<View> panels = new ArrayList<View>();
	private PopupWindow popupWindow;
	/**
	 * Index of the tab whose panel is showing, or -1 when none is.
	 */
	private int selected = -1;

	public ExpandTabView(Context context) {
		super(context);
		setOrientation(HORIZONTAL);
	}

	public ExpandTabView(Context context, AttributeSet attrs) {
		super(context, attrs);
		setOrientation(HORIZONTAL);
	}

	/**
	 * 设置各标签的筛选面板，按顺序对应标签 0、1、2...
	 */
	public void setValue(ArrayList<View> views) {
		// Replaces every tab and panel, so titles must be set again after this call.
		removeAllViews();
		tabs.clear();
		panels.clear();
		LayoutInflater inflater = LayoutInflater.from(getContext());
		for (int i = 0; i < views.size(); i++) {
			ToggleButton tab = (ToggleButton) inflater.inflate(R.layout.toggle_button, this, false);
			// The tag carries the tab's index back to onClick.
			tab.setTag(i);
			tab.setOnClickListener(this);
			addView(tab, new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.MATCH_PARENT, 1));
			tabs.add(tab);
			panels.add(views.get(i));
		}
	}

	public void setTitle(String title, int position) {
		// Positions at or beyond the tab count are ignored; negative positions are not checked.
		if (position < tabs.size()) {
			ToggleButton tab = tabs.get(position);
			// Setting the on, off and current text keeps the title the same whether the toggle is
			// checked or not.
			tab.setTextOn(title);
			tab.setTextOff(title);
			tab.setText(title);
		}
	}

	public String getTitle(int position) {
		return position < tabs.size() ? tabs.get(position).getText().toString() : "";
	}

	@Override
	public void onClick(View v) {
		int position = (Integer) v.getTag();
		// Tapping the open tab closes it; tapping any other tab switches to that tab.
		if (position == selected) {
			onPressBack();
		} else {
			show(position);
		}
	}

	private void show(int position) {
		// Dismissing first runs the old popup's dismiss listener while selected still points at
		// the old tab, so that tab is unchecked before selected is replaced.
		onPressBack();
		selected = position;
		tabs.get(position).setChecked(true);
		View panel = panels.get(position);
		// A view can have only one parent, and the panel stays inside the previous popup's
		// container after it closes, so it is detached before reuse.
		if (panel.getParent() != null) {
			((ViewGroup) panel.getParent()).removeView(panel);
		}
		RelativeLayout container = new RelativeLayout(getContext());
		// Translucent black backdrop; tapping it outside the panel closes the popup.
		container.setBackgroundColor(0x66000000);
		container.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				onPressBack();
			}
		});
		// The panel gets the full width and the fixed expand_tab_eara_height; the rest of the
		// container is backdrop.
		container.addView(panel, new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
				getResources().getDimensionPixelSize(R.dimen.expand_tab_eara_height)));
		popupWindow = new PopupWindow(container, ViewGroup.LayoutParams.MATCH_PARENT,
				ViewGroup.LayoutParams.MATCH_PARENT);
		popupWindow.setBackgroundDrawable(new ColorDrawable(0));
		popupWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {
			@Override
			public void onDismiss() {
				tabs.get(selected).setChecked(false);
				selected = -1;
			}
		});
		// Anchored to this bar, so the popup starts at the bar's bottom edge.
		popupWindow.showAsDropDown(this);
	}

	/**
	 * 收起展开的面板；有面板被收起时返回 true
	 */
	public boolean onPressBack() {
		if (popupWindow != null && popupWindow.isShowing()) {
			popupWindow.dismiss();
			return true;
		}
		return false;
	}
}
