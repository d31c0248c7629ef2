package com.norvirex.norvirex.model;

/**
 * A poll shown in the dashboard's poll strip; the dashboard reads none of its fields.
 */
public class Poll {
}
