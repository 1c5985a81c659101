/*
 * Body for opening an outer red packet; is_double is sent as an int under the is_double key.
 */
package com.special.gamebase.net.model.answer;

import com.google.gson.annotations.SerializedName;
import com.special.gamebase.net.model.BaseHttpRequest;

public class AnswerRedPackageRequest extends BaseHttpRequest {
    //是否双倍领取
    @SerializedName("is_double")
    private int is_double;

    public int getIs_double() {
        return is_double;
    }

    public void setIs_double(int is_double) {
        this.is_double = is_double;
    }

}
