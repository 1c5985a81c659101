/*
 * Generic response that adds a typed payload, bound from the data key, beside resp_common.
 */
package com.special.gamebase.net.model.answer;

import com.google.gson.annotations.SerializedName;
import com.special.gamebase.net.model.BaseHttpResponse;

public class BaseHttpResponseAnswer<T> extends BaseHttpResponse {
    @SerializedName("data")
    public T dataBean;
}
