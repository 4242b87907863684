/*
 * Maps a lazy-list index to the key of its chat line.
 */
package com.obnevio.damka

class ChatItemKey(private val key: (ChatLine) -> Any, private val items: List<ChatLine>) : (Int) -> Any {
    override fun invoke(index: Int): Any = key(items[index])
}
