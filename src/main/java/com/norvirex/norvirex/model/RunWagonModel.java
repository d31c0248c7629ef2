package com.norvirex.norvirex.model;

/**
 * One line of the wagon wheel (WagonWheelImageView): its end point (endX, endY) from the centre,
 * its colour (a colour value for a shot line, a colour resource for a segment label) and, for a
 * segment, the runs scored into it. Segments order by runs.
 */
public class RunWagonModel implements Comparable<RunWagonModel> {

    public float endX;
    public float endY;
    public int runs;
    public int color;

    public RunWagonModel() {
    }

    public RunWagonModel(float endX, float endY, int runs, int color) {
        this.endX = endX;
        this.endY = endY;
        this.runs = runs;
        this.color = color;
    }

    @Override
    public int compareTo(RunWagonModel other) {
        return Integer.compare(runs, other.runs);
    }
}
