package com.telnotix.hamster.model;

/**
 * The signed-in user: id and chosen delivery area.
 */
public class TelnoTix_SESSION {

    private final String id;
    private final String areaId;

    /**
     * SessionManager builds this only when a uid is stored. The areaId may be empty.
     */
    public TelnoTix_SESSION(String id, String areaId) {
        this.id = id;
        this.areaId = areaId;
    }

    public String getId() {
        return id;
    }

    public String getAreaId() {
        return areaId;
    }
}
