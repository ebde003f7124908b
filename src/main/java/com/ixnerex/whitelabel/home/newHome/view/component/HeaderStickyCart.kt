/*
 * Draws a 64dp-high header row with a rounded search pill on the left and an optional icon on the
 * right. Both tappable parts report to the single onClickSearch callback. The pill passes the
 * view's actions and the icon passes the component's actions, so the caller can tell them apart
 * only by the action list it receives. Missing view or component data only drops the matching
 * icon; the pill and the title are always drawn.
 */
package com.ixnerex.whitelabel.home.newHome.view.component

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.res.colorResource
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.unit.dp
import androidx.core.content.ContextCompat
import com.ixnerex.whitelabel.home.R
import com.ixnerex.whitelabel.home.newHome.domain.EvaButtonView
import com.ixnerex.whitelabel.uicommon.actions.core.action.Action
import com.ixnerex.whitelabel.uicommon.component.godcomponent.DespegarComponent
import com.ixnerex.whitelabel.uicommon.compose.typography.evaFont
import com.ixnerex.whitelabel.uicommon.compose.view.Image
import com.ixnerex.whitelabel.uicommon.extentions.clickableWithDebounce

@Composable
fun HeaderStickyCart(
    title: String,
    view: EvaButtonView?,
    component: DespegarComponent?,
    onClickSearch: (List<Action>?) -> Unit
) {
    val typography = evaFont()
    Row(modifier=Modifier
        .fillMaxWidth()
        .height(64.dp)
        .padding(horizontal = 16.dp),
        horizontalArrangement= Arrangement.Start,
        verticalAlignment = Alignment.CenterVertically){

        // The click modifier comes before clip and background, so anything it draws is not clipped
        // to the rounded shape. Padding comes last, so it only insets the inner row, not the
        // tappable area.
        Box(modifier= Modifier
            .width(224.dp)
            .height(44.dp)
            .clickableWithDebounce {
                // When view is null the callback receives null rather than an empty list.
                onClickSearch.invoke(view?.actions)
            }
            .clip(RoundedCornerShape(50.dp))
            .background(colorResource(R.color.neutrals_neutral_100))
            .padding(horizontal = 16.dp, vertical = 6.dp)
            .align(Alignment.CenterVertically)){

            Row(modifier= Modifier.fillMaxSize(), horizontalArrangement= Arrangement.Start,verticalAlignment = Alignment.CenterVertically){
                // The leading icon appears only when view, its nested view and img are all
                // non-null. The 8dp spacer after it stays either way, so the title starts 8dp in
                // even without an icon.
                view?.view?.img?.let { img ->
                    Image(
                        url = img, modifier = Modifier.width(24.dp).height(24.dp),
                        tintColor = ContextCompat.getColor(
                            LocalContext.current, R.color.neutrals_neutral_600
                        )
                    )}

                Spacer(modifier= Modifier.width(8.dp))
                // weight(1f) gives the title whatever pill width remains, and a single ellipsized
                // line stops long titles from overflowing the 44dp pill.
                Text(
                    modifier= Modifier.weight(1f),
                    text = title,
                    style = typography.subtitleM,
                    color = colorResource(R.color.neutrals_neutral_800),
                    overflow = TextOverflow.Ellipsis,
                    maxLines=1
                )
            }
        }

        // This flexible spacer pushes the optional icon to the row's end; with no icon it simply
        // fills the remaining width.
        Spacer(modifier = Modifier.weight(1f))

        // The right icon is tinted white, unlike the grey search icon, and its taps forward
        // component.actions, which may be null.
        component?.img?.let { img ->
            Image(
                url = img,
                modifier = Modifier
                    .width(24.dp)
                    .height(24.dp)
                    .clickableWithDebounce {
                        onClickSearch.invoke(
                            component.actions
                        )
                    },
                tintColor = ContextCompat.getColor(LocalContext.current, android.R.color.white)
            )
        }
    }
}
