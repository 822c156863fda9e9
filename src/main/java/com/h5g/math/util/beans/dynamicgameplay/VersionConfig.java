/*
 * Turns the requested version into one call on the game, with each enum value running its own
 * update method.
 */
package com.h5g.math.util.beans.dynamicgameplay;

/** The version of the game's math that a request asks for. */
public class VersionConfig {

    public enum Version { TWO_HUNDRED_RTP, GUARANTEED_BONUS_TRIGGER, LOW_VOLATILITY }

    private Version targetVersion;

    /**
     * targetVersion must not be null, since a switch on a null enum throws NullPointerException.
     */
    public static void switchToTargetVersion(DynamicGamePlay game, VersionConfig versionConfig) {
        switch (versionConfig.targetVersion) {
            case TWO_HUNDRED_RTP -> game.updateToTwoHundredRTP();
            case GUARANTEED_BONUS_TRIGGER -> game.updateToGuaranteedBonusTrigger();
            case LOW_VOLATILITY -> game.updateToLowVolatility();
        }
    }
}
