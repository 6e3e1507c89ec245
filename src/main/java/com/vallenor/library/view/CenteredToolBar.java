/*
 * Toolbar that centers a title text or title image on the whole toolbar width rather than on the
 * space left between navigation and menu items. Title views are found by id lazily in
 * findTitleViews, since they may exist only after inflation. centerContent adds a one-shot layout
 * listener that measures the title container's offset from the toolbar's middle and shifts each
 * visible child by padding or margins. It is requested again after title changes, after Picasso
 * loads the image, and when the same image URL is set. setBackgroundColor tints the title, icons
 * and menu items white or black and remembers the color for tinting the image.
 */
package com.vallenor.library.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Color;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffColorFilter;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.appcompat.view.menu.ActionMenuItemView;
import androidx.appcompat.widget.ActionMenuView;
import androidx.appcompat.widget.Toolbar;
import androidx.constraintlayout.widget.ConstraintLayout;

import com.vallenor.library.R;
import com.vallenor.library.util.ColorUtil;
import com.vallenor.library.util.StringUtils;
import com.vallenor.library.util.Utils;
import com.squareup.picasso.Picasso;

public class CenteredToolBar extends Toolbar implements com.squareup.picasso.Callback {

    private final static String TAG = CenteredToolBar.class.getSimpleName();

    private final static boolean DEBUG = false;

    /**
     * Action bar height and screen width in pixels, filled once by init and used as the Picasso
     * resize target; a height of 0 means init has not run.
     */
    private int mToolbarHeight;
    private int mToolbarWidth = 0;
    private ViewGroup containerView;
    private TextView titleView;
    private ViewGroup imageContainerView;
    private String imageUrl;
    private ImageView imageView;
    private int backgroundColor;

    public CenteredToolBar(Context context) {
        super(context);
        // Child views may not be present during construction, so findTitleViews only fills fields
        // still null and is repeated in the setters.
        findTitleViews();
        centerContent();
    }

    public CenteredToolBar(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        findTitleViews();
        centerContent();
    }

    public CenteredToolBar(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        findTitleViews();
        centerContent();
    }

    private void init() {
        if (mToolbarHeight != 0) {
            return;  // we already called this method before
        }

        Context context = getContext();

        TypedValue actionBarSizeTypedValue = new TypedValue();

        // Get the ActionBar size attribute
        context.getTheme().resolveAttribute(android.R.attr.actionBarSize, actionBarSizeTypedValue, true);

        // Read the size
        int[] attrs = {android.R.attr.actionBarSize};
        // The dimension is read from the resource that the theme attribute resolved to, and -1
        // comes back when that resource has no size.
        TypedArray values = context.obtainStyledAttributes(actionBarSizeTypedValue.resourceId, attrs);
        mToolbarHeight = values.getDimensionPixelSize(0, -1);
        values.recycle();
        // The whole display width is used rather than the toolbar's measured width, so the value
        // exists before layout.
        mToolbarWidth = getResources().getDisplayMetrics().widthPixels;
    }

    private void findTitleViews() {
        if (containerView == null) {
            containerView = findViewById(R.id.toolbarTitleContainer);
        }
        if (titleView == null) {

            titleView = findViewById(R.id.toolbarTitle);
        }
        if (imageContainerView == null) {
            imageContainerView = findViewById(R.id.toolbarImageContainer);
            // imageView is looked up only while the image container is still missing, so the two
            // are filled together.
            imageView = findViewById(R.id.toolbarImage);
        }

    }


    /**
     * Views added here sit inside the title container, so centerContent positions them the same
     * way as the title.
     */
    public void addToolbarViews(View view, RelativeLayout.LayoutParams params) {
        containerView.addView(view, params);
    }

