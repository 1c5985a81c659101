/*
 * Response for both question-list endpoints: data holds question items, each a VideoItemBean with
 * text, options, video links and optional goods. Fields without @SerializedName match JSON keys by
 * name. answerStatus, isChooseAnswer, isAnswerRight and the Goods string caches hold client state
 * and stay at their defaults unless the JSON has keys of the same names.
 */
package com.special.gamebase.net.model.answer;

import android.text.TextUtils;

import com.google.gson.annotations.SerializedName;
import com.special.gamebase.net.model.BaseHttpResponse;

import java.text.DecimalFormat;
import java.util.List;

public class AnswerQustionResponse extends BaseHttpResponse {
    @SerializedName("data")
    public List<AnswerQuestionBean> dataBeanList;
    
    public static class AnswerQuestionBean extends VideoItemBean{
        @SerializedName("question_library_id")
        public String questionLibId;

        /**
         * Returns 0 when questionLibId is not an integer; Integer.parseInt also throws
         * NumberFormatException for null, so a missing id gives 0 as well.
         */
        public int getLibId(){
            int id = 0;
            try{
                id = Integer.parseInt(questionLibId);
            }catch (NumberFormatException e){
                e.printStackTrace();
            }
            return id;
        }

        @SerializedName("question_id")
        public String questionId;

        @SerializedName("que_type")
        public int queType;
        public String question;
        public String answer;

        public boolean isShoppingVideo(){
            return "2".equals(videoType);
        }

        @SerializedName("vice_type")
        public String videoType;//视频类型 2购物视频
        @SerializedName("voice_img")
        public String videoCover;
        @SerializedName("voice_url")
        public String videoUrl;
        @SerializedName("options")
        public List<String> optionsBeanList;//选项数组
        @SerializedName("goods")
        public Goods goods;

        public int answerStatus;
        public boolean isChooseAnswer = false;//是否点中答案
        public boolean isAnswerRight = false;//是否点中正确答案
    }
    
    public static class Goods{
        public String pic;
        public String desc;
        public float price;

        public String priceStr;

        public boolean isClick;

        /**
         * Formats once and caches the result, so later changes to price are not reflected; for
         * example, 12.5 gives "12.50", and because the pattern has no integer digit, 0.5 gives
         * ".50".
         */
        public String getPrice() {
            if (TextUtils.isEmpty(priceStr)){
                priceStr = getPrice(price);
            }
            return priceStr;
        }

        private String getPrice(float value){
            DecimalFormat decimalFormat = new DecimalFormat(".00");
            String p = decimalFormat.format(value);
            return p;
        }

        public String originalPriceStr;

        /**
         * Shows price divided by 0.4, rounded and cached; for example, price 10 gives 25, shown as
         * "¥ 25".
         */
        public String getOriginalPrice(){
            if (TextUtils.isEmpty(originalPriceStr)){
                originalPriceStr = "¥ " + Math.round(price / 0.4F);
            }
            return originalPriceStr;
        }

        /**
         * Returns at most the first two characters of desc, or "" for null or empty.
         */
        public String getShoppingName(){
            if (TextUtils.isEmpty(desc)){
                return "";
            }else {
                return desc.substring(0,Math.min(desc.length(),2));
            }
        }
    }
}
