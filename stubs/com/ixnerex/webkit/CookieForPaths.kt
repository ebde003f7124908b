// Stand-in for the webkit library's per-path cookies type (com.ixnerex.webkit.CookieForPaths), which no
// registry serves. The app only names the type (its list is empty), so it has no members.
package com.ixnerex.webkit

class CookieForPaths
