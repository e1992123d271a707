/*
 * Callback receiving a Bundle; LatelyRecyclerAdapter passes the tapped row's pt_ and cp_ values
 * through it.
 */
package kr.co.selbetro.Util;

import android.os.Bundle;

public interface MyOnItemClick {

    public void onClick(Bundle bundle);
}
