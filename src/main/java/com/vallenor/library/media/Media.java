package com.vallenor.library.media;

import android.os.Bundle;
import android.widget.ImageView;

import androidx.fragment.app.Fragment;

import com.vallenor.library.LibAbstractActivity;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * A playable video: its URL and kind. YouTube and Vimeo links are streaming videos.
 */
public class Media {

    public enum TYPE { MEDIA_TYPE_STREAMING_VIDEO, MEDIA_TYPE_VIDEO }

    /** Anything that can hand a video to LibAbstractActivity.playVideo. */
    public interface MediaProvider {
        Media getMedia();

        Bundle getArguments();
    }

    /** The extra VideoPlayerActivity reads: the URL (String). */
    public static final String XTRA_MEDIA_URL = "com.vallenor.XTRA_MEDIA_URL";

    // The 11-character video id of youtube.com/watch?v=, youtu.be/, /embed/, /v/ and /shorts/
    // links ("live_stream" is a channel's live page, not an id).
    private static final Pattern YOUTUBE = Pattern.compile(
            "^(?:https?://)?(?:www\\.|m\\.)?(?:youtube\\.com/(?:watch\\?(?:.*&)?v=|embed/(?!live_stream)|v/|shorts/)|youtu\\.be/)([A-Za-z0-9_-]{11})(?![A-Za-z0-9_-]).*",
            Pattern.CASE_INSENSITIVE);
    private static final Pattern VIMEO = Pattern.compile(
            "^(?:https?://)?(?:www\\.|player\\.)?vimeo\\.com/(?:video/)?[0-9]+.*", Pattern.CASE_INSENSITIVE);

    private String url;
    private TYPE type;

    public static boolean isYoutubeVideo(String url) {
        return url != null && YOUTUBE.matcher(url.trim()).matches();
    }

    public static boolean isVimeoVideo(String url) {
        return url != null && VIMEO.matcher(url.trim()).matches();
    }

    public boolean isYoutubeVideo() {
        return isYoutubeVideo(url);
    }

    /** The YouTube video id of the URL, or null when it is not a YouTube video. */
    public String getYoutubeId() {
        if (url == null) {
            return null;
        }
        Matcher m = YOUTUBE.matcher(url.trim());
        return m.matches() ? m.group(1) : null;
    }

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public void setType(TYPE type) {
        this.type = type;
    }

    public void addMediaParameters(Bundle bundle) {
        bundle.putString(XTRA_MEDIA_URL, url);
    }

    /**
     * A preview of this video: the YouTube thumbnail, or an empty frame for other videos, with a
     * play button. Tapping it plays the video through the hosting LibAbstractActivity.
     */
    public Fragment getPreviewFragment(LibAbstractActivity activity) {
        String id = getYoutubeId();
        String thumbnail = id == null ? null : "https://img.youtube.com/vi/" + id + "/hqdefault.jpg";
        Fragment fragment = ImageFragment.getInstance(thumbnail, true, ImageView.ScaleType.CENTER_CROP);
        addMediaParameters(fragment.getArguments());
        return fragment;
    }
}
