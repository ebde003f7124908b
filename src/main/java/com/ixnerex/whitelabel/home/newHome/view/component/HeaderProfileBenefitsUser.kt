/*
 * Draws a home header of fixed height with an avatar, a one-line greeting, a two-part styled
 * subtitle with an optional arrow, and an optional cart icon at the end. HeaderProfileBenefitsUser
 * builds the subtitle inside a LaunchedEffect and stores it in remembered state, so the subtitle
 * is empty until that effect has run. HeadClickable wraps the content in a vertically centred
 * Column and makes it clickable only when the profile actions are non-empty. The same
 * onClickHeader callback gets either the profile actions or the cart actions.
 */
package com.ixnerex.whitelabel.home.newHome.view.component

import androidx.compose.foundation.Image
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.ColumnScope
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.text.AnnotatedString
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.unit.dp
import androidx.core.content.ContextCompat
import com.ixnerex.whitelabel.home.R
import com.ixnerex.whitelabel.home.newHome.domain.HomeDto
import com.ixnerex.whitelabel.uicommon.actions.core.action.Action
import com.ixnerex.whitelabel.uicommon.compose.typography.evaFont
import com.ixnerex.whitelabel.uicommon.compose.view.Image
import com.ixnerex.whitelabel.uicommon.extentions.clickableWithDebounce

@Composable
fun HeaderProfileBenefitsUser(modifier: Modifier = Modifier, homeUiState: HomeDto, onClickHeader: (List<Action>) -> Unit) {
    // Held in remembered state so that the write made inside the effect triggers a recomposition,
    // which shows the finished subtitle.
    val subtitle = remember { mutableStateOf(AnnotatedString("")) }
    val typography = evaFont()

    // Keyed on profileUser, so the subtitle is rebuilt only when that value changes, not on every
    // recomposition.
    LaunchedEffect(homeUiState.profileUser) {
        // The prefix is appended before the suffix, each with its own span style. For example,
        // prefix "Gold" and suffix " level" give "Gold level" with only "Gold" in subtitleSSpan.
        // If both are null, the result stays an empty string.
        AnnotatedString.Builder().apply {
            homeUiState.profileUser?.subtitlePrefix?.let {
                append(AnnotatedString(it, typography.subtitleSSpan))
            }
            homeUiState.profileUser?.subtitleSuffix?.let {
                append(AnnotatedString(it, typography.bodySSpan))
            }
        }.also {
            subtitle.value = it.toAnnotatedString()
        }
    }

    HeadClickable(
        modifier= modifier.height(65.dp).padding(PaddingValues(horizontal = 16.dp)),
        actions = homeUiState.profileUser?.actions,
        onClickHeader = onClickHeader,
    ) {
        Row {
            HeaderAvatar(homeUiState.profileUser)
            Spacer(Modifier.size(8.dp))
            Column(modifier = Modifier.weight(1f)) {
                Row {
                    Text(
                        text = homeUiState.profileUser?.greeting ?: "",
                        color = Color.White,
                        overflow = TextOverflow.Ellipsis,
                        maxLines = 1,
                        style = typography.subtitleL,
                    )
                }

                Row(
                    modifier = Modifier.fillMaxWidth(),
                    horizontalArrangement = Arrangement.Absolute.Left,
                ) {
                    // A weight with fill = false lets the subtitle shrink and ellipsize to leave
                    // room for the arrow, without stretching when the text is short.
                    Text(
                        text = subtitle.value,
                        modifier = Modifier.weight(1f, fill = false),
                        color = Color.White,
                        overflow = TextOverflow.Ellipsis,
                        maxLines = 1,
                    )
                    Spacer(modifier = Modifier.padding(end=4.dp))
                    // The arrow appears under the same condition that HeadClickable uses to attach
                    // the click, a non-empty profile actions list.
                    homeUiState.profileUser?.actions?.let {
                        if (it.isNotEmpty()) {
                            Image(
                                painter = painterResource(R.drawable.ic_arrow_right),
                                contentDescription = null,
                                modifier = Modifier
                                    .size(12.dp)
                                    .align(Alignment.CenterVertically),
                            )
                        }
                    }
                }
            }
            // The cart icon is drawn only when both cart and its img are non-null.
            homeUiState.cart?.img?.let {
                Spacer(Modifier.padding(end=8.dp))
                // Resolves the platform white as an int colour for the tintColor parameter.
                val white = ContextCompat.getColor(LocalContext.current, android.R.color.white)
                Image(
                    url = it,
                    modifier = Modifier
                        .width(24.dp)
                        .height(24.dp)
                        .align(Alignment.CenterVertically)
                        .clickableWithDebounce {
                            // orEmpty passes an empty list when the cart has no actions.
                            onClickHeader(homeUiState.cart!!.actions.orEmpty())
                        },
                    tintColor = white)
            }
        }
    }
}

/**
 * The content lambda runs in ColumnScope, so callers can use Column-only modifiers such as weight.
 */
@Composable
private fun HeadClickable(
    modifier: Modifier = Modifier,
    actions: List<Action>?,
    onClickHeader: (List<Action>) -> Unit,
    content: @Composable ColumnScope.() -> Unit,
) {
    // This local val shadows the parameter. When actions is null or empty, the original modifier
    // is used and the header cannot be tapped. Otherwise, actions is smart-cast to non-null for
    // the callback.
    val modifier = if (actions?.isNotEmpty() == true) {
        modifier.clickableWithDebounce {
            onClickHeader(actions)
        }
    } else {
        modifier
    }
    Column(
        modifier = modifier,
        verticalArrangement = Arrangement.Center,
        horizontalAlignment = Alignment.Start,
    ) {
        content()
    }
}
