/*
 * Single-method callback that hands one Item to its implementer through modifyClick.
 */
package kr.co.selbetro.Util;

import kr.co.selbetro.Data.PlanDetail.Item;

public interface MyModifyClick {
    void modifyClick(Item item);
}
