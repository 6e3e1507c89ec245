/*
 * Runs the news feed list: it creates item holders and holds what they share. For view type 0,
 * while a banner is shown, it inflates the banner layout; every other row gets the data-bound news
 * item layout. The holders read the shared action icons and the light gray filter. They also read
 * and write a cache of measured image sizes keyed by image URL. A holder fills the cache when a
 * banner image arrives, reads it on later binds, and the fragment clears it whenever the first
 * page loads.
 */
package com.vallenor.library.fragment.newsfeed;

import android.graphics.ColorFilter;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffColorFilter;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.core.content.ContextCompat;

import com.vallenor.library.LibAbstractActivity;
import com.vallenor.library.R;
import com.vallenor.library.area.HomeArea;
import com.vallenor.library.databinding.NewsFeedItemBinding;
import com.vallenor.library.fragment.general.AreaItemsAdapter;
import com.vallenor.library.model.Church;
import com.vallenor.library.model.Icon;
import com.vallenor.library.model.RecentEntry;
import com.vallenor.library.util.BannerHelper;

import java.util.HashMap;
import java.util.Map;

public class NewsFeedAdapter
		extends AreaItemsAdapter<RecentEntry, HomeArea, NewsFeedFragment, NewsFeedItemHolder, NewsFeedFragment>
{

	private static final String	TAG						= NewsFeedAdapter.class.getSimpleName();
	private static final boolean	DEBUG					= false;

	/**
	 * Returned for every URL not in the cache. Callers must not write into this array, since the
	 * same instance is handed out on each miss. Its negative width marks a size that has not been
	 * measured yet.
	 */
	private static final int[]	NO_SET					= new int[] { -1, -1 };

	final Icon					eventIcon				= new Icon( Icon.TYPE.FONTAWESOME_FONT, 0xf271 );
	final Icon					shareIcon				= new Icon( Icon.TYPE.FONTAWESOME_FONT, 0xf045 );
	final Icon					prayIcon				= new Icon( Icon.TYPE.FONTAWESOME_FONT, 0xf08a );
	/**
	 * SRC_IN keeps each icon's alpha but paints it light gray. Holders use this as the default
	 * tint for action icons.
	 */
	final ColorFilter			lightGrayColorFilter;
	protected BannerHelper		bannerHelper;
	/**
	 * Maps an image URL to {width, height} in pixels, as reported when the image was received.
	 */
	private Map<String, int[]>	imagesSizeCache			= new HashMap<>();


	public NewsFeedAdapter(NewsFeedFragment fragment, Church church)
	{
		super( fragment );

		this.lightGrayColorFilter = new PorterDuffColorFilter( ContextCompat.getColor( fragment.getActivity(), R.color.lightGray ),
				PorterDuff.Mode.SRC_IN );

		this.bannerHelper = new BannerHelper(
				(LibAbstractActivity) fragment.getActivity() );

		resetBanner();

		// Called in the constructor, because RecyclerView refuses this change once an observer has
		// been registered on the adapter.
		setHasStableIds( true );

	}

	public void flushImageHeightSize()
	{
		imagesSizeCache.clear();
	}

	/**
	 * Returns the cached pair for a known URL, or NO_SET otherwise. For example, after
	 * setCachedImageSize(url, 640, 360) this returns {640, 360}; for a URL never stored it returns
	 * {-1, -1}.
	 */
	public int[] getCachedImageSize(String imageURL)
	{
		int[] cacheEntry = imagesSizeCache.get( imageURL );
		return cacheEntry != null ? cacheEntry : NO_SET;
	}

	@NonNull
	@Override
	public NewsFeedItemHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType)
	{
		LayoutInflater layoutInflater = LayoutInflater.from( parent.getContext() );

		// create a new view
		if( (bannerShown) && (viewType == 0) )
		{
			final View view = layoutInflater.inflate( R.layout.banner, parent, false );
			return new NewsFeedItemHolder( view, fragment, this );
		}

		NewsFeedItemBinding binding = NewsFeedItemBinding.inflate( layoutInflater, parent, false );

		return new NewsFeedItemHolder( binding, fragment, this );

	}

	/**
	 * Overwrites any earlier entry for the same URL with a new array.
	 */
	public void setCachedImageSize(String imageURL, int width, int height)
	{
		imagesSizeCache.put( imageURL, new int[] { width, height } );
	}
}
