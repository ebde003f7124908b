/*
 * Three outcomes of loading the home model: new data, not modified, or an error.
 */
package com.ixnerex.whitelabel.home.newHome.domain

sealed class HomeServiceResult {
    class Success(val data: HomeDomainModel) : HomeServiceResult()
    object NotModified : HomeServiceResult()
    object UnexpectedError : HomeServiceResult()
}
