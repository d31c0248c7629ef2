package com.norvirex.norvirex.model;

/**
 * A promoted item shown in the dashboard's promotions strip; the dashboard reads none of its fields.
 */
public class Promoting {
}
