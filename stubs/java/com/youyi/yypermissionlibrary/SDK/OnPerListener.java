package com.youyi.yypermissionlibrary.SDK;

/**
 * Stand-in for the maker's permission SDK callback: whether permissionStr was granted.
 */
public interface OnPerListener {
    void result(boolean isSuccess, String permissionStr);
}
