/*
 * Paging request: start, count, sort text, a sort map, and GridFilterBean rules keyed by name.
 */
package com.obrezo.core.dao;

import java.util.Map;

public interface  PageRequestInfo  {
    int  getStart();
    int  getCount();
    String getSort();
    Map<String,String> getSortMap();
    Map<String,GridFilterBean> getFilterRuleMap();
}
