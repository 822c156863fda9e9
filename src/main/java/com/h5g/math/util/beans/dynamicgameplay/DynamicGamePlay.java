package com.h5g.math.util.beans.dynamicgameplay;

/** A game whose math a request can switch to another version for one spin. */
public interface DynamicGamePlay {

    void updateToTwoHundredRTP();

    void updateToGuaranteedBonusTrigger();

    void updateToLowVolatility();

    void revert();
}
