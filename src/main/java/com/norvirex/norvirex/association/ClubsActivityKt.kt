package com.norvirex.norvirex.association

/**
 * The clubs list that the "CLUBS" banner opens. The backend lists clubs with the associations
 * (no clubs call of its own), so it is the associations list, opened at the tab the extra
 * "position" names.
 */
class ClubsActivityKt : AssociationActivity()
