package org.gs.customlist.module.listeners;

/**
 * What AdManager tells its caller about the rate dialog.
 */
public interface StatusListener {
    void onShown();

    void onFailed();

    void onSkipped();
}
