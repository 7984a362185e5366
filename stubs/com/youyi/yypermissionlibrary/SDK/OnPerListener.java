// Stand-in for the maker's unpublished permission library (com.youyi.yypermissionlibrary), written
// from its callers: the answer of a runtime permission request.
package com.youyi.yypermissionlibrary.SDK;

public interface OnPerListener {
    /**
     * @param isAllGranted     every asked permission is granted
     * @param deniedPermission the denied permissions, comma-separated ("" when all are granted)
     */
    void result(boolean isAllGranted, String deniedPermission);
}
