/*
 * Request body that nests the requested level inside a data object, so the JSON has the shape
 * shown in the comment below.
 */
package com.special.gamebase.net.model.money;

import com.google.gson.annotations.SerializedName;
import com.special.gamebase.net.model.BaseHttpRequest;

public class DailyWithdrawRequest extends BaseHttpRequest {
   /**
    {
        "data": {
            "level":0
        }
    }
    */

    public static class DataBean{

        /**
         * Defaults to 0 when never assigned.
         */
        @SerializedName("level")
        public int level;

    }
    /**
     * Starts as null; under Gson's default settings a null field is left out of the JSON.
     */
    @SerializedName("data")
    public DataBean dataBean;
}
