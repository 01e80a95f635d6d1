/*
 * Picks a random video from the owner's loaded list and shows its thumbnail; with a null or empty
 * list the click does nothing.
 */
package com.velvenia.easyalarm.videopicker.common.UI.fragments;

import android.view.View;

import java.util.Random;

class RandomVideoClickListener
		implements View.OnClickListener {
	
	final RandomVideoFragment owner;
	
	RandomVideoClickListener(RandomVideoFragment owner) {
		this.owner = owner;
	}
	
	@Override
	public void onClick(View view) {
        if(owner.videos != null && owner.videos.size()> 0) {
        	Random rand = new Random();
        	// nextInt(size) keeps choice within 0..size-1.
        	int choice = rand.nextInt(owner.videos.size());
        	
    		owner.showThumbnail(owner.videos.get(choice));
        }
	}
}
