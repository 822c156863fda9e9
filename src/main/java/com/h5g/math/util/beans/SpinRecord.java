/*
 * A spin's outcomes gather every list added to it, and its free spins are summed from them again
 * on each call, so bonusTriggered turns true as soon as any added outcome carries spins.
 */
package com.h5g.math.util.beans;

import java.util.ArrayList;
import java.util.List;

/** One spin: its stops, the window they show and what it won. */
public class SpinRecord {

    private final int[] stops;
    private byte[][] visibleWindow;
    private final List<EvalStruct> outcomes = new ArrayList<>();
    private boolean isBonus;

    public SpinRecord(int[] stops) {
        this.stops = stops;
    }

    public void setVisibleWindow(byte[][] visibleWindow) {
        this.visibleWindow = visibleWindow;
    }

    public byte[][] getVisibleWindow() {
        return visibleWindow;
    }

    /**
     * This appends, so repeated calls add up, and an empty list leaves the outcomes unchanged.
     */
    public void addOutcomes(List<EvalStruct> outcomes) {
        this.outcomes.addAll(outcomes);
    }

    public List<EvalStruct> getOutcomes() {
        return outcomes;
    }

    public void setIsBonus() {
        this.isBonus = true;
    }

    public int getSpinsWon() {
        return outcomes.stream().mapToInt(EvalStruct::getSpinsWon).sum();
    }

    public boolean bonusTriggered() {
        return getSpinsWon() > 0;
    }
}
