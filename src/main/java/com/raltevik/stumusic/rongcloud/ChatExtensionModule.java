package com.raltevik.stumusic.rongcloud;

import io.rong.imkit.DefaultExtensionModule;

/**
 * 聊天输入栏的扩展模块，连接成功后替换默认模块
 */
public class ChatExtensionModule extends DefaultExtensionModule {
}
