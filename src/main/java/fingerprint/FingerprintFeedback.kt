/*
 * Turns ProgressNotifier.NotificationActions callbacks into fingerprint UI feedback on a status
 * TextView and an icon, and forwards the outcomes to an optional FeedbackListener. startListening
 * hands this object to the listener through onListen, and stop marks it stopped and reports
 * onCancelled. show is the success path, with a vibration, success icon and onRecognized. hide and
 * the text callbacks show the error icon with a message.
 */
package fingerprint

import android.annotation.TargetApi
import android.content.Context
import android.os.Build
import android.os.VibrationEffect
import android.os.Vibrator
import android.widget.ImageView
import android.widget.TextView
import com.ixlalor.malakoff.mytransfert.R
import com.ixlalor.mobile.managers.ProgressNotifier

@TargetApi(Build.VERSION_CODES.M)
class FingerprintFeedback(private val statusText: TextView, private val icon: ImageView)
    : ProgressNotifier.NotificationActions {

    private var listener: FeedbackListener? = null

    /**
     * Once set by stop it is never cleared, and only hideWithText checks it.
     */
    private var stopped = false

    fun setListener(listener: FeedbackListener?) {
        this.listener = listener
    }

    override fun showWithText(progress: Int, text: CharSequence?) {
        showMessage(text)
    }

    override fun hideWithText(progress: Int, text: CharSequence?) {
        // Messages are also dropped when progress equals 5.
        if (stopped || progress == 5) return
        showMessage(text)
    }

    fun startListening() {
        listener?.onListen(this)
    }

    fun stop() {
        stopped = true
        listener?.onCancelled()
    }

    override fun show() {
        // VibrationEffect exists only from API 26, so older devices fall back to vibrate(long).
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            (icon.context.getSystemService(Context.VIBRATOR_SERVICE) as Vibrator).vibrate(VibrationEffect.createOneShot(VIBRATION_DURATION_MS, VibrationEffect.DEFAULT_AMPLITUDE))
        } else {
            (icon.context.getSystemService(Context.VIBRATOR_SERVICE) as Vibrator).vibrate(VIBRATION_DURATION_MS)
        }
        // Clearing the tint lets the drawable show its own colors.
        icon.imageTintList = null
        icon.setImageResource(R.drawable.ic_fingerprint_success)
        statusText.setTextColor(statusText.context.getColor(R.color.color_primary))
        statusText.setText(R.string.fingerprint_recognized)
        listener?.onRecognized()
    }

    override fun hide() {
        showMessage(statusText.context.getString(R.string.fingerprint_not_recognized))
        // Failure is reported to the listener after the "not recognized" message is displayed.
        listener?.onFailure()
    }

    /**
     * Shared by showWithText, hideWithText and hide, so each of them shows the error icon in the
     * primary color.
     */
    private fun showMessage(text: CharSequence?) {
        icon.imageTintList = null
        icon.setImageResource(R.drawable.ic_fingerprint_error)
        statusText.setTextColor(statusText.context.getColor(R.color.color_primary))
        statusText.text = text
    }

    interface FeedbackListener {
        fun onListen(notificationActions: ProgressNotifier.NotificationActions)
        fun onFailure()
        fun onRecognized()
        fun onCancelled()
    }

    companion object {
        private const val VIBRATION_DURATION_MS = 90L
    }
}
