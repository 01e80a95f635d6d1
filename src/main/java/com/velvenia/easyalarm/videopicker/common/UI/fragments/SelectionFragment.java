/*
 * Hosts the picker's detail page for the current selection inside a child fragment manager,
 * switching among the kinds named in TYPE_NAMES by index. Each index gets a SelectionController
 * from SelectionFactory. The controller shows its page, takes data through updateData and loaders
 * through setSource, and remembers the previous type so goBack can rebuild it. The type comes from
 * saved state, else from arguments, else 3 (RANDOM), and the type, data id and data are saved for
 * recreation. The page factory methods each build a page around the current loader.
 */
package com.velvenia.easyalarm.videopicker.common.UI.fragments;

import android.os.Bundle;
import android.os.Parcelable;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.velvenia.easyalarm.R;
import com.velvenia.easyalarm.videopicker.common.UI.activity.PickerHost;
import com.velvenia.easyalarm.videopicker.common.UI.fragments.selection.SelectionController;
import com.velvenia.easyalarm.videopicker.common.UI.fragments.selection.SelectionFactory;
import com.velvenia.easyalarm.videopicker.common.UI.fragments.selection.SelectionListener;
import com.velvenia.easyalarm.videopicker.common.loader.ThumbnailLoader;
import com.velvenia.easyalarm.videopicker.common.loader.VideoDataListener;
import com.velvenia.easyalarm.videopicker.common.data.ChannelEA;
import com.velvenia.easyalarm.videopicker.common.data.PlaylistEA;
import com.velvenia.easyalarm.videopicker.common.data.VideoEA;

import java.util.List;

public class SelectionFragment extends Fragment implements SelectionPages, SelectionListener, VideoDataListener {

    /**
     * The RANDOM default in onCreate is 3, its position here.
     */
    public static final String[] TYPE_NAMES = new String[]{"VIDEO", "PLAYLIST", "CHANNEL", "RANDOM"};
    /**
     * -1 means no type; it remains only when saved state lacks CURRENTTYPE, and then no controller
     * is created.
     */
    protected int currentType = -1;

    protected ThumbnailLoader loader = null;

    // Data Loaded stuff
    protected Object selectedData = null;
    /**
     * Replaced whenever the type changes in showSelection or goBack.
     */
    protected SelectionController selection = null;

    protected TextView emptyView = null;

    protected MenuItem saveItem;
    protected MenuItem playItem;
    protected MenuItem cancelItem;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        Bundle data;
        if (savedInstanceState != null) {
            currentType = savedInstanceState.getInt("CURRENTTYPE", -1);
            // The whole saved bundle is passed to the factory, so the controller can read back the
            // DATA_ID and DATA saved in onSaveInstanceState.
            data = savedInstanceState;
        }
        else {
            data = getArguments();
            if(data!=null){
                // getInt returns 0 when the key is absent, so arguments without CURRENTTYPE select
                // index 0, VIDEO.
                currentType = data.getInt("CURRENTTYPE");
            } else currentType = 3; // Defaults to the RANDOM type
        }

        if (currentType != -1){
            selection = SelectionFactory.create(currentType, this, data);
        }

