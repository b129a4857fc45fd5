/*
 * Abstract page result that is itself a raw HashMap, built from an item list.
 */
package com.obrezo.core.dao;

import java.util.HashMap;
import java.util.List;

public abstract  class PageResultInfo<T> extends  HashMap {

    public PageResultInfo(List<T> items)
    {

    }

}
