package com.LorvaTo.Construction.NextDesignGeneration;

/* Told the adapter position of a tapped grid item. */
public interface ItemClickListener
{
	void onItemClick(int position);
}
