/*
 * Gson model whose "arrayItem" JSON key is read into a list; it also inherits BaseResult's fields.
 * Its size, get, clear, add and addAll methods operate on that list. If the key is missing, the
 * list is null and every such call throws.
 */
package kr.co.selbetro.Data;

import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;

public class ArrayItem<T> extends BaseResult {
    @SerializedName("arrayItem")
    private ArrayList<T> arrayitem;

    public ArrayList<T> getArrayitem() {
        return arrayitem;
    }
    public int size(){
        return getArrayitem().size();
    }
    public T get(int position){
        return getArrayitem().get(position);
    }
    public void clear(){
        getArrayitem().clear();
    }
    public void add(T _item){
        arrayitem.add(_item);
    }
    public void addAll(ArrayItem<T> _list){
        // Appends the other wrapper's elements and leaves the other wrapper unchanged.
        arrayitem.addAll(_list.arrayitem);
    }
}
