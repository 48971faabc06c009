package com.ixdalio.library.timchat.model;

/**
 * The groups the user is in: there are none in this app's consultations, so a group's name is its id.
 */
public class GroupManager {

    private static final GroupManager instance = new GroupManager();

    public static GroupManager getInstance() {
        return instance;
    }

    public String getGroupName(String identify) {
        // No lookup is made, so callers always show the raw group id.
        return identify;
    }
}
