/*
 * Stand-in for the maker's platform library (no registry serves it): the members this project calls.
 */
package com.valdanix.dto;

import java.io.Serializable;
import java.util.List;

/**
 * One page of items and the total count of all pages.
 */
public class QueryResult<T> implements Serializable {

    private List<T> items;
    private Long total;

    public QueryResult() {
    }

    public QueryResult(List<T> items, Long total) {
        this.items = items;
        this.total = total;
    }

    public List<T> getItems() {
        return items;
    }

    public void setItems(List<T> items) {
        this.items = items;
    }

    public Long getTotal() {
        return total;
    }

    public void setTotal(Long total) {
        this.total = total;
    }
}
