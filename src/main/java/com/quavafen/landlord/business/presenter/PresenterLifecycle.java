package com.quavafen.landlord.business.presenter;

/**
 * Lifecycle of a presenter that is driven by its screen.
 */
public interface PresenterLifecycle {

    void start();

    void stop();

    void detach();
}
