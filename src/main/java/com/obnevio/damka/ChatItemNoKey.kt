/*
 * A key function that ignores its item and always returns null.
 */
package com.obnevio.damka

object ChatItemNoKey : (Any?) -> Nothing? {
    override fun invoke(item: Any?): Nothing? = null
}
