package com.norvirex.norvirex.api.response;

import com.google.gson.annotations.SerializedName;

/**
 * The "page" block of a paged answer: the page to ask for next (0 or absent on the last page),
 * the time the list was read (sent back with the next page so the list stays the same) and the
 * server's own time.
 */
public class Page {

    @SerializedName("nextpage")
    public Long nextPage;

    @SerializedName("datetime")
    public Long datetime;

    @SerializedName("serverdatetime")
    public Long serverdatetime;

    public Long getNextPage() {
        return nextPage;
    }

    public Long getDatetime() {
        return datetime;
    }

    public Long getServerdatetime() {
        return serverdatetime;
    }

    public boolean hasNextPage() {
        return nextPage != null && nextPage > 0;
    }
}
