/*
 * Exposes a name-keyed map for each kind of resource on Res, and each map is built lazily on first
 * access. Only the drawable map gets entries, which come from passing a new mutable map to the
 * collector in Drawable0_commonMain. The string, string array, plural and font maps are created
 * empty and stay empty.
 */
@file:OptIn(InternalResourceApi::class)

package com.obnevio.damka.generated.resources

import org.jetbrains.compose.resources.DrawableResource
import org.jetbrains.compose.resources.ExperimentalResourceApi
import org.jetbrains.compose.resources.FontResource
import org.jetbrains.compose.resources.InternalResourceApi
import org.jetbrains.compose.resources.PluralStringResource
import org.jetbrains.compose.resources.StringArrayResource
import org.jetbrains.compose.resources.StringResource

@ExperimentalResourceApi
internal val Res.allDrawableResources: Map<String, DrawableResource> by lazy {
      // The map returned is the same mutable instance the collector filled, typed as a read-only
      // Map.
      val map = mutableMapOf<String, DrawableResource>()
      _collectCommonMainDrawable0Resources(map)
      map
    }

@ExperimentalResourceApi
internal val Res.allStringResources: Map<String, StringResource> by lazy {
      // No string resources are registered, so every lookup in this map misses.
      mutableMapOf<String, StringResource>()
    }

@ExperimentalResourceApi
internal val Res.allStringArrayResources: Map<String, StringArrayResource> by lazy {
      mutableMapOf<String, StringArrayResource>()
    }

@ExperimentalResourceApi
internal val Res.allPluralStringResources: Map<String, PluralStringResource> by lazy {
      mutableMapOf<String, PluralStringResource>()
    }

@ExperimentalResourceApi
internal val Res.allFontResources: Map<String, FontResource> by lazy {
      mutableMapOf<String, FontResource>()
    }
