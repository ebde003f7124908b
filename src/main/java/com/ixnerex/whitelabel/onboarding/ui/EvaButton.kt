/*
 * Maps a step's button model to a full-width Material 3 button, choosing the variant from the
 * style string alone.
 */
package com.ixnerex.whitelabel.onboarding.ui

import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.material3.Button
import androidx.compose.material3.OutlinedButton
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import com.ixnerex.whitelabel.onboarding.model.OnboardingButtonModel

/** A full-width step button: filled for "primary", outlined otherwise. */
@Composable
fun EvaButton(model: OnboardingButtonModel, onClick: () -> Unit) {
    // A null text gives an empty label; both branches share this content lambda.
    val text: @Composable () -> Unit = { Text(model.text ?: "") }
    // An exact match: null, "Primary" or any other value takes the outlined branch.
    if (model.style == "primary") {
        Button(onClick = onClick, modifier = Modifier.fillMaxWidth()) { text() }
    } else {
        OutlinedButton(onClick = onClick, modifier = Modifier.fillMaxWidth()) { text() }
    }
}
