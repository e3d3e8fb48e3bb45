/*
 * One shared, stateless MRGS load delegate whose callback sends MainObject an MRGSLoaded message
 * with an empty argument.
 */
package com.my.hustlecastle;

import com.unity3d.player.UnityPlayer;

import ru.mail.mrgservice.MRGService;

/**
 * Tells Unity that MRGS has loaded its data.
 */
public class LoadDelegate implements MRGService.MRGSLoadDelegate {

    public static final LoadDelegate instance = new LoadDelegate();

    @Override
    public void loadDidFinish() {
        UnityPlayer.UnitySendMessage("MainObject", "MRGSLoaded", "");
    }
}
