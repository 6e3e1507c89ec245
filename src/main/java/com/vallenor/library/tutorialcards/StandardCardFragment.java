/*
 * Builds the view for one standard tutorial card from the fragment's argument Bundle. onCreateView
 * reads the card's title, description, image, button label and optional color string. It then
 * styles the card either from that color string or from fixed background and wave tables, indexed
 * by the card index modulo each table's length, so the look repeats as more cards are added. The
 * fragment must be hosted by a ChurchActivity and must have its arguments set before its view is
 * created.
 */
package com.vallenor.library.tutorialcards;

import android.graphics.Color;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.ColorRes;
import androidx.annotation.DrawableRes;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.vallenor.library.ChurchActivity;
import com.vallenor.library.LibApplication;
import com.vallenor.library.R;
import com.vallenor.library.model.Church;
import com.vallenor.library.tutorialcards.TutorialPagerAdapter.CardBuilder;
import com.vallenor.library.util.StringUtils;
import com.squareup.picasso.Picasso;

public class StandardCardFragment extends AbstractCardFragment {
	private static final String TAG = StandardCardFragment.class.getSimpleName();
	private static final boolean DEBUG = false;	

	/**
	 * Six background drawable and color pairs; with no explicit color, card index 7 uses entry 7 %
	 * 6 = 1.
	 */
	private static final StandardCardBackground[] backgrounds = {
		new StandardCardBackground(R.drawable.tutorial_cards_bg1_blpp, R.color.tutorial_background_color_1),
		new StandardCardBackground(R.drawable.tutorial_cards_bg2_pppi, R.color.tutorial_background_color_2),
		new StandardCardBackground(R.drawable.tutorial_cards_bg3_pird, R.color.tutorial_background_color_3),
		new StandardCardBackground(R.drawable.tutorial_cards_bg4_rdor, R.color.tutorial_background_color_4),
		new StandardCardBackground(R.drawable.tutorial_cards_bg5_orgr, R.color.tutorial_background_color_5),
		new StandardCardBackground(R.drawable.tutorial_cards_bg6_grbl, R.color.tutorial_background_color_6),
	};

	/**
	 * Four wave images, each paired with the top padding its text box needs; this index cycles
	 * separately from the backgrounds, so card 7 takes wave 7 % 4 = 3.
	 */
	private static final StandardCardWave[] waves = {
		new StandardCardWave(40, R.drawable.tutorial_cards_wave1),
		new StandardCardWave(0, R.drawable.tutorial_cards_wave2),
		new StandardCardWave(20, R.drawable.tutorial_cards_wave3),
		new StandardCardWave(20, R.drawable.tutorial_cards_wave4),
	};

	
	private static class StandardCardWave {
		final int paddingTop;
		final int waveResId;
		
		public StandardCardWave(int paddingTop, @DrawableRes int waveResId) {
			// Computed once through LibApplication.dipToPixels, when the static wave table is
			// built on class load, and stored for every later view.
			this.paddingTop = (int) LibApplication.dipToPixels(paddingTop);
			this.waveResId = waveResId;
		}
	}
	
	private static class StandardCardBackground {
		final int colorResId;
		final int drawableResId;
		
		public StandardCardBackground(@DrawableRes int drawableResId, @ColorRes int colorResId) {
			this.colorResId = colorResId;
			this.drawableResId = drawableResId;
		}
	}

	@Override
	@Nullable
	public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
		// The cast is unchecked, so any other host activity throws ClassCastException here.
		Church church = ((ChurchActivity) getActivity()).getChurch();
		
		Bundle bundle = getArguments();
		// Bundle.getInt yields 0 for an absent key, so a missing index falls back to the first
		// background and wave, and a missing image resource id means no resource image.
		int cardIndex = bundle.getInt(CardBuilder.ARG_CARD_INDEX);
		
		String title = bundle.getString(CardBuilder.ARG_CARD_TITLE); 		
		String desc = bundle.getString(CardBuilder.ARG_CARD_DESCRIPTION);
		String imageUrl = bundle.getString(CardBuilder.ARG_CARD_IMAGE_URL);
		int imageResId = bundle.getInt(CardBuilder.ARG_CARD_IMAGE_RES_ID);
		String buttonText = bundle.getString(CardBuilder.ARG_CARD_BUTTON_TEXT);
		String backgroundColor = bundle.getString(CardBuilder.ARG_CARD_BACKGROUND_COLOR);
		readCardArguments(bundle, church);
		
		View rootView = inflater.inflate(R.layout.fragment_tutorial_card_standard, container, false);

		final StandardCardBackground background = backgrounds[cardIndex % backgrounds.length];
		final StandardCardWave wave = waves[cardIndex % waves.length];
		
		View centerContent = rootView.findViewById(R.id.center_content);
        ImageView imageView = rootView.findViewById(R.id.image);
        ImageView waveImageView = rootView.findViewById(R.id.wave);
        View textBox = rootView.findViewById(R.id.textBox);
        // Only the top padding changes; it takes the value paired with the chosen wave image.
        textBox.setPadding(textBox.getPaddingLeft(), wave.paddingTop, textBox.getPaddingRight(), textBox.getPaddingBottom());
        TextView titleTextView = textBox.findViewById(R.id.title);
        TextView descriptionTextView = textBox.findViewById(R.id.description);
        Button button = rootView.findViewById(R.id.button_goto_tutorial_area);
		int linkColor;
        
        // A blank color string keeps the table's drawable and color; otherwise the string sets
        // both the plain background and the title and button text color.
        if (StringUtils.isBlank(backgroundColor)) {
        	centerContent.setBackgroundResource(background.drawableResId);
    		linkColor = getResources().getColor(background.colorResId);
        } else {
    		centerContent.setBackgroundResource(0);
    		// The string must be in a form that Color.parseColor accepts, such as "#RRGGBB"; any
    		// other form throws IllegalArgumentException.
    		linkColor = Color.parseColor(backgroundColor);
    		centerContent.setBackgroundColor(linkColor);
        }
        
        // A non-blank URL takes priority over a resource id; with neither, the image view is set
        // to GONE and takes no layout space.
        if (StringUtils.isNotBlank(imageUrl)) {
        	imageView.setVisibility(View.VISIBLE);
        	Picasso.get().load(imageUrl).into(imageView);
        } else if (imageResId != 0) {
        	imageView.setVisibility(View.VISIBLE);
        	imageView.setImageResource(imageResId);

        } else {
        	imageView.setVisibility(View.GONE);
        }
        
        Picasso.get().load(wave.waveResId).into(waveImageView);
        
        titleTextView.setText(title);
		titleTextView.setTextColor(linkColor);
        descriptionTextView.setText(desc);
        button.setText(buttonText);
		button.setTextColor(linkColor);
        button.setOnClickListener(this);
        // The tag is one-based; TutorialPagerAdapter places cards at position cardIndex + 1, after
        // its menu page at position 0.
        rootView.setTag(cardIndex+1);

		return rootView;
	}
}
