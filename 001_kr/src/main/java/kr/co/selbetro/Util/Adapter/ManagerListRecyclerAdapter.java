/*
 * Adds nothing of its own: the single constructor passes context, handler and callback unchanged
 * to MemberCallListAdapter, which supplies all row building and tap handling.
 */
package kr.co.selbetro.Util.Adapter;

import android.content.Context;
import android.os.Handler;

import kr.co.selbetro.Util.MyOnItemClick;

/**
 * The managers of a partner for the business-card screen: MemberCallListAdapter's rows, where a
 * tap hands the manager to the callback.
 */
public class ManagerListRecyclerAdapter extends MemberCallListAdapter {
    public ManagerListRecyclerAdapter(Context context, Handler handler, MyOnItemClick callback) {
        super(context, handler, callback);
    }
}
