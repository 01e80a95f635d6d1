/*
 * Opens the query input dialog for a RandomVideoFragment, prefilled with its current query or with
 * an empty string when it has none.
 */
package com.velvenia.easyalarm.videopicker.common.UI.fragments;

import android.support.v4.app.FragmentManager;
import android.view.View;

import com.velvenia.easyalarm.util.ErrorReporter;
import com.velvenia.easyalarm.videopicker.common.UI.dialog.QueryInputDialog;

class QueryClickListener implements View.OnClickListener {
	
	final RandomVideoFragment owner;
	
	QueryClickListener(RandomVideoFragment owner) {
		this.owner = owner;
	}
	
	@Override
	public void onClick(View view) {
		// The owner must be attached to an activity when clicked, or getActivity() returns null
		// here.
		FragmentManager manager = owner.getActivity().getSupportFragmentManager();
		QueryInputDialog queryInput = QueryInputDialog.newInstance(owner, owner.query != null ? owner.query : "");
        
        try {
        	// show() can throw IllegalStateException once the activity has saved its state; the
        	// click is then dropped and reported only while the owner is still attached.
        	queryInput.show(manager, "Query_input");
        }
        catch(IllegalStateException e) {
        	e.printStackTrace();
        	
        	if(owner.getActivity() != null) {
				ErrorReporter.report(owner.getActivity(), 0);
        	}
        }
	}
}
