/*
 * Checks that MissingFieldsException keeps its field list, message and cause, and that
 * UnknownFieldException builds its message either from an index or from the text it is given.
 */
package app.schema.errors

import org.junit.Assert.assertEquals
import org.junit.Assert.assertSame
import org.junit.Test

class FieldErrorsTest {
    @Test
    fun fieldErrorsCarryFieldsMessagesAndCauses() {
        val cause = MissingFieldsException(listOf("ms"), "inner", null)
        val error = MissingFieldsException(listOf("ms", "us"), "Fields [ms, us] are required", cause)
        assertEquals(listOf("ms", "us"), error.missingFields)
        assertEquals("Fields [ms, us] are required", error.message)
        assertSame(cause, error.cause)

        // Typed as FieldException to show that UnknownFieldException works through that base type;
        // an index of 3 yields the fixed "An unknown field for index 3" message.
        val unknown: FieldException = UnknownFieldException(3)
        assertEquals("An unknown field for index 3", unknown.message)
        assertEquals("bad field", UnknownFieldException("bad field").message)
    }
}
