/*
 * Lets the user enter a search query and previews a video from the results it returns. The query
 * comes from the input dialog through onQueryEntered or from setQuery, and searchVideos hides the
 * content and asks the loader for matching videos. Results arrive in onVideosLoaded, which stores
 * them and shows the first one; tapping the preview shows another at random. The play and save
 * menu actions both send the query itself as the media URI, so they need a query and at least one
 * loaded video. query and videos are saved across recreation, and a restored fragment only
 * searches again when it has a query but no videos.
 */
package com.velvenia.easyalarm.videopicker.common.UI.fragments;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.velvenia.easyalarm.R;
import com.velvenia.easyalarm.media.Media;
import com.velvenia.easyalarm.ui.base.BaseDetailFragment;
import com.velvenia.easyalarm.videopicker.common.UI.dialog.QueryInputDialog;
import com.velvenia.easyalarm.videopicker.common.UI.dialog.QueryListener;
import com.velvenia.easyalarm.videopicker.common.UI.view.VideoListItemView;
import com.velvenia.easyalarm.videopicker.common.loader.ThumbnailLoader;
import com.velvenia.easyalarm.videopicker.common.loader.VideoDataListener;
import com.velvenia.easyalarm.videopicker.common.data.ChannelEA;
import com.velvenia.easyalarm.videopicker.common.data.PlaylistEA;
import com.velvenia.easyalarm.videopicker.common.data.VideoEA;

import java.util.ArrayList;
import java.util.List;

