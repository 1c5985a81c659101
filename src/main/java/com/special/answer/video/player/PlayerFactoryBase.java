/*
 * Lets callers obtain a PlayerBase subtype without naming the concrete class.
 */
package com.special.answer.video.player;

/**
 * 播放器工厂类
 */
public abstract class PlayerFactoryBase<P extends PlayerBase> {

    public abstract P createPlayer();
}
