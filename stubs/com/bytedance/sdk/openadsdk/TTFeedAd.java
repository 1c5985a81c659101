// Stand-in for the TT ad SDK's feed ad: a text-only native ad (title only, no images) whose show is
// reported once the registered container is attached, and whose clicks come from the registered views.
package com.bytedance.sdk.openadsdk;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

import java.util.Collections;
import java.util.List;

/**
 * Serves a fixed title with no description, icon or images, unlike the real feed ad, whose content
 * comes from the server; the show is reported on the container's first attachment only.
 */
public class TTFeedAd implements TTNativeAd {
    private final Context context;
    private TTAppDownloadListener downloadListener;

    TTFeedAd(Context context) {
        this.context = context;
    }

    @Override
    public String getTitle() {
        return "广告";
    }

    @Override
    public String getDescription() {
        return "";
    }

    @Override
    public TTImage getIcon() {
        return null;
    }

    @Override
    public List<TTImage> getImageList() {
        return Collections.emptyList();
    }

    /**
     * 0: no image.
     */
    @Override
    public int getImageMode() {
        return 0;
    }

    @Override
    public int getInteractionType() {
        return 3;
    }

    @Override
    public View getAdView() {
        return AdCreativeView.create(context, null);
    }

    @Override
    public void registerViewForInteraction(ViewGroup container, List<View> clickViews, final List<View> creativeViews,
                                           final AdInteractionListener listener) {
        for (View v : clickViews) {
            v.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    listener.onAdClicked(view, TTFeedAd.this);
                }
            });
        }
        for (View v : creativeViews) {
            v.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    listener.onAdCreativeClick(view, TTFeedAd.this);
                }
            });
        }
        container.addOnAttachStateChangeListener(new View.OnAttachStateChangeListener() {
            @Override
            public void onViewAttachedToWindow(View v) {
                v.removeOnAttachStateChangeListener(this);
                listener.onAdShow(TTFeedAd.this);
            }

            @Override
            public void onViewDetachedFromWindow(View v) {
            }
        });
    }

    @Override
    public void setDownloadListener(TTAppDownloadListener listener) {
        // The listener is kept, but no download events are ever sent to it.
        this.downloadListener = listener;
    }
}
