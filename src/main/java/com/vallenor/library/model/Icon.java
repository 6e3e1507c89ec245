package com.vallenor.library.model;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffColorFilter;
import android.graphics.Typeface;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;

import androidx.core.content.ContextCompat;

import com.vallenor.library.LibApplication;
import com.vallenor.library.util.StringUtils;

/**
 * An icon: a FontAwesome glyph (code point) or a drawable resource.
 */
public class Icon
{
	private static final String FONTAWESOME_PREFIX = "fa:";
	private static final String FONTAWESOME_ASSET = "fonts/fontawesome.ttf";

	private static Typeface fontAwesome;

	public enum TYPE
	{
		FONTAWESOME_FONT, IMAGE
	}

	/**
	 * Where the icon is shown; each place has its size in dp.
	 */
	public enum SIZE
	{
		DRAWER_ITEM(24), MENU_ITEM(24), ACTION_MENU(24), FLOAT_ACTION_BUTTON(24), ACTIVITY_ICON(28),
		PAGELAYOUT_LISTVIEW(32), PLAYER_BUTTON(32);

		final int dp;

		SIZE(int dp)
		{
			this.dp = dp;
		}
	}

	private final TYPE type;
	private final int code;

	/**
	 * @param code the glyph's code point, or the drawable resource id for TYPE.IMAGE
	 */
	public Icon(TYPE type, int code)
	{
		this.type = type;
		this.code = code;
	}

	/**
	 * Decodes "fa:&lt;hex code point&gt;" (e.g. "fa:f0c9"); anything else gives null.
	 */
	public static Icon decode(String value)
	{
		if (StringUtils.isBlank(value) || !value.trim().startsWith(FONTAWESOME_PREFIX))
			return null;
		try
		{
			return new Icon(TYPE.FONTAWESOME_FONT, Integer.parseInt(value.trim().substring(FONTAWESOME_PREFIX.length()), 16));
		}
		catch (NumberFormatException e)
		{
			return null;
		}
	}

	/**
	 * The icon in white (images keep their colours).
	 */
	public Drawable getDrawable(SIZE size)
	{
		return draw(size, type == TYPE.IMAGE ? null : Color.WHITE);
	}

	public Drawable getDrawable(SIZE size, int color)
	{
		return draw(size, color);
	}

	private Drawable draw(SIZE size, Integer color)
	{
		Context context = LibApplication.getInstance();
		if (type == TYPE.IMAGE)
		{
			Drawable drawable = ContextCompat.getDrawable(context, code);
			if (drawable != null && color != null)
			{
				drawable = drawable.mutate();
				drawable.setColorFilter(new PorterDuffColorFilter(color, PorterDuff.Mode.SRC_IN));
			}
			return drawable;
		}
		int px = Math.round(LibApplication.dipToPixels(size.dp));
		Bitmap bitmap = Bitmap.createBitmap(px, px, Bitmap.Config.ARGB_8888);
		Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
		paint.setTypeface(getFontAwesome(context));
		paint.setColor(color);
		paint.setTextSize(px * 0.85f);
		paint.setTextAlign(Paint.Align.CENTER);
		Paint.FontMetrics metrics = paint.getFontMetrics();
		// Centres the glyph vertically: the baseline sits half the text height below the middle.
		float baseline = px / 2f - (metrics.ascent + metrics.descent) / 2f;
		new Canvas(bitmap).drawText(new String(Character.toChars(code)), px / 2f, baseline, paint);
		return new BitmapDrawable(context.getResources(), bitmap);
	}

	private static synchronized Typeface getFontAwesome(Context context)
	{
		if (fontAwesome == null)
			fontAwesome = Typeface.createFromAsset(context.getAssets(), FONTAWESOME_ASSET);
		return fontAwesome;
	}

	/**
	 * Sets this icon on a toolbar menu item, in the nav bar's complementary colour.
	 */
	public void setAsMenuIcon(Church church, android.view.MenuItem item)
	{
		item.setIcon(getDrawable(SIZE.ACTION_MENU, church.getNavBarComplementaryColor()));
	}

	/**
	 * Sets this icon on an item of a popup (sub) menu, in the theme colour.
	 */
	public void setAsSubMenuIcon(Church church, android.view.MenuItem item)
	{
		item.setIcon(getDrawable(SIZE.MENU_ITEM, church.getThemeColor()));
	}
}