    public void centerContent() {
        addOnLayoutChangeListener(new OnLayoutChangeListener() {
            @Override
            public void onLayoutChange(View v, int left, int top, int right, int bottom, int oldLeft, int oldTop, int oldRight, int oldBottom) {
                // Removing itself first makes each centerContent call adjust once, on the next
                // layout pass; several calls before that layout add several listeners that each
                // run once.
                removeOnLayoutChangeListener(this);

                int contentViewStart = (int) containerView.getX();
                int contentViewStop = contentViewStart + containerView.getWidth();

                // Example: a 400 px toolbar has its middle at 200, and a container at x 60 that is
                // 300 wide spans 60 to 360, so leftGap is 140, rightGap 160 and gap 20.
                int leftGap = Math.abs(getWidth() / 2 - contentViewStart);
                int rightGap = Math.abs(contentViewStop - getWidth() / 2);
                int gap = Math.abs(leftGap - rightGap);
                for (int i = 0; i < containerView.getChildCount(); i++) {
                    View child = containerView.getChildAt(i);
                    if (child.getVisibility() == View.VISIBLE) {
                        if (child instanceof TextView) {
                            TextView textView = (TextView) child;
                            int paddingLeft = textView.getPaddingLeft();
                            int paddingRight = textView.getPaddingRight();
                            // For text, the larger side gets gap as padding and the other side 0;
                            // in the example rightGap wins, so right padding 20 narrows the text
                            // area to 60–340, centered on 200. Equal gaps keep the existing
                            // padding.
                            if (leftGap > rightGap) {
                                paddingLeft = gap;
                                paddingRight = 0;
                            } else if (rightGap > leftGap) {
                                paddingRight = gap;
                                paddingLeft = 0;
                            }

                            // Padding is set only when it differs, so no extra layout is requested
                            // once the title is already centered.
                            if (textView.getPaddingLeft() != paddingLeft || textView.getPaddingRight() != paddingRight) {
                                textView.setPadding(paddingLeft, 0, paddingRight, 0);
                            }

                        } else {
                            ViewGroup.MarginLayoutParams params = (ViewGroup.MarginLayoutParams) child.getLayoutParams();
                            int leftMargin = params.leftMargin;
                            int rightMargin = params.rightMargin;
                            int width = params.width;
                            int height = params.height;
                            if (leftGap > rightGap) {
                                leftMargin = gap;
                                rightMargin = 0;
                            } else if (leftGap < rightGap) {
                                rightMargin = gap;
                                leftMargin = 0;
                            } else {
                                leftMargin = 0;
                                rightMargin = 0;
                            }
                            int childWidth = child.getWidth();
                            // For a ConstraintLayout child the centering uses the title image's
                            // width instead of the child's own width.
                            if (child instanceof ConstraintLayout) {
                                childWidth = imageView.getWidth();
                            }
                            // Adds the offset that centers the child within the container width
                            // minus gap; in the example, a 100 px child gets rightMargin 20 and
                            // leftMargin (300 − 20) / 2 − 50 = 90, placing it at 150 to 250 on the
                            // toolbar, centered on 200.
                            leftMargin += (containerView.getWidth() - gap) / 2 - childWidth / 2;
                            // A negative margin means the child is wider than the space it should
                            // be centered in, so it is stretched to the parent width with wrapped
                            // height and no left margin; otherwise it wraps its width at action
                            // bar height.
                            if(leftMargin < 0){
                                width = ConstraintLayout.LayoutParams.MATCH_PARENT;
                                height = ConstraintLayout.LayoutParams.WRAP_CONTENT;
                                leftMargin = 0;
                            }else{
                                height = Utils.getThemeSizeAttribute(getContext(), android.R.attr.actionBarSize);
                                width = ConstraintLayout.LayoutParams.WRAP_CONTENT;
                            }
                            // Layout params are reassigned only on change, since setLayoutParams
                            // requests another layout.
                            if ( params.leftMargin != leftMargin || params.rightMargin != rightMargin || params.width != width || params.height != height) {
                                params.leftMargin = leftMargin;
                                params.rightMargin = rightMargin;
                                params.width = width;
                                params.height = height;
                                child.setLayoutParams(params);
                            }

                        }
                    }
                }
            }
        });

    }

    public void hideToolbarTitle() {
        this.containerView.setVisibility(GONE);
    }

    @Override
    public void onError(Exception e) {

    }

    @Override
    public void onSuccess() {
        // The loaded image changes the child's width, so the container is centered again.
        centerContent();
    }

