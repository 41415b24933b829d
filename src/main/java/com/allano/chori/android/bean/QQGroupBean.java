package com.allano.chori.android.bean;

import com.allano.chori.android.model.HelpInfoModel;

/**
 * 忘记密码页读取的帮助信息，与登录页的 HelpInfoModel 是同一个接口（/v2/settings/qqGroupNum）的返回。
 */
public class QQGroupBean extends HelpInfoModel {
}
