package com.sellevia.nycbustracker;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.AutoCompleteTextView;

/**
 * Search box whose suggestions come from CustomAutoCompleteTextChangedListener, which installs an
 * adapter holding the database's matches on every keystroke. Those matches are shown as they are,
 * without filtering them again by the typed text.
 */
public class CustomAutoCompleteView extends AutoCompleteTextView {

	public CustomAutoCompleteView(Context context) {
		super(context);
	}

	public CustomAutoCompleteView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public CustomAutoCompleteView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
	}

	@Override
	protected void performFiltering(CharSequence text, int keyCode) {
		// An empty filter text keeps every match of the adapter.
		super.performFiltering("", keyCode);
	}
}
