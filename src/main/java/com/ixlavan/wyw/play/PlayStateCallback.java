package com.ixlavan.wyw.play;

import com.ixlavan.wyw.bean.PoemPlayInfo;

/**
 * Description: 播放状态回调
 */
public interface PlayStateCallback {

    /**
     * 播放状态改变
     */
    void onPlayState(int state, int position, int duration, int errorCode, PoemPlayInfo playInfo);
}
