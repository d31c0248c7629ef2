package com.norvirex.norvirex.api.request;

/**
 * The body of team/update-player-profile-in-team. No code here builds one (the endpoint's callers are not in the app), so it
 * declares no fields.
 */
public class UpdatePlayerProfileInTeamRequest {
}
