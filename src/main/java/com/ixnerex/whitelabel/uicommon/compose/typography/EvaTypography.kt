/*
 * Builds the app's text styles for Jetpack Compose from dimension and font resources and bundles
 * them into one EvaTypography value. evaFont reads each size and line height as a dp dimension and
 * converts it to sp with the current density. It then pairs every TextStyle with a SpanStyle of
 * the same size, weight and family. It must run inside a composition, because dimensionResource
 * and LocalDensity read composition locals. Callers use the TextStyle fields for whole Text
 * elements and the SpanStyle fields for styled ranges inside an AnnotatedString.
 */
package com.ixnerex.whitelabel.uicommon.compose.typography

import androidx.compose.runtime.Composable
import androidx.compose.runtime.Stable
import androidx.compose.ui.platform.LocalDensity
import androidx.compose.ui.res.dimensionResource
import androidx.compose.ui.text.SpanStyle
import androidx.compose.ui.text.TextStyle
import androidx.compose.ui.text.font.Font
import androidx.compose.ui.text.font.FontFamily
import androidx.compose.ui.text.font.FontWeight

import com.ixnerex.whitelabel.uicommon.R

@Stable
data class EvaTypography(
    val titleXL: TextStyle,
    val titleL: TextStyle,
    val titleM: TextStyle,
    val titleS: TextStyle,

    val titleXLSpan: SpanStyle,
    val titleLSpan: SpanStyle,
    val titleMSpan: SpanStyle,
    val titleSSpan: SpanStyle,

    val subtitleL : TextStyle,
    val subtitleM : TextStyle,
    val subtitleS : TextStyle,

    val bodyL : TextStyle,
    val bodyM : TextStyle,
    val bodyS : TextStyle,

    val overLineL : TextStyle,
    val overLineM : TextStyle,

    val subtitleLSpan: SpanStyle,
    val subtitleMSpan: SpanStyle,
    val subtitleSSpan: SpanStyle,

    val bodyLSpan: SpanStyle,
    val bodyMSpan: SpanStyle,
    val bodySSpan: SpanStyle,

    val overlineLSpan: SpanStyle,
    val overlineMSpan: SpanStyle,
)

/**
 * Builds a new EvaTypography on every call, with no remember. Each recomposition therefore
 * re-reads all the dimensions and creates every style again.
 */
