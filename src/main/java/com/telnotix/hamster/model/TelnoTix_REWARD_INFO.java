/*
 * Reads the three invitation rewards from JSON as texts; the getters keep the server's key names
 * while the fields use shorter ones.
 */
package com.telnotix.hamster.model;

import org.json.JSONObject;

/**
 * What inviting a new member earns: points, red packet and cash.
 */
public class TelnoTix_REWARD_INFO {

    private String integralReward;
    /**
     * Filled from the invite_bouns_reward key, spelled so in both key and getter.
     */
    private String bounsReward;
    private String balanceReward;

    public String getInvite_integral_reward() {
        return integralReward;
    }

    public String getInvite_bouns_reward() {
        return bounsReward;
    }

    public String getInvite_balance_reward() {
        return balanceReward;
    }

    public static TelnoTix_REWARD_INFO fromJson(JSONObject json) {
        // Null input gives null; each missing reward becomes an empty string.
        if (json == null) return null;
        TelnoTix_REWARD_INFO info = new TelnoTix_REWARD_INFO();
        info.integralReward = json.optString("invite_integral_reward");
        info.bounsReward = json.optString("invite_bouns_reward");
        info.balanceReward = json.optString("invite_balance_reward");
        return info;
    }
}
