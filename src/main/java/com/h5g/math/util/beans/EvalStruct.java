package com.h5g.math.util.beans;

/** One win: a symbol's run of a kind, its pay and the free spins it awards. */
public class EvalStruct {

    private final int symbol;
    private final int ofAKind;
    private final long win;
    private final int spinsWon;

    public EvalStruct(int symbol, int ofAKind, long win, int spinsWon) {
        this.symbol = symbol;
        this.ofAKind = ofAKind;
        this.win = win;
        this.spinsWon = spinsWon;
    }

    public int getSymbol() {
        return symbol;
    }

    public int getOfAKind() {
        return ofAKind;
    }

    public long getWin() {
        return win;
    }

    public int getSpinsWon() {
        return spinsWon;
    }
}
