package com.norvirex.norvirex.login;

/**
 * Edit a team player's profile where players are identified by national id (opened instead of
 * EditPlayerProfileActivity when AppUtils.isNationalIdEnabled()): the same form, extras
 * ("Selected Player", team_name) and result.
 */
public class EditPlayerProfileViaNationalIdActivity extends EditPlayerProfileActivity {
}
