/*
 * The kinds of content a share can carry: a web page or an image.
 */
package social

enum class ShareContentType { Web, Image }
