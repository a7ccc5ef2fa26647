package com.android.support.mvp;

/**
 * Marker for views that presenters drive.
 */
public interface IView {
}
