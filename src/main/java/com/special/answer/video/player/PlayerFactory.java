/*
 * Factory whose createPlayer returns a fresh, uninitialised IjkPlayer on each call; callers still
 * run init.
 */
package com.special.answer.video.player;

public class PlayerFactory extends PlayerFactoryBase<IjkPlayer> {

    public static PlayerFactory create() {
        return new PlayerFactory();
    }

    public IjkPlayer createPlayer() {
        return new IjkPlayer();
    }
}
