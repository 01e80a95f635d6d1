/*
 * Shows the loader's playlists and hands a tapped one to the PickerHost. A load starts from
 * setLoader or deliverResult only while the list is empty, and reload() fetches again whatever is
 * held. Results come back through onPlaylistsLoaded into setPlaylists, which creates the adapter
 * on the first result and refreshes it after that. The list is saved across recreation, and
 * onActivityCreated shows a restored list without loading.
 */
package com.velvenia.easyalarm.videopicker.common.UI.fragments;

import android.app.Activity;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;

import com.velvenia.easyalarm.R;
import com.velvenia.easyalarm.image.fetcher.ImageFetcher;
import com.velvenia.easyalarm.ui.base.BaseListFragment;
import com.velvenia.easyalarm.videopicker.common.UI.activity.PickerHost;
import com.velvenia.easyalarm.videopicker.common.UI.adapter.PlaylistAdapter;
import com.velvenia.easyalarm.videopicker.common.loader.ThumbnailLoader;
import com.velvenia.easyalarm.videopicker.common.loader.VideoDataListener;
import com.velvenia.easyalarm.videopicker.common.data.ChannelEA;
import com.velvenia.easyalarm.videopicker.common.data.PlaylistEA;
import com.velvenia.easyalarm.videopicker.common.data.VideoEA;

import java.util.ArrayList;
import java.util.List;

/**
 * Lists the loader's playlists and registers itself with the picker activity as the "PLAYLIST"
 * page.
 */
public class PlaylistListFragment extends BaseListFragment
		implements SelectionPages,
		VideoDataListener {
	
	/**
	 * Must be set through setLoader before any load can start; every fetch in this class is
	 * skipped while it is null.
	 */
	protected ThumbnailLoader loader = null;
	/**
	 * Indexed directly by list position in onItemClick.
	 */
	protected List<PlaylistEA> playlists = new ArrayList<PlaylistEA>();

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		
		if(savedInstanceState != null) {
			playlists = savedInstanceState.getParcelableArrayList("PLAYLISTS");
		}
		
		setHasOptionsMenu(true);
	}
	
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		return inflater.inflate(R.layout.frag_picker_simple_list, container, false);
	}
	
	@Override
	public void onSaveInstanceState(Bundle outState) {
		super.onSaveInstanceState(outState);
		
		// The cast holds while playlists is an ArrayList, as it is when created here or restored
		// from the bundle.
		outState.putParcelableArrayList("PLAYLISTS", (ArrayList<PlaylistEA>)playlists);
	}
	
	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		
		FragmentActivity parent = getActivity();
        // The host is told this fragment's tag under the "PLAYLIST" key each time the activity is
        // created.
        if(parent != null && parent instanceof PickerHost) {
        	PickerHost picker = (PickerHost) getActivity();
        	picker.registerFragment("PLAYLIST", getTag());
        }
		
		// An adapter is only created here for a restored list; otherwise the first setPlaylists
		// call creates it.
		if(playlists != null && playlists.size() > 0) {
			PlaylistAdapter adapter = createAdapter(getActivity(), imageFetcher);
			adapter.setItems(playlists);
			setAdapter(adapter);
		}
    }
	
	@Override
	public void onItemClick(AbsListView parent, View view, int position, long id) {
		FragmentActivity parentActivity = getActivity();
        if(parentActivity != null && parentActivity instanceof PickerHost) {
    		PickerHost picker = (PickerHost) parentActivity;
    		// position indexes playlists as is, so it must match the adapter's item order.
    		picker.onPlaylistSelected(playlists.get(position));
        }
	}
	
	@Override
	protected void reload() {
		setContentShown(false);
		// Fetches even when playlists are held, so the hidden content comes back with them.
		if(loader != null) {
			loader.loadPlaylists();
		}
    }
	
	protected PlaylistAdapter createAdapter(
			Activity activity,
			ImageFetcher imageFetcher) {
		
		return new PlaylistAdapter(
				activity,
				imageFetcher);
	}
	
	/**
	 * Fetches only when no playlists are held and a loader exists. A non-empty list is never fetched
	 * again from here.
	 */
	public void updateEmptyState() {
		if((playlists == null || playlists.size() == 0) && loader != null) {
			loader.loadPlaylists();
		}
	}

	public void setPlaylists(List<PlaylistEA> playlists) {
		if(playlists != null) {
			this.playlists = playlists;
		}
		else {
			this.playlists = new ArrayList<PlaylistEA>();
		}

		PlaylistAdapter adapter = null;
		
		try {
			adapter = (PlaylistAdapter) getAdapter();
		} catch(ClassCastException e) {
			e.printStackTrace();
		}
		
		// On the first result the adapter is created and set; after that the existing one is
		// refreshed and the content shown.
		if(adapter == null) {
			adapter = createAdapter(getActivity(), imageFetcher);
			adapter.setItems(this.playlists);
			setAdapter(adapter);
		}
		else {
			adapter.setItems(this.playlists);
			adapter.notifyDataSetChanged();

			setContentShown(true);
		}
	}

	@Override
	public void setLoader(ThumbnailLoader newLoader) {
		if(loader != newLoader) {
			this.loader = newLoader;
			// A new loader fetches only while no playlists are held.
			updateEmptyState();
		}
	}

	@Override
	public void onVideosLoaded(List<VideoEA> result) {
		// Ignore
	}

	@Override
	public void onChannelsLoaded(List<ChannelEA> result) {
		// Ignore
	}

	@Override
	public void onPlaylistsLoaded(List<PlaylistEA> result) {
		setPlaylists(result);
	}

	@Override
	public void deliverResult(Object data) {
		if(loader != null) {
			// The data becomes the loader's parameter before the empty check, so a fetch it
			// triggers uses it.
			loader.setParameter(data);
			updateEmptyState();
		}
	}
}
