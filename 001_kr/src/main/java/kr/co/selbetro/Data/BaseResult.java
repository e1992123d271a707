/*
 * Any reply model can be read as a BaseResult first to check its status. isSuccess is false when
 * the block is absent, and only an exact "Y" counts; getMessage is null without the block.
 */
package kr.co.selbetro.Data;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

/**
 * The status block of every reply: "resultItem" holds "result" ("Y" on success) and "message".
 */
public class BaseResult implements Serializable {
    @SerializedName("resultItem")
    private ResultItem resultItem;

    public boolean isSuccess() {
        return resultItem != null && "Y".equals(resultItem.result);
    }

    public String getMessage() {
        return resultItem == null ? null : resultItem.message;
    }

    static class ResultItem implements Serializable {
        @SerializedName("result")
        String result;
        @SerializedName("message")
        String message;
    }
}
