package com.ixlavan.wyw.play;

import com.ixlavan.wyw.bean.PoemPlayInfo;

/**
 * Description: 播放状态回调
 */
public interface PlayStateCallback {

    /**
     * 播放状态改变
     */
    void onPlayState(int state, int arg1, int arg2, int arg3, PoemPlayInfo playInfo);
}
