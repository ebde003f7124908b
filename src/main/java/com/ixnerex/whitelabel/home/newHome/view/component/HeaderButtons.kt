package com.ixnerex.whitelabel.home.newHome.view.component

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.width
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.zIndex
import androidx.compose.ui.res.colorResource
import androidx.compose.ui.unit.dp
import androidx.compose.ui.viewinterop.AndroidView
import com.ixnerex.whitelabel.home.R
import com.ixnerex.whitelabel.home.newHome.domain.EvaButtonView
import com.ixnerex.whitelabel.home.newHome.domain.HomeDto
import com.ixnerex.whitelabel.uicommon.actions.core.action.Action
import com.ixnerex.whitelabel.uicommon.component.enums.ButtonType
import com.ixnerex.whitelabel.uicommon.component.enums.IconPositionType
import com.ixnerex.whitelabel.uicommon.component.enums.SizeType
import com.ixnerex.whitelabel.uicommon.component.eva.UiEvaButton
import com.ixnerex.whitelabel.uicommon.extentions.setSingleOnClickListener

@Composable
fun HeaderButtons(
	homeUiState: HomeDto,
	list: List<EvaButtonView>?,
    onClick: (List<Action>) -> Unit
) {
    // Nothing is drawn for a null or empty list, not even the background row.
    if (!list.isNullOrEmpty()) {
        // Falls back to the theme color when the home has no background color
        val colorBackground = homeUiState.background?.color?.let {
            // parseColor throws IllegalArgumentException on a malformed color string, which would
            // fail this composition.
            Color(android.graphics.Color.parseColor(it))
        } ?: colorResource(R.color.primary_900)

        // zIndex 1 keeps the header drawn above siblings that overlap it.
        Row(
            modifier = Modifier
                .zIndex(1f)
                .fillMaxWidth()
                .background(colorBackground)
                .padding(start = 16.dp, end = 16.dp, top = 8.dp, bottom = 16.dp),
            horizontalArrangement = Arrangement.End,
            verticalAlignment = Alignment.Top
        ) {
            list.forEachIndexed { index, view ->
                if (index > 0) Spacer(Modifier.width(8.dp))
                // The button data is applied in update, so a recomposition with new data or a new
                // onClick is applied to the existing view.
                AndroidView(
                    factory = { context -> UiEvaButton(context) },
                    update = { evaButton ->
                        evaButton.apply {
                            setStyle(
                                ButtonType.fromType(view.view?.type),
                                SizeType.fromType(view.view?.size)
                            )

                            setText(view.view?.text)
                            // A null image URL hides the icon, so the button shows text alone.
                            setIconUrl(view.view?.img, IconPositionType.fromType(view.view?.iconPosition))
                            // Rebound on each update, so taps run the latest onClick and actions.
                            setSingleOnClickListener {
                                onClick(view.actions)
                            }
                        }
                    },
                )
            }
        }
    }
}
