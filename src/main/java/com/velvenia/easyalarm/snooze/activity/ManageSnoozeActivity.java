/*
 * Keeps one list of snoozes that both fragments read. The list fragment renders it, and the
 * next-snooze fragment counts down to one entry of it. A first start builds both fragments from
 * the intent. A recreation reads the list back from the saved state and looks up the restored
 * fragments by the tags "LIST" and "NEXT". Row selection and deletion both come back here.
 */
package com.velvenia.easyalarm.snooze.activity;

import android.os.Bundle;
import android.support.v4.app.FragmentActivity;

import com.velvenia.easyalarm.R;
import com.velvenia.easyalarm.snooze.Snooze;
import com.velvenia.easyalarm.snooze.ui.NextSnoozeFragment;
import com.velvenia.easyalarm.snooze.ui.OnSnoozeSelectedListener;
import com.velvenia.easyalarm.snooze.ui.SnoozeListFragment;

import java.util.ArrayList;

/**
 * Lists the snoozes handed over in the intent under "SNOOZES" and counts down to the next one.
 */
public class ManageSnoozeActivity extends FragmentActivity implements
    OnSnoozeSelectedListener {

  /**
   * The one list owned here: the list fragment gets it at creation and again after each delete,
   * and onSaveInstanceState stores it under "SNOOZES".
   */
  private ArrayList<Snooze> snoozes;
  private SnoozeListFragment listFragment;
  private NextSnoozeFragment nextFragment;

  @Override
  protected void onCreate(final Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    setContentView(R.layout.activity_manage_snooze);

    if (savedInstanceState != null) {
      // The fragments restore their own list and snooze.
      this.snoozes = savedInstanceState.getParcelableArrayList("SNOOZES");
      this.listFragment =
          (SnoozeListFragment) getSupportFragmentManager().findFragmentByTag("LIST");
      this.nextFragment =
          (NextSnoozeFragment) getSupportFragmentManager().findFragmentByTag("NEXT");
    } else {
      this.snoozes = getIntent().getParcelableArrayListExtra("SNOOZES");
      if (this.snoozes == null) {
        // A missing extra becomes an empty list, so later get and remove calls and the fragments
        // never see null.
        this.snoozes = new ArrayList<>();
      }
      this.nextFragment = NextSnoozeFragment.newInstance(Snooze.findNextSnooze(this.snoozes));
      this.listFragment = SnoozeListFragment.newInstance(this.snoozes);
      getSupportFragmentManager().beginTransaction()
          .add(R.id.snooze_next_place, this.nextFragment, "NEXT")
          .add(R.id.snooze_list_place, this.listFragment, "LIST").commit();
    }
  }

  @Override
  protected void onResume() {
    super.onResume();
    // NextSnoozeFragment stops its countdown in onPause.
    this.nextFragment.updateSnooze(this.nextFragment.getSnooze());
  }

  @Override
  protected void onSaveInstanceState(final Bundle outState) {
    super.onSaveInstanceState(outState);
    outState.putParcelableArrayList("SNOOZES", this.snoozes);
  }

  @Override
  public void onSnoozeSelected(final int position) {
    // position is taken as an index into this.snoozes, so the list fragment's rows must follow the
    // same order.
    this.nextFragment.updateSnooze(this.snoozes.get(position));
  }

  public void deleteSnooze(final int position) {
    // Removes by index. The next snooze is then chosen from the shortened list, and the countdown
    // is switched to it.
    this.snoozes.remove(position);
    // Drops passed snoozes before the list shows the change.
    final Snooze next = Snooze.findNextSnooze(this.snoozes);
    this.listFragment.setSnoozes(this.snoozes);
    this.listFragment.refresh();
    this.nextFragment.updateSnooze(next);
  }
}
