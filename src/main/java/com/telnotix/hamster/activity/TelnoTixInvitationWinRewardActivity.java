package com.telnotix.hamster.activity;

/**
 * Claiming the invitation reward.
 */
public class TelnoTixInvitationWinRewardActivity extends TelnoTixTargetActivity {
}
