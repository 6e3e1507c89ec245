/*
 * Fills one news feed row: area icon and title, date, title, content, an optional image and an
 * action button chosen by entry type. An image with a cached size is loaded by Picasso at that
 * size. Otherwise BannerHelper loads it, and its callback stores the size in the adapter. The
 * first such callback also records the view's dimensions in static fields, and every holder falls
 * back to them as a placeholder size. Events get an add-to-calendar action, several post types a
 * share action and prayer requests a commit-to-pray action. Videos get only a play overlay.
 * unbindViewEntry cancels a pending image load and restores the default image size.
 */
package com.vallenor.library.fragment.newsfeed;

import android.graphics.Bitmap;
import android.graphics.ColorFilter;
import android.graphics.drawable.Drawable;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.core.content.ContextCompat;

import com.vallenor.library.ChurchActivity;
import com.vallenor.library.LibApplication;
import com.vallenor.library.R;
import com.vallenor.library.area.AbstractArea;
import com.vallenor.library.area.PrayerWallArea;
import com.vallenor.library.databinding.NewsFeedItemBinding;
import com.vallenor.library.fragment.general.AreaItemHolder;
import com.vallenor.library.fragment.prayerwall.PrayerWallUtils;
import com.vallenor.library.model.BlogEntry;
import com.vallenor.library.model.Church;
import com.vallenor.library.model.Event;
import com.vallenor.library.model.FacebookPost;
import com.vallenor.library.model.Icon;
import com.vallenor.library.model.InstagramPost;
import com.vallenor.library.model.PodCast;
import com.vallenor.library.model.PrayRequest;
import com.vallenor.library.model.RecentEntry;
import com.vallenor.library.model.Tweet;
import com.vallenor.library.model.Video;
import com.vallenor.library.util.BannerHelper;
import com.vallenor.library.util.DateUtils;
import com.vallenor.library.util.StringUtils;
import com.vallenor.library.util.Utils;
import com.vallenor.library.view.PicassoTransformation;
import com.squareup.picasso.Picasso;
import com.squareup.picasso.Target;

