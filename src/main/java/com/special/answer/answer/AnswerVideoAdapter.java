/*
 * Feeds a RecyclerView with the adapter's items list, which mixes answer videos, shopping videos
 * and ads. replaceData and appendData turn question beans into items, stamping each bean's type,
 * and getItemViewType returns that stamp so onCreateViewHolder inflates the matching layout. Video
 * holders load the cover with Glide and hook the player. Repeat plays go to the RepeatPlayListener
 * with the bound position, and play-state changes go to VideoPlayerManager. Ad holders move the
 * ad's own view into their container, sized from setSize. Shopping holders also bind goods and
 * switch to a sold-out look after a tap.
 */
package com.special.answer.answer;

import android.content.Context;
import android.graphics.Paint;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.special.answer.R;
import com.special.answer.report.HomepageReport;
import com.special.answer.video.VideoPlayer;
import com.special.answer.video.manager.VideoPlayerManager;
import com.special.base.application.BaseApplication;
import com.special.common.util.ActivityUtils;
import com.special.gamebase.net.model.answer.AdDrawBean;
import com.special.gamebase.net.model.answer.AnswerQustionResponse;
import com.special.gamebase.net.model.answer.VideoItemBean;
import com.special.utils.DeviceUtil;
import com.special.utils.Logger;
import com.special.utils.ToastUtils;

import java.util.ArrayList;
import java.util.List;

// View types: 0 = ad, 1 = answer video, 2 = shopping video
public class AnswerVideoAdapter extends BaseAnswerAdapter {

    /**
     * Pixel size set through setSize and read only by ad holders. While either is 0 or less, the
     * ad view is added with default layout params.
     */
    private int width;
    private int height;

    public AnswerVideoAdapter(Context context) {
        super(context);
    }

    /**
     * Returns null for an out-of-range position and for any item that is not a question bean, such
     * as an ad. With three items, position 3 or -1 gives null.
     */
    public String getQuestionId(int position) {
        return position < 0 || position >= items.size()
                || !(items.get(position) instanceof AnswerQustionResponse.AnswerQuestionBean)
                ? null : ((AnswerQustionResponse.AnswerQuestionBean) items.get(position)).questionId;
    }

    /**
     * On an empty list this asks for position -1 and so returns null.
     */
    public String getLastQuestionId() {
        return getQuestionId(items.size() - 1);
    }

    public void replaceData(List<AnswerQustionResponse.AnswerQuestionBean> data) {
        List<VideoItemBean> list = toVideoItems(data);
        // Null or empty input returns here before clear, so the items already shown stay in place.
        if (list == null) return;
        items.clear();
        items.addAll(list);
        notifyDataSetChanged();
    }

    public void setSize(int width, int height) {
        this.width = width;
        this.height = height;
    }

    /**
     * Returns the adapter's own list field, so a caller's changes to it reach the adapter and need
     * a notify call to show.
     */
    public List<VideoItemBean> getData() {
        return items;
    }

    public void appendData(List<AnswerQustionResponse.AnswerQuestionBean> data) {
        try {
            List<VideoItemBean> list = toVideoItems(data);
            if (list == null) return;
            int startPos = items.size();
            items.addAll(list);
            // The inserted count is taken from data.size(), which equals list.size() because
            // toVideoItems adds every bean. Any exception falls back to a full refresh.
            notifyItemRangeInserted(startPos, data.size());
        } catch (Exception e) {
            e.printStackTrace();
            notifyDataSetChanged();
        }
    }

    /**
     * Sets each bean's type in place and returns the same bean objects. Null or empty input yields
     * null rather than an empty list, and this path only ever produces types 1 and 2.
     */
    private List<VideoItemBean> toVideoItems(List<AnswerQustionResponse.AnswerQuestionBean> data) {
        if (data == null || data.size() <= 0) return null;
        List<VideoItemBean> list = new ArrayList<>();
        for (int i = 0; i < data.size(); i++) {
            AnswerQustionResponse.AnswerQuestionBean bean = data.get(i);
            bean.type = bean.isShoppingVideo() ? 2 : 1;
            list.add(bean);
        }
        return list;
    }

