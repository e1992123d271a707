package kr.co.selbetro.Util;

/**
 * Called on each drag step with the row's old and new adapter positions.
 */
public interface ItemTouchHelperAdapter {
    void onItemMove(int start, int target);//어댑터에서 포지션 변경사항 처리
}
