/*
 * Builds a ClientInfo record of device, OS, app version and SIM carrier data and caches it in this
 * singleton for the life of the process. The first getClientInfo call fills the cache, and later
 * calls return that same instance without reading their Context.
 */
package com.ixnerex.whitelabel.utils.context.clientInfo

import android.content.Context
import android.os.Build

import com.ixnerex.whitelabel.utils.context.clientInfo.model.ClientInfo
import com.ixnerex.whitelabel.utils.screeninfo.ScreenInfo

object WLClientInfoProvider : ClientInfoProvider {

    private var clientInfo: ClientInfo? = null

    override fun getClientInfo(context: Context): ClientInfo {
       return clientInfo ?: run {
           val clientInfo = ClientInfo(
               deviceCategory = ScreenInfo.getDeviceType(context),
               deviceProducer = Build.MANUFACTURER,
               deviceModel = Build.MODEL,
               osVersion = Build.VERSION.RELEASE,
               apiLevel = "${Build.VERSION.SDK_INT}",
               appVersion = PackageInfoProvider.getPackageInfo(context)?.versionName ?: "",
               appCode = PackageInfoProvider.getPackageInfo(context)?.versionCode?.toString() ?: "",
               carrier = SimOperatorFacade.getSimOperatorName(context),
               mcc = SimOperatorFacade.getMCC(context),
               mnc = SimOperatorFacade.getMNC(context)
           )
           // Storing the record before returning it is what lets later calls skip the device and
           // SIM lookups.
           this.clientInfo = clientInfo
           clientInfo
       }
    }
}
