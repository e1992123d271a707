/*
 * Gson model that holds a single value of type T under "arrayItem", plus BaseResult's fields.
 */
package kr.co.selbetro.Data;

import com.google.gson.annotations.SerializedName;

public class ArrayItem_<T> extends BaseResult{
    @SerializedName("arrayItem")
    private T arrayitem;

    public T getArrayitem() {
        return arrayitem;
    }
}
