package com.allano.chori.android.view;

/**
 * Events from AssociationVoiceView; onRecorderStart comes only after its countdown timer starts.
 */
public interface AssociationVoiceCallBack {
    /**
     * 录制结束
     *
     * @param filePath 结束录音，返回录音文件路径
     */
    void onFinish(String filePath);

    /**
     * 录制开始回调
     */
    void onRecorderStart();

    /**
     * 没有录音权限
     */
    void onNeedPermission();

    /**
     * 取消录音
     */
    void onCancel();
}
