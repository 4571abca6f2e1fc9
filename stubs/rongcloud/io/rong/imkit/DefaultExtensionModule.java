// Stand-in for RongCloud IMKit's DefaultExtensionModule (RongCloud IM can't be had): the built-in extension.
package io.rong.imkit;

public class DefaultExtensionModule implements IExtensionModule {
}