@Composable
fun evaFont(): EvaTypography {


    /**
     * Dp.toSp divides by the font scale, so text keeps the same pixel size as the dp resource.
     * Example: a 20dp size with fontScale 1.5 becomes about 13.33sp, which renders at the same
     * pixels as 20dp, so the user's font-size setting does not enlarge these styles.
     */
    val density = LocalDensity.current
    /**
     * Each value is read from resources at composition time, so overrides in
     * configuration-specific resource folders take effect without code changes.
     */
    val fxlSize = dimensionResource(R.dimen.font_size_title_xl)
    val fxlSizeInSp = with(density) { fxlSize.toSp() }
    val lnXl = dimensionResource(R.dimen.font_line_height_title_xl)
    val lnXlInSp = with(density) { lnXl.toSp() }
    val fLSize = dimensionResource(R.dimen.font_size_title_l)
    val fLSizeInSp = with(density) { fLSize.toSp() }
    val lnL = dimensionResource(R.dimen.font_line_height_title_l)
    val lnLInSp = with(density) { lnL.toSp() }
    val fMSize = dimensionResource(R.dimen.font_size_title_m)
    val fMSizeInSp = with(density) { fMSize.toSp() }
    val lnM = dimensionResource(R.dimen.font_line_height_title_m)
    val lnMInSp = with(density) { lnM.toSp() }
    val lnSize = dimensionResource(R.dimen.font_line_height_title_s)
    val lnSizeInSp = with(density) { lnSize.toSp() }

    val fsLSize = dimensionResource(R.dimen.font_size_subtitle_l)
    val fsLSizeInSp = with(density) { fsLSize.toSp() }
    val lnsL = dimensionResource(R.dimen.font_line_height_subtitle_l)
    val lnsLInSp = with(density) { lnsL.toSp() }
    val fsMSize = dimensionResource(R.dimen.font_size_subtitle_m)
    val fsMSizeInSp = with(density) { fsMSize.toSp() }
    val lnsM = dimensionResource(R.dimen.font_line_height_subtitle_m)
    val lnsMInSp = with(density) { lnsM.toSp() }
    val fsSSize = dimensionResource(R.dimen.font_size_subtitle_s)
    val fsSSizeInSp = with(density) { fsSSize.toSp() }
    val lnsSSize = dimensionResource(R.dimen.font_line_height_subtitle_s)
    val lnsSSizeInSp = with(density) { lnsSSize.toSp() }

    val fBLSize = dimensionResource(R.dimen.font_size_body_l)
    val fBLSizeInSp = with(density) { fBLSize.toSp() }
    val lnBL = dimensionResource(R.dimen.font_line_height_body_l)
    val lnBLInSp = with(density) { lnBL.toSp() }
    val fBMSize = dimensionResource(R.dimen.font_size_body_m)
    val fBMSizeInSp = with(density) { fBMSize.toSp() }
    val lnBM = dimensionResource(R.dimen.font_line_height_body_m)
    val lnBMInSp = with(density) { lnBM.toSp() }
    val fBSSize = dimensionResource(R.dimen.font_size_body_s)
    val fBSSizeInSp = with(density) { fBSSize.toSp() }
    val lnBS = dimensionResource(R.dimen.font_line_height_body_s)
    val lnBSInSp = with(density) { lnBS.toSp() }

    val fOSSize = dimensionResource(R.dimen.font_size_overline_s)
    val fOSSizeInSp = with(density) { fOSSize.toSp() }
    val lnOS = dimensionResource(R.dimen.font_line_height_overline_s)
    val lnOSInSp = with(density) { lnOS.toSp() }
    val fOMSize = dimensionResource(R.dimen.font_size_overline_m)
    val fOMSizeInSp = with(density) { fOMSize.toSp() }
    val lnOM = dimensionResource(R.dimen.font_line_height_overline_m)
    val lnOMInSp = with(density) { lnOM.toSp() }

    /**
     * rubik is built from the rubik_500 font resource and is used for titles, subtitles and
     * overlines. rubikMedium is built from rubik_400 and is used only for body styles.
     */
    val rubik = FontFamily(
        Font(R.font.rubik_500))
    val rubikMedium = FontFamily(
        Font(R.font.rubik_400))
    /**
     * Each TextStyle sets a line height, but its SpanStyle twin cannot, because SpanStyle has no
     * lineHeight parameter. Line height is paragraph-level in Compose, so text styled only through
     * a span keeps the paragraph's line height.
     */
    val fTitleXl =    TextStyle(
        fontSize = fxlSizeInSp,
        fontWeight = FontWeight.Medium,
        fontFamily = rubik,
        lineHeight = lnXlInSp
    )
    /**
     * Size, weight and family must match fTitleXl, or inline title text would look different from
     * a standalone title.
     */
    val fSpanTitleXl =    SpanStyle(
        fontSize = fxlSizeInSp,
        fontWeight = FontWeight.Medium,
        fontFamily = rubik
    )
    val fTitleL= TextStyle(
        fontSize = fLSizeInSp,
        fontWeight = FontWeight.Medium,
        fontFamily = rubik,
        lineHeight = lnLInSp

    )
    val fSpanTitleL= SpanStyle(
        fontSize = fLSizeInSp,
        fontWeight = FontWeight.Medium,
        fontFamily = rubik
    )
    val fTitleM= TextStyle(
        fontSize = fMSizeInSp,
        fontWeight = FontWeight.Medium,
        fontFamily = rubik,
        lineHeight = lnMInSp

    )
    val fSpanTitleM= SpanStyle(
        fontSize = fMSizeInSp,
        fontWeight = FontWeight.Medium,
        fontFamily = rubik
    )

    val fTitleS= TextStyle(
        fontSize = fMSizeInSp,
        fontWeight = FontWeight.Medium,
        fontFamily = rubik,
        lineHeight = lnSizeInSp

    )
    val fSpanTitleS= SpanStyle(
        fontSize = fMSizeInSp,
        fontWeight = FontWeight.Medium,
        fontFamily = rubik
    )
    /**
     * Subtitles follow the title pattern, rubik with FontWeight.Medium, and differ only in the
     * subtitle dimensions.
     */
    val fSubtitleL= TextStyle(
        fontSize = fsLSizeInSp,
        fontWeight = FontWeight.Medium,
        fontFamily = rubik,
        lineHeight = lnsLInSp
    )

    val fSpanSubtitleL= SpanStyle(
        fontSize = fsLSizeInSp,
        fontWeight = FontWeight.Medium,
        fontFamily = rubik,
    )
    val fSubtitleM= TextStyle(
        fontSize = fsMSizeInSp,
        fontWeight = FontWeight.Medium,
        fontFamily = rubik,
        lineHeight = lnsMInSp
    )

    val fSpanSubtitleM = SpanStyle(
        fontSize = fsMSizeInSp,
        fontWeight = FontWeight.Medium,
        fontFamily = rubik
    )

    val fSubTitleS = TextStyle(
        fontSize = fsSSizeInSp,
        fontWeight = FontWeight.Medium,
        fontFamily = rubik,
        lineHeight = lnsSSizeInSp
    )

    val fSpanSubTitleS = SpanStyle(
        fontSize = fsSSizeInSp,
        fontWeight = FontWeight.Medium,
        fontFamily = rubik
        )

    /**
     * Body styles are the only group that uses rubikMedium with FontWeight.Normal. Every other
     * group pairs rubik with FontWeight.Medium, so changing a family here affects body text alone.
     */
    val fBodyL = TextStyle(
        fontSize = fBLSizeInSp,
        fontWeight = FontWeight.Normal,
        fontFamily = rubikMedium,
        lineHeight = lnBLInSp
    )

    /**
     * The trailing comma after fontFamily is allowed in Kotlin argument lists and changes nothing.
     */
    val fSpanBodyL = SpanStyle(
        fontSize = fBLSizeInSp,
        fontWeight = FontWeight.Normal,
        fontFamily = rubikMedium,
        )

    val fBodyM= TextStyle(
        fontSize = fBMSizeInSp,
        fontWeight = FontWeight.Normal,
        fontFamily = rubikMedium,
        lineHeight = lnBMInSp
    )

    val fSpanBodyM= SpanStyle(
        fontSize = fBMSizeInSp,
        fontWeight = FontWeight.Normal,
        fontFamily = rubikMedium
    )

    val fBodyS= TextStyle(
        fontSize = fBSSizeInSp,
        fontWeight = FontWeight.Normal,
        fontFamily = rubikMedium,
        lineHeight = lnBSInSp
    )

    val fSpanBodyS= SpanStyle(
        fontSize = fBSSizeInSp,
        fontWeight = FontWeight.Normal,
        fontFamily = rubikMedium
    )

    /**
     * Overline styles return to rubik with FontWeight.Medium and take their sizes from the
     * overline dimensions.
     */
    val fOverlineS= TextStyle(
        fontSize = fOSSizeInSp,
        fontWeight = FontWeight.Medium,
        fontFamily = rubik,
        lineHeight = lnOSInSp
    )

    val fSpanOverlineS= SpanStyle(
        fontSize = fOSSizeInSp,
        fontWeight = FontWeight.Medium,
        fontFamily = rubik
    )

    val fOverLineM= TextStyle(
        fontSize = fOMSizeInSp,
        fontWeight = FontWeight.Medium,
        fontFamily = rubik,
        lineHeight = lnOMInSp
    )

    val fSpanOverlineM= SpanStyle(
        fontSize = fOMSizeInSp,
        fontWeight = FontWeight.Medium,
        fontFamily = rubik
    )

    /**
     * Each local is passed through a no-argument copy(), so the returned typography holds new
     * style instances equal to those built above. Every constructor argument is named, so the
     * order here does not need to match the declaration in EvaTypography.
     */
    return EvaTypography(
        titleXL = fTitleXl.copy(),
        titleL = fTitleL.copy(),
        titleM = fTitleM.copy(),
        titleS = fTitleS.copy(),

        titleXLSpan = fSpanTitleXl.copy(),
        titleLSpan = fSpanTitleL.copy(),
        titleMSpan = fSpanTitleM.copy(),
        titleSSpan = fSpanTitleS.copy(),

        subtitleL = fSubtitleL.copy(),
        subtitleM= fSubtitleM.copy(),
        subtitleS=fSubTitleS.copy(),

        bodyL = fBodyL.copy(),
        bodyM= fBodyM.copy(),
        bodyS=fBodyS.copy(),

        overLineL= fOverlineS.copy(),
        overLineM= fOverLineM.copy(),

        subtitleLSpan = fSpanSubtitleL.copy(),
        subtitleMSpan = fSpanSubtitleM.copy(),
        subtitleSSpan = fSpanSubTitleS.copy(),

        bodyLSpan = fSpanBodyL.copy(),
        bodyMSpan = fSpanBodyM.copy(),
        bodySSpan = fSpanBodyS.copy(),

        overlineLSpan = fSpanOverlineS.copy(),
        overlineMSpan = fSpanOverlineM.copy(),

    )
}
