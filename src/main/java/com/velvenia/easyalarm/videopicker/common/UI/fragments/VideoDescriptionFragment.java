/*
 * Shows one video's title, channel, age, duration, view count, thumbnail and description, and from
 * the menu either plays it or returns it as the activity result. The video comes from saved state
 * or setVideo, or is fetched by id. An id from setVideoId or the VIDEO_ID argument leads
 * requestVideo to ask the loader, and onVideosLoaded takes the first item returned. newInstance
 * registers the fragment as the loader's listener. Play and save both wrap the video in a Media
 * whose kind comes from the loader and whose uri is parsed from the video id.
 */
package com.velvenia.easyalarm.videopicker.common.UI.fragments;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.text.Html;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.velvenia.easyalarm.R;
import com.velvenia.easyalarm.media.Media;
import com.velvenia.easyalarm.ui.base.BaseDetailFragment;
import com.velvenia.easyalarm.videopicker.common.loader.ThumbnailLoader;
import com.velvenia.easyalarm.videopicker.common.loader.VideoDataListener;
import com.velvenia.easyalarm.videopicker.common.data.ChannelEA;
import com.velvenia.easyalarm.videopicker.common.data.PlaylistEA;
import com.velvenia.easyalarm.videopicker.common.data.VideoEA;

import java.util.List;

/**
 * Shows the primary information for the currently selected video. Additionally handles the play
 * and accept buttons in the options menu.
 */
public class VideoDescriptionFragment extends BaseDetailFragment implements VideoDataListener {

    /**
     * Needed by requestVideo, playVideo and buildResultIntent.
     */
    protected ThumbnailLoader source = null;
    /**
     * Null means nothing loaded; isDataEmpty, requestVideo and setVideoId all branch on it.
     */
    protected VideoEA video = null;
    protected String videoId = null;

    private TextView descriptionView;
    private TextView titleView;
    private TextView channelView;
    private TextView dateView;
    private TextView viewsView;
    private ImageView thumbView;
    private TextView durationView;

    /**
     * The loader must be non-null, since it is told to report to this fragment at once.
     */
    public static VideoDescriptionFragment newInstance(ThumbnailLoader source) {
        VideoDescriptionFragment fragment = new VideoDescriptionFragment();
        fragment.source = source;
        fragment.source.setListener(fragment);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Bundle args = getArguments();
        if (args != null) {
            videoId = args.getString("VIDEO_ID");
        }

        if (savedInstanceState != null) {
            // A saved video is shown again in onActivityCreated without asking the loader.
            video = savedInstanceState.getParcelable("VIDEO");
        }

        setHasOptionsMenu(true);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View v = inflater.inflate(R.layout.frag_picker_video_desc, container, false);

        descriptionView = (TextView) v.findViewById(R.id.video_description);
        titleView = (TextView) v.findViewById(R.id.title);
        channelView = (TextView) v.findViewById(R.id.channel);
        dateView = (TextView) v.findViewById(R.id.date);
        viewsView = (TextView) v.findViewById(R.id.views);
        thumbView = (ImageView) v.findViewById(R.id.video_thumb);
        durationView = (TextView) v.findViewById(R.id.duration);

        return v;
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        outState.putParcelable("VIDEO", video);
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);

        // With a video it shows at once; with a non-empty id it shows loading and requests it;
        // otherwise it shows the empty content.
        if (video != null) {
            setContentShown(true);
            showVideo();
        }
        else if ((videoId != null) && (videoId.length() > 0)) {
            setContentShown(false);
            requestVideo();
        }
        else {
            setContentShown(true);
        }
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        Activity context = getActivity();
        if (context == null) {
            return super.onOptionsItemSelected(item);
        }

        int id = item.getItemId();
        // Play and save both need a loaded video, and otherwise show the no-selection toast.
        if (id == R.id.play_video) {
            if(video!=null)
            playVideo();
            else Toast.makeText(getActivity(), getString(R.string.activity_video_video_no_selection), Toast.LENGTH_LONG).show();
            return true;
        } else if (id == R.id.save_video) {
            if (video != null) {
                // Saving hands the Media back with RESULT_OK and closes the picker activity.
                Intent intent = buildResultIntent();
                context.setResult(Activity.RESULT_OK, intent);
                context.finish();
            } else {
                Toast.makeText(getActivity(), getString(R.string.activity_video_video_no_selection), Toast.LENGTH_LONG).show();
            }
            return true;
        }

