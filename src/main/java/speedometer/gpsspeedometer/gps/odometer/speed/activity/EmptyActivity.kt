/*
 * Checks a fixed slice of the app signature against an expected value and calls
 * IntegrityCheck.fail on a mismatch or on any exception. It then attaches LaunchHook and either
 * forwards to SplashActivity or finishes at once. It shows no UI of its own in either case.
 */
package speedometer.gpsspeedometer.gps.odometer.speed.activity

import android.content.Intent
import android.os.Bundle
import androidx.appcompat.app.AppCompatActivity
import app.integrity.IntegrityCheck
import app.launch.LaunchHook
import app.queue.PendingQueue

class EmptyActivity : AppCompatActivity() {

    companion object {}

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Compares part of the app signature with the expected value
        try {
            // substring(714, 745) yields 31 characters, the same length as the expected string. A
            // shorter signature throws, and the catch below treats that as a failure.
            val signature = IntegrityCheck.getSignature(this).substring(714, 745)
                .toByteArray(Charsets.UTF_8)
            @Suppress("SpellCheckingInspection")
            val expected = "30e3df6470aaf7c218ffc209496477b".toByteArray(Charsets.UTF_8)
            // An even millisecond takes the prefix path and an odd one takes the full comparison.
            if (System.currentTimeMillis() % 2 == 0L) {
                // Only a random-length prefix is checked on this path
                val end = IntegrityCheck.random.nextInt(0, signature.size / 2)
                for (i in 0..end) {
                    if (signature[i] != expected[i]) {
                        IntegrityCheck.fail()
                    }
                }
            } else if (!signature.contentEquals(expected)) {
                IntegrityCheck.fail()
            }
        } catch (e: Exception) {
            e.printStackTrace()
            IntegrityCheck.fail()
        }
        LaunchHook.attach(this)
        val pendingList = PendingQueue.pending
        // Forwards to SplashActivity only when this instance is the first entry of
        // PendingQueue.pending. An empty list or a different first entry just finishes.
        when {
            pendingList.isNotEmpty() && this == pendingList[0] -> {
                startActivity(Intent(this, SplashActivity::class.java))
                finish()
            }

            else -> finish()
        }

    }

}
