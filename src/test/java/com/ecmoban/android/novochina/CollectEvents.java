package com.ecmoban.android.novochina;

import com.telnotix.util.event.CollectChangeEvent;

import java.util.ArrayList;
import java.util.List;

/**
 * Collects the actions of the CollectChangeEvents posted on the EventBus it is registered with.
 */
public class CollectEvents {

    public final List<String> actions = new ArrayList<>();

    /**
     * EventBus finds this subscriber by its name onEvent and its parameter type. Renaming it stops
     * delivery.
     */
    public void onEvent(CollectChangeEvent event) {
        actions.add(event.getAction());
    }
}
