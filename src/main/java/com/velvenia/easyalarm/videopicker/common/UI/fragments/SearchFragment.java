/*
 * Lists video search results and offers typed-text suggestions in the action bar search field.
 * Each query goes through search, which stores it in lastQuery and passes it to the
 * ThumbnailLoader given by setLoader. A query can come from a submit, from reload, or from the
 * "Music Video" default used when no saved list exists. Results arriving in onVideosLoaded replace
 * the list shown by the adapter. Typing more than three characters starts a YoutubeSearchTask,
 * whose results reach showSuggestions as a cursor for the SearchView. The video list and last
 * query survive recreation through the saved state bundle, and an unfinished suggestion task is
 * cancelled on pause.
 */
package com.velvenia.easyalarm.videopicker.common.UI.fragments;

import android.app.SearchManager;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Parcelable;
import android.provider.BaseColumns;
import android.support.v4.app.FragmentActivity;
import android.support.v4.view.MenuItemCompat;
import android.support.v4.widget.CursorAdapter;
import android.support.v7.widget.SearchView;
import android.support.v7.widget.SearchView.OnQueryTextListener;
import android.support.v7.widget.SearchView.OnSuggestionListener;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;

import com.velvenia.easyalarm.R;
import com.velvenia.easyalarm.ui.base.BaseListFragment;
import com.velvenia.easyalarm.videopicker.common.UI.activity.PickerHost;
import com.velvenia.easyalarm.videopicker.common.UI.adapter.ListEventListener;
import com.velvenia.easyalarm.videopicker.common.UI.adapter.SuggestionAdapter;
import com.velvenia.easyalarm.videopicker.common.UI.adapter.VideoListAdapter;
import com.velvenia.easyalarm.videopicker.common.loader.ThumbnailLoader;
import com.velvenia.easyalarm.videopicker.common.loader.VideoDataListener;
import com.velvenia.easyalarm.videopicker.common.data.ChannelEA;
import com.velvenia.easyalarm.videopicker.common.data.PlaylistEA;
import com.velvenia.easyalarm.videopicker.common.data.VideoEA;
import com.velvenia.easyalarm.youtube.tasks.search.SuggestionCallback;
import com.velvenia.easyalarm.youtube.tasks.search.YoutubeSearchTask;

import java.util.ArrayList;
import java.util.List;

/**
 * Displays the results of a search. Also handles search hinting and suggestions while the user is
 * typing.
 */
