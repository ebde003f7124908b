package com.ixnerex.inappmessages.commons.extentions

import com.ixnerex.inappmessages.api.Resource

/**
 * Maps the data of a success; errors and loading pass through unchanged.
 */
fun <T, R> Resource<T>.map(transform: (T) -> R): Resource<R> = when (this) {
    is Resource.Success -> Resource.Success(data?.let(transform))
    is Resource.Error -> this
    is Resource.Loading -> this
}
