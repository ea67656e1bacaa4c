/*
 * Keeps one shared value, built once by calling r with "NULL".
 */
package l.a.z0.e

import l.a.a1.r

object a {
    /**
     * JvmField lets Java read a static field instead of a getter.
     */
    @JvmField
    val a = r("NULL")
}
