// Stand-in for the SmartRefreshLayout 1.x refresh listener (outside code; the served 2.x kernel needs the old support library).
package com.scwang.smartrefresh.layout.listener;

import com.scwang.smartrefresh.layout.api.RefreshLayout;

public interface OnRefreshListener {
    void onRefresh(RefreshLayout refreshLayout);
}
