/*
 * Listens to the default accelerometer between start and stop, reads it at most about every 100
 * ms, and counts a reading as a shake when its magnitude minus standard gravity exceeds 20 m/s². A
 * shake is acted on at most once per 3000 ms. It then reads the logged-in user's e-mail, and if
 * that ends with one of the listed domains, it asks the application navigator for a debug settings
 * intent and starts it with the stored context. A failure on that path records one breadcrumb per
 * process.
 */
package com.ixnerex.whitelabel.commons.shake

import android.content.Context
import android.hardware.Sensor
import android.hardware.SensorEvent
import android.hardware.SensorEventListener
import android.hardware.SensorManager

import com.ixnerex.whitelabel.auth.api.AuthApi
import com.ixnerex.whitelabel.commons.domain.AbstractApplication
import com.ixnerex.whitelabel.commons.domain.DebugFragmentType

import kotlin.math.sqrt

class ShakeDetector(private val context: Context) : SensorEventListener {
    private val sensorManager = context.getSystemService(Context.SENSOR_SERVICE) as SensorManager
    private var lastUpdate: Long = 0
    private var lastShakeTime: Long = 0

    private var x = 0f
    private var y = 0f
    private var z = 0f
    private val accelerationThreshold = 20.0f
    private val coolDownTimeMillis = 3000

    private val ALLOWED_DOMAINS = listOf(
        "@company-one.example",
        "@company-two.example",
    )

    fun start() {
        val accelerometer = sensorManager.getDefaultSensor(Sensor.TYPE_ACCELEROMETER)
        sensorManager.registerListener(this, accelerometer, SensorManager.SENSOR_DELAY_NORMAL)
    }

    fun stop() {
        sensorManager.unregisterListener(this)
    }

    override fun onSensorChanged(event: SensorEvent?) {
        event ?: return
        val currentTime = System.currentTimeMillis()

        // Readings within 100 ms of the last processed one are dropped, and lastUpdate moves only
        // when a reading is processed, whether or not it counted as a shake.
        if ((currentTime - lastUpdate) > 100) {
            x = event.values[0]
            y = event.values[1]
            z = event.values[2]

            // Vector magnitude minus standard gravity (about 9.81): a device at rest gives about
            // 0, while a reading of (20, 15, 5) gives sqrt(650) ≈ 25.5, minus 9.81 ≈ 15.7, still
            // below the threshold.
            val acceleration = sqrt((x * x + y * y + z * z).toDouble()) - SensorManager.GRAVITY_EARTH

            if (acceleration > accelerationThreshold) {
                handleShake(currentTime)
            }
            lastUpdate = currentTime
        }
    }

    override fun onAccuracyChanged(sensor: Sensor?, accuracy: Int) {}

    private fun handleShake(currentTime: Long) {
        // The cooldown is checked before the e-mail, so a shake from any user opens a new 3000 ms
        // window, and with lastShakeTime starting at 0 the first shake passes.
        if (currentTime - lastShakeTime < coolDownTimeMillis) return
        lastShakeTime = currentTime

        val user = AuthApi.get().userLogged
        val email = user?.email
        // Debug settings open only for users whose e-mail ends with one of the allowed domains
        if (email?.let { userEmail -> ALLOWED_DOMAINS.any { userEmail.endsWith(it) } } == true) {
            try {
                val navigator = AbstractApplication.getInstance().applicationServices.navigator
                val intent =
                    navigator.getDebugSettingsIntent(context, DebugFragmentType.APP_DEBUG_SETTINGS)
                // A null intent from the navigator starts nothing and raises nothing.
                intent?.let { context.startActivity(it) }
            } catch (e: Exception) {
                // wasTracked lives in the companion object, so once one breadcrumb is sent, no
                // later failure from any ShakeDetector instance in the process sends another.
                if (!wasTracked) {
                    AbstractApplication.getInstance().applicationServices.exceptionTracker
                        .trackBreadcrumb(
                            name = "ShakeDetector", attributes = mapOf(
                                "userEmail" to email
                            )
                        )
                    wasTracked = true
                }
            }
        }
    }

    private companion object {
        private var wasTracked: Boolean = false
    }
}
