/*
 * Loads an image from a URL, SVG included, and shows it in Compose with a loading slot, an
 * optional tint and an error callback. Image builds a Coil ImageRequest that runs on the IO
 * dispatcher, uses the URL as both the memory and disk cache key, and adds headers from
 * ImageHeaderFactoryImpl. AsyncImage then renders that request through SubcomposeAsyncImage and
 * picks what to draw from the painter state. On failure the caller learns of it only through
 * errorAction and a log line, and the view draws nothing.
 */
package com.ixnerex.whitelabel.uicommon.compose.view

import androidx.compose.foundation.Image
import androidx.compose.foundation.layout.BoxScope
import androidx.compose.material3.CircularProgressIndicator
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.ColorFilter
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.platform.LocalContext
import coil.compose.AsyncImagePainter
import coil.compose.SubcomposeAsyncImage
import coil.decode.SvgDecoder
import coil.request.CachePolicy
import coil.request.ErrorResult
import coil.request.ImageRequest
import coil.request.SuccessResult
import com.ixnerex.whitelabel.commons.imageLoader.factory.ImageHeaderFactoryImpl
import com.newrelic.agent.android.instrumentation.LogInstrumentation
import kotlinx.coroutines.Dispatchers
import okhttp3.Headers.Companion.toHeaders

@Composable
fun Image(
    url: String?,
    modifier: Modifier = Modifier,
    tintColor: Int? = null,
    contentScale: ContentScale = ContentScale.Fit,
    contentDescription: String? = null,
    loadingContent: @Composable BoxScope.() -> Unit = {
        CircularProgressIndicator()
    },
    errorAction: ((String?, String) -> Unit)? = null
) {
    // The request, with a new listener and a new header map, is built again on every recomposition
    // of Image.
    val context = LocalContext.current

    AsyncImage(
        model = ImageRequest.Builder(context)
            .dispatcher(Dispatchers.IO)
            .data(url)
            .decoderFactory(SvgDecoder.Factory())
            // sets a value indicating whether the memory cache can be read from and written to.
            .memoryCachePolicy(CachePolicy.ENABLED)
            // sets a value indicating whether the disk cache can be read from and written to.
            .diskCachePolicy(CachePolicy.ENABLED)
            // sets the memory cache key for this request.
            .memoryCacheKey(url)
            // sets the disk cache key for this request.
            .diskCacheKey(url)
            .headers(headers = ImageHeaderFactoryImpl().create().toHeaders())
            .listener(
                object : ImageRequest.Listener {
                    // Only onError does any work; the other callbacks are left empty.
                    override fun onStart(request: ImageRequest) {}

                    override fun onSuccess(
                        request: ImageRequest,
                        result: SuccessResult
                    ) {
                    }

                    override fun onCancel(request: ImageRequest) {
                    }

                    override fun onError(
                        request: ImageRequest,
                        result: ErrorResult
                    ) {
                        // The throwable's message may be null, and the callback runs before the
                        // log line is written.
                        errorAction?.invoke(result.throwable.message, result.request.data.toString())

                        LogInstrumentation.d(
                            "Image",
                            "Request Fails " + "Url: ${request.data}, Throwable: ${result.throwable.message}"
                        )
                    }
                }
            )
            .build(),
        modifier = modifier,
        contentDescription = contentDescription,
        contentScale = contentScale,
        loadingContent = loadingContent,
        tintColor = tintColor
    )
}

/**
 * Takes any model Coil accepts, and contentScale has no default here.
 */
@Composable
fun AsyncImage(
    model: Any?,
    modifier: Modifier = Modifier,
    contentDescription: String? = null,
    contentScale: ContentScale,
    loadingContent: @Composable BoxScope.() -> Unit = {
        CircularProgressIndicator()
    },
    tintColor: Int? = null
) {
    SubcomposeAsyncImage(
        model = model,
        contentDescription = contentDescription,
        modifier = modifier,
        contentScale = contentScale,
    ) {
        // Loading shows loadingContent in the BoxScope, and Error leaves the area blank. Every
        // other state draws the painter, tinted when tintColor is set; for example,
        // 0xFFFF0000.toInt() is read as ARGB, which gives opaque red.
        when (painter.state) {
            is AsyncImagePainter.State.Loading -> loadingContent()
            is AsyncImagePainter.State.Error -> {}
            else -> Image(
                painter = painter,
                contentDescription = contentDescription,
                contentScale = contentScale,
                colorFilter = tintColor?.let { ColorFilter.tint(Color(it)) }
            )
        }
    }
}
