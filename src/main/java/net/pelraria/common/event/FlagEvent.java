package net.pelraria.common.event;

/**
 * Carries a single immutable boolean and no other context.
 */
public class FlagEvent {
    public final boolean flag;

    public FlagEvent(boolean flag) {
        this.flag = flag;
    }
}
