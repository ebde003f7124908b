/*
 * Draws a 64dp full-width header row that holds a single-line white title and, only when
 * searchButton is given, an icon button built as a classic Android view. A tap on the title and a
 * tap on the button both call onClickSearch with searchButton's actions. When searchButton is
 * null, no button is drawn and a title tap passes null.
 */
package com.ixnerex.whitelabel.home.newHome.view.component

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.unit.dp
import androidx.compose.ui.viewinterop.AndroidView
import com.ixnerex.whitelabel.home.newHome.domain.EvaButtonView
import com.ixnerex.whitelabel.uicommon.actions.core.action.Action
import com.ixnerex.whitelabel.uicommon.component.enums.ButtonType
import com.ixnerex.whitelabel.uicommon.component.enums.SizeType
import com.ixnerex.whitelabel.uicommon.component.eva.UiEvaButton
import com.ixnerex.whitelabel.uicommon.compose.typography.evaFont
import com.ixnerex.whitelabel.uicommon.extentions.clickableWithDebounce
import com.ixnerex.whitelabel.uicommon.extentions.setSingleOnClickListener

@Composable
internal fun HeaderSticky(
    title: String,
    searchButton: EvaButtonView?,
    onClickSearch: (actions: List<Action>?) -> Unit,
) {

    val evaStyle = evaFont()

    androidx.compose.foundation.layout.Row(
        modifier = Modifier
            .fillMaxWidth()
            .height(64.dp)
            .padding(PaddingValues(horizontal = 16.dp)),
        horizontalArrangement = Arrangement.Start,
        verticalAlignment = Alignment.CenterVertically,
    ) {
        // weight(1f) gives the title all the width the button does not use, which keeps the button
        // at the end of the row. With softWrap off and maxLines 1, a long title is cut with an
        // ellipsis instead of wrapping.
        Text(
            modifier = Modifier
                .align(alignment = Alignment.CenterVertically)
                .weight(1f)
                .clickableWithDebounce {
                    // This is null when searchButton is absent, so the callback must accept null
                    // actions.
                    onClickSearch.invoke(searchButton?.actions)
                },
            text = title,
            style = evaStyle.titleS,
            color = Color.White,
            overflow = TextOverflow.Ellipsis,
            softWrap = false,
            maxLines = 1,
        )
        if (searchButton != null) {
            // Style, icon and listener are set only in factory, which Compose runs when the view
            // is first created. No update block is given, so later changes to searchButton do not
            // reach the existing button.
            AndroidView(
                factory = {
                    UiEvaButton(it).apply {
                        setStyle(
                            buttonType = ButtonType.fromType(buttonType = searchButton.view?.type),
                            size = SizeType.fromType(sizeType = searchButton.view?.size)
                        )
                        // No label is passed; the button takes only its style, icon URL and click
                        // handler from searchButton.
                        setText(null)
                        setIconUrl(iconUrl = searchButton.view?.img)
                        // Inside this branch searchButton is non-null, so the actions are read
                        // directly and passed to the same callback the title uses.
                        setSingleOnClickListener {
                            onClickSearch.invoke(searchButton.actions)
                        }
                    }
                }
            )
        }

    }
}
