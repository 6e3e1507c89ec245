package com.vallenor.library.util;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.AnimatorSet;
import android.animation.ValueAnimator;
import android.graphics.Bitmap;
import android.graphics.Matrix;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.view.animation.AccelerateDecelerateInterpolator;
import android.widget.ImageView;

import com.vallenor.library.Config;
import com.vallenor.library.LibAbstractActivity;
import com.vallenor.library.R;
import com.vallenor.library.model.ClickTarget;
import com.squareup.picasso.Picasso;
import com.squareup.picasso.Target;

import java.util.HashMap;
import java.util.Map;

/**
 * Loads banner images with Picasso into views holding R.id.banner_container and R.id.banner.
 * Images are scaled to the configured banner width, and the height follows the image's aspect
 * ratio. One pending target is kept per ImageView so a newer load can cancel the earlier one.
 */
public class BannerHelper {
    private static final String TAG = "BannerHelper";
    private static final boolean DEBUG = false;

	private final LibAbstractActivity owner;

	
	private int bannerWidth;
	private int bannerHeight;
	/**
	 * Also keeps each pending target reachable while it loads, since Picasso holds Target
	 * instances only weakly.
	 */
	private Map<ImageView, BannerTarget> targets = new HashMap<ImageView, BannerTarget>();


	public BannerHelper(LibAbstractActivity owner) {
		this.owner = owner;
		
        bannerWidth = Config.getBannerViewWidth(owner);
        bannerHeight = Config.getBannerViewHeight(owner);
	}
	
	public BannerHelper(LibAbstractActivity owner, Bundle savedInstanceState) {
		this.owner = owner;
		
        bannerWidth = Config.getBannerViewWidth(owner);
        bannerHeight = Config.getBannerViewHeight(owner);
	}	
	
	public static void animateBannerHide(final View v, final ImageView imageView) {
		animateBannerHide(v, imageView, null);
	}
	
	/**
	 * Shrinks the image's layout height to 0 over 300 ms, then hides v and reports onFinish(null).
	 * With a null imageView nothing happens and v stays as it was.
	 */
	private static void animateBannerHide(final View v, final ImageView imageView, final BannerListener listener) {
		if (imageView != null) {
			final ValueAnimator heightAnimator;
			heightAnimator = ValueAnimator.ofInt(imageView.getLayoutParams().height, 0).setDuration(300);
			heightAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
				@Override
				public void onAnimationUpdate(ValueAnimator valueAnimator) {
					int h = (Integer) valueAnimator.getAnimatedValue();
					
					ViewGroup.LayoutParams lp = imageView.getLayoutParams();
					lp.height = h;
					imageView.setLayoutParams(lp);
				}
			});
			
