/*
 * List item for a multi-type adapter: the item type is fixed at construction and returned through
 * MultiItemEntity, and the item id is optional.
 */
package com.talleto.wifi.wit.aide.bean;

import com.chad.library.adapter.base.entity.MultiItemEntity;

public final class FinishBean implements MultiItemEntity {

    private final int itemType;

    private Integer itemId;

    public FinishBean(int itemType) {
        this.itemType = itemType;
    }

    @Override
    public int getItemType() {
        return this.itemType;
    }

    public final Integer getItemId() {
        return this.itemId;
    }

    public final void setItemId(Integer itemId) {
        this.itemId = itemId;
    }

    /**
     * Joins id and type with ==, so id 7 and type 2 give 7==2, and an unset id gives null==2.
     */
    @Override
    public String toString() {
        return this.itemId + "==" + getItemType();
    }
}
