package com.ixnerex.whitelabel.uicommon.actions.actions.apicall

/**
 * What an [ApiCallResolver] answers; each feature extends it with its own content.
 */
abstract class ApiResponseContent
