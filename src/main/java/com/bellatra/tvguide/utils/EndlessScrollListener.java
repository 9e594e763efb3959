package com.bellatra.tvguide.utils;

import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;

//asks for the next page once the list is scrolled to its last item; again only after that page has arrived
public abstract class EndlessScrollListener extends RecyclerView.OnScrollListener {

	private LinearLayoutManager layoutManager;
	private int current_page = 1;
	private int loaded_count = 0;

	public EndlessScrollListener(LinearLayoutManager layoutManager) {
		this.layoutManager = layoutManager;
	}

	@Override
	public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
		super.onScrolled(recyclerView, dx, dy);
		int total = layoutManager.getItemCount();
		if (total > loaded_count && layoutManager.findLastVisibleItemPosition() == total - 1) {
			loaded_count = total;
			current_page++;
			onLoadMore(current_page);
		}
	}

	public abstract void onLoadMore(int current_page);
}
