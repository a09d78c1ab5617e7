package com.zaltevik.shhomenote.Bean.SQL;

/**
 * A stored row: id is its _id, null until the row is inserted.
 */
public abstract class SqlBean {
    Long id;

    public Long getId() {
        return id;
    }

    public void setId(Long id) {
        this.id = id;
    }
}
