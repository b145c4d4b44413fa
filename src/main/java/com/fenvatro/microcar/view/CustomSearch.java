/*
 * Search bar that inflates its own input and search button and copies the hint declared on it in
 * XML into the input. It hands the trimmed text to a StartSearch callback when the button is
 * tapped or the keyboard's search action fires. Both triggers go through search(), which closes
 * the soft keyboard first.
 */
package com.fenvatro.microcar.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.fenvatro.microcar.R;

/**
 * 搜索栏：一个输入框和“搜索”，点“搜索”或按键盘上的搜索键时把输入的文字交给 StartSearch
 */
public class CustomSearch extends LinearLayout {

	private EditText et_search;
	private StartSearch startSearch;

	public CustomSearch(Context context, AttributeSet attrs) {
		super(context, attrs);
		LayoutInflater.from(context).inflate(R.layout.customsearch, this, true);
		et_search = (EditText) findViewById(R.id.et_search);
		// 布局里给这个控件写的 android:hint 显示在输入框里
		TypedArray a = context.obtainStyledAttributes(attrs, new int[] { android.R.attr.hint });
		if (a.getText(0) != null) {
			et_search.setHint(a.getText(0));
		}
		a.recycle();
		findViewById(R.id.sousuo).setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				search();
			}
		});
		et_search.setOnEditorActionListener(new TextView.OnEditorActionListener() {
			@Override
			public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
				if (actionId == EditorInfo.IME_ACTION_SEARCH) {
					search();
					// Returning true marks the search action as consumed; other editor actions
					// fall through to default handling.
					return true;
				}
				return false;
			}
		});
	}

	private void search() {
		InputMethodManager imm = (InputMethodManager) getContext().getSystemService(
				Context.INPUT_METHOD_SERVICE);
		// The keyboard is hidden even when no callback is set.
		imm.hideSoftInputFromWindow(et_search.getWindowToken(), 0);
		if (startSearch != null) {
			startSearch.start_Search(getText());
		}
	}

	public void setOnClick(StartSearch startSearch) {
		this.startSearch = startSearch;
	}

	public String getText() {
		// Leading and trailing spaces are removed, so input made only of spaces reaches the
		// callback as an empty string.
		return et_search.getText().toString().trim();
	}

	public void setText(CharSequence text) {
		et_search.setText(text);
	}

	public interface StartSearch {
		void start_Search(String text);
	}
}
