/*
 * Builds the launcher list in code, with no layout file. TITLES is resolved to strings in order,
 * and a tap at position i starts GALLERIES[i], so the two arrays must keep the same length and
 * order.
 */
package com.LorvaTo.Construction.NextDesignGeneration;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ListView;

/* The launcher: lists the galleries by their titles, and a tap opens one. */
public class MainActivity extends AppCompatActivity
{
	/**
	 * Indexed by the tapped list position, so entry i must be the screen whose title is TITLES[i].
	 */
	private static final Class<?>[] GALLERIES = {Gallery219997.class, Gallery219999.class, Gallery220000.class, Gallery220001.class};
	private static final int[] TITLES = {R.string.Gallery219997_activity_title, R.string.Gallery219999_activity_title,
			R.string.Gallery220000_activity_title, R.string.Gallery220001_activity_title};

	@Override
	public void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		String[] titles = new String[TITLES.length];
		for (int i = 0; i < TITLES.length; i++)
			titles[i] = getString(TITLES[i]);
		ListView list = new ListView(this);
		list.setAdapter(new ArrayAdapter<String>(this, android.R.layout.simple_list_item_1, titles));
		list.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id)
			{
				// For example, position 2 is the third row and starts Gallery220000.
				IntentLauncher.launch(MainActivity.this, new Intent(MainActivity.this, GALLERIES[position]));
			}
		});
		setContentView(list);
	}
}