    @Override
    public void setBackgroundColor(int backgroundColor) {
        super.setBackgroundColor(backgroundColor);
        // Kept so that setImageUrl can tint the image white on dark backgrounds.
        this.backgroundColor = backgroundColor;
        findTitleViews();
        int textColor = ColorUtil.isDarkColor(backgroundColor) ? android.graphics.Color.WHITE : Color.BLACK;
        PorterDuffColorFilter colorFilter = new PorterDuffColorFilter(textColor, PorterDuff.Mode.SRC_IN);
        if (titleView != null) {
            titleView.setTextColor(textColor);
        }

        for (int i = 0; i < getChildCount(); i++) {
            View view = getChildAt(i);
            if (view instanceof ImageButton) {
                ((ImageButton) view).getDrawable().setColorFilter(colorFilter);
            }
            if (view instanceof ActionMenuView) {
                for (int j = 0; j < ((ActionMenuView) view).getChildCount(); j++) {
                    View innerView = ((ActionMenuView) view).getChildAt(j);
                    if (innerView instanceof ActionMenuItemView) {
                        for (int k = 0; k < ((ActionMenuItemView) innerView).getCompoundDrawables().length; k++) {
                            if (((ActionMenuItemView) innerView).getCompoundDrawables()[k] != null) {
                                final int finalK = k;
                                final View finalInnerView = innerView;
                                // The posted task reads the drawable again when it runs, so the
                                // filter lands on whatever drawable the menu item holds at that
                                // moment.
                                innerView.post(new Runnable() {
                                    @Override
                                    public void run() {
                                        ((ActionMenuItemView) finalInnerView).getCompoundDrawables()[finalK].setColorFilter(colorFilter);
                                    }
                                });
                            }
                        }

                    }
                }
            }

            // Title, subtitle and overflow tint are set inside the child loop, once for each
            // child.
            setTitleTextColor(textColor);
            setSubtitleTextColor(textColor);
            Drawable overflowIcon = getOverflowIcon();
            if (overflowIcon != null) {
                // mutate gives this toolbar its own drawable state, so the filter does not spread
                // to other users of the same icon.
                overflowIcon.mutate().setColorFilter(colorFilter);
            }
        }
    }


    public void setImageUrl(String url) {
        findTitleViews();
        // Setting the same URL again skips the reload and only centers the content again.
        if (StringUtils.equals(url, imageUrl)) {
            centerContent();
        } else {
            this.imageUrl = url;
            init();
            // The start inset is zeroed so the title area can begin at the toolbar's left edge,
            // while the end inset is kept.
            setContentInsetsAbsolute(0, getContentInsetRight());
            if (ColorUtil.isDarkColor(backgroundColor)) {
                imageView.setColorFilter(new PorterDuffColorFilter(Color.WHITE, PorterDuff.Mode.SRC_IN));
            }
            // The image is scaled to fit within screen width by action bar height while keeping
            // its aspect ratio, with no placeholder or fade; passing this makes onSuccess center
            // the content after loading.
            Picasso.get().load(imageUrl).resize(mToolbarWidth, mToolbarHeight).centerInside().noFade().noPlaceholder().into(imageView, this);
        }
    }

    @Override
    public void setTitle(int resId) {
        findTitleViews();
        // Only the custom title view receives the text; the inherited Toolbar title is not set,
        // and nothing happens when the view is missing.
        if (titleView != null) {
            titleView.setText(resId);
            centerContent();
        }
    }

    @Override
    public void setTitle(CharSequence title) {
        findTitleViews();
        if (titleView != null) {
            titleView.setText(title);
            centerContent();
        }
    }

    public void showTitleImage() {
        titleView.setVisibility(GONE);
        imageContainerView.setVisibility(VISIBLE);
    }

    public void showTitleText() {
        titleView.setVisibility(VISIBLE);
        imageContainerView.setVisibility(GONE);
    }

    public void showToolbarTitle() {
        this.containerView.setVisibility(VISIBLE);
    }

    /**
     * Hides both text and image while the container stays visible, so only views added through
     * addToolbarViews show.
     */
    public void showToolbarViews() {
        this.titleView.setVisibility(GONE);
        this.imageContainerView.setVisibility(GONE);

    }


}
