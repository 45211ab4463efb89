package com.tbruyelle.rxpermissions2;

/**
 * Stand-in for RxPermissions (not served by any registry): one permission's answer.
 */
public class Permission {
    /**
     * Unlike the library's Permission, this one has no shouldShowRequestPermissionRationale field
     * and no equals or hashCode, so two answers are equal only when they are the same object.
     */
    public final String name;
    public final boolean granted;

    public Permission(String name, boolean granted) {
        this.name = name;
        this.granted = granted;
    }
}
