/*
 * Lists pending snoozes through a SnoozeAdapter and passes row taps to the hosting activity as
 * positions. newInstance keeps the list in a field, so the list and the adapter's maxDisplayedTime
 * are written to the saved-state bundle and read back on recreation. onCreate restores the list,
 * and onActivityCreated builds the adapter and restores the mark. setSnoozes and refresh let the
 * host swap the data and redraw.
 */
package com.velvenia.easyalarm.snooze.ui;

import android.os.Bundle;
import android.support.v4.app.ListFragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;

import com.velvenia.easyalarm.R;
import com.velvenia.easyalarm.snooze.Snooze;

import java.util.ArrayList;

public class SnoozeListFragment extends ListFragment {

  private SnoozeAdapter adapter;
  private ArrayList<Snooze> snoozes;

  public static SnoozeListFragment newInstance(
      final ArrayList<Snooze> initSnoozes) {
    final SnoozeListFragment fragment = new SnoozeListFragment();
    fragment.snoozes = initSnoozes;

    return fragment;
  }

  @Override
  public void onCreate(final Bundle savedInstanceState) {

    super.onCreate(savedInstanceState);

    if (savedInstanceState != null) {
      
      this.snoozes =
          savedInstanceState
              .getParcelableArrayList("KEY_SNOOZE_LIST");
    }
  }

  @Override
  public View onCreateView(final LayoutInflater inflater,
      final ViewGroup container, final Bundle savedInstanceState) {

    return inflater.inflate(R.layout.frag_snooze_list, container, false);
  }

  @Override
  public void onSaveInstanceState(final Bundle outState) {

    super.onSaveInstanceState(outState);
    
    // Marks everything up to the last visible row as shown, so the restored list does not replay
    // the slide-in. Without a view (on a back stack) there are no visible rows to mark.
    if (this.adapter.getCount() != 0 && getView() != null) {
      this.adapter.markDisplayed(this.getListView().getLastVisiblePosition());
    }
    
    
    outState.putLong("MAX_DISPLAYED_ID", this.adapter.getMaxDisplayedTime());
    outState.putParcelableArrayList("KEY_SNOOZE_LIST", this.snoozes);
  }

  @Override
  public void onActivityCreated(final Bundle savedInstanceState) {

    super.onActivityCreated(savedInstanceState);

    // The adapter exists only from here on, and refresh, setSnoozes and onSaveInstanceState all
    // depend on it.
    this.adapter = new SnoozeAdapter(getActivity());

    if (savedInstanceState != null) {
      
      long maxDisplayedTime = savedInstanceState.getLong("MAX_DISPLAYED_ID");
      
      // -1 is the adapter's nothing-shown value, so restoring it would change nothing.
      if (maxDisplayedTime != -1) {
        this.adapter.setMaxDisplayedTime(maxDisplayedTime);
      }
    }

    this.adapter.setSnoozes(this.snoozes);

    setListAdapter(this.adapter);

  }

  /**
   * The hosting activity must implement OnSnoozeSelectedListener, or the cast fails.
   */
  @Override
  public void onListItemClick(final ListView l, final View v,
      final int position, final long id) {
    
    ((OnSnoozeSelectedListener) getActivity()).onSnoozeSelected(position);
  }

  public void refresh() {
    this.adapter.notifyDataSetChanged();
  }

  /**
   * The new list also goes to the adapter, but rows are redrawn only after refresh.
   */
  public void setSnoozes(ArrayList<Snooze> snoozes) {
    this.snoozes = snoozes;
    this.adapter.setSnoozes(this.snoozes);
  }
}
