/*
 * Reports that a list was updated, shrank or grew, without saying which items changed.
 */
package net.pelraria.common.event;

public class ListChangeEvent {
    public ListChangeType changeType;

    public ListChangeEvent(ListChangeType changeType) {
        this.changeType = changeType;
    }

    public enum ListChangeType {Update, Remove, Insert}
}
