package zzstubscheck

import android.app.Activity
import android.app.ProgressDialog
import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.graphics.Color
import android.widget.*
import androidx.viewpager.widget.ViewPager
import com.github.aakira.expandablelayout.ExpandableLinearLayout
import com.github.chrisbanes.photoview.PhotoView
import com.google.android.gms.common.ConnectionResult
import com.google.android.gms.common.GoogleApiAvailability
import com.google.android.gms.safetynet.SafetyNet
import com.google.firebase.iid.FirebaseInstanceId
import com.google.firebase.messaging.FirebaseMessagingService
import com.google.firebase.messaging.RemoteMessage
import org.jetbrains.anko.*
import org.jetbrains.anko.internals.AnkoInternals
import org.jetbrains.anko.sdk21.listeners.onClick
import org.jetbrains.anko.sdk21.listeners.onItemSelectedListener
import org.jetbrains.anko.sdk21.listeners.textChangedListener
import org.jetbrains.anko.support.v4.onPageChangeListener
import org.jetbrains.anko.sdk21.listeners.TextViewEditorActionListener

class Svc : FirebaseMessagingService(), AnkoLogger {
    override fun onMessageReceived(remoteMessage: RemoteMessage) {
        remoteMessage.data.also { info(it["x"]) }
    }
    override fun onNewToken(token: String) { warn("t $token") }
    override fun onDestroy() { super.onDestroy() }
    fun n() { notificationManager.cancel(1); val i = intentFor<Svc>("a" to 1, "b" to null); wifiManager.createWifiLock(0, "x") }
}

class Act : Activity() {
    private var progressDialog: ProgressDialog? = null
    fun f(tv: TextView, iv: ImageView, ctv: CheckedTextView, sp: Spinner, vp: ViewPager, ell: ExpandableLinearLayout, pv: PhotoView) {
        startActivity<Act>()
        startActivity<Act>("KEY" to true)
        val params = arrayOf<Pair<String, Any?>>("k" to "v")
        startActivity<Act>(*params)
        startActivityForResult<Act>(666)
        toast(android.R.string.ok)
        browse("http://x")
        alert(android.R.string.ok) { positiveButton(android.R.string.yes) { } }.show()
        progressDialog = progressDialog(android.R.string.ok) { setOnCancelListener { } }
        tv.textColor = Color.RED
        tv.textResource = android.R.string.ok
        tv.textColorResource = android.R.color.white
        iv.imageResource = 0
        tv.backgroundColor = 1
        tv.backgroundColorResource = android.R.color.white
        tv.backgroundDrawable = null
        ctv.checkMarkDrawableResource = 0
        val a = dip(1) + dip(2f) + tv.dip(3) + tv.dip(4f)
        tv.onClick { }
        tv.setOnEditorActionListener(TextViewEditorActionListener { _, _, _ -> true })
        tv.textChangedListener { afterTextChanged { it.toString() }; onTextChanged { text, _, _, _ -> text.isNullOrEmpty() } }
        sp.onItemSelectedListener { onItemSelected { parent, _, position, _ -> parent?.getItemAtPosition(position).toString() } }
        vp.onPageChangeListener { onPageSelected { position -> position + 1 } }
        clipboardManager; connectivityManager.activeNetworkInfo; downloadManager; searchManager.getSearchableInfo(componentName)
        doAsync { uiThread { it.finish() } }
        AnkoInternals.createIntent(this, Act::class.java, arrayOf<Pair<String, Any?>>("a" to java.util.ArrayList(listOf("x"))))
        ell.setClosePosition(a); ell.collapse(); ell.collapse(0, null); ell.isExpanded(); ell.toggle()
        pv.setOnViewTapListener { _, _, _ -> }
        val g = GoogleApiAvailability.getInstance()
        val status = g.isGooglePlayServicesAvailable(this)
        if (status != ConnectionResult.SUCCESS && g.isUserResolvableError(status)) g.getErrorDialog(this, status, 9000).let { it.setCancelable(false); it.show() }
        SafetyNet.getClient(this).attest(ByteArray(4), "k").addOnSuccessListener { response -> response.jwsResult?.split(Regex("\\.")) }
        FirebaseInstanceId.getInstance().instanceId; FirebaseInstanceId.getInstance().deleteInstanceId()
        FirebaseMessagingService.deliver(mapOf("a" to "b"))
    }
}

class Rcv(private val context: Context) : BroadcastReceiver() {
    override fun onReceive(context: Context, intent: Intent) {
        context.runOnUiThread { if (!isInitialStickyBroadcast) Unit }
    }
}
