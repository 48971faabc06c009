package com.telnotix.hamster.activity;

/**
 * The rewards earned by invitations (extra rewards).
 */
public class TelnoTixInvitationRewardActivity extends TelnoTixTargetActivity {
}
