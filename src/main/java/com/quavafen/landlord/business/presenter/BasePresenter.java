package com.quavafen.landlord.business.presenter;

import android.content.Context;

import androidx.annotation.NonNull;
import androidx.lifecycle.Lifecycle;
import androidx.lifecycle.LifecycleEventObserver;
import androidx.lifecycle.LifecycleOwner;

/**
 * Base of the presenters. Once the screen is destroyed, the destroyed flag is set and the view
 * is dropped, so a late network answer never reaches a released view.
 */
public abstract class BasePresenter<V> {

    protected Context context;
    protected V view;
    protected boolean destroyed;

    public BasePresenter(Context context, V view) {
        this.context = context;
        this.view = view;
        // A screen (activity) as context destroys the presenter with it
        if (context instanceof LifecycleOwner) {
            ((LifecycleOwner) context).getLifecycle().addObserver(new LifecycleEventObserver() {
                @Override
                public void onStateChanged(@NonNull LifecycleOwner source, @NonNull Lifecycle.Event event) {
                    if (event == Lifecycle.Event.ON_DESTROY) {
                        source.getLifecycle().removeObserver(this);
                        markDestroyed();
                    }
                }
            });
        }
    }

    public abstract void onStart();

    public abstract void onStop();

    public abstract void onDestroy();

    /**
     * Marks the presenter destroyed, then runs the subclass's onDestroy().
     */
    public void destroy() {
        markDestroyed();
        onDestroy();
    }

    protected void markDestroyed() {
        destroyed = true;
        view = null;
    }
}
