/*
 * Lists the history entries read from a HistoryStore that is opened in onCreate and closed in
 * onDestroy, and shows an empty text instead of the list when the cursor has no rows. Clicks and
 * dialog buttons are handled by separate listener classes that are given this activity. Dialog 1
 * confirms clearing the history; dialog 2 offers two choices through one listener. returnEffect
 * sends the chosen entry's effect back as the activity result. formatAge turns a timestamp in Unix
 * seconds into a relative phrase.
 */
package com.appspot.swisscodemonkeys.effects.app;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.os.Bundle;
import android.text.format.DateFormat;
import android.view.View;
import android.widget.CursorAdapter;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.appspot.swisscodemonkeys.R;

import java.util.Date;

public class SessionHistory extends Activity{
	/**
	 * List of history entries.
	 */
	private ListView listView;
	HistoryStore history;
	CursorAdapter historyAdapter;
	Cursor historyCursor;
	
	final View.OnClickListener openClickListener = new OpenClickListener(this);
    final View.OnClickListener deleteClickListener = new DeleteClickListener(this);
	protected HistoryEntry selectedEntry;
	protected HistoryEntry pendingEntry;

	/**
	 * Describes how long ago the given time (in seconds) was.
	 */
	static String formatAge(SessionHistory history, int timestamp) {
		// The age is in seconds. A timestamp in the future gives a negative age, which lands in
		// the first branch.
		int age = (int) (System.currentTimeMillis() / 1000L - timestamp);
		if (age < 60) {
			return "a few seconds ago";
		} else if (age < 3600) {
			return (age / 60) + " minutes ago";
		} else if (age < 86400) {
			// For example, 5400 seconds gives 1 hour and 5400 % 3600 / 60 = 30 minutes.
			return (age / 3600) + " hours " + (age % 3600 / 60) + " min. ago";
		} else if (age < 172800) {
			// This covers only ages between one and two days; 90000 seconds gives 1 day and 3600 /
			// 3600 = 1 hour.
			return (age / 86400) + " days " + (age % 86400 / 3600) + "hours ago";
		} else if (age < 604800) {
			return (age / 86400) + " days ago";
		}
		// From one week on, the absolute date is shown in the locale's date format. Multiplying by
		// 1000L widens the value to long before it can overflow int.
		return DateFormat.getDateFormat(history).format(new Date(timestamp * 1000L));
	}

	/**
	 * Shows the empty text instead of the list when there are no entries.
	 */
	final void updateEmptyView() {
		TextView emptyView = (TextView) findViewById(R.id.history_empty);
		// This needs historyCursor and listView to be assigned, so it is called only after
		// onCreate has set both.
		if (historyCursor.getCount() == 0) {
			listView.setVisibility(View.GONE);
			emptyView.setVisibility(View.VISIBLE);
		} else {
			emptyView.setVisibility(View.GONE);
			listView.setVisibility(View.VISIBLE);
		}
	}

	/**
	 * Returns the effect of the given entry to the calling activity and finishes.
	 */
	static void returnEffect(SessionHistory history, HistoryEntry entry, boolean loadImage) {
		// A null entry does nothing, and the activity stays open.
		if (entry != null) {
			Toast.makeText(history, R.string.effect_selected, Toast.LENGTH_SHORT).show();
			// The intent that started this activity is reused, so its extras travel back together
			// with effect and loadImage.
			Intent intent = history.getIntent();
			if (intent == null) {
				intent = new Intent();
			}
			intent.putExtra("effect", entry.effect);
			intent.putExtra("loadImage", loadImage);
			history.setResult(RESULT_OK, intent);
			history.finish();
		}
	}
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.session_history);

		listView = (ListView)findViewById(R.id.history_list);
		
	    history = new HistoryStore(this);
	    history.open();
	    
		historyCursor = history.getEntries();
	    // The activity deactivates and requeries the cursor along with its own lifecycle.
	    startManagingCursor(historyCursor);
	    historyAdapter = new HistoryAdapter(this, this, historyCursor);
	    
	    listView.setAdapter(historyAdapter);
	    
		updateEmptyView();
		
		vw.m.a((Context) this);
		com.google.android.apps.analytics.i.a().a("/" + this.getClass().getSimpleName());
	}

    @Override
	protected Dialog onCreateDialog(int id) {
        Dialog dialog = null;
    	AlertDialog.Builder builder = new AlertDialog.Builder(this);
        
        // Any id other than 1 or 2 returns null.
        if (id == 1) {
            ClearHistoryListener clearHistoryListener = new ClearHistoryListener(this);
            dialog = builder
	            .setTitle(getResources().getString(R.string.clear_history_title))
	            .setMessage(getResources().getString(R.string.clear_history_message))
	            .setPositiveButton(android.R.string.yes, clearHistoryListener)
	            .setNegativeButton(android.R.string.no, null)
	            .setIcon(android.R.drawable.ic_dialog_alert)
	            .create();
        } else if (id == 2) {
        	// The same listener handles both the positive and the neutral button; Android passes
        	// it which button was pressed.
        	HistoryDialogListener listener = new HistoryDialogListener(this);
            dialog = builder
	            .setTitle(getResources().getString(R.string.history_dialog_title))
	            .setMessage(getResources().getString(R.string.history_dialog_message))
	            .setPositiveButton(R.string.history_dialog_positive, listener)
	            .setNeutralButton(R.string.history_dialog_neutral, listener)
	            .setNegativeButton(android.R.string.cancel, null)
	            .setIcon(android.R.drawable.ic_dialog_info)
	            .create();
        }
        return dialog;
	}
    
	@Override
	protected void onDestroy() {
		// Closes the store opened in onCreate before the base teardown runs.
		history.close();
		super.onDestroy();
	}
}
