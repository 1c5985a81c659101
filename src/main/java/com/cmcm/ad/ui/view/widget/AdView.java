package com.cmcm.ad.ui.view.widget;

import android.view.View;

/**
 * A native ad rendered by a provider: its view, and render() once the view is attached.
 */
public interface AdView {
    View getView();

    void render();
}