        return super.onOptionsItemSelected(item);
    }

    @Override
    protected boolean isDataEmpty() {
        // Used by the base class to decide whether the empty state applies.
        return (video == null);
    }

    @Override
    protected void reload() {
        setContentShown(false);
        requestVideo();
    }

    @Override
    protected void computeThumbnailSize() {
        Activity context = getActivity();
        // Without an activity the thumbnail size is left as it was.
        if (context != null) {
            DisplayMetrics metrics = new DisplayMetrics();
            context.getWindowManager().getDefaultDisplay().getMetrics(metrics);
            int width = metrics.widthPixels;
            int height = metrics.heightPixels;
            // The thumbnail takes half the width left after both margins, at a 3:2 ratio. Example:
            // width 1080 and margin 40 give contentWidth 1000, width 500 and height 1000/3 = 333.
            int contentWidth = width - 2 * (int) context.getResources().getDimension(R.dimen.frag_video_desc_horizontal_margin);

            thumbnailWidth = contentWidth / 2;
            thumbnailHeight = thumbnailWidth * 2 / 3;
        }
    }

    /**
     * Plays the current video.
     */
    public void playVideo() {
        Activity context = getActivity();
        if (context != null) {
            // The player activity class and the Media kind both come from the loader. Callers must
            // make sure video is non-null, as onOptionsItemSelected does.
            Intent intent = new Intent(context, source.getPlayerActivity());
            Media media = new Media();
            media.setKind(source.getSource());
            media.setType(0);
            media.setUri(Uri.parse(video.getId()));
            intent.putExtra("playback", media);
            context.startActivity(intent);
        }
    }

    /**
     * Create an intent pre-loaded with the chosen media, for use as the activity result.
     *
     * @return the intent with the media
     */
    protected Intent buildResultIntent() {
        // Unlike the playback Media, this one also carries the thumbnail url and title, under the
        // "MEDIA" extra.
        Intent intent = new Intent();

        Media media = new Media();
        media.setKind(source.getSource());
        media.setType(0);
        media.setUri(Uri.parse(video.getId()));
        media.setThumbnailUrl(video.getThumbnailUrl());
        media.setTitle(video.getTitle());

        intent.putExtra("MEDIA", media);
        return intent;
    }

    /**
     * Asks the active source to load a video for the id set in {@link #setVideoId(String)}.
     */
    public void requestVideo() {
        // Nothing is requested without a loader or when a video is already present; setLoader
        // calls this again once a loader arrives.
        if (source == null) {
            return;
        }
        if (video != null) {
            return;
        }
        source.loadVideo(videoId);
    }

    /**
     * Shows the given object.
     *
     * @param ref Reference video to show
     */
    public void setVideo(VideoEA ref) {
        video = ref;
        // ref must be non-null, since its id is read at once.
        videoId = ref.getId();
        showVideo();
    }

    /**
     * Sets the video ID to show and requests it. Does nothing if a video has already been set.
     *
     * @param id Video ID to show
     */
    public void setVideoId(String id) {
        if (video != null) {
            // Once a video is set, later ids are ignored.
            return;
        }
        videoId = id;
        video = null;
        setContentShown(false);
        requestVideo();
    }

    /**
     * Shows the details of the active video.
     */
    public void showVideo() {
        Activity context = getActivity();
        if (context == null) {
            return;
        }
        // Content is shown before the null check, so the loading state clears even when there is
        // no video.
        setContentShown(true);
        if (video == null) {
            return;
        }
        if (titleView != null) {
            titleView.setText(video.getTitle());
        }
        if (channelView != null) {
            channelView.setText(video.getChannelTitle());
        }
        if (dateView != null) {
            // Formats the relative publish time into the activity_video_ago string.
            String date = context.getString(R.string.activity_video_ago, video.getPublishedAgo(context));
            dateView.setText(date);
        }
        if (durationView != null) {
            durationView.setText(video.getDurationText(context));
        }
        if (viewsView != null) {
            viewsView.setText(video.getViewCountText(context));
        }
        if (thumbView != null) {
            if ((imageFetcher != null) && (video.getThumbnailUrl() != null)) {
                RelativeLayout.LayoutParams thumbParams =
                        (RelativeLayout.LayoutParams) thumbView.getLayoutParams();
                // The thumbnail height follows the fetcher's image height, and the cast needs the
                // view to sit in a RelativeLayout.
                thumbParams.height = imageFetcher.getImageHeight();
                thumbView.setLayoutParams(thumbParams);
                imageFetcher.loadImage(video.getThumbnailUrl(), thumbView);
            }
        }
        if (descriptionView != null ) {
            if(video.getDescription()!=null) {
                String desc = video.getDescription();
                // Text is rendered as HTML only if it contains both "<" and ">": "<b>x</b>" is
                // parsed, "a < b" stays plain, but "a < b > c" is parsed too.
                if (desc.contains("<") && desc.contains(">")) {
                    descriptionView.setText(Html.fromHtml(desc));
                } else {
                    descriptionView.setText(desc);
                }
            }
        }
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public void setLoader(ThumbnailLoader source) {
        if (this.source != source) {
            this.source = source;
            // A new loader triggers a request, so an id set before any loader existed is fetched
            // once one is given.
            requestVideo();
        }
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public void onVideosLoaded(List<VideoEA> refVideos) {
        // Only the first video is used. A null or empty answer just shows content, leaving the
        // empty state.
        if (refVideos != null && refVideos.size() > 0) {
            video = refVideos.get(0);
            showVideo();
        } else {
            setContentShown(true);
        }
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public void onChannelsLoaded(List<ChannelEA> channels) {

    }

    /**
     * {@inheritDoc}
     */
    @Override
    public void onPlaylistsLoaded(List<PlaylistEA> playlists) {

    }

}
