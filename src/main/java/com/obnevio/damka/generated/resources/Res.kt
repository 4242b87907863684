/*
 * Root of the resource accessors. readBytes and getUri add this package's composeResources folder
 * in front of a relative path before calling the library. The empty nested objects exist only as
 * receivers for extension properties such as Res.drawable.damka_key_art.
 */
@file:OptIn(InternalResourceApi::class)

package com.obnevio.damka.generated.resources

import org.jetbrains.compose.resources.ExperimentalResourceApi
import org.jetbrains.compose.resources.InternalResourceApi
import org.jetbrains.compose.resources.getResourceUri
import org.jetbrains.compose.resources.readResourceBytes

internal object Res {
  @ExperimentalResourceApi
  internal suspend fun readBytes(path: String): ByteArray =
      readResourceBytes("composeResources/com.obnevio.damka.generated.resources/" + path)

  @ExperimentalResourceApi
  internal fun getUri(path: String): String =
      getResourceUri("composeResources/com.obnevio.damka.generated.resources/" + path)

  internal object drawable

  internal object string

  internal object array

  internal object plurals

  internal object font
}
