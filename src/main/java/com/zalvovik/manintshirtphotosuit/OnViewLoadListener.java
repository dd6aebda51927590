package com.zalvovik.manintshirtphotosuit;

/**
 * Listener notified when a view has been inflated.
 */
public interface OnViewLoadListener {

    /**
     * Invoked after the view has been inflated.
     */
    void onViewInflated();
}
