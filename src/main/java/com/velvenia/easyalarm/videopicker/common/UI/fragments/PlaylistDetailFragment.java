/*
 * Data reaches this fragment through the ThumbnailLoader it is registered with. setPlaylist or
 * setPlaylistId stores the target and calls updateView, which hides the content and asks the
 * loader for that playlist's videos, or for all playlists when only an id is known. The loader
 * answers through onPlaylistsLoaded, which resolves the id and loads again, and through
 * onVideosLoaded, which fills the adapter and shows the content. videos, playlist and playlistId
 * are saved across recreation, so a restored fragment can show its list without loading. The
 * menu's play and save actions both act on the resolved playlist, not on a single video.
 */
package com.velvenia.easyalarm.videopicker.common.UI.fragments;

import android.app.Activity;
import android.content.Intent;
import android.content.res.Configuration;
import android.net.Uri;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.ImageView;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.velvenia.easyalarm.R;
import com.velvenia.easyalarm.image.ImageRequest;
import com.velvenia.easyalarm.media.Media;
import com.velvenia.easyalarm.ui.base.BaseListFragment;
import com.velvenia.easyalarm.videopicker.common.UI.activity.PickerHost;
import com.velvenia.easyalarm.videopicker.common.UI.adapter.ListEventListener;
import com.velvenia.easyalarm.videopicker.common.UI.adapter.VideoListAdapter;
import com.velvenia.easyalarm.videopicker.common.loader.ThumbnailLoader;
import com.velvenia.easyalarm.videopicker.common.loader.VideoDataListener;
import com.velvenia.easyalarm.videopicker.common.data.ChannelEA;
import com.velvenia.easyalarm.videopicker.common.data.PlaylistEA;
import com.velvenia.easyalarm.videopicker.common.data.VideoEA;

import java.util.ArrayList;
import java.util.List;

/**
 * Shows the videos of one playlist. In portrait a header with the playlist's title, channel and
 * thumbnail sits above the list. The playlist can be given directly, or as an id that is resolved
 * through the loader's playlist load.
 */