        setHasOptionsMenu(true);
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);

        if (selection != null) {
            outState.putInt("CURRENTTYPE", selection.getType());
            outState.putString("DATA_ID", selection.getDataId());
            // The cast needs the controller's data to be Parcelable or null.
            outState.putParcelable("DATA", (Parcelable) selection.getData());
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View v = inflater.inflate(R.layout.frag_picker_selection, container, false);
        emptyView = (TextView) v.findViewById(R.id.empty);
        if(emptyView!=null){
            // The empty text is hidden once a controller exists; showSelection hides it as well.
            if(selection!=null) emptyView.setVisibility(View.GONE);
        }
        return v;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        if (getActivity() instanceof PickerHost) {
            ((PickerHost) getActivity()).registerFragment("SELECTION", getTag());
        }

        if (selection != null) {
            // Uses transition 0 for the first display, while the cancel action passes 1.
            selection.show(getChildFragmentManager(), 0);
        }
    }


    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        super.onCreateOptionsMenu(menu, inflater);
        inflater.inflate(R.menu.frag_video_desc, menu);

        saveItem = menu.findItem(R.id.save_video);
        playItem = menu.findItem(R.id.play_video);
        cancelItem = menu.findItem(R.id.cancel);
    }

    @Override
    public void onPrepareOptionsMenu(Menu menu) {
        super.onPrepareOptionsMenu(menu);

        // Cancel switches to type 3, so it is hidden while type 3 is already showing.
        if(selection.getType()== 3 && cancelItem!=null){
            cancelItem.setVisible(false);
        } else if(selection.getType()!= 3 && cancelItem!=null){
            cancelItem.setVisible(true);
        }

    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        boolean handled = super.onOptionsItemSelected(item);

        if (!handled) {
            int id = item.getItemId();
            if (id == R.id.cancel) {
                // Cancel returns to RANDOM with no data.
                showSelection(3, null, 1);
                handled = true;
            }
        }

        return handled;
    }

    /**
     * For the same type, only a change of data reference updates the page. For a new type, a fresh
     * controller is built with no bundle, and the old type is stored as its previous type.
     * Example: showing type 0, calling with type 1 gives previousType 0 and currentType 1.
     */
    public void showSelection(int type, Object data, int transition) {
        boolean changed = false;
        if (selection != null && selection.getType() == type) {
            // Compares references, so an equal but distinct object still counts as changed.
            if (data != selection.getData()) {
                selection.setData(data);
                changed = true;
            }
        }
        else {
            selection = SelectionFactory.create(type, this, null);
            changed = true;
            selection.setData(data);
            selection.setPreviousType(currentType);
            currentType = type;
        }

        if (changed) {
            // Data is pushed before show, and both happen only when the controller or its data
            // changed.
            selection.updateData(selectedData, getChildFragmentManager());
            selection.show(getChildFragmentManager(), transition);
        }

        if(emptyView!=null) emptyView.setVisibility(View.GONE);
    }

    /**
     * Returns false with at most one back stack entry, leaving back handling to the caller.
     * Otherwise it pops at once and returns true even if nothing was popped. Example: two entries
     * pop to one and rebuild the previous type.
     */
    public boolean goBack() {
        boolean handled = true;
        FragmentManager fm = getChildFragmentManager();
        if (fm.getBackStackEntryCount() <= 1) {
            handled = false;
        }
        else if (fm.popBackStackImmediate()) {
            if(selection!=null){
                currentType = selection.getPreviousType();
                // Rebuilt with no bundle, so the restored controller carries the type but not its
                // earlier data.
                selection = SelectionFactory.create(currentType, this, null);
            }
        }
        return handled;
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public VideoDescriptionFragment getVideoPage() {
        // Each page gets the current loader, which is null until setLoader is called.
        return VideoDescriptionFragment.newInstance(loader);
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public PlaylistDetailFragment getChannelPage() {
        return PlaylistDetailFragment.newInstance(loader);
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public PlaylistDetailFragment getPlaylistPage() {
        return PlaylistDetailFragment.newInstance(loader);
    }

    @Override
    public RandomVideoFragment getRandomPage() {
        return RandomVideoFragment.newInstance(loader);
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public void deliverResult(Object data) {
        if (selection != null) {
            // Results are dropped when there is no controller.
            selection.updateData(data, getChildFragmentManager());
        }
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public void setLoader(ThumbnailLoader source) {
        // Only a different loader is stored and forwarded, passing the child manager so pages
        // already shown can take the new source.
        if (loader != source) {
            loader = source;
            if (selection != null) {
                selection.setSource(loader, getChildFragmentManager());
            }
        }
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public void onVideosLoaded(List<VideoEA> refVideos) {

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
