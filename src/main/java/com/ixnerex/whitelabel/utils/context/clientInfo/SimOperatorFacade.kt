package com.ixnerex.whitelabel.utils.context.clientInfo

import android.content.Context
import android.telephony.TelephonyManager

/** The SIM's operator name and its MCC/MNC (the first 3 digits and the rest of the operator code). */
object SimOperatorFacade {
    private fun telephony(context: Context) =
        context.getSystemService(Context.TELEPHONY_SERVICE) as? TelephonyManager

    private fun operator(context: Context): String? =
        telephony(context)?.simOperator?.takeIf { it.length > 3 }

    fun getSimOperatorName(context: Context): String? = telephony(context)?.simOperatorName

    fun getMCC(context: Context): String? = operator(context)?.substring(0, 3)

    fun getMNC(context: Context): String? = operator(context)?.substring(3)
}