public class PlaylistDetailFragment extends BaseListFragment
		implements ListEventListener, VideoDataListener {
	
	/**
	 * Every load in this class goes through this loader, and its results come back through the
	 * VideoDataListener methods at the end of the class.
	 */
	protected ThumbnailLoader loader = null;
	/**
	 * Backs the adapter: setVideos replaces the list, while setPlaylist and setPlaylistId clear it
	 * in place before a new load.
	 */
	protected List<VideoEA> videos = new ArrayList<VideoEA>();
	protected PlaylistEA playlist;
	/**
	 * Only looked at while playlist is null; onPlaylistsLoaded turns it into a playlist by
	 * matching it against the loaded playlists.
	 */
	protected String playlistId;
	/**
	 * Inflated on the first portrait setAdapter call and reused after that; it stays null in
	 * landscape, and bindHeader then does nothing.
	 */
	private View headerView;

	/**
	 * Registers the new fragment as the loader's listener straight away, so loader must not be
	 * null here.
	 */
	public static PlaylistDetailFragment newInstance(ThumbnailLoader loader) {
		PlaylistDetailFragment result = new PlaylistDetailFragment();
		result.loader = loader;
		result.loader.setListener(result);
		
		return result;
	}
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		
		// Restoring saved videos lets onActivityCreated show them without asking the loader again.
		if(savedInstanceState != null) {
			videos = savedInstanceState.getParcelableArrayList("VIDEOS");
			playlist = savedInstanceState.getParcelable("PLAYLIST");
			playlistId = savedInstanceState.getString("PLAYLIST_ID");
		}
		
		setHasOptionsMenu(true);
	}
	
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		return inflater.inflate(R.layout.frag_picker_playlist_desc, container, false);
	}

	@Override
	public void onSaveInstanceState(Bundle outState) {
		super.onSaveInstanceState(outState);
		
		// The cast holds while videos is an ArrayList, which is the case whenever the list is
		// created here or restored from the bundle.
		outState.putParcelableArrayList("VIDEOS", (ArrayList<VideoEA>)videos);
		outState.putParcelable("PLAYLIST", playlist);
		outState.putString("PLAYLIST_ID", playlistId);
	}
	
	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);

		VideoListAdapter adapter = new VideoListAdapter(getActivity(), this, getImageFetcher());
		// Restored videos are shown at once with no loader call; with none, an empty adapter is
		// set and updateView starts a load.
		if(videos != null && videos.size() > 0) {
			adapter.setItems(videos);
			setAdapter(adapter);
		}
		else {
			adapter.setItems(new ArrayList<VideoEA>());
			setAdapter(adapter);
			updateView();
		}
	}
	
	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		boolean result = true;
		
    	// Both actions need a resolved playlist; while only an id is pending they show the
    	// no-selection toast instead.
    	if(item.getItemId() == R.id.play_video) {
        	if(playlist != null) {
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
        	if(playlist != null) {
        		Intent toReturn = createMediaIntent();
        		// The picker returns the playlist as a Media extra to the activity that started
        		// it, then closes.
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
	public void onItemClick(AbsListView parent, View view, int position, long id) {
		
        // Uses id rather than position and bounds-checks it against 0..size-1, so a click that
        // maps to no video does nothing.
        if(id >= 0 && id < videos.size()) {
    		FragmentActivity activity = getActivity();
        	
        	if(activity != null && activity instanceof PickerHost) {
        		PickerHost host = (PickerHost) activity;
        		host.onVideoSelected(videos.get((int)id));
        	}
        }
	}

	@Override
	public void onItemAction(int taskId) {
		// Not used
	}

	@Override
	protected void reload() {
		updateView();
	}

	@Override
	public void setAdapter(ListAdapter adapter) {
		// The header is only used in portrait; in landscape the list is shown without it.
		if(isPortrait()) {
			if(headerView == null) {
				headerView = View.inflate(getActivity(), R.layout.layout_playlist, null);
			}
			
			bindHeader(playlist);
			
			AbsListView list = getAbsListView();
			if(list != null && list instanceof ListView) {
				ListView listView = (ListView) list;
				// Checking the header count stops a second copy being added when setAdapter runs
				// again; it is added before super.setAdapter because older ListView versions
				// accept headers only before an adapter is set.
				if(listView.getHeaderViewsCount() <= 0) {
					listView.addHeaderView(headerView);
				}
			}
		}
		
		super.setAdapter(adapter);
	}
	
	private boolean isPortrait() {
		return getResources().getConfiguration().orientation == Configuration.ORIENTATION_PORTRAIT;
	}
	
	private void bindHeader(PlaylistEA playlist) {
		if(headerView != null) {
			// The header is hidden while there is no playlist, for example while an id is still
			// being resolved.
			if(playlist == null) {
				headerView.setVisibility(View.GONE);
			}
			else {
				headerView.setVisibility(View.VISIBLE);
			}

	        TextView titleView = (TextView)headerView.findViewById(R.id.title);
	        TextView channelView = (TextView)headerView.findViewById(R.id.channel);
	        ImageView thumbView = (ImageView)headerView.findViewById(R.id.video_thumb);
			
	        if(titleView != null && playlist != null) {
				titleView.setText(playlist.getTitle());
	        }

	        if(channelView != null && playlist != null) {
				channelView.setText(playlist.getChannelName());
	        }
	        
	        if(thumbView != null && playlist != null) {
	        	if(playlist.getThumbnailUrl() != null) {
	        		// The thumbnail is requested at the thumbnailWidth by thumbnailHeight size
	        		// held by the base class.
	        		ImageRequest imageRequest = new ImageRequest(thumbnailWidth, thumbnailHeight, playlist.getThumbnailUrl());
	        		imageFetcher.loadImage(imageRequest, thumbView);
	        	}
	        }
		}
	}
	
	protected void setVideos(List<VideoEA> videos) {
		// A null result becomes an empty list, so later size() calls on videos work.
		if(videos != null) {
			this.videos = videos;
		}
		else {
			this.videos = new ArrayList<VideoEA>();
		}

		VideoListAdapter adapter = null;
		
		try {
			// If the adapter is not a VideoListAdapter the list is still stored, but the adapter
			// is left unchanged.
			adapter = (VideoListAdapter) getAdapter();
		} catch(ClassCastException e) {
			e.printStackTrace();
		}
		
		if(adapter != null) {
			adapter.setItems(this.videos);
			adapter.notifyDataSetChanged();
		}

		setContentShown(true);
	}
	
	public void setPlaylist(PlaylistEA playlist) {
		// Loads again when nothing is held, when the new playlist is null or different, or when it
		// is the same one but has no videos yet; e.g. the same playlist with ten videos loaded is
		// a no-op.
		if(this.playlist == null || playlist == null || !this.playlist.isSame(playlist) || videos.size() <= 0) {
			this.playlist = playlist;
			videos.clear();
			updateView();
		}
	}
	
	public void setPlaylistId(String playlistId) {
		// Ignored once a playlist object is set, so a resolved playlist is not replaced by a later
		// id; otherwise the same rules as setPlaylist apply to the id.
		if(this.playlist == null && (this.playlistId == null || playlistId == null || !this.playlistId.equals(playlistId) || videos.size() <= 0)) {
			this.playlistId = playlistId;
			videos.clear();
			updateView();
		}
	}
	
	protected void updateView() {
		// If header has changed view.
		bindHeader(playlist);
		
		// Content stays hidden until setVideos runs; with neither a playlist nor an id, no load
		// starts and it stays hidden.
		setContentShown(false);
		
		if(loader != null) {
			// The id is only resolved while no playlist is set; a set playlist goes straight to
			// its videos.
			if(playlist == null && playlistId != null) {
				loader.loadPlaylists();
			}
			else if(playlist != null) {
				loader.loadPlaylistVideos(playlist.getId());
			}
		}
	}
	
    protected Intent createMediaIntent() {
    	Intent toReturn = new Intent();
    	Media media = new Media();
    	media.setKind(loader.getSource());
    	media.setType(1);
    	
    	// The playlist id is parsed as the media URI; playVideo builds the same Media but without
    	// thumbnail and title.
    	media.setUri(Uri.parse(playlist.getId()));
    	media.setThumbnailUrl(playlist.getThumbnailUrl());
    	media.setTitle(playlist.getTitle());
    	
    	toReturn.putExtra("MEDIA", media);
    	
    	return toReturn;
	}
    
    protected void playVideo() {
    	// The player activity class comes from the loader.
    	Intent playIntent = new Intent(getActivity(), loader.getPlayerActivity());
    	Media media = new Media();
    	media.setKind(loader.getSource());
    	media.setType(1);
    	
    	media.setUri(Uri.parse(playlist.getId()));
    	
    	playIntent.putExtra("playback", media);
    	getActivity().startActivity(playIntent);
    }

	public void deliverResult(Object data) {
		if(loader != null) {
			// The data is passed to the loader as its parameter, but a load starts only when no
			// videos are held.
			loader.setParameter(data);
			
			if(videos == null || videos.size() == 0) {
				updateView();
			}
		}
	}

	@Override
	public void setLoader(ThumbnailLoader newLoader) {
		// A new loader triggers a load only if no videos are held.
		if(loader != newLoader) {
			this.loader = newLoader;
			
			if(videos == null || videos.size() == 0) {
				updateView();
			}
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
		// Look up the playlist matching the stored id.
		if(result != null && result.size() > 0) {
			// There is no break, so when several playlists share the id the last match wins; a
			// playlist set earlier is kept if nothing matches.
			for(PlaylistEA item : result) {
				if(item.getId().equals(playlistId)) {
					playlist = item;
				}
			}
		}
		
		// Once resolved, the header is bound and updateView now loads the playlist's videos;
		// otherwise an empty list is set so the content is shown again.
		if(playlist != null) {
			bindHeader(playlist);
			updateView();
		}
		else {
			setVideos(new ArrayList<VideoEA>());
		}
	}

}
