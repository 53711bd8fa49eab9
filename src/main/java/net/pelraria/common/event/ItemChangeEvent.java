/*
 * Reports that the item stored under rowId was updated, removed or inserted. Both fields stay
 * mutable.
 */
package net.pelraria.common.event;

public class ItemChangeEvent {
    public ItemChangeType changeType;
    public long rowId;

    public ItemChangeEvent(ItemChangeType changeType, long rowId) {
        this.changeType = changeType;
        this.rowId = rowId;
    }

    public enum ItemChangeType {Update, Remove, Insert}
}
