/*
 * Names the request kinds. fromValue lowercases its input and matches names without separators, so
 * "PostJson" gives POST_JSON, while "post_json" or any other unmatched name gives GET.
 */
package data.storage

enum class HttpMethod {
    GET,
    POST,
    POST_JSON,
    POST_MULTIPART,
    DOWNLOAD,
    DELETE;

    companion object {

        fun fromValue(method: String): HttpMethod {
            return when (method.lowercase()) {
                "post" -> POST
                "postmultipart" -> POST_MULTIPART
                "postjson" -> POST_JSON
                "download" -> DOWNLOAD
                "delete" -> DELETE
                else -> GET
            }
        }
    }
}
