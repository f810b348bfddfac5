package app.sync.diff

object ListDiffer {

    interface DiffCallback<DB, DTO> {
        fun matches(db: DB, dto: DTO): Boolean
        fun create(dto: DTO): DB?
        /**
         * Update and return the new DB object. If no modification is needed, return null.
         * */
        fun update(db: DB, dto: DTO): DB?
        fun remove(db: DB): DB?
    }

    data class Result<DB>(val added: List<DB>, val updated: List<DB>, val removed: List<DB>)

    /**
     * This method allows to compute: added, updated and deleted elements.
     *
     * It takes a list of objects from the db and a list from the remote source.
     * It crafts the created/update lists keeping only the db objects which needs to be added,
     * updated and deleted.
     * The objects present in the updated list contain the new values.
     *
     * It is up to the DiffCallback to indicate which objects need an update
     */
    fun <DB, DTO> diff(dbObjects: List<DB>, dtoList: List<DTO>, callback: DiffCallback<DB, in DTO>): Result<DB> {
        /**
         * Both inputs are copied, so the caller's lists are never changed by the removals below.
         */
        val dbObjectsMutable = dbObjects.toMutableList()
        val dtoListMutable = dtoList.toMutableList()
        val updatedList = mutableListOf<DB>()
        // We need to iterate in reverse otherwise removal from the lists
        // creates a mess in the indexing
        for (i in dbObjectsMutable.indices.reversed()) {
            for (j in dtoListMutable.indices.reversed()) {
                val annotation = dbObjectsMutable[i]
                val dtoAnnotation = dtoListMutable[j]
                // Each DB object pairs with at most one DTO, the last matching one. A duplicate
                // DTO stays unmatched and is created; a DB object with no DTO left to match ends
                // up removed.
                if (callback.matches(annotation, dtoAnnotation)) {
                    // A null from update means the pair matched but needs no change, so it appears
                    // in no result list.
                    callback.update(annotation, dtoAnnotation)?.also(updatedList::add)
                    dbObjectsMutable.removeAt(i)
                    dtoListMutable.removeAt(j)
                    break
                }
            }
        }
        // dbObjectsMutable now contains the objects to be deleted
        // dtoListMutable now contains the objects to be added

        val annotationsToAdd = dtoListMutable.mapNotNull(callback::create)
        val annotationsToDelete = dbObjectsMutable.mapNotNull(callback::remove)
        return Result(annotationsToAdd, updatedList, annotationsToDelete)
    }
}