			final AnimatorSet set = new AnimatorSet();
			set.play(heightAnimator);
			set.setInterpolator(new AccelerateDecelerateInterpolator());
			set.addListener(new AnimatorListenerAdapter() {
				@Override
				public void onAnimationEnd(Animator animator) {
					if (listener != null) {
						listener.onFinish(null);
					}
					v.setVisibility(View.GONE);
				}
			});
			set.start();
		}
	}

		
	public void cancelBanner(ImageView imageView) {
		BannerTarget target = targets.get(imageView);
		if (target != null) {
			target.cancel();
		}
	}
	
	/**
	 * Sizes the view to the banner width and the bitmap's aspect ratio, e.g. a 600x200 bitmap at
	 * width 1080 gets height 360. A click action is only added here, never removed.
	 */
	public void setImageBitmap(ImageView imageView, Bitmap bitmap, final ClickTarget clickTarget) {
		if(imageView==null) return;
		if (clickTarget != null && clickTarget.getGotoItemType() != ClickTarget.GOTOITEMTYPE.None) {
			imageView.setTag(clickTarget);
			imageView.setClickable(true);
			imageView.setOnClickListener(bannerOnClickListener);
		}
		
		float ratio = (float) bitmap.getHeight() / (float) bitmap.getWidth();
		int bannerHeight = (int) ((float) this.bannerWidth * ratio);

		ViewGroup.MarginLayoutParams layoutParams = (ViewGroup.MarginLayoutParams) imageView.getLayoutParams();

		// Layout params are only reassigned on a size change, so an unchanged banner causes no
		// extra layout request.
		if (layoutParams.height != bannerHeight || layoutParams.width != this.bannerWidth) {
			layoutParams.height = bannerHeight;
			layoutParams.width = this.bannerWidth;
			imageView.setLayoutParams(layoutParams);
		}
		imageView.setImageBitmap(bitmap);
	}

	public int getBannerHeight() {
		return bannerHeight;
	}

	public int getBannerWidth() {
		return bannerWidth;
	}
	
	/**
	 * The shorter overloads all animate and pass null for whatever they omit.
	 */
	public boolean setBanner(View v, String bannerUrl) {
		return setBanner(v, bannerUrl, null, null, true);
	}
	
	public boolean setBanner(View v, String bannerUrl, ClickTarget clickTarget) {
		return setBanner(v, bannerUrl, clickTarget, null, true);
	}
	
	public boolean setBanner(View v, String bannerUrl, BannerListener listener) {
		return setBanner(v, bannerUrl, null, listener, true);
	}
	
	public boolean setBanner(View v, String bannerUrl, ClickTarget clickTarget, final BannerListener listener) {
		return setBanner(v, bannerUrl, clickTarget, listener, true);
	}
	
	/**
	 * This is the most complete method for setting an image into a banner view. It may be passed
	 * a View to find the banner from, a banner URL to display, a ClickTarget to define the onClick
	 * action, a BannerListener to be notified once the banner is loaded, and a flag to enable
	 * animation of the banner once it is loaded. Returns true if a banner is being loaded; if the
	 * banner url is blank the banner is hidden and the result tells whether it was visible before.
	 * @param v the view to find the banner container and banner in.
	 * @param bannerUrl the banner url to be displayed.
	 * @param clickTarget the ClickTarget to be set as the onClick target.
	 * @param listener the BannerListener to be trigered when the banner is loaded.
	 * @param animate a flag to enable animation.
	 * @return true if there is a banner to load, else whether the banner was visible before.
	 */
    public boolean setBanner(View v, String bannerUrl, ClickTarget clickTarget, final BannerListener listener, boolean animate) {
    	if (v == null) {
    		return false;
    	}
    	
        final View bannerContainer;
        final ImageView imageView;
        
		bannerContainer = v.findViewById(R.id.banner_container);
		
		// look for the banner inside its container when there is one, else in the given view
		imageView = (bannerContainer == null) ? v.findViewById(R.id.banner) : bannerContainer.findViewById(R.id.banner);
		// Both the container and the banner must exist; otherwise nothing is changed.
		if (bannerContainer == null || imageView == null) {
			return false;
		}

        // The earlier load for this view is marked cancelled and dropped from targets before the
        // new one is registered.
        cancelBanner(imageView);

        // Starts as the current visibility so that, for a blank URL, the result tells whether a
        // banner was just hidden.
        boolean banner = bannerContainer.getVisibility() == View.VISIBLE;
        if (StringUtils.isNotBlank(bannerUrl)) {
        	if (clickTarget != null && clickTarget.getGotoItemType() != ClickTarget.GOTOITEMTYPE.None) {
        		imageView.setTag(clickTarget);
        		imageView.setClickable(true);
        		imageView.setOnClickListener(bannerOnClickListener);
        	} else {
        		// Clears any click action left from an earlier banner in this view.
        		imageView.setOnClickListener(null);
        		imageView.setClickable(false);
        	}

            bannerContainer.setVisibility(View.VISIBLE);
            final BannerTarget target;
            if (animate) {
            	target = new KeepAspectRatioBannerAnimatingTarget(bannerContainer, imageView, clickTarget, listener);
            	// Keeps the previous banner from showing while the new one loads.
            	imageView.setImageDrawable(null); // to clear the banner
            } else {
            	target = new KeepAspectRatioBannerTarget(bannerContainer, imageView, clickTarget, listener);
            }
            // Must be registered before into(). Picasso may call onBitmapLoaded synchronously on a
            // memory cache hit, and realAnimateBannerGrow gives up when the view has no target in
            // the map.
            targets.put(target.imageView, target);
            // A target height of 0 lets Picasso scale the height to keep the aspect ratio at
            // bannerWidth.
            Picasso.get()
                    .load(bannerUrl)
                    .resize(bannerWidth, 0)
                    .into(target);
            banner = true;
        } else {
            // Hidden without animation; any earlier load was already cancelled above.
            bannerContainer.setVisibility(View.GONE);
        }
		return banner;
	}


	/**
	 * A BannerTarget which sets the loaded bitmap into the ImageView
	 * and sizes the banner to keep the aspect ratio.
	 */
	private class KeepAspectRatioBannerTarget extends BannerTarget {

		public KeepAspectRatioBannerTarget(View view, ImageView imageView, ClickTarget clickTarget, BannerListener listener) {
			super(view, imageView, clickTarget, listener);
		}

		@Override
		public void onBitmapLoaded(Bitmap bitmap, Picasso.LoadedFrom from) {
			if (cancelled) {
				return;
			}
			setImageBitmap(imageView, bitmap, clickTarget);
			onFinish(bitmap);
		}

		/**
		 * Notifies the listener, then hides the whole container.
		 */
		public void onError() {
			super.onError();
			view.setVisibility(View.GONE);
		}

	}
	/**
	 * Target that grows the banner's height from its current value to the one the bitmap needs. A
	 * result arriving after cancel is dropped.
	 */
	private class KeepAspectRatioBannerAnimatingTarget extends  BannerTarget {
		public KeepAspectRatioBannerAnimatingTarget(View view, ImageView imageView, ClickTarget clickTarget, BannerListener listener) {
			super(view, imageView, clickTarget, listener);
		}

		@Override
		public void onBitmapLoaded(Bitmap bitmap, Picasso.LoadedFrom from) {
			if (cancelled) {
				return;
			}
			animateBannerGrow(imageView, bannerWidth, bannerHeight, bitmap);
		}
		/**
		 * Shrinks and hides the container; unlike the base onError, the listener is not told.
		 */
		public void onError() {
			cancel();
			BannerHelper.animateBannerHide(view, imageView);
		}
	}

	/**
	 * An abstract implementation of Target (Picasso) to set a bitmap into an ImageVIew.
	 */
	public abstract class BannerTarget implements Target, BannerListener {
		protected final View view;
		protected final ImageView imageView;
		protected final ClickTarget clickTarget;
		private final BannerListener listener;
		/**
		 * Set by cancel and never cleared, so each target serves a single load.
		 */
		protected boolean cancelled = false;
		AnimatorSet animatorSet;

		public BannerTarget(View view, ImageView imageView, ClickTarget clickTarget, BannerListener listener) {
			this.view = view;
			this.imageView = imageView;
			this.clickTarget = clickTarget;
			this.listener = listener;
		}

		/**
		 * Stops a running grow animation and unregisters the view. Repeat calls only redo the same
		 * steps.
		 */
		protected void cancel() {
			cancelled = true;
			if (animatorSet != null) {
				animatorSet.cancel();
				animatorSet = null;
			}
			targets.remove(imageView);
		}

		@Override
		public void onBitmapFailed(Exception e, Drawable errorDrawable) {
		}

		@Override
		public void onPrepareLoad(Drawable placeHolderDrawable) {
		}

		@Override
		public void onImageReceived(ImageView imageView, Bitmap bitmap, int bannerWidth, int bannerHeight) {
			if (this.listener != null) {
				this.listener.onImageReceived(imageView, bitmap, bannerWidth, bannerHeight);
			}
		}

		@Override
		public void onError() {
			cancel();
			if (this.listener != null) {
				this.listener.onError();
			}
		}

        /**
         * The view is unregistered before the listener is notified.
         */
        @Override
        public void onFinish(Bitmap bitmap) {
        	cancel();
        	if (this.listener != null) {
                this.listener.onFinish(bitmap);
            }
        }

		/**
		 * Set the imageview to the given bannerImage animating the height until it fits.
		 * @param imageView - the View to set the image into. 
		 * @param bannerWidth - the width of the banner. This is used to calculate the aspect ratio.
		 * @param bannerHeight - the height to start the animation from when the view has none yet.
		 * @param bannerImage - the bitmap to actually set.
		 */
		private void realAnimateBannerGrow(final ImageView imageView, int bannerWidth, int bannerHeight, final Bitmap bannerImage) {
			if (imageView != null) {
				BannerTarget target = targets.get(imageView);
				// Gives up when the view has no registered target or that target was cancelled,
				// e.g. a newer load or cancelBanner came first.
				if (target == null || target.cancelled) {
					return;
				}

				// E.g. a 600x200 bitmap at width 1200: ratio 0.333, scale 2.0, final height 400.
				float ratio = (float) bannerImage.getHeight() / (float) bannerImage.getWidth();
				float scale = (float) bannerWidth / (float) bannerImage.getWidth();
				int newBannerHeight = (int) ((float) bannerWidth * ratio);

				// The listener learns the final height before the animation starts.
				this.onImageReceived(imageView, bannerImage, bannerWidth, newBannerHeight);

				ViewGroup.MarginLayoutParams layoutParams = (ViewGroup.MarginLayoutParams) imageView.getLayoutParams();

				// start from the current height of the view when it has one
				int currentHeight = imageView.getHeight();
				// A view that already has a height animates from it; otherwise from the given
				// height.
				if (currentHeight != 0) {
					bannerHeight = currentHeight;
				}

				layoutParams.height = bannerHeight;
				layoutParams.width = bannerWidth;
				imageView.setLayoutParams(layoutParams);

				imageView.setImageBitmap(bannerImage);
				Matrix matrix = new Matrix();
				matrix.setScale(scale, scale);
				// A fixed matrix draws the bitmap at full banner width from the top. The growing
				// height then reveals more of it rather than rescaling it each frame.
				imageView.setScaleType(ImageView.ScaleType.MATRIX);
				imageView.setImageMatrix(matrix);


				final ValueAnimator heightAnimator = ValueAnimator.ofInt(bannerHeight, newBannerHeight).setDuration(300);
				heightAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
					@Override
					public void onAnimationUpdate(ValueAnimator valueAnimator) {
						int h = (Integer) valueAnimator.getAnimatedValue();

						ViewGroup.LayoutParams lp = imageView.getLayoutParams();
						lp.height = h;
						imageView.setLayoutParams(lp);
					}
				});

				animatorSet = new AnimatorSet();
				animatorSet.play(heightAnimator);
				animatorSet.setInterpolator(new AccelerateDecelerateInterpolator());
				// The end callback calls the listener directly rather than onFinish, so the target
				// stays registered until the view is cancelled.
				if (this.listener != null) {
					animatorSet.addListener(new AnimatorListenerAdapter() {
						@Override public void onAnimationEnd(Animator animation) {
							animatorSet = null;
							BannerTarget.this.listener.onFinish(bannerImage);
						}
					});
				}
				animatorSet.start();
			}
		}

		/**
		 * Animates the banner in the given imageView to a height required to show the entire banner, set into the imageView.
		 * @param imageView - the View to set the image into.
		 * @param w - the width of the banner. This is used to calculate the aspect ratio.
		 * @param h - the height of the banner. This is used to calculate the animation height.
		 * @param bannerImage - the bitmap image to set into the imageView.
		 */
		public void animateBannerGrow(final ImageView imageView, final int w, final int h, final Bitmap bannerImage) {
			if (imageView != null) {

				boolean needWidth = false;
				boolean needHeight = false;
				int width = w;
				int height = h;
				// -1 means use the view's own size, which is only known after layout; before that,
				// wait for the next layout pass.
				if (width == -1) {
					if (imageView.isLaidOut()) {
						width = imageView.getWidth();
					} else {
						needWidth = true;
					}
				}
				if (height == -1) {
					if (imageView.isLaidOut()) {
						height = imageView.getHeight();
					} else {
						needHeight = true;
					}
				}

				if (!needWidth && !needHeight) {
					realAnimateBannerGrow(imageView, width, height, bannerImage);
				} else {
					imageView.getViewTreeObserver().addOnGlobalLayoutListener(
							new ViewTreeObserver.OnGlobalLayoutListener() {
								@Override
								public void onGlobalLayout() {
									// Removed at once so the grow runs a single time, even though
									// the animation itself triggers new layouts.
									imageView.getViewTreeObserver().removeOnGlobalLayoutListener(this);

									int resolvedWidth = w;
									if (resolvedWidth == -1) {
										resolvedWidth = imageView.getWidth();
									}

									int resolvedHeight = h;
									if (resolvedHeight == -1) {
										resolvedHeight = imageView.getHeight();
									}

									realAnimateBannerGrow(imageView,  resolvedWidth, resolvedHeight, bannerImage);
								}
							}
					);
				}
			}
		}
	}
	
	
	/**
	 * No-op listener to extend when only some callbacks are needed.
	 */
	public static class BasicBannerListener implements BannerListener {

		@Override
		public void onImageReceived(ImageView imageView, Bitmap bannerImage, int bannerWidth, int bannerHeight) {
		}

		@Override
		public void onFinish(Bitmap bannerImage) {	
		}

		@Override
		public void onError() {
		}
		
	}
	
	/**
	 * Reads the ClickTarget that setBanner or setImageBitmap stored as the view's tag. This
	 * listener is only attached after that tag is set.
	 */
	private final View.OnClickListener bannerOnClickListener = new View.OnClickListener() {
		@Override
		public void onClick(View view) {
			owner.handleClick((ClickTarget) view.getTag(), false);
		}
	};

	
	/**
	 * onImageReceived comes before the grow animation, with the final height. onFinish comes when
	 * the banner is shown, or with null from animateBannerHide. onError comes when a target
	 * reports a failed load.
	 */
	public interface BannerListener {
		public void onImageReceived(ImageView imageView, Bitmap bannerImage, int bannerWidth, int bannerHeight);
		public void onFinish(Bitmap bannerImage);
		public void onError();
	}

}
