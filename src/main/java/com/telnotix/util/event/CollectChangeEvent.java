package com.telnotix.util.event;

/**
 * EventBus event: an action name and, for some actions, a value (such as a seller id).
 */
public class CollectChangeEvent {

    private final String action;
    private final String value;

    /**
     * An action with no value; getValue then returns null.
     */
    public CollectChangeEvent(String action) {
        this(action, null);
    }

    public CollectChangeEvent(String action, String value) {
        this.action = action;
        this.value = value;
    }

    public String getAction() {
        return action;
    }

    public String getValue() {
        return value;
    }
}
