// Stand-in for Anko Commons (org.jetbrains.anko.AnkoException): thrown for an intent extra of an
// unsupported type and for reading a write-only view property.
package org.jetbrains.anko

class AnkoException(message: String = "") : RuntimeException(message)
