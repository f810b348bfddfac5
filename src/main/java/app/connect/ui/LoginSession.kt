/*
 * Holds login screen settings and OAuth client values, and carries them between Android components
 * as a Parcelable. writeToParcel and createFromParcel must keep the same order: two edit flags,
 * four server and workspace strings, three OAuth strings, then useHttps and debug.
 */
package app.connect.ui

import android.net.Uri
import android.os.Parcel
import android.os.Parcelable

private fun buildRedirectUri(scheme: String?) = Uri.Builder()
        .scheme(scheme)
        .authority("complete")
        .build()
        .toString()

data class LoginSession(
        val disableServerEdit: Boolean,
        val disableWorkspaceEdit: Boolean,
        val defaultServer: String?,
        val lastSelectedServer: String?,
        val defaultWorkspace: String?,
        val lastSelectedWorkspace: String?,
        val oAuthClientId: String?,
        val oAuthClientSecret: String?,
        private val oAuthRedirectUri: String?,
        val useHttps: Boolean,
        val debug: Boolean) : Parcelable {

    // Derived in the constructor and not parcelled itself. It is rebuilt when createFromParcel
    // calls the constructor, and it is not part of data-class equality.
    val redirectUrl = buildRedirectUri(oAuthRedirectUri)

    override fun describeContents() = 0

    override fun writeToParcel(dest: Parcel, flags: Int) {
        dest.apply {
            // Booleans are written as 1 or 0 and read back as nonzero checks.
            writeInt(if (disableServerEdit) 1 else 0)
            writeInt(if (disableWorkspaceEdit) 1 else 0)
            writeString(defaultServer)
            writeString(lastSelectedServer)
            writeString(defaultWorkspace)
            writeString(lastSelectedWorkspace)
            writeString(oAuthClientId)
            writeString(oAuthClientSecret)
            writeString(oAuthRedirectUri)
            writeInt(if (useHttps) 1 else 0)
            writeInt(if (debug) 1 else 0)
        }
    }

    companion object {

        @JvmField val CREATOR = object : Parcelable.Creator<LoginSession> {

            // Reads values in write order and passes them by position, so reordering either side
            // silently swaps fields of the same type.
            override fun createFromParcel(source: Parcel) =
                    LoginSession(source.readInt() != 0, source.readInt() != 0,
                            source.readString(), source.readString(),
                            source.readString(), source.readString(),
                            source.readString(), source.readString(),
                            source.readString(), source.readInt() != 0, source.readInt() != 0)

            override fun newArray(size: Int) = arrayOfNulls<LoginSession>(size)
        }
    }
}
