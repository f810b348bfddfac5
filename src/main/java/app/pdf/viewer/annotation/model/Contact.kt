/*
 * A contact whose display name falls back step by step.
 */
package app.pdf.viewer.annotation.model

data class Contact (
    val id: String,
    val firstName: String,
    val lastName: String
) {
    /**
     * Both non-blank names are joined with a space; otherwise the non-blank one is used, else id.
     * For example, ("7", "", " ") gives "7".
     */
    val displayName: String
        get() =   if (firstName.isNotBlank() && lastName.isNotBlank()) "$firstName $lastName"
                 else if (firstName.isNotBlank()) firstName
                 else if (lastName.isNotBlank()) lastName
                 else id
}
