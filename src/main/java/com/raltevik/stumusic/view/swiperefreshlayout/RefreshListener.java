/*
 * Callback interface with one argument-free method, onRefresh, for refresh events.
 */
package com.raltevik.stumusic.view.swiperefreshlayout;

public interface RefreshListener {
    void onRefresh();
}