    /**
     * May be null; each use checks it first.
     */
    private RepeatPlayListener listener;

    public void setRepeatListener(RepeatPlayListener listener) {
        this.listener = listener;
    }

    @Override
    @NonNull
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // Any type other than 0 or 2 falls through to the answer layout.
        if (viewType == 0) {
            View view = LayoutInflater.from(context).inflate(R.layout.adapter_video_answer_ad, parent, false);
            return new AdViewHolder(view);
        } else if (viewType == 2) {
            View view = LayoutInflater.from(context).inflate(R.layout.adapter_video_shopping, parent, false);
            return new ShoppingViewHolder(view);
        } else {
            View view = LayoutInflater.from(context).inflate(R.layout.adapter_video_answer, parent, false);
            return new AnswerViewHolder(view);
        }
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        // Shopping and answer holders are both VideoViewHolders, so this call runs their
        // overridden update.
        if (holder instanceof VideoViewHolder) {
            ((VideoViewHolder) holder).update(position);
        } else if (holder instanceof AdViewHolder) {
            ((AdViewHolder) holder).update(position);
        }
    }

    @Override
    public int getItemCount() {
        return items == null ? 0 : items.size();
    }

    @Override
    public int getItemViewType(int position) {
        // With no list this returns 1; otherwise it returns the type stamped on the item, and 0 is
        // handled as an ad.
        return items == null ? 1 : items.get(position).type;
    }

    /**
     * Base holder for the video types (1 and 2). It binds the cover and the player listener from
     * the question bean at its position.
     */
    public class VideoViewHolder extends RecyclerView.ViewHolder {
        public final VideoPlayer player;
        public final AppCompatImageView thumb;
        public AnswerQustionResponse.AnswerQuestionBean bean;

        public VideoViewHolder(@NonNull View itemView) {
            super(itemView);
            player = itemView.findViewById(R.id.video_player);
            thumb = player.getThumbIv();
        }

        /**
         * The view tag holds the position, and the position of this bind is captured in the new
         * listener, which replaces the one set on the previous bind.
         */
        protected void update(int position) {
            itemView.setTag(position);
            // The cast holds for type 1 and 2 items, because toVideoItems adds only question
            // beans.
            bean = (AnswerQustionResponse.AnswerQuestionBean) items.get(position);
            // While the context is not alive, the cover is not loaded and the thumb keeps its
            // previous image.
            if (ActivityUtils.isAlive(context)) {
                Glide.with(context).load(bean.videoCover).into(thumb);
            }
            // Both callbacks pass the player's values straight on. onRepeatPlay adds the bind-time
            // position, and onPlayStateChanged goes to the shared VideoPlayerManager.
            player.setPlayListener(new VideoPlayer.PlayListener() {
                @Override
                public void onRepeatPlay(int i) {
                    if (listener != null) {
                        listener.repeatPlay(position, i);
                    }
                }

                @Override
                public void onPlayStateChanged(int i, boolean b) {
                    VideoPlayerManager.getInstance().onPlayStateChanged(i, b);
                }
            });
        }

        public void showThumb() {
            thumb.setVisibility(View.VISIBLE);
        }
    }

    public class AdViewHolder extends RecyclerView.ViewHolder {
        private final RelativeLayout adLayout;
        private final int adPadding;

        public AdViewHolder(@NonNull View itemView) {
            super(itemView);
            // A 54dp padding in pixels. It is added to the ad's height and taken back as a
            // negative top margin.
            adPadding = DeviceUtil.dpToPx(BaseApplication.getContext(), 54.0F);
            adLayout = itemView.findViewById(R.id.ad_layout);
        }

        private void update(int position) {
            itemView.setTag(position);
            View view = null;
            VideoItemBean bean = items.get(position);
            // A view is taken only from a type 0 AdDrawBean whose ad is non-null.
            if (bean.type == 0 && bean instanceof AdDrawBean) {
                AdDrawBean ad_bean = (AdDrawBean) bean;
                if (ad_bean.ad != null) {
                    view = ad_bean.ad.getAdView();
                }
            }
            // Returns before removeAllViews, so adLayout keeps whatever children it already had.
            if (view == null) {
                Logger.log("TTAdDrawManager", "view == null  position=" + position);
                return;
            }

            adLayout.removeAllViews();
            // A View may have only one parent, and addView throws if the ad view is still attached
            // elsewhere, for example in a recycled holder.
            if (view.getParent() != null) {
                ((ViewGroup) view.getParent()).removeView(view); // remove manually
            }
            // At 54dp with density 3 the padding is 162 px. For setSize(1080, 1920) the ad gets
            // 1080×2082 with topMargin -162, so its top 162 px sit above the container.
            if (width > 0 && height > 0) {
                RelativeLayout.LayoutParams lp = new RelativeLayout.LayoutParams(width, height + adPadding);
                lp.addRule(RelativeLayout.ALIGN_PARENT_TOP);
                lp.topMargin = -adPadding;
                adLayout.addView(view, lp);
            } else {
                adLayout.addView(view);
            }
        }
    }

    public class ShoppingViewHolder extends VideoViewHolder {
        private final View shoppingView;
        private final AppCompatImageView image;
        private final AppCompatTextView descText;
        private final AppCompatTextView priceText;
        private final AppCompatTextView originalPriceText;
        private final AppCompatTextView goButton;
        /**
         * These defaults are replaced by string resources in the constructor.
         */
        private String soldOutText = "已售罄";
        private String sameVideoText = "视频同款";

        public ShoppingViewHolder(@NonNull View itemView) {
            super(itemView);
            shoppingView = itemView.findViewById(R.id.view_shopping);
            image = itemView.findViewById(R.id.iv_shopping_img);
            descText = itemView.findViewById(R.id.tv_shopping_desc);
            priceText = itemView.findViewById(R.id.tv_shopping_price);
            originalPriceText = itemView.findViewById(R.id.tv_shopping_original_price);
            goButton = itemView.findViewById(R.id.tv_shopping_go_btn);
            soldOutText = context.getResources().getString(R.string.ans_sold_out);
            sameVideoText = context.getResources().getString(R.string.ans_video_same_paragraph);
        }

        @Override
        protected void update(int position) {
            super.update(position);
            AnswerQustionResponse.Goods goods = bean.goods;
            // Without goods, only the base video binding runs, and the shopping views keep the
            // values of an earlier bind.
            if (goods == null) return;
            Glide.with(context).load(goods.pic).into(image);
            descText.setText(goods.desc);
            priceText.setText(goods.getPrice());
            originalPriceText.setText(goods.getOriginalPrice());
            // setFlags replaces every paint flag, leaving only anti-alias and strike-through.
            originalPriceText.getPaint().setFlags(Paint.ANTI_ALIAS_FLAG | Paint.STRIKE_THRU_TEXT_FLAG);
            setBought(goods.isClick);
            // The click handler captures this bind's goods object.
            shoppingView.setOnClickListener(v -> onShoppingClick(goods, v));
        }

        private void onShoppingClick(AnswerQustionResponse.Goods item, View v) {
            // The flag is stored on the goods object itself, so setBought(goods.isClick) on a
            // later bind keeps the item in the bought state.
            item.isClick = true;
            setBought(true);
            new HomepageReport()
                    .setAction((byte) 22)
                    .setLinkCard(item.getShoppingName())
                    .report();
            ToastUtils.showToast(BaseApplication.getContext(), soldOutText);
        }

        /**
         * Disabling shoppingView in the bought state stops further taps on it. The button is
         * selected, and its text switches to the sold-out string.
         */
        private void setBought(boolean boughtOut) {
            shoppingView.setEnabled(!boughtOut);
            goButton.setSelected(boughtOut);
            goButton.setText(boughtOut ? soldOutText : sameVideoText);
        }
    }

    public class AnswerViewHolder extends VideoViewHolder {
        public AnswerViewHolder(@NonNull View itemView) {
            super(itemView);
        }

        @Override
        protected void update(int position) {
            super.update(position);
        }
    }

    /**
     * Receives the bound position and the play count passed by the player's onRepeatPlay.
     */
    public interface RepeatPlayListener {
        void repeatPlay(int position, int playTimes);
    }
}
