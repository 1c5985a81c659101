package com.special.answer.answer;

import android.content.Context;

import androidx.recyclerview.widget.RecyclerView;

import com.special.gamebase.net.model.answer.VideoItemBean;

import java.util.ArrayList;
import java.util.List;

/**
 * Base of the answer feed adapters: the context to inflate with and the feed's items.
 */
public abstract class BaseAnswerAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    protected final Context context;
    /**
     * Subclasses fill and read this list. It is final, so it is never replaced and references to
     * it stay valid.
     */
    protected final List<VideoItemBean> items = new ArrayList<>();

    public BaseAnswerAdapter(Context context) {
        this.context = context;
    }
}
