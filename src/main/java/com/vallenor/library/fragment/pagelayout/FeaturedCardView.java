package com.vallenor.library.fragment.pagelayout;

import android.content.Context;
import android.text.Layout;
import android.text.StaticLayout;
import android.text.TextPaint;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.widget.TextView;

import androidx.cardview.widget.CardView;

import com.vallenor.library.R;

/**
 * The card of the featured content cards strip. Its description (R.id.description) is shrunk, down
 * to MIN_SCALE of its size, until the text fits the view's maxLines.
 */
public class FeaturedCardView extends CardView {
	private static final float MIN_SCALE = 0.7f;

	/**
	 * The size the layout gives the description; 0 until first read.
	 */
	private float defaultTextSize = 0;

	public FeaturedCardView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public void fixDescriptionTextSize() {
		final TextView description = findViewById(R.id.description);
		if (description == null) {
			return;
		}
		if (defaultTextSize == 0) {
			defaultTextSize = description.getTextSize();
		}
		description.setTextSize(TypedValue.COMPLEX_UNIT_PX, defaultTextSize);
		// The width is known only after layout.
		description.post(new Runnable() {
			@Override
			public void run() {
				final int width = description.getWidth() - description.getTotalPaddingLeft() - description.getTotalPaddingRight();
				final int maxLines = description.getMaxLines();
				if (width <= 0 || maxLines <= 0 || maxLines == Integer.MAX_VALUE) {
					return;
				}
				final TextPaint paint = new TextPaint(description.getPaint());
				float size = defaultTextSize;
				while (size > defaultTextSize * MIN_SCALE) {
					paint.setTextSize(size);
					StaticLayout layout = new StaticLayout(description.getText(), paint, width, Layout.Alignment.ALIGN_NORMAL, 1f, 0f, false);
					if (layout.getLineCount() <= maxLines) {
						break;
					}
					size--;
				}
				description.setTextSize(TypedValue.COMPLEX_UNIT_PX, size);
			}
		});
	}
}
