// Working replacement for RxPermissions' answer type (com.tbruyelle.rxpermissions2): one permission's result.
package com.tbruyelle.rxpermissions2

class Permission(
    val name: String,
    val granted: Boolean,
    val shouldShowRequestPermissionRationale: Boolean
)
