/*
 * Draws a profile header avatar: a 50dp circular frame holding the user's picture or placeholder,
 * plus an optional 30dp badge overlapping the frame's bottom-right corner. The outer box widens
 * from 50dp to 60dp only when the badge has an image, leaving room for the badge to stick out.
 * Border and background colors that are null fall back to transparent.
 */
package com.ixnerex.whitelabel.home.newHome.view.component

import androidx.compose.foundation.background
import androidx.compose.foundation.border
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.aspectRatio
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.res.colorResource
import androidx.compose.ui.unit.dp

import com.ixnerex.whitelabel.home.newHome.domain.HomeProfileUserDto
import com.ixnerex.whitelabel.uicommon.compose.view.Image

@Composable
fun HeaderAvatar(profileUser: HomeProfileUserDto?) {
    Box(
        modifier = Modifier
            .width(if (profileUser?.badge?.img != null) 60.dp else 50.dp)
            .height(52.dp)
    ) {
        // The frame border reuses the badge background color, not its border color, so with no
        // badge the 2dp border is still laid out but invisible.
        val border = profileUser?.badge?.background?.let {
            Color(it)
        } ?: colorResource(android.R.color.transparent)

        // The border comes before the clip in the chain, so the 4dp rounded clip only affects the
        // background and content after it.
        Box(
            modifier = Modifier
                .width(50.dp)
                .height(50.dp)
                .border(
                    width = 2.dp,
                    color = border,
                    shape = CircleShape,
                )
                .clip(RoundedCornerShape(4.dp))
                .background(
                    color = Color.Transparent,
                    shape = CircleShape
                )
        ) {
            // The placeholder is shown only when pictureUrl is null. The 44dp image leaves 3dp per
            // side inside the 50dp frame: 2dp of border plus a 1dp gap.
            profileUser?.pictureUrl?.let {
                Image(
                    url = it,
                    modifier = Modifier
                        .width(44.dp)
                        .height(44.dp)
                        .align(Alignment.Center)
                        .aspectRatio(1f)
                        .clip(CircleShape)
                )

            } ?: profileUser?.avatarPlaceholder?.let {
                Image(
                    url = it,
                    modifier = Modifier
                        .width(44.dp)
                        .height(44.dp)
                        .align(Alignment.Center)
                        .aspectRatio(1f)
                        .clip(CircleShape)
                )
            }
        }

        // The badge is drawn only when it has an image URL. Its border and background colors are
        // resolved separately from the frame's.
        profileUser?.badge?.img?.let { url ->
            val borderBadge =
                profileUser.badge.borderColor?.let { Color(it) }
                    ?: colorResource(android.R.color.transparent)
            val backgroundBadge =
                profileUser.badge.background?.let { Color(it) }
                    ?: colorResource(android.R.color.transparent)

            // BottomEnd in the 60x52 box puts the badge at 30..60 horizontally and 22..52
            // vertically, overlapping the 50dp frame by 20dp each way.
            Box(
                modifier = Modifier
                    .width(30.dp)
                    .height(30.dp)
                    .border(
                        width = 1.5.dp,
                        color = borderBadge,
                        shape = CircleShape,
                    )
                    .clip(RoundedCornerShape(4.dp))
                    .background(
                        color = backgroundBadge,
                        shape = CircleShape
                    )
                    .align(Alignment.BottomEnd)
            ) {
                // Without an iconColor the badge circle is drawn empty, because the image is shown
                // only when a tint is available.
                profileUser.badge.iconColor?.let {
                    Image(
                        url = url,
                        modifier = Modifier
                            .width(17.dp)
                            .height(17.dp)
                            .align(Alignment.Center),
                        tintColor = it
                    )
                }
            }
        }
    }
}
