package com.galrolix.kingforerepair.lame;

/**
 * 录音保存完成回调
 */
public interface RecordCallback {

    /**
     * @param length    录音时长（秒）
     * @param savedPath mp3 文件路径
     */
    void onRecordSaved(int length, String savedPath);
}
