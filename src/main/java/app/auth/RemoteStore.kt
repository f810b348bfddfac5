package app.auth

interface RemoteStore {
    /**
     * Both calls suspend and complete with Unit, carrying no value back.
     */
    suspend fun saveServer(baseUrl: String)

    suspend fun saveCredentials(serverUrl: String, workspace: String)
}