public class RandomVideoFragment extends BaseDetailFragment
		implements QueryListener,
		VideoDataListener {
	
	/**
	 * Every search goes through this loader; results come back through the VideoDataListener
	 * methods.
	 */
	protected ThumbnailLoader loader = null;
	protected TextView queryView;
	protected VideoListItemView videoView;
	protected View explanationView;

	/**
	 * Stays null until a query is entered or set; the menu actions and reload() check it before
	 * using it.
	 */
	protected String query;
	/**
	 * onVideosLoaded replaces this list; the first entry is the preview and the source of the
	 * saved thumbnail.
	 */
	protected List<VideoEA> videos = new ArrayList<VideoEA>();
	protected boolean explanationShown = false;
	
	public static RandomVideoFragment newInstance(ThumbnailLoader loader) {
		RandomVideoFragment result = new RandomVideoFragment();
		result.loader = loader;
		// loader must not be null here, since the listener is set on it at once.
		result.loader.setListener(result);
		
		return result;
	}
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		
		if(savedInstanceState != null) {
			query = savedInstanceState.getString("QUERY");
			videos = savedInstanceState.getParcelableArrayList("VIDEOS");
		}
		
		setHasOptionsMenu(true);
	}
	
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		View toReturn = inflater.inflate(R.layout.frag_picker_random_video, container, false);
		queryView = (TextView) toReturn.findViewById(R.id.query);
		videoView = (VideoListItemView) toReturn.findViewById(R.id.data);
		explanationView = toReturn.findViewById(R.id.explanation);
		
		return toReturn;
	}
	
	@Override
	public void onSaveInstanceState(Bundle outState) {
		super.onSaveInstanceState(outState);
		
		outState.putString("QUERY", query);
		outState.putParcelableArrayList("VIDEOS", (ArrayList<VideoEA>)videos);
	}

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		
		// The views show the restored state first; a search runs only when there is a query but no
		// videos yet.
		updateViews();

		if(query != null && videos.size() == 0) {
			searchVideos();
		}
		
		if(videoView != null) {
			ViewGroup.LayoutParams params = videoView.getLayoutParams();
			// The preview is as tall as thumbnailHeight, which computeThumbnailSize sets.
			params.height = thumbnailHeight;
			videoView.setLayoutParams(params);
			
	        videoView.setOnClickListener(new RandomVideoClickListener(this));
		}
	}
	
	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		boolean result = true;
		
    	if(item.getItemId() == R.id.play_video) {
        	// Play and save both need a query and at least one video; otherwise the no-selection
        	// toast is shown.
        	if(query != null && videos != null && videos.size() > 0) {
        		playVideo();
        	}
        	else {
        		Toast.makeText(
        				getActivity(),
        				getString(R.string.activity_video_video_no_selection),
        				Toast.LENGTH_LONG
        				).show();
        	}
		}
    	else if(item.getItemId() == R.id.save_video) {
        	if(query != null && videos != null && videos.size() > 0) {
        		Intent toReturn = createMediaIntent();
        		getActivity().setResult(Activity.RESULT_OK, toReturn);
        		getActivity().finish();
        	}
        	else {
        		Toast.makeText(
        				getActivity(),
        				getString(R.string.activity_video_video_no_selection),
        				Toast.LENGTH_LONG
        				).show();
        	}
		}
        else {
        	result = super.onOptionsItemSelected(item);
        }
    	
    	return result;
	}
	
	@Override
	protected void computeThumbnailSize() {
		DisplayMetrics metrics = new DisplayMetrics();
		getActivity().getWindowManager().getDefaultDisplay().getMetrics(metrics);
	    int width = metrics.widthPixels;
	    int height = metrics.heightPixels;
	    float density = metrics.density;
	    
	    // Takes half the width in portrait and a third in landscape, at a 3:2 ratio; e.g. 1080
	    // wide gives 540 by 360, and 1920 wide gives 640 by 426 after integer division.
	    if(width < height) {
	    	thumbnailWidth = width / 2;
	    	thumbnailHeight = (thumbnailWidth * 2) / 3;
	    }
	    else {
	    	thumbnailWidth = width / 3;
	    	thumbnailHeight = (thumbnailWidth * 2) / 3;
	    }
	}
	
	@Override
	protected boolean isDataEmpty() {
		return videos == null || videos.size() == 0;
	}
	
    protected Intent createMediaIntent() {
    	Intent toReturn = new Intent();
    	Media media = new Media();
    	media.setKind(loader.getSource());
    	// The query is the URI, the first video supplies the thumbnail and the title is a string
    	// resource followed by the query; onOptionsItemSelected makes sure there is a video before
    	// this runs.
    	media.setType(5);
    	
    	media.setMode(1);
    	
    	media.setUri(Uri.parse(query));
    	media.setThumbnailUrl(videos.get(0).getThumbnailUrl());
    	media.setTitle(getString(R.string.activity_video_random_random) + " " + query);
    	
    	toReturn.putExtra("MEDIA", media);
    	
    	return toReturn;
	}
    
    public void playVideo() {
    	// Builds the same Media as createMediaIntent, without thumbnail or title, and starts the
    	// loader's player activity with it.
    	Intent playIntent = new Intent(getActivity(), loader.getPlayerActivity());
    	Media media = new Media();
    	media.setKind(loader.getSource());
    	media.setType(5);
    	media.setMode(1);
    	
    	media.setUri(Uri.parse(query));
    	
    	playIntent.putExtra("playback", media);
    	getActivity().startActivity(playIntent);
    }

	/**
	 * Without a loader this does nothing. With one, content stays hidden until onVideosLoaded.
	 */
	public void searchVideos() {
		if(loader != null) {
			setContentShown(false);
			loader.loadVideos(query);
		}
	}
	
	protected void updateViews() {
        // getView() must be non-null, so this only works after onCreateView has returned.
        queryView = (TextView)getView().findViewById(R.id.query);
        if(queryView != null) {
        	queryView.setOnClickListener(new QueryClickListener(this));
        	
            // An empty query leaves the layout's own text in place.
            if(query != null && query.length() > 0) {
    			queryView.setText(query);
            }
        }
        
        if(videoView != null) {
        	// Restored videos show their first item and the content; with only a query the
        	// explanation is shown and the content is left as the search set it.
        	if(videos != null && videos.size() > 0) {
        		showThumbnail(videos.get(0));
        		showExplanation();
        		
        		setContentShown(true);
	        }
        	else if(query != null) {
                showExplanation();
	        }
        }
        
		// The dialog can outlive a recreation, so the new fragment is set as its listener again
		// and an entered query still reaches onQueryEntered.
		QueryInputDialog queryInput = (QueryInputDialog) getActivity().getSupportFragmentManager().findFragmentByTag("Query_input");
		if(queryInput != null) {
			queryInput.setListener(this);
		}
	}

	@Override
	public void onQueryEntered(String query) {
		// Each entered query replaces the old one and starts a new search, even if it is the same
		// text.
		this.query = query;
	
        if(queryView != null) {
			queryView.setText(query);
        }
        
        showExplanation();
		searchVideos();
	}
	
	public void setQuery(String query) {
		// Only the first non-null query is taken; later calls are ignored while a query is set.
		if(this.query == null && query != null) {
			this.query = query;			
			searchVideos();
		}
	}
	
	@Override
	protected void reload() {
		if(query != null) {
			searchVideos();
		}
	}

	protected void setVideos(List<VideoEA> videos) {
		// The first video is previewed; a null result becomes an empty list, and the content is
		// shown in either case.
		if(videos != null) {
			this.videos = videos;
			
			if(videos.size() > 0 && videoView != null) {
    			showThumbnail(videos.get(0));
	        }
		}
		else {
			this.videos = new ArrayList<VideoEA>();
		}
		
		setContentShown(true);
	}
	
	protected void showThumbnail(VideoEA video) {
		if(videoView != null) {
    		ImageView videoImage = (ImageView) videoView.findViewById(R.id.video_thumb);
			// The video is handed to videoView even when it has no thumbnail URL; only the image
			// load needs one.
			videoView.setVideo(video);
			
			if(videoImage != null && video.getThumbnailUrl() != null) {
				// The image is sized to thumbnailWidth by thumbnailHeight before it is loaded.
				ViewGroup.LayoutParams params = videoImage.getLayoutParams();
				params.height = thumbnailHeight;
				params.width = thumbnailWidth;
				
				videoImage.setLayoutParams(params);
		
				imageFetcher.loadImage(
					video.getThumbnailUrl(),
					videoImage);
			}
		}
		
	}
	
    protected void showExplanation() {
    	// Hides the navigation hint and shows the keyword and data labels; the flag is checked but
    	// not set in this class, so it runs on each call.
    	if(!explanationShown) {
        	if(explanationView != null) {
                TextView navigateTextView = (TextView) explanationView.findViewById(R.id.explanation_navigate);
                if(navigateTextView != null) {
                	navigateTextView.setVisibility(View.GONE);
                }
                
                TextView labelTextView = (TextView) explanationView.findViewById(R.id.keywords_label);
                if(labelTextView != null) {
                	labelTextView.setVisibility(View.VISIBLE);
                }
            }
            
            // Needs the fragment's view, so it must not run before onCreateView.
            TextView dataLabelView = (TextView) getView().findViewById(R.id.data_label);
        	if(dataLabelView != null) {
            	dataLabelView.setVisibility(View.VISIBLE);
        	}
    	}
    }

	@Override
	public void setLoader(ThumbnailLoader newLoader) {
		// Any change of loader starts a search with the current query, even when videos are
		// already held.
		if(loader != newLoader) {
			this.loader = newLoader;
			searchVideos();
		}
	}

	@Override
	public void onVideosLoaded(List<VideoEA> result) {
		setVideos(result);
	}

	@Override
	public void onChannelsLoaded(List<ChannelEA> result) {
		// Not used
	}

	@Override
	public void onPlaylistsLoaded(List<PlaylistEA> result) {
		// Not used
	}
}