public class NewsFeedItemHolder
		extends AreaItemHolder<RecentEntry, NewsFeedItemBinding, NewsFeedAdapter, NewsFeedFragment>
{

	private static final boolean	DEBUG				= false;
	private static final String		TAG					= NewsFeedItemHolder.class.getSimpleName();
	/**
	 * Shared by all holders, and -1 until the first image arrives through BannerHelper. As a
	 * LayoutParams dimension, -1 equals MATCH_PARENT.
	 */
	private static int				initialWidth		= -1;
	private static int				initialHeight		= -1;
	/**
	 * Set by the bind helpers for the chosen entry type and applied at the end of bindViewEntry;
	 * null means the row shows no action.
	 */
	private Drawable				actionDrawable		= null;

	/**
	 * Tint for the action icon: light gray by default, or the theme color for a prayer request
	 * already committed to.
	 */
	private ColorFilter				actionColorFilter;
	private Target					target				= null;

	private final LibApplication	mApplication		= LibApplication.getInstance();


	public NewsFeedItemHolder(NewsFeedItemBinding binding, NewsFeedFragment fragment,
	  NewsFeedAdapter adapter)
	{
		super( binding, fragment, adapter );
		// Only rows built from a binding get the default action tint here.
		this.actionColorFilter = adapter.lightGrayColorFilter;
	}

	/**
	 * Used for the banner row, which has no item binding.
	 */
	public NewsFeedItemHolder(View v, NewsFeedFragment fragment, NewsFeedAdapter adapter)
	{
		super( v, fragment, adapter );
	}

	/**
	 * The click handler reads the entry field when clicked, so it acts on whatever entry the
	 * holder holds at that moment.
	 */
	private void bindEvent()
	{
		actionDrawable = adapter.eventIcon.getDrawable( Icon.SIZE.ACTION_MENU );
		binding.action.setOnClickListener( new View.OnClickListener()
		{
			@Override
			public void onClick(View view)
			{
				((ChurchActivity) activity).addEventToCalendar( (Event) entry );
			}
		} );
	}

	/**
	 * An already-committed request gets the theme tint and a listener for that state. Otherwise a
	 * commit listener is set, and its success callback turns the icon to the theme color in place.
	 */
	private void bindPrayerWallPost(AbstractArea area, Church church)
	{
		actionDrawable = adapter.prayIcon.getDrawable( Icon.SIZE.ACTION_MENU );
		final PrayerWallArea pwArea = (PrayerWallArea) area;

		View.OnClickListener prayerListener;
		if( ((PrayRequest) entry).isAlreadyCommited() )
		{
			this.actionColorFilter = church.getThemeColorFilter();
			prayerListener = mApplication.getPrayerWallUtils().getAlreadyCommittedOnClickListener( activity );
		}
		else
		{
			prayerListener = mApplication.getPrayerWallUtils().getCommitToPrayClickListener( activity, fragment, (PrayRequest) entry, new PrayerWallUtils.CommitToPrayResult()
			{
				// Captures the entry at bind time so that a late result can tell whether this
				// holder has since been rebound.
				final RecentEntry boundEntry = entry;

				@Override
				public void error()
				{
				}

				@Override
				public void sucess(int response)
				{
					// the holder may have been rebound to another entry meanwhile
					if( boundEntry == entry )
					{
						// Repaints the icon and swaps the listener at once. notifyItemChanged then
						// asks the adapter to bind this row again.
						actionDrawable.setColorFilter( church.getThemeColorFilter() );
						binding.action.setImageDrawable( actionDrawable );
						binding.action.setOnClickListener(
								mApplication.getPrayerWallUtils().getAlreadyCommittedOnClickListener( activity ) );
						adapter.notifyItemChanged( getAdapterPosition() );
					}
				}
			} );
		}
		binding.action.setOnClickListener( prayerListener );
	}

	/**
	 * Shares the entry held at click time through the activity.
	 */
	private void bindSharable()
	{
		actionDrawable = adapter.shareIcon.getDrawable( Icon.SIZE.ACTION_MENU );
		binding.action.setOnClickListener( new View.OnClickListener()
		{
			@Override
			public void onClick(View view)
			{
				((ChurchActivity) activity).shareEntry( entry );
			}
		} );
	}

	@Override
	public void bindBanner()
	{
		// The banner row shows the church's banner image.
		fragment.getBannerHelper().setBanner( itemView, getBannerUrl() );
	}

	@Override
	public void bindViewEntry()
	{
		AbstractArea area = null;
		Church church = entry.getChurch();
		if( entry != null )
		{
			area = church.getAreaById( entry.getAreaId() );
		}

		// Turns the adapter position into an index among entries. With a banner, the first entry
		// sits at adapter position 1, which gives 1 - 1 = 0.
		int position = getAdapterPosition();
		position -= (adapter.hasBanner() ? 1 : 0);

		CoordinatorLayout.LayoutParams layoutParams = (CoordinatorLayout.LayoutParams) binding.verticalLine.getLayoutParams();
		// The timeline line of the first entry starts 30dp down. Every other row resets the margin
		// to 0, because holders are reused.
		if( position == 0 )
		{
			layoutParams.topMargin = (int) LibApplication.dipToPixels( 30 );
		}
		else
		{
			layoutParams.topMargin = 0;

		}
		binding.verticalLine.setLayoutParams( layoutParams );

		// Draws a 50dp by 50dp circle in the church's theme color behind the area icon.
		binding.icon.setBackground( Utils.drawCircle( binding.getRoot().getContext(), (int) LibApplication.dipToPixels( 50 ),
				(int) LibApplication.dipToPixels( 50 ), church.getThemeColor() ) );

		// The icon is drawn light gray and then tinted with the theme's complementary color.
		Drawable iconDrawable = area.getIcon().getDrawable(
				Icon.SIZE.ACTIVITY_ICON,
				ContextCompat.getColor( binding.getRoot().getContext(), R.color.lightGray ) );
		binding.icon.setColorFilter( church.getThemeComplementaryColorFilter() );
		binding.icon.setImageDrawable( iconDrawable );
		binding.area.setText( area.getTitle() );

		String when = "";
		// Events use their own display date. Other entries show a medium date-time when a date
		// exists, and an empty string otherwise.
		if( entry instanceof Event )
		{
			when = ((Event) entry).getDisplayDate();
		}
		else
		{
			if( entry.getDate() != null )
			{
				when = DateUtils.formatMediumDateTime( binding.getRoot().getContext(), entry.getDate() );
			}
		}
		binding.date.setText( when );

		binding.title.setText( entry.getTitle() );

		// Content is hidden when blank, so no empty text block takes up space.
		if( StringUtils.isNotBlank( entry.getContentOrSummary() ) )
		{
			binding.content.setVisibility( View.VISIBLE );
			binding.content.setText( entry.getContentOrSummaryHTML() );
		}
		else
		{
			binding.content.setVisibility( View.GONE );
		}

		int[] size;
		// Hides the image when there is no URL or the cached width is 0. An uncached URL gives
		// NO_SET, whose width of -1 is not 0, so it still goes on to load.
		if( !entry.hasImageURL() || (size = adapter.getCachedImageSize( entry.getImageURL() ))[0] == 0 )
		{
			binding.bannerContainer.setVisibility( View.GONE );
		}
		else
		{
			// The tag holds the URL last loaded into this view; the same URL again skips the reset
			// and reload.
			if( !entry.getImageURL().equals( binding.banner.getTag() ) )
			{
				binding.bannerContainer.setVisibility( View.VISIBLE );
				binding.banner.setTag( entry.getImageURL() );
				binding.banner.setScaleType( ImageView.ScaleType.CENTER_CROP );
				binding.banner.setImageResource( R.drawable.image_placeholder );

				ViewGroup.LayoutParams param = binding.banner.getLayoutParams();
				// A cached size sets the exact view size. Without one, the first size measured by
				// any holder is used. If none is measured yet, the layout keeps its current size.
				if( size[0] > 0 )
				{
					param.width = size[0];
					param.height = size[1];
					binding.banner.setLayoutParams( param );
				}
				else if( (initialHeight != -1) )
				{
					param.width = initialWidth;
					param.height = initialHeight;
					binding.banner.setLayoutParams( param );
				}

				if( size[0] > 0 )
				{
					// The image is fetched at its cached size and center-cropped, so it fills the
					// view's space exactly.
					Picasso.get().load( entry.getImageURL() )
							.resize( size[0], size[1] )
							.centerCrop()
							.transform( PicassoTransformation.getVerticalImageTransformation(
									binding.banner ) )
							.into( binding.banner );
				}
				else
				{
					// The size is unknown here, so BannerHelper loads the image. Its callback
					// stores the size for later binds, and the first callback also records this
					// view's current size for all holders.
					adapter.bannerHelper.setBanner( binding.cardView, entry.getImageURL(), new BannerHelper.BasicBannerListener()
					{
						@Override
						public void onImageReceived(ImageView banner, Bitmap bitmap, int width, int height)
						{
							adapter.setCachedImageSize( entry.getImageURL(), width, height );
							if( (initialWidth == -1) )
							{
								initialWidth = binding.banner.getWidth();
								initialHeight = binding.banner.getHeight();
							}
						}
					} );
				}
			}
		}

		// Holders are reused, so the previous entry's listener, action icon and filter are cleared.
		// Videos and unmatched types keep no action.
		binding.action.setOnClickListener( null );
		actionDrawable = null;
		// Tints from a previous entry are cleared as well; a prayer request may set its own tint
		// below.
		actionColorFilter = adapter.lightGrayColorFilter;

		if( entry instanceof Video )
		{
			// A video shows the play overlay only when it has an image; a video never gets an
			// action button.
			if( entry.hasImageURL() )
			{
				binding.playAction.setVisibility( View.VISIBLE );
			}
			else
			{
				binding.playAction.setVisibility( View.GONE );
			}
		}
		else
		{
			binding.playAction.setVisibility( View.GONE );

			if( entry instanceof Event )
			{
				bindEvent();
			}
			else if( (entry instanceof InstagramPost) ||
					(entry instanceof FacebookPost) ||
					(entry instanceof Tweet) ||
					(entry instanceof PodCast) ||
					(entry instanceof BlogEntry) )
			{
				bindSharable();
			}
			else if( (entry instanceof PrayRequest) )
			{
				bindPrayerWallPost( area, church );
			}

		}

		// One place applies the tint and visibility for whichever helper set a drawable.
		if( actionDrawable != null )
		{
			actionDrawable.setColorFilter( actionColorFilter );
			binding.action.setImageDrawable( actionDrawable );
			binding.action.setVisibility( View.VISIBLE );
		}
		else
		{
			binding.action.setVisibility( View.GONE );
		}
	}

	@Override
	public void onClick(View v)
	{
		// A click before any entry is bound does nothing.
		if( entry != null )
		{
			activity.handleClick( entry, true );
		}
	}

	@Override
	public void unbindViewEntry()
	{
		// Cancels any load still pending for this view, so a late image cannot land in a reused
		// row. The view then returns to its default visibility and size; before any image is
		// measured, both dimensions are -1, that is MATCH_PARENT.
		adapter.bannerHelper.cancelBanner( binding.banner );

		binding.bannerContainer.setVisibility( View.VISIBLE );
		binding.banner.getLayoutParams().width = initialWidth;
		binding.banner.getLayoutParams().height = initialHeight;
		super.unbindViewEntry();
		
	}

	@Override
	protected String getBannerUrl()
	{
		// Reads the banner URL from the fragment's church.
		return fragment.getChurch().getBannerURL();
	}
}
