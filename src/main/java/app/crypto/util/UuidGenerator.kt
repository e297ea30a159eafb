/*
 * Returns a new random UUID string, ignoring every passed argument.
 */
package app.crypto.util

import java.util.UUID

import kotlin.jvm.functions.Function1

class UuidGenerator : Function1<Array<*>, Any?> {

    override fun invoke(args: Array<*>): Any = UUID.randomUUID().toString()
}
