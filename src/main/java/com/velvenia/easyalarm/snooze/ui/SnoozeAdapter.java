/*
 * Backs the snooze list with one SnoozeListItemView per Snooze and slides newly seen rows in from
 * the right. A row counts as new when its snooze time is later than maxDisplayedTime.
 * markDisplayed and setMaxDisplayedTime only ever raise that mark, so rows it already covers
 * appear without motion. Each row's delete icon gets a DeleteClickListener that sends the row's
 * position to the hosting activity.
 */
package com.velvenia.easyalarm.snooze.ui;

import android.content.Context;
import android.graphics.Rect;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.DecelerateInterpolator;
import android.view.animation.TranslateAnimation;
import android.widget.BaseAdapter;
import android.widget.ImageView;

import com.velvenia.easyalarm.R;
import com.velvenia.easyalarm.snooze.Snooze;
import com.velvenia.easyalarm.ui.SnoozeAdapterListener;

import java.util.ArrayList;

public class SnoozeAdapter extends BaseAdapter implements
    SnoozeAdapterListener {

  private ArrayList<Snooze> snoozes;

  Context context;

  /**
   * Delay before each new row's slide. It grows by 100 ms per animated row, and markDisplayed
   * resets it to 0 so the next batch starts without delay.
   */
  private long animationOffset;
  /**
   * A snooze time in milliseconds. -1 means nothing has been shown yet.
   */
  private long maxDisplayedTime;

  public SnoozeAdapter(final Context context) {

    this.context = context;
    this.animationOffset = 0;
    this.maxDisplayedTime = -1;
  }

  public void setSnoozes(final ArrayList<Snooze> snoozes) {
    this.snoozes = snoozes;
  }

  @Override
  public void markDisplayed(final int pos) {
    // Positions outside the list are ignored.
    if (pos >= 0 && pos < getCount()) {
      // Get max snooze time
      final long potentialMaxTime = ((Snooze) getItem(pos)).getTime();
      
      if (potentialMaxTime > this.maxDisplayedTime) {
        this.maxDisplayedTime = potentialMaxTime;
      }
      this.animationOffset = 0;
    }
  }

  public void setMaxDisplayedTime(final long maxTime) {
    if (maxTime > this.maxDisplayedTime) {
      this.maxDisplayedTime = maxTime;
    }
  }
  
  public long getMaxDisplayedTime() {
    return maxDisplayedTime;
  }

  @Override
  public int getCount() {
    // setSnoozes must be called before the list asks for its count, since the list field starts
    // null.
    return this.snoozes.size();
  }

  @Override
  public Object getItem(int position) {

    return this.snoozes.get(position);
  }

  @Override
  public long getItemId(int position) {
    
    return this.snoozes.get(position).getId();
  }

  @Override
  public View getView(int position, View convertView, ViewGroup parent) {
    
    // Check to see if a view has been provided to use or else create one
    SnoozeListItemView listItem = null;

    if (convertView == null) {
      listItem = new SnoozeListItemView(this.context);
    } else {
      listItem = (SnoozeListItemView) convertView;
    }

    // Setup a listener for the delete button
    final ImageView deleteButton =
        (ImageView) listItem.findViewById(R.id.snooze_list_del);
    // A new listener is set on each bind because recycled views move between positions.
    if (deleteButton != null) {
      deleteButton.setOnClickListener(new DeleteClickListener(this, position));
    }

    // Bind the values to it
    listItem.bind(this.snoozes.get(position));

    // A row for 10:00 while the mark is 9:30 animates. Rows bound one after another get start
    // offsets of 100, 200, 300 ms and so on, each sliding across the parent's drawing width over
    // 500 ms with deceleration. Such rows animate again on each bind until markDisplayed or
    // setMaxDisplayedTime raises the mark.
    if (((Snooze) getItem(position)).getTime() > this.maxDisplayedTime) {
      // Display this view with an animation
      final Rect viewPosition = new Rect();

      parent.getDrawingRect(viewPosition);

      final TranslateAnimation moveSlide =
          new TranslateAnimation(viewPosition.right, viewPosition.left, 0, 0);
      moveSlide.setDuration(500);
      moveSlide.setInterpolator(new DecelerateInterpolator());
      this.animationOffset += 100;
      moveSlide.setStartOffset(this.animationOffset);
      listItem.startAnimation(moveSlide);

    } else {
      // A recycled view may still carry the slide of an earlier row, so it is cleared for rows
      // that should appear still.
      listItem.clearAnimation();
    }

    return listItem;
  }
}
