package com.norvirex.norvirex.model;

/**
 * A quiz shown in the dashboard's quiz strip; the dashboard reads none of its fields.
 */
public class Quiz {
}
