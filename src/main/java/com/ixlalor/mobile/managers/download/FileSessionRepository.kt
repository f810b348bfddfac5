/*
 * Persists a single StoredUserSession as JSON in a file named current_session under the given
 * directory, using a lazily built Gson with adapters for enums, Date and Instant. saveSession
 * stamps the session with version 2 before writing it. loadSession returns the session only when
 * its stored version is 2; otherwise it deletes the file and returns null, so a file without that
 * version is discarded.
 */
package com.ixlalor.mobile.managers.download

import com.google.gson.GsonBuilder
import com.ixlalor.mobile.managers.SessionRepository
import com.ixlalor.mobile.managers.SessionRepository.StoredUserSession
import com.ixlalor.pelteto.serializers.json.adapters.EnumWithUnknownTypeAdapterFactory
import com.ixlalor.pelteto.serializers.json.adapters.ISO8601DateAdapter
import com.ixlalor.pelteto.serializers.json.adapters.InstantAdapter
import org.threeten.bp.Instant
import java.io.File
import java.io.FileReader
import java.io.FileWriter
import java.util.Date

class FileSessionRepository(
    path: File
) : SessionRepository {

    private val sessionFile = File(path, "current_session")

    fun saveSession(session: StoredUserSession) {
        session.version = 2
        // FileWriter replaces any existing file content rather than appending.
        FileWriter(sessionFile).use { gson().toJson(session, it) }
    }

    fun loadSession(): StoredUserSession? {
        if (!sessionFile.exists()) return null
        val session = FileReader(sessionFile).use { gson().fromJson(it, StoredUserSession::class.java) }
        return if (session.version == 2) session
        else {
            clearSession()
            null
        }
    }

    fun clearSession() {
        if (sessionFile.exists()) sessionFile.delete()
    }

    /**
     * Built on first use, so Gson is created only once a session is saved or loaded.
     */
    private val gsonLazy = lazy {
        GsonBuilder().run {
            registerTypeAdapterFactory(EnumWithUnknownTypeAdapterFactory())
            registerTypeAdapter(Date::class.java, ISO8601DateAdapter())
            registerTypeAdapter(Instant::class.java, InstantAdapter())
            create()
        }
    }

    private fun gson() = gsonLazy.value
}
