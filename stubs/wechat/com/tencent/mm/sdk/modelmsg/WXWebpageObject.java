// Stand-in for the old WeChat SDK's WXWebpageObject (not on Maven Central): a shared web page.
package com.tencent.mm.sdk.modelmsg;

public class WXWebpageObject implements WXMediaMessage.IMediaObject {
    public String webpageUrl;
}
