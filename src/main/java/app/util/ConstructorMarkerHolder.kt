/*
 * Class whose only constructor takes a DefaultConstructorMarker that it never stores.
 */
package app.util

import kotlin.jvm.internal.DefaultConstructorMarker

class ConstructorMarkerHolder(@Suppress("UNUSED_PARAMETER") marker: DefaultConstructorMarker)
