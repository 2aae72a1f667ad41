package com.jaldeza.prestashopgenericapp.network;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.StaggeredGridLayoutManager;

/**
 * Pages a RecyclerView: each scroll compares the last visible position with the item count and
 * asks the subclass for the next page once fewer than visibleThreshold items remain below it.
 */
public abstract class EndlessScrollListener extends RecyclerView.OnScrollListener {


    // The minimum amount of items to have below your current scroll position
    // before loading more.
    private int visibleThreshold = 5;
    // The current offset index of data you have loaded
    private int currentPage = 1;
    // The total number of items in the dataset after the last load
    private int previousTotal = 0;
    // True if we are still waiting for the last set of data to load.
    private boolean loading = true;
    // Sets the starting page index
    private int startingPage = 1;

    // The LayoutManager is needed to get the current position and determine if
    // a new page needs
    // to be loaded
    RecyclerView.LayoutManager layoutManager;

    //  Allow caller to set the visibleThreshold
    public void setVisibleThreshold(int visibleThreshold){
        this.visibleThreshold = visibleThreshold;
    }


    /**
     * Only a LinearLayoutManager is accepted, so the staggered branch below is never reached;
     * GridLayoutManager still fits because it extends LinearLayoutManager.
     */
    public EndlessScrollListener(LinearLayoutManager layoutManager) {
        this.layoutManager = layoutManager;
    }

    @Override
    public void onScrolled(RecyclerView view, int dx, int dy) {
        int totalItemCount = layoutManager.getItemCount();
        int layoutPos = 0;
        // GridLayoutManager is tested before LinearLayoutManager because it is a subclass; with
        // the order swapped the grid branch would never run.
        if (layoutManager instanceof StaggeredGridLayoutManager) {
            int[] lastVisibleItemPositions = ((StaggeredGridLayoutManager) layoutManager).findLastVisibleItemPositions(null);
            // get maximum element within the list
            layoutPos = getMaxPosition(lastVisibleItemPositions);
        }
        else if (layoutManager instanceof GridLayoutManager)
        {
            layoutPos = ((GridLayoutManager) layoutManager).findLastVisibleItemPosition();
        }
        else if (layoutManager instanceof LinearLayoutManager){
            layoutPos = ((LinearLayoutManager) layoutManager).findLastVisibleItemPosition();
        }

        // If the total item count has dropped, assume the
        // list is invalidated and should be reset back to initial state
        if (totalItemCount < previousTotal) {
            this.currentPage = startingPage;
            this.previousTotal = totalItemCount;
            if (totalItemCount == 0) { this.loading = true; }
        }
        // If it’s still loading, we check to see if the dataset count has
        // changed, if so we conclude it has finished loading and update
        // the total item count.
        if (loading && (totalItemCount > previousTotal)) {
            loading = false;
            previousTotal = totalItemCount;
        }

        // If it isn’t currently loading, we check to see if we have breached
        // the visibleThreshold and need to reload more data.
        // If we do need to reload some more data, we execute onLoadMore to
        // fetch the data.
        if (!loading && (layoutPos + visibleThreshold) > totalItemCount) {
            currentPage++;
            onLoadMore(currentPage, totalItemCount, view);
            // Set after onLoadMore so no second request fires while this one is pending.
            loading = true;
        }
    }

    // Defines the process for actually loading more data based on page
    public abstract void onLoadMore(int page, int totalItemsCount, RecyclerView view);

    /**
     * Returns the largest entry, or 0 for an empty array.
     */
    public int getMaxPosition(int[] positions) {
        int maxPosition = 0;
        for (int i = 0; i < positions.length; i++) {
            if (i == 0) {
                maxPosition = positions[i];
            }
            else {
                if (positions[i] > maxPosition) {
                    maxPosition = positions[i];
                }
            }
        }
        return maxPosition;
    }
}
