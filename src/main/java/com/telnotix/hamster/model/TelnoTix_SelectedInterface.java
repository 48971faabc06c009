package com.telnotix.hamster.model;

import java.io.Serializable;

/**
 * A choice in a filter list that can be selected.
 */
public abstract class TelnoTix_SelectedInterface implements Serializable {

    /**
     * Backing field for subclasses. The abstract accessors decide how it is read and set.
     */
    protected boolean selected;

    public abstract boolean isSelected();

    public abstract void setSelected(boolean selected);
}
