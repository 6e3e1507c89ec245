package com.vallenor.library.fragment.pagelayout;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.LinearLayout;

/**
 * A LinearLayout that keeps the tallest height it has measured, so the card strip does not shrink
 * while its cards are bound again. resetMeasures forgets that height.
 */
public class WrapHeightLinearLayout extends LinearLayout {
	private int maxHeight = 0;

	public WrapHeightLinearLayout(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public void resetMeasures() {
		maxHeight = 0;
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		super.onMeasure(widthMeasureSpec, heightMeasureSpec);
		if (getMeasuredHeight() > maxHeight) {
			maxHeight = getMeasuredHeight();
		} else {
			setMeasuredDimension(getMeasuredWidth(), maxHeight);
		}
	}
}
