// Stand-in for the webkit library's per-path cookies type (com.ixnerex.webkit.CookieForPaths), which no
// registry serves. The app's list is empty; the web views (commons/webkit/WebKitWebView) set each one
// for its paths.
package com.ixnerex.webkit

class CookieForPaths(val name: String, val value: String, val paths: List<String>)