public class SearchFragment extends BaseListFragment implements OnQueryTextListener,
        OnSuggestionListener, ListEventListener, VideoDataListener,
        SuggestionCallback {

    /**
     * Searches do nothing until setLoader provides a loader.
     */
    private ThumbnailLoader source = null;

    /**
     * Set in onCreateOptionsMenu; the query-submit and suggestion callbacks use it, so they depend
     * on the options menu having been created first.
     */
    private SearchView searchView;
    /**
     * Backing list for the adapter; onItemClick indexes it by list position, so it must stay the
     * same list the adapter was given, which setVideos and onActivityCreated both ensure.
     */
    private List<VideoEA> videos = new ArrayList<>();

    /**
     * Saved across recreation and replayed by reload.
     */
    private String lastQuery;
    /**
     * At most one suggestion task runs at a time; onQueryTextChange starts a new one only when
     * this is null or has finished.
     */
    private YoutubeSearchTask searchTask = null;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (savedInstanceState != null) {
            // May be null if the bundle lacks the key; onActivityCreated checks for null before
            // using it.
            videos = savedInstanceState.getParcelableArrayList("VIDEOS");
            lastQuery = savedInstanceState.getString("LASTQUERY");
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
        // The cast holds only while videos is an ArrayList, and setVideos stores a non-null caller
        // list as it is.
        outState.putParcelableArrayList("VIDEOS", (ArrayList<? extends Parcelable>) videos);
        outState.putString("LASTQUERY", lastQuery);
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);

        FragmentActivity context = getActivity();
        // Registering under "LIST" with this fragment's tag happens only when the host implements
        // PickerHost.
        if (context instanceof PickerHost) {
            ((PickerHost) context).registerFragment("LIST", getTag());
        }

        // A restored non-empty list is shown at once without a new search; otherwise the default
        // query runs, or is at least recorded in lastQuery if no loader is set yet.
        if (videos != null && videos.size() > 0) {
            VideoListAdapter adapter = new VideoListAdapter(context, this,this.imageFetcher);
            adapter.setItems(videos);
            setAdapter(adapter);
        }
        else {
            search("Music Video");
        }
    }

    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        super.onCreateOptionsMenu(menu, inflater);
        inflater.inflate(R.menu.frag_search_youtube, menu);

        MenuItem menuItem = menu.findItem(R.id.youtube_search);
        if (menuItem != null) {
            searchView = (SearchView) MenuItemCompat.getActionView(menuItem);
            if (searchView != null) {
                searchView.setQueryHint("Search");
                // Starts collapsed to its icon.
                searchView.setIconified(true);
                searchView.setOnQueryTextListener(this);
                searchView.setOnSuggestionListener(this);
            }
        }
    }

    @Override
    public void onItemClick(AbsListView parent, View view, int position, long id) {
        ((PickerHost) getActivity()).onVideoSelected(videos.get(position));

    }

    @Override
    public void onPause() {
        super.onPause();
        // Only an unfinished task is cancelled; passing true allows its running work to be
        // interrupted.
        if (searchTask != null && searchTask.getStatus() != AsyncTask.Status.FINISHED)
            searchTask.cancel(true);
    }

    @Override
    protected void reload() {
        // Content is hidden while loading, and setVideos shows it again when results arrive
        // through an existing adapter.
        setContentShown(false);
        search(lastQuery);
    }

    /**
     * Search for the given text.
     *
     * @param query Text to search with
     */
    public void search(String query) {
        // Recorded before the source check so reload can repeat the query later.
        lastQuery = query;
        if (source != null) {
            source.loadVideos(query);
        }
    }

    /**
     * Sets the videos to list. May be null to not present any references.
     *
     * @param refVideos A new list of videos or null
     */
    public void setVideos(List<VideoEA> refVideos) {
        // A null list becomes an empty one, so the adapter and onItemClick never see null.
        if (refVideos != null) {
            videos = refVideos;
        }
        else {
            videos = new ArrayList<>();
        }

        VideoListAdapter adapter;
        try {
            // A null adapter casts to null, and any other adapter type throws; both cases fall
            // through to installing a new VideoListAdapter.
            adapter = (VideoListAdapter) getAdapter();
        } catch (ClassCastException ex) {
            ex.printStackTrace();
            adapter = null;
        }
        if (adapter != null) {
            adapter.setItems(videos);
            adapter.notifyDataSetChanged();
            // setContentShown(true) is called only when an existing adapter is refreshed.
            setContentShown(true);
        }
        else {
            adapter = new VideoListAdapter(getActivity(), this, imageFetcher);
            adapter.setItems(videos);
            setAdapter(adapter);
        }
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public void setLoader(ThumbnailLoader source) {
        // The loader is stored only, not asked to search; the next search or reload uses it.
        if (this.source != source) {
            this.source = source;
        }
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public void onVideosLoaded(List<VideoEA> refVideos) {
        setVideos(refVideos);
    }

    /**
     * Does nothing
     */
    @Override
    public void onChannelsLoaded(List<ChannelEA> channels) {

    }

    /**
     * Does nothing
     */
    @Override
    public void onPlaylistsLoaded(List<PlaylistEA> playlists) {

    }

    /**
     * {@inheritDoc}
     */
    @Override
    public void onItemAction(int flags) {

    }

    /**
     * {@inheritDoc}
     */
    @Override
    public boolean onQueryTextSubmit(String query) {
        // Clearing with false does not resubmit, and iconifying collapses the field before the
        // results load.
        searchView.setQuery("", false);
        searchView.setIconified(true);

        setContentShown(false);
        search(query);
        return true;
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public boolean onQueryTextChange(String newText) {
        // Example: "abcd" (length 4) starts a task, "abc" (length 3) does not. Text changed while
        // a task runs is dropped, not queued.
        if (newText.length() > 3) {
            if (searchTask == null || searchTask.getStatus() == AsyncTask.Status.FINISHED) {
                searchTask = new YoutubeSearchTask(getActivity(), this);
                searchTask.execute(newText);
            }
        }
        return true;
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public void showSuggestions(ArrayList<String> suggestions) {
        if(suggestions!=null){
            // A CursorAdapter needs the _id column; rows get ids 0, 1, 2 in order, so ["a","b"]
            // becomes (0,"a") and (1,"b").
            String[] columns = {BaseColumns._ID, SearchManager.SUGGEST_COLUMN_TEXT_1};
            MatrixCursor cursor = new MatrixCursor(columns);
            int i = 0;
            for (String result : suggestions) {
                String[] row = {Integer.toString(i), result};
                i++;
                cursor.addRow(row);
            }

            CursorAdapter cursorAdapter = searchView.getSuggestionsAdapter();
            if(cursorAdapter!=null){
                // Reuses the adapter by swapping in the new cursor; changeCursor closes the
                // previous one.
                cursorAdapter.changeCursor(cursor);
                cursorAdapter.notifyDataSetChanged();
            }
            else{
                String[] from = {SearchManager.SUGGEST_COLUMN_TEXT_1};
                // Maps the suggestion text column onto text1 in list_item_suggestion.
                int[] to = {android.R.id.text1};

                cursorAdapter = new SuggestionAdapter(getActivity(),
                        searchView,
                        R.layout.list_item_suggestion,
                        cursor,
                        from,
                        to,
                        0);
                searchView.setSuggestionsAdapter(cursorAdapter);
                cursorAdapter.notifyDataSetChanged();
            }

        }
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public boolean onSuggestionSelect(int position) {
        // Returning true consumes the event, so the SearchView does not change the query when a
        // suggestion is merely selected.
        return true;
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public boolean onSuggestionClick(int position) {
        Cursor cur = searchView.getSuggestionsAdapter().getCursor();
        if(cur.moveToPosition(position)){
            // Column 1 is SUGGEST_COLUMN_TEXT_1, as built in showSuggestions. Setting the query
            // with false fills the field without submitting it.
            String suggestion = cur.getString(1);
            if(suggestion != null){
                searchView.setQuery(suggestion, false);
            }
        }
        return true;
    }
}
