/*
 * Maps a lazy-list index to the content type of its chat line.
 */
package com.obnevio.damka

class ChatItemContentType(private val contentType: (ChatLine) -> Any?, private val items: List<ChatLine>) : (Int) -> Any? {
    override fun invoke(index: Int): Any? = contentType(items[index])
}
