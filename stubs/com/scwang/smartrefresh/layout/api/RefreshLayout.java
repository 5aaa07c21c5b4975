// Stand-in for the SmartRefreshLayout 1.x pull-to-refresh layout interface (outside code; the served 2.x kernel needs the old support library).
package com.scwang.smartrefresh.layout.api;

public interface RefreshLayout {
}
