// Stand-in for RongCloud IMKit's IExtensionModule (RongCloud IM can't be had): a chat input extension.
package io.rong.imkit;

public interface IExtensionModule {
}
